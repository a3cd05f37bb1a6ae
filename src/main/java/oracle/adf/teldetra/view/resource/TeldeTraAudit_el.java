/*
 * Holds the audit labels and message patterns as a fixed array of thirteen strings, with an int
 * constant naming each index; getContents returns the same array object on each call.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_el extends ArrayResourceBundle
{

  /**
   * Values run 0 to 12 by adding one per constant, so EditAttribute is 4 and selects "Επεξεργασία
   * παραμέτρου"; reordering either side breaks the pairing.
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
  public static final int NameOnlyMessage = UpdateableChange + 1;
  /**
   * Index 12, the last pattern, with placeholders {0} and {1}; the comma after it in contents does
   * not add an element.
   */
  public static final int NameAndValueMessage = NameOnlyMessage + 1;


  public TeldeTraAudit_el()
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
    "Προσθήκη χαρακτηριστικού",
    "Προσθήκη λειτουργίας",
    "Προσθήκη κανόνα επικύρωσης",
    "Διαγραφή λειτουργίας",
    "Επεξεργασία παραμέτρου",
    "Νέο προσαρμοσμένο αντικείμενο",
    "Κατάργηση παραμέτρου",
    "Έγινε αλλαγή ιδιότητας",
    "Εμφάνιση αλλαγής ετικέτας",
    "Απαιτούμενη αλλαγή",
    "Αλλαγή με δυνατότητα ενημέρωσης",
    "Όνομα: {0}",
    "Όνομα: {0} Τιμή: {1}",
   };
}
