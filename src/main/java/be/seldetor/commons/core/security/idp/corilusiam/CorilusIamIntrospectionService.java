/*
 * Turns a bearer JWT into an IntrospectedCorilusIamToken. The token is checked with
 * CorilusIamJwtDecoder, its JSON payload is mapped with the ObjectMapper, and the scope is then
 * replaced by the roles that belong to productName. supportsToken lets a caller send each token to
 * this service by its issuer before it calls introspect.
 */
package be.seldetor.commons.core.security.idp.corilusiam;

import be.seldetor.commons.core.security.idp.BaseIntrospectionService;
import be.seldetor.commons.core.security.idp.CorilusIamJwtDecoder;
import be.seldetor.commons.core.util.BearerTokenUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CorilusIamIntrospectionService extends
    BaseIntrospectionService<IntrospectedCorilusIamToken> {

    private static final Logger LOG = LoggerFactory.getLogger(
        CorilusIamIntrospectionService.class);
    private final CorilusIamJwtDecoder corilusIamJwtDecoder;
    private final ObjectMapper objectMapper;
    private final String productName;

    public CorilusIamIntrospectionService(final CorilusIamJwtDecoder corilusIamJwtDecoder,
        final ObjectMapper objectMapper, final String productName) {
        super(IntrospectedCorilusIamToken.class);
        this.corilusIamJwtDecoder = Objects.requireNonNull(corilusIamJwtDecoder);
        this.objectMapper = Objects.requireNonNull(objectMapper);
        this.productName = Objects.requireNonNull(productName);
    }

    /**
     * Realm roles are added before tenant roles, and duplicates are kept. For example, with
     * productName "app", realm roles [app:read, x:y] and tenant roles [app:write], the result is
     * "read write". When both inputs are null or no role matches, the result is an empty string.
     */
    private static String toScope(@Nullable final CorilusIamRealmAccess realmAccess,
        @Nullable final CorilusIamTenant tenant, final String productName) {
        ArrayList<String> allRoles = new ArrayList<>(); // we need modifiable array
        if (realmAccess != null) {
            allRoles.addAll(realmAccess.getRoles());
        }
        if (tenant != null) {
            allRoles.addAll(tenant.getRoles());
        }

        LOG.debug("Mapped roles: {}", allRoles);
        // The colon is part of the prefix test, so a role such as "apps:read" does not match
        // productName "app".
        return allRoles.stream().filter(role -> role.startsWith(productName + ":"))
            .map(role -> role.substring(productName.length() + 1)) // string behind product name and colon
            .collect(Collectors.joining(" ")); // scopes are separated by space
    }

    @Override
    public boolean supportsToken(final String token) {
        // A null token throws NullPointerException. A token whose issuer cannot be read, or whose
        // issuer the decoder rejects, returns false.
        Objects.requireNonNull(token);
        final Optional<String> issuer = BearerTokenUtil.getIssuer(token);
        return issuer.filter(corilusIamJwtDecoder::isValidIssuer).isPresent();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    @Override
    public IntrospectedCorilusIamToken introspect(final String token) {
        // Validation runs before any payload is read, so an exception from the decoder stops
        // introspection before mapping starts.
        corilusIamJwtDecoder.validateJwtToken(token);
        final var result = objectMapper.convertValue(
            BearerTokenUtil.convertBearerTokenToJsonPayload(token),
            IntrospectedCorilusIamToken.class);
        // Any scope the payload mapping produced is overwritten by the role-derived scope.
        final String scope = toScope(result.getRealmAccess(), result.getTenant(), productName);
        result.setScope(scope);
        return result;
    }
}
