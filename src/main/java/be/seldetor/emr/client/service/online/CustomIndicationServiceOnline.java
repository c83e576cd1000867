/*
 * Runs create, read, update and delete for custom indications over REST, with a client-side cache
 * kept by syncAndDetachStrategy. Every read or write reply goes through syncAndDetach before it is
 * returned, and delete removes the entity from the strategy. cacheByIds and findCachedById consult
 * the strategy first so that only missing entities are fetched. Writes call buildLinkIDs and log
 * through CRUDLogger before the request is sent. Paths take no on-behalf-of or patient id.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.impl.VersionableEntityServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

@ContextScoped
public class CustomIndicationServiceOnline extends VersionableEntityServiceBase<FXCustomIndication>
		implements CustomIndicationService {

	private static final GenericType<List<FXCustomIndication>> FXCustomIndicationListType = new GenericType<List<FXCustomIndication>>() {};
	private static final GenericType<FXCustomIndication> FXCustomIndicationType = new GenericType<FXCustomIndication>() {};
	private static final Logger LOG = Logger.getLogger(CustomIndicationServiceOnline.class.getName());

	protected final RestClient restClient;

	@Inject
	public CustomIndicationServiceOnline(final RestClient restClient, final Injector injector,
			SyncAndDetachStrategy<FXCustomIndication> syncAndDetachStrategy) {
		super(injector, syncAndDetachStrategy);
		this.restClient = restClient;
	}

	@Override
	public FXCustomIndication findById(final Long id) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customIndication", id);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return syncAndDetach(response.readEntity(FXCustomIndicationType));
	}

	@Override
	public List<FXCustomIndication> findAll() {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customIndication.all");

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return syncAndDetach(response.readEntity(FXCustomIndicationListType));
	}

	@Override
	public FXCustomIndication create(final FXCustomIndication indicationTemplate) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customIndication.index");
		// Link ids are built before serialization so the posted body carries them.
		indicationTemplate.buildLinkIDs();
		CRUDLogger.getInstance().logCreate(this, indicationTemplate);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(indicationTemplate, restClient.getDefaultMediaType()));
		checkCreateOK(response);
		return syncAndDetach(response.readEntity(FXCustomIndicationType));
	}

	@Override
	public FXCustomIndication update(final FXCustomIndication customIndication) {
		// The id goes into the path as well as the body, so the entity must already have been
		// created.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customIndication", customIndication.getId());
		customIndication.buildLinkIDs();
		CRUDLogger.getInstance().logUpdate(this, customIndication);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.put(Entity.entity(customIndication, restClient.getDefaultMediaType()));
		checkPutOK(response);
		return syncAndDetach(response.readEntity(FXCustomIndicationType));
	}

	@Override
	public FXCustomIndication delete(final FXCustomIndication customIndication) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customIndication", customIndication.getId());
		CRUDLogger.getInstance().logDelete(this, customIndication);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.delete();
		checkDeleteOK(response);
		// The cached copy is removed only after the server confirms the delete. The method always
		// returns null.
		syncAndDetachStrategy.remove(customIndication);
		return null;
	}

	@Override
	public void cacheByIds(final Set<Long> ids) {
		// Only fetch the entities that are not cached yet
		Set<Long> existingIds = syncAndDetachStrategy.existingIds(ids);
		// For ids {1, 2, 3} with 2 cached, findById runs for 1 and 3 only, one request each. An
		// HTTPClientException is logged and the loop moves on, while other exceptions stop it.
		for (Long id : ids) {
			if (!existingIds.contains(id)) {
				try {
					findById(id);
				} catch (HTTPClientException e) {
					LOG.warning("%s: Cannot cache entity with ID %d: %s"
							.formatted(getClass().getSimpleName(), id, e.getLocalizedMessage()));
				}
			}
		}
	}

	@Override
	public FXCustomIndication findCachedById(final Long id) {
		// A cache hit returns a detached copy without a request. A miss falls back to findById,
		// which fetches the entity and passes it through syncAndDetach.
		FXCustomIndication customIndication = syncAndDetachStrategy.findCachedById(id);
		if (customIndication != null) {
			return detach(customIndication);
		}
		return findById(id);
	}
}
