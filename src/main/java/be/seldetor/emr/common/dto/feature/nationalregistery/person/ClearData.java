/*
 * Lists the two values that GetNationalRegistryPersonResponse.clearData can hold.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.person;

public enum ClearData {

    EID,
    ISIPLUS,
}
