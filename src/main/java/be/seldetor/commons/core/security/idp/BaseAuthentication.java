/*
 * Supplies the behaviour shared by the authentication classes: the principal is an introspected
 * profile and the credentials are a bearer token. Both the name and the loggable principal are
 * read from that profile. Instances always report themselves as authenticated, and that state
 * cannot be switched.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.logging.LoggablePrincipal;
import be.seldetor.commons.core.logging.LoggablePrincipalHolder;
import be.seldetor.commons.core.security.BearerToken;

import org.springframework.security.core.Authentication;

public interface BaseAuthentication extends Authentication, LoggablePrincipalHolder {
    @Override
    IntrospectedProfile getPrincipal();

    @Override
    default String getName() {
        // The name is the label of the profile's own principal, not of the profile itself.
        return getPrincipal().getPrincipal().getLabel();
    }

    @Override
    BearerToken getCredentials();

    @Override
    default boolean isAuthenticated() {
        return true;
    }

    @Override
    default void setAuthenticated(final boolean isAuthenticated) throws IllegalArgumentException {
        // Throws even when false is passed, so an instance can never be marked unauthenticated
        // after construction.
        throw new UnsupportedOperationException("Cannot modify the authenticated attribute");
    }

    @Override
    default Object getDetails() {
        return null;
    }

    @Override
    default LoggablePrincipal getLoggablePrincipal() {
        return getPrincipal().getLoggablePrincipal();
    }
}
