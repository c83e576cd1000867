/*
 * Enumerates version types, each with a string value. The JsonProperty marks make Jackson write
 * the hyphenated form, so BCFI_EMD becomes "BCFI-EMD", matching getValue.
 */
package be.seldetor.emr.common.dto.medication;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum VersionType {
    BCFI("BCFI"),
    @JsonProperty("BCFI-EMD")
    BCFI_EMD("BCFI-EMD"),
    @JsonProperty("BCFI-ATC")
    BCFI_ATC("BCFI-ATC"),
    @JsonProperty("BCFI-VOS")
    BCFI_VOS("BCFI-VOS"),
    SAM("SAM"),
    SAM2("SAM2"),
    SAM2ID("SAM2ID"),
    @JsonProperty("SNOMED-CT")
    SNOMED_CT("SNOMED-CT");

    private final String value;

    VersionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
