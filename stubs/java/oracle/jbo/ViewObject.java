// Stand-in for ADF Business Components' ViewObject: a queried collection of rows with a current row.
package oracle.jbo;

public interface ViewObject {
    String getName();

    void executeQuery();

    Row[] getAllRowsInRange();

    Row getCurrentRow();

    void setCurrentRow(Row row);

    Row findByKey(Key key);

    ApplicationModule getApplicationModule();

    void applyViewCriteria(ViewCriteria criteria);

    String getDefFullName();

    String getLabel(LocaleContext locale);

    String getLabelPlural(LocaleContext locale);
}
