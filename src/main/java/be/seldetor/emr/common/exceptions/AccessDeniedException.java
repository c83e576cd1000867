/*
 * Unchecked exception extending UnsupportedOperationException, so handlers for that type also
 * catch it; both constructors pass their arguments straight through.
 */
package be.seldetor.emr.common.exceptions;

@SuppressWarnings("serial")
public class AccessDeniedException extends UnsupportedOperationException {

	private static final long serialVersionUID = -8996302839030718339L;

	public AccessDeniedException() {
		super();
	}

	/**
	 * @param message
	 */
	public AccessDeniedException(String message) {
		super(message);
	}

}
