/*
 * Fetches medication code ranks from the server over REST. The constructor gives the base class
 * the configuration keys for the rank endpoints. findAll sends a GET, checks the response status
 * and passes the decoded list through syncAndDetach before returning it.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.MedicationCodeRankService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class MedicationCodeRankServiceOnline
        extends AbstractEntityServiceBase<FXMedicationCodeRank>
        implements MedicationCodeRankService {

    /**
     * The anonymous subclass keeps the full List<FXMedicationCodeRank> type at runtime, so
     * readEntity can decode the list elements and not just a raw List.
     */
    private static final GenericType<List<FXMedicationCodeRank>> FXMedicationCodeRankListType =
            new GenericType<>() {
            };

    protected final RestClient restClient;

    @Inject
    public MedicationCodeRankServiceOnline(final Injector injector,
                                           final SyncAndDetachStrategy<FXMedicationCodeRank> syncAndDetachStrategy,
                                           final RestClient restClient) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;
        setItemURI("rest.endpoint.medicationrank");
        setAllURI("rest.endpoint.medicationrank.all");
        setIndexURI("rest.endpoint.medicationrank.index");
    }

    @Override
    public List<FXMedicationCodeRank> findAll() {
        // This resolves the same key that was given to setAllURI, but reads the configuration
        // directly instead of going through the base class.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationrank.all");
        final Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return syncAndDetach(response.readEntity(FXMedicationCodeRankListType));
    }

}
