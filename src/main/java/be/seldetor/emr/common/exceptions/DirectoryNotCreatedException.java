/*
 * Unchecked exception that takes a message and, optionally, the underlying cause; it keeps no
 * fields of its own, so callers need no throws clause.
 */
package be.seldetor.emr.common.exceptions;

/**
 * A [directory not created] exception. Thrown when a directory that does not exist cannot be created.
 */
public class DirectoryNotCreatedException extends RuntimeException {

    private static final long serialVersionUID = 1744911118317695343L;

    public DirectoryNotCreatedException(final String message) {
        super(message);
    }

    public DirectoryNotCreatedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
