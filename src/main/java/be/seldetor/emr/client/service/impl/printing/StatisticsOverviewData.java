/*
 * One row of the statistics overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Holds only a title and an author, both text stored as given. An unset one reads back as null.
 */
public class StatisticsOverviewData {

    private String title;
    private String author;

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
}
