/*
 * Describes the known hubs, each with a display name, a kmehrId (empty for COZO and KUL), a
 * numeric hub id held as a string, and a consent platform. Static finders resolve a hub
 * case-insensitively from a name or HubType, or exactly from its hub id given as String or Long,
 * all wrapped in Optional. The vault helpers collapse every hub onto one of three vaults: RSW,
 * BRUSAFE, or VITALINK for every other hub and for unknown ids.
 */
package be.seldetor.emr.common.enums;

import be.seldetor.emr.common.dto.HubType;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum MetaHubEnum {
    VITALINK("Vitalink", "vitalinkuri", "1990001916", "EHEALTH"),
    RSW("RSW", "RSWID", "1990000035", "RSW"),
    BRUSAFE("RSB", "RSBID", "1990000728", "ABRUMET"),
    COZO("COZO", "", "1990000134", "EHEALTH"),
    KUL("KUL", "", "1990000827", "EHEALTH");


    private final String name;
    private final String kmehrId;
    private final String hubId;
    private final String consentPlatform;

    MetaHubEnum(final String name, final String kmehrId, final String hubId, final String consentPlatform) {
        this.name = name;
        this.kmehrId = kmehrId;
        this.hubId = hubId;
        this.consentPlatform = consentPlatform;
    }

    /**
     * Matches either the display name or the constant name, ignoring case, so both "rsb" and
     * "brusafe" return BRUSAFE.
     */
    public static Optional<MetaHubEnum> nameOf(final String hubVault) {
        return Stream.of(MetaHubEnum.values())
                .filter(hub -> Strings.CI.equals(hub.getName(), hubVault) || Strings.CI.equals(hub.toString(), hubVault))
                .findFirst();
    }

    public static Optional<MetaHubEnum> getByHubId(final String hubId) {
        if(StringUtils.isBlank(hubId)) {
            return Optional.empty();
        }
        // Exact, case-sensitive comparison with no trimming, so " 1990000035" with a leading space
        // finds nothing.
        return Arrays.stream(MetaHubEnum.values()).filter(vaultEnum -> vaultEnum.hubId.equals(hubId)).findFirst();
    }

    public static Optional<MetaHubEnum> getByHubId(final Long hubId) {
        if(hubId == null) {
            return Optional.empty();
        }
        // Converts to decimal text, so the Long 1990000035 finds RSW.
        return getByHubId(String.valueOf(hubId));
    }

    public static Optional<MetaHubEnum> getHubByType(final HubType hubType) {
        if(Objects.isNull(hubType)) {
            return Optional.empty();
        }
        return Stream.of(MetaHubEnum.values())
                .filter(hub -> Strings.CI.equals(hub.getName(), hubType.name())
                        || Strings.CI.equals(hub.toString(), hubType.name()))
                .findFirst();
    }

    /**
     * Resolves the vault from this hub's own id, so COZO and KUL yield VITALINK.
     */
    public String getVaultURLParameter() {
        return getVaultEnum(hubId).getName().toUpperCase();
    }

    public String getVaultName() {
        return getVaultEnum(hubId).getName();
    }

    public String getHubURLParameter() {
        // KUL is the only hub whose URL parameter differs from its display name.
        if (this == KUL) {
            return "VZNKUL";
        } else {
            return getName();
        }
    }

    public boolean isNotRswOrRsb() {
        return !isRswOrRsb();
    }

    public boolean isRswOrRsb() {
        return this == RSW || this == BRUSAFE;
    }

    public static MetaHubEnum getVaultEnum(String hubId) {
        // Unknown or blank ids fall back to VITALINK before the switch, so the result is always
        // one of the three vault hubs.
        MetaHubEnum hubEnum = getByHubId(hubId).orElse(MetaHubEnum.VITALINK);
        return switch (hubEnum) {
            case RSW -> RSW;
            case BRUSAFE -> BRUSAFE;
            default -> VITALINK;
        };
    }

    public String getKmehrId() {
        return kmehrId;
    }

    public String getName() {
        return name;
    }

    public String getHubId() {
        return hubId;
    }

    public Long getHubIdAsLong() {
        // Throws NumberFormatException if hubId is not numeric, which none of the declared ids
        // are.
        return Long.valueOf(hubId);
    }

    public String getConsentPlatform() {
        return consentPlatform;
    }

}
