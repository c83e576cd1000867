/*
 * Loads the OIDC user at login. The access token is introspected first, the standard Spring user
 * service then loads the user attributes, and both results are wrapped in a CorilusIamOAuth2User.
 */
package be.seldetor.commons.core.security.idp.corilusiam;

import be.seldetor.commons.core.security.idp.IntrospectionService;

import org.apache.commons.lang3.Validate;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserRequest;
import org.springframework.security.oauth2.client.userinfo.DefaultOAuth2UserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;
import org.springframework.security.oauth2.core.user.OAuth2User;

public class CorilusIamOAuth2UserService implements OAuth2UserService<OidcUserRequest, OidcUser> {

    /**
     * One standard Spring service instance is created per instance of this class and reused for
     * every login.
     */
    private final DefaultOAuth2UserService defaultOAuth2UserService = new DefaultOAuth2UserService();
    private final IntrospectionService<IntrospectedCorilusIamToken> corilusIamIntrospectionService;

    public CorilusIamOAuth2UserService(
        final IntrospectionService<IntrospectedCorilusIamToken> corilusIamIntrospectionService) {
        this.corilusIamIntrospectionService = Validate.notNull(corilusIamIntrospectionService);
    }

    @Override
    public OidcUser loadUser(final OidcUserRequest userRequest) throws OAuth2AuthenticationException {
        // Introspection runs first, so if it throws, the login stops before the user-info request
        // is sent.
        final IntrospectedCorilusIamToken introspectedCorilusIamToken = corilusIamIntrospectionService.introspect(
            userRequest.getAccessToken().getTokenValue());
        // The standard Spring service loads the user's attributes from the provider's user-info
        // endpoint.
        final OAuth2User oauth2User = defaultOAuth2UserService.loadUser(userRequest);
        return new CorilusIamOAuth2User(oauth2User, introspectedCorilusIamToken);
    }
}
