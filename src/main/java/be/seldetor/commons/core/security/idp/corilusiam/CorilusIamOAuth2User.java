/*
 * Presents an OIDC login both as a Spring OidcUser and as an IntrospectedProfile. Attributes and
 * name come from the OAuth2AuthenticatedPrincipal. Authorities come from the scope of the
 * introspected token. Tenant, user and the other context values come from an
 * IntrospectedCorilusIamProfile built from that token. getPrincipal combines both sources: the
 * label is resolved from the name attributes, and the id comes from preferred_username when that
 * value parses, otherwise from the profile.
 */
package be.seldetor.commons.core.security.idp.corilusiam;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.context.Account;
import be.seldetor.commons.core.context.Caregiver;
import be.seldetor.commons.core.context.Citizen;
import be.seldetor.commons.core.context.Client;
import be.seldetor.commons.core.context.DefaultPrincipal;
import be.seldetor.commons.core.context.Organization;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.context.Tenant;
import be.seldetor.commons.core.context.User;
import be.seldetor.commons.core.context.Workspace;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Username;
import be.seldetor.commons.core.security.idp.IntrospectedProfile;
import be.seldetor.commons.core.security.idp.IntrospectedToken;

import java.io.Serial;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.core.oidc.OidcIdToken;
import org.springframework.security.oauth2.core.oidc.OidcUserInfo;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;

public class CorilusIamOAuth2User implements IntrospectedProfile, OidcUser {

    @Serial
    private static final long serialVersionUID = 6388380834906111024L;

    /**
     * Splits on a single whitespace character, so runs of spaces produce empty pieces that
     * mapGrantedAuthorities filters out.
     */
    private static final Pattern SCOPES_WHITESPACE = Pattern.compile("\\s");

    private final OAuth2AuthenticatedPrincipal oAuth2AuthenticatedPrincipal;
    private final IntrospectedProfile introspectedProfile;
    private final IntrospectedCorilusIamToken introspectedCorilusIamToken;

    /**
     * Both arguments must be non-null. The profile is built here, so any id in the token that
     * cannot be parsed throws IllegalArgumentException at construction.
     */
    public CorilusIamOAuth2User(
        final OAuth2AuthenticatedPrincipal oAuth2AuthenticatedPrincipal,
        final IntrospectedCorilusIamToken introspectedCorilusIamToken) {
        this.oAuth2AuthenticatedPrincipal = Objects.requireNonNull(
            oAuth2AuthenticatedPrincipal);
        this.introspectedCorilusIamToken = Objects.requireNonNull(introspectedCorilusIamToken);
        this.introspectedProfile = new IntrospectedCorilusIamProfile(introspectedCorilusIamToken);
    }


    /**
     * Builds one authority per scope word, and the list is rebuilt on every call. For example, the
     * scope "read  write" splits into [read, "", write], the blank piece is dropped, and the
     * result is the authorities read and write.
     */
    private static <R extends IntrospectedToken> List<SimpleGrantedAuthority> mapGrantedAuthorities(
        final R introspectedResult) {
        final String[] scopes = SCOPES_WHITESPACE.split(introspectedResult.getScope());
        return Arrays.stream(scopes)
            .filter(StringUtils::isNotBlank)
            .map(SimpleGrantedAuthority::new)
            .toList();
    }

    @Nullable
    @Override
    public <A> A getAttribute(final String name) {
        return oAuth2AuthenticatedPrincipal.getAttribute(name);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return oAuth2AuthenticatedPrincipal.getAttributes();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Authorities come from the token's role-derived scope, not from any authorities held by
        // the OAuth2 principal.
        return mapGrantedAuthorities(introspectedCorilusIamToken);
    }

    @Override
    public String getName() {
        return oAuth2AuthenticatedPrincipal.getName();
    }

    @Override
    public Principal getPrincipal() {
        // With no usable label, the profile's principal is returned unchanged.
        String label = resolveLabel();
        if (StringUtils.isBlank(label)) {
            return introspectedProfile.getPrincipal();
        }

        // Use preferred_username as principal id when present, else keep the introspected id
        final Optional<Username> preferredUsername = Identifier.Type.USERNAME.of(
            oAuth2AuthenticatedPrincipal.getAttribute("preferred_username"));
        // The source always comes from the profile's principal, so only the id and the label can
        // differ from it.
        return (Principal) preferredUsername.map(
                username -> new DefaultPrincipal(username, label,
                    introspectedProfile.getPrincipal().getSource()))
            .orElseGet(() -> new DefaultPrincipal(introspectedProfile.getPrincipal().getId(), label,
                introspectedProfile.getPrincipal().getSource()));
    }

    /**
     * Tries the name attribute first, then "given_name family_name", then preferred_username, and
     * can return null when all three are missing. For example, a blank name, given_name "Ann" and
     * no family_name give "Ann".
     */
    private String resolveLabel() {
        String name = oAuth2AuthenticatedPrincipal.getAttribute("name");
        if (StringUtils.isNotBlank(name)) {
            return name;
        }
        final String givenName = oAuth2AuthenticatedPrincipal.getAttribute("given_name");
        final String familyName = oAuth2AuthenticatedPrincipal.getAttribute("family_name");
        // Blank parts are dropped before joining, so a missing half of the name leaves no stray
        // space.
        final String composedName = Stream.of(givenName, familyName)
            .filter(StringUtils::isNotBlank)
            .collect(Collectors.joining(" "));
        if (StringUtils.isNotBlank(composedName)) {
            return composedName;
        }

        return oAuth2AuthenticatedPrincipal.getAttribute("preferred_username");
    }

    /**
     * This accessor and the context accessors below all delegate to the profile, so their values
     * reflect the introspected token rather than the OAuth2 attributes.
     */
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

    @Override
    public Optional<Client> getClient() {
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

    public Map<String, Object> getClaims() {
        return Map.of();
    }

    public OidcUserInfo getUserInfo() {
        return null;
    }

    public OidcIdToken getIdToken() {
        return null;
    }
}
