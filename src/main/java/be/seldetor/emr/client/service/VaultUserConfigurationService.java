/*
 * Reads a user's vault configuration as an Optional, which can be empty, and updates that
 * configuration for the user.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import java.util.Optional;

public interface VaultUserConfigurationService {

  Optional<FXVaultUserConfiguration> getVaultConfiguration(FXUser user);

  FXVaultUserConfiguration updateVaultConfiguration(FXUser user, FXVaultUserConfiguration vaultUserConfiguration);

}
