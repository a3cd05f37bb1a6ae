// Stand-in for ADF Business Components' domain type ClobDomain: a character large object value (only its class is used).
package oracle.jbo.domain;

public class ClobDomain {
}
