/*
 * Thrown when the person entered for a new or edited user already belongs to another user.
 */
package be.seldetor.emr.common.exceptions;

public class UserAlreadyExistsException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
