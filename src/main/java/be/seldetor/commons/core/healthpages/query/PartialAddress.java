/*
 * Address whose country and postal code are always required while city, street, house number and
 * box number may be absent, as ImmutablePartialAddress enforces.
 */
package be.seldetor.commons.core.healthpages.query;

import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.Optional;

@OutputRestClientModel
public interface PartialAddress {
    String getCountry();

    String getPostalCode();

    Optional<String> getCity();

    Optional<String> getStreet();

    Optional<String> getHouseNumber();

    Optional<String> getBoxNumber();
}
