/*
 * Immutable per-user vault settings with a Lombok builder, holding the hub type, vaccination
 * flags, a group id and stock locations. defaults supplies a local, all-disabled baseline;
 * isDifferentFrom compares two configurations field by field, and the remaining methods derive the
 * vaccination API variant and the meta hub from hubType.
 */
package be.seldetor.emr.common.dto;

import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.enums.management.SumehrExportType;

import java.util.List;
import java.util.Objects;

import lombok.Builder;

import org.apache.commons.collections4.CollectionUtils;

@Builder(toBuilder = true)
public record VaultUserConfiguration(HubType hubType,
                                     @Deprecated SumehrExportType sumehrExportType,
                                     Boolean vaccinationUpload,
                                     String vaccinnetGroupId,
                                     Boolean flemishVaccinationPolicy,
                                     Boolean vaccinationSync,
                                     Boolean evax,
                                     List<String> stockLocationList) {
    /**
     * Every flag is false and the list is empty and immutable; vaccinnetGroupId stays null.
     */
    public static VaultUserConfiguration defaults() {
        return builder().hubType(HubType.LOCAL).sumehrExportType(SumehrExportType.VITALINK)
                .vaccinationUpload(false).vaccinationSync(false).flemishVaccinationPolicy(false).evax(false)
                .stockLocationList(List.of()).build();
    }

    /**
     * sumehrExportType is ignored. Lists are compared via containsAll in both directions, so order
     * and duplicates do not count: [a, a, b] equals [b, a]. newConfig must not be null.
     */
    public boolean isDifferentFrom(final VaultUserConfiguration newConfig) {
        if (newConfig == null) {
            throw new IllegalArgumentException("VaultConfig objects cannot be null");
        }
        return !Objects.equals(hubType(), newConfig.hubType())
                || !Objects.equals(vaccinationUpload(), newConfig.vaccinationUpload())
                || !Objects.equals(vaccinnetGroupId(), newConfig.vaccinnetGroupId())
                || !Objects.equals(flemishVaccinationPolicy(), newConfig.flemishVaccinationPolicy())
                || !Objects.equals(vaccinationSync(), newConfig.vaccinationSync())
                || !Objects.equals(evax(), newConfig.evax())
                || !CollectionUtils.containsAll(stockLocationList(), newConfig.stockLocationList())
                || !CollectionUtils.containsAll(newConfig.stockLocationList(), stockLocationList());
    }

    /**
     * && binds tighter than ||, so the policy flag matters only for BRUSAFE. For BRUSAFE a null
     * flemishVaccinationPolicy is unboxed and throws NullPointerException.
     */
    public boolean usesVaccinnetV2() {
        return hubType == HubType.COZO
                || hubType == HubType.KUL
                || hubType == HubType.BRUSAFE && flemishVaccinationPolicy;
    }

    /**
     * Throws IllegalStateException when the lookup yields no hub for the current hubType,
     * including a null one.
     */
    public MetaHubEnum metaHub() {
        return MetaHubEnum.getHubByType(hubType).orElseThrow(() -> new IllegalStateException("No hub configured for current user."));
    }
}
