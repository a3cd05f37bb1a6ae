/*
 * Renames the page's table binding to a session-unique random name and rebuilds its attribute list
 * from the dynamic data iterator when the region model is prepared. prepareModel checks
 * pageFlowScope for an existing name; if there is none, randomizeTreeBindingName picks a new one,
 * records it in session and pageFlowScope, and renames the binding. The attribute names are then
 * recomputed, and the DynamicData view object is prepared with them. The name stored in
 * pageFlowScope is what TestObjectList reads to find the binding.
 */
package flows.object_test_list;

import flows.utils.TeldeTraRegionController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;

public class TestObjectListRegionController extends TeldeTraRegionController {

  private static final String REBUILD_TREE_CONTROL = "adfm-business-editor.REBUILD_TREE_CONTROL";

  private static final String TREE_BINDING_NAME = "TreeBindingName";
  private static final String DYNAMIC_VO = "DynamicData";
  private static final String DYNAMIC_VO_ITERATOR = "DynamicDataIterator";
  private static final String TREE_BINDING_NAMES_USED = "TreeBindingNamesUsed";

  @Override
  protected void prepareModel() {
    super.prepareModel();
    // The work is skipped once REBUILD_TREE_CONTROL has been set through setRunOnceMapEntry; when
    // pageFlowScope already holds a tree binding name, only that flag is set.
    if (!isRunOnceMapEntrySet(REBUILD_TREE_CONTROL)) {
      String treeBindingName = getTreeBindingName();
      //Let's extract binding container:
      DCBindingContainer bc =
        (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
      if (treeBindingName == null) {
        treeBindingName = randomizeTreeBindingName(bc);
        JUCtrlHierBinding tableBinding =
          (JUCtrlHierBinding)bc.getControlBinding(treeBindingName);
        setTreeBindingAttributeNamesFromDynamicVOIteratorBinding(tableBinding);
      }
      setRunOnceMapEntry(REBUILD_TREE_CONTROL, Boolean.TRUE);
    }
  }


  /**
   * Builds names like DynamicData4213577 from DynamicData plus a rounded random number between 0
   * and 100000000, retrying while the name is already in the session list. It then adds the name
   * to that list so later calls in the same session cannot pick it again; the list only grows.
   */
  private String randomTreeBindingNameUniqueInSession() {

    Map sessionMap =
      FacesContext.getCurrentInstance().getExternalContext().getSessionMap();


    List namesUsedThisSession = (List)sessionMap.get(TREE_BINDING_NAMES_USED);
    if (namesUsedThisSession == null) {
      namesUsedThisSession = new ArrayList();
      sessionMap.put(TREE_BINDING_NAMES_USED, namesUsedThisSession);
    }
    String treeBindingName = null;
    do {
      treeBindingName =
          DYNAMIC_VO + Math.round(Math.random() * 100000000);
    } while (namesUsedThisSession.contains(treeBindingName));

    namesUsedThisSession.add(treeBindingName);

    return treeBindingName;
  }

  /**
   * Session key under which the tree binding name of the current binding
   * container is stored.
   */
  private String keyNameForTreeBindingNameForDynamicBindingContainer() {
    String bcFullName =
      ((DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry()).getFullName();
    return bcFullName + "$" + TREE_BINDING_NAME;
  }

  /**
   * The name is stored in two places: the session entry, keyed by the binding container's full
   * name, lets randomizeTreeBindingName find the renamed binding on a later request, while
   * pageFlowScope is what prepareModel and the page beans read.
   */
  private void rememberTreeBindingNameForDynamicDataBindingContainer(String newName) {
    ADFContext.getCurrent().getSessionScope().put(keyNameForTreeBindingNameForDynamicBindingContainer(),
                                                  newName);
    AdfFacesContext.getCurrentInstance().getPageFlowScope().put(TREE_BINDING_NAME,
                                                                newName);
  }

  private String getTreeBindingNameForDynamicDataBindingContainer() {
    return (String)ADFContext.getCurrent().getSessionScope().get(keyNameForTreeBindingNameForDynamicBindingContainer());
  }


  private String randomizeTreeBindingName(DCBindingContainer bc) {
    //let's see if there is one already:
    String currentTableBindingName = 
        getTreeBindingNameForDynamicDataBindingContainer();
    if ( currentTableBindingName == null ) {
      currentTableBindingName = DYNAMIC_VO;
    }
    
    JUCtrlHierBinding tableBinding = 
        (JUCtrlHierBinding)bc.getControlBinding(currentTableBindingName);
    if (tableBinding == null ) {
      //very odd, let's use default then:
      tableBinding = (JUCtrlHierBinding)bc.getControlBinding(DYNAMIC_VO);
    }
    //now we need generate a random name unique in this instance, for this session:
    String randomTreeBindingName =
        randomTreeBindingNameUniqueInSession();
    
    //let's remember this because later request instance will need to pick up the same name:
    rememberTreeBindingNameForDynamicDataBindingContainer(randomTreeBindingName);
    
    // The binding object itself is renamed, so later lookups have to use the new name, which is
    // why that name is remembered before this step.
    tableBinding.setName(randomTreeBindingName);

    return randomTreeBindingName;
  }

  private void setTreeBindingAttributeNamesFromDynamicVOIteratorBinding(JUCtrlHierBinding tableBinding) {
    //First we have to clean up all variable internal attribute names:
    tableBinding.setAttributeNames(null);
    JUCtrlHierTypeBinding typeToChange =
      tableBinding.getTypeBindings()[0]; // first type binding
    // initialize the bindings and then reinitialize with the updated attribute names.
    HashMap initMap = new HashMap(2);
    String[] attrNames;

    //collect the attribute names from the dynamic data iterator:
    DCBindingContainer bc = tableBinding.getBindingContainer();
    DCIteratorBinding iterBinding =
      bc.findIteratorBinding(DYNAMIC_VO_ITERATOR);
    List< String > attrNameList = new ArrayList< String >();
    AttributeDef[] iterBindingAttrDefs =
      iterBinding.getAttributeDefs();
    byte kind = 0x0;
    // Keeps attributes of kind 0, 1, 3 or 5 whose display hint in the container's locale is
    // Display; every other attribute is left out of the binding's attribute names.
    for (AttributeDef curAttr : iterBindingAttrDefs) {
      kind = curAttr.getAttributeKind();
      //Keep only displayable attributes of the accepted kinds:
      if (( kind != 2) &&
          ( kind != 6) &&
          ( kind != 7) &&
          ((kind == 0) ||
           (kind == 1) ||
           (kind == 3) ||
           (kind == 5))
         && 
        ("Display".equals(curAttr.getUIHelper().getDisplayHint(bc.getLocaleContext()))) ) {
        attrNameList.add(curAttr.getName());
      }
    }
    attrNames = new String[attrNameList.size()];
    attrNames = attrNameList.toArray(attrNames);
    initMap.put("AttrNames", attrNames);
    typeToChange.init(initMap);
    // reset the cached region Name in the typebinding instance
    clearJUHierTypeBindingRegionName(typeToChange);
    initMap.clear();
    initMap.put("AttrNames", attrNames);
    // The type binding and the tree binding definition receive the same AttrNames array, so both
    // describe the same attributes.
    tableBinding.getDef().init(initMap);

    if (attrNames != null) {
      activeSelectedAttributesOnDynamicData(attrNames,
                                            iterBinding.getDataControl().getApplicationModule());
    }

  }

  private String getTreeBindingName() {
    AdfFacesContext adfFacesContext = AdfFacesContext.getCurrentInstance();
    return (String)adfFacesContext.getPageFlowScope().get(TREE_BINDING_NAME);

  }

  /**
   * Searches only the fields declared directly on JUCtrlHierTypeBinding, not those of its
   * superclasses, for one named mRegionName and sets it to null on the given instance. If no such
   * field exists, or access is refused, nothing changes and no error reaches the caller.
   */
  private void clearJUHierTypeBindingRegionName(JUCtrlHierTypeBinding hierTypeBindingToClear) {
    Class c = JUCtrlHierTypeBinding.class;
    Field f = null;
    Field[] fs = c.getDeclaredFields();
    if (fs != null) {
      for (Field fld : fs) {
        if ("mRegionName".equals(fld.getName())) {
          f = fld;
          break;
        }
      }
    }
    if (f != null) {
      f.setAccessible(true);
      try {
        f.set(hierTypeBindingToClear, null);
      } catch (IllegalAccessException e) {
      }
    }
  }

  /**
   * Prepares the DynamicData view object in the application module with just these attribute
   * names, using the locale of the module's session.
   */
  private void activeSelectedAttributesOnDynamicData(String[] voAttrNames, ApplicationModule am  ) {
    am.prepareViewObjects(new String[] { DYNAMIC_VO },
                          new String[][] { voAttrNames },
                          am.getSession().getLocaleContext());
  }

}
