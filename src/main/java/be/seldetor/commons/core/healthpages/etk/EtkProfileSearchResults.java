/*
 * Search outcome split into found and unknown result sets, each pairing an actor with a profile;
 * Jackson reads it as InputEtkProfileSearchResults.
 */
package be.seldetor.commons.core.healthpages.etk;

import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Set;

@InputRestClientModel
@JsonDeserialize(as = InputEtkProfileSearchResults.class)
public interface EtkProfileSearchResults {

    Set<EtkProfileSearchResult> getFoundProfiles();

    Set<EtkProfileSearchResult> getUnknownProfiles();

}
