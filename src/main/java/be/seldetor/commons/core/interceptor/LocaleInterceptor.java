/*
 * Sends the locale bound to the current thread by Spring's LocaleContextHolder as the
 * Accept-Language header, unless the caller already set one.
 */
package be.seldetor.commons.core.interceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Interceptor used to set the Accept-Language header of the request.
 *
 */
public class LocaleInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(
            final HttpRequest request,
            final byte[] body,
            final ClientHttpRequestExecution execution
    ) throws IOException {
        // LocaleContextHolder falls back to the JVM default locale when none is bound, so a locale
        // is always available here.
        final Locale currentLocale = LocaleContextHolder.getLocale();

        if ( !request.getHeaders().containsKey(HttpHeaders.ACCEPT_LANGUAGE)) {

            // The locale becomes a single language range built from its BCP 47 tag, so
            // Locale.FRANCE is sent as fr-FR.
            request.getHeaders().setAcceptLanguage(
                Collections.singletonList(
                    new Locale.LanguageRange(currentLocale.toLanguageTag())
                )
            );

        }

        return execution.execute(request, body);
    }

}
