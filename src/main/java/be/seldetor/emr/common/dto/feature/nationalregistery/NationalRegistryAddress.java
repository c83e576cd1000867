/*
 * Defines a postal address as seven string attributes, from which the Immutables processor derives
 * ImmutableNationalRegistryAddress.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * Jackson deserializes JSON bound to this interface into ImmutableNationalRegistryAddress.
 */
@RestClientModel
@JsonDeserialize(as = ImmutableNationalRegistryAddress.class)
@Value.Immutable
public interface NationalRegistryAddress {

    String getStreet();

    String getHouseNumber();

    String getBoxNumber();

    String getPostalCode();

    String getMunicipality();

    String getCountry();

    String getCountryCode();
}
