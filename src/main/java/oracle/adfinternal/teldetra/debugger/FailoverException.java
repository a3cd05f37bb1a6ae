/*
 * A checked exception with no fields or message of its own.
 */
package oracle.adfinternal.teldetra.debugger;

public class FailoverException extends Exception 
{
    private static final long serialVersionUID = 5423445870241421853L;
}
