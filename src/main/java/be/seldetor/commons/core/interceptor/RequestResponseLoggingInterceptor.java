/*
 * Logs each outgoing request and its response as one multi-line message at a configured log4j
 * level. The request section is written into a shared StringBuilder before execution and the
 * response section after it. The finally block emits whatever was collected, so a failing call
 * still logs its request part. Two LogHttpBody settings decide, per request and media type,
 * whether bodies appear and how many bytes are shown. Authorization and cookie headers are removed
 * from copies before they are logged.
 */
package be.seldetor.commons.core.interceptor;

import be.seldetor.commons.core.logging.LogHttpBody;
import be.seldetor.commons.core.util.Validate;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StreamUtils;

/**
 * Interceptor that logs headers, body, target and origin of input and output of a request
 *
 */

public class RequestResponseLoggingInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger LOG = LogManager.getLogger(RequestResponseLoggingInterceptor.class);
    /**
     * Used both for the enabled check and for the final log call; nothing is built or written when
     * the logger is not enabled at this level.
     */
    private final Level logLevel;
    /**
     * Request and response bodies have separate rules, so for example request bodies can be shown
     * while response bodies are omitted.
     */
    private final LogHttpBody logRequestBody;
    private final LogHttpBody logResponseBody;

    /**
     * @param logRequestBody    the configuration for logging request body
     * @param logResponseBody   the configuration for logging response body
     * @param logLevel          indicates which log level to use
     */
    public RequestResponseLoggingInterceptor(
            final LogHttpBody logRequestBody,
            final LogHttpBody logResponseBody,
            final Level logLevel
    ) {
        Validate.notNull(logRequestBody, "request body logging configuration should not be null");
        Validate.notNull(logResponseBody, "response body logging configuration should not be null");
        Validate.notNull(logLevel, "logging level must be provided");

        this.logRequestBody = logRequestBody;
        this.logResponseBody = logResponseBody;
        this.logLevel = logLevel;
    }

    @Override
    public ClientHttpResponse intercept(
            final HttpRequest request,
            final byte[] body,
            final ClientHttpRequestExecution execution
    ) throws IOException {
        // Stays empty when logging is disabled at the configured level, which lets the finally
        // block skip the log call.
        final StringBuilder logStringBuilder = new StringBuilder();

        if (LOG.isEnabled(this.logLevel)) {
            this.appendRequestLog(logStringBuilder, request, body);
        }

        try {
            // If execution throws, the exception propagates after the finally block has logged
            // only the request section.
            final ClientHttpResponse response = execution.execute(request, body);
            if (LOG.isEnabled(this.logLevel)) {
                this.appendResponseLog(logStringBuilder, request, response);
            }

            return response;
        } finally {
            if (logStringBuilder.length() > 0) {
                LOG.log(this.logLevel, logStringBuilder.toString());
            }
        }
    }

    private void appendRequestLog(
            final StringBuilder sb,
            final HttpRequest request,
            final byte[] body
    ) {
        // The request section opens with [OUT], the method and the full URI, followed by sanitized
        // headers and the time the section was built.
        sb.append(String.format("[OUT] %s %s\n", request.getMethod(), request.getURI()));
        sb.append(String.format("Headers: %s\n", cleanHeaders(request.getHeaders())));
        sb.append(String.format("Timestamp: %s\n", Instant.now()));

        // A null or empty body adds no Body line at all, while a body that is disabled or has a
        // disallowed media type adds [Omitted].
        if ( !ObjectUtils.isEmpty(body)) {

            final MediaType mediaType = request.getHeaders().getContentType();
            if (this.logRequestBody.isEnabled(request) && this.logRequestBody.isMediaTypeAllowed(mediaType)) {
                // Bytes are decoded with the charset parameter of Content-Type when there is one,
                // otherwise as UTF-8.
                final Charset charset = (mediaType != null && mediaType.getCharset() != null) ? mediaType.getCharset() : StandardCharsets.UTF_8;

                // A limit of -1 means no truncation, and the check uses the Content-Length header
                // rather than the array length. With a limit of 100 and Content-Length 250, only
                // the first 100 bytes are printed; with Content-Length 80 the whole body is
                // printed.
                if (this.logRequestBody.maxContentSize() != -1L
                        && request.getHeaders().getContentLength() > this.logRequestBody.maxContentSize()) {
                    final byte[] bytesToLog = Arrays.copyOf(body, Math.toIntExact(this.logRequestBody.maxContentSize()));
                    sb.append(String.format("Body: %s\n", new String(bytesToLog, charset)));
                } else {
                    sb.append(String.format("Body: %s\n", new String(body, charset)));
                }
            } else {
                sb.append("Body: [Omitted]\n");
            }
        }
    }

    private void appendResponseLog(
            final StringBuilder sb,
            final HttpRequest request,
            final ClientHttpResponse response
    ) throws IOException {
        // The response section mirrors the request one, opened by [IN], the status code and the
        // reason phrase.
        sb.append(String.format("[IN] %s %s\n", response.getStatusCode(), response.getStatusText()));
        sb.append(String.format("Headers: %s\n", cleanHeaders(response.getHeaders())));
        sb.append(String.format("Timestamp: %s\n", Instant.now()));

        if ( !ObjectUtils.isEmpty(response.getBody())) {

            final MediaType mediaType = response.getHeaders().getContentType();
            if (this.logResponseBody.isEnabled(request) && this.logResponseBody.isMediaTypeAllowed(mediaType)) {
                final Charset charset = (mediaType != null && mediaType.getCharset() != null) ? mediaType.getCharset() : StandardCharsets.UTF_8;

                if (this.logResponseBody.maxContentSize() != -1L
                        && response.getHeaders().getContentLength() > this.logResponseBody.maxContentSize()) {
                    // When truncating, at most maxContentSize bytes are read from the response
                    // stream into a buffer of exactly that size.
                    final byte[] bytesToLog = new byte[Math.toIntExact(this.logResponseBody.maxContentSize())];
                    response.getBody().read(bytesToLog, 0, Math.toIntExact(this.logResponseBody.maxContentSize()));
                    sb.append(String.format("Body: %s\n", new String(bytesToLog, charset)));
                } else {
                    // Stream is consumed in this step!
                    sb.append(String.format("Body: %s\n", StreamUtils.copyToString(response.getBody(), charset)));
                }
            } else {
                sb.append("Body: [Omitted]\n");
            }
        }
    }

    /**
     * Removes entries from a new HttpHeaders filled with the original entries, so the headers
     * actually sent or received keep their sensitive values.
     */
    private HttpHeaders cleanHeaders(final HttpHeaders originalHeaders) {
        final HttpHeaders headers = new HttpHeaders();
        headers.putAll(originalHeaders);

        // Remove possible security headers that shouldn't be logged
        headers.remove(HttpHeaders.AUTHORIZATION);
        headers.remove(HttpHeaders.COOKIE);
        headers.remove(HttpHeaders.SET_COOKIE);

        return headers;
    }

}
