/*
 * Checked exception thrown by FilestoreCore and FilestorePath when a file cannot be read or
 * written or a path cannot be built. The constructors only pass message and cause on to Exception.
 */
package be.seldetor.emr.common.filestore;

/**
 * Exception thrown when data can not be read from or written to the filestore.
 */
public class FilestoreException extends Exception {

	private static final long serialVersionUID = 3113459203161263253L;

	public FilestoreException(String message) {
		super(message);
	}

	public FilestoreException(Throwable cause) {
		super(cause);
	}

	public FilestoreException(String message, Throwable cause) {
		super(message, cause);
	}

}
