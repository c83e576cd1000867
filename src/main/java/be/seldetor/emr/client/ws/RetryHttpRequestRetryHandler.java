/*
 * Retry strategy of the REST client: retries a failed idempotent request a fixed number of times,
 * waiting the given interval between attempts.
 */
package be.seldetor.emr.client.ws;

import org.apache.hc.client5.http.impl.DefaultHttpRequestRetryStrategy;
import org.apache.hc.core5.util.TimeValue;

public class RetryHttpRequestRetryHandler extends DefaultHttpRequestRetryStrategy {

    public RetryHttpRequestRetryHandler(final int maxRetries, final long retryIntervalMillis) {
        super(maxRetries, TimeValue.ofMilliseconds(retryIntervalMillis));
    }
}
