/*
 * Loads and searches institutions through the REST backend and keeps them in the sync-and-detach
 * strategy's cache. findById always GETs the institution and syncs it. findCachedById and
 * cacheById consult the strategy first and fall back to findById only when the id is not found
 * there. Both searches POST a request body: the NIHII lookup syncs its result, while the
 * organization search returns the list exactly as read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.InstitutionServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.InstitutionSearchNihiiRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInstitutionSearchRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class InstitutionServiceOnline extends InstitutionServiceBase implements InstitutionService {

    private final static GenericType<FXInstitution> FXInstitutionType = new GenericType<FXInstitution>() {
    };
    private final static GenericType<List<FXInstitution>> FXInstitutionListType = new GenericType<List<FXInstitution>>() {
    };

    protected final RestClient restClient;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public InstitutionServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXInstitution> syncAndDetachStrategy,
            final RestClient restClient, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public FXInstitution findById(final Long id) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution", id);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        // The fetched institution goes through syncAndDetach, so the caller receives whatever that
        // method returns, not the raw response object.
        final FXInstitution institution = response.readEntity(FXInstitutionType);
        return syncAndDetach(institution);
    }

    @Override
    public FXInstitution findCachedById(final Long id) {
        // A cache hit returns a detached copy of the cached institution without any request. On a
        // miss, findById fetches and syncs it.
        FXInstitution institution = syncAndDetachStrategy.findCachedById(id);
        if (institution != null)
            return detach(institution);
        return findById(id);
    }

    @Override
    public void cacheById(final Long id) {
        // Fetches only when the strategy does not yet know the id. The institution returned by
        // findById is discarded, and only the sync done inside it matters here.
        if (!syncAndDetachStrategy.existsId(id))
            findById(id);
    }

    @Override
    public List<FXInstitution> searchOrganizations(final FXInstitutionSearchRequest searchRequest) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.search");

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);

        // Search results are returned as read, without syncAndDetach, unlike findById and
        // findByNihiiAndCampus.
        return response.readEntity(FXInstitutionListType);
    }

    @Override
    public FXInstitution findByNihiiAndCampus(final InstitutionSearchNihiiRequest searchNihiiRequest) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.nihii");

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchNihiiRequest, restClient.getDefaultMediaType()));
        // A 204 returns null. Any other status goes through checkPostOK, and the body is then read
        // and synced.
        if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        } else {
            checkPostOK(response);
            return syncAndDetach(response.readEntity(FXInstitutionType));
        }
    }

}
