/*
 * Talks to the statistics-query REST endpoints for the client. Each method looks up a path from a
 * configuration key, sends the request through the shared RestClient in its default media type,
 * checks the response status with a helper inherited from ServiceBase, and reads the body as a
 * typed entity. The LocalContext supplies the current user and the user acted on behalf of. These
 * fill in the author on update and the user id on findAll. Only getMetadata and
 * findInvitationCodeForInternalQuery replace certain failures with a fallback value; every other
 * method lets them propagate.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.statistics.StatisticsQueryRequest;
import be.seldetor.emr.common.enums.medical.InvitationCode;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.statistics.StatisticsMetaData;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class StatisticsQueryServiceOnline extends ServiceBase implements StatisticsQueryService {

    /**
     * Anonymous GenericType subclasses keep the full generic type at runtime. This lets readEntity
     * build a List<FXStatisticsQuery> despite erasure. They are stateless, so they are shared as
     * constants.
     */
    private static final GenericType<FXStatisticsQuery> FXStatisticsQueryType = new GenericType<>() {};
    private static final GenericType<StatisticsMetaData> StatisticsMetadataType = new GenericType<>() {};
    private static final GenericType<List<FXStatisticsQuery>> FXStatisticsQueryListType = new GenericType<>() {};;
    private static final GenericType<InvitationCode> InvitationCodeType = new GenericType<>() {};
    protected final RestClient restClient;
    protected final LocalContext context;

    @Inject
    public StatisticsQueryServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public FXStatisticsQuery findById(final Long id) {
        // The id is passed as an argument to the configuration lookup that builds the path. update
        // and delete use the same "index" key with the entity's id.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.index", id);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // The status check runs before the body is read, so a failed call never yields a half-read
        // entity.
        checkGetOK(response);
        return response.readEntity(FXStatisticsQueryType);
    }

    @Override
    public FXStatisticsQuery create(final FXStatisticsQuery entity) {
        // The caller's type is always overwritten with EXTERNAL before sending, and the passed
        // entity itself is changed.
        entity.setType(QueryType.EXTERNAL);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query");
        // Logging happens before the POST, so a create is logged even when the request then fails.
        CRUDLogger.getInstance().logCreate(this, entity);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(entity, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        return response.readEntity(FXStatisticsQueryType);
    }

    @Override
    public FXStatisticsQuery update(final FXStatisticsQuery entity) {
        // A GP in training is recorded as the author themselves; anyone else records the user they
        // act on behalf of.
        entity.setAuthor(context.isGPInTraining() ? context.getUser() : context.getOnBehalfof());
        // This assert only runs when assertions are enabled, so a null author otherwise reaches
        // the server.
        assert entity.getAuthor() != null;
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.index", entity.getId());
        CRUDLogger.getInstance().logUpdate(this, entity);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(entity, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(FXStatisticsQueryType);
    }

    @Override
    public FXStatisticsQuery delete(final FXStatisticsQuery entity) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.index", entity.getId());
        CRUDLogger.getInstance().logDelete(this, entity);
        // The response is read as a plain Response, and the method always returns null whatever
        // the server sends back.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete(Response.class);
        checkDeleteOK(response);
        return null;
    }

    @Override
    public List<FXStatisticsQuery> findAll(final StatisticsQueryRequest request) {
        // Any user id the caller placed in the request is replaced with the current user's id
        // before the POST.
        request.setUserId(context.getUser().getId());
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.all");
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(FXStatisticsQueryListType);
    }

    @Override
    public StatisticsMetaData getMetadata() {
        try {
            String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.metadata");
            Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
            checkGetOK(response);
            return response.readEntity(StatisticsMetadataType);
        } catch (Exception ex) {
            // A connection failure yields an empty StatisticsMetaData built from two empty lists,
            // so callers can continue without the server.
            if (Context.isConnectionException(ex)) {
                return new StatisticsMetaData(List.of(), List.of());
            } else {
                // Because ex is never reassigned, Java's precise rethrow lets this compile without
                // a throws clause: only unchecked exceptions from the try can reach here.
                throw ex;
            }
        }
    }

    @Override
    public FXStatisticsQuery findByTitle(final String text) {
        // The title text is passed straight into the path lookup as an argument.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.title", text);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(FXStatisticsQueryType);
    }

    @Override
    public FXStatisticsQuery findByInternalQueryId(final String internalQueryId) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.internal", internalQueryId);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(FXStatisticsQueryType);
    }

    @Override
    public InvitationCode findInvitationCodeForInternalQuery(final String internalQueryId) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.query.internal.invitationcode", internalQueryId);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // An IllegalStateException while reading the body becomes a null return, so callers must
        // handle a missing invitation code.
        try {
            return response.readEntity(InvitationCodeType);
        } catch (IllegalStateException e) {
            return null;
        }
    }

}
