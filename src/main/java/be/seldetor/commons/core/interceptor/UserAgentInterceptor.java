/*
 * Sets a User-Agent of the form name/version, taken from the application descriptor, on outgoing
 * requests, keeping any User-Agent the caller already set.
 */
package be.seldetor.commons.core.interceptor;

import be.seldetor.commons.core.context.Application;

import java.io.IOException;

import org.apache.commons.lang3.Validate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Interceptor used to set the user agent header of the request.
 *
 */
public class UserAgentInterceptor implements ClientHttpRequestInterceptor {

    private final String userAgent;

    public UserAgentInterceptor(final Application application) {
        Validate.notNull(application, "application should not be null");
        // The string is built once at construction, so name portal and version 1.2 give portal/1.2
        // for every request, and later changes to the Application are not seen.
        this.userAgent = String.format("%s/%s", application.getName(), application.getVersion());
    }

    @Override
    public ClientHttpResponse intercept(
            final HttpRequest request,
            final byte[] body,
            final ClientHttpRequestExecution execution
    ) throws IOException {

        // Checking first keeps a caller-supplied agent instead of overwriting it.
        if ( !request.getHeaders().containsKey(HttpHeaders.USER_AGENT)) {
            request.getHeaders().set(HttpHeaders.USER_AGENT, this.userAgent);
        }

        return execution.execute(request, body);
    }

}
