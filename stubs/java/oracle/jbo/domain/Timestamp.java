// Stand-in for ADF Business Components' domain type Timestamp: a timestamp value (only its class is used).
package oracle.jbo.domain;

public class Timestamp {
}
