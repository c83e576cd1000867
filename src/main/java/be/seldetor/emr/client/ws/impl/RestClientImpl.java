/*
 * Builds and holds the JAX-RS clients used to reach the backend and outside services. The
 * constructor sizes one pooled Apache connection manager from configuration, then builds three
 * clients on it: a buffered and a chunked backend client that carry the token, practice,
 * user-agent, correlation and trace filters, and a bare external client. initBackend must be
 * called before resource() or chunkedResource(), which otherwise throw. The protected
 * createClient(boolean, boolean) applies timeouts, retries, gzip, logging, and the JAXB and JSON
 * providers. Outside development it also builds an SSL context from a classpath truststore.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.config.OpenTelemetryClientConfig;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.EMRJaxbContextResolver;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.client.ws.RetryHttpRequestRetryHandler;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.JacksonISO8601DateFormat;
import be.seldetor.emr.dto.java.InstallationUUID;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.jakarta.rs.json.JacksonXmlBindJsonProvider;
import com.fasterxml.jackson.module.jakarta.xmlbind.JakartaXmlBindAnnotationIntrospector;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.context.Context;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientRequestFilter;
import jakarta.ws.rs.client.ClientResponseFilter;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.DefaultClientTlsStrategy;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;
import org.glassfish.jersey.SslConfigurator;
import org.glassfish.jersey.apache5.connector.Apache5ClientProperties;
import org.glassfish.jersey.apache5.connector.Apache5ConnectorProvider;
import org.glassfish.jersey.apache5.connector.Apache5HttpClientBuilderConfigurator;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.RequestEntityProcessing;
import org.glassfish.jersey.client.filter.EncodingFilter;
import org.glassfish.jersey.internal.InternalProperties;
import org.glassfish.jersey.logging.LoggingFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.message.GZipEncoder;

@Singleton
public class RestClientImpl implements RestClient {

    private static final int DEFAULT_MAX_TOTAL = 100;
    private static final int DEFAULT_MAX_PER_ROUTE = 30;
    /**
     * Default wait for a free pooled connection, 180000 ms, which is three minutes; overridable
     * through rest.connectionRequestTimeout.
     */
    private static final int DEFAULT_CONNECTION_REQUEST_TIMEOUT_MS = 180_000;
    /**
     * One instance per RestClientImpl, handed to the HttpClientBuilder of every unpinned client in
     * createClient, so the pool limits cover those clients combined rather than each one.
     */
    private final PoolingHttpClientConnectionManager connectionManager = new InstrumentedConnectionManager();
    /**
     * Built once per class load and registered on every client; a constructor failure becomes
     * ExceptionInInitializerError, so the class cannot be used at all afterwards.
     */
    private static final EMRJaxbContextResolver JAXB_CONTEXT_RESOLVER;

    static {
        try {
            JAXB_CONTEXT_RESOLVER = new EMRJaxbContextResolver();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final LocalContext context;
    private final InstallationUUID installationUUID;
    private final Client client;
    private final Client chunkedClient;
    private final Client externalClient;
    private final MediaType defaultMediaType;
    private final ClientRequestFilter traceFilter;
    /**
     * Null until initBackend runs; not final because initBackend can replace it with a new target.
     */
    private WebTarget resource;
    private WebTarget chunkedResource;

    @Inject
    public RestClientImpl(final LocalContext context, final InstallationUUID installationUUID) {
        // Injection entry point; delegates with no extra response filter.
        this(context, installationUUID, null);
    }

    public RestClientImpl(final LocalContext context, final InstallationUUID installationUUID,
                          final ClientResponseFilter clientResponseFilter) {
        this.context = context;
        this.installationUUID = installationUUID;
        // Pool limits are set before any client is built, so every client sees the configured
        // sizes.
        int maxTotal = Configuration.getIntegerProperty("rest.pool.maxTotal", DEFAULT_MAX_TOTAL);
        this.connectionManager.setMaxTotal(maxTotal);
        // The per-route limit is capped at the total; for example, rest.pool.maxTotal=20 with the
        // default per-route 30 gives min(20, 30) = 20.
        this.connectionManager.setDefaultMaxPerRoute(Math.min(maxTotal,
                Configuration.getIntegerProperty("rest.pool.maxPerRoute", DEFAULT_MAX_PER_ROUTE)));
        // Pooled connections idle for more than two seconds are checked before they are reused.
        this.connectionManager.setValidateAfterInactivity(TimeValue.ofSeconds(2));

        this.client = createClient(context, false, clientResponseFilter);
        this.chunkedClient = createClient(context, true, clientResponseFilter);
        // The external client gets none of the token, practice or user-agent filters and no pinned
        // truststore, so it can call hosts other than the backend.
        this.externalClient = createClient(false, false);
        final String mediaTypeString = Configuration.getProperty("rest.defaultMediaType", MediaType.APPLICATION_XML);
        // The configured value must be a parseable media type; otherwise MediaType.valueOf throws
        // and construction fails. The default is application/xml.
        this.defaultMediaType = MediaType.valueOf(mediaTypeString);

        traceFilter = new ClientRequestFilter() {
            @Override
            public void filter(final ClientRequestContext requestContext) {
                if (OpenTelemetryClientConfig.isOpenTelemetryTraceEnabled()) {
                    GlobalOpenTelemetry.getPropagators().getTextMapPropagator().inject(Context.current(),
                            requestContext, (carrier, key, value) -> carrier.getHeaders().putSingle(key, value));
                }
            }
        };
    }

    @Override
    public void initBackend(final String backendUrl) {
        // Both targets point at the same URL and differ only in request entity processing; calling
        // again replaces both.
        resource = client.target(backendUrl);
        chunkedResource = chunkedClient.target(backendUrl);
    }

    @Override
    public WebTarget resource() {
        // Precondition: initBackend must have been called first.
        if (resource == null) {
            throw new IllegalStateException("Backend URL not set");
        }
        return resource;
    }

    @Override
    public WebTarget chunkedResource() {
        if (chunkedResource == null) {
            throw new IllegalStateException("Backend URL not set");
        }
        return chunkedResource;
    }

    @Override
    public Client getClient() {
        return client;
    }

    @Override
    public Client getExternalClient() {
        return externalClient;
    }

    @Override
    public MediaType getDefaultMediaType() {
        return defaultMediaType;
    }

    /**
     * Wraps the bare client from the two-argument createClient with the backend request and
     * response filters, all bound to the same LocalContext.
     */
    private Client createClient(final LocalContext context, final boolean chunkedEncoding,
                                final ClientResponseFilter clientResponseFilter) {
        // Certificate pinning is on in every environment except DEVELOPMENT.
        boolean certPinning = !Environment.DEVELOPMENT.equals(Environment.getCurrentEnvironment());
        Client client = createClient(chunkedEncoding, certPinning);
        client.register(new UserAgentFilter(installationUUID.toString()));
        client.register(new CorrelationIdFilter());
        client.register(new TokenInformationFilter(context));
        client.register(new InvalidTokenResponseFilter(context));
        client.register(new PracticeFilter(context));
        client.register(new OtelTraceFilter());
        // The optional response filter is registered only when the three-argument constructor
        // receives one.
        if (clientResponseFilter != null) {
            client.register(clientResponseFilter);
        }
        return client;
    }

    /**
     * Protected so a subclass can supply differently built clients; each call creates a new Client,
     * which shares the one connection manager unless it is pinned.
     */
    protected Client createClient(final boolean chunkedEncoding, final boolean certPinning) {
        // Defaults are a 300000 ms read timeout (five minutes) and a 5000 ms connect timeout.
        Integer httpReadTimeout = Configuration.getIntegerProperty("rest.readTimeout", 300000);
        Integer connectTimeout = Configuration.getIntegerProperty("rest.connectTimeout", 5000);
        boolean disableGZIP = Configuration.getBooleanProperty("disableGZIP", false);
        final String loggingFilterSetting = Configuration.getProperty("rest.loggingFilter", "false");

        final SSLContext pinnedSslContext = certPinning ? pinnedSslContext() : null;
        // CHUNKED streams request bodies without a known length, while BUFFERED holds the whole
        // entity in memory first so a Content-Length can be sent.
        ClientConfig clientConfig = new ClientConfig()
                .connectorProvider(new Apache5ConnectorProvider())
                .property(ClientProperties.READ_TIMEOUT, httpReadTimeout)
                .property(ClientProperties.CONNECT_TIMEOUT, connectTimeout)
                .property(ClientProperties.REQUEST_ENTITY_PROCESSING, chunkedEncoding ?
                        RequestEntityProcessing.CHUNKED : RequestEntityProcessing.BUFFERED)
                .property(Apache5ClientProperties.REQUEST_CONFIG, RequestConfig.custom()
                        .setConnectionRequestTimeout(Timeout.ofMilliseconds(
                                Configuration.getIntegerProperty("rest.connectionRequestTimeout",
                                        DEFAULT_CONNECTION_REQUEST_TIMEOUT_MS))).build())
                .register(new Apache5HttpClientBuilderConfigurator() {
                    @Override
                    public HttpClientBuilder configure(final HttpClientBuilder httpClientBuilder) {
                        // Runs when the Apache connector builds its HttpClient: it attaches the
                        // retry strategy, evicts expired connections in the background, and swaps
                        // in the shared pool.
                        return httpClientBuilder
                                .setRetryStrategy(new RetryHttpRequestRetryHandler(2, 1000))
                                .evictExpiredConnections()
                                // a pinned client's connections are made with its SSL context, in a pool of its own
                                .setConnectionManager(pinnedSslContext == null ? connectionManager : pinnedConnectionManager(pinnedSslContext));
                    }
                })
                .register(MultiPartFeature.class)
                .register(JAXB_CONTEXT_RESOLVER)
                .register(new FreezeSyncFilter(context))
                .register(EncodingFilter.class)
                .register(getJacksonJaxbJsonProvider())
                // Jersey's Jackson feature, found on the classpath, would otherwise read and write JSON with its own mapper
                .property(InternalProperties.JSON_FEATURE_CLIENT, JacksonXmlBindJsonProvider.class.getSimpleName());

        // Outside production, the client verbosity property for LoggingFeature is raised to log
        // payloads of any media type.
        if (!Environment.PRODUCTION.equals(Environment.getCurrentEnvironment())) {
            clientConfig.property(LoggingFeature.LOGGING_FEATURE_VERBOSITY_CLIENT,
                    LoggingFeature.Verbosity.PAYLOAD_ANY);
        }
        // EncodingFilter, registered above, works with the registered encoders; leaving
        // GZipEncoder out when disableGZIP is true removes gzip support from this client.
        if (!disableGZIP) {
            clientConfig.register(GZipEncoder.class);
        }

        // rest.loggingFilter is compared case-insensitively. "true" logs headers and text
        // payloads, "headerOnly" logs headers only, and any other value registers no logging
        // feature.
        if (Boolean.TRUE.toString().equalsIgnoreCase(loggingFilterSetting)) {
            LoggingFeature loggingFilter = new LoggingFeature(Logger.getLogger(LoggingFeature.class.getName()),
                    Level.INFO, LoggingFeature.Verbosity.PAYLOAD_TEXT, LoggingFeature.DEFAULT_MAX_ENTITY_SIZE);
            clientConfig.register(loggingFilter);
        }

        if ("headerOnly".equalsIgnoreCase(loggingFilterSetting)) {
            LoggingFeature loggingFilter = new LoggingFeature(Logger.getLogger(LoggingFeature.class.getName()),
                    Level.INFO, LoggingFeature.Verbosity.HEADERS_ONLY, LoggingFeature.DEFAULT_MAX_ENTITY_SIZE);
            clientConfig.register(loggingFilter);
        }

        if (certPinning) {
            // Pinned clients trust only the loaded truststore, whose password comes from
            // trustore.ssl.password, and do not follow redirects.
            return ClientBuilder.newBuilder().withConfig(clientConfig)
                    .sslContext(pinnedSslContext)
                    .property(ClientProperties.FOLLOW_REDIRECTS, "false").build();
        }
        // Unpinned clients use the default SSL settings and no explicit redirect setting.
        return ClientBuilder.newClient(clientConfig);
    }

    /**
     * The truststore is read from the classpath on every pinned client build; an IOException while
     * reading or closing the stream becomes an IllegalStateException, so client creation fails.
     */
    private SSLContext pinnedSslContext() {
        try (InputStream trustStoreStream = getClass().getResourceAsStream("/certificates/quaromex.jks")) {
            return SslConfigurator.newInstance()
                    .trustStoreBytes(IOUtils.getBytes(trustStoreStream))
                    .trustStorePassword(Configuration.getProperty("trustore.ssl.password"))
                    .trustStoreType("JKS")
                    .trustManagerFactoryAlgorithm("PKIX")
                    .securityProtocol("SSL").createSSLContext();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shared pool makes its TLS connections with the default SSL context, so a pinned client
     * gets a pool of its own, within the same limits.
     */
    private PoolingHttpClientConnectionManager pinnedConnectionManager(final SSLContext sslContext) {
        return PoolingHttpClientConnectionManagerBuilder.create().setTlsSocketStrategy(new DefaultClientTlsStrategy(sslContext))
                .setMaxConnTotal(connectionManager.getMaxTotal()).setMaxConnPerRoute(connectionManager.getDefaultMaxPerRoute()).build();
    }

    @SuppressWarnings("deprecation")
    private JacksonXmlBindJsonProvider getJacksonJaxbJsonProvider() {
        JacksonXmlBindJsonProvider jacksonJaxbJsonProvider = new JacksonXmlBindJsonProvider();
        // locateMapper returns the mapper that the provider will actually use for JSON, which is
        // why changes made to it take effect.
        ObjectMapper objectMapper = jacksonJaxbJsonProvider.locateMapper(Object.class, MediaType.APPLICATION_JSON_TYPE);
        // Null fields are left out of serialized JSON.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Jackson annotations are consulted first, and Jakarta XML Binding annotations serve as
        // the fallback, so the JAXB-annotated DTOs map to the same JSON names.
        objectMapper.setAnnotationIntrospector(AnnotationIntrospector.pair(
                new JacksonAnnotationIntrospector(), new JakartaXmlBindAnnotationIntrospector(objectMapper.getTypeFactory())));
        objectMapper.setDateFormat(new JacksonISO8601DateFormat());
        objectMapper.registerModule(new JavaTimeModule());
        // Empty Optionals count as null, so with NON_NULL they are omitted, not written as null.
        objectMapper.registerModule(new Jdk8Module().configureAbsentsAsNulls(true));
        // Unknown JSON properties are ignored, and unknown enum constants deserialize to null
        // instead of failing the response.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        return jacksonJaxbJsonProvider;
    }
}
