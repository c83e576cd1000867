/*
 * One row of the medication template overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Three strings with plain accessors; fields that are never set stay null.
 */
public class MedicationTemplateOverviewData {

    private String title;
    /**
     * The type is a free string, not an enum.
     */
    private String type;
    private String author;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }
}
