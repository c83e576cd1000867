/*
 * Represents a request that is already authenticated, built from an introspected accounts token.
 * The constructor wraps the token in a profile that serves as the principal, keeps the bearer
 * token as the credentials and exposes the granted authorities read-only. Name, the authenticated
 * flag, details and the loggable principal come from the defaults in BaseAuthentication, so this
 * class supplies only the state and value equality.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.security.idp.accounts.IntrospectedAccountsProfile;
import be.seldetor.commons.core.security.idp.accounts.IntrospectedAccountsToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.security.core.GrantedAuthority;

public class AccountsAuthentication implements BaseAuthentication {
    private static final long serialVersionUID = 1315668574268722154L;

    private final IntrospectedAccountsProfile profile;
    private final BearerToken bearerToken;
    private final Collection<GrantedAuthority> authorities;

    /**
     * Bearer token and authorities must be non-null, or Validate throws a NullPointerException.
     * The authorities are wrapped in a read-only view, so callers of getAuthorities cannot add or
     * remove entries.
     */
    public AccountsAuthentication(
            final IntrospectedAccountsToken introspectedToken,
            final BearerToken bearerToken,
            final Collection<? extends GrantedAuthority> authorities
    ) {
        this.profile = new IntrospectedAccountsProfile(introspectedToken);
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
        AccountsAuthentication that = (AccountsAuthentication) o;
        // The authorities are copied into lists because the unmodifiable wrapper does not compare
        // its contents. Two instances with equal authorities in the same iteration order compare
        // equal; the same authorities in a different order do not.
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
        // The profile is printed under the label adaptor.
        return new ToStringBuilder(this)
                .append("adaptor", profile)
                .append("bearerToken", bearerToken)
                .append("authorities", authorities)
                .toString();
    }
}
