/*
 * A geographic point given as latitude and longitude doubles, used by LocationRestrictions.
 */
package be.seldetor.commons.core.healthpages.query;

import be.seldetor.commons.core.immutables.OutputRestClientModel;

@OutputRestClientModel
public interface Location {
    double getLatitude();
    double getLongitude();
}
