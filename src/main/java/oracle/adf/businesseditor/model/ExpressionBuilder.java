package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.ExpressionFieldNodeRowImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * The expression builder's model: the expression under edit, the palette of functions, the Fields
 * tree (the object, then its references and collections), the aggregate tree (the object's
 * references and collections) and the attribute list of the node selected in either tree.
 */
public class ExpressionBuilder {
    public static final String EXPRESSION_VO = "ExpressionBuilderExpression";
    public static final String FUNCTIONS_VO = "ExpressionBuilderFunctions";
    public static final String FIELDS_TREE_VO = "ExpressionBuilderFieldsTree";
    public static final String AGGREGATE_TREE_VO = "ExpressionBuilderAggregateTree";
    public static final String ATTRIBUTE_LIST_VO = "ExpressionBuilderAttributeList";
    public static final String STANDARD_ATTRIBUTE_VO = "StandardObjectAttribute";

    /** The entry of an aggregate's attribute list that stands for the whole row. */
    public static final String ALL_ROWS = "*";

    /**
     * The palette: name, the text inserted, whether it aggregates over a collection. A text with
     * "(...)" is completed in the builder's popups.
     */
    private static final String[][] FUNCTIONS = {
        { "avg", "avg(...)", "true" },
        { "count", "count(...)", "true" },
        { "max", "max(...)", "true" },
        { "min", "min(...)", "true" },
        { "sum", "sum(...)", "true" },
        { "newView", "newView(...)", "false" },
        { "nvl", "nvl( , )", "false" },
        { "today", "today()", "false" }
    };

    private final List<ViewRowImpl> expression = new ArrayList<>();
    private final List<ViewRowImpl> functions = new ArrayList<>();
    private final List<ViewRowImpl> fieldsTree = new ArrayList<>();
    private final List<ViewRowImpl> aggregateTree = new ArrayList<>();
    private final List<ViewRowImpl> attributeList = new ArrayList<>();
    private final List<ViewObjectImpl> viewObjects;
    private final Supplier<Row> attributeDraft;

    /**
     * attributeDraft gives the attribute being added or edited (the standard attribute on the
     * standard-attribute page).
     */
    public ExpressionBuilder(Supplier<Row> attributeDraft) {
        this.attributeDraft = attributeDraft;
        for (String[] function : FUNCTIONS) {
            ViewRowImpl row = new ViewRowImpl();
            row.setAttribute("Name", function[0]);
            row.setAttribute("InsertText", function[1]);
            row.setAttribute("IsAggregate", Boolean.valueOf(function[2]));
            functions.add(row);
        }
        viewObjects = Arrays.asList(new ViewObjectImpl(EXPRESSION_VO, () -> expression),
                                    new ViewObjectImpl(FUNCTIONS_VO, () -> functions, "Name"),
                                    new ViewObjectImpl(FIELDS_TREE_VO, () -> fieldsTree,
                                                       ExpressionFieldNodeRowImpl.ATTRIBUTE_NAME),
                                    new ViewObjectImpl(AGGREGATE_TREE_VO, () -> aggregateTree,
                                                       ExpressionFieldNodeRowImpl.ATTRIBUTE_NAME),
                                    new ViewObjectImpl(ATTRIBUTE_LIST_VO, () -> attributeList, "AttributeName"),
                                    new ViewObjectImpl(STANDARD_ATTRIBUTE_VO, this::standardAttribute) {
                                        @Override
                                        public Row first() { // the attribute as it is now
                                            executeQuery();
                                            return super.first();
                                        }
                                    });
    }

    /**
     * The standard attribute being edited, as a row of its own: a copy of the draft's values.
     */
    private List<ViewRowImpl> standardAttribute() {
        List<ViewRowImpl> rows = new ArrayList<>();
        Row draft = attributeDraft.get();
        if (draft != null) {
            ViewRowImpl row = new ViewRowImpl();
            for (String name : draft.getAttributeNames()) {
                row.setAttribute(name, draft.getAttribute(name));
            }
            rows.add(row);
        }
        return rows;
    }

    public List<ViewObjectImpl> viewObjects() {
        return viewObjects;
    }

    /**
     * Starts the builder on an expression of an object (model, a view definition's full name; null
     * for a global function): the expression row, whether the object is deprecated, and the trees of
     * its fields.
     */
    public void init(String model, String text) {
        ViewRowImpl row = new ViewRowImpl();
        row.setAttribute("Expression", text);
        row.setAttribute("IsDeprecated", model != null && Helper.isObjectDeprecated(model));
        expression.clear();
        expression.add(row);
        ViewDefImpl def = model != null ? ViewDefImpl.findDefObject(Helper.noPersDef(model)) : null;
        fieldsTree.clear();
        aggregateTree.clear();
        if (def != null) {
            fieldsTree.add(ExpressionFieldNodeRowImpl.forObject(def));
            aggregateTree.addAll(ExpressionFieldNodeRowImpl.accessorsOf(def.getFullName()));
        }
        attributeList.clear();
        requery();
    }

    /**
     * Lists the fields of the object a Fields-tree node leads to: its attributes other than
     * references and collections.
     */
    public void refreshForFields(String defFullName) {
        attributeList.clear();
        addAttributes(defFullName);
        requery();
    }

    /**
     * Lists what an aggregate can run over for an aggregate-tree node: for a collection, the whole
     * row ("*") first, then its fields; nothing for a reference.
     */
    public void refreshForAggregate(String defFullName, Integer attributeKind) {
        attributeList.clear();
        if (attributeKind != null && attributeKind.intValue() == ExpressionFieldNodeRowImpl.KIND_COLLECTION) {
            attributeList.add(attributeRow(ALL_ROWS, ALL_ROWS));
            addAttributes(defFullName);
        }
        requery();
    }

    private void addAttributes(String defFullName) {
        ViewDefImpl def = defFullName != null ? ViewDefImpl.findDefObject(defFullName) : null;
        for (AttributeDef attr : def != null ? def.getAttributeDefs() : new AttributeDef[0]) {
            if (ExpressionFieldNodeRowImpl.relatedDefFullName(attr) == null) {
                Object label = attr.getProperty("label");
                attributeList.add(attributeRow(attr.getName(), label != null ? label.toString() : attr.getName()));
            }
        }
    }

    private static ViewRowImpl attributeRow(String name, String label) {
        ViewRowImpl row = new ViewRowImpl();
        row.setAttribute("AttributeName", name);
        row.setAttribute("Label", label);
        return row;
    }

    private void requery() {
        for (ViewObjectImpl vo : viewObjects) {
            if (!vo.getName().equals(FUNCTIONS_VO) && !vo.getName().equals(STANDARD_ATTRIBUTE_VO)) {
                vo.executeQuery();
            }
        }
    }
}
