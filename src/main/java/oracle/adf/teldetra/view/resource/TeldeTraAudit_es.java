/*
 * Keeps thirteen audit labels and message patterns in one array whose positions are named by the
 * int constants, returned whole by getContents.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_es extends ArrayResourceBundle
{

  /**
   * Counting from 0 in steps of one gives DeleteOperation = 3, which selects "Operación de
   * Supresión"; a label added here must also be inserted at that position in contents.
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
   * Value 12, the "Nombre: {0} Valor: {1}" pattern; the trailing comma after it adds no array
   * element.
   */
  public static final int NameAndValueMessage = NameOnlyMessage + 1;


  public TeldeTraAudit_es()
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
    "Agregar Atributo",
    "Agregar Operación",
    "Agregar Regla de Validación",
    "Operación de Supresión",
    "Editar Atributo",
    "Nuevo Objeto Personalizado",
    "Eliminar Atributo" ,
    "Propiedad Cambiada",
    "Cambio de Etiqueta Mostrada",
    "Cambio Necesario",
    "Cambio Actualizable",
    "Nombre: {0}",
    "Nombre: {0} Valor: {1}",
   };
}
