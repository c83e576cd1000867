/*
 * Sends ADR messages and proposal requests to the server over REST. Both methods resolve their
 * endpoint from configuration using the on-behalf-of party's id, POST the ADR in the client's
 * default media type, and check the response with checkPostOK before doing anything else.
 */
package be.seldetor.emr.client.service.message;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.proposal.ProposalCreateReport;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class HectorServiceOnline extends ServiceBase implements HectorService {

    /**
     * The anonymous subclass keeps the full List<ProposalCreateReport> type at runtime, which
     * readEntity needs in order to deserialize the generic list. One static instance serves all
     * calls.
     */
    private static final GenericType<List<ProposalCreateReport>> HectorCreateReportListType = new GenericType<List<ProposalCreateReport>>() {};

    protected final RestClient restClient;
    private final LocalContext context;

    @Inject
    public HectorServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public void sendMessage(final ADR adr) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.hector.message", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(adr, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /** {@inheritDoc} */
    @Override
    public List<ProposalCreateReport> createProposalFromADR(final ADR adr){
        // Same call shape as sendMessage; it differs only in the endpoint property and in reading
        // a response body.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.hector.proposals", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(adr, restClient.getDefaultMediaType()));
        checkPostOK(response);
        // The body is read only after checkPostOK has passed, and it is read as a list of reports.
        return response.readEntity(HectorCreateReportListType);
    }
}
