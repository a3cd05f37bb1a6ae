// Stand-in for ADF Business Components' Groovy debug client (WebClient), attached to the debug-server
// stand-in of this JVM (DebugServer). When the debugger first waits for a stop, the application runs
// the loaded script that holds the first breakpoint, once a session: the client walks its statement
// lines in order (blank lines, comments and lone braces are skipped; branches are not followed),
// stops before each breakpoint line, and after a step command before the next statement line. A
// script calls no other script, so it has one stack frame, step into steps like step over, and step
// out runs on like continue. Groovy runs each statement line it passes in one binding shared by the
// session (a declaration assigns its variable there), so the frame's variables are those that the
// lines run so far give; an assignment that Groovy cannot run alone shows its expression's text. The
// answers come at once; a command while the script is not stopped gets no answer
// (TimeoutException).
package oracle.jbo.script.debug.client;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.script.debug.DebugServer;

public class WebClient {
    private static final Pattern ASSIGNMENT =
        Pattern.compile("^(?:(?:def|final|[A-Za-z_][\\w.]*(?:<[^=]*>)?(?:\\[\\])*)\\s+)?([A-Za-z_]\\w*)\\s*=(?!=)\\s*(.+?)\\s*;?$");

    private final PrintStream log;
    private final Set<String> breakpoints = new LinkedHashSet<>();
    private final Map<String, Object> variables = new LinkedHashMap<>();
    private final GroovyShell shell = new GroovyShell(new Binding(variables));
    private boolean connected;
    private DebugServer.Script running;
    private String[] lines;
    private int next;
    private int stoppedLine;
    private boolean finished;

    public WebClient(PrintStream log) {
        this.log = log;
    }

    public void connect() {
        connected = true;
        log.println("debug client: connected");
    }

    public void disconnect() {
        connected = false;
        stoppedLine = 0;
        log.println("debug client: disconnected");
    }

    public void addBreakpoint(String className, int line) { breakpoints.add(className + ":" + line); }

    public void clearBreakpoint(String className, int line) { breakpoints.remove(className + ":" + line); }

    /** next and step (over, into) stop at the next statement line; step up and cont at the next breakpoint. */
    public void executeCommand(String command) {
        if (stoppedLine == 0) {
            throw new TimeoutException("The script is not stopped: no answer to " + command);
        }
        switch (command) {
        case "next":
        case "step":
            resume(true);
            break;
        case "step up":
        case "cont":
            resume(false);
            break;
        default:
            throw new IllegalArgumentException("Unknown debugger command " + command);
        }
    }

    /** The line the script is stopped at; -1 when nothing stopped, -2 when the run ended, -4 when disconnected. */
    public int checkForLocationEvent(int timeout) {
        if (!connected) {
            return -4;
        }
        if (running == null) {
            start();
        }
        if (stoppedLine > 0) {
            return stoppedLine;
        }
        return finished ? -2 : -1;
    }

    public String fetchSourceNameForCurrentFrame() { return stoppedLine > 0 ? running.sourceName : null; }

    public String fetchClassNameForCurrentFrame() { return stoppedLine > 0 ? running.className : null; }

    public String fetchSourceByName(String sourceName) { return DebugServer.findSource(sourceName); }

    public List<WebClientStack> getStack() {
        return stoppedLine > 0 ? Collections.singletonList(new WebClientStack(running, stoppedLine)) :
               Collections.<WebClientStack>emptyList();
    }

    public List<WebClientVariable> getVariables(int frame) {
        List<WebClientVariable> found = new ArrayList<>();
        if (stoppedLine > 0 && frame == 0) {
            for (Map.Entry<String, Object> variable : variables.entrySet()) {
                found.add(new WebClientVariable(variable.getKey(), variable.getValue()));
            }
        }
        return found;
    }

    private void start() {
        for (String breakpoint : breakpoints) {
            DebugServer.Script script = DebugServer.findScript(breakpoint.substring(0, breakpoint.lastIndexOf(':')));
            if (script != null) {
                running = script;
                lines = script.source.split("\r?\n", -1);
                resume(false);
                return;
            }
        }
    }

    /** Runs the line it is stopped at, then the lines after it, up to the next stop or the end. */
    private void resume(boolean step) {
        boolean atStop = stoppedLine > 0;
        stoppedLine = 0;
        for (; next < lines.length; next++) {
            String text = lines[next].trim();
            if (text.isEmpty() || text.startsWith("//") || text.matches("[{}\\s]*")) {
                continue;
            }
            if (!atStop && (step || breakpoints.contains(running.className + ":" + (next + 1)))) {
                stoppedLine = next + 1;
                return;
            }
            atStop = false;
            run(text);
        }
        finished = true;
    }

    private void run(String statement) {
        Matcher assignment = ASSIGNMENT.matcher(statement);
        boolean assigns = assignment.matches();
        try {
            shell.evaluate(assigns ? assignment.group(1) + " = " + assignment.group(2) : statement);
        } catch (Exception | LinkageError notAlone) {
            if (assigns) {
                variables.put(assignment.group(1), assignment.group(2));
            }
        }
    }
}
