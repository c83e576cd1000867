package be.seldetor.commons.core.security;

import java.time.Instant;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * BearerToken that holds no token of its own: each call reads the current thread's SecurityContext
 * and forwards to the BearerToken found as credentials.
 */
public final class DelegatingBearerToken implements BearerToken {

	@Override
	public String asString() {
		return getBearerToken().asString();
	}

	private BearerToken getBearerToken() {
		SecurityContext context = SecurityContextHolder.getContext();
		Authentication authentication = context.getAuthentication();
		// Expects an Authentication to be set on the context; credentials of any other type raise
		// IllegalStateException.
		var credentials = authentication.getCredentials();
		if (credentials instanceof BearerToken) {
			return (BearerToken) credentials;
		} else {
			throw new IllegalStateException(String.format("Credentials [%s] are not of type BearerToken in authentication [%s]", credentials, authentication));
		}
	}

	@Override
	public Instant expiresOn() {
		return getBearerToken().expiresOn();
	}
}
