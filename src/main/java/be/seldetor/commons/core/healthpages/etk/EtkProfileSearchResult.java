/*
 * One search hit, pairing a healthcare actor identifier with its EtkProfile; Jackson reads it as
 * InputEtkProfileSearchResult.
 */
package be.seldetor.commons.core.healthpages.etk;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(as = InputEtkProfileSearchResult.class)
public interface EtkProfileSearchResult {

    HealthcareActorId getHealthcareActorId();

    EtkProfile getEtkProfile();

}
