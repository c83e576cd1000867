/*
 * Creates, updates, deletes and looks up GMR results through REST calls, and keeps the local
 * entity cache in step through the inherited syncAndDetach and syncAndDetachStrategy. Each call
 * builds its path from a configuration property: the index and overview keys take no argument, and
 * the per-result key takes the result id. Responses are checked by status before their body is
 * read. processBeforeSync adds the requestor user to each result before it is synced.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

/**
 * Online Service for handling GMR Results.
 */
@ContextScoped
public class GMRResultServiceOnline extends AbstractEntityServiceBase<FXGMRResult> implements GMRResultService {
    private static final GenericType<List<FXGMRResultOverviewDisplayData>> FXGMRResultOverviewDisplayDataListType = new GenericType<List<FXGMRResultOverviewDisplayData>>() {
    };
    private static final GenericType<FXGMRResult> FXGMRResultType = new GenericType<FXGMRResult>() {
    };

    protected final RestClient restClient;

    @Inject
    public GMRResultServiceOnline(final RestClient restClient,
                                            final Injector injector,
                                            final SyncAndDetachStrategy<FXGMRResult> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;
    }


    @Override
    public FXGMRResult create(final FXGMRResult entity) {
        final String wsPath = Configuration.getProperty("rest.endpoint.gmrResults.index");
        // authorID is copied from the requestor here because processBeforeSync later looks up the
        // requestor from authorID when the created result is synced.
        entity.setAuthorID(entity.getRequestor().getId());
        // The assert only runs when the JVM has assertions enabled; otherwise a missing property
        // reaches path() unchecked.
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(entity, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXGMRResult result = response.readEntity(FXGMRResultType);
        return syncAndDetach(result);
    }

    @Override
    public FXGMRResult update(final FXGMRResult entity) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.gmrResults", entity.getId());
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(entity, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FXGMRResult result = response.readEntity(FXGMRResultType);
        return syncAndDetach(result);
    }

    @Override
    public FXGMRResult delete(final FXGMRResult entity) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.gmrResults", entity.getId());
        assert wsPath != null;
        final Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .delete();
        checkDeleteOK(response);
        // After a successful delete, the entity is dropped from the local cache and null is
        // returned, so callers have no detached copy left to use.
        syncAndDetachStrategy.remove(entity);
        return null; // return null, as deleting
    }

    @Override
    public void delete(final FXGMRResultOverviewDisplayData displayData) {
        final Long id = displayData.getGmrResultID();
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.gmrResults", id);
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .delete();
        // The overview row carries only the result id, so the cached entity is looked up by id and
        // removed only if it is cached. This removal happens before checkDeleteOK examines the
        // response.
        if (syncAndDetachStrategy.existsId(id)) {
            syncAndDetachStrategy.remove(syncAndDetachStrategy.findCachedById(id));
        }
        checkDeleteOK(response);
    }

    @Override
    public List<FXGMRResultOverviewDisplayData> findAllOverviewDisplayData() {
        final String wsPath = Configuration.getProperty("rest.endpoint.gmrResults.overview");
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXGMRResultOverviewDisplayData> gmrResults = response.readEntity(FXGMRResultOverviewDisplayDataListType);

        // Overview rows carry only a requestor id, so each row gets its user through a separate
        // prefetchUser call; a list of n rows makes n lookups.
        for (FXGMRResultOverviewDisplayData overviewDisplayData : gmrResults) {
            overviewDisplayData.setRequestor(prefetchUser(overviewDisplayData.getRequestorID()));
        }

        return gmrResults;
    }

    @Override
    public FXGMRResult findById(Long id) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.gmrResults", id);
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        FXGMRResult gmrResult = response.readEntity(FXGMRResultType);
        return syncAndDetach(gmrResult);
    }

    @Override
    protected FXGMRResult processBeforeSync(final FXGMRResult entity) {
        // The base processing runs first. The requestor is then resolved from the authorID of the
        // entity that was passed in, which create fills from the requestor id.
        FXGMRResult gmrResult = super.processBeforeSync(entity);
        // give it data of the requestor dependency in FXGMRResult to show.
        gmrResult.setRequestor(prefetchUser(entity.getAuthorID()));
        return entity;
    }
}
