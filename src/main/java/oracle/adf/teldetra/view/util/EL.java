package oracle.adf.teldetra.view.util;

/**
 * The EL helper under the product's other name; all of it is inherited.
 */
public class EL extends oracle.adf.businesseditor.view.util.EL {
}
