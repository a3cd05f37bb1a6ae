/*
 * Supplies thirteen audit labels and message patterns from a static array, where each int constant
 * is the index of its string, and getContents returns that array without copying it.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_fr extends ArrayResourceBundle
{
    /**
     * Zero-based: each constant adds one to the one before, so RequiredChange = DisplayLabelChange
     * + 1 = 9 and selects "Modification obligatoire"; a new constant needs a string at the same
     * index.
     */
    public static final int AddAttribute = 0;

    public static final int AddOperation = AddAttribute + 1;

    public static final int AddValidationRule = AddOperation + 1;

    public static final int DeleteOperation = AddValidationRule + 1;

    public static final int EditAttribute = DeleteOperation + 1;

    public static final int NewCustomObject = EditAttribute + 1;

    public static final int RemoveAttribute = NewCustomObject + 1;

    public static final int ChangedProperty = RemoveAttribute + 1;

    public static final int DisplayLabelChange = ChangedProperty + 1;

    public static final int RequiredChange = DisplayLabelChange + 1;

    public static final int UpdateableChange = RequiredChange + 1;

    public static final int NameOnlyMessage = UpdateableChange + 1;

    /**
     * Resolves to 12, the last of the thirteen entries, "Nom : {0}, valeur : {1}", the only
     * pattern with two placeholders.
     */
    public static final int NameAndValueMessage = NameOnlyMessage + 1;


    public TeldeTraAudit_fr()
    {
    }

    protected Object[] getContents()
    {
        return contents;
    }

     //
     // The messages are stored in indexable order.
     //
    private static final Object[] contents =
     {
        "Ajouter un attribut",
        "Ajouter une opération",
        "Ajouter une règle de validation",
        "Opération de suppression",
        "Modifier un attribut",
        "Nouvel objet personnalisé",
        "Enlever un attribut",
        "Propriété modifiée",
        "Modification du libellé d'affichage",
        "Modification obligatoire",
        "Modification pouvant être mise à jour",
        "Nom : {0}",
        "Nom : {0}, valeur : {1}"
     };
}
