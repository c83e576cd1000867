/*
 * Turns a reactive Mono into a blocking call bounded by a timeout, for use as the response
 * extraction step of a WebClient call. The returned function subscribes, waits up to the given
 * duration and, when it elapses, fails with a WebClientGatewayException carrying the
 * gateway-timeout error code.
 */
package be.seldetor.commons.core.util;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.webclient.WebClientGatewayException;

import java.time.Duration;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

/**
 * Helpful utility methods used when interacting with WebClient (REST clients)
 */
public final class WebClientUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(WebClientUtils.class);

	private WebClientUtils() {
	}

	/**
	 * Will return a lambda that can be used as a replacement for {@code bodyToMono()}. The given timeout will be added to the flow; it will only wait the given timeout time and then throw a {@link WebClientGatewayException} when timeout is exceeded,
	 * not waiting for the actual response anymore.
	 * @param timeout the timeout that should be applied
	 * @return a lambda that can be used as a replacement for {@code bodyToMono()} but will timeout after a given timeout duration
	 */
	public static <T> Function<Mono<T>, T> responseWithTimeout(final Duration timeout) {
		LOGGER.debug("Setting timeout duration [{}]", timeout);
		// The exception object is built each time the function is applied, before the call
		// completes, whether or not the timeout fires.
		return mono -> mono
				.timeout(timeout, Mono.error(ExceptionBuilder.create(WebClientGatewayException::new, BaseRuntimeException.BaseErrorCode.GATEWAY_TIMEOUT)
						.technicalMessage("Experienced timeout exception")
						.build()))
				.block();
	}

}
