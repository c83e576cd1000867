/*
 * Adapts an introspected profile into an OAuth2User, so code that expects OAuth2 principals can
 * use it. Attributes, authorities and the base name come from the wrapped OAuth2 principal. Every
 * context lookup (principal, tenant, user, organization, client, caregiver, account, workspace,
 * citizen, access state, unwrap) is passed straight to the profile. Both delegates are fixed at
 * construction and must be non-null. The only value derived here is the name, which combines the
 * two sources.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.context.Account;
import be.seldetor.commons.core.context.Caregiver;
import be.seldetor.commons.core.context.Citizen;
import be.seldetor.commons.core.context.Organization;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.context.Tenant;
import be.seldetor.commons.core.context.User;
import be.seldetor.commons.core.context.Workspace;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.springframework.lang.Nullable;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.core.user.OAuth2User;

public class AuthorizationOAuth2User implements IntrospectedProfile, OAuth2User, Serializable {
    private static final long serialVersionUID = 6388380834906111024L;

    private final OAuth2AuthenticatedPrincipal oAuth2AuthenticatedPrincipal;
    private final IntrospectedProfile introspectedProfile;

    public AuthorizationOAuth2User(
        final OAuth2AuthenticatedPrincipal oAuth2AuthenticatedPrincipal,
        final IntrospectedProfile introspectedProfile
    ) {
        this.oAuth2AuthenticatedPrincipal = Validate.notNull(oAuth2AuthenticatedPrincipal);
        this.introspectedProfile = Validate.notNull(introspectedProfile);
    }

    @Override
    @Nullable
    public <A> A getAttribute(final String name) {
        // Returns null when the principal has no attribute of that name. The caller's type
        // parameter decides the cast, so a wrong type shows up as a ClassCastException at the call
        // site.
        return oAuth2AuthenticatedPrincipal.getAttribute(name);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return oAuth2AuthenticatedPrincipal.getAttributes();
    }

    /**
     * Authorities come from the OAuth2 principal, not from the introspected profile.
     */
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return oAuth2AuthenticatedPrincipal.getAuthorities();
    }

    /**
     * Appends the tenant id so the same principal name is kept apart per tenant. For example,
     * principal name abc with tenant id t1 gives abc@t1, and with no tenant the name stays abc.
     */
    @Override
    public String getName() {
        return oAuth2AuthenticatedPrincipal.getName() +
            introspectedProfile.getTenant()
                .map(tenant -> "@" + tenant.getId().asString())
                .orElse("");
    }

    @Override
    public Principal getPrincipal() {
        return introspectedProfile.getPrincipal();
    }

    @Override
    public Optional<Tenant> getTenant() {
        return introspectedProfile.getTenant();
    }

    @Override
    public Optional<User> getUser() {
        return introspectedProfile.getUser();
    }

    @Override
    public Optional<Organization> getOrganization() {
        return introspectedProfile.getOrganization();
    }

    /**
     * The client type is written out in full because this package has its own type named Client.
     */
    @Override
    public Optional<be.seldetor.commons.core.context.Client> getClient() {
        return introspectedProfile.getClient();
    }

    @Override
    public Optional<Caregiver> getCaregiver() {
        return introspectedProfile.getCaregiver();
    }

    @Override
    public Optional<Account> getAccount() {
        return introspectedProfile.getAccount();
    }

    @Override
    public Optional<Workspace> getWorkspace() {
        return introspectedProfile.getWorkspace();
    }

    @Override
    public Optional<Citizen> getCitizen() {
        return introspectedProfile.getCitizen();
    }

    @Override
    public AccessState getAccessState() {
        return introspectedProfile.getAccessState();
    }

    @Override
    public <T extends IntrospectedToken> T unwrap(final Class<T> type) {
        return introspectedProfile.unwrap(type);
    }
}
