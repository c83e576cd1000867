/*
 * Adds an Authorization header of the form "Bearer <token>" to every request sent through a client
 * that registers this interceptor. It asks the supplier for a token on every call and refuses to
 * send the request when none is returned.
 */
package be.seldetor.commons.core.interceptor;

import java.io.IOException;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class BearerTokenInterceptor implements ClientHttpRequestInterceptor {

    private final Supplier<String> tokenSupplier;

    public BearerTokenInterceptor(final Supplier<String> tokenSupplier) {
        // Validate.notNull returns its argument, so a null supplier fails at construction with a
        // NullPointerException instead of on the first request.
        this.tokenSupplier = Validate.notNull(tokenSupplier, "Cannot operate without a token supplier.");
    }

    @Override
    public ClientHttpResponse intercept(
            final HttpRequest request,
            final byte[] body,
            final ClientHttpRequestExecution execution
    ) throws IOException {
        final HttpHeaders headers = request.getHeaders();
        final String token = this.tokenSupplier.get();

        // A null token throws NullPointerException and an empty or whitespace-only token throws
        // IllegalArgumentException, so the request is never executed.
        Validate.notBlank(
                token,
                "Token supplier failed to provide us with a valid token."
        );

        // set replaces any Authorization value already on the request; a token abc is sent as
        // Bearer abc.
        headers.set(HttpHeaders.AUTHORIZATION, "Bearer " + token);

        return execution.execute(request, body);
    }

}
