/*
 * One row of the risk overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Four text values for one printed row, stored by the setters without change or checks. A field
 * left unset reads back as null.
 */
public class RiskOverviewData {

    private String riskType;
    private String title;
    /**
     * The date is text, so its format is whatever the caller set.
     */
    private String date;
    private String author;

    public String getRiskType() {
        return riskType;
    }

    public void setRiskType(final String riskType) {
        this.riskType = riskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }
}
