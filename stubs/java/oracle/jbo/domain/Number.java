// Stand-in for ADF Business Components' domain type Number: a number value (only its class is used).
package oracle.jbo.domain;

public class Number {
}
