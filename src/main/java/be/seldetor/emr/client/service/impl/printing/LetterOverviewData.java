/*
 * One row of the letter overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Four string fields with plain accessors; fields that are never set stay null.
 */
public class LetterOverviewData {

    private String date;
    private String subject;
    /**
     * A single string holds both directions: whether it names a sender or a recipient is up to the
     * caller.
     */
    private String toFrom;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public String getToFrom() {
        return toFrom;
    }

    public void setToFrom(final String toFrom) {
        this.toFrom = toFrom;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
