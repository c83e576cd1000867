/*
 * Optional location limits a SearchRequest can carry: a radius, a Location point and a
 * PartialAddress, each of which may be absent.
 */
package be.seldetor.commons.core.healthpages.query;

import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.Optional;

@OutputRestClientModel
public interface LocationRestrictions {
    Optional<Integer> getRadius();

    Optional<Location> getLocation();

    Optional<PartialAddress> getPartialAddress();
}
