// Part of the console host that stands in for the ADF runtime: resolves the EL names of a page
// (requestScope, sessionScope, viewScope, pageFlowScope, applicationScope, bindings, facesContext, the
// managed beans of faces-config.xml, created on first use in their scope, and scoped attributes).
package adfhost;

import java.beans.FeatureDescriptor;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;

class HostELResolver extends ELResolver {
    private final Host host;

    HostELResolver(Host host) {
        this.host = host;
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        if (!(property instanceof String)) {
            return null;
        }
        String name = (String)property;
        ADFContext adf = ADFContext.getCurrent();
        if (base == null) {
            Object value = topLevel(adf, name);
            if (value != null) {
                context.setPropertyResolved(true);
            }
            return value;
        }
        if (base instanceof Map && !((Map)base).containsKey(name)) {
            String scope = base == adf.getViewScope() ? "view" : base == host.pageFlowScope() ? "pageFlow" : null;
            if (scope != null && host.isManagedBean(name, scope)) {
                context.setPropertyResolved(true);
                return host.findBean(name);
            }
        }
        return null;
    }

    private Object topLevel(ADFContext adf, String name) {
        switch (name) {
        case "requestScope":
            return adf.getRequestScope();
        case "sessionScope":
            return adf.getSessionScope();
        case "viewScope":
            return adf.getViewScope();
        case "pageFlowScope":
            return adf.getPageFlowScope();
        case "applicationScope":
            return adf.getApplicationScope();
        case "bindings":
            return BindingContext.getCurrent().getCurrentBindingsEntry();
        case "facesContext":
            return FacesContext.getCurrentInstance();
        default:
            Object bean = host.findBean(name);
            return bean != null ? bean : scopedAttribute(adf, name);
        }
    }

    /** An attribute of that name in the request, view, session or application scope, as JSF looks it up. */
    private static Object scopedAttribute(ADFContext adf, String name) {
        for (Map<String, Object> scope : Arrays.asList(adf.getRequestScope(), adf.getViewScope(), adf.getSessionScope(),
                                                      adf.getApplicationScope())) {
            if (scope != null && scope.get(name) != null) {
                return scope.get(name);
            }
        }
        return null;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        return null;
    }

    /**
     * The body is empty and never marks the property resolved, whereas JSF's implicit-object
     * resolver throws PropertyNotWritableException on a write to a name such as requestScope.
     */
    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
    }

    /**
     * This is always false, while JSF reports its implicit objects as read-only.
     */
    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return null;
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        return base == null ? String.class : null;
    }
}
