/*
 * Declares the immutable JSON response body with one success flag, which Jackson reads into the
 * generated ImmutableIdSupportNationalRegistryResponse.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.idsupport;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableIdSupportNationalRegistryResponse.class)
@Value.Immutable
public interface IdSupportNationalRegistryResponse {

    /**
     * This is a boxed Boolean, so it returns null when the JSON has no success field.
     */
    Boolean getSuccess();
}
