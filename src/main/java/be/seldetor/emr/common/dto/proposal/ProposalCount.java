/*
 * Holds two int counts, internal and external, as an immutable value that Jackson deserializes
 * into the generated ImmutableProposalCount, ignoring any unrecognised JSON properties.
 */
package be.seldetor.emr.common.dto.proposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableProposalCount.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface ProposalCount {
    int getInternalCount();
    int getExternalCount();
}
