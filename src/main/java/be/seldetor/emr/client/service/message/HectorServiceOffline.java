/*
 * Offline variant of HectorService in which both operations always fail with
 * UnsupportedOfflineException, so no ADR is sent or converted without a connection.
 */
package be.seldetor.emr.client.service.message;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.common.dto.proposal.ProposalCreateReport;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.util.List;

public class HectorServiceOffline implements HectorService{

    /** {@inheritDoc} */
    @Override
    public void sendMessage(final ADR adr){
        throw new UnsupportedOfflineException("Messages are not supported offline");
    }

    /** {@inheritDoc} */
    @Override
    public List<ProposalCreateReport> createProposalFromADR(final ADR adr){
        // No list is ever returned here, not even an empty one.
        throw new UnsupportedOfflineException("hector Proposals are not supported offline");
    }
}
