/*
 * Wraps an OTLP HTTP span exporter pointed at the gateway's trace path and adds a switch that can
 * turn export off. Export calls pass through while the switch is on, and the first failed result
 * turns it off. From then on, spans are reported as successful but dropped until enableSpanExport
 * is called. Flush and shutdown always go straight to the inner exporter.
 */
package be.seldetor.emr.client.config;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.utils.Configuration;

import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.trace.data.SpanData;
import io.opentelemetry.sdk.trace.export.SpanExporter;

import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import lombok.extern.log4j.Log4j2;

@Log4j2
public class OpenTelemetrySpanExporter implements SpanExporter {

    /**
     * Starts true; changed only by disableSpanExport, enableSpanExport and the failure handler in
     * export.
     */
    private volatile boolean enableSpanExport = true;
    private OtlpHttpSpanExporter exporter;

    public OpenTelemetrySpanExporter(final LocalContext context) {
        exporter = createExporter(context);
    }

    @Override
    public CompletableResultCode export(final Collection<SpanData> spans) {
        if (!enableSpanExport)
            return CompletableResultCode.ofSuccess(); // Span export is disabled, but don't trigger export failures
        final CompletableResultCode resultCode = exporter.export(spans);
        // The check runs when the asynchronous export completes, so the failing batch is still
        // reported as failed and only later batches are dropped.
        resultCode.whenComplete(() -> {
            if (!resultCode.isSuccess()) {
                log.error("Failure detected during export spans. Disabling OpenTelemetry until re-login.");
                disableSpanExport();
            }
        });
        return resultCode;
    }

    @Override
    public CompletableResultCode flush() {
        return exporter.flush();
    }

    @Override
    public CompletableResultCode shutdown() {
        return exporter.shutdown();
    }

    public void disableSpanExport() {
        log.info("Disable span export for OpenTelemetry.");
        enableSpanExport = false;
    }

    public void enableSpanExport() {
        log.info("Enable span export for OpenTelemetry.");
        enableSpanExport = true;
    }

    /**
     * The header lambda runs for each export, picking up the context's current access token.
     */
    private OtlpHttpSpanExporter createExporter(final LocalContext context) {
        return OtlpHttpSpanExporter.builder()
            .setEndpoint(Configuration.getProperty("gateway.endpoint") + "/otel/v1/traces")
            .setConnectTimeout(Duration.ofSeconds(5))
            .setHeaders(() -> Map.of("Authorization", "Bearer " + context.getQuaroMexToken().getAccessToken()))
            .build();
    }
}
