// Stand-in for Oracle's WSDL factory: the served wsdl4j factory under the name the code asks for.
package oracle.webservices.wsdl;

public class WSDLFactoryImpl extends com.ibm.wsdl.factory.WSDLFactoryImpl {
}
