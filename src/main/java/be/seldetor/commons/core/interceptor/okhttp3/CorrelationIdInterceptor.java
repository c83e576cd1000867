/*
 * Copies the correlation id held by LogContext onto each outgoing OkHttp request as a
 * Correlation-Id header. The header is skipped when the id is blank or the request already carries
 * one. The request then continues down the chain.
 */
package be.seldetor.commons.core.interceptor.okhttp3;

import be.seldetor.commons.core.logging.LogContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class CorrelationIdInterceptor implements Interceptor {

    private static final String CORRELATION_ID_HEADER = "Correlation-Id";

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request newRequest = chain.request();
        final String correlationId = LogContext.getCorrelationId();
        // Header lookup is case-insensitive, so an existing header is never duplicated
        if (StringUtils.isNotBlank(correlationId) && chain.request().header(CORRELATION_ID_HEADER) == null) {
            // OkHttp requests are immutable, so a rebuilt copy with the added header is the one
            // passed to proceed; otherwise the original goes on untouched.
            newRequest = chain.request().newBuilder()
                .addHeader(CORRELATION_ID_HEADER, correlationId)
                .build();
        }
        return chain.proceed(newRequest);
    }
}
