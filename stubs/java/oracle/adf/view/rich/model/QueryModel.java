// Stand-in for ADF Faces' QueryModel: the saved searches of a query panel (none in the stand-in).
package oracle.adf.view.rich.model;

public class QueryModel {
}
