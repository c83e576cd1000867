/*
 * When OpenTelemetry tracing is enabled, injects the current context into the outgoing request
 * headers through the globally registered text-map propagator. Each key is written with putSingle,
 * replacing any existing value; otherwise requests pass unchanged.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.config.OpenTelemetryClientConfig;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.context.Context;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientRequestFilter;

import java.io.IOException;

public class OtelTraceFilter implements ClientRequestFilter {

    @Override
    public void filter(final ClientRequestContext requestContext) throws IOException {
        if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
            GlobalOpenTelemetry.getPropagators().getTextMapPropagator().inject(Context.current(), requestContext, (carrier, key, value) -> carrier.getHeaders().putSingle(key, value));
        }
    }
}
