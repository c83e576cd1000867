/*
 * One row of the episode overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Four string fields with plain accessors; values that are never set stay null.
 */
public class EpisodeOverviewData {

    /**
     * The ICPC text is stored as given; nothing checks it against a code list.
     */
    private String icpc;
    private String title;
    private String startDate;
    private String status;

    public String getIcpc() {
        return icpc;
    }

    public void setIcpc(final String icpc) {
        this.icpc = icpc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
