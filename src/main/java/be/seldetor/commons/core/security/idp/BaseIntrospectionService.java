/*
 * Calls a remote token introspection endpoint and turns its JSON reply into the response type R.
 * The first constructor builds the HTTP client once, with the root URI, basic authentication from
 * the client id and secret, correlation-id and locale interceptors, and timeouts. introspect then
 * posts the token form-encoded and returns the reply body. A subclass built through the second
 * constructor has no HTTP client and must override introspect.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.interceptor.CorrelationIdInterceptor;
import be.seldetor.commons.core.interceptor.LocaleInterceptor;

import jakarta.annotation.Nullable;

import java.net.URI;
import java.time.Duration;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestOperations;
import org.springframework.web.util.UriComponentsBuilder;

public abstract class BaseIntrospectionService<R extends IntrospectedToken>
        implements IntrospectionService<R> {
    /**
     * Null only when the type-only constructor was used; introspect checks this before sending any
     * request.
     */
    @Nullable private final RestOperations tokenIntrospectionRestOperations;
    private final Class<R> responseType;

    protected BaseIntrospectionService(final RestTemplateBuilder builder,
                                       final String authProviderEndpoint,
                                       final Duration connectionTimeout,
                                       final Duration readTimeout,
                                       final Client client,
                                       final Class<R> responseType) {
        this.responseType = Objects.requireNonNull(responseType);

        Validate.notBlank(authProviderEndpoint);
        Objects.requireNonNull(client);
        // fromHttpUrl rejects anything that is not an http or https URL, so a malformed endpoint
        // fails at construction rather than on the first request.
        final URI uri = UriComponentsBuilder.fromHttpUrl(authProviderEndpoint).build().toUri();

        // Taking abs turns a negative configured timeout into its positive size; for example,
        // minus five seconds becomes five seconds.
        this.tokenIntrospectionRestOperations = builder
                .additionalInterceptors(new CorrelationIdInterceptor(), new LocaleInterceptor())
                .rootUri(uri.toString())
                .basicAuthentication(client.getId(), client.getSecret())
                .setConnectTimeout(connectionTimeout.abs())
                .setReadTimeout(readTimeout.abs())
                .build();
    }

    protected BaseIntrospectionService(Class<R> responseType) {
        this.responseType = Objects.requireNonNull(responseType);
        this.tokenIntrospectionRestOperations = null;
    }

    @Override
    public R introspect(final String token) {
        if (this.tokenIntrospectionRestOperations == null)
            throw new UnsupportedOperationException("tokenIntrospectionRestOperations is null, the introspect endpoint should be overridden!");

        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.set(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON_VALUE);
        // The token is sent twice: as a request header and as the token form field in the body.
        headers.add("token", token);

        final MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("token", token);

        final HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

        final ResponseEntity<R> responseEntity = tokenIntrospectionRestOperations
                .postForEntity("/oauth/introspect", request, responseType);

        // Returns the body as deserialized into responseType; a reply without a body yields null.
        return responseEntity.getBody();
    }
}
