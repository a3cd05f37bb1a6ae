package oracle.adf.businesseditor.model;

import static oracle.adf.businesseditor.model.BusinessEditorImpl.mdsChange;
import static oracle.adf.businesseditor.model.BusinessEditorImpl.trimmed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import oracle.jbo.AttrValException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * The lookup types of the application with their codes, as the data control shows them: the lookup
 * types, the codes of the lookup type that the draft attribute's choice list uses, and the draft of
 * the lookup type being created in the lookup-type dialog.
 */
public class Lookups {

    public static final String LOOKUP_TYPES = "LookupTypes";

    private final Map<String, ViewRowImpl> types = new LinkedHashMap<>();
    private final Map<String, List<ViewRowImpl>> codes = new LinkedHashMap<>();
    private final List<ViewRowImpl> newType = new ArrayList<>();
    private final List<ViewRowImpl> newCodes = new ArrayList<>();
    private final Supplier<String> listInfo;
    private Key savedCurrency;

    /**
     * @param listInfo the lookup type of the choice list being edited, whose codes PicklistDefaultValue offers
     */
    public Lookups(Supplier<String> listInfo) {
        this.listInfo = listInfo;
    }

    public List<ViewObjectImpl> createViewObjects() {
        return Arrays.asList(new ViewObjectImpl(LOOKUP_TYPES, () -> new ArrayList<>(types.values()), "LookupType"),
                             new ViewObjectImpl("LookupCodes", () -> codes.getOrDefault(listInfo.get(), new ArrayList<>()),
                                                "LookupCode"),
                             new ViewObjectImpl("NewLookupType", () -> newType),
                             new ViewObjectImpl("NewLookupCodes", () -> newCodes) {
                @Override
                public Row createRow() {
                    ViewRowImpl row = new ViewRowImpl();
                    row.setAttribute("Enabled", Boolean.TRUE);
                    newCodes.add(row);
                    return row;
                }
            });
    }

    /**
     * Starts the lookup-type dialog: an empty draft, and the lookup type current before the dialog
     * remembered for restoreRowCurrency.
     */
    public void initNewLookupTypeFlow(ViewObject lookupTypes) {
        Row current = lookupTypes.getCurrentRow();
        savedCurrency = current != null ? current.getKey() : null;
        newType.clear();
        newCodes.clear();
        newType.add(new ViewRowImpl());
    }

    /**
     * Creates the lookup type of the dialog's draft with its codes and makes it the current lookup
     * type; returns its code. Refuses an empty code or meaning and a code in use.
     */
    public String finishNewLookupTypeFlow(ViewObject lookupTypes) {
        if (newType.isEmpty()) {
            throw new JboException("The page was not started.");
        }
        ViewRowImpl draft = newType.get(0);
        String type = trimmed(draft.getAttribute("LookupType"));
        String meaning = trimmed(draft.getAttribute("Meaning"));
        if (type == null || meaning == null) {
            throw new AttrValException("The lookup type needs a code and a meaning.");
        }
        if (types.containsKey(type)) {
            throw new AttrValException("A lookup type " + type + " already exists.");
        }
        ViewRowImpl row = new ViewRowImpl();
        row.setAttribute("LookupType", type);
        row.setAttribute("Meaning", meaning);
        List<ViewRowImpl> typeCodes = new ArrayList<>();
        for (ViewRowImpl code : newCodes) {
            if (trimmed(code.getAttribute("LookupCode")) != null) {
                code.setAttribute("LookupType", type);
                typeCodes.add(code);
            }
        }
        mdsChange(() -> {
            types.put(type, row);
            codes.put(type, typeCodes);
            lookupTypes.executeQuery();
            lookupTypes.setCurrentRow(lookupTypes.findByKey(new Key(new Object[] { type })));
        });
        return type;
    }

    /**
     * Makes the lookup type that was current before the lookup-type dialog current again.
     */
    public void restoreRowCurrency(ViewObject lookupTypes) {
        lookupTypes.executeQuery();
        Row row = savedCurrency != null ? lookupTypes.findByKey(savedCurrency) : null;
        if (row != null) {
            lookupTypes.setCurrentRow(row);
        }
    }
}
