/*
 * Abstract holder of one message text that anyone can read, but only subclasses or the same
 * package can set.
 */
package be.seldetor.emr.common.dto.response;

public abstract class AbstractTarificationMessage {

    protected String message;

    public String getMessage() {
        return message;
    }

    protected void setMessage(final String message) {
        this.message = message;
    }

}
