/*
 * REST form of an address. Bean validation checks the single fields and, through
 * @PostalCodeCountry, the class as a whole. Unlike Address, the box is a nullable string, so the
 * two conversions translate between null and an empty Optional.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.constraints.Box;
import be.seldetor.commons.core.constraints.City;
import be.seldetor.commons.core.constraints.HouseNumber;
import be.seldetor.commons.core.constraints.PostalCodeCountry;
import be.seldetor.commons.core.constraints.Street;
import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.constraints.NotNull;

import java.util.Optional;

@RestClientModel
@JsonDeserialize(as = ImmutableAddressDTO.class)
@PostalCodeCountry
public interface AddressDTO {

    @Street
    @NotNull
    String getStreet();

    @HouseNumber
    @NotNull
    String getHouseNumber();

    @Box
    String getBox();

    @NotNull
    String getPostalCode();

    @City
    @NotNull
    String getCity();

    @NotNull
    Country getCountry();

    /**
     * Optional.ofNullable turns a null box into an empty Optional. The constraint annotations are
     * not checked by this method.
     */
    default Address asAddress() {
        return ImmutableAddress.builder()
                        .street(getStreet())
                        .houseNumber(getHouseNumber())
                        .postalCode(getPostalCode())
                        .city(getCity())
                        .country(getCountry())
                        .box(Optional.ofNullable(getBox()))
                        .build();
    }

    /**
     * orElse(null) reverses asAddress, so an empty box becomes null again in the DTO.
     */
    static AddressDTO valueOf(final Address address) {
        return ImmutableAddressDTO.builder()
                        .street(address.getStreet())
                        .houseNumber(address.getHouseNumber())
                        .box(address.getBox().orElse(null))
                        .postalCode(address.getPostalCode())
                        .city(address.getCity())
                        .country(address.getCountry())
                        .build();
    }
}
