/*
 * Unchecked exception offering the four standard RuntimeException constructors: none, message,
 * cause, or message with cause. It adds no state of its own.
 */
package be.seldetor.emr.client.service;

public class DummyKeyStoreException extends RuntimeException {

	private static final long serialVersionUID = 7130070369201610639L;

	public DummyKeyStoreException() {
	}

	public DummyKeyStoreException(String message, Throwable cause) {
		super(message, cause);
	}

	public DummyKeyStoreException(String message) {
		super(message);
	}

	public DummyKeyStoreException(Throwable cause) {
		super(cause);
	}
}
