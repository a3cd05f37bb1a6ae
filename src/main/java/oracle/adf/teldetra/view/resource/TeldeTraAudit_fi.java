/*
 * Serves thirteen audit labels and message patterns from a static array by position, with each int
 * constant giving the index used to read its string.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_fi extends ArrayResourceBundle
{

  /**
   * Starts the count at 0; each following constant adds one, so NewCustomObject is 5 and selects
   * "Uusi räätälöity objekti".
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
   * Index 12 holds the two-placeholder pattern with {0} and {1}; contents ends with a comma that
   * adds no element, so its length stays 13.
   */
  public static final int NameAndValueMessage = NameOnlyMessage + 1;


  public TeldeTraAudit_fi()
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
    "Lisää määrite",
    "Lisää toiminto",
    "Lisää tarkistussääntö",
    "Poistotoiminto",
    "Muokkaa määritettä",
    "Uusi räätälöity objekti",
    "Poista määrite",
    "Muutettu ominaisuus",
    "Näyttöotsikon muutos",
    "Pakollinen muutos",
    "Päivitettävä muutos",
    "Nimi: {0}",
    "Nimi: {0} Arvo: {1}",
   };
}
