package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionRowImpl;
import oracle.adf.share.ADFContext;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * The business editor's application module, the data control TeldeTraDataControl: the object
 * catalogue and the operations the editor's pages run on the definitions.
 */
public class BusinessEditorImpl extends ApplicationModuleImpl {

    /**
     * Session keys of the object-list filters, as the object list writes them.
     */
    public static final String OBJECT_TYPE_FILTER = "adfmTeldeTraObjectTypeFilter";
    public static final String OBJECT_STATE_FILTER = "adfmTeldeTraObjectStateFilter";

    public BusinessEditorImpl() {
        addViewObject(new ViewObjectImpl("ObjectList", this::queryObjectList,
                                         PublishedViewObjectDefinitionRowImpl.SC_FULL_NAME));
    }

    /**
     * The catalogue rows that the session's type filter (ALL, CHILD, CUSTOM, STANDARD; none is all)
     * and state filter (ALL, ACTIVE, DEPRECATED; none is active only) let through, by label.
     */
    private List<PublishedViewObjectDefinitionRowImpl> queryObjectList() {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        String type = upper(session.get(OBJECT_TYPE_FILTER), "ALL");
        String state = upper(session.get(OBJECT_STATE_FILTER), "ACTIVE");
        List<PublishedViewObjectDefinitionRowImpl> rows = new ArrayList<>();
        for (ViewDefImpl def : ViewDefImpl.getDefObjects()) {
            PublishedViewObjectDefinitionRowImpl row = catalogueRow(def);
            boolean custom = Boolean.TRUE.equals(row.getAttribute(PublishedViewObjectDefinitionRowImpl.IS_CUSTOM));
            boolean child = Boolean.TRUE.equals(row.getAttribute(PublishedViewObjectDefinitionRowImpl.IS_CHILD));
            boolean deprecated = row.getExtIsDeprecated();
            boolean typeMatches = type.equals("ALL") || (type.equals("CUSTOM") && custom) ||
                                  (type.equals("STANDARD") && !custom) || (type.equals("CHILD") && child);
            boolean stateMatches = state.equals("ALL") || (state.equals("DEPRECATED") == deprecated);
            if (typeMatches && stateMatches) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(r -> (String)r.getAttribute(PublishedViewObjectDefinitionRowImpl.DISPLAY_NAME)));
        return rows;
    }

    private static PublishedViewObjectDefinitionRowImpl catalogueRow(ViewDefImpl def) {
        PublishedViewObjectDefinitionRowImpl row = new PublishedViewObjectDefinitionRowImpl();
        boolean deprecated = Helper.isObjectDeprecated(def.getFullName());
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.SC_FULL_NAME, def.getFullName());
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.NAME, def.getName());
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.DISPLAY_NAME, Helper.getViewDefLabel(def));
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.IS_CUSTOM, Boolean.parseBoolean(String.valueOf(def.getProperty("custom"))));
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.IS_CHILD, Boolean.parseBoolean(String.valueOf(def.getProperty("child"))));
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.EXT_IS_DEPRECATED, deprecated);
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.EXT_MEETS_REQUIREMENTS_FOR_EDITING,
                         !deprecated && !"false".equals(def.getProperty("editable")));
        return row;
    }

    private static String upper(Object filter, String defaultValue) {
        return filter != null && !filter.toString().trim().isEmpty() ? filter.toString().trim().toUpperCase() :
               defaultValue;
    }
}
