/*
 * Keeps the client configuration in an XML file in the configured database directory. The file is
 * read lazily once and written through on every update. A static JAXB MarshallerHelper is built
 * when the class loads. The in-memory copy is the only instance state that get and update share.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import com.google.inject.Inject;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientConfigurationServiceImpl implements ClientConfigurationService {

    private static final Logger LOG = Logger.getLogger(ClientConfigurationService.class.getName());
    /**
     * The path is plain concatenation, so the database.directory property must end with a path
     * separator.
     */
    private static final String CONFIGURATION_DATA_LOCATION = Configuration.getProperty("database.directory") + "configuration.xml";
    private static final MarshallerHelper marshallerHelper;

    static {
        try {
            marshallerHelper = new MarshallerHelper(
                    FXClientConfigurationData.class);
        } catch (JAXBException e) {
            // A JAXB setup failure is rethrown unchecked, so the class fails to initialise and no
            // instance can be created.
            throw new RuntimeException(e);
        }
    }

    private FXClientConfigurationData clientConfigurationData;

    @Inject
    public ClientConfigurationServiceImpl() {
    }

    @Override
    public FXClientConfigurationData get() {
        // The file is loaded only on the first call. Later calls return the cached object, even
        // when it is the empty default built after a failed read.
        if (clientConfigurationData == null) {
            clientConfigurationData = loadClientConfiguration();
        }
        return clientConfigurationData;
    }

    @Override
    public FXClientConfigurationData update(FXClientConfigurationData data) {
        // A null argument is returned as-is, and neither the cache nor the file is touched.
        if (data != null) {
            // The cache is set before the write, so a failed write leaves the new data in memory
            // while the file keeps its old content.
            this.clientConfigurationData = data;
            try (FileWriter fileWriter = new FileWriter(CONFIGURATION_DATA_LOCATION)) {
                marshallerHelper.marshall(data, fileWriter);
            } catch (Exception e) {
                throw new IllegalStateException("Could not store client configuration data.", e);
            }
        }

        return data;
    }

    private FXClientConfigurationData loadClientConfiguration() {

        File configurationFile = new File(CONFIGURATION_DATA_LOCATION);
        try (FileReader fileReader = new FileReader(configurationFile)) {
            return (FXClientConfigurationData) marshallerHelper.unmarshall(fileReader);
        } catch (IOException | JAXBException e) {
            //configuration file does not (yet) exist or cannot be read
            LOG.log(Level.WARNING, "Could not load client configuration", e);
            // A missing or unreadable file yields an empty default object. get then caches it, so
            // later get calls never retry the file.
            return new FXClientConfigurationData();
        }
    }

}
