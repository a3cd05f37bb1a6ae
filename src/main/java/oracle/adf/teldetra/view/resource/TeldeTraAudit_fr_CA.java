/*
 * Provides the same thirteen positions as the other audit bundles in this package, as a static
 * array of labels and message patterns that getContents returns.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_fr_CA extends ArrayResourceBundle
{
    /**
     * AddAttribute is 0 and each constant is one more than its predecessor, so RemoveAttribute = 6
     * and selects "Supprimer un attribut"; constants and entries must keep the same order.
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
     * Index 12, "Nom : {0}, valeur : {1}"; NameOnlyMessage at 11 carries only {0}, and contents
     * has no trailing comma after this last entry.
     */
    public static final int NameAndValueMessage = NameOnlyMessage + 1;


    public TeldeTraAudit_fr_CA()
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
        "Supprimer un attribut",
        "Propriété modifiée",
        "Modification de l'étiquette d'affichage",
        "Modification obligatoire",
        "Modification pouvant être mise à jour",
        "Nom : {0}",
        "Nom : {0}, valeur : {1}"
    };
}
