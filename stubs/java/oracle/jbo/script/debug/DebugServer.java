// Part of the stand-in for ADF Business Components' Groovy debug server: the scripts the application
// has loaded, each under its class name with its source name, source text and owner, as the debug
// client (WebClient) finds them.
package oracle.jbo.script.debug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DebugServer {
    private static final Map<String, Script> scripts = new ConcurrentHashMap<>();

    /** A loaded script and the definition that owns it. */
    public static final class Script {
        public final String className;
        public final String sourceName;
        public final String source;
        public final String ownerName;
        public final String exprType;
        public final String name;
        public final String attrName;

        Script(String className, String source, String ownerName, String exprType, String name, String attrName) {
            this.className = className;
            this.sourceName = className + ".groovy";
            this.source = source;
            this.ownerName = ownerName;
            this.exprType = exprType;
            this.name = name;
            this.attrName = attrName;
        }
    }

    private DebugServer() {
    }

    /** Loads (or reloads) a script of the application under its class name. */
    public static void loadScript(String className, String source, String ownerName, String exprType, String name,
                                  String attrName) {
        scripts.put(className, new Script(className, source, ownerName, exprType, name, attrName));
    }

    /** The loaded script of that class; null when none is loaded. */
    public static Script findScript(String className) {
        return scripts.get(className);
    }

    /** The source of the loaded script of that source name; null when none. */
    public static String findSource(String sourceName) {
        for (Script script : scripts.values()) {
            if (script.sourceName.equals(sourceName)) {
                return script.source;
            }
        }
        return null;
    }
}
