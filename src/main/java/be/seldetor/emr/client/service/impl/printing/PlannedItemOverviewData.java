/*
 * One row of the planned item overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Holds four pieces of text for one printed row. The setters store them as given, with no
 * formatting or checks, so a date or status comes back exactly as the caller wrote it, and a field
 * never set reads back as null.
 */
public class PlannedItemOverviewData {

    private String type;
    private String title;
    private String plannedDate;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getPlannedDate() {
        return plannedDate;
    }

    public void setPlannedDate(final String plannedDate) {
        this.plannedDate = plannedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
