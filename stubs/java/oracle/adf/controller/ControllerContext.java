// Stand-in for ADF Controller's ControllerContext: the current view port, and the URL that starts a
// task flow.
package oracle.adf.controller;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

/**
 * Unlike ADF, which gives each request its own controller context, this stub keeps one instance
 * for the whole JVM, so every request shares one view port and its exception data.
 */
public class ControllerContext {
    private static final ControllerContext INSTANCE = new ControllerContext();
    private final ViewPortContext currentViewPort = new ViewPortContext();

    public static ControllerContext getInstance() { return INSTANCE; }

    public ViewPortContext getCurrentViewPort() { return currentViewPort; }

    public String getTaskFlowURL(boolean includeState, TaskFlowId id, Map<String, Object> params) {
        ServletContext servletContext = (ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext();
        StringBuilder url = new StringBuilder(servletContext.getContextPath())
            .append("/faces/adf.task-flow?adf.tfId=").append(encode(id.getLocalTaskFlowId()))
            .append("&adf.tfDoc=").append(encode(id.getDocumentName()));
        for (Map.Entry<String, Object> param : new TreeMap<>(params).entrySet()) {
            url.append('&').append(encode(param.getKey())).append('=').append(encode(String.valueOf(param.getValue())));
        }
        return url.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
