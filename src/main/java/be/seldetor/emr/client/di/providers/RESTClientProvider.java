/*
 * Builds a JAX-RS Client on every get call, combining timeouts read from Configuration, optional
 * fluent overrides, Jackson JSON mapping, request filters, compression, optional logging and
 * optional certificate pinning. Callers chain the setters first and then call get. Each call
 * creates a fresh connection manager and client, so settings changed afterwards only affect later
 * clients.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.ws.impl.CorrelationIdFilter;
import be.seldetor.emr.client.ws.impl.UserAgentFilter;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.jakarta.rs.json.JacksonXmlBindJsonProvider;
import com.google.inject.Provider;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.DefaultClientTlsStrategy;
import org.apache.hc.core5.http.io.SocketConfig;
import org.apache.hc.core5.util.Timeout;
import org.glassfish.jersey.SslConfigurator;
import org.glassfish.jersey.apache5.connector.Apache5ClientProperties;
import org.glassfish.jersey.apache5.connector.Apache5ConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.RequestEntityProcessing;
import org.glassfish.jersey.client.filter.EncodingFilter;
import org.glassfish.jersey.internal.InternalProperties;
import org.glassfish.jersey.logging.LoggingFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.message.GZipEncoder;

public class RESTClientProvider implements Provider<Client> {

    /**
     * Extra Jackson modules, registered in insertion order before the built-in Jdk8Module in get.
     */
    private final List<Module> jacksonModules = new ArrayList<>();

    /**
     * Timeouts are in milliseconds, as passed to ClientProperties.READ_TIMEOUT and
     * Timeout.ofMilliseconds. For example, the read default is 30 * 1000 = 30000 ms unless
     * rest.readTimeout is configured.
     */
    private int readTimeout = Configuration.getIntegerProperty("rest.readTimeout", 30 * 1000);

    private int connectTimeout = Configuration.getIntegerProperty("rest.connectTimeout", 7 * 1000);

    private int socketTimeout = Configuration.getIntegerProperty("rest.socketTimeout", 30 * 1000);

    /**
     * Classpath resource name of a JKS trust store. When it is blank or null, get builds a client
     * without a custom SSL context.
     */
    private String pinningTrustStore;

    /**
     * Each setter returns this so calls can be chained, for example
     * readTimeout(60000).jacksonModule(m).get().
     */
    public RESTClientProvider readTimeout(final int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public RESTClientProvider connectTimeout(final int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public RESTClientProvider socketTimeout(final int timeout) {
        this.socketTimeout = timeout;
        return this;
    }

    public RESTClientProvider jacksonModule(final Module module) {
        this.jacksonModules.add(module);
        return this;
    }

    public RESTClientProvider pinningTrustStore(final String pinningTrustStore) {
        this.pinningTrustStore = pinningTrustStore;
        return this;
    }

    @Override
    public Client get() {

        final ClientConfig clientConfig = new ClientConfig();

        clientConfig.property(ClientProperties.READ_TIMEOUT, readTimeout);

        // The socket and connect timeouts are set on the pooled Apache connection manager rather
        // than on the ClientConfig, and the manager is handed to Jersey under the Apache 5
        // connector property below.
        final PoolingHttpClientConnectionManagerBuilder connectionManagerBuilder =
                PoolingHttpClientConnectionManagerBuilder
                        .create()
                        .setDefaultSocketConfig(
                                SocketConfig.custom().setSoTimeout(Timeout.ofMilliseconds(socketTimeout)).build())
                        .setDefaultConnectionConfig(
                                ConnectionConfig.custom().setConnectTimeout(Timeout.ofMilliseconds(connectTimeout)).build());

        clientConfig.property("jersey.config.apache5.client.connectionManager", connectionManagerBuilder.build());
        // Only the Apache 5 connector reads that manager. Request bodies are still sent whole,
        // with their length, as the default connector sent them. The manager is marked shared, so
        // that a connector Jersey closes for one request configuration of this client does not
        // shut the pool down under the others.
        clientConfig.connectorProvider(new Apache5ConnectorProvider());
        clientConfig.property(Apache5ClientProperties.CONNECTION_MANAGER_SHARED, true);
        clientConfig.property(ClientProperties.REQUEST_ENTITY_PROCESSING, RequestEntityProcessing.BUFFERED);

        final JacksonXmlBindJsonProvider jacksonJaxbJsonProvider = new JacksonXmlBindJsonProvider();

        // locateMapper returns the mapper this provider uses for application/json, so the modules
        // and features configured on it shape the client's JSON reading and writing.
        final ObjectMapper objectMapper =
                jacksonJaxbJsonProvider.locateMapper(Object.class, MediaType.APPLICATION_JSON_TYPE);

        for (final Module jacksonModule : jacksonModules) {
            objectMapper.registerModule(jacksonModule);
        }
        // Registered after the caller's modules; absent Optional values are treated as null.
        objectMapper.registerModule(new Jdk8Module().configureAbsentsAsNulls(true));
        // Reading is lenient: JSON fields with no matching property are skipped, and an enum
        // string with no matching constant becomes null instead of failing the call.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);

        clientConfig.register(new UserAgentFilter(null));
        clientConfig.register(new CorrelationIdFilter());
        clientConfig.register(jacksonJaxbJsonProvider);
        // Jersey's Jackson feature, found on the classpath, would otherwise read and write JSON with its own mapper
        clientConfig.property(InternalProperties.JSON_FEATURE_CLIENT, JacksonXmlBindJsonProvider.class.getSimpleName());
        clientConfig.register(EncodingFilter.class);
        clientConfig.register(MultiPartFeature.class);
        // Gzip support is on by default and is switched off only when disableGZIP is true.
        final boolean disableGZIP = Configuration.getBooleanProperty("disableGZIP", false);
        if (!disableGZIP) {
            clientConfig.register(GZipEncoder.class);
        }

        // Only the exact values true and headerOnly enable logging, both at INFO with at most 8 *
        // 1024 = 8192 bytes of entity logged. Any other value, including the default false, leaves
        // logging off.
        final String loggingFilterSetting = Configuration.getProperty("rest.loggingFilter", "false");
        if ("true".equals(loggingFilterSetting)) {
            final LoggingFeature loggingFilter = new LoggingFeature(
                    Logger.getLogger(LoggingFeature.class.getName()),
                    Level.INFO,
                    LoggingFeature.Verbosity.PAYLOAD_TEXT,
                    8 * 1024);
            clientConfig.register(loggingFilter);
        } else if ("headerOnly".equals(loggingFilterSetting)) {
            final LoggingFeature loggingFilter = new LoggingFeature(
                    Logger.getLogger(LoggingFeature.class.getName()),
                    Level.INFO,
                    LoggingFeature.Verbosity.HEADERS_ONLY,
                    8 * 1024);
            clientConfig.register(loggingFilter);
        }

        // The store is looked up relative to this class, so a name without a leading slash
        // resolves inside this package. The stream is closed once the client is built, and an
        // IOException while reading it becomes an IllegalStateException.
        if (StringUtils.isNotBlank(pinningTrustStore)) {
            try {
                try (final InputStream trustStoreStream = getClass().getResourceAsStream(pinningTrustStore)) {
                    final SslConfigurator sslConfig =
                            SslConfigurator.newInstance()
                                    .trustStoreBytes(IOUtils.getBytes(trustStoreStream))
                                    .trustStorePassword(Configuration.getProperty("trustore.ssl.password"))
                                    .trustStoreType("JKS")
                                    .trustManagerFactoryAlgorithm("PKIX")
                                    .securityProtocol("SSL");
                    final SSLContext sslContext = sslConfig.createSSLContext();
                    // The Apache connector makes its connections through the manager it is handed,
                    // not with the client's SSL context, so a pinned client gets a manager of its
                    // own from the same builder, with the same timeouts, that trusts only the
                    // pinned store.
                    clientConfig.property("jersey.config.apache5.client.connectionManager",
                            connectionManagerBuilder.setTlsSocketStrategy(new DefaultClientTlsStrategy(sslContext)).build());

                    // Only pinned clients turn off redirect following; the unpinned client below
                    // keeps Jersey's default.
                    return ClientBuilder
                            .newBuilder()
                            .withConfig(clientConfig)
                            .sslContext(sslContext)
                            // Do not follow redirect responses
                            .property(ClientProperties.FOLLOW_REDIRECTS, "false")
                            .build();
                }
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
        }

        return ClientBuilder.newClient(clientConfig);
    }
}
