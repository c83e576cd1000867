/*
 * Turns error responses from an external HTTP service into exceptions chosen by a subclass. When
 * the response says it holds JSON, its body is read into an ErrorMessageDTO and passed with the
 * status to one factory method. When the content type is not JSON or the body cannot be read, the
 * other factory method builds an exception from the status alone.
 */
package be.seldetor.commons.core.exception;

import java.io.IOException;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Base error handler for external service responses.
 * When the error response body is JSON, it is parsed into an {@link ErrorMessageDTO}; otherwise, or when parsing
 * fails, an exception is created from the HTTP status code only.
 */
public abstract class ExternalServiceResponseErrorHandler<E extends BaseExternalServiceException> extends DefaultResponseErrorHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExternalServiceResponseErrorHandler.class);

    /**
     * Converter supplied by the subclass; it must be able to read ErrorMessageDTO from the body.
     */
    private final MappingJackson2HttpMessageConverter jacksonBodyConverter;

    protected ExternalServiceResponseErrorHandler(final MappingJackson2HttpMessageConverter jacksonBodyConverter) {

        this.jacksonBodyConverter = jacksonBodyConverter;
    }

    /**
     * Create an exception based on the error details from an external system.
     *
     * @param errorMessage the error details
     * @return an exception
     */
    protected abstract E createException(ErrorMessageDTO errorMessage, HttpStatusCode statusCode);

    /**
     * Create an exception when the external service gives no information about the error.
     *
     * @return an exception
     */
    protected abstract E createException(HttpStatusCode statusCode);

    /**
     * Always ends by throwing; it reads the status from the response again and does not use the
     * statusCode argument.
     */
    @Override
    protected void handleError(
            final ClientHttpResponse response,
            final HttpStatusCode statusCode,
            final URI url,
            final HttpMethod method) throws IOException {

        // Parse error message from response
        if (MediaType.APPLICATION_JSON.isCompatibleWith(response.getHeaders().getContentType())) {
            try {
                final ErrorMessageDTO errorMessage = (ErrorMessageDTO) jacksonBodyConverter.read(ErrorMessageDTO.class, response);
                // Thrown inside the try, but the catch below covers only IOException and
                // HttpMessageNotReadableException, so the created exception leaves the method
                // unless it is one of those two.
                throw createException(errorMessage, response.getStatusCode());
            }
            catch (final IOException | HttpMessageNotReadableException e) {
                // A body that cannot be parsed is logged and not rethrown; control falls through
                // to the status-only exception.
                LOGGER.warn("Unable to parse error message from response", e);
            }
        }
        throw createException(response.getStatusCode());
    }
}
