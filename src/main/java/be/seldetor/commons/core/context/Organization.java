/*
 * Declares a serializable organization value made of a HealthcareActorId and a label string.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import java.io.Serializable;

public interface Organization extends Serializable {
    HealthcareActorId getHealthcareActorId();

    String getLabel();
}
