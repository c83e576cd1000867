/*
 * Domain postal address in which only the box is optional. AddressDTO and AddressEntity both
 * convert to and from it.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.immutables.Domain;

import java.util.Optional;

@Domain
public interface Address {

    String getStreet();

    String getHouseNumber();

    Optional<String> getBox();

    String getPostalCode();

    String getCity();

    Country getCountry();
}
