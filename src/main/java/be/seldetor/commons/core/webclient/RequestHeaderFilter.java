/*
 * Rebuilds every outgoing WebClient request with headers taken from the WebClientConfiguration and
 * from thread-bound context. These are an Authorization header (a bearer token from the security
 * context or the configured basic credentials), Accept-Language from the current locale, a
 * User-Agent of the application name and version, and a Correlation-Id from the logging MDC. The
 * header lambda runs while doFilter builds the request copy, so these thread-bound values are read
 * on the thread that invokes the filter. In bearer mode, a pre-existing Authorization header
 * aborts the request with a service error built by the injected exceptionFactory.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.ContextException;
import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.BaseRuntimeException.BaseErrorCode;
import be.seldetor.commons.core.exception.DefaultErrorState;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;
import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.util.IdGenerator;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.MDC;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpHeaders;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.reactive.function.client.ClientRequest;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.ExchangeFilterFunction;
import org.springframework.web.reactive.function.client.ExchangeFunction;

import reactor.core.publisher.Mono;

public class RequestHeaderFilter implements ExchangeFilterFunction {

    private final WebClientConfiguration config;
    private final Application currentApplication;
    /**
     * Builds the exception thrown when bearer mode finds an Authorization header already set.
     */
    private final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory;

    RequestHeaderFilter(final WebClientConfiguration config, final Application currentApplication,
            final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory) {
        this.config = Validate.notNull(config);
        this.currentApplication = Validate.notNull(currentApplication);
        this.exceptionFactory = Validate.notNull(exceptionFactory);
    }


    @Override
    public Mono<ClientResponse> filter(final ClientRequest request, final ExchangeFunction next) {
        // ofRequestProcessor applies doFilter and then hands the new request to next; the response
        // is not touched.
        return ExchangeFilterFunction.ofRequestProcessor(this::doFilter).filter(request, next);
    }


    private Mono<ClientRequest> doFilter(final ClientRequest request) {
        Consumer<HttpHeaders> headersModifier = httpHeaders -> {
            if (this.config.getAuthenticationMechanism() == AuthenticationMechanism.BEARER) {
                final List<String> exisitingAuthorizationHeader = httpHeaders.getValuesAsList(HttpHeaders.AUTHORIZATION);
                // The token is fetched before the existing-header check, so a missing or
                // unsupported credential raises ContextException even when an Authorization header
                // is present.
                final String bearerTokenToSet = getBearerToken().asString();
                if (!exisitingAuthorizationHeader.isEmpty()) {
                    // A caller-supplied header is never replaced: throwServiceError always throws,
                    // so setBearerAuth is not reached in that case.
                    throwServiceError(exisitingAuthorizationHeader);
                }
                httpHeaders.setBearerAuth(bearerTokenToSet);
            }
            if (this.config.getAuthenticationMechanism() == AuthenticationMechanism.BASIC_AUTH) {
                // The header is set only when both username and password are present; if either is
                // missing, no Authorization header is added.
                this.config.getBasicAuthUsername()
                        .ifPresent(username -> this.config.getBasicAuthPassword().ifPresent(password -> httpHeaders.setBasicAuth(username, password)));
            }

            if (this.config.addAcceptLanguageHeader()) {
                // Sends exactly one language tag, e.g. a Belgian Dutch locale gives "nl-BE".
                httpHeaders.setAcceptLanguageAsLocales(Collections.singletonList(LocaleContextHolder.getLocale()));
            }

            if (this.config.addUserAgentHeader()) {
                String name = this.currentApplication.getName();
                String version = this.currentApplication.getVersion();
                // Example: name "billing" and version "2.1" give "billing/2.1".
                httpHeaders.set(HttpHeaders.USER_AGENT, name + "/" + version);
            }

            if (this.config.addCorrelationIdHeader()) {
                String correlationId = MDC.get("correlationId");
                // A blank or absent MDC value leaves the header unset rather than sending an empty
                // one.
                if (StringUtils.isNotBlank(correlationId)) {
                    httpHeaders.set("Correlation-Id", correlationId);
                }
            }
        };
        return Mono.just(ClientRequest.from(request).headers(headersModifier).build());
    }


    private void throwServiceError(final List<String> authentication) {
        String code = BaseErrorCode.SERVICE_ERROR.getCode();
        // header values hold credentials, so only their count goes into the message
        String technicalMessage = "Found existing authentication header [" + authentication.size() + " value(s)] while trying to set a bearer authentication header.";
        // The user message follows the current locale and falls back to English when the locale
        // has no matching Language.
        String messageForUser = BaseErrorCode.SERVICE_ERROR.getMessageForUser(Language.forLocale(LocaleContextHolder.getLocale(), Language.EN));
        String uniqueId = IdGenerator.generateUniqueId();
        String descriptionForIntegrator = BaseErrorCode.SERVICE_ERROR.getDescriptionForIntegrator();

        // The error carries INTERNAL_SERVER_ERROR status and a freshly generated unique id, and no
        // cause.
        throw this.exceptionFactory.apply(new DefaultErrorState<>(code,
                technicalMessage,
                messageForUser,
                uniqueId,
                ErrorCodeHttpStatus.INTERNAL_SERVER_ERROR,
                descriptionForIntegrator,
                null));

    }


    private static BearerToken getBearerToken() {
        SecurityContext context = SecurityContextHolder.getContext();
        Authentication authentication = context.getAuthentication();
        // A missing Authentication yields null credentials, which fail the instanceof check and
        // reach the throw below just as a non-bearer credential does.
        Object credentials = authentication != null ? authentication.getCredentials() : null;
        if (credentials instanceof BearerToken) {
            return (BearerToken) credentials;
        }
        throw ExceptionBuilder.create(ContextException::new, BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Authentication in security context contains unsupported credentials: {}", credentials)
                .build();
    }
}
