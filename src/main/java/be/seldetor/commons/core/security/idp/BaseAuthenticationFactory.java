/*
 * Builds an authentication from an introspected token of type R, its bearer token and granted
 * authorities, so callers need not know the concrete authentication class.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.security.BearerToken;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

public interface BaseAuthenticationFactory<R extends IntrospectedToken> {
    BaseAuthentication construct(
            R introspectedToken,
            BearerToken bearerToken,
            final Collection<? extends GrantedAuthority> authorities
    );
}
