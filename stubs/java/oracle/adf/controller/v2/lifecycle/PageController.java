// Stand-in for ADF Controller's PageController: the base of a page's lifecycle controller.
package oracle.adf.controller.v2.lifecycle;

public class PageController {
}
