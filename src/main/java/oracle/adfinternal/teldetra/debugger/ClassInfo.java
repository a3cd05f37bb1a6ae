/*
 * Holds the descriptive fields of one debuggable script class, keyed by its class name. The
 * constructor rejects a null class name, owner name or type, stores a null name or attribute name
 * as an empty string, and replaces the raw type with a localized label. Equality and hashing use
 * only the class name, so two instances for the same class count as equal in hash-based
 * collections even when their other fields differ.
 */
package oracle.adfinternal.teldetra.debugger;

import java.io.Serializable;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.common.OwnerType;

/**
 * Class keeps the info associated with debuggable Business Logic script
 * classes
 *
 */

class ClassInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  
  private String ownerName;
  private String attrName;
  private String name;
  private String type;
  private String className;
  
  ClassInfo(String className,String ownerName, String type,String  name, String attrName)
  {
    if (className == null)
      throw new NullPointerException("className is null");
    this.className = className;
    if (ownerName == null)
      throw new NullPointerException("ownerName is null");
    this.ownerName = ownerName;

    if (type == null)
      throw new NullPointerException("type is null");
    // The raw type string is not kept; getType returns the localized label built here.
    this.type = localizeType(type);
    if (name == null)
      this.name = "";
    else 
      this.name = name;
    if (attrName == null)
      this.attrName = "";
    else 
      this.attrName = attrName;
  }
  
  String getOwnerName()
  {
    return ownerName;
  }

  String getAttrName()
  {
    return attrName;
  }

  String getName()
  {
    return name;
  }
 
  String getType()
  {
    return type;
  }

  String getClassName()
  {
    return className;
  }
  public boolean equals(Object obj)
  {
    if (obj instanceof ClassInfo && obj != null)
    {
        ClassInfo compare = (ClassInfo)obj;
        // Only className is compared; owner, type, name and attribute name play no part in
        // equality.
        return  compare.className.equals(className);
    }
    return false;
  }

  public int hashCode()
  {
    int hash = 1;
    // This stays consistent with equals because the hash comes from className alone, giving 13 +
    // className.hashCode().
    hash = hash*13 + className.hashCode();
    return hash;
  }
  
  /**
   * Resolves the type to an OwnerType constant by exact enum-name match, then to a label in the
   * view controller resource bundle under "debugUI.ownerType." followed by that constant's name.
   */
  private String localizeType(
        String type)
  {
      OwnerType otype;
      try
      {
        otype = OwnerType.valueOf(type);
      }
      catch (Exception e)
      {
        // A type that names no OwnerType constant makes valueOf throw, and the result is the
        // "unknown" label rather than an exception.
        return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.unknown");
      }
      switch (otype)
      {
        case DefaultValue:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.DefaultValue");
        case Expression:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.Expression");
        case GlobalFunction:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.GlobalFunction");
        case ObjectFunction:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.ObjectFunction");
        case RecalcExpression:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.RecalcExpression");
        case Trigger:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.Trigger");
        case ValidationRule:
              return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.ValidationRule");      
      }
      // Reached for any OwnerType constant that the switch does not list.
      return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle","debugUI.ownerType.unknown");
  }
}
