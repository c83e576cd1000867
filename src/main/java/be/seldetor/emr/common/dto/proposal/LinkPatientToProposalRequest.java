/*
 * Carries a patient INSS and a sender label as an immutable value; Jackson reads JSON into the
 * generated ImmutableLinkPatientToProposalRequest, skipping unknown fields.
 */
package be.seldetor.emr.common.dto.proposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableLinkPatientToProposalRequest.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface LinkPatientToProposalRequest {
    String getPatientInss();
    String getSenderLabel();
}
