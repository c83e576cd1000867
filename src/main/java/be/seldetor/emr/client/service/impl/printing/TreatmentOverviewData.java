/*
 * One row of the treatment overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

public class TreatmentOverviewData {

    private String title;
    private String date;
    private String author;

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
