/*
 * Exception carrying only a message, a more specific kind of EIDException.
 */
package be.seldetor.emr.client.eid;

public class IllegalEIDException extends EIDException {

	private static final long serialVersionUID = -8996302839030718339L;

	public IllegalEIDException(final String message) {
		super(message);
	}

}
