/*
 * Lazily builds one JAX-RS client and one web target for the endpoint named by the cups.endpoint
 * configuration property, then caches both. resource() goes through getClient(), which calls
 * createClient() only on first use. Both accessors are synchronized, so threads racing on the
 * first call share a single instance. createClient() puts a pooled Apache connection manager,
 * timeouts read from configuration, multipart support and optional traffic logging into the Jersey
 * client configuration.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.ws.CUPSClient;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Singleton;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.WebTarget;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.logging.LoggingFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;

@Singleton
public class CUPSClientImpl implements CUPSClient {

    private static final String CUPS_ENDPOINT = "cups.endpoint";
    private Client client;
    private WebTarget resource;

    @Override
    public synchronized WebTarget resource() {
        // The endpoint property is read only once, so a later configuration change does not
        // retarget the cached resource.
        if (resource == null) {
            resource = getClient().target(Configuration.getProperty(CUPS_ENDPOINT));
        }
        return resource;
    }

    public synchronized Client getClient() {
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    /**
     * Protected so a subclass can supply a differently built client; getClient() calls it at most
     * once per instance.
     */
    protected Client createClient() {
        final PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
        // Allows up to 100 pooled connections in total and at most 10 to any single route.
        connectionManager.setMaxTotal(100);
        connectionManager.setDefaultMaxPerRoute(10);

        final ClientConfig clientConfig = new ClientConfig();
        // When the properties are absent, the read timeout is 300000 ms (five minutes) and the
        // connect timeout is 5000 ms.
        final Integer readTimeout = Configuration.getIntegerProperty("eforms.rest.readTimeout", 300000);
        final Integer connectTimeout = Configuration.getIntegerProperty("eforms.rest.connectTimeout", 5000);
        clientConfig.property("jersey.config.client.readTimeout", readTimeout);
        clientConfig.property("jersey.config.client.connectTimeout", connectTimeout);
        clientConfig.property("jersey.config.apache5.client.connectionManager", connectionManager);
        clientConfig.register(MultiPartFeature.class);

        // Only the exact values "true" (full payload text) and "headerOnly" (headers only) turn on
        // INFO logging. Any other value, including the default "false", leaves logging off.
        String loggingFilterSetting = Configuration.getProperty("rest.loggingFilter", "false");
        if ("true".equals(loggingFilterSetting)) {
            final LoggingFeature loggingFilter =
                new LoggingFeature(Logger.getLogger(LoggingFeature.class.getName()), Level.INFO,
                                   LoggingFeature.Verbosity.PAYLOAD_TEXT, LoggingFeature.DEFAULT_MAX_ENTITY_SIZE);
            clientConfig.register(loggingFilter);
        } else if ("headerOnly".equals(loggingFilterSetting)) {
            final LoggingFeature loggingFilter =
                new LoggingFeature(Logger.getLogger(LoggingFeature.class.getName()), Level.INFO,
                                   LoggingFeature.Verbosity.HEADERS_ONLY, LoggingFeature.DEFAULT_MAX_ENTITY_SIZE);
            clientConfig.register(loggingFilter);
        }

        final Client client = ClientBuilder.newClient(clientConfig);

        return client;
    }
}
