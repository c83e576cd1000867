/*
 * Copies a correlation id from the SLF4J MDC of the calling thread into a Correlation-Id request
 * header, so the outgoing call carries the same id as the current log context.
 */
package be.seldetor.commons.core.interceptor;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class CorrelationIdInterceptor implements ClientHttpRequestInterceptor {

    private static final String CORRELATION_ID_HEADER = "Correlation-Id";
    private static final String CORRELATION_ID_CONTEXT_KEY = "correlationId";

    @Override
    public ClientHttpResponse intercept(
            final HttpRequest request,
            final byte[] body,
            final ClientHttpRequestExecution execution
    ) throws IOException {

        final HttpHeaders headers = request.getHeaders();
        // A header the caller set explicitly wins; the MDC is only consulted when the header is
        // absent.
        if ( !headers.containsKey(CORRELATION_ID_HEADER)) {

            final String correlationId = MDC.get(CORRELATION_ID_CONTEXT_KEY);
            // A null, empty or whitespace-only id adds no header, and the request still proceeds.
            if (StringUtils.isNotBlank(correlationId)) {
                headers.set(CORRELATION_ID_HEADER, correlationId);
            }
        }

        return execution.execute(request, body);
    }

}
