// Stand-in for ADF Model's tree binding: the rows of an iterator with the attributes a table shows,
// its node type binding and definition, and the UI hints of the attributes (control type, definition,
// display mode, from the attribute definitions' properties controlType and displayMode).
package oracle.jbo.uicli.binding;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewObject;

public class JUCtrlHierBinding extends DCControlBinding {
    private String[] attributeNames;
    private final JUCtrlHierTypeBinding typeBinding;
    private final JUCtrlHierDef def = new JUCtrlHierDef();

    public JUCtrlHierBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                             String[] attributeNames) {
        super(name, container, iterator);
        this.attributeNames = attributeNames;
        this.typeBinding = new JUCtrlHierTypeBinding(attributeNames, container.getName());
        Map<String, Object> init = new HashMap<>();
        init.put("AttrNames", attributeNames);
        def.init(init);
    }

    /** The attribute names: set ones, else the type binding's. */
    public String[] getAttributeNames() {
        return attributeNames != null ? attributeNames : typeBinding.getAttrNames();
    }

    public void setAttributeNames(String[] attributeNames) { this.attributeNames = attributeNames; }

    public ViewObject getViewObject() { return getIteratorBinding().getViewObject(); }

    public JUCtrlHierTypeBinding[] getTypeBindings() { return new JUCtrlHierTypeBinding[] { typeBinding }; }

    public JUCtrlHierDef getDef() { return def; }

    public Map getHints() {
        Map<String, Map<String, Object>> hints = new HashMap<>();
        for (AttributeDef attr : getIteratorBinding().getAttributeDefs()) {
            Map<String, Object> hint = new HashMap<>();
            Object controlType = attr.getProperty("controlType");
            hint.put("controlType", controlType != null ? Integer.valueOf(controlType.toString()) : null);
            hint.put("attributeDef", attr);
            hint.put("displayMode", attr.getProperty("displayMode"));
            hints.put(attr.getName(), hint);
        }
        return hints;
    }
}
