/*
 * Rewrites the request headers of the embedded browser just before each HTTP transaction starts.
 * setHeaders sorts the URL into one service branch and adds the matching credentials. Tarification
 * calls get the session key, CareProvider, tarification V2 and absence calls get bearer, practice,
 * user and language headers, and PSS calls get a recomputed Origin. Any other URL proceeds
 * untouched. Header values are read from Context on every call, so they follow the current login.
 * The language override and the CSRF cache are shared between the UI thread and the browser's
 * network threads.
 */
package be.seldetor.emr.client.jxbrowser.preview;

import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isAbsenceCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isCareProviderCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isPssCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isTarificationCall;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.isTarificationV2Call;
import static be.seldetor.emr.client.jxbrowser.JXBrowserUtility.urlForLog;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.service.CareProviderSecurityService;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.ResourceType;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.map.PassiveExpiringMap;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.javatuples.Pair;

@Singleton
public class BrowserHeaderHandler {

    /**
     * Log output from this class goes under the PreviewBrowserEngine category, not under
     * BrowserHeaderHandler.
     */
    private static final Logger LOG = LogManager.getLogger(PreviewBrowserEngine.class);
    private static final String PRACTICE_HEADER = "practice";
    private static final String TARIFPLUS_AUTHENTICATION_COOKIE_NAME = "TarifplusAuthentication";
    private static final String CARE_PROVIDER = "CareProvider";

    private final Context context;
    private final CareProviderSecurityService careProviderSecurityService;

    /**
     * Volatile so that a language set on one thread is seen by the network thread running
     * setHeaders. Null means getAcceptLanguage falls back to the user language.
     */
    private volatile Language patientRecordLanguage;

    // CSRF header name and token per service, kept for one hour
    private final Map<String, Pair<String, String>> csrfTokenCache = Collections.synchronizedMap(new PassiveExpiringMap<>(1L * 60L * 60L * 1_000L, new HashMap<>()));

    @Inject
    public BrowserHeaderHandler(Context context, CareProviderSecurityService careProviderSecurityService) {
        this.context = context;
        this.careProviderSecurityService = careProviderSecurityService;
    }

    /**
     * The branches are tested in order and the first matching predicate wins, so a URL matching
     * two predicates only gets the earlier branch's headers. Each handled branch returns an
     * override holding the full header list. Unmatched URLs, and tarification calls without a
     * session key, return proceed so the browser's own headers are sent.
     */
    public BeforeStartTransactionCallback.Response setHeaders(BeforeStartTransactionCallback.Params params) {
        String url = params.urlRequest().url();
        String method = params.urlRequest().method();
        // Copied into a mutable list because the branches add and remove entries before handing
        // the list back as the override.
        List<HttpHeader> httpHeaders = new ArrayList<>(params.httpHeaders());

        LOG.debug("BeforeStartTransaction: [{}] [{}]", method, urlForLog(url));

        if (isTarificationCall(url)) {
            TarifPlusApplicationSessionKey applicationSessionKey = getApplicationSession();
            // Without a session key nothing is added and the method falls through to proceed after
            // the warning.
            if (applicationSessionKey != null) {
                httpHeaders.add(HttpHeader.of(PRACTICE_HEADER, applicationSessionKey.getPractice()));
                httpHeaders.add(HttpHeader.of(TARIFPLUS_AUTHENTICATION_COOKIE_NAME, applicationSessionKey.toAuthenticationHeaderValue()));
                return BeforeStartTransactionCallback.Response.override(httpHeaders);
            } else {
                LOG.warn("Navigating to [{}] without application session key", urlForLog(url));
            }
        } else if (isCareProviderCall(url)) {
            addAuthorizationHeaders(httpHeaders);
            // Only top-level navigations get a CSRF header; sub-resources such as scripts and
            // images get the authorization headers only. This must come after
            // addAuthorizationHeaders, because the CSRF step reads the Authorization header from
            // this list and throws IllegalStateException when it is missing.
            if (params.urlRequest().resourceType() == ResourceType.MAIN_FRAME) {
                LOG.info("CareProvider call [{}] with practice: [{}]", urlForLog(url), context.getMainLocalContext().getPractice());
                addCareProviderCsrfHeaderIfPossible(httpHeaders);
            } else {
                LOG.info("CareProvider fetching resource [{}]", urlForLog(url));
            }
            return BeforeStartTransactionCallback.Response.override(httpHeaders);
        } else if (isTarificationV2Call(url)) {
            addAuthorizationHeaders(httpHeaders);
            LOG.info("Tarif V2 call with practice: [{}]", context.getMainLocalContext().getPractice());
            TarifPlusApplicationSessionKey applicationSessionKey = getApplicationSession();
            if (applicationSessionKey != null) {
                HttpHeader tarifPlusAuthenticationHeader = HttpHeader.of("TarifPlusAuthentication", applicationSessionKey.toAuthenticationHeaderValue());
                // Appended only when the list holds no equal header, so a repeated pass does not
                // duplicate it.
                if (!httpHeaders.contains(tarifPlusAuthenticationHeader)) {
                    httpHeaders.add(tarifPlusAuthenticationHeader);
                }
            } else {
                LOG.warn("Navigating to [{}] without application session key", urlForLog(url));
            }
            return BeforeStartTransactionCallback.Response.override(httpHeaders);
        } else if (isPssCall(url)) {
            String originUrl = extractOrigin(url);
            LOG.info("Setting Origin header [{}] for PSS call [{}] [{}] with resource type [{}]", originUrl, method, urlForLog(url), params.urlRequest().resourceType());
            // Every existing Origin header, of any letter case, is removed first, so exactly one
            // Origin goes out. That header is derived from the request URL itself.
            httpHeaders.removeIf(header -> "Origin".equalsIgnoreCase(header.name()));
            httpHeaders.add(HttpHeader.of("Origin", originUrl));
            return BeforeStartTransactionCallback.Response.override(httpHeaders);
        } else if (isAbsenceCall(url)) {
            addAuthorizationHeaders(httpHeaders);
            LOG.info("Absence call [{}] with practice: [{}]", urlForLog(url), context.getMainLocalContext().getPractice());
            return BeforeStartTransactionCallback.Response.override(httpHeaders);
        } else {
            LOG.info("No tarification or CareProvider call [{}] so not setting authentication headers", urlForLog(url));
        }

        return BeforeStartTransactionCallback.Response.proceed();
    }

    public void setPatientRecordLanguage(Language patientRecordLanguage) {
        this.patientRecordLanguage = patientRecordLanguage;
    }

    public Language getAcceptLanguage() {
        // The patient record language wins when set; otherwise the user's language from Context is
        // used.
        return ObjectUtils.firstNonNull(patientRecordLanguage, context.getUserLanguage());
    }

    /**
     * Builds the practice, user, consuming-application, Accept-Language and bearer headers from
     * the current main local context. The browser's own Accept-Language is always dropped so the
     * computed one replaces it. The other four are appended only when an equal header is not
     * already in the list.
     */
    private void addAuthorizationHeaders(List<HttpHeader> httpHeaders) {
        String bearerToken = "Bearer %s".formatted(context.getMainLocalContext().getQuaroMexToken().getAccessToken());
        HttpHeader bearerTokenHeader = HttpHeader.of("Authorization", bearerToken);
        HttpHeader practiceHeader = HttpHeader.of("practice", context.getMainLocalContext().getPractice());
        HttpHeader userHeader = HttpHeader.of("user", context.getMainLocalContext().getUser().getId().toString());
        HttpHeader consumingApplicationHeader = HttpHeader.of("Consuming-application", context.getConsumingApplication());
        HttpHeader acceptLanguageHeader = HttpHeader.of("Accept-Language", getAcceptLanguage().getLocale().toLanguageTag());
        httpHeaders.removeIf(header -> "Accept-Language".equalsIgnoreCase(header.name()));

        List<HttpHeader> httpHeadersToAdd = List.of(practiceHeader, userHeader, consumingApplicationHeader, acceptLanguageHeader, bearerTokenHeader);
        httpHeadersToAdd.stream().filter(header -> !httpHeaders.contains(header)).forEach(httpHeaders::add);
    }

    private void addCareProviderCsrfHeaderIfPossible(List<HttpHeader> httpHeaders) {
        // Reuses the bearer token added earlier in the same request as the credential for the
        // token request.
        String authorizationHeader = httpHeaders.stream()
                .filter(header -> header.name().equalsIgnoreCase("Authorization"))
                .findFirst()
                .map(HttpHeader::value)
                .orElseThrow(() -> new IllegalStateException("No Authorization header found in httpHeaders"));

        // The synchronized map's compute holds the lock while requesting, so concurrent
        // navigations trigger at most one token request. A stored token is reused until the
        // one-hour passive expiry removes it. An empty result maps to null, which stores nothing,
        // so the next main-frame request tries again.
        csrfTokenCache.compute(CARE_PROVIDER, (key, value) ->
                value == null ? careProviderSecurityService.requestToken(authorizationHeader).orElse(null) : value);

        // When no token could be obtained, the request goes out without a CSRF header instead of
        // failing.
        Optional.ofNullable(csrfTokenCache.get(CARE_PROVIDER))
                .ifPresent(tokenPair -> {
                    LOG.info("Adding CareProvider CSRF token to the request in header {}.", tokenPair.getValue0());
                    HttpHeader csrfHeader = HttpHeader.of(tokenPair.getValue0(), tokenPair.getValue1());
                    httpHeaders.add(csrfHeader);
                });
    }

    private TarifPlusApplicationSessionKey getApplicationSession() {
        return context.getTarifPlusApplicationSessionKey();
    }

    private String extractOrigin(String url) {
        try {
            URL parsedUrl = new URL(url);
            String protocol = parsedUrl.getProtocol();
            String host = parsedUrl.getHost();
            int port = parsedUrl.getPort();

            if (port != -1 && !(port == 80 && "http".equalsIgnoreCase(protocol)) && !(port == 443 && "https".equalsIgnoreCase(protocol))) {
                return protocol + "://" + host + ":" + port;
            } else {
                return protocol + "://" + host;
            }
        } catch (Exception e) {
            LOG.warn("Failed to parse URL for origin extraction: {}", JXBrowserUtility.urlForLog(url), e);
            return url;
        }
    }

}
