/*
 * Serializable access token that knows its expiry and can render itself as an Authorization header
 * value.
 */
package be.seldetor.commons.core.security;

import java.io.Serializable;
import java.time.Instant;

public interface BearerToken extends Serializable {

	String asString();

	default String asBearerAuthorizationHeader() {
		return String.format("Bearer %s", asString());
	}

	/**
	 * A token still counts as valid at its exact expiry instant; only a strictly later time makes
	 * it expired.
	 */
	default boolean isValid() {
		var expiresOn = expiresOn();
		return !Instant.now().isAfter(expiresOn);
	}

	/**
	 * The instant from which this token is no longer valid.
	 * @return an {@link Instant} representing when this token is expired.
	 */
	Instant expiresOn();
}
