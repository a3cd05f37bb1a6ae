/*
 * Checks user-entered Groovy text for an editor page by compiling it with a restricted
 * GroovyShell, which never runs it, and turns each problem into a GroovyValidatorMessage and,
 * unless suppressed, a FacesMessage. When the text compiles, GroovyParserUtil supplies security
 * messages, assigned variables and unbound names. These are matched against the attributes of a
 * view definition, which are resolved along dotted paths, to report reserved or attribute
 * assignments, unknown names, wrong-context names and, optionally, unguarded nullable attributes.
 * The context comes from pageFlowScope values read through EL.get: viewDefFullName or model,
 * expressionType and isValidator. Page validation builds one function declaration from a name,
 * return type, parameter table and body. If that declaration fails to compile, each piece is
 * compiled on its own to find the fault.
 */
package oracle.adf.businesseditor.view.util;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.common.GroovyParserUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.codehaus.groovy.ast.AnnotatedNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.classgen.GeneratorContext;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;

/**
 * Validate groovy expressions and function declarations and provide 
 * suitable error messages for the UI
 * This validation is limited in scope to validation for issues found
 * in compilation.
 * However, some extra logic has been added to enhance validation
 * for null-checking and general EL use (such as unbound variables.)
 */
public class GroovyValidatorUtil {
    private GroovyShell shell;
    /**
     * Names given special treatment in expressions: "adf" and anything under "adf." are always
     * excluded from name checks, while "source", "object", "newValue" and "oldValue" are excluded
     * or reported depending on the expression type and the isValidator flag.
     */
    private final String ADF = "adf";
    private final String SOURCE = "source";
    private final String OBJECT = "object";
    private final String NEWVALUE = "newValue";
    private final String OLDVALUE = "oldValue";
    /**
     * Keys compared against the pageFlowScope expressionType value and used in expressionTypes;
     * the two validator kinds share one owner type.
     */
    private final String GLOBALFUNCTION = "GlobalFunction";
    private final String OBJECTFUNCTION = "ObjectFunction";
    private final String ATTRIBUTEVALIDATOR = "AttributeValidator";
    private final String OBJECTVALIDATOR = "ObjectValidator";
    
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass that is filled when the
     * instance is built; instance initialisers run in textual order, so the constant fields above
     * already hold their values here. Both validator keys map to ValidationRule, and "mandatory"
     * and "updateable" both map to Property.
     */
    private Map<String, OwnerType> expressionTypes = new HashMap<String,OwnerType>() {
        {  put(GLOBALFUNCTION, OwnerType.GlobalFunction); 
           put(OBJECTFUNCTION, OwnerType.ObjectFunction); 
           put(ATTRIBUTEVALIDATOR, OwnerType.ValidationRule); 
           put(OBJECTVALIDATOR, OwnerType.ValidationRule); 
           put("Trigger", OwnerType.Trigger); 
           put("Expression", OwnerType.Expression); 
           put("DefaultValue", OwnerType.DefaultValue); 
           put("mandatory", OwnerType.Property); 
           put("updateable", OwnerType.Property);
        } 
    };

    public GroovyValidatorUtil() {
        super();
        // The empty Binding is enough because scripts are only parsed, never run, so no variable
        // needs a value.
        shell = new GroovyShell(new Binding(), getCompilerConfiguration());
    }

    /**
     * Compiler settings for checking user text, which is compiled but never run: @Grab is not
     * resolved, and an annotation, which may name a compile-time transformation, is refused
     * before any transformation is collected.
     */
    public static CompilerConfiguration getCompilerConfiguration() {
        // The Grab transformation is disabled by its class name, so a script annotated with @Grab
        // is not resolved during parsing.
        CompilerConfiguration config = new CompilerConfiguration();
        config.setDisabledGlobalASTTransformations(Collections.singleton("groovy.grape.GrabAnnotationTransformation"));
        // Runs at the CONVERSION phase, before later phases collect local transformations, so a
        // forbidden annotation fails compilation before any of its processing starts.
        config.addCompilationCustomizers(new CompilationCustomizer(CompilePhase.CONVERSION) {
            public void call(final SourceUnit source, GeneratorContext context, ClassNode classNode) {
                new ClassCodeVisitorSupport() {
                    protected SourceUnit getSourceUnit() {
                        return source;
                    }

                    // Only the first annotation of each node is reported; a single addError is
                    // enough to make shell.parse throw CompilationFailedException, which
                    // validateFunction turns into false.
                    public void visitAnnotations(AnnotatedNode node) {
                        if (!node.getAnnotations().isEmpty()) {
                            addError("annotations are not allowed", node.getAnnotations().get(0));
                        }
                    }
                }.visitClass(classNode);
            }
        });
        return config;
    }
  
    /** 
     * Do validation on provided expression string.
     * Calls into validateExpressionMessages(expression, false, true, false)
     * @param expression groovy expression to validate
     * @see #validateExpressionMessages(String, boolean, boolean, boolean)
     */
    public void doValidation(String expression) {
        // Because validator is true, the first error found is thrown as a ValidatorException and
        // the returned list is dropped; warnings are not checked in this mode.
        validateExpressionMessages(expression, false, true, false);
    }
  
    /** 
     * Validate provided groovy expression string.
     * Calls into validateExpressionMessages(expression, checkWarnings, false, false)
     * @param expression groovy expression to validate
     * @param checkWarnings boolean indicating if warnings should be returned (checked)
     * @see #validateExpressionMessages(String, boolean, boolean, boolean)
     */
    public boolean validateExpression(String expression, boolean checkWarnings){

        // Returns true only for an empty list, so with checkWarnings set a null-check warning
        // alone makes the expression count as invalid. A null expression yields an empty list and
        // therefore true.
        List<GroovyValidatorMessage> list = validateExpressionMessages(expression, checkWarnings, false, false);
        if(list==null || list.size()==0){
            return true;
        }
        return false;
    }
    
    /**
     * Flags: checkWarnings adds the null-check warning, validator throws a ValidatorException on
     * the first error instead of collecting it, and messagesOnly keeps messages off the
     * FacesContext and only returns them. The error checks run in a fixed order: security,
     * assignments, unmatched names, then attribute-validator context. In validator mode that order
     * decides which single error the user sees.
     */
    private List<GroovyValidatorMessage> validateExpressionMessages(String expression, boolean checkWarnings, boolean validator, boolean messagesOnly) {
        List<GroovyValidatorMessage> ret = new ArrayList<GroovyValidatorMessage>();
        FacesContext fctx = FacesContext.getCurrentInstance();


        // Null input is accepted and reported as having no problems.
        if (expression == null)
             return ret;

        // The flag is reset before each join loop so the first item is not preceded by a
        // separator.
        boolean first = true;

        // The later checks need a compilable script because GroovyParserUtil analyses it; text
        // that does not compile goes to the generic error branch instead.
        if (validateFunction(expression)) {
            GroovyParserUtil parser = new GroovyParserUtil(expression);

            // Determine if we are processing a view-specific groovy file, or
            // a global groovy file which is not associated with any view.
            String viewDef = (String) EL.get("#{pageFlowScope.viewDefFullName}");
            // Falls back to the model value when no view definition name is set; the value may
            // still be null, which makes the name checks below treat every remaining name as
            // unknown.
            if (viewDef == null)
                viewDef = (String) EL.get("#{pageFlowScope.model}");
            List<String> unboundAssigns = validateUnboundAssigns(parser, viewDef);
            List<String> securityMessages = parser.getSecurityMessages();
            boolean valid = true;

            // Report any security issues first
            if (securityMessages.size() > 0) {
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                String summary =
                    Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                             "groovyvalidatorutil.securityerror.summary");
                msg.setSummary(summary);

                String message = "";
                first = true;
                // Security messages are joined with newlines, so with messages "m1" and "m2" the
                // detail is "m1\nm2".
                for (String m: securityMessages) {
                    if (first)
                        first = false;
                    else
                    message += "\n";
                    
                message += m;
                }
                msg.setDetail(message);
                // In validator mode each error is thrown before its message is queued on the
                // FacesContext, so it shows once.
                if (validator) {
                    throw new ValidatorException(msg);
                }
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
                ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, message, summary));
                valid = false;
            }
    
            // Assignments to adf, adf.*, validator variables or attribute names are errors;
            // validateUnboundAssigns decides which names count.
            if (unboundAssigns.size() > 0) {
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                String summary =
                    Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                             "groovyvalidatorutil.assignmenterror.summary");
                msg.setSummary(summary);

                String message =
                    Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                             "groovyvalidatorutil.assignmenterror.detail");
                first = true;
                // Names are appended straight after the resource detail text with ", " between
                // them: for x and Salary the detail becomes the bundle text followed by "x,
                // Salary".
                for (String name: unboundAssigns) {
                    if (first)
                        first = false;
                    else
                    message += ", ";
                    
                message += name;
                }
                msg.setDetail(message);
                if (validator) {
                    throw new ValidatorException(msg);
                }
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
                ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, message, summary));
                valid = false;
            }
    
            boolean checkNames = true;
            String type = (String) EL.get("#{pageFlowScope.expressionType}");

            // Don't check names for Global or Object function declarations
            if (GLOBALFUNCTION.equals(type) || OBJECTFUNCTION.equals(type))
                checkNames = false;

            // Computed even when it is not reported, because the warning step below uses it to
            // avoid warning twice about the same name.
            List<String> unmatched = validateUnbound(parser, viewDef);
            // The condition reduces to checkNames || !validator: for function types, unmatched
            // names are still collected and queued outside validator mode but never thrown from
            // it.
            if (checkNames || (!checkNames && !validator)) {
                if (unmatched.size() > 0) {
                    String message =
                        Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                     "groovyvalidatorutil.unmatchednames.detail");
                    first = true;
                    for (String name: unmatched) {
                        if (first)
                            first = false;
                        else
                        message += ", ";
                        
                    message += name;
                    }
    
                    FacesMessage msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                    String summary =
                        Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                     "groovyvalidatorutil.unmatchednames.summary");
                    msg.setSummary(summary);
                    msg.setDetail(message);
                    if (validator) {
                        throw new ValidatorException(msg);
                    }
                    if(!messagesOnly) {
                    fctx.addMessage(null, msg);
                    }
                    ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, message, summary));
                    valid = false;
                }
                
                // Only attribute validators get the context check, which rejects names that are
                // attributes of the current definition.
                if (ATTRIBUTEVALIDATOR.equals(type)) {
                    List<String> wrongContext = validateAttributeValidator(parser, viewDef);
                    if (wrongContext.size() > 0) {
                        String message =
                            Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                         "groovyvalidatorutil.invalidcontext.attributevalidator.detail");
                        first = true;
                        for (String name: wrongContext) {
                            if (first)
                                first = false;
                            else
                            message += ", ";
                            
                        message += name;
                        }
        
                        FacesMessage msg = new FacesMessage();
                        msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                        String summary =
                            Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                         "groovyvalidatorutil.invalidcontext.attributevalidator.summary");
                        msg.setSummary(summary);
                        msg.setDetail(message);
                        if (validator) {
                            throw new ValidatorException(msg);
                        }
                        if(!messagesOnly) {
                        fctx.addMessage(null, msg);
                        }

                        ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, message, summary));
                        valid = false;
                    }
                }
            }

            /**
            * Warn about variables in the expression that are not null-checked
            * and whose attribute definition is not mandatory.
            * @see parser.getUnboundVariablesWithoutNullCheck()
            */
            if(checkWarnings){
                // Names already reported as unmatched are passed in so they are not warned about
                // again.
                List<String> notNullGuarded = validateUnboundNull(parser, unmatched, viewDef);
                if(checkWarnings && notNullGuarded.size() > 0){
                    String message = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.nvlerror.detail");
                    first=true;
                    for(String name:notNullGuarded){
                        if (first)
                            first = false;
                        else
                        message += ", ";
                        
                        message += name;
                    }                    
                    // Warnings are built with SEVERITY_WARN and are never thrown, even when
                    // validator is true.
                    FacesMessage msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_WARN);
                    String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.nvlerror.summary");
                    msg.setSummary(summary);
                    msg.setDetail(message);
                    if(!messagesOnly) {
                    fctx.addMessage(null, msg);
                    }
                    ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.WARNING, message, summary));
                    valid=false;
                }
            }
            return ret;
        }
        else {
            // The text does not compile; the detail is obtained by parsing it a second time
            // through getFailureMessage, which returns the shortened compiler message.
            FacesMessage msg = new FacesMessage();
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            String summary =
                Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                         "groovyvalidatorutil.genericerror.summary");
            msg.setSummary(summary);
            String detail = getFailureMessage(expression);
            msg.setDetail(detail);
            if (validator) {
                throw new ValidatorException(msg);
            }
        // Outside validator mode this generic error reaches the caller only through the returned
        // list.
        ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, detail, summary));
            return ret;
        }
    }
  
    /**
     * Validate an entire groovy page
     * @param checkWarnings set true to return warnings as well as errors
     * @param methodName string method name to validate
     * @param returnType string representation of return type of method
     * @param body string representation of method body
     * @param parameterTable table of parameter names and types
     * @return boolean indicating success or failure
     */
     public boolean validatePage(boolean checkWarnings,
                               String methodName,
                               String returnType,
                               String body,
                               RichTable parameterTable) {
        List<GroovyValidatorMessage> list = validatePageMessages(checkWarnings, methodName, returnType, body, parameterTable, false);
        if(list==null || list.size()==0){
            return true;
        }
        return false;
    }
    
    /**
     * Returns the messages without queuing any on the FacesContext and without the success
     * message; validatePage is the variant that queues them.
     */
    public List<GroovyValidatorMessage> validatePageMessages(boolean checkWarnings,
                              String methodName,
                              String returnType,
                              String body,
                              RichTable parameterTable){
        return validatePageMessages(checkWarnings, methodName, returnType, body, parameterTable, true);
    }
    
    /**
     * Builds a full function declaration and validates it as an expression when it compiles. When
     * it does not, the return type, body, method name and each parameter are compiled separately
     * so the user gets an error that points at the faulty piece, with a generic compiler message
     * as a last resort.
     */
    private List<GroovyValidatorMessage> validatePageMessages(boolean checkWarnings,
                              String methodName,
                              String returnType,
                              String body,
                              RichTable parameterTable,
                              boolean messagesOnly) {
        List<GroovyValidatorMessage> ret = new ArrayList<GroovyValidatorMessage>();
        FacesContext fctx = FacesContext.getCurrentInstance();

        // Build the function declaration string
        CollectionModel model = (CollectionModel) parameterTable.getValue();
        // A CollectionModel reports -1 when the row count is unknown, in which case the loop adds
        // no parameters.
        int numrows = model.getRowCount();
        Map<String, String> paramMap = new LinkedHashMap<String, String>();

        // Iterate over the collection to build the list of parameter
        // names and types
        for (int  i=0; i < numrows; i++) {
             Object rowobj = model.getRowData(i);
             // Each row is expected to be a JUCtrlHierNodeBinding; any other row object throws
             // ClassCastException here.
             JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)rowobj;
             Row row = node.getRow();
             String name = (String)row.getAttribute("Name");
             String type = (String)row.getAttribute("Type");
             // LinkedHashMap keeps table order for the signature; a repeated name keeps its first
             // position but takes the last row's type, so duplicates collapse into one parameter.
             paramMap.put(name, type);
        }

        // With returnType "String", name "f" and parameters a:int, b:String the text becomes
        // "String f(int a,String b) {\n" + body + "\n}".
        String func = returnType + " " + methodName + "(";
        boolean first = true;
        for (String key: paramMap.keySet()) {
            if (first)
                first = false;
            else
            func += ",";
            
            func += paramMap.get(key) + " " + key;
        }

        func += ") {\n" + body + "\n}";
        
        if (validateFunction(func)) {
            // Runs the expression checks on the whole declaration with validator false, so nothing
            // is thrown; the expressionType in pageFlowScope still decides which name checks
            // apply.
            ret = validateExpressionMessages(func, checkWarnings, false, messagesOnly);

            // Report an invalid return type, which the function check
            // above lets through
            GroovyValidatorMessage retmsg = validateReturnTypeMessage(returnType);
            
            if (retmsg!=null) {
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                msg.setSummary(retmsg.getMessageSummary());
                msg.setDetail(retmsg.getMessageText());
                ret.add(retmsg);
                
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
            }

            // Measured after the return-type check, so a bad return type also suppresses the
            // success message.
            boolean valid = (ret.size()==0);

            // Add a success message, if we were successful
            if (valid && checkWarnings && !messagesOnly) {
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_INFO);
                String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.success.summary");
                msg.setSummary(summary);
                String message = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.success.detail");
                msg.setDetail(message);
                fctx.addMessage(null, msg);
            }
            return ret;
        }
        else {
            // Set when any piece-level check fails; if none does, the generic compiler message for
            // the whole declaration is reported instead.
            boolean foundOne = false;
            
            // First, look at the return type
            GroovyValidatorMessage retmsg = validateReturnTypeMessage(returnType);
            if (retmsg!=null) {
                foundOne = true;
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                msg.setSummary(retmsg.getMessageSummary());
                msg.setDetail(retmsg.getMessageText());
                ret.add(retmsg);
                
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
            }            
            
            // Check the body next
            if (!validateBody(body)) {
                foundOne = true;
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.bodyerror.summary");
                msg.setSummary(summary);
                String detail;
                // validateBody returns false for a null body, so this branch is reached and
                // reports an empty-body message rather than a parse failure.
                if (body == null) {
                    detail = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.emptybody.detail");
                }
                else {
                    detail = getFailureMessage(body);
                }
                msg.setDetail(detail);
                ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, detail, summary));
                
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
            }
            
            // Check the method name as well
            if (!validateMethodName(methodName)) {
                foundOne = true;
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.methodnameerror.summary");
                String detail = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.methodnameerror.detail");
                // The method name is appended after a space so the user sees which name was
                // rejected.
                detail = detail + " " + methodName;
                msg.setSummary(summary);
                msg.setDetail(detail);
                ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, detail, summary));
                
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
            }

            // Check the parameters now
            for (String key: paramMap.keySet()) {
                // Name and type are checked independently, so one parameter can produce two
                // errors; the key and the type are appended directly to the bundle text.
                if (!validateParamName(key)) {
                    foundOne = true;
                    FacesMessage msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                    String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.parameternameerror.summary");
                    summary += key;
                    String detail = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.parameternameerror.detail");
                    detail += key;
                    msg.setSummary(summary);
                    msg.setDetail(detail);
                    ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, detail, summary));
                    
                    if(!messagesOnly) {
                    fctx.addMessage(null, msg);
                    }
                }
                String type = paramMap.get(key);
                if (!validateParamType(type)) {
                    foundOne = true;
                    String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.parametertypeerror.summary");
                    summary += type;
                    String detail = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.parametertypeerror.detail");
                    detail += type;
                    FacesMessage msg = new FacesMessage();
                    msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                    msg.setSummary(summary);
                    msg.setDetail(detail);
                    ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, detail, summary));
                    
                    if(!messagesOnly) {
                    fctx.addMessage(null, msg);
                    }
                }
            }
            
            // If we did not find any specific errors, this is still an error
            // and it is reported with the full compilation message
            if (!foundOne) {
                FacesMessage msg = new FacesMessage();
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                String summary = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.genericerror.summary");
                msg.setSummary(summary);
                String detail = null;
                // Parsing func failed above and parsing is repeated here, so getFailureMessage
                // returns non-null text rather than null.
                String failmsg = getFailureMessage(func);
                // This compiler text identifies a void method whose body returns a value; it gets
                // a dedicated resource message instead of the raw compiler output.
                if (failmsg.contains("Cannot use return statement with an expression on a method that returns void")) {
                    // Special case error for return void functions that return a value in the body
                    detail = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.returnvoiderror.detail");
                    msg.setDetail(detail);                    
                }
                else {
                    // Unknown error, report the compilation message
                    detail = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "groovyvalidatorutil.unknownerror.detail");
                    detail = detail + failmsg;
                    msg.setDetail(detail);
                }
                ret.add(new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, detail, summary));
                
                if(!messagesOnly) {
                fctx.addMessage(null, msg);
                }
            }
            return ret;                    
        }
    }

    /**
     * Starts from the unbound variables without null checks and removes names that are already
     * unmatched, adf and adf.*, and, when isValidator is "true", newValue, oldValue and source.
     * Only names that resolve to non-mandatory attributes remain, so a name that is not an
     * attribute produces no warning.
     */
    private List<String> validateUnboundNull(GroovyParserUtil parser, List<String> unmatched, String viewDefFullName){
        List<String> ret = new ArrayList<String>();
        // The set from the parser is changed in place by the removals that follow.
        Set<String> notGuarded = parser.getUnboundVariablesWithoutNullCheck();
        for(String value:unmatched){
            notGuarded.remove(value);   
        }
        notGuarded.remove(ADF);
        // no warnings about adf.*
        Iterator<String> i = notGuarded.iterator();
        while(i.hasNext()){
            String value = i.next();
            // Prefix test includes the dot, so "adf.x" is dropped while a name like "adfValue" is
            // kept.
            if(value.startsWith(ADF + ".")){
                i.remove();
            }
        }        
        
        String isVal = (String) EL.get("#{pageFlowScope.isValidator}");
        // Any value other than the exact string "true", including null, leaves the validator
        // variables in place.
        if("true".equals(isVal)){
            String valvars[] = new String[]    {NEWVALUE, OLDVALUE, SOURCE};
            for(String value:valvars){
                if(notGuarded.contains(value)){
                    notGuarded.remove(value);
                }
            }
        }
        
        for(String name:notGuarded){
            AttributeDef def = getAttributeDef(name, viewDefFullName);
            // A warning is raised only for attributes that are not mandatory; mandatory ones are
            // taken to hold a value, and a name that is no attribute gives none.
            if(def != null && !def.isMandatory()){
                ret.add(name);
            }
        }
        return ret;    
    }
    
    /**
     * Collects assigned names that must not be assigned: adf, adf.*, and the validator variables
     * when isValidator is "true". Those names are reported whatever the view definition is. Other
     * assigned names are reported either all, when there is no view definition, or only where they
     * match an attribute, so with assignments to x and Salary, where Salary is an attribute, only
     * Salary is returned.
     */
    private List<String> validateUnboundAssigns(GroovyParserUtil parser, String viewDefFullName) {
        List<String> matched = new ArrayList<String>();
        Set<String> unboundAssigned = parser.getAssignedUnboundVariables();
         
        // adf is removed from the set once reported so the loops below do not report it again.
        if (unboundAssigned.contains(ADF)) {
            matched.add(ADF);
            unboundAssigned.remove(ADF);
        }

        // Assignments to adf.* are reported as well
        Iterator<String> i = unboundAssigned.iterator();
        while(i.hasNext()) {
            String value = i.next();
            if(value.startsWith(ADF + ".")){
                matched.add(value);
                i.remove();
            }
        }

        // Determine if we are processing a validator expression that will contain EL variables.
        String isVal = (String) EL.get("#{pageFlowScope.isValidator}");
        if ("true".equals(isVal)) {
            String valvars[] = new String[]    {NEWVALUE, OLDVALUE, SOURCE};
            for (String value: valvars) {
                if (unboundAssigned.contains(value)) {
                    matched.add(value);
                    unboundAssigned.remove(value);
                }
            }
        }

        if (viewDefFullName == null || "__globalGroovy__".equals(viewDefFullName)) {
            // Without a view definition to check against, every remaining
            // assigned variable is reported.
            for (String name: unboundAssigned) {
                matched.add(name);
            }
        }
        else {
            // Report the remaining assigned variables that match attributes
            // by name in the definition object.
            for (String name: unboundAssigned) {
                AttributeDef def = getAttributeDef(name, viewDefFullName);
                if (def!=null) {
                    matched.add(name);
                }
            }
        }

        return matched;    
    }

    /**
     * Removes the exact name and every dotted path under it: for "adf" it removes "adf" and
     * "adf.context" but keeps "adfx". The set is changed in place.
     */
    private void removeVariables(Set<String>list, String variable) {
        list.remove(variable);
        Iterator<String> i = list.iterator();
        while(i.hasNext()) {
            String value = i.next();
            if(value.startsWith(variable + ".")){
                i.remove();
            }
        }        
    }
    
    /**
     * For other expression types, newValue and oldValue are returned as misplaced. For attribute
     * validators, any unbound name that resolves to an attribute is returned, because these
     * validators must reach values through the permitted names. The caller invokes it only for
     * attribute validators.
     */
    private List<String> validateAttributeValidator(GroovyParserUtil parser, String viewDefFullName) {
        String expressionType = (String) EL.get("#{pageFlowScope.expressionType}");
        boolean isAttValidator = ATTRIBUTEVALIDATOR.equals(expressionType);
        List<String> wrongContext = new ArrayList<String>();

        // Any unbound variable matching an attribute of the current
        // definition object indicates that the expression style is probably wrong.
        Set<String> unbound = parser.getUnboundVariables();

        // These items in the expression will be ignored.
        // Basically this allows adf.* and operator functions to be accessed
        removeVariables(unbound, ADF);
        // source and object are excluded along with their dotted paths, as with adf.
        removeVariables(unbound, SOURCE);
        removeVariables(unbound, OBJECT);
        
        // If we are NOT an attribute validator, check for newValue and oldValue
        if (!isAttValidator) {
            String valvars[] = new String[] {NEWVALUE, OLDVALUE};
            for (String value: valvars) {
                if (unbound.contains(value)) {
                    wrongContext.add(value);
                }
            }
            
            return wrongContext;
        }

        // For attribute validators, ensure that none of the unbounds matches
        // an attribute name in the current definition object
        for (String name: unbound) {
            // Returns the unbound names that resolve to attributes of the current definition; each
            // of these is reported as being in the wrong context.
            AttributeDef def = getAttributeDef(name, viewDefFullName);
            if (def!=null) {
                wrongContext.add(name);
            }
        }

        return wrongContext;
    }
    
    /**
     * Gathers every referenced name, including getAttribute and setAttribute arguments, removes
     * permitted ones and returns those that do not resolve to an attribute. The TreeSet removes
     * duplicates and sorts, so the names appear alphabetically in the message.
     */
    private List<String> validateUnbound(GroovyParserUtil parser, String viewDefFullName) {
        String expressionType = (String) EL.get("#{pageFlowScope.expressionType}");
        boolean isGlobal = GLOBALFUNCTION.equals(expressionType);
        boolean isFunction = isGlobal || OBJECTFUNCTION.equals(expressionType);
        boolean isAttValidator = ATTRIBUTEVALIDATOR.equals(expressionType);
        boolean isValidator = isAttValidator || OBJECTVALIDATOR.equals(expressionType);

        List<String> unmatched = new ArrayList<String>();
        Set<String> unboundBase = parser.getUnboundVariables();
        Set<String> getAttr = parser.getGetAttributeArgs();
        Set<String> setAttr = parser.getSetAttributeArgs();

        Set<String> unbound = new TreeSet<String>();
        unbound.addAll(unboundBase);
        unbound.addAll(getAttr);
        unbound.addAll(setAttr);
        
        // These items in the expression will be ignored.
        // Basically this allows adf.* and operator functions to be accessed
        removeVariables(unbound, ADF);
        removeVariables(unbound, SOURCE);
        removeVariables(unbound, OBJECT);
        
        // newValue and oldValue are only special for attribute validators
        String isVal = (String) EL.get("#{pageFlowScope.isValidator}");
        // The newValue and oldValue names are dropped only for attribute validators; for other
        // types they remain and are reported unless they match an attribute.
        if (isAttValidator) {
            String valvars[] = new String[]    {NEWVALUE, OLDVALUE};
            for (String value: valvars) {
                if (unbound.contains(value)) {
                    unbound.remove(value);
                }
            }
        }

        // The "__globalGroovy__" value marks a global script that has no view definition, treated
        // like a missing name.
        if (viewDefFullName == null || "__globalGroovy__".equals(viewDefFullName)) {
            // Without a view definition to check against, every remaining
            // variable is reported as unmatched.
            for (String name: unbound) {
                unmatched.add(name);
            }
        }
        else {
            // Report the remaining variables that do not match attributes
            // by name in the definition object.
            for (String name: unbound) {
                AttributeDef def = getAttributeDef(name, viewDefFullName);
                if (def==null) {
                    unmatched.add(name);
                }
            }
        }

        return unmatched;
    }

    
    /**
     * Finds the attributeDef given a defFullName and attribute name,
     * following view link and association attributes along a dotted path.
     *
     * @param name presumed attribute name
     * @param viewDefFullName fully qualified name of the view Definition object
     */
    private AttributeDef getAttributeDef(String name, String viewDefFullName) {
        AttributeDef ret = null;
        String currentDefName= viewDefFullName;
        // The regex splits on "." with an optional preceding "?", so "Dept?.Loc.Name" gives Dept,
        // Loc and Name.
        String[] names = name.split("\\??\\."); // also split on null-safe ?. navigation

        StructureDef structureDef;

        boolean foundFinal=false;

        // Each segment must match an attribute of the current definition. Segments of kind 2 or 6
        // move the lookup to the related definition, a segment of kind 99 ends the lookup with
        // null, and any other kind must be the last segment. For "Dept.Name", where Dept has kind
        // 2, Name is looked up in the related definition and its AttributeDef is returned.
        for(String pname : names) {

            if (foundFinal) {
                // A plain attribute cannot be navigated any further
                ret=null;                
                return ret;   
            }
        
            PDefRow pdef=null;
            // The definition is loaded again for each segment because currentDefName changes as
            // the path is followed; the definition's own attributes and those from its persisted
            // definition, when there is one, are searched together.
            ViewDefImpl def = (ViewDefImpl)ViewDefImpl.findDefObject(currentDefName);
            pdef = def.getPersDef();
            structureDef = def;

            List<AttributeDef> attrDefs = new ArrayList<AttributeDef>();
            AttributeDef[] attrDefArray = structureDef.getAttributeDefs();
            attrDefs.addAll(Arrays.asList(attrDefArray));

            if(pdef!=null){
                attrDefArray = pdef.getAttributeDefs2();
                if(attrDefArray!=null){
                    attrDefs.addAll(Arrays.asList(attrDefArray));
                }
            }
            
            boolean found=false;
            for (AttributeDef attr:attrDefs){        
                String aname = attr.getName(); 
                // Names are compared exactly, with case sensitivity.
                if(!pname.equals(aname)){
                    continue;
                }            
                found=true;
                ret = attr;
                byte kind = attr.getAttributeKind();
                if(kind==2 || kind==6){
                    // loop forward
                    currentDefName = getRelatedDef(attr);
                    break;
                }
                else if(kind==99){
                    ret=null;
                    return ret;
                }
                else{
                    foundFinal=true;
                }                
            }//for
            // A segment with no matching attribute makes the whole path unresolved.
            if(found==false){
                return null;
            }
        }//for
        
        return ret;
    }
    
    /**
     * Returns the full name of the definition on the other side of a
     * view link or association attribute, or null for other attributes.
     * @param attrDef attribute definition
     */
    private String getRelatedDef(AttributeDef attrDef){
        // Kinds 2 and 6 are resolved to the other side's definition name; any other kind returns
        // null.
        String ret=null;
        byte kind = attrDef.getAttributeKind();
        if(kind==2 ||
           kind==6){
            // View attributes give the other view definition directly. Any other attribute of
            // these kinds is cast to AssociationDefImpl, and the owner of the opposite association
            // end supplies the name; a different class would throw ClassCastException.
            if(attrDef instanceof ViewAttributeDefImpl){
                ret=((ViewAttributeDefImpl)attrDef).getOtherViewDef().getFullName();
            }
            else{
                AssociationDefImpl assocDef=null;
                assocDef = (AssociationDefImpl)attrDef;                    
                ret = ((StructureDef)assocDef.getOtherAssociationEnd().getOwner())
                .getDefFullName();                    
            }
        }
        return ret;
    }
    
    private boolean validateBody(String body) {
        if(body==null){
            return false;
        }
        // Wrapping the body in a method lets it hold statements such as return that would not
        // compile at script level, so only the body itself is judged.
        String function = "def functionName() {\n" + body + "\n}";
        return validateFunction(function);
    }
    
    private boolean validateParamName(String paramName) {
        if(paramName==null){
            return false;
        }
        // A name is valid if it compiles as a parameter: "a b" gives "def functionName(String a
        // b)", which fails.
        String function = "def functionName(String " + paramName + ") {return;}";
        return validateFunction(function);
    }
    
    private boolean validateParamType(String paramType) {
        if(paramType==null){
            return false;
        }
        // A type must compile both as a parameter type and as a return type; the unbound "value"
        // is accepted at compile time because Groovy resolves names dynamically.
        String function = "def functionName(" + paramType + " param1) {return;}";
        String function2 = paramType + " functionName() {return value;}";
        boolean valid1 = validateFunction(function);
        boolean valid2 = validateFunction(function2);
        return (valid1 && valid2);
        
    }
    
    private GroovyValidatorMessage validateReturnTypeMessage(String returnType) {
        // void and def are accepted without compiling because they are not valid parameter types
        // and would fail the second test.
        if (returnType==null || returnType.equals("void") || returnType.equals("def")) {
            return null;
        }

        String function = returnType + " functionName() {return value;}";
        String function2 = "def functionName(" + returnType + " param1) {return;}";
        boolean valid1 = validateFunction(function);
        boolean valid2 = validateFunction(function2);

        if (valid1 && valid2) {
            return null;
        }
       
        // Unlike the other messages, this text is fixed English rather than read from the resource
        // bundle.
        String summary = "Error Parsing Return Type";
        String message = "Error Parsing Return Type - "+returnType+" is not a valid type";

        return new GroovyValidatorMessage(ValidatorMessageLevel.ERROR, message, summary);
    }
    
    private boolean validateMethodName(String methodName) {
        if(methodName==null){
            return false;
        }
        // The name is placed in a void method declaration, so a reserved word or a name with
        // spaces fails compilation.
        String function = "void " + methodName + "() {return;}";
        return validateFunction(function);        
    }
    
    /**
     * Util for validating EITHER a code snippet or a script
     *
     * @return bool false if exception true if not
     */
    private boolean validateFunction(String function){
        // Only CompilationFailedException is caught; any other exception from parse reaches the
        // caller.
        try{
            shell.parse(function);
        }
        catch(CompilationFailedException cfe){
            return false;
        }
        return true;
    }
    
    /**
     * Util for validating EITHER a code snippet or a script
     *
     * @return String with a message if exception was throw null if not
     */
    private String getFailureMessage(String function){
        // Returns null when the text compiles, so callers use it only after validateFunction has
        // already returned false.
        try{
            shell.parse(function);
        }
        catch(CompilationFailedException cfe){
            return getCompilationFailedMessage(cfe);
        }        
        return null;
    }
    
    /**
     * Removes script names and various other noisy Groovy stuff from the error message
     * 
     * @param cfe CompilationFailedException
     * @return a pared down message
     */
    public String getCompilationFailedMessage(CompilationFailedException cfe) {
        // Prefix used for every result; the raw exception message is appended whenever the
        // shortened form cannot be built.
        String resultStr = "Error parsing expression";
        Pattern pat = Pattern.compile("@ line (\\d+), column (\\d+)\\.");
        String failMsg = cfe.getMessage();
        String[] failArray = failMsg.split(":", 4);
        // The shortened form needs a "ScriptN.groovy:" marker and at least four colon-separated
        // pieces. Piece 3 is searched for the position and supplies the message text before it;
        // anything else falls back to the raw message.
        if (failMsg.matches("(?s).*Script\\d+\\.groovy:.*") && failArray.length >= 4) {
            Matcher match = pat.matcher(failArray[3]);
            if (match.find()) {
                String line = match.group(1);
                String column = match.group(2);
                resultStr = resultStr + " on line " + line;
                resultStr = resultStr + " at column " + column;
                resultStr = resultStr + " with a message of: " + failArray[3].substring(0, match.start()).trim();
            } else {
                // Without a line and column marker, piece 1 is used as the line number if it
                // parses as an integer and piece 2 as the message; otherwise the raw message is
                // appended.
                String failLine = failArray[1].trim();
                boolean parseLine = false;
                try {
                    Integer.parseInt(failLine);
                    parseLine = true;
                    resultStr = resultStr + " on line " + failArray[1];
                    resultStr = resultStr + " with a message of: " + failArray[2];
                } catch (NumberFormatException nfe) {
                     resultStr = resultStr + ": " + failMsg;
                }
            }
        } else {
            resultStr = resultStr + ": " + failMsg;
        }
        return resultStr;
    }
  
    /**
     * Returns null for an expression type that is not a key in expressionTypes, including null.
     */
    public final OwnerType getOwnerTypeForExpressionType(String expressionType) {
        return expressionTypes.get(expressionType);
    }
    
}
