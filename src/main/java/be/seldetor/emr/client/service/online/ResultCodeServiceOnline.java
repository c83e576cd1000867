/*
 * Looks up result codes on the REST backend, either by a free-text search key or by a list of
 * external code values. Each method resolves a configured endpoint with the on-behalf-of id, POSTs
 * its input, checks the status and returns the deserialised list directly. The results are not
 * synced or detached.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ResultCodeService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class ResultCodeServiceOnline extends ServiceBase implements ResultCodeService {

    /**
     * Each static GenericType constant keeps its list element type available to readEntity despite
     * erasure, and one instance per type is shared by all calls.
     */
    private static final GenericType<List<FXSearchResultCodeResponse>> FXSearchResultCodeResponseListType =
            new GenericType<List<FXSearchResultCodeResponse>>() {};
    private static final GenericType<List<FXCustomResultCode>> FXCustomResultCodeListType =
            new GenericType<List<FXCustomResultCode>>() {};

    protected final RestClient restClient;
    protected final LocalContext context;

    @Inject
    public ResultCodeServiceOnline(final RestClient restClient, final LocalContext context) {
        this.context = context;
        this.restClient = restClient;
    }

    @Override
    public List<FXSearchResultCodeResponse> quickSearch(String searchKey, final Language language) {
        // Only the on-behalf-of id goes into the path; the language is a query parameter and the
        // search key travels in the body.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.resultcode.quicksearch", context.getOnBehalfof().getId());

        // The search key itself is the whole request body, sent in the client's default media
        // type.
        final Response response = restClient.resource().path(wsPath).queryParam("language", language).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchKey, restClient.getDefaultMediaType()));
        checkPostOK(response);

        List<FXSearchResultCodeResponse> list = response.readEntity(FXSearchResultCodeResponseListType);

        return list;
    }

    @Override
    public List<FXCustomResultCode> findByCodes(List<String> externalCodeValues) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.resultcode.custom", context.getOnBehalfof().getId());

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList<String>(externalCodeValues), restClient.getDefaultMediaType()));
        checkPostOK(response);

        // The result is returned as read, with no syncing or detaching.
        return response.readEntity(FXCustomResultCodeListType);
    }
}
