// Part of the console host that stands in for the ADF runtime: Trinidad's RequestContext of one
// request, with its page-flow scope (the host's) and a dialog service that remembers the launch
// source; the rendering, skinning, upload and dialog features a console does not have are absent.
package adfhost;

import java.awt.Color;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.share.ADFContext;

import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.config.RegionManager;
import org.apache.myfaces.trinidad.context.AccessibilityProfile;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.DialogService;
import org.apache.myfaces.trinidad.context.PageFlowScopeProvider;
import org.apache.myfaces.trinidad.context.PageResolver;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.webapp.UploadedFileProcessor;

class HostRequestContext extends RequestContext {
    private final DialogService dialogService = new DialogService() {
        public void pushView(UIViewRoot root) { throw new UnsupportedOperationException("pushView"); }
        public void popView(boolean navigate) { throw new UnsupportedOperationException("popView"); }
        public UIViewRoot peekView() { return null; }
        public ReturnEvent getReturnEvent(UIComponent source) { return null; }
        public void launchDialog(UIViewRoot root, Map<String, Object> parameters, UIComponent source,
                                 boolean useWindow, Map<String, Object> properties) {
            throw new UnsupportedOperationException("launchDialog");
        }
        // This ignores its arguments and returns false, so nothing is handed back to a dialog's
        // launch source, including through returnFromDialog below.
        public boolean returnFromDialog(Object value, Map<Object, Object> parameters) { return false; }
        public void queueLaunchEvent(UIViewRoot root) { throw new UnsupportedOperationException("queueLaunchEvent"); }
        public void queueReturnEvent(Object value, Map<Object, Object> parameters) {
            throw new UnsupportedOperationException("queueReturnEvent");
        }
    };

    public Map<String, Object> getPageFlowScope() { return ADFContext.getCurrent().getPageFlowScope(); }
    public Map<String, Object> getViewMap() { return ADFContext.getCurrent().getViewScope(); }
    /**
     * The create flag is ignored.
     */
    public Map<String, Object> getViewMap(boolean create) { return getViewMap(); }
    public void returnFromDialog(Object value, Map<Object, Object> parameters) {
        dialogService.returnFromDialog(value, parameters);
    }
    public DialogService getDialogService() { return dialogService; }
    public void launchDialog(UIViewRoot root, Map<String, Object> parameters, UIComponent source, boolean useWindow,
                             Map<String, Object> properties) {
        dialogService.launchDialog(root, parameters, source, useWindow, properties);
    }
    /**
     * These are fixed to true for every request, whereas Trinidad reports whether the request
     * actually is a postback or a partial request.
     */
    public boolean isPostback() { return true; }
    public boolean isPartialRequest(FacesContext context) { return true; }
    public boolean isDebugOutput() { return false; }
    public boolean isClientValidationDisabled() { return true; }
    public String getOutputMode() { return null; }
    public String getSkinFamily() { return null; }
    public boolean isInternalViewRequest(FacesContext context) { return false; }
    public Accessibility getAccessibilityMode() { return Accessibility.DEFAULT; }
    public AccessibilityProfile getAccessibilityProfile() { return AccessibilityProfile.getDefaultInstance(); }
    public ClientValidation getClientValidation() { return ClientValidation.DISABLED; }
    public boolean isAnimationEnabled() { return false; }
    public boolean isRightToLeft() { return false; }
    public Locale getFormattingLocale() { return ADFContext.getCurrent().getLocale(); }
    /**
     * The separators are fixed, whatever locale getFormattingLocale returns.
     */
    public char getNumberGroupingSeparator() { return ','; }
    public char getDecimalSeparator() { return '.'; }
    public String getCurrencyCode() { return null; }
    public int getTwoDigitYearStart() { return 1950; }
    public String getOracleHelpServletUrl() { return null; }
    public Map<String, Object> getHelpTopic() { return Collections.emptyMap(); }
    public Map<String, Object> getHelpSystem() { return Collections.emptyMap(); }
    public TimeZone getTimeZone() { return TimeZone.getDefault(); }
    public ChangeManager getChangeManager() { return null; }
    public PageFlowScopeProvider getPageFlowScopeProvider() { return null; }
    public PageResolver getPageResolver() { return null; }
    public RegionManager getRegionManager() { return null; }
    public void addPartialTarget(UIComponent target) {
        oracle.adf.view.rich.context.AdfFacesContext.getCurrentInstance().addPartialTarget(target);
    }
    /**
     * These bodies are empty: only addPartialTarget above passes a target on, to ADF Faces, while
     * targets by id and trigger listeners are dropped and getPartialTargets is always empty.
     */
    public void addPartialTargets(UIComponent from, String... targets) { }
    public Set<UIComponent> getPartialTargets(UIComponent from) { return Collections.emptySet(); }
    public void addPartialTriggerListeners(UIComponent listener, String[] triggers) { }
    public void partialUpdateNotify(UIComponent updated) { }
    public UploadedFileProcessor getUploadedFileProcessor() { return null; }
    public Long getUploadedFileMaxMemory() { return null; }
    public Long getUploadedFileMaxDiskSpace() { return null; }
    public String getUploadedFileTempDir() { return null; }
    public Map<String, List<Color>> getColorPalette() { return Collections.emptyMap(); }
    public Map<Object, Map<Object, String>> getFormatter() { return Collections.emptyMap(); }
    public Agent getAgent() { return null; }
    public Object saveComponent(UIComponent component) { throw new UnsupportedOperationException("saveComponent"); }
    public UIComponent restoreComponent(Object state) { throw new UnsupportedOperationException("restoreComponent"); }
}
