/*
 * Pairs an external id with a validity flag and an error message; Jackson reads it from JSON into
 * the generated ImmutableProposalCreateReport, skipping unknown fields.
 */
package be.seldetor.emr.common.dto.proposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableProposalCreateReport.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface ProposalCreateReport {
    String getExternalId();
    boolean isValid();
    String getErrorMessage();
}
