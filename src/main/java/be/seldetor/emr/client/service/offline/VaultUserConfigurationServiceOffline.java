package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.VaultUserConfigurationService;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import java.util.Optional;

public class VaultUserConfigurationServiceOffline implements VaultUserConfigurationService {

    @Override
    public Optional<FXVaultUserConfiguration> getVaultConfiguration(FXUser user) {
        throw new UnsupportedOperationException("Vault configuration is not available in offline mode");
    }

    @Override
    public FXVaultUserConfiguration updateVaultConfiguration(FXUser user, FXVaultUserConfiguration vaultConfiguration) {
        throw new UnsupportedOperationException("Vault configuration is not available in offline mode");
    }
}
