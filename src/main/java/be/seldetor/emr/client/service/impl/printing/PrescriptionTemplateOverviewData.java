/*
 * One row of the prescription template overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

public class PrescriptionTemplateOverviewData {

    private String title;
    private String author;
    private String source;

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

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }
}
