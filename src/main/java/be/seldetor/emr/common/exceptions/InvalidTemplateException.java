/*
 * IllegalArgumentException subtype with an optional message; the no-argument constructor leaves
 * both message and cause null.
 */
package be.seldetor.emr.common.exceptions;

public class InvalidTemplateException extends IllegalArgumentException {

    private static final long serialVersionUID = -5118439412695699364L;

    public InvalidTemplateException() {
    }

    public InvalidTemplateException(final String message) {
        super(message);
    }

}
