/*
 * One row of the letter template overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Three strings with plain accessors; unset fields stay null.
 */
public class LetterTemplateOverviewData {

    private String title;
    private String author;
    /**
     * The date is text that the caller has already formatted.
     */
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }
}
