// Stand-in for ADF Business Components' domain type Date: a date value (only its class is used).
package oracle.jbo.domain;

public class Date {
}
