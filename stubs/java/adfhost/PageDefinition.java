// Part of the console host that stands in for the ADF runtime: builds a page's binding container
// from its page definition (ADF's pageDefinition XML, the file <BeanClass>PageDef.xml beside the bean
// class): iterators, searchRegion, invokeAction, attributeValues, tree, action, methodAction with
// NamedData, list (ListIter: the iterator of its choices), eventBinding and the eventMap. A tree
// binding's nodeDefinition may name the accessor of its child nodes (Accessors), and its Component
// attribute ("bean.property") takes the page's part: the tree or table component that shows it; so
// does an attributeValues' Component attribute: the input or output component whose value it is.
package adfhost;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;
import oracle.adf.model.OperationParameter;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCInvokeMethod;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUEventBinding;
import oracle.jbo.uicli.binding.JUFormBinding;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class PageDefinition {
    private PageDefinition() {
    }

    static String resourceFor(Class<?> beanClass) {
        return beanClass.getName().replace('.', '/') + "PageDef.xml";
    }

    /** The bindings of the bean's page, or an empty container when the page has no definition. */
    static DCBindingContainer load(Class<?> beanClass, BindingContext context) throws Exception {
        String resource = resourceFor(beanClass);
        try (InputStream in = beanClass.getClassLoader().getResourceAsStream(resource)) {
            // With no definition, the container is empty and named after the bean class, instead
            // of raising an error.
            if (in == null) {
                return new JUFormBinding(beanClass.getName() + "PageDef");
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            String pkg = beanClass.getPackage().getName();
            DCBindingContainer bc = new JUFormBinding(pkg + "." + root.getAttribute("id"));
            bc.setControllerClass(root.hasAttribute("ControllerClass") ? root.getAttribute("ControllerClass") : null);
            for (Element e : children(root, "executables")) {
                executable(bc, context, e);
            }
            for (Element e : children(root, "bindings")) {
                binding(bc, context, e);
            }
            for (Element event : children(root, "eventMap")) {
                List<String> consumers = new ArrayList<>();
                for (Node n = event.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        for (Element consumer : elements((Element)n, "consumer")) {
                            consumers.add(consumer.getAttribute("handler"));
                        }
                    }
                }
                bc.getEventMap().put(event.getAttribute("name"), consumers);
            }
            return bc;
        }
    }

    private static void executable(DCBindingContainer bc, BindingContext context, Element e) {
        String id = e.getAttribute("id");
        switch (e.getTagName()) {
        case "iterator":
            DCIteratorBinding iterator = new DCIteratorBinding(id, context.findDataControl(e.getAttribute("DataControl")),
                                                               e.getAttribute("Binds"));
            // This counts the invokeActions declared before this iterator, so its refresh runs
            // only those, and the order of executables in the XML decides which actions come
            // before which iterator.
            int before = bc.getInvokeActions().size();
            iterator.setRefreshBefore(() -> bc.refreshInvokeActions(before));
            bc.put(id, iterator);
            break;
        case "searchRegion":
            // The Binds iterator is found only if it was declared earlier among the executables.
            bc.put(id, new FacesCtrlSearchBinding(id, bc, bc.findIteratorBinding(e.getAttribute("Binds")),
                                                  e.getAttribute("Criteria")));
            break;
        case "invokeAction":
            // Only Binds is read, and any other invokeAction attribute is ignored.
            bc.getInvokeActions().add(e.getAttribute("Binds"));
            break;
        default:
            // Any other executable tag makes the whole load fail.
            throw new IllegalArgumentException("Unknown executable " + e.getTagName());
        }
    }

    private static void binding(DCBindingContainer bc, BindingContext context, Element e) {
        String id = e.getAttribute("id");
        DCIteratorBinding iterator = bc.findIteratorBinding(e.getAttribute("IterBinding"));
        switch (e.getTagName()) {
        case "attributeValues":
            // items(e).get(0) throws IndexOutOfBoundsException when the binding has no Item.
            JUCtrlAttrsBinding attribute = new JUCtrlAttrsBinding(id, bc, iterator, items(e).get(0));
            attribute.setComponent(e.hasAttribute("Component") ? e.getAttribute("Component") : null);
            bc.put(id, attribute);
            if (e.hasAttribute("Validator")) { // the page's JSF validator on the field's input
                bc.getFieldValidators().put(id, e.getAttribute("Validator"));
            }
            break;
        case "list":
            bc.put(id, new JUCtrlListBinding(id, bc, iterator, items(e).get(0), bc.findIteratorBinding(e.getAttribute("ListIter"))));
            break;
        case "tree":
            JUCtrlHierBinding tree = new JUCtrlHierBinding(id, bc, iterator, items(e).toArray(new String[0]));
            // setAccessor is called once for each Accessors element, with only its first Item's
            // Value.
            for (Element accessors : elements(e, "Accessors")) {
                tree.setAccessor(elements(accessors, "Item").get(0).getAttribute("Value"));
            }
            tree.setComponent(e.hasAttribute("Component") ? e.getAttribute("Component") : null);
            bc.put(id, tree);
            break;
        case "action":
            bc.put(id, new JUCtrlActionBinding(id, bc, iterator, e.getAttribute("Action")));
            break;
        case "methodAction":
            List<OperationParameter> params = new ArrayList<>();
            for (Element nd : elements(e, "NamedData")) {
                params.add(new OperationParameter(nd.getAttribute("NDName"), nd.getAttribute("NDType"),
                                                  nd.hasAttribute("NDValue") ? nd.getAttribute("NDValue") : null));
            }
            DCInvokeMethod method = new DCInvokeMethod(e.getAttribute("MethodName"),
                                                       params.toArray(new OperationParameter[0]));
            JUCtrlActionBinding methodAction =
                new JUCtrlActionBinding(id, bc, context.findDataControl(e.getAttribute("DataControl")), method);
            for (Element event : elements(e, "event")) {
                methodAction.getEventNames().add(event.getAttribute("name"));
            }
            bc.put(id, methodAction);
            break;
        case "eventBinding":
            List<String> names = new ArrayList<>();
            for (Element event : elements(e, "event")) {
                names.add(event.getAttribute("name"));
            }
            bc.put(id, new JUEventBinding(id, bc, names));
            break;
        default:
            throw new IllegalArgumentException("Unknown binding " + e.getTagName());
        }
    }

    private static List<String> items(Element e) {
        List<String> names = new ArrayList<>();
        for (Element item : elements(e, "Item")) {
            // getElementsByTagName also finds nested Items, so the ones whose parent is Accessors
            // are dropped here.
            if (!((Element)item.getParentNode()).getTagName().equals("Accessors")) { // a tree node's accessor
                names.add(item.getAttribute("Value"));
            }
        }
        return names;
    }

    /** The child elements of the root's section of that name. */
    private static List<Element> children(Element root, String section) {
        List<Element> found = new ArrayList<>();
        for (Element s : elements(root, section)) {
            for (Node n = s.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    found.add((Element)n);
                }
            }
        }
        return found;
    }

    private static List<Element> elements(Element e, String tag) {
        List<Element> found = new ArrayList<>();
        NodeList list = e.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            found.add((Element)list.item(i));
        }
        return found;
    }
}
