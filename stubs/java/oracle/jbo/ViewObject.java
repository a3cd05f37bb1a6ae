// Stand-in for ADF Business Components' ViewObject: a queried collection of rows with a current row.
package oracle.jbo;

public interface ViewObject {
    String getName();

    void executeQuery();

    Row[] getAllRowsInRange();

    Row getCurrentRow();

    /** Makes the first row current and returns it; null when there are no rows. */
    Row first();

    void setCurrentRow(Row row);

    Row findByKey(Key key);

    ApplicationModule getApplicationModule();

    void applyViewCriteria(ViewCriteria criteria);

    String getDefFullName();

    String getLabel(LocaleContext locale);

    String getLabelPlural(LocaleContext locale);
}
