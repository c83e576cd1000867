/*
 * One row of the contact overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Holds four strings set one by one; fields that are never set stay null, and values are stored
 * exactly as given.
 */
public class ContactOverviewData {

    private String type;
    private String value;
    /**
     * Dates arrive here as text that is already formatted, since the field is a String.
     */
    private String date;
    private String author;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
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
