/*
 * Declares the two operations on an ADR message: sending it, and turning it into proposal creation
 * reports.
 */
package be.seldetor.emr.client.service.message;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.common.dto.proposal.ProposalCreateReport;

import java.util.List;

public interface HectorService {

    void sendMessage(ADR adr);

    List<ProposalCreateReport> createProposalFromADR(ADR adr);
}
