package oracle.adf.businesseditor.view.webservices;

import HTTPClient.AuthorizationInfo;
import HTTPClient.AuthorizationPrompter;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.faces.validator.ValidatorException;
import javax.naming.directory.BasicAttributes;
import javax.net.ssl.SSLHandshakeException;
import javax.security.auth.Subject;
import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;

import oracle.adf.businesseditor.model.common.WSAuthenticationSchemeDomain;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.common.WebServicesRow;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.connection.webservice.util.WsdlUtil;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.security.jps.util.SubjectUtil;
import oracle.webservices.wsdl.WSDLFactoryImpl;
import oracle.wsm.policy.parser.IPolicyReader;
import oracle.wsm.policy.parser.PolicyParseFailedException;
import oracle.wsm.policy.util.PolicySerializerDeSerializerFactory;
import oracle.wsm.policymanager.BeanFactory;
import oracle.wsm.policymanager.IAlgorithmProcessor;
import oracle.wsm.policymanager.PolicyManagerException;
import oracle.wsm.xml.XMLUtils;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import weblogic.security.Security;

/**
 * This class manages Adding/editing Web Service definitions (i.e. Service and Port pairings
 *  and security settings), It performs the following tasks :
 *  <p>
 *  1. determine if a call from the flow is for an "edit" (existing Web Service definition)
 *  or new Web Service definition (by examining to see if key values are set)
 *  <p>
 *  2. set the appropriate labeling for the the panel (e.g. add web service definition vs.
 *  edit web service definition
 *  <p>
 *  3. handle the loading of the service names into a List for displaying in
 *  the Combo Box and select one (and its port) if editing
 *  <p>
 *  4. handle the selection of a new service causing the Ports combo box list to change
 *  (though we are given a event to know what the new service name will be, that
 *  event is fired before the actual update happens, so we will have to wait until
 *  the value updates, see mSelectedService)
 *  <p>
 *  5. handle the loading of the WSDL file behavior (i.e. read from the supplied URL for either
 *  new web service definition or edit
 */
 public class WSServicesAndPorts implements Serializable {
  
    private static final String VIEWCONTROLLER_BUNDLE = "oracle.adf.businesseditor.view.ViewControllerBundle";
    
    // the name of the web services iterator (as it appears in the pageDef)
    // the name of the iterator MUST match this value or we will NOT be able to
    // obtain the value of the iterator "programmatically" - do NOT change the vfalue
    // of this field without first changing the value of the iterator with the same
    // name in the pagedef
    private static final String WS_ITERATOR_NAME = "WebServicesIterator";

    private static final FunctionalLogger LOGGER = BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.WebServices);
    String mWsdl;
    Collection<SelectItem> mServiceNames;
    // the key into this map is the name of the service (see addSelectItems
    // and rebuildSelectItems where it is put into this map, and also getPorts
    // which uses this map to obain the correct list of ports for the
    // selected service)
    Map<String, Collection<SelectItem>> mPorts;

    private static String NO_SERVICE_SELECTED_STR = null;
    private static String NO_PORT_SELECTED_STR = null;

    // these get over-written in any case by the
    // subsequent initializations in the static block
    protected static SelectItem NO_PORT_SELECTED_ITEM = null;
    protected static SelectItem NO_SERVICE_SELECTED_ITEM = null;
    // no port array (held in mPorts as a value, with key ==
    // NO_SERVICE_SELECTED_STR)
    private static Collection<SelectItem> NO_PORT_SELECTED_ITEM_ARRAY = null;
    
    String PANEL_HEADER_TEXT = null;
        
    String WS_DEFINITION_HELP_TEXT = null;
    
    // are we using this class to edit an existing
    // web service definition or using this class
    // to add a web service definition?
    // this accessor variable holds this information
    private boolean editMode = false;
    // this holds the actual name of the selected service (this
    // value must be set to the selected from the combo box
    // in order to get the correct port to load. this
    // value holds this information
    private String mSelectedService = null;
    
    //this accessor variable holds the selected authentication scheme.
    private String mAuthenticationScheme = null;
    
    private List<String> policyNameList = null;
    
    // this flag tells whether the wsdl has been read successfully.
    // if false (and not in edit mode), the save button is disabled
     private boolean wsdlReadSuccessful = false;
    
    private boolean noneFlag = true;
    private boolean noAuthenticationFlag = false;
    private boolean userNameTokenFlag = false;
    private boolean userNameTokenSSLFlag = false;
    private boolean wss10userNameTokenFlag = false;
    private boolean wss11userNameTokenFlag = false;
    private boolean samlTokenSSLFlag = false;

    
    static {
        NO_SERVICE_SELECTED_STR = Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                    "flows.edit-web-service.no.service.selected");
        // just used to initialize the SelectItem mServiceNames
        NO_SERVICE_SELECTED_ITEM = new SelectItem(NO_SERVICE_SELECTED_STR);
        NO_PORT_SELECTED_STR = 
                Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.no.port.selected");
        NO_PORT_SELECTED_ITEM = new SelectItem(NO_PORT_SELECTED_STR);
        NO_PORT_SELECTED_ITEM_ARRAY = new ArrayList<SelectItem>(5);
        NO_PORT_SELECTED_ITEM_ARRAY.add(NO_PORT_SELECTED_ITEM);
    }

    /*
     * an enum to hold the possible results of validating a WSDL URL, each
     * with the header and detail message to display for it
     */
    private enum ValidationMode {
        VALIDATION_MODE_VALID_WSDL {
            public String getErrorMessage() {
                return "";
            }
        },
        VALIDATION_MODE_INVALID_WSDL {
            public String getErrorMessage() {
                return Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                "flows.edit-web-service.wsdl.invalid.details");
                    }
        },
        VALIDATION_MODE_NOTACCESIBLE_WSDL {
            public String getErrorMessage() {
                return Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                "flows.edit-web-service.wsdl.invalid.proxy.details");
                    }
        },
        VALIDATION_MODE_NOTACCESIBLE_SSL_WSDL {
            public String getErrorMessage() {
                return Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                "flows.edit-web-service.wsdl.invalid.sslwsdlurldetails");
                    }
            public String getHeader() {
                return Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                "flows.edit-web-service.wsdl.invalid.sslwsdlurlhead");
            }
        };

        //return the detail message when this enum instance is set
        public abstract String getErrorMessage();
        
        //return the header message when this enum instance is set
        public String getHeader() {
            return Helper.getResourceString(VIEWCONTROLLER_BUNDLE, (
                                                "flows.edit-web-service.wsdl.invalid.head"));
        }
        
    }

    public WSServicesAndPorts() {
        init();
    }

    // this method could be called when a new web service definition
    // needs to be added (or when this, the panel, needs to be refreshed from
    // scratch)
    void init() {
        // always init the service names with the NO_SERVICE_SELECTED option as
        // the first element
        mServiceNames = new ArrayList<SelectItem>(5);
        // reset in case this is a refresh, we don't want to keep adding to the list
        mServiceNames.add(NO_SERVICE_SELECTED_ITEM);
        // also, must reset the mPorts map and recreate even if
        // there are no web service definitions/service/pairings
        mPorts = new HashMap<String, Collection<SelectItem>>(5);
        // always include an entry for NO_SERVICE_SELECTED and its
        // list of only NO_PORT_SELECTED
        mPorts.put(NO_SERVICE_SELECTED_STR, NO_PORT_SELECTED_ITEM_ARRAY);
        // now check the values from WebServicesRow

        // also, set a reference to current row - this is may be the new row
        // (which would
        // be empty of values or the editable row which includes current
        // settings)
        WebServicesRow row = getWSCurrentRow();
        addSelectItems(row);
        // we get the row and the first thing we have to determine is
        // (a) is this a request to edit an existing service/port pair
        // (b) or to add a new service/port pair
        if (row.getServiceName() != null){
            // turn on edit mode - this also determines some labels for the panel
            setEditMode(true);
            enableFields(row);
            // this must be done or subsequent load of wsdl will overwrite the
            // default service name to be the first one in the list
            changeSelectedService(row.getServiceName());
        } else {
            // turn off edit mode
            setEditMode(false);
            changeSelectedService(NO_SERVICE_SELECTED_STR);
        }
        setLabels();
    }

    public String getWSDLURL() {
        return mWsdl;
    }
    
    /**
     * This method connects to the URL string, and validates if the WSDL file 
     * associated with the URL is accessible or not. 
     * If URL cannot be connected, it traps the failure and returns appropriate
     * value based on the error.
     * 
     * @param wsdlurl web service url.
     * 
     * @return - returns one of the following value after completeting the
     * operation :
     *          1 VALIDATION_MODE_VALID_WSDL - valid case of WSDL value
     *          2 VALIDATION_MODE_INVALID_WSDL - WSDL is not a valid WSDL
     *          3 VALIDATION_MODE_NOTACCESIBLE_WSDL - WSDL is not accessible
     *          4 VALIDATION_MODE_NOTACCESIBLE_SSL_WSDL - SSL handshake failed
     *    
     */
    private ValidationMode validateWsdlURL(String wsdlurl) {

        try {
            URL url = new URL(wsdlurl);
            HTTPConnection connection = new HTTPConnection(url);
            connection.setAllowUserInteraction(false);
           
            HTTPResponse res = connection.Get(url.getFile());
            int resCode = res.getStatusCode();
            if (resCode == HttpURLConnection.HTTP_OK) {
                return ValidationMode.VALIDATION_MODE_VALID_WSDL;
            } else {
                if (LOGGER.isFine()) {  
                    LOGGER.fine("Failed to return valid response code." +          
                                         " WSDL URL " + wsdlurl +  
                                         " returned following code :" + resCode); 
                } 
                return ValidationMode.VALIDATION_MODE_INVALID_WSDL;
            }
        } catch (Exception e) {

            LOGGER.warning("Failed validating the URL : " + wsdlurl, e);
            if (e instanceof SSLHandshakeException) {
                  return ValidationMode.VALIDATION_MODE_NOTACCESIBLE_SSL_WSDL;
            }
            else if (e instanceof UnknownHostException) {
               return ValidationMode.VALIDATION_MODE_INVALID_WSDL;
            } else {
                if (LOGGER.isFine()) {              
                    LOGGER.fine("WSDL cannot be accessed or is invalid." + 
                                         " Try accessing the WSDL after setting valid system proxy");                             
                        
                    try {
                        List l = ProxySelector.getDefault().select(new URI(wsdlurl));
                        for (Iterator iter = l.iterator(); iter.hasNext(); ) {
                            Proxy proxy = (Proxy)iter.next();                
                            LOGGER.fine("proxy type : " + proxy.type());
                            InetSocketAddress addr = (InetSocketAddress)proxy.address();
                            if(addr == null) {                    
                                LOGGER.fine("No System Proxy is set");
                            } else {                    
                                LOGGER.fine("proxy hostname : " + addr.getHostName());
                                LOGGER.fine("proxy port : " + addr.getPort());
                            }
                        }
                    } catch (Exception ep){
                         LOGGER.warning("Failed in validating the URL while getting the proxy: " + wsdlurl, ep);
                    }
                }
                
                return ValidationMode.VALIDATION_MODE_NOTACCESIBLE_WSDL;
            } 
        }
    }


    /**
     * Handler for when the user clicks on the Read button located on the 
     * add/edit web service definition panel - flows.edit-web-service.panel
     * @param ae
     */
    public void onWsdlRead(ActionEvent ae) {
        DCBindingContainer bctr = (DCBindingContainer)getBindingsEntryOnRequest();

        JUCtrlValueBinding bndg =(JUCtrlValueBinding)bctr.findCtrlBinding("wsdlUrl");

        mWsdl = (String)bndg.getInputValue();  
        boolean validationErrorFlag = false;
        
        try{
          
            ValidationMode validateMode = validateWsdlURL(mWsdl);
            if ( validateMode != ValidationMode.VALIDATION_MODE_VALID_WSDL){
                String head = validateMode.getHeader();
                String details = validateMode.getErrorMessage();
                FacesMessage fm = 
                                new FacesMessage(FacesMessage.SEVERITY_ERROR, 
                                                 head , 
                                                 details);
                FacesContext.getCurrentInstance().addMessage("it2", fm);
                validationErrorFlag = true;
            }
            if(!validationErrorFlag){
            //find the list of bound components and select
            //the first component (that will be the auto-selected value)
                refreshServicePortsAndAuthenticationScheme(mWsdl);
            }
            
        } catch(Exception e) {
           
            if (e instanceof SSLHandshakeException) {
                String head = ValidationMode.VALIDATION_MODE_NOTACCESIBLE_SSL_WSDL.getHeader();
                String details = ValidationMode.VALIDATION_MODE_NOTACCESIBLE_SSL_WSDL.getErrorMessage();
                FacesMessage fm = 
                                new FacesMessage(FacesMessage.SEVERITY_ERROR, 
                                                 head, details);
                FacesContext.getCurrentInstance().addMessage("it2", fm);               
            } else {
                LOGGER.warning("Failed while reading the URL : " + mWsdl, e);
            }
            
            validationErrorFlag = true;
        }
        if(!validationErrorFlag){
            List <String> compatiblePoliciesList = new ArrayList<String>();
            //Validation of authentication policy            
            String compatiblePolicyNames = null;
            if ((this.policyNameList != null) && (this.policyNameList.size() > 0)){
                boolean hasCompatiblePolicy = false;
                compatiblePolicyNames ="\n";
                for (int j=0; j<this.policyNameList.size(); j++){ 
                    WSAuthenticationSchemeDomain domain = 
                        (WSAuthenticationSchemeDomain)(getAuthBinding().getInputValue());
                    WSAuthenticationSchemeDomain.AuthenticationScheme compatibleScheme = 
                        WSAuthenticationSchemeDomain.getAuthSchemeBasedOnPolicyName(this.policyNameList.get(j));
                    compatiblePoliciesList.add(compatibleScheme.toString());
                    compatiblePolicyNames += (this.policyNameList.get(j) + "\n"); 
                    if (compatibleScheme != WSAuthenticationSchemeDomain.AuthenticationScheme.NONE){
                        hasCompatiblePolicy = true;
                    }
                }
                if (!hasCompatiblePolicy){
                    String head = 
                        Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.wsdl.invalid.authschemehead");                
                    String details = 
                        Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.wsdl.invalid.authschemeerrordetails");           
                    FacesMessage fm = 
                        new FacesMessage(FacesMessage.SEVERITY_ERROR, head, details + compatiblePolicyNames);
                    FacesContext.getCurrentInstance().addMessage("it2", fm);
                }
            }
        }
        if (!validationErrorFlag){
            wsdlReadSuccessful = true;
        } else { 
            wsdlReadSuccessful = false;
        }
        if (validationErrorFlag || mAuthenticationScheme == null){
            WSAuthenticationSchemeDomain domain = 
                (WSAuthenticationSchemeDomain)(getAuthBinding().getInputValue());
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.NONE);
        }
    }
    /**
     * Handler to set the value of the wsdl that is set in the wsdlUrl control binding
     * @param ve
     * @see #getWSDLURL()
     */
    public void onWsdlChanged(ValueChangeEvent ve) {
        mWsdl = (String)ve.getNewValue();
        // if the wsdl changed, we haven't concluded that we will allow changes to be
        // made to the entry of new web service definition / port pair - we have to GET the
        // wsdl read to happen by clicking the read button..then we set this flag
        wsdlReadSuccessful = false;
    }
    
    
    public void validateAuthScheme(FacesContext facesContext,
                          UIComponent component, Object newval) {
        
        DCBindingContainer bctr = (DCBindingContainer)getBindingsEntryOnRequest();

        JUCtrlValueBinding bndg =(JUCtrlValueBinding)bctr.findCtrlBinding("wsdlUrl");

        mWsdl = (String)bndg.getInputValue();  
        
        //find the list of bound components and select
        //the first component (that will be the auto-selected value)
        refreshAuthenticationScheme(mWsdl, Collections.singletonMap(getWSCurrentRow().getServiceName(), Collections.singletonList(getWSCurrentRow().getPort())));
        List <String> compatiblePoliciesList = new ArrayList<String>();
        //Validation of authentication policy            
        String compatiblePolicyNames = null;
        if ((this.policyNameList != null) && (this.policyNameList.size() > 0)){
            boolean hasCompatiblePolicy = false;
            compatiblePolicyNames ="\n";
            for (int j=0; j<this.policyNameList.size(); j++){ 
                WSAuthenticationSchemeDomain domain = 
                    (WSAuthenticationSchemeDomain)(getAuthBinding().getInputValue());
                WSAuthenticationSchemeDomain.AuthenticationScheme compatibleScheme = 
                    WSAuthenticationSchemeDomain.getAuthSchemeBasedOnPolicyName(this.policyNameList.get(j));
                compatiblePoliciesList.add(compatibleScheme.toString());
                compatiblePolicyNames += (this.policyNameList.get(j) + "\n"); 
                if (compatibleScheme != WSAuthenticationSchemeDomain.AuthenticationScheme.NONE){
                    hasCompatiblePolicy = true;
                }
            }
        
            if (!newval.toString().equals(WSAuthenticationSchemeDomain.AuthenticationScheme.NONE.toString()) 
                     && !compatiblePoliciesList.contains(newval.toString())){
                hasCompatiblePolicy = false;
            }
        
            if (!hasCompatiblePolicy){
                String head = 
                    Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.wsdl.invalid.authschemehead");                
                String details = 
                    Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.wsdl.invalid.authschemeerrordetails");           
                FacesMessage fm = 
                    new FacesMessage(FacesMessage.SEVERITY_ERROR, head, details + compatiblePolicyNames);
                throw new ValidatorException(fm);
            }
        }
        
        
    }
    
    
    /**
     * This method is used to select the appropriate authentication scheme from
     * the list of available authentication strategies.
     * 
     * @param url - used in policy lookup
     * @param namesAndPortsMap - the first port of its first service is used
     * in the policy lookup
     */

    private void refreshAuthenticationScheme(String url, Map<String, List<String>> namesAndPortsMap){
        mAuthenticationScheme = null;
        String portName = null;
        if ((namesAndPortsMap != null) && (namesAndPortsMap.size()>0)){                       
            Iterator portsValueItr = namesAndPortsMap.values().iterator();
            List portNameList = (List)portsValueItr.next();
            portName = (String)portNameList.get(0);
        }       
        try{
            this.policyNameList = getCompatibleClientPolicies(url, portName);        
            if ((this.policyNameList != null)&&(this.policyNameList.size() > 0)){
                this.mAuthenticationScheme = this.policyNameList.get(0);
            }      
        }catch (Exception e){
            LOGGER.finest(e.getMessage());
        }
        //set the compatible authscheme on the UI
        if (mAuthenticationScheme != null) {
            WSAuthenticationSchemeDomain domain = 
                (WSAuthenticationSchemeDomain)(getAuthBinding().getInputValue());
            WSAuthenticationSchemeDomain.AuthenticationScheme compatibleScheme = 
                WSAuthenticationSchemeDomain.getAuthSchemeBasedOnPolicyName(this.mAuthenticationScheme); 
                domain.setScheme(compatibleScheme); 
        } 
        enableCompatiblePolicies();
    }
    
    private void enableCompatiblePolicies(List<String> policyList){
        if ((policyList != null) && (policyList.size() >0)) {            
            noneFlag = true;
            noAuthenticationFlag = true;
            userNameTokenFlag = false;
            userNameTokenSSLFlag = false;
            wss10userNameTokenFlag = false;
            wss11userNameTokenFlag = false;
            samlTokenSSLFlag = false;       
            for (String policyName : policyList){
                if ("oracle/wss_username_token_client_policy".equals(policyName)){
                    userNameTokenFlag = true;
                }
                if ("oracle/wss_username_token_over_ssl_client_policy".equals(policyName)){
                    userNameTokenSSLFlag = true;
                }
                if ("oracle/wss10_username_token_with_message_protection_client_policy".equals(policyName)){        
                    wss10userNameTokenFlag = true;
                }
                if ("oracle/wss11_username_token_with_message_protection_client_policy".equals(policyName)){
                    wss11userNameTokenFlag = true;
                }
                if ("oracle/wss_saml_token_bearer_over_ssl_client_policy".equals(policyName)){
                    samlTokenSSLFlag = true;
                }
            }   
        } else {
            setAllFlags();
        }        
    }
    
    private void enableCompatiblePolicies(){
        enableCompatiblePolicies(this.policyNameList);
    }


    private JUCtrlValueBinding getAuthBinding() {
        DCBindingContainer bctr = (DCBindingContainer)getBindingsEntryOnRequest();
        return (JUCtrlValueBinding)bctr.findCtrlBinding("authInfo");
    }
    
    public BindingContainer getBindingsEntryOnRequest(){
        return (BindingContainer)ADFContext.getCurrent().getRequestScope().get("bindings");
    }
    
    public static List <String> getCompatibleClientPolicies(String oraWsdl, String portName) throws Exception{

        URL wsdlURL = new URI(oraWsdl).toURL();
        String protocol = wsdlURL.getProtocol();
        
        // fall back to the WebLogic subject when none is available from JPS
        Subject  fetchSubject = SubjectUtil.getCurrentSubject();
        if (fetchSubject == null) {
            fetchSubject = Security.getCurrentSubject();
        } 
        final Subject subject = fetchSubject;
        
        IAlgorithmProcessor iap = AccessController.doPrivileged(new PrivilegedExceptionAction<IAlgorithmProcessor>() {
            public IAlgorithmProcessor run() throws PolicyManagerException {
                //empty properties
                HashMap<String, String> emptyMap = new HashMap<String, String>();
                return (IAlgorithmProcessor)BeanFactory.getBean(IAlgorithmProcessor.class, emptyMap, subject);
            }
        });
        
        BasicAttributes attrs = new BasicAttributes();
        
        attrs.put("wsdl.reader.authorization.prompter",
                  getAuthorizationPrompter(protocol));
        
        String httpProxyHost = System.getProperty("http.proxyHost");
        String httpProxyPort = System.getProperty("http.proxyPort");
        
        if (httpProxyHost != null && httpProxyPort != null ){
            httpProxyHost = httpProxyHost.trim();
            httpProxyPort = httpProxyPort.trim();
            if(httpProxyHost.length() > 0 && httpProxyPort.length()>0){
                attrs.put("wsdl.reader.proxy.host",httpProxyHost);
                attrs.put("wsdl.reader.proxy.port",Integer.valueOf(httpProxyPort));
            }
        }
        
        Definition definition = WsdlUtil.loadWsdl(wsdlURL,attrs);

        WSDLFactory factory = WSDLFactory.newInstance(WSDLFactoryImpl.class.getName());

        Service sr = (Service)definition.getServices().values().iterator().next();
        for (Object s : definition.getServices().values()) { if (((Service)s).getPort(portName) != null) { sr = (Service)s; } }
        WSDLWriter writer = factory.newWSDLWriter();
        StringWriter sw = new StringWriter(); 

        try {
            writer.writeWSDL(definition, sw);
        } catch (WSDLException e) {
            LOGGER.finest(e.getMessage());
        }
        
        try{
            List<String> compatibleClientPolicies = 
                iap.retrieveCompatibleClientPolicies(sw.toString(), sr.getQName().toString(), portName);
            final IPolicyReader READER = PolicySerializerDeSerializerFactory.getPolicyReader(1);
            List <String> policyList = new ArrayList<String>();
            for (String clientPolicyStr: compatibleClientPolicies) {
                policyList.add(READER.parsePolicy(unmarshallDocument(clientPolicyStr).
                            getDocumentElement()).getPolicyName());
            }

            return policyList;
            
        } catch (Exception e) {
            LOGGER.finest(e.getMessage());
        }

        return Collections.emptyList();
        }
    
    
    /**
     * Unmarshals the specified document String into a Document
     * @param documentString the document to unmarshal
     * @return the unmarshalled document
     */
    public static Document unmarshallDocument(String documentString){
        InputSource inputSource = new InputSource(new StringReader(documentString));
        Document document = null;
        try { 
            document = (XMLUtils.getDocFromInputSource(inputSource,true));
        } catch (PolicyParseFailedException e){
            LOGGER.finest(e.getMessage());
        }
        return document;
    }
    
    private static class DefaultAuthPrompter implements AuthorizationPrompter {
        private String _protocol;

        DefaultAuthPrompter(String protocol) {
            _protocol = protocol;
        }

        public NVPair getUsernamePassword(AuthorizationInfo challenge, boolean forProxy) {
            PasswordAuthentication pa =
                Authenticator.requestPasswordAuthentication(challenge.getHost(), null, challenge.getPort(),
                                                            "http", null, challenge.getScheme());
            if ( pa != null ) {
                return new NVPair(pa.getUserName(), new String(pa.getPassword()));
            }

            return null;
        }
    }

    
    /**
     * Returns a HTTPClient Authorization prompter of the default type
     *
     * @param protocol the protocol
     * @return the authorization prompter
     */
    public static AuthorizationPrompter getAuthorizationPrompter(String protocol) {
        return new DefaultAuthPrompter(protocol);
    }
    
    public boolean isWsdlReadSuccessful(){
        return wsdlReadSuccessful;
    }

    public boolean isNoneFlag() {
        return noneFlag;
    }

    public boolean isNoAuthenticationFlag() {
        return noAuthenticationFlag;
    }

    public boolean isUserNameTokenFlag() {
        return userNameTokenFlag;
    }

    public boolean isUserNameTokenSSLFlag() {
        return userNameTokenSSLFlag;
    }

    public boolean isWss10userNameTokenFlag() {
        return wss10userNameTokenFlag;
    }

    public boolean isWss11userNameTokenFlag() {
        return wss11userNameTokenFlag;
    }

    public boolean isSamlTokenSSLFlag() {
        return samlTokenSSLFlag;
    }
    
    public void setPANEL_HEADER_TEXT(String PANEL_HEADER_TEXT) {
        this.PANEL_HEADER_TEXT = PANEL_HEADER_TEXT;
    }

    public String getPANEL_HEADER_TEXT() {
        return PANEL_HEADER_TEXT;
    }
    
    public void setWS_DEFINITION_HELP_TEXT(String WS_DEFINITION_HELP_TEXT) {
        this.WS_DEFINITION_HELP_TEXT = WS_DEFINITION_HELP_TEXT;
    }

    public String getWS_DEFINITION_HELP_TEXT() {
        return WS_DEFINITION_HELP_TEXT;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     *  
     * mServiceNames accessor method
     */
    public Collection<SelectItem> getServiceNames() {
        return mServiceNames;
    }

    public void setServiceNames(Collection<SelectItem> items) {
        mServiceNames = items;
    }

    // ports depends on the appropriate mSelectedService
    // value - when services changes using the listener
    // it does not update the model to the selected service
    // so we have to key off of the mSelectedService variable
    // so this must be set by the handler for when the
    // service selection changes
    public Collection<SelectItem> getPorts() {
        String selServiceName = getSelectedService();
        if (selServiceName != null) {
            Collection<SelectItem> ret = getPorts(selServiceName);
            // this "default" setting will work for web service
            // definition entry and ensure that when a user changes the
            // service name the first port will be the one auto selected
            // for web service definition editing, we will be over-ridden
            // in this method which will cause a proper setting to occur
            // in the model - right now, we are going in and setting
            // what the value of the model will be on load of the panel
            // (for EDIT of existing)
           if (ret != null) {
                getWSCurrentRow().setPort(((ArrayList<SelectItem>)ret).get(0).getValue().toString());
            }
           return ret;
        }
        // in theory, this should never be reached...a combo box should always reflect
        // the selected value
        return NO_PORT_SELECTED_ITEM_ARRAY;
    }

    private Collection<SelectItem> getPorts(String serviceName) {
        return mPorts.get(serviceName);
    }

    public void setPorts(Collection<SelectItem> ports) {
        throw new UnsupportedOperationException("setPorts");
    }
    
    // if the user enters one valid wsdl and then picks
    // a different one (but leaves he service name alone) we need to
    // call to wipe out the existing service names and ports
    // map building with new values
    // so if we get the same service names but different ports or
    // vice versa we need to replace the old selection of service names
    // anb ports above
    void refreshServicePortsAndAuthenticationScheme(String wsdlUrl) {
        WebServicesRow row = getWSCurrentRow();
        // maps each service name to the names of its ports
        Map<String, List<String>> namesAndPorts =
            row.listAvailableServicesAndPorts(wsdlUrl);
        rebuildSelectItems(namesAndPorts);
        refreshAuthenticationScheme(wsdlUrl, namesAndPorts);
    }

    
    
    private void rebuildSelectItems(Map<String, List<String>> namesAndPorts) {
        // always init the service names with the NO_SERVICE_SELECTED option as
        // the first element
        mServiceNames = new ArrayList<SelectItem>(namesAndPorts.size() + 1);
        // reset in case this is a refresh, we don't want to keep adding to the list
        mServiceNames.add(NO_SERVICE_SELECTED_ITEM);
        // also, must reset the mPorts map and recreate even if
        // there are no web service definitions/service/pairings
        mPorts = new HashMap<String, Collection<SelectItem>>(namesAndPorts.size() + 1);
        // always include an entry for NO_SERVICE_SELECTED and its
        // list of only NO_PORT_SELECTED
        mPorts.put(NO_SERVICE_SELECTED_STR, NO_PORT_SELECTED_ITEM_ARRAY);
        for (String name : namesAndPorts.keySet()) {
            Collection<SelectItem> ports = buildPortSelectItems(namesAndPorts.get(name));
            mPorts.put(name, ports);
            mServiceNames.add(new SelectItem(name));
        }
        if (mServiceNames.size() > 1) { // probably always true, but 
            // if the row is set when there
            // are no service names, we need to check (via mServiceNames.size above
            // to not blow up at runtime) so we set the value of the
            // service name in the BOUND row to the first one
            String serviceNameToSelect = ((ArrayList<SelectItem>)mServiceNames).get(1).getValue().toString();
            getWSCurrentRow().setServiceName(serviceNameToSelect);
            // this must be done or subsequent load of wsdl will overwrite the
            // default service name to be the first one in the list
            changeSelectedService(serviceNameToSelect);
        }
    }

    Collection<SelectItem> buildPortSelectItems (List<String> portList) {
        Collection<SelectItem> items = new ArrayList<SelectItem>(portList.size());
        for (String port : portList) {
            items.add(new SelectItem(port));
        }
        return items;
    }
    
    private WebServicesRow getWSCurrentRow() {
        DCIteratorBinding iter = findIterBinding(WS_ITERATOR_NAME);
        WebServicesRow wsRow = (WebServicesRow)iter.getCurrentRow();

        assert (wsRow != null);
        return wsRow;
    }
    
    private DCIteratorBinding findIterBinding(String s) {
        DCBindingContainer bctr = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        return bctr.findIteratorBinding(s); 
    }

    //
    // the returnValue goes into the currentRow
    // this is called BEFORE the value is new value is set though
    // so we get both the old value and the new value...we only
    // care about the new one (which is the actual column for our combo box)
    public void OnServiceSelectionChanged(ValueChangeEvent valueChangeEvent) {
        changeSelectedService((String)valueChangeEvent.getNewValue());
        // re-render the response
        FacesContext.getCurrentInstance().renderResponse();
    }
    
    // see above for details on why a override of the model needs to take place
    // for the services and ports combo to keep the right selections of values
    private void changeSelectedService (String newService) {
        mSelectedService = newService;
    }
    
    // see above for details on why a override of the model needs to take place
    // for the services and ports combo to keep the right selections of values
    private String getSelectedService () {
        return mSelectedService;
    }

    private void addSelectItems(WebServicesRow row) {
        String serviceStr = row.getServiceName();
        if (serviceStr != null){
            mServiceNames.add(new SelectItem(serviceStr));
            Collection<SelectItem> ports = new ArrayList<SelectItem>(5);
            ports.add(new SelectItem(row.getPort()));
            mPorts.put(serviceStr, ports);
        }
    }
    
    private void enableFields(WebServicesRow row) {
        List <String> policyList = null;
        try{
            policyList = getCompatibleClientPolicies(row.getwsdlUrl(),row.getPort() );
        }catch (Exception e){            
            LOGGER.finest(e.getMessage());
        }
        if (policyList != null && policyList.size() >0){
            enableCompatiblePolicies(policyList);
        } else {
            setAllFlags();
        }
    }
    
    private void setAllFlags(){

        noneFlag = true;
        noAuthenticationFlag = true;
        userNameTokenFlag = true;
        userNameTokenSSLFlag = true;
        wss10userNameTokenFlag = true;
        wss11userNameTokenFlag = true;
        samlTokenSSLFlag = true; 
        
    }
    
    private void setLabels(){

        if(editMode){
            setPANEL_HEADER_TEXT(Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                          "EDIT_WEB_SERVICE_NAME"));
            setWS_DEFINITION_HELP_TEXT("");
            }        
        else{
            setPANEL_HEADER_TEXT(Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                          "NEW_WEB_SERVICE_NAME"));
            setWS_DEFINITION_HELP_TEXT(Helper.getResourceString(VIEWCONTROLLER_BUNDLE, 
                                                                "flows.edit-web-service.webservicedefinition.help"));
            }
    }
    
    /**
     * Convenience method to get the OperationBinding from the current binding container
     * @param name the binding name
     * @return the OperationBinding
     */
    protected OperationBinding getOperationBinding(String name) {
        return getBindings().getOperationBinding(name);
    }

    /**
     * convenience method to get the DCBindingContainer from the BindingContext
     * @return sthe DCBindingContainer
     */
    protected DCBindingContainer getBindings() {
        return (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
    }
    
    
    /**
     * Returns true unless we are in edit mode or the wsdl has been read
     * successfully, and an authentication scheme other than NONE has been selected
     * 
     * @return whether to disable the save button
     */
    public boolean isSaveButtonDisabled(){
        boolean saveDisabled = false;
        WebServicesRow currentRow = getWSCurrentRow();
        WSAuthenticationSchemeDomain authdomain = (WSAuthenticationSchemeDomain)currentRow.getAuthenticationInfo();
        saveDisabled = (!isEditMode() && !isWsdlReadSuccessful()) ;
        if(!saveDisabled){
            if(authdomain==null || 
               authdomain.getScheme()==null || 
               authdomain.getScheme().equals(WSAuthenticationSchemeDomain.AuthenticationScheme.NONE))
                {
                    saveDisabled = true;
                }
        }
        return saveDisabled;
    }
    
    
    public void doBeforeSave(ActionEvent ae) {
       OperationBinding oper = null;
       try {
           
           oper = getOperationBinding("addOrEditWebServiceDefinition");
           if (oper != null) {
              oper.execute();
           }
           
       }catch (Exception e){
            LOGGER.severe(e.getMessage());            
       }
   }
}
