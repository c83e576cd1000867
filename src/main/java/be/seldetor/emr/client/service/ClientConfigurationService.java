/*
 * Reads the client configuration and writes an updated one, returning the stored result.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

public interface ClientConfigurationService {

    FXClientConfigurationData get();

    FXClientConfigurationData update(FXClientConfigurationData configuration);

}
