/*
 * Caches what the debugger needs about script classes, all keyed by class name: inline source
 * text, a source name for fetching through a WebClient, and a ClassInfo. Mapping a source name
 * drops any inline source for that class. lookupSource prefers fetching by source name and falls
 * back to the inline text when there is no mapping or client, or when the fetch fails or yields
 * null.
 */
package oracle.adfinternal.teldetra.debugger;

import java.io.Serializable;
import java.util.HashMap;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.script.debug.client.WebClient;

/**
 * Keeps script sources, class name to source name mappings and class
 * info for debuggable script classes.
 */
public class OfflineCacheLookup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.teldetra.log.logic.Debugger");

    private HashMap<String, String> cachedScriptSource = new HashMap<String, String>();
    
    private HashMap<String, String> classNameToSourceName = new HashMap<String, String>();

    private HashMap<String, ClassInfo> classInfo = new HashMap<String, ClassInfo>();
    void addSource(String className, String source) 
    {
        cachedScriptSource.put(className, source);
    }
    void mapSourceNameToClass(String className, String sourceName) 
    {
        if (className != null && sourceName != null)
        {
            classNameToSourceName.put(className, sourceName);
            // Once a class can be fetched by name its inline copy is discarded; a later addSource
            // for the same class stores inline text again, which then serves only as the fallback.
            cachedScriptSource.remove(className);
        }
        else
        {
            if (className == null)
               _logger.warning("OfflineCacheLookup", "mapSourceNameToClass", "className is null");
            if (sourceName == null)
               _logger.warning("OfflineCacheLookup", "mapSourceNameToClass", "sourceName is null");
        }
    }
    String lookupSource(WebClient client, String className) 
    {
        String source = null;
        try
        {
            String sourceName = classNameToSourceName.get(className);
            // With no mapping or no client the fetch is skipped and only the inline cache is
            // consulted.
            if (sourceName != null && client != null)
                source = client.fetchSourceByName(sourceName);
        }
        catch (Exception ex)
        {
            // A failed fetch is logged at finest level and then treated like a missing source.
            _logger.finest(ex); 
        }
        // fall back to the locally cached source
        if (source == null)
           source = cachedScriptSource.get(className);    
        return source;
    }
    ClassInfo lookupClassInfo(String className)
    {
        return classInfo.get(className);
    }
    void saveClassInfo(ClassInfo classInfo) 
    {
        // Entries are keyed by the ClassInfo's class name, so saving again for the same class
        // replaces the earlier entry.
        this.classInfo.put(classInfo.getClassName(), classInfo);
    }

}
