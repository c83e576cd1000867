/*
 * An Authentication that is always authenticated and has a fixed principal and fixed authorities,
 * while its credentials are computed by the supplier on every getCredentials call. Each request is
 * logged. Nothing is memoized here, so any caching must live in the supplier. setAuthenticated
 * always throws, so the state cannot be downgraded, and getName is the principal's label.
 */
package be.seldetor.commons.core.security.system;

import be.seldetor.commons.core.context.Principal;

import java.util.Collection;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class OnDemandCredentialAuthentication implements Authentication {

  private static final Logger LOGGER =
      LoggerFactory.getLogger(OnDemandCredentialAuthentication.class);

  private final Principal principal;
  private final Supplier<Object> credentialSupplier;
  private final Collection<? extends GrantedAuthority> authorities;

  public OnDemandCredentialAuthentication(
      final Principal principal,
      final Supplier<Object> credentialSupplier,
      final Collection<? extends GrantedAuthority> authorities) {
    // All three arguments are mandatory, so the getters below never return a null principal or
    // null authorities.
    this.principal = Validate.notNull(principal);
    this.credentialSupplier = Validate.notNull(credentialSupplier);
    this.authorities = Validate.notNull(authorities);
  }

  @Override
  public Collection<? extends GrantedAuthority> getAuthorities() {
    return authorities;
  }

  @Override
  public Object getCredentials() {
    LOGGER.info("Requested on-demand credentials for [{}]", principal);
    // Calls the supplier each time; a slow or failing supplier makes every credentials read slow
    // or failing.
    return credentialSupplier.get();
  }

  @Override
  public Object getDetails() {
    return null;
  }

  @Override
  public Object getPrincipal() {
    return principal;
  }

  @Override
  public boolean isAuthenticated() {
    // Always true, regardless of whether the supplier could ever produce credentials.
    return true;
  }

  @Override
  public void setAuthenticated(final boolean isAuthenticated) throws IllegalArgumentException {
    throw new UnsupportedOperationException("Cannot modify the authenticated attribute");
  }

  @Override
  public String getName() {
    return principal.getLabel();
  }
}
