/*
 * Removes WebClient's request-error wrapper when it only carries a BaseRuntimeException, so
 * callers receive the domain exception itself; all other errors and all responses pass through
 * unchanged.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;

import org.springframework.web.reactive.function.client.ClientRequest;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.ExchangeFilterFunction;
import org.springframework.web.reactive.function.client.ExchangeFunction;
import org.springframework.web.reactive.function.client.WebClientRequestException;

import reactor.core.publisher.Mono;

public class UnwrapBaseRuntimeExceptionFilter implements ExchangeFilterFunction {

    @Override
    public Mono<ClientResponse> filter(final ClientRequest request, final ExchangeFunction next) {
        return next.exchange(request).onErrorResume(this::shouldUnwrap, this::unwrap);
    }


    private boolean shouldUnwrap(final Throwable t) {
        // Both conditions must hold, e.g. a WebClientRequestException caused by an IOException
        // stays wrapped.
        return t instanceof WebClientRequestException && t.getCause() instanceof BaseRuntimeException;
    }


    private Mono<? extends ClientResponse> unwrap(final Throwable t) {
        return Mono.error(t.getCause());
    }
}
