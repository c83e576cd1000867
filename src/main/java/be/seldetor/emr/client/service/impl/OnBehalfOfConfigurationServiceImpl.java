/*
 * Remembers, for each logged-in username, the last user the client acted on behalf of, and loads
 * the server-side on-behalf-of configuration for that user into LocalContext. The remembered names
 * live in a properties file kept per practice under the database directory. The file is read once,
 * lazily, into a cached Properties object, and every write rewrites the whole file from that
 * cache. Both public entry points put the on-behalf-of user into the context before calling
 * reloadOnBehalfOfConfigurations, because the REST path for the fetch is built from that user's id
 * in the context.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.OnBehalfOfConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.onbehalfof.OnBehalfOfConfiguration;
import be.seldetor.emr.common.dto.onbehalfof.VaccinationConfig;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.inject.Singleton;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;

@Singleton
@Log4j2
public class OnBehalfOfConfigurationServiceImpl extends ServiceBase implements OnBehalfOfConfigurationService {

    private final RestClient restClient;
    private final Injector injector;
    private final LocalContext context;

    /**
     * Cache of the properties file, null until the first getProperties call; after that it is
     * never re-read from disk, so changes made to the file by other processes are not seen.
     */
    private Properties onBehalfOfProperties;

    @Inject
    public OnBehalfOfConfigurationServiceImpl(final RestClient restClient, final Injector injector,
                                              final LocalContext context) {
        this.restClient = restClient;
        this.injector = injector;
        this.context = context;
    }

    @Override
    public FXUser findLastOnBehalfOf(final FXUser user) {
        assert user != null;

        // Keys are login usernames and values are the username of the last on-behalf-of user, so
        // an unknown user simply yields null here.
        Properties onBehalfOfProperties = getProperties();
        String onBehalfOfName = onBehalfOfProperties.getProperty(user.getUsername());
        if (StringUtils.isNotBlank(onBehalfOfName)) {
            FXUser onBehalfOf = injector.getInstance(UserService.class).findByUsername(onBehalfOfName);
            // An unknown or inactive stored user leaves the context untouched and makes the method
            // return null, as if nothing were remembered.
            if (onBehalfOf != null && onBehalfOf.getActive()) {
                // Must precede the reload, since fetchOnBehalfOfConfigurations reads the
                // on-behalf-of id from the context.
                context.setOnBehalfof(onBehalfOf);
                reloadOnBehalfOfConfigurations();


                return onBehalfOf;
            }
        }
        return null;
    }

    @Override
    public void updateLastOnBehalfOf(final FXUser user, final FXUser onBehalfOf) {
        context.setOnBehalfof(onBehalfOf);
        updateLastOnBehalfOfProperty(user, onBehalfOf);
        reloadOnBehalfOfConfigurations();
    }

    @Override
    public void reloadOnBehalfOfConfigurations() {
        OnBehalfOfConfiguration onBehalfOfConfiguration;
        try {
            // Any exception from the request or from reading the body is caught, so the context
            // always gets a configuration object from this method, falling back to the empty one.
            onBehalfOfConfiguration = fetchOnBehalfOfConfigurations();
        } catch (Exception e) {
            log.error("Unable to fetch OnBehalfOf-configuration. Creating empty config instead.", e);
            onBehalfOfConfiguration = createEmptyOnBehalfOfConfiguration();
        }
        context.setOnBehalfOfConfiguration(onBehalfOfConfiguration);
    }

    private OnBehalfOfConfiguration createEmptyOnBehalfOfConfiguration() {
        // Fallback holds a null first value, a VaccinationConfig built from false, null, false,
        // false, and an empty list.
        return new OnBehalfOfConfiguration(null, new VaccinationConfig(false, null, false, false), List.of());
    }

    private void updateLastOnBehalfOfProperty(final FXUser user, final FXUser onBehalfOf) {
        Properties onBehalfOfProperties = getProperties();
        // Replaces any earlier entry for this user in the shared cache; onBehalfOf must be
        // non-null because its username is read here.
        onBehalfOfProperties.setProperty(user.getUsername(), onBehalfOf.getUsername());

        // store writes every cached entry, so the file always mirrors the full cache rather than
        // just this user's line.
        try (FileOutputStream fos = new FileOutputStream(getOnBehalfOfPropertiesPath())) {
            onBehalfOfProperties.store(fos, null);
        } catch (IOException e) {
            throw new IllegalStateException("Could not store on behalf of configuration data.", e);
        }

    }

    private OnBehalfOfConfiguration fetchOnBehalfOfConfigurations() {
        // The endpoint is looked up by configuration key with the on-behalf-of id as context,
        // which requires context.getOnBehalfof() to be set already.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.onBehalfOfConfiguration", context.getOnBehalfof().getId());

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);
        return response.readEntity(OnBehalfOfConfiguration.class);
    }

    private Properties getProperties() {
        if (onBehalfOfProperties == null) {
            Properties properties = new Properties();

            File file = new File(getOnBehalfOfPropertiesPath());

            // A missing file is created empty so the load below reads zero entries instead of
            // failing on first use.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    throw new IllegalStateException("Could not create client configuration file", e);
                }
            }

            try (FileInputStream fis = new FileInputStream(file)) {
                properties.load(fis);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read client configuration file", e);
            }
            onBehalfOfProperties = properties;
        }
        return onBehalfOfProperties;
    }

    private String getOnBehalfOfPropertiesPath() {
        // One file per practice, e.g. database.directory "/data" and practice "P1" give
        // "/data/P1/lastOnBehalfOf.properties".
        return Configuration.getProperty("database.directory") +
                File.separator + context.getPractice() + File.separator + "lastOnBehalfOf.properties";
    }
}
