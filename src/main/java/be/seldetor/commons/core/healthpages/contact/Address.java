/*
 * Postal address read from JSON into InputAddress, where only the box number is optional; a
 * boxNumber missing from the JSON becomes Optional.empty() through the Json holder's default.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(as = InputAddress.class)
public
interface Address {

    public abstract String getStreet();

    public abstract String getHouseNumber();

    public abstract Optional<String> getBoxNumber();

    public abstract String getPostalCode();

    public abstract String getCity();

    public abstract Country getCountry();
}
