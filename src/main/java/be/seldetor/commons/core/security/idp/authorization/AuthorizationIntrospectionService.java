/*
 * Introspects authorization tokens by handing all remote work to BaseIntrospectionService, which
 * is configured with the endpoint, timeouts, client and the IntrospectedAuthorizationToken
 * response type. supportsToken lets callers choose this service for a given token string.
 */
package be.seldetor.commons.core.security.idp.authorization;

import be.seldetor.commons.core.security.idp.BaseIntrospectionService;
import be.seldetor.commons.core.security.idp.Client;

import java.time.Duration;
import java.util.Objects;

import org.springframework.boot.web.client.RestTemplateBuilder;

public final class AuthorizationIntrospectionService extends BaseIntrospectionService<IntrospectedAuthorizationToken> {
    public AuthorizationIntrospectionService(
            final RestTemplateBuilder builder,
            final Duration connectionTimeout,
            final Duration readTimeout,
            final String authProviderEndpoint,
            final Client client) {
        // The base constructor takes the endpoint before the timeouts, the reverse of this
        // constructor's parameter order.
        super(builder,
                authProviderEndpoint,
                connectionTimeout,
                readTimeout,
                client,
                IntrospectedAuthorizationToken.class);
    }

    /**
     * Fixes a 2-second connection timeout and a 5-second read timeout.
     */
    @Deprecated(forRemoval = true)
    public AuthorizationIntrospectionService(
            final RestTemplateBuilder builder,
            final String authorizationEndpoint,
            final Client client) {
        this(builder,
                Duration.ofSeconds(2),
                Duration.ofSeconds(5),
                authorizationEndpoint,
                client);
    }

    @Override
    public boolean supportsToken(final String token) {
        // A null token throws NullPointerException instead of returning false.
        Objects.requireNonNull(token);

        // Authorization tokens are recognised by their length only
        return token.length() == 32;
    }

    /**
     * Gives only the simple class name, "AuthorizationIntrospectionService".
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
