/*
 * Serializable view of a caregiver: a healthcare actor identifier and a label.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import java.io.Serializable;

public interface Caregiver extends Serializable {

    HealthcareActorId getHealthcareActorId();

    String getLabel();
}
