/*
 * Combines two lookups for Spring Security OAuth2 login. The request's access token is
 * introspected first, then DefaultOAuth2UserService loads the user attributes. Both results are
 * wrapped into an AuthorizationOAuth2User that carries an IntrospectedAuthorizationProfile built
 * from the introspected token.
 */
package be.seldetor.commons.core.security.idp.authorization;

import be.seldetor.commons.core.security.idp.AuthorizationOAuth2User;
import be.seldetor.commons.core.security.idp.IntrospectionService;

import org.apache.commons.lang3.Validate;
import org.springframework.security.oauth2.client.userinfo.DefaultOAuth2UserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserRequest;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.user.OAuth2User;

public class AuthorizationOAuth2UserService
        implements OAuth2UserService<OAuth2UserRequest, OAuth2User> {

    /**
     * A single default service per instance, reused for every loadUser call.
     */
    private final DefaultOAuth2UserService defaultOAuth2UserService = new DefaultOAuth2UserService();
    private final IntrospectionService<IntrospectedAuthorizationToken> authorizationIntrospectionService;

    public AuthorizationOAuth2UserService(
            final IntrospectionService<IntrospectedAuthorizationToken> authorizationIntrospectionService) {
        // Rejects null at construction, so loadUser can use the service without checks.
        this.authorizationIntrospectionService =
                Validate.notNull(authorizationIntrospectionService);
    }

    @Override
    public OAuth2User loadUser(final OAuth2UserRequest userRequest) throws OAuth2AuthenticationException {
        // Introspection runs first, so any exception it throws ends loadUser before the user-info
        // request is made.
        IntrospectedAuthorizationToken authorizationToken =
                authorizationIntrospectionService.introspect(userRequest.getAccessToken().getTokenValue());

        OAuth2User oauth2User = defaultOAuth2UserService.loadUser(userRequest);

        // Mapping happens in the profile constructor, which can still throw for an unknown user
        // type or an invalid identifier, after both remote calls have succeeded.
        return new AuthorizationOAuth2User(oauth2User, new IntrospectedAuthorizationProfile(authorizationToken));
    }
}
