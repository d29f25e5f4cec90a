/*
 * Holds a reason's fixed title and a checked flag that starts false, because the constructor
 * leaves it unset; only setChecked changes it.
 */
package app.gallery;

/** A report reason in the report sheet, and whether the user ticked it. */
public class ReportItem {
    private final String title;
    private boolean checked;

    public ReportItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
