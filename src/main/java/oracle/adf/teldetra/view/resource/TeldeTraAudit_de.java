/*
 * Maps thirteen int constants onto audit labels and message patterns held in one static array,
 * which getContents returns; a lookup by constant reads the entry at that index.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_de extends ArrayResourceBundle
{

  /**
   * Each constant counts up by one from 0, e.g. DisplayLabelChange = ChangedProperty + 1 = 8,
   * selecting "Änderung des Labels anzeigen".
   */
  public static final int AddAttribute = 0;
  public static final int AddOperation = AddAttribute + 1;
  public static final int AddValidationRule = AddOperation+1;
  public static final int DeleteOperation = AddValidationRule+1;
  public static final int EditAttribute = DeleteOperation+1;
  public static final int NewCustomObject = EditAttribute+1;
  public static final int RemoveAttribute = NewCustomObject+1;
  public static final int ChangedProperty    = RemoveAttribute+1;
  public static final int DisplayLabelChange = ChangedProperty+1;
  public static final int RequiredChange = DisplayLabelChange +1;
  public static final int UpdateableChange = RequiredChange + 1;
  /**
   * Index 11 is the pattern with one placeholder {0}; NameAndValueMessage, index 12, adds {1}, and
   * the trailing comma in contents adds no entry.
   */
  public static final int NameOnlyMessage = UpdateableChange + 1;
  public static final int NameAndValueMessage = NameOnlyMessage + 1;


  public TeldeTraAudit_de()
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
    "Attribut hinzufügen",
    "Vorgang hinzufügen",
    "Validierungsregel hinzufügen",
    "Vorgang löschen",
    "Attribut bearbeiten",
    "Neues benutzerdefiniertes Objekt",
    "Attribut entfernen",
    "Eigenschaft geändert",
    "Änderung des Labels anzeigen",
    "Erforderliche Änderung",
    "Aktualisierbare Änderung",
    "Name: {0}",
    "Name: {0} Wert: {1}",
   };
}
