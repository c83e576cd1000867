/*
 * Immutable address in which street, house number, city, zip code and country code are required.
 * The postbox number is an Optional that reads as empty when absent.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAddress.class)
public interface Address {

    String getStreet();

    String getHouseNumber();

    Optional<String> getPostboxNumber();

    String getCity();

    String getZipCode();

    String getCountryCode();
}
