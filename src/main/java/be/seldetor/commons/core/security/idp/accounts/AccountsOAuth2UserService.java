/*
 * Loads an OAuth2 login user by introspecting the access token through the accounts introspection
 * service and fetching the standard user attributes with Spring's DefaultOAuth2UserService. Both
 * results are then wrapped into an AuthorizationOAuth2User carrying an
 * IntrospectedAccountsProfile.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.security.idp.AuthorizationOAuth2User;
import be.seldetor.commons.core.security.idp.IntrospectionService;

import org.apache.commons.lang3.Validate;
import org.springframework.security.oauth2.client.userinfo.DefaultOAuth2UserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserRequest;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.user.OAuth2User;

public class AccountsOAuth2UserService implements OAuth2UserService<OAuth2UserRequest, OAuth2User> {

    private final DefaultOAuth2UserService defaultOAuth2UserService = new DefaultOAuth2UserService();

    private final IntrospectionService<IntrospectedAccountsToken> introspectionService;

    public AccountsOAuth2UserService(final IntrospectionService<IntrospectedAccountsToken> introspectionService) {
        // Validate.notNull rejects a missing service with a NullPointerException at construction.
        this.introspectionService = Validate.notNull(introspectionService);
    }

    @Override
    public OAuth2User loadUser(final OAuth2UserRequest userRequest) throws OAuth2AuthenticationException {
        // Introspection runs first, so if it throws, the user-info request is never made.
        final IntrospectedAccountsToken token = introspectionService.introspect(userRequest.getAccessToken().getTokenValue());
        final OAuth2User oauth2User = defaultOAuth2UserService.loadUser(userRequest);
        // The profile constructor requires a non-null token, so a null introspection result fails
        // here.
        return new AuthorizationOAuth2User(oauth2User, new IntrospectedAccountsProfile(token));
    }
}
