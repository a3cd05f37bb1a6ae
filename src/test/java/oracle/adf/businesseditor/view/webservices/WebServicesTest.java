/*
 * Tests the web-service connection pages against a local WSDL host that is started once for the
 * class and stopped after it. A fresh application Host is created before each test. An added
 * service goes through these steps: a new definition row on the list page, the services-and-ports
 * panel reading the WSDL, a service, port and authentication scheme chosen, doBeforeSave, and the
 * list again. The WSDL's policies decide which schemes each port accepts. Reading the services or
 * ports lists through EL is how a test sees what the page would offer.
 */
package oracle.adf.businesseditor.view.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;
import adfhost.WsdlHost;

import javax.faces.context.FacesContext;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web-service pages, driven through the console host against the local WSDL host.
 */
public class WebServicesTest {
    /**
     * Maps the select items to their values, so the result is a plain list of names.
     */
    private static final String SERVICES = "eval #{WSServicesAndPorts.serviceNames.stream().map(s -> s.value).toList()}";
    private static final String PORTS = "eval #{WSServicesAndPorts.ports.stream().map(s -> s.value).toList()}";
    /**
     * Shared by all tests; each test builds its WSDL addresses from it with url.
     */
    private static WsdlHost wsdl;
    private Host host;

    @BeforeClass
    public static void startWsdlHost() throws Exception {
        wsdl = new WsdlHost(0);
    }

    @AfterClass
    public static void stopWsdlHost() {
        wsdl.stop();
    }

    @Before
    public void startApplication() throws Exception {
        host = new Host();
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    /** Opens the add panel on a new definition. */
    private void startAdd() {
        run("open WebServicesManagedBean");
        run("click CreateInsert");
        run("open WSServicesAndPorts");
    }

    /** Adds the definition calc of the WSDL at /calc, with the user-name-token scheme. */
    private void addCalc() {
        startAdd();
        run("set Name calc");
        run("set wsdlUrl " + wsdl.url("/calc"));
        run("click onWsdlRead");
        // Evaluating the ports, as rendering would, picks the first port of the first service.
        run(PORTS);
        run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'USERNAME_PASSWORD'}");
        run("click doBeforeSave");
    }

    @Test
    public void addedServiceIsListedAfterTheFlowReturns() {
        startAdd();
        // In add mode the header says Create, and saving stays disabled until a WSDL has been
        // read.
        assertEquals("result: Create Web Service Connection\n", run("eval #{WSServicesAndPorts.PANEL_HEADER_TEXT}"));
        assertEquals("result: true\n", run("eval #{WSServicesAndPorts.saveButtonDisabled}"));
        run("set Name calc");
        run("set wsdlUrl " + wsdl.url("/calc"));
        // A successful read gives no output; the services list always starts with the No service
        // selected entry.
        assertEquals("", run("click onWsdlRead"));
        assertEquals("result: [No service selected, CalcService, OtherService]\n", run(SERVICES));
        assertEquals("result: [CalcPort, CalcPort2]\n", run(PORTS));
        // The calc WSDL's policy allows the user-name token but not the WSS 1.1 variant.
        assertEquals("result: true\n", run("eval #{WSServicesAndPorts.userNameTokenFlag}"));
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.wss11userNameTokenFlag}"));
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.saveButtonDisabled}"));
        run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'USERNAME_PASSWORD'}");
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.saveButtonDisabled}"));
        run("click doBeforeSave");

        run("open WebServicesManagedBean");
        // Ending the add flow prints nothing and leaves the persistence error flag false.
        assertEquals("", run("click afterWebServiceCreate"));
        assertEquals("result: false\n", run("eval #{pageFlowScope.persistenceExceptionOccurred.value}"));
        String list = run("show WebServicesIterator");
        // The saved row holds the first service and its first port, along with the chosen scheme.
        assertTrue(list, list.contains("Name=calc  wsdlUrl=" + wsdl.url("/calc") +
                                       "  ServiceName=CalcService  Port=CalcPort  AuthenticationInfo=USERNAME_PASSWORD"));
    }

    @Test
    public void editRefreshAndDeleteASavedService() {
        addCalc();
        run("open WebServicesManagedBean");
        run("select WebServicesIterator calc");
        assertEquals("result: EditWebService\n", run("click onEditWebService"));
        run("open WSServicesAndPorts");
        assertEquals("result: true\n", run("eval #{WSServicesAndPorts.editMode}"));
        assertEquals("result: Edit Web Service Connection\n", run("eval #{WSServicesAndPorts.PANEL_HEADER_TEXT}"));
        // In edit mode the services list holds only the saved service.
        assertEquals("result: [No service selected, CalcService]\n", run(SERVICES));
        assertEquals("result: true\n", run("eval #{WSServicesAndPorts.userNameTokenFlag}"));
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.samlTokenSSLFlag}"));
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.saveButtonDisabled}"));

        run("open WebServicesManagedBean");
        // Refresh prints nothing while the saved port still exists in the WSDL.
        assertEquals("", run("click onRefreshWebServiceConnection"));
        assertEquals("result: DeletedWebService\nrepaint: table\n", run("click onRemoveWebService"));
        assertTrue(run("show WebServicesIterator").startsWith("WebServicesIterator: 0 rows"));
        // Reopening the list confirms that the delete was kept.
        assertTrue(run("open WebServicesManagedBean").startsWith("WebServicesIterator: 0 rows"));
    }

    @Test
    public void aFailedDeleteStaysOnThePage() {
        run("open WebServicesManagedBean");
        // With no row selected, delete reports an error and sets the flag that keeps the page
        // open.
        assertEquals("error: No web service is selected.\n", run("click onRemoveWebService"));
        assertEquals("result: true\n", run("eval #{pageFlowScope.persistenceExceptionOccurred.value}"));
    }

    @Test
    public void refreshReportsAPortTheWsdlNoLongerHas() {
        addCalc();
        run("open WebServicesManagedBean");
        run("click onEditWebService");
        run("open WSServicesAndPorts");
        // Saves a port that the WSDL does not have, so that the refresh reports it.
        run("set Port Gone");
        run("click doBeforeSave");
        run("open WebServicesManagedBean");
        assertTrue(run("click onRefreshWebServiceConnection").contains("error: The WSDL " + wsdl.url("/calc") +
                                                                       " no longer has the port Gone"));
    }

    @Test
    public void savingNeedsAFreeName() {
        addCalc();
        startAdd();
        run("set wsdlUrl " + wsdl.url("/calc"));
        // A name is required first, and it must then be free: calc was already added by addCalc.
        assertTrue(run("click doBeforeSave").contains("error: A web service needs a name."));
        run("set Name calc");
        assertTrue(run("click doBeforeSave").contains("error: A web service named calc already exists."));
    }

    @Test
    public void unreadableWsdlGivesItsMessageOnTheUrlField() {
        startAdd();
        run("set wsdlUrl " + wsdl.url("/nope"));
        assertTrue(run("click onWsdlRead").contains("Invalid WSDL URL: The URL does not give a WSDL document."));
        // Calls the listener directly with a null event, so the client id of the queued message
        // can be read inside the same request.
        assertEquals("it2", host.request(() -> { // the message is on the URL field
            ((WSServicesAndPorts)host.getPage().bean).onWsdlRead(null);
            return FacesContext.getCurrentInstance().getClientIdsWithMessages().next();
        }).value);
        // A loopback address on port 1 gives the unreachable case.
        run("set wsdlUrl http://127.0.0.1:1/calc");
        assertTrue(run("click onWsdlRead").contains("Invalid WSDL URL: The WSDL cannot be reached."));
        // A failed read clears the success flag and leaves only the placeholder service.
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.wsdlReadSuccessful}"));
        assertEquals("result: [No service selected]\n", run(SERVICES));

        // a WSDL without policies allows every scheme; a changed URL must be read again
        run("set wsdlUrl " + wsdl.url("/plain"));
        assertEquals("", run("click onWsdlRead"));
        assertEquals("result: true\n", run("eval #{WSServicesAndPorts.samlTokenSSLFlag}"));
        // Changing the URL clears the read state, so the new URL has to be read again.
        run("click onWsdlChanged " + wsdl.url("/calc"));
        assertEquals("result: false\n", run("eval #{WSServicesAndPorts.wsdlReadSuccessful}"));
    }

    @Test
    public void unknownHostIsAnInvalidUrl() {
        // only with the hosts file of the build, so that no name server is asked
        Assume.assumeNotNull(System.getProperty("jdk.net.hosts.file"));
        startAdd();
        run("set wsdlUrl http://nosuchhost.invalid/calc");
        // An unknown host gets the same message as a URL that gives no WSDL.
        assertTrue(run("click onWsdlRead").contains("Invalid WSDL URL: The URL does not give a WSDL document."));
    }

    @Test
    public void enterInTheUrlFieldFiresTheReadButton() {
        startAdd();
        run("set wsdlUrl " + wsdl.url("/calc"));
        // The custom listener is given onWsdlRead as its target and has the same effect as
        // clicking the read button.
        assertEquals("", run("click WSValidationBean.customButtonActionListener onWsdlRead"));
        assertEquals("result: [No service selected, CalcService, OtherService]\n", run(SERVICES));
    }

    @Test
    public void schemeCheckFollowsTheChosenServiceAndPort() {
        startAdd();
        run("set wsdlUrl " + wsdl.url("/calc"));
        run("click onWsdlRead");
        run(PORTS); // the page shows the first service's ports, and the first is chosen
        // The value checked is the last argument; the refusal names the policy the port carries.
        String refused = run("click validateAuthScheme - - USERNAME_PASSWORD_SSL");
        assertTrue(refused, refused.contains("Authentication scheme not supported") &&
                            refused.contains("oracle/wss_username_token_client_policy"));

        run("set ServiceName OtherService");
        // Changing the service re-renders, its ports replace the old list, and the row takes the
        // new service and port.
        assertEquals("renderResponse\n", run("click OnServiceSelectionChanged OtherService"));
        assertEquals("result: [OtherPort]\n", run(PORTS));
        // OtherPort accepts WSS 1.1 user-name tokens and refuses the plain scheme, naming its own
        // policy.
        assertEquals("", run("click validateAuthScheme - - WSS11_USERNAME_PASSWORD"));
        assertTrue(run("click validateAuthScheme - - USERNAME_PASSWORD")
                   .contains("oracle/wss11_username_token_with_message_protection_client_policy"));
        assertTrue(run("show WebServicesIterator").contains("ServiceName=OtherService  Port=OtherPort"));
    }

    @Test
    public void chosenSchemeShowsItsRegionAndResetsItsProperties() {
        startAdd();
        // A new row starts with the NONE scheme and no authentication region.
        assertEquals("result: NONE\n", run("eval #{WSAuthSchemeManagedBean.selectedScheme}"));
        assertEquals("result: false\n", run("eval #{WSAuthSchemeManagedBean.showAuthRegion}"));
        // Choosing the SAML scheme replaces the stored properties: the old credential entry is
        // gone, and only the three SAML keys remain.
        run("eval #{bindings.authInfo.inputValue.properties.USERNAME_PASSWORD_CSF = 'old'}");
        run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'WSS_SAML_TOKEN_BEARER_OVER_SSL'}");
        run("eval #{WSAuthSchemeManagedBean.selectedScheme}");
        assertEquals("result: /WEB-INF/teldetra/flows/ws-authentication-schemes.xml#ws-authentication-schemes\n",
                     run("eval #{WSAuthSchemeManagedBean.dynamicTaskFlowId}"));
        assertEquals("result: [SAML_ENVELOPED_SIGNATURE_REQUIRED, SUBJECT_PRECEDENCE, USER_ROLES_INCLUDE]\n",
                     run("eval #{bindings.authInfo.inputValue.properties.keySet().stream().sorted().toList()}"));
        // Setting the flag true and then false reads back as false.
        run("eval #{WSAuthSchemeManagedBean.userRolesInclude = true}");
        run("eval #{WSAuthSchemeManagedBean.userRolesInclude = false}");
        assertEquals("result: false\n", run("eval #{WSAuthSchemeManagedBean.userRolesInclude}"));

        // validateURL stays silent for a reachable address even when no WSDL is found there, and
        // errors only when it cannot reach the host.
        assertEquals("", run("click WSAuthSchemeManagedBean.validateURL - - " + wsdl.url("/nope")));
        assertTrue(run("click WSAuthSchemeManagedBean.validateURL - - http://127.0.0.1:1/calc")
                   .contains("message: ERROR 2 Invalid WSDL URL"));
    }

    @Test
    public void samlFlagsWithNoValueAreStoredAsFalse() {
        startAdd();
        run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'WSS_SAML_TOKEN_BEARER_OVER_SSL'}");
        for (String flag : new String[] { "userRolesInclude", "subjectPrecedence", "envelopeSignRequired" }) {
            run("eval #{WSAuthSchemeManagedBean." + flag + " = true}");
            // Assigning null returns null, but the stored flag then reads false.
            assertEquals("result: null\n", run("eval #{WSAuthSchemeManagedBean." + flag + " = null}"));
            assertEquals("result: false\n", run("eval #{WSAuthSchemeManagedBean." + flag + "}"));
        }
    }

    @Test
    public void aSchemeCanBeChosenWithNoDefinitionRow() {
        // Without CreateInsert there is no row: the assignment echoes its value, yet the scheme
        // still reads NONE.
        run("open WSServicesAndPorts");
        assertEquals("result: USERNAME_PASSWORD\n",
                     run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'USERNAME_PASSWORD'}"));
        assertEquals("result: NONE\n", run("eval #{WSAuthSchemeManagedBean.selectedScheme}"));
    }

    @Test
    public void aSchemeNeedsAServiceAndAPort() {
        startAdd();
        run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'USERNAME_PASSWORD'}");
        run("eval #{WSValidationBean.authSchemeComp.value = WSAuthSchemeManagedBean.selectedScheme}");
        run("eval #{WSValidationBean.serviceComp.value = 'No service selected'}");
        // The service placeholder gives Service required, and the port placeholder gives Port
        // required.
        assertTrue(run("click WSValidationBean.validateServiceAndPortSelection - portComp CalcPort")
                   .contains("Service required"));
        run("eval #{WSValidationBean.serviceComp.value = 'CalcService'}");
        assertTrue(run("click WSValidationBean.validateServiceAndPortSelection - portComp \"No port selected\"")
                   .contains("Port required"));
        assertEquals("", run("click WSValidationBean.validateServiceAndPortSelection - portComp CalcPort"));
    }

    @Test
    public void credentialKeyIsStoredWithThePrefixAndOfferedWithout() {
        startAdd();
        // With no scheme chosen there are no properties.
        assertEquals("result: null\n", run("eval #{SecurityPropertyBackingBean.propertiesForActiveScheme}"));
        run("eval #{WSAuthSchemeManagedBean.selectedScheme = 'USERNAME_PASSWORD_SSL'}");
        assertEquals("result: [CSFKey, ignoreTS]\n",
                     run("eval #{SecurityPropertyBackingBean.propertiesForActiveScheme.stream().map(p -> p.propertyType).toList()}"));
        run("eval #{SecurityPropertyBackingBean.propertiesForActiveScheme[1].value = 'true'}");
        // The key set through the first property lands in the map under USERNAME_PASSWORD_CSF.
        run("eval #{SecurityPropertyBackingBean.propertiesForActiveScheme[0].value = 'mykey'}");
        assertEquals("result: {USERNAME_PASSWORD_CSF=mykey}\n", run("eval #{bindings.authInfo.inputValue.properties}"));

        // A key made directly through the view object is not among the offered names checked
        // below.
        run("eval #{bindings.WebServicesIterator.viewObject.createCSFKey('plain', 'bob', 'pw')}");
        run("eval #{WSUsernamePassword.username = 'alice'}");
        run("eval #{WSUsernamePassword.password = 'secret'}");
        // Finishing the dialog stores the key with the prefix shown, while the offered list labels
        // it by the bare name and keeps the prefixed value.
        run("click WSUsernamePassword.createDialogDone");
        assertEquals("result: {USERNAME_PASSWORD_CSF=$CUSTOMER_$_CREATED_$_KEY__mykey}\n",
                     run("eval #{bindings.authInfo.inputValue.properties}"));
        assertEquals("result: [mykey=$CUSTOMER_$_CREATED_$_KEY__mykey]\n",
                     run("eval #{WSUsernamePassword.availableCSFKeyNames.stream().map(i -> i.label.concat('=').concat(i.value)).toList()}"));
    }
}
