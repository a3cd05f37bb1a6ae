/*
 * Faces validator that passes the submitted value to a new GroovyValidatorUtil for checking.
 */
package oracle.adf.businesseditor.view.util;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;

public class GroovyValidator implements Validator {   
    
    public GroovyValidator() {
        
        super();
    } 

    public void validate(FacesContext facesContext, UIComponent uIComponent, 
                         Object object) {
        GroovyValidatorUtil groovyValidatorUtil = new GroovyValidatorUtil();       
        // The component value must be a String or null, because any other type throws
        // ClassCastException at this cast.
        String expr = (String)object;
        groovyValidatorUtil.doValidation(expr); 
    }
    
}
