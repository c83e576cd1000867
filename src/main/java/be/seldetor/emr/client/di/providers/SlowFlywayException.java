/*
 * Unchecked FlywayException subtype whose three constructors pass an optional message and cause
 * straight through to FlywayException.
 */
package be.seldetor.emr.client.di.providers;

import org.flywaydb.core.api.FlywayException;

public class SlowFlywayException extends FlywayException {

    private static final long serialVersionUID = -241005072869523941L;

    public SlowFlywayException() {
    }

    public SlowFlywayException(String message, Throwable cause) {
        super(message, cause);
    }

    public SlowFlywayException(String message) {
        super(message);
    }
}
