/*
 * Supplies the thirteen audit action labels and name/value message patterns as one array, where
 * each int constant below is the position of its string; getContents returns that array.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_cs extends ArrayResourceBundle
{

  /**
   * Numbering starts at 0 and each constant adds one to the previous, so a new label must go into
   * contents at the matching position or every later lookup shifts.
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
   * Resolves to 12, the last entry, the pattern with both {0} and {1}; the trailing comma after it
   * in contents adds no extra element.
   */
  public static final int NameAndValueMessage = NameOnlyMessage + 1;


  public TeldeTraAudit_cs()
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
    "Přidat atribut",
    "Přidat operaci",
    "Přidat pravidlo ověření",
    "Odstranit operaci",
    "Upravit atribut",
    "Nový vlastní objekt",
    "Odebrat atribut",
    "Změněná vlastnost",
    "Zobrazit změnu popisku",
    "Povinná změna",
    "Aktualizovatelná změna",
    "Název: {0}",
    "Název: {0} Hodnota: {1}",
   };
}
