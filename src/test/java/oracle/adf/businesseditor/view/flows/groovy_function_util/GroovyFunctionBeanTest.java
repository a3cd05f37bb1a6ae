/*
 * Tests the Groovy function editor by sending text commands through Console.execute to a Host and
 * comparing its replies. Replies are message, navigate, script, result and error lines, compared
 * in full or by prefix. Before each test, startApplication builds a new Host, opens ShowObjects
 * and sets the session sandbox name to S1, so every test starts from that state. Each save is
 * confirmed by opening RowFunctionExceptionHandlerBean and reading the iterator rows it prints.
 * One test calls GroovyValidatorUtil directly inside host.request so that the call can reach the
 * open page's parameterTable component.
 */
package oracle.adf.businesseditor.view.flows.groovy_function_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import oracle.adf.businesseditor.view.util.GroovyValidatorUtil;
import oracle.adf.view.rich.component.rich.data.RichTable;

import org.junit.Before;
import org.junit.Test;

/**
 * The Groovy function editor for object functions and global functions, and the function list's
 * error handler, driven through the console host.
 */
public class GroovyFunctionBeanTest {
    /**
     * Replaced in startApplication before each test, and run always talks to whichever Host is
     * current.
     */
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        run("open ShowObjects");
        run("eval #{sessionScope.sboxname = 'S1'}");
    }

    /**
     * Returns the console's reply text, which is empty when a command prints nothing, as the
     * warning dialog's "no" answer below shows.
     */
    private String run(String line) {
        return Console.execute(host, line);
    }

    @Test
    public void objectFunctionWithWarningsIsSavedWhenTheUserSaysYes() {
        // An object function needs viewDefFullName, which ties it to AccountVO, so the saved row
        // later shows up under that view's ViewRowOperationIterator.
        run("open GroovyFunctionBean viewDefFullName=hostapp.model.view.AccountVO functionType=object");
        run("set MethodName bonus");
        run("set ReturnType BigDecimal");
        run("set Expression \"return Revenue * rate\"");
        // CreateInsert adds a parameter row, and the next two set commands fill in that new row.
        run("click CreateInsert");
        run("set ParamName rate");
        run("set ParamType int");
        // The check reports a level-1 warning, not an error, because Revenue is read with no null
        // check.
        assertEquals("message: WARN 1 Fields used without a null check: These fields may be empty; use nvl() or check them for null: Revenue\n",
                     run("click checkSyntax"));
        // With warnings still present, the done listener opens warningPopup by script and stays on
        // the page (navigate null). It also stores the warnings as an HTML list in pageFlowScope.
        assertEquals("script: AdfPage.PAGE.findComponent('warningPopup').show();\nnavigate: null\n",
                     run("click doneButtonListenerAddPage"));
        assertEquals("result: <ul>\n<li>These fields may be empty; use nvl() or check them for null: Revenue</li>\n</ul>\n\n",
                     run("eval #{pageFlowScope.WarningDialogWarnings}"));
        // "No" prints nothing. Only "yes" navigates to Done, and the list then holds a single row
        // for bonus.
        assertEquals("", run("click warningDialogListenerAddPage no"));
        assertEquals("navigate: Done\nnavigate: null\n", run("click warningDialogListenerAddPage yes"));
        assertTrue(run("open RowFunctionExceptionHandlerBean viewDefFullName=hostapp.model.view.AccountVO")
                   .contains("ViewRowOperationIterator: 1 rows\n * MethodName=bonus  ReturnType=BigDecimal  Parameters=int rate"));
    }

    @Test
    public void globalFunctionIsCheckedThenSavedAndEdited() {
        run("open GroovyFunctionBean functionType=global");
        run("set MethodName twice");
        run("set ReturnType int");
        // "return (" is 8 characters long, so the parser fails at column 9, just past the end of
        // the text. Severity 2 is ERROR.
        run("set Expression \"return (\"");
        assertEquals("message: ERROR 2 The function body has an error: Error parsing expression on line 1 at column 9 with a message of: unexpected token:\nnavigate: null\n",
                     run("click doneButtonListenerAddPage"));
        // The action method rejects the same broken body, just as the listener did.
        assertTrue(run("click doneButtonPressAction").startsWith("message: ERROR 2 The function body has an error"));
        // Returning from the expression builder replaces the body with expressionOut.
        run("click onReturnFromExpressionBuilder expressionOut=\"return x * 2\"");
        run("click CreateInsert");
        run("set ParamName x");
        run("set ParamType int");
        assertEquals("message: INFO 0 No errors found: The script is valid.\n", run("click checkSyntax"));
        // The action returns the outcome as a result line, while the listener reports it as
        // navigation.
        assertEquals("result: Done\n", run("click doneButtonPressAction"));
        assertEquals("navigate: Done\nnavigate: null\n", run("click doneButtonListenerAddPage"));

        // Passing methodName opens the saved function for editing, and the edit-page listener
        // saves the change.
        run("open GroovyFunctionBean functionType=global methodName=twice");
        run("set Expression \"return x * 3\"");
        assertEquals("navigate: Done\nnavigate: null\n", run("click doneButtonListenerEditPage"));
        // Still one row after the edit, so the edit replaced the function instead of adding a
        // second one.
        assertTrue(run("open RowFunctionExceptionHandlerBean viewDefFullName=hostapp.model.view.ContactVO")
                   .contains("GlobalFunctionsIterator: 1 rows\n * MethodName=twice  ReturnType=int  Parameters=int x"));
    }

    @Test
    public void blankOrTakenMethodNamesAreRefused() {
        run("open GroovyFunctionBean functionType=global");
        run("set ReturnType void");
        run("set Expression \"println 1\"");
        // With no name and a void return type, the refusal is a plain error with no validation
        // message.
        assertEquals("navigate: null\nerror: The function needs a method name.\n", run("click doneButtonListenerAddPage"));
        run("set ReturnType int");
        // With an int return type, the missing name goes through validation instead and is
        // reported as an invalid name, shown as null.
        assertEquals("message: ERROR 2 The method name is not valid: This is not a valid method name: null\nnavigate: null\n",
                     run("click doneButtonListenerAddPage"));
        run("set ReturnType void");
        run("set MethodName twice");
        // Saves twice so that the next editor's identical name collides.
        run("click doneButtonListenerAddPage");
        run("open GroovyFunctionBean functionType=global");
        run("set MethodName twice");
        run("set ReturnType void");
        run("set Expression \"return 1\"");
        // Returning a value from a void function is caught before the duplicate name.
        assertEquals("message: ERROR 2 The script has a syntax error: A function whose return type is void cannot return a value.\nnavigate: null\n",
                     run("click doneButtonListenerAddPage"));
        run("set Expression \"println 2\"");
        assertEquals("navigate: null\nerror: A function named twice already exists.\n", run("click doneButtonListenerAddPage"));
    }

    @Test
    public void anInvalidReturnTypeIsReportedOnce() {
        run("open GroovyFunctionBean functionType=global");
        // The result's value is the size of the returned message list, and exactly one message is
        // expected.
        Host.Result result = host.request(() -> new GroovyValidatorUtil().validatePageMessages(
            false, "f", "static", "1", (RichTable)host.getPage().components.get("parameterTable")).size());
        assertEquals(1, result.value);
    }

    @Test
    public void theListsErrorHandlerRequeriesAndFallsBackToAMessage() {
        run("open RowFunctionExceptionHandlerBean viewDefFullName=hostapp.model.view.AccountVO");
        // Bogus is not a method of the bean, so the click leaves an exception behind.
        // handleException then reports that exception as ERROR 2 and renders the response.
        run("click Bogus");
        assertEquals("message: ERROR 2 No method Bogus with 0 arguments on RowFunctionExceptionHandlerBean\nrenderResponse\n",
                     run("click handleException"));
    }
}
