// The console that stands in for the browser and the ADF runtime's request cycle: one user step a
// line (open, region, close, set, select, click, show, eval, quit); each line is one request, and
// the console prints what the request did.
package adfhost;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;
import javax.faces.event.MethodExpressionActionListener;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.adf.view.rich.event.PopupFetchEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.RegionNavigationEvent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.binding.AttributeBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;

import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.PollEvent;
import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Logger.getLogger("").setLevel(Level.WARNING);
        Host host = new Host();
        System.out.println("Business editor console: open, region, close, set, select, click, show, eval, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (!line.isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                System.out.print(execute(host, line));
            }
        }
    }

    /** Runs one console line and returns what it prints. */
    public static String execute(Host host, String line) {
        List<String> words = split(line);
        String command = words.remove(0);
        StringBuilder out = new StringBuilder();
        try {
            switch (command) {
            case "open":
            case "region":
                Map<String, Object> input = new LinkedHashMap<>();
                for (String word : words.subList(1, words.size())) {
                    int eq = word.indexOf('=');
                    input.put(word.substring(0, eq), word.substring(eq + 1));
                }
                print(out, command.equals("open") ? host.open(words.get(0), input) : host.openRegion(words.get(0), input));
                for (Object binding : new ArrayList<>(host.getPage().bindings.values())) {
                    if (binding instanceof DCIteratorBinding) {
                        out.append(show(host, ((DCIteratorBinding)binding).getName()));
                    }
                }
                break;
            case "close":
                host.closeRegion();
                out.append("back on ").append(host.getPage().beanName).append('\n');
                break;
            case "set":
                print(out, host.request(() -> {
                    // The field's validator and the update of the attribute binding run together
                    // in one call here, whereas JSF validates in its validation phase and writes
                    // the model only in a later update phase.
                    host.validateField(words.get(0), words.get(1));
                    ((AttributeBinding)host.getPage().bindings.get(words.get(0))).setInputValue(words.get(1));
                    return null;
                }));
                break;
            case "select":
                print(out, host.request(() -> {
                    // The current row is set by key straight on the iterator, with no table,
                    // selection event or listener taking part, unlike a row chosen by a user on an
                    // ADF page.
                    iterator(host, words.get(0)).setCurrentRowWithKey(new Key(new Object[] { words.get(1) }).toStringFormat(true));
                    return null;
                }));
                break;
            case "click":
                print(out, host.request(() -> click(host, words)));
                break;
            case "show":
                out.append(show(host, words.get(0)));
                break;
            case "eval":
                String expression = line.substring(line.indexOf("eval") + 4).trim();
                print(out, host.request(() -> String.valueOf(HostEL.evaluate(expression))));
                break;
            default:
                out.append("unknown command ").append(command).append('\n');
            }
        } catch (Exception e) {
            out.append("failed: ").append(e).append('\n');
        }
        return out.toString();
    }

    private static DCIteratorBinding iterator(Host host, String name) {
        DCIteratorBinding iterator = host.getPage().bindings.findIteratorBinding(name);
        if (iterator == null) {
            throw new IllegalArgumentException("No iterator " + name + " on this page");
        }
        return iterator;
    }

    /** The rows of an iterator, with the columns its tree binding shows; '*' marks the current row. */
    private static String show(Host host, String name) {
        StringBuilder out = new StringBuilder();
        host.request(() -> {
            DCIteratorBinding iterator = iterator(host, name);
            String[] columns = null;
            for (Object binding : host.getPage().bindings.values()) {
                if (binding instanceof JUCtrlHierBinding && ((JUCtrlHierBinding)binding).getIteratorBinding() == iterator) {
                    columns = ((JUCtrlHierBinding)binding).getAttributeNames();
                }
            }
            Row[] rows = iterator.getAllRowsInRange();
            Row current = iterator.getCurrentRow();
            out.append(name).append(": ").append(rows.length).append(" rows\n");
            for (Row row : rows) {
                out.append(row == current ? " * " : "   ");
                for (String column : columns != null ? columns : row.getAttributeNames()) {
                    out.append(column).append('=').append(row.getAttribute(column)).append("  ");
                }
                out.append('\n');
            }
            return null;
        });
        return out.toString();
    }

    /**
     * Calls the bean's method of that name (one that takes as many arguments as given, else more:
     * the runtime's own arguments, such as an event, the FacesContext or a stream, are made up), or
     * else runs the page's operation binding of that name.
     */
    private static Object click(Host host, List<String> words) throws Exception {
        Object bean = host.getPage().bean;
        int dot = words.get(0).indexOf('.');
        if (dot > 0) { // Bean.method: a method of another managed bean of the page
            bean = host.findBean(words.get(0).substring(0, dot));
            words.set(0, words.get(0).substring(dot + 1));
        }
        Method chosen = null;
        for (Method method : bean.getClass().getMethods()) {
            int count = method.getParameterCount();
            boolean query = count == 1 && (method.getParameterTypes()[0] == QueryEvent.class ||
                                           method.getParameterTypes()[0] == SelectionEvent.class);
            if (method.getName().equals(words.get(0)) && (count >= words.size() - 1 || query) &&
                (chosen == null || count == words.size() - 1)) {
                chosen = method;
            }
        }
        if (chosen != null) {
            Class<?>[] types = chosen.getParameterTypes();
            Object[] args = new Object[types.length];
            ByteArrayOutputStream stream = null;
            for (int i = 0; i < types.length; i++) {
                List<String> tail = words.subList(Math.min(i + 1, words.size()), words.size());
                if (OutputStream.class.isAssignableFrom(types[i])) {
                    args[i] = stream = new ByteArrayOutputStream();
                } else {
                    args[i] = argument(host, types[i], tail);
                }
            }
            UIComponent current = null; // the runtime delivers an event with its component current
            for (Object arg : args) {
                current = arg instanceof FacesEvent ? ((FacesEvent)arg).getComponent() : current;
            }
            Object value;
            if (current != null) {
                current.pushComponentToEL(FacesContext.getCurrentInstance(), current);
            }
            try {
                // The method is called directly by reflection with made-up arguments, whereas the
                // ADF runtime reaches a listener or action through an EL method expression while
                // the JSF lifecycle delivers the event.
                value = chosen.invoke(bean, args);
            } finally {
                if (current != null) {
                    current.popComponentFromEL(FacesContext.getCurrentInstance());
                }
            }
            return stream != null ? stream.toString(StandardCharsets.UTF_8) : value;
        }
        OperationBinding operation = host.getPage().bindings.getOperationBinding(words.get(0));
        if (operation != null && words.size() == 1) {
            return operation.execute();
        }
        throw new IllegalArgumentException("No method " + words.get(0) + " with " + (words.size() - 1) +
                                           " arguments on " + bean.getClass().getSimpleName());
    }

    /** The argument the runtime hands a listener or action of that parameter type. */
    private static Object argument(Host host, Class<?> type, List<String> words) {
        String text = words.isEmpty() || words.get(0).equals("null") ? null : words.get(0);
        // Every event built below takes as its source the page's first registered component, or a
        // new popup when the page has none, whereas in JSF an event's source is the component that
        // raised it.
        UIComponent source = host.getPage().components.values().stream().findFirst().orElse(new RichPopup());
        if (type == String.class || type == Object.class) {
            return text;
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == FacesContext.class) {
            return FacesContext.getCurrentInstance();
        } else if (type == SelectionEvent.class) {
            return selection(host, words);
        } else if (type == PopupFetchEvent.class) {
            return new PopupFetchEvent(text != null ? host.getPage().components.get(text) : source);
        } else if (type == PopupCanceledEvent.class) {
            return new PopupCanceledEvent(text != null ? host.getPage().components.get(text) : source);
        } else if (type == ReturnEvent.class && text != null && text.contains("=")) { // name=value ...: return parameters
            return new ReturnEvent(source, null, new LinkedHashMap<Object, Object>(parameters(words)));
        } else if (type == ReturnEvent.class) {
            return new ReturnEvent(source, text);
        } else if (type == DisclosureEvent.class) {
            return new DisclosureEvent(source, Boolean.parseBoolean(text));
        } else if (type == QueryEvent.class) {
            Map<String, Object> criteria = new LinkedHashMap<>();
            for (String word : words) {
                int eq = word.indexOf('=');
                criteria.put(word.substring(0, eq), word.substring(eq + 1));
            }
            return new QueryEvent(source, criteria);
        } else if (type == RegionNavigationEvent.class) {
            RichPopup popup = new RichPopup();
            popup.setId("regionPopup");
            RichRegion region = new RichRegion();
            region.setId("region");
            popup.getChildren().add(region);
            // The event comes from a new region with id region inside a new popup with id
            // regionPopup, not from a region of the page, whereas the ADF runtime raises it from
            // the region that navigated.
            return new RegionNavigationEvent(region, null, text);
        } else if (type == ActionEvent.class) {
            return new ActionEvent(component(host, text, source));
        } else if (type == ValueChangeEvent.class && text != null && text.contains("=")) { // Binding=value: typed in its field
            String binding = text.substring(0, text.indexOf('='));
            UIInput field = new UIInput();
            field.setRendererType(null);
            field.setId(binding);
            field.setValueExpression("value", HostEL.FACTORY.createValueExpression(
                FacesContext.getCurrentInstance().getELContext(), "#{bindings." + binding + ".inputValue}", Object.class));
            return new ValueChangeEvent(field, field.getValue(), text.substring(text.indexOf('=') + 1));
        } else if (type == ValueChangeEvent.class) {
            return new ValueChangeEvent(source, null, text);
        } else if (type == UIComponent.class) {
            return component(host, text, source);
        } else if (type == DialogEvent.class) {
            return new DialogEvent(source, text != null ? DialogEvent.Outcome.valueOf(text) : null);
        } else if (type == PollEvent.class) {
            return new PollEvent(source);
        } else if (type == ClientEvent.class && text != null && text.contains("=")) { // name=value ...: its parameters
            Map<String, Object> parameters = new LinkedHashMap<>();
            for (String word : words) {
                String value = word.substring(word.indexOf('=') + 1);
                parameters.put(word.substring(0, word.indexOf('=')),
                               value.matches("-?[0-9.]+") ? Double.valueOf(value) : value);
            }
            return new ClientEvent(source, parameters);
        } else if (type == ClientEvent.class && host.getPage().components.get(text) != null) { // sent by that field
            return new ClientEvent(host.getPage().components.get(text));
        } else if (type == ClientEvent.class) { // sent by the page's button whose action listener is the bean's text
            RichCommandButton button = new RichCommandButton();
            button.setId(text);
            button.setRendererType(null);
            button.addActionListener(new MethodExpressionActionListener(HostEL.FACTORY.createMethodExpression(
                FacesContext.getCurrentInstance().getELContext(), "#{" + host.getPage().beanName + "." + text + "}",
                null, new Class<?>[] { ActionEvent.class })));
            return new ClientEvent(button);
        }
        throw new IllegalArgumentException("The console cannot give an argument of type " + type.getName());
    }

    /**
     * The user selects a row: the words name the table or tree ("bean.property", or a component id)
     * and the row's key (a tree node's key path with "/" between the keys); the component's selection
     * becomes that row.
     */
    private static SelectionEvent selection(Host host, List<String> words) {
        Object component = words.get(0).contains(".") ? HostEL.evaluate("#{" + words.get(0) + "}")
                                                        : host.getPage().components.get(words.get(0));
        Object key = null;
        RowKeySet selected;
        if (component instanceof RichTree) {
            List<Key> path = new ArrayList<>();
            for (String part : words.get(1).split("/")) {
                path.add(new Key(new Object[] { part }));
            }
            key = path;
            ((RichTree)component).getRowKey(); // shown: its model is built
            selected = ((RichTree)component).getSelectedRowKeys();
        } else {
            key = words.size() > 1 ? new Key(new Object[] { words.get(1) }) : null;
            selected = ((RichTable)component).getSelectedRowKeys();
        }
        RowKeySet old = selected.clone();
        selected.clear();
        if (key != null) {
            selected.add(key);
        }
        return new SelectionEvent((UIComponent)component, old, selected);
    }

    /** The name=value words as a map. */
    private static Map<String, Object> parameters(List<String> words) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        for (String word : words) {
            parameters.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
        }
        return parameters;
    }

    /** The page's component of that id, else the given one. */
    private static UIComponent component(Host host, String id, UIComponent otherwise) {
        UIComponent component = id != null ? host.getPage().components.get(id) : null;
        return component != null ? component : otherwise;
    }

    private static void print(StringBuilder out, Host.Result result) {
        if (result.value != null) {
            out.append("result: ").append(result.value).append('\n');
        }
        for (String message : result.messages) {
            out.append("message: ").append(message).append('\n');
        }
        for (String script : result.scripts) {
            out.append("script: ").append(script).append('\n');
        }
        for (String target : result.partialTargets) {
            out.append("repaint: ").append(target).append('\n');
        }
        if (result.renderResponse) {
            out.append("renderResponse\n");
        }
        for (String navigation : result.navigations) {
            out.append("navigate: ").append(navigation).append('\n');
        }
        for (String event : result.events) {
            out.append("event: ").append(event).append('\n');
        }
        for (String error : result.errors) {
            out.append("error: ").append(error).append('\n');
        }
        if (result.thrown != null) {
            out.append("thrown: ").append(result.thrown).append('\n');
        }
    }

    /** Words separated by blanks; double quotes keep blanks inside a word. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) {
                    words.add(word.toString());
                }
                word.setLength(0);
                any = false;
            } else {
                word.append(c);
                any = true;
            }
        }
        if (any) {
            words.add(word.toString());
        }
        return words;
    }
}
