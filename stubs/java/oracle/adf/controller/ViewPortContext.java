// Stand-in for ADF Controller's ViewPortContext: the view port (page or region) and the exception
// that its task flow's exception handler is handling.
package oracle.adf.controller;

public class ViewPortContext {
    private Exception exceptionData;

    public Exception getExceptionData() { return exceptionData; }

    public void setExceptionData(Exception exceptionData) { this.exceptionData = exceptionData; }
}
