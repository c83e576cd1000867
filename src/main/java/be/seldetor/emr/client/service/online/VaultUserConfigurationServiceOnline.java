/*
 * Reads and writes a user's vault configuration through a REST endpoint keyed by user id, and
 * converts between the server record and the client FX object in two private map methods. A 204
 * reply on read becomes an empty Optional. An update sends the mapped record with PUT, then maps
 * the server's reply back.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.VaultUserConfigurationService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.HubType;
import be.seldetor.emr.common.dto.VaultUserConfiguration;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.enums.management.SumehrExportType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class VaultUserConfigurationServiceOnline implements VaultUserConfigurationService {

    protected static final Logger LOG = Logger.getLogger(VaultUserConfigurationServiceOnline.class.getName());

    protected final RestClient restClient;

    @Inject
    public VaultUserConfigurationServiceOnline(final RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public Optional<FXVaultUserConfiguration> getVaultConfiguration(final FXUser user) {
        Long userId = user.getId();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.vaultConfiguration", userId);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        ServiceBase.checkGetOK(response);
        // 204 No Content means no configuration is stored for this user, so a warning is logged
        // and Optional.empty is returned without reading a body.
        if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
            LOG.log(Level.WARNING, "Vault configuration does not exist for userId " + user.getId());
            return Optional.empty();
        } else {
            return Optional.of(map(response.readEntity(VaultUserConfiguration.class)));
        }
    }

    @Override
    public FXVaultUserConfiguration updateVaultConfiguration(final FXUser user, final FXVaultUserConfiguration vaultConfiguration) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.vaultConfiguration", user.getId());
        // The FX object is converted to the wire record before sending, so stock locations are
        // trimmed and blank ones dropped on the way out.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(
                Entity.entity(map(vaultConfiguration), restClient.getDefaultMediaType()));
        ServiceBase.checkPostOK(response);
        return map(response.readEntity(VaultUserConfiguration.class));
    }

    private FXVaultUserConfiguration map(final VaultUserConfiguration vaultUserConfiguration) {
        FXVaultUserConfiguration result = new FXVaultUserConfiguration();
        // hubID is set only when the record's hub type matches a known MetaHubEnum; otherwise it
        // keeps the default of a new FXVaultUserConfiguration.
        MetaHubEnum.getHubByType(vaultUserConfiguration.hubType()).ifPresent(hub -> result.setHubID(hub.getHubIdAsLong()));
        result.setVaccinnetUpload(vaultUserConfiguration.vaccinationUpload());
        result.setVaccinnetId(vaultUserConfiguration.vaccinnetGroupId());
        result.setFlemishVaccinationPolicy(vaultUserConfiguration.flemishVaccinationPolicy());
        result.setVitalinkSync(vaultUserConfiguration.vaccinationSync());
        result.setUseEVaxPCC(vaultUserConfiguration.evax());
        result.setStockLocationList(vaultUserConfiguration.stockLocationList());
        return result;
    }

    private VaultUserConfiguration map(final FXVaultUserConfiguration vaultConfig) {
        Optional<MetaHubEnum> hub = MetaHubEnum.getByHubId(vaultConfig.getHubID());
        // The hub id is mapped to a hub type through the enum name: the MetaHubEnum found for the
        // id is looked up in HubType by its toString. If either lookup finds nothing, hubType is
        // null.
        HubType hubType = hub.flatMap(metaHubEnum -> HubType.nameOf(metaHubEnum.toString())).orElse(null);
        // The stock location list must not be null, because it is streamed directly. Each entry is
        // stripped and blank ones are removed, e.g. [" A ", "", "  "] becomes ["A"]. toList
        // returns an unmodifiable list.
        List<String> filteredStockLocations = vaultConfig.getStockLocationList().stream().map(StringUtils::strip).filter(str -> StringUtils.isNotBlank(str)).toList();

        // The sumehr export type is always VITALINK, whatever the FX object holds.
        return VaultUserConfiguration.builder()
                .hubType(hubType)
                .sumehrExportType(SumehrExportType.VITALINK)
                .vaccinationUpload(vaultConfig.getVaccinnetUpload())
                .vaccinnetGroupId(vaultConfig.getVaccinnetId())
                .flemishVaccinationPolicy(vaultConfig.getFlemishVaccinationPolicy())
                .vaccinationSync(vaultConfig.getVitalinkSync())
                .evax(vaultConfig.getUseEVaxPCC())
                .stockLocationList(filteredStockLocations)
                .build();
    }
}
