/*
 * Builds and installs the process-wide OpenTelemetry SDK from feature flags read through the
 * injector's LocalContext, then serves the rest of the client through static queries.
 * initOpenTelemetry must run first: it stores the flags and the built SDK in static fields that
 * isInitialized, isOpenTelemetryTraceEnabled, getTelemetryTracer, wrapJdbcTelemetryIfNeeded and
 * disableSpanExport all read. Traces and logs each get their own provider, both sent over OTLP
 * HTTP to the gateway endpoint with the user's bearer token. Both providers are registered for
 * closing through the shared module's provision listener.
 */
package be.seldetor.emr.client.config;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Injector;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.OpenTelemetry;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.trace.Tracer;
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator;
import io.opentelemetry.context.propagation.ContextPropagators;
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter;
import io.opentelemetry.instrumentation.jdbc.datasource.JdbcTelemetry;
import io.opentelemetry.instrumentation.jdbc.datasource.OpenTelemetryDataSource;
import io.opentelemetry.instrumentation.log4j.appender.v2_17.OpenTelemetryAppender;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.sdk.OpenTelemetrySdkBuilder;
import io.opentelemetry.sdk.logs.SdkLoggerProvider;
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor;
import io.opentelemetry.sdk.trace.samplers.Sampler;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import lombok.Getter;
import lombok.extern.log4j.Log4j2;

@Log4j2
public class OpenTelemetryClientConfig {

    /**
     * Built SDK; stays null until initOpenTelemetry completes a build, which is how isInitialized
     * tells a finished setup apart.
     */
    private static OpenTelemetry openTelemetry;
    @Getter
    private static boolean otelDisabled = false;
    /**
     * Flag values copied from LocalContext by initOpenTelemetry; all start false, so before the
     * first call isInitialized depends only on openTelemetry still being null.
     */
    private static boolean otelTraceDisabled = false;
    private static boolean otelTraceAll = false;
    private static boolean otelTraceDebug = false;
    private static boolean otelLogDisabled = false;
    /**
     * Kept so disableSpanExport can reach the trace exporter later; it is assigned only when
     * tracing is configured.
     */
    private static OpenTelemetrySpanExporter exporter;

    public static void initOpenTelemetry(final Injector injector) {
        // Do FeatureFlag lookup
        LocalContext context = injector.getInstance(LocalContext.class);

        // Check if Otel should be totally disabled
        otelDisabled = context.isFeatureFlagEnabled("emrserver.monitoring.otel.disable");
        // Flags are re-read on every call, before the already-initialized check, so a later call
        // can change what the static queries report while the SDK built first is kept.
        otelTraceDisabled = context.isFeatureFlagEnabled("emrserver.monitoring.otel.trace.disable");
        otelTraceDebug = context.isFeatureFlagEnabled("emrserver.monitoring.otel.trace.debug");
        otelTraceAll = context.isFeatureFlagEnabled("emrserver.monitoring.otel.trace.all");
        otelLogDisabled = context.isFeatureFlagEnabled("emrserver.monitoring.otel.logs.disable");

        // Either the general kill switch or both signals switched off ends setup before anything
        // is built; isInitialized reports true in these cases as well.
        if (otelDisabled) {
            log.info("OpenTelemetry disabled by general feature flag.");
            return;
        } else if (otelLogDisabled && otelTraceDisabled) {
            log.info("OpenTelemetry disabled by log and trace feature flag.");
            return;
        }
        // GlobalOpenTelemetry.set throws if called a second time, so this guard keeps a repeat
        // call from building and registering another SDK.
        if (isInitialized())
            return; // If already initialized, skip the part below

        OpenTelemetrySdkBuilder builder = OpenTelemetrySdk.builder();
        // Configure Tracing
        if (!otelTraceDisabled) {
            log.info("Initializing OpenTelemetry Tracing.");
            // Stored in the static field so that disableSpanExport can reach the same exporter
            // instance the span processor uses.
            exporter = new OpenTelemetrySpanExporter(context);
            SdkTracerProvider tracerProvider = getTracerProvider(context, exporter);
            builder.setTracerProvider(tracerProvider);
            // Registering the provider lets the shared module close it, which shuts down its batch
            // processor and exports spans still queued.
            injector.getInstance(MainSharedModule.CloseableProvisionListener.class).registerLongLivedCloseable(tracerProvider);
        } else {
            log.info("Skip initializing OpenTelemetry traces. Otel Trace FF not enabled");
        }

        // Configure Logging
        if (!otelLogDisabled) {
            log.info("Initializing OpenTelemetry Logging.");
            SdkLoggerProvider logProvider = getSdkLoggerProvider(context);
            builder.setLoggerProvider(logProvider);
            injector.getInstance(MainSharedModule.CloseableProvisionListener.class).registerLongLivedCloseable(logProvider);
        } else {
            log.info("Skip initializing OpenTelemetry logs. Otel Log FF not enabled");
        }

        // Final configuration
        openTelemetry = builder.setPropagators(ContextPropagators.create(W3CTraceContextPropagator.getInstance())).build();
        // Publishing globally is what lets getTelemetryTracer and wrapJdbcTelemetryIfNeeded reach
        // this SDK through GlobalOpenTelemetry.
        GlobalOpenTelemetry.set(openTelemetry);
        // Installing the Log4j appender routes application log events into the batch log processor
        // built above; it is skipped when logs are disabled.
        if (!otelLogDisabled)
            OpenTelemetryAppender.install(openTelemetry);
    }

    /**
     * Also true when OpenTelemetry is switched off by flags, so it means setup is settled rather
     * than that an SDK exists.
     */
    public static boolean isInitialized() {
        return otelDisabled || (otelLogDisabled && otelTraceDisabled) || openTelemetry != null;
    }

    /**
     * With trace not disabled, the log-and-trace clause in isInitialized is false, so this is true
     * only when an SDK was built and neither disable flag is set.
     */
    public static boolean isOpenTelemetryTraceEnabled() {
        return isInitialized() && !otelDisabled && !otelTraceDisabled;
    }

    // Helper method to wrap JDBC if the OTel SDK is initialized, and when debug is turned on also query parameter capturing.
    public static DataSource wrapJdbcTelemetryIfNeeded(final DataSource dataSource) {
        // The instanceof check keeps an already wrapped DataSource from being wrapped a second
        // time.
        if (isInitialized() && !(dataSource instanceof OpenTelemetryDataSource)) {
            // All three options follow the debug flag, so with it off no data source or
            // transaction instrumentation runs and no query parameters are captured.
            JdbcTelemetry jdbcTelemetry = JdbcTelemetry.builder(GlobalOpenTelemetry.get())
                    .setDataSourceInstrumenterEnabled(otelTraceDebug) // Conditionally enable instrumentation
                    .setTransactionInstrumenterEnabled(otelTraceDebug) // Also capture transactions
                    .setCaptureQueryParameters(otelTraceDebug) // For debugging, capture query parameters only when instrumenter is enabled
                    .build();

            return jdbcTelemetry.wrap(dataSource);
        }
        return dataSource;
    }

    /**
     * Empty whenever tracing is off, so callers can skip span creation without null checks.
     */
    public static Optional<Tracer> getTelemetryTracer() {
        if (isOpenTelemetryTraceEnabled()) {
            return Optional.of(GlobalOpenTelemetry.getTracer("emr-client"));
        }
        return Optional.empty();
    }

    /**
     * Reaches the exporter only when tracing is enabled; otherwise nothing happens.
     */
    public static void disableSpanExport() {
        if (isOpenTelemetryTraceEnabled())
            exporter.disableSpanExport();
    }

    /**
     * The resource tags every log record with service, practice, version, build and user; merging
     * over the SDK defaults lets these values win on conflicting keys.
     */
    private static SdkLoggerProvider getSdkLoggerProvider(final LocalContext context) {
        Resource logResource = Resource.getDefault().merge(Resource.create(
            Attributes.builder()
                .put("service.name", "emr-client")
                .put("tenant", context.getPractice())
                .put("version", Configuration.getProperty("version"))
                .put("build", Configuration.getProperty("revision"))
                .put("userId", context.getUser().getId())
                .put("username", context.getUsername())
                .build()
        ));

        // With these limits, a full queue of 2048 records drains in four exports of 512.
        return SdkLoggerProvider.builder()
            .setResource(logResource)
            .addLogRecordProcessor(BatchLogRecordProcessor.builder(createExporter(context))
                .setMaxQueueSize(2048) // Queue size before dropping new records
                .setMaxExportBatchSize(512) // Number of logs sent in one export call
                .setScheduleDelay(5, TimeUnit.SECONDS) // Time interval between exports
                .build())
            .build();
    }

    private static SdkTracerProvider getTracerProvider(final LocalContext context, final OpenTelemetrySpanExporter exporter) {
        // Same attributes as the log resource, plus onBehalfOfId, which is -1 when the context has
        // no on-behalf-of user.
        Resource resource = Resource.getDefault().merge(Resource.create(
            Attributes.builder()
                .put("service.name", "emr-client")
                .put("tenant", context.getPractice())
                .put("version", Configuration.getProperty("version"))
                .put("build", Configuration.getProperty("revision"))
                .put("onBehalfOfId", context.getOnBehalfof() != null ? context.getOnBehalfof().getId() : -1)
                .put("userId", context.getUser().getId())
                .put("username", context.getUsername())
                .build()
        ));

        // Parent-based sampling lets child spans follow their parent's decision. New root traces
        // are kept at ratio 1.0 with the trace-all flag and at 0.05 otherwise, about 1 trace in
        // 20.
        Sampler ratioSampling = Sampler.parentBased(otelTraceAll ? Sampler.traceIdRatioBased(1.0) : Sampler.traceIdRatioBased(0.05));
        return SdkTracerProvider.builder()
            .setSampler(ratioSampling)
            .addSpanProcessor(BatchSpanProcessor.builder(exporter).setScheduleDelay(5, TimeUnit.SECONDS).build())
            .setResource(resource)
            .build();
    }

    /**
     * Headers are given as a lambda, so the current access token is read from the context at
     * export time rather than fixed when the exporter is built.
     */
    private static OtlpHttpLogRecordExporter createExporter(final LocalContext context) {
        return OtlpHttpLogRecordExporter.builder()
            .setEndpoint(Configuration.getProperty("gateway.endpoint") + "/otel/v1/logs")
            .setConnectTimeout(Duration.ofSeconds(5))
            .setHeaders(() -> Map.of("Authorization", "Bearer " + context.getQuaroMexToken().getAccessToken()))
            .build();
    }

}
