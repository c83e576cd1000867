/*
 * Declares the immutable JSON request body holding an ssin and a card number, which Jackson reads
 * into the generated ImmutableIdSupportNationalRegistryRequest.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.idsupport;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableIdSupportNationalRegistryRequest.class)
@Value.Immutable
public interface IdSupportNationalRegistryRequest {

    /**
     * The generated builder does not null-check this or getCardNumber, so either may be null.
     */
    String getSsin();

    String getCardNumber();
}
