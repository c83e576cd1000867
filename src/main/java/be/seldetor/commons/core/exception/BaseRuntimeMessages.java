/*
 * Declares the localized user messages for the base error codes; c10n looks up each method name
 * under the BaseRuntimeException key prefix.
 */
package be.seldetor.commons.core.exception;

import com.github.rodionmoiseev.c10n.C10NKey;

/**
 * Localized user messages for the error codes of {@link BaseRuntimeException}.
 */
@C10NKey("BaseRuntimeException")
public interface BaseRuntimeMessages {

    String serviceError();

    String authenticationError();

    String authorizationError();

    String resourceNotFound();

    String invalidInput();
}
