/*
 * Forces the Content-Type header of every outgoing request to one media type fixed at
 * construction, overwriting whatever the caller set before this interceptor ran.
 */
package be.seldetor.commons.core.interceptor;

import java.io.IOException;

import org.apache.commons.lang3.Validate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Interceptor used to set the content type header of the request.
 *
 */
public class ContentTypeInterceptor implements ClientHttpRequestInterceptor {

    private final MediaType mediaType;

    /**
     * @param mediaType the media type to set as the content type header.
     */
    public ContentTypeInterceptor(final MediaType mediaType) {
        this.mediaType = Validate.notNull(mediaType, "Cannot operate without a media type.");
        Validate.isTrue(
            mediaType.isConcrete(),
            "Only concrete media types can be used as content type in a request."
        );
    }

    @Override
    public ClientHttpResponse intercept(
            final HttpRequest request,
            final byte[] body,
            final ClientHttpRequestExecution execution
    ) throws IOException {
        final HttpHeaders headers = request.getHeaders();

        // toString keeps the media type's parameters, so a type built with a UTF-8 charset is sent
        // as application/json;charset=UTF-8.
        headers.set(HttpHeaders.CONTENT_TYPE, this.mediaType.toString());

        return execution.execute(request, body);
    }

}
