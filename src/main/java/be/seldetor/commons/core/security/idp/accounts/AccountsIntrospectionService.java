/*
 * Introspects tokens against the accounts auth endpoint through the shared base service, and
 * claims only tokens whose issuer matches one fixed name.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.security.idp.BaseIntrospectionService;
import be.seldetor.commons.core.security.idp.Client;
import be.seldetor.commons.core.util.BearerTokenUtil;

import java.time.Duration;
import java.util.Objects;
import java.util.Optional;

import org.springframework.boot.web.client.RestTemplateBuilder;

public class AccountsIntrospectionService extends BaseIntrospectionService<IntrospectedAccountsToken> {

    public AccountsIntrospectionService(final RestTemplateBuilder builder, final Duration connectionTimeout, final Duration readTimeout, final String authProviderEndpoint, final Client client) {
        // The base constructor takes the endpoint before the two timeouts, unlike this one.
        super(builder, authProviderEndpoint, connectionTimeout, readTimeout, client, IntrospectedAccountsToken.class);
    }

    @Deprecated(forRemoval = true)
    public AccountsIntrospectionService(final RestTemplateBuilder builder, final String authProviderEndpoint, final Client client) {
        // Defaults to a 2-second connection timeout and a 5-second read timeout.
        this(builder, Duration.ofSeconds(2), Duration.ofSeconds(5), authProviderEndpoint, client);
    }

    @Override
    public boolean supportsToken(final String token) {
        // A null token throws a NullPointerException instead of returning false.
        Objects.requireNonNull(token);
        return isValidAccountsToken(token);
    }

    private boolean isValidAccountsToken(final String token) {
        final Optional<String> issuer = BearerTokenUtil.getIssuer(token);
        // The match is exact and case-sensitive; a token whose issuer comes back as an empty
        // Optional is not supported.
        return issuer.filter(issuerName -> "healthconnect".equals(issuerName)).isPresent();
    }

    @Override
    public String toString() {
        // Keeps the provider's debug message short.
        return getClass().getSimpleName();
    }
}
