/*
 * Serves document ranks from the REST backend. The constructor registers the item, all and index
 * endpoint keys with AbstractEntityServiceBase. findAll is overridden to GET the all-ranks
 * endpoint itself and pass the list through the inherited syncAndDetach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.DocumentRankService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class DocumentRankServiceOnline extends AbstractEntityServiceBase<FXDocumentRank> implements DocumentRankService {

    private static final GenericType<List<FXDocumentRank>> FXDocumentRankListType = new GenericType<>() {};

    protected final RestClient restClient;

    @Inject
    public DocumentRankServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXDocumentRank> syncAndDetachStrategy,
            final RestClient restClient) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;

        // The keys are set during construction, so they are in place before any inherited method
        // of this instance runs.
        setItemURI("rest.endpoint.documentrank");
        setAllURI("rest.endpoint.documentrank.all");
        setIndexURI("rest.endpoint.documentrank.index");
    }

    @Override
    public List<FXDocumentRank> findAll() {
        // No context values are passed, so this path is filled with neither an on-behalf-of id nor
        // a patient id, unlike the patient endpoints.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.documentrank.all");

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        // The status is checked before the body is read as a rank list.
        checkGetOK(response);

        return syncAndDetach(response.readEntity(FXDocumentRankListType));
    }

}
