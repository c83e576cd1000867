/*
 * Exposes the locale, language, bearer token, calling and current application, and optional
 * principal, tenant and user. Each optional value has a matching has check, so callers can test it
 * before they read it.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.security.BearerToken;

import java.util.Locale;

public interface Context {

    Locale getLocale();

    Language getLanguage();

    BearerToken getBearerToken();

    Application getCallingApplication();

    Application getCurrentApplication();

    boolean hasPrincipal();

    Principal getPrincipal();

    boolean hasTenant();

    Tenant getTenant();

    boolean hasUser();

    User getUser();

    boolean hasRole(String role);
}
