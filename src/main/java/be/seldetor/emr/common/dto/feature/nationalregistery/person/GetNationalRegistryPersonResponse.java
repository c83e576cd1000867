/*
 * Declares the immutable JSON response holding an optional NationalRegistryPerson, a ClearData
 * value and the last active ssin, which Jackson reads into the generated immutable class.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.person;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableGetNationalRegistryPersonResponse.class)
@Value.Immutable
public interface GetNationalRegistryPersonResponse {

    /**
     * This is empty when the JSON omits person. The builder rejects a null plain value but stores
     * an empty Optional as absent.
     */
    Optional<NationalRegistryPerson> getPerson();

    /**
     * The builder does not null-check this or getLastActiveSsin, so both may be null.
     */
    ClearData clearData();

    String getLastActiveSsin();
}
