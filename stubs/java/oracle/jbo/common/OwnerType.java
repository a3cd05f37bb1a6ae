// Stand-in for ADF Business Components' OwnerType: what kind of definition owns a Groovy script.
package oracle.jbo.common;

public enum OwnerType {
    Property, DefaultValue, Expression, GlobalFunction, ObjectFunction, RecalcExpression, Trigger, ValidationRule
}
