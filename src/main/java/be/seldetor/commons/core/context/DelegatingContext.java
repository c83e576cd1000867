/*
 * Resolves per-request context on every call by reading thread-bound holders: Spring's
 * LocaleContextHolder for locale and language, SecurityContextHolder for the bearer token, roles
 * and introspected profile, and ApplicationContextHolder for the calling application. Only the
 * current application is fixed at construction. Each has* method returns false when the profile or
 * the part asked for is absent, while the matching get* throws a ContextException with
 * SERVICE_ERROR through getOrFail, so callers check has* first. Nothing is cached, so results
 * always reflect what the holders contain on the calling thread at that moment.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.security.idp.IntrospectedProfile;

import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Implementation of {@link be.seldetor.commons.core.context.HealthConnectContext} which fetches
 * information from the current security, locale and application contexts on each call.
 */
public class DelegatingContext implements HealthConnectContext {

    /**
     * Used only to warn when no introspected profile can be taken from the security context.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DelegatingContext.class);

    /**
     * Spring Security's conventional role-authority prefix, which hasRole adds to bare role names
     * before matching.
     */
    private static final String ROLE_PREFIX = "ROLE_";

    private final Application currentApplication;

    /**
     * Constructor of this instance.
     *
     * @param currentApplication current application.
     */
    public DelegatingContext(final Application currentApplication) {
        // Validate.notNull throws on null, so every instance holds a non-null current application.
        this.currentApplication = Validate.notNull(currentApplication);
    }

    @Override
    public Locale getLocale() {
        return LocaleContextHolder.getLocale();
    }

    @Override
    public Language getLanguage() {
        // Language.forLocale may yield null for a locale with no matching Language, and that case
        // is turned into a ContextException.
        Language language = Language.forLocale(getLocale());
        if (language == null) {
            throw ExceptionBuilder.create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Invalid locale: {}", getLocale())
                .build();
        }
        return language;
    }

    @Override
    public BearerToken getBearerToken() {
        // Expects an Authentication in the context; credentials of any other type, including null,
        // fall through to the exception below.
        SecurityContext context = SecurityContextHolder.getContext();
        Authentication authentication = context.getAuthentication();
        Object credentials = authentication.getCredentials();
        if (credentials instanceof BearerToken) {
            return (BearerToken) credentials;
        }
        throw ExceptionBuilder.create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
            .technicalMessage("Authentication in security context contains unsupported credentials: {}",
                credentials)
            .build();
    }

    @Override
    public Application getCallingApplication() {
        // Read from a thread-bound holder, so this fails when nothing has set the calling
        // application for the current thread.
        Application application = ApplicationContextHolder.getApplication();
        if (application == null) {
            throw ExceptionBuilder.create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("No application found in application context holder.")
                .build();
        }
        return application;
    }

    @Override
    public Application getCurrentApplication() {
        return currentApplication;
    }

    @Override
    public boolean hasPrincipal() {
        // False both when there is no profile and when the profile's principal is null;
        // getPrincipal only requires the profile and returns whatever principal it holds.
        return getIntrospectedProfile()
            .map(profile -> profile.getPrincipal() != null)
            .orElse(false);
    }

    @Override
    public Principal getPrincipal() {
        return getOrFail(getIntrospectedProfile(), "IntrospectedProfile").getPrincipal();
    }

    @Override
    public boolean hasTenant() {
        return getIntrospectedProfile()
            .flatMap(IntrospectedProfile::getTenant)
            .isPresent();
    }

    @Override
    public Tenant getTenant() {
        IntrospectedProfile profile = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(profile.getTenant(), "tenant");
    }

    /**
     * The supplier runs only when the Optional is empty; the message re-reads the profile, so a
     * missing profile is reported with an empty Optional and a missing part with the whole
     * profile.
     */
    private <R> R getOrFail(final Optional<R> optional, final String type) {
        return optional.orElseThrow(() -> ExceptionBuilder
            .create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
            .technicalMessage("No {} in introspect token: {}",
                type, getIntrospectedProfile())
            .build());
    }

    @Override
    public boolean hasUser() {
        return getIntrospectedProfile().flatMap(IntrospectedProfile::getUser).isPresent();
    }

    @Override
    public User getUser() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getUser(), "user");
    }

    @Override
    public Client getRequestingClient() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getClient(), "client");
    }

    @Override
    public boolean isClientAuthenticated() {
        // True only for a token carrying a client and none of tenant, user, organization,
        // caregiver, account or workspace; for example a profile with a client and a user gives
        // !hasUser() false, so the result is false. Citizen is not part of these checks, and each
        // has* call re-reads the security context.
        Boolean[] clientAuthConditions = {
            !hasTenant(),
            !hasUser(),
            !hasOrganization(),
            !hasCaregiver(),
            !hasAccount(),
            !hasWorkspace()
        };
        return BooleanUtils.and(clientAuthConditions) &&
            getIntrospectedProfile().flatMap(IntrospectedProfile::getClient).isPresent();
    }

    @Override
    public boolean isTrustedClientAuthenticated() {
        // The && short-circuits, so getRequestingClient runs only after a client is known to be
        // present and cannot throw here.
        return isClientAuthenticated() && getRequestingClient().isTrusted();
    }

    @Override
    public boolean hasOrganization() {
        return getIntrospectedProfile().flatMap(IntrospectedProfile::getOrganization).isPresent();
    }

    @Override
    public Organization getOrganization() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getOrganization(), "organization");
    }

    @Override
    public boolean hasCaregiver() {
        return getIntrospectedProfile().flatMap(IntrospectedProfile::getCaregiver).isPresent();
    }

    @Override
    public Caregiver getCaregiver() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getCaregiver(), "caregiver");
    }

    @Override
    public boolean hasAccount() {
        return getIntrospectedProfile().flatMap(IntrospectedProfile::getAccount).isPresent();
    }

    @Override
    public Account getAccount() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getAccount(), "account");
    }

    @Override
    public Workspace getWorkspace() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getWorkspace(), "workspace");
    }

    @Override
    public boolean hasWorkspace() {
        return getIntrospectedProfile().flatMap(IntrospectedProfile::getWorkspace).isPresent();
    }

    @Override
    public boolean hasRole(final String role) {
        Validate.notNull(role);
        SecurityContext context = SecurityContextHolder.getContext();
        Authentication authentication = context.getAuthentication();
        Set<String> roleSet = AuthorityUtils.authorityListToSet(authentication.getAuthorities());
        // Bare names get the prefix: "ADMIN" is looked up as "ROLE_ADMIN", while "ROLE_ADMIN" is
        // used unchanged; matching is exact and case-sensitive.
        String prefixedRole = StringUtils.startsWith(role, ROLE_PREFIX) ? role : ROLE_PREFIX + role;
        return roleSet.contains(prefixedRole);
    }

    @Override
    public AccessState getAccessState() {
        IntrospectedProfile introspectedProfile = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return introspectedProfile.getAccessState();
    }

    /**
     * Shared source for every has* and get* method touching the profile; it returns empty, never
     * throws, and logs a warning on each call that finds no authentication or a principal of
     * another type.
     */
    private Optional<IntrospectedProfile> getIntrospectedProfile() {
        SecurityContext context = SecurityContextHolder.getContext();
        Authentication authentication = context.getAuthentication();
        if (authentication == null) {
            LOGGER.warn("Unknown authentication");
            return Optional.empty();
        }
        Object principal = authentication.getPrincipal();
        if (principal instanceof IntrospectedProfile) {
            return Optional.of((IntrospectedProfile) principal);
        }
        LOGGER.warn("Security context contains unsupported principal: {}", authentication);
        return Optional.empty();
    }

    /**
     * Same two-step lookup as the other getters: a missing profile and a missing citizen both
     * raise a ContextException, told apart only by the type label.
     */
    @Override
    public Citizen getCitizen() {
        IntrospectedProfile adaptor = getOrFail(getIntrospectedProfile(), "IntrospectedProfile");
        return getOrFail(adaptor.getCitizen(), "citizen");
    }

    @Override
    public boolean hasCitizen() {
        return getIntrospectedProfile().flatMap(IntrospectedProfile::getCitizen).isPresent();
    }
}
