/*
 * Contract for enums whose constants are the possible results of an observation, each stored as an
 * observation component whose value concept carries the constant's value code.
 */
package be.quaromex.fhir.r3.enums;

import org.hl7.fhir.dstu3.model.Observation;

public interface ObservationComponentEnum {

    Observation.ObservationComponentComponent getObservation();

    Observation.ObservationComponentComponent getObservation(String display);

    String getValueCode();
}
