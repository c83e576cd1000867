/*
 * Represents a request that is already authenticated, built from an introspected IAM token. The
 * token is wrapped in a profile used as the principal, the bearer token is kept as the credentials
 * and the authorities are exposed read-only. The BaseAuthentication defaults provide name, the
 * authenticated flag, details and the loggable principal, so this class adds only its state and
 * value equality.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.security.idp.corilusiam.IntrospectedCorilusIamProfile;
import be.seldetor.commons.core.security.idp.corilusiam.IntrospectedCorilusIamToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.security.core.GrantedAuthority;

public class CorilusIamAuthentication implements BaseAuthentication {
    private static final long serialVersionUID = 1315668574268722154L;

    private final IntrospectedCorilusIamProfile profile;
    private final BearerToken bearerToken;
    private final Collection<GrantedAuthority> authorities;

    /**
     * Objects.requireNonNull and Validate.notNull both throw a NullPointerException on null input.
     * The authorities are held as a read-only view, so getAuthorities cannot change them.
     */
    public CorilusIamAuthentication(
            final IntrospectedCorilusIamToken introspectedToken,
            final BearerToken bearerToken,
            final Collection<? extends GrantedAuthority> authorities
    ) {
        this.profile = new IntrospectedCorilusIamProfile(introspectedToken);
        this.bearerToken = Objects.requireNonNull(bearerToken);
        this.authorities = Collections.unmodifiableCollection(Validate.notNull(authorities));
    }

    @Override
    public IntrospectedProfile getPrincipal() {
        return this.profile;
    }

    @Override
    public BearerToken getCredentials() {
        return bearerToken;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CorilusIamAuthentication that = (CorilusIamAuthentication) o;
        // The authorities are copied into lists before comparing because the unmodifiable wrapper
        // does not compare contents. Equality then requires the same elements in the same
        // iteration order.
        return profile.equals(that.profile) &&
                bearerToken.equals(that.bearerToken) &&
                new ArrayList<>(authorities).equals(new ArrayList<>(that.authorities));
    }

    @Override
    public int hashCode() {
        return Objects.hash(profile, bearerToken, new ArrayList<>(authorities));
    }

    @Override
    public String toString() {
        // The profile is labelled adaptor in the output.
        return new ToStringBuilder(this)
                .append("adaptor", profile)
                .append("bearerToken", bearerToken)
                .append("authorities", authorities)
                .toString();
    }
}
