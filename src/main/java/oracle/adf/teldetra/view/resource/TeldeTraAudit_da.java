/*
 * Provides thirteen audit labels and message patterns through getContents, looked up by position
 * using the int constants declared here.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_da extends ArrayResourceBundle
{

  /**
   * AddAttribute is 0 and every following constant is one higher, so RemoveAttribute is 6 and
   * ChangedProperty 7; the constants and the contents array must be kept in the same order.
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
   * Equals 12 and picks "Navn: {0} Værdi: {1}"; the comma after that last entry adds no element.
   */
  public static final int NameAndValueMessage = NameOnlyMessage + 1;


  public TeldeTraAudit_da()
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
    "Tilføj attribut",
    "Tilføj handling",
    "Tilføj valideringsregel",
    "Slet handling",
    "Redigér attribut",
    "Nyt tilpasset objekt",
    "Fjern attribut",
    "Ændret egenskab",
    "Vis labelændring",
    "Nødvendig ændring",
    "Ændring, der kan opdateres",
    "Navn: {0}",
    "Navn: {0} Værdi: {1}",
   };
}
