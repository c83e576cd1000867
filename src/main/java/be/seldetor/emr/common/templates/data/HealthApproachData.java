/*
 * Holds one care approach for a letter template: its title, its date as text and its description.
 */
package be.seldetor.emr.common.templates.data;

public class HealthApproachData {

    private String title;
    private String actionDate;
    private String description;

    /**
     * Leaves every field null, for code that fills the object through the setters.
     */
    public HealthApproachData() {
    }

    /**
     * Fills all three fields at once in the order title, action date, description; the arguments
     * are stored as given, so nulls are kept.
     */
    public HealthApproachData(final String title, final String actionDate, final String description) {
        this.title = title;
        this.actionDate = actionDate;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * The date is text, not a Date, so it is shown as the caller formatted it.
     */
    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(final String actionDate) {
        this.actionDate = actionDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
