/*
 * One row of the consent overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Mutable bean with only a default constructor; a field that is never set stays null.
 */
public class ConsentOverviewData {

    private String consentType;
    private String title;
    /**
     * The date is a String, so the caller formats it before setting it; this bean does no date
     * handling.
     */
    private String date;
    private String author;

    public String getConsentType() {
        return consentType;
    }

    public void setConsentType(final String consentType) {
        this.consentType = consentType;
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
