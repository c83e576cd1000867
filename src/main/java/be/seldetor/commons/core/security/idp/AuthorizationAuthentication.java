/*
 * Represents a request that is already authenticated, built from an introspected authorization
 * token. The token is wrapped in a profile that serves as the principal, the bearer token is the
 * credentials and the authorities are held read-only. Name, the authenticated flag, details and
 * the loggable principal come from the BaseAuthentication defaults, so only state and value
 * equality live here.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.security.idp.authorization.IntrospectedAuthorizationProfile;
import be.seldetor.commons.core.security.idp.authorization.IntrospectedAuthorizationToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.security.core.GrantedAuthority;

public class AuthorizationAuthentication implements BaseAuthentication {
    private static final long serialVersionUID = 1966807554831614778L;

    private final IntrospectedAuthorizationProfile profile;
    private final BearerToken bearerToken;
    private final Collection<GrantedAuthority> authorities;

    /**
     * A null bearer token or authorities collection makes Validate throw a NullPointerException.
     * The authorities become a read-only view, so getAuthorities cannot be used to change the
     * granted set.
     */
    public AuthorizationAuthentication(
        final IntrospectedAuthorizationToken introspectedToken,
        final BearerToken bearerToken,
        final Collection<? extends GrantedAuthority> authorities
    ) {
        this.profile = new IntrospectedAuthorizationProfile(introspectedToken);
        this.bearerToken = Validate.notNull(bearerToken);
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
        AuthorizationAuthentication that = (AuthorizationAuthentication) o;
        // The authorities are compared as list copies because the unmodifiable wrapper does not
        // compare its contents. The result therefore depends on both the elements and their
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
        // The profile appears in the output under the label adaptor.
        return new ToStringBuilder(this)
            .append("adaptor", profile)
            .append("bearerToken", bearerToken)
            .append("authorities", authorities)
            .toString();
    }
}
