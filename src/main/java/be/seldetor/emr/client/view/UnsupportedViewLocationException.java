/*
 * Unchecked exception for a view location that is not supported. Its constructors only pass the
 * message and cause on to RuntimeException.
 */
package be.seldetor.emr.client.view;

public class UnsupportedViewLocationException extends RuntimeException {

    /**
     * A fixed serial version UID keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = -3085353938650793549L;

	public UnsupportedViewLocationException() {
		super();
	}

	public UnsupportedViewLocationException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedViewLocationException(String message) {
		super(message);
	}

	public UnsupportedViewLocationException(Throwable cause) {
		super(cause);
	}
}
