/*
 * Subclass of EHealthCommunicationException raised when no therapeutic relationship exists. It
 * carries a break-the-glass flag that only the (message, boolean) constructor can set. Every other
 * constructor leaves the flag false, including the message-only one, which delegates to it.
 */
package be.seldetor.emr.common.exceptions;

public class NoTherapeuticRelationException extends EHealthCommunicationException {

    /**
     * Public identifier string for this error kind; no constructor here passes it to the
     * superclass.
     */
    public final static String CODE = "NO_THERAPEUTIC_RELATIONSHIP";

    private final boolean breakTheGlassDisabled;

    private static final long serialVersionUID = 2717061321916705448L;

    public NoTherapeuticRelationException() {
        this.breakTheGlassDisabled = false;
    }

    public NoTherapeuticRelationException(final String message, final Throwable cause) {
        super(message, cause);
        this.breakTheGlassDisabled = false;
    }

    public NoTherapeuticRelationException(final String message) {
        this(message, false);
    }

    public NoTherapeuticRelationException(final String message, final boolean breakTheGlassDisabled) {
        super(message);
        this.breakTheGlassDisabled = breakTheGlassDisabled;
    }

    public NoTherapeuticRelationException(final Throwable cause) {
        super(cause);
        this.breakTheGlassDisabled = false;
    }

    public boolean isBreakTheGlassDisabled() {
        return breakTheGlassDisabled;
    }

}
