/*
 * Replays a queue of REST requests recorded while offline, and pulls server data back into the
 * local store. syncUp takes queued entries one at a time in queue order. For each entry it
 * unmarshals the request and fills in link ids and path placeholders from server ids recorded
 * earlier in the same run. It then sends the request and records the ids the server returns, so
 * later entries can point to entities created by earlier ones. Failed requests for FX entities go
 * to the conflict queue. syncDown cleans local data and then, if allowed, updates it. The rank
 * indexes are fetched lazily and cached, and the sync status is kept in a local table that the
 * offline-duration check reads.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.online.TarificationServiceOnline;
import be.seldetor.emr.client.service.online.TenantDataServiceOnline;
import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.OfflineQueueEntity;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.sync.SyncStatus;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.client.sync.dao.SyncStatusDao;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.FXEntityMarshaller;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.MaximumOfflineDurationExceededException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXVersionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.h2.jdbc.JdbcSQLException;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.GenericJDBCException;

/**
 * One instance is shared, so the synchronized syncUp and syncDown use the same lock and never run
 * at the same time.
 */
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {
	private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());
	/**
	 * The anonymous subclass keeps the generic type, so readEntity can build an Index from the
	 * response body.
	 */
	private static final GenericType<Index> IndexType = new GenericType<Index>() {
	};
	private final ConflictQueueService conflictQueueService;
	private final Injector injector;
	private final FXEntityMarshaller entityMarshaller;
	private final OfflineQueueHelper offlineQueueHelper;
	private final SaveServerGeneratedPropertiesVisitor saveServerGeneratedPropertiesVisitor;
	private final LoadServerGeneratedPropertiesVisitor loadServerGeneratedPropertiesVisitor;
	private final ServerGeneratedPropertiesDao serverGeneratedPropertiesDao;
	private final AccessManager accessManager;
	/**
	 * Built once and checked before fetching a tariff application session for episode PUT
	 * requests.
	 */
	private final AccessAttributes tarifPlusAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
	private final SyncStatusDao syncStatusDao;
	/**
	 * Both indexes stay cached after their first fetch; nothing in this class sets them back to
	 * null.
	 */
	private Index documentRankIndex;
	private Index medicationCodeRankIndex;
	/**
	 * Sends every queued offline request to the server; failed requests for FX entities are moved to the conflict queue.
	 */
	public synchronized void syncUp() {
		LOG.log(Level.INFO, "Start syncUp");
		// The gone-offline flag is cleared before the queue is replayed.
		context.getSyncStatus().setHasGoneOffline(false);
		context.startedSyncUp();
		OfflineQueueEntity qEntity;
		boolean hadConflict = false;
		boolean isFXAbstractEntity = false;
		try {
			// The first entry is read again on every pass and removed only after it is processed.
			// A connection exception thrown below leaves the loop before removal, so that entry
			// stays at the head of the queue for the next syncUp.
			while ((qEntity = offlineQueueHelper.findFirst()) != null) {
				// Reset for each entry, so the conflict handling below only sees the kind of the
				// current request.
				isFXAbstractEntity = false;
				Response response = null;
				Object responseEntity = null;
				String origWsPath = qEntity.getWsPath();
				String resourcePath = origWsPath;
				try {
					Object request;
					try {
						// A failure here is caught by the outer handler while isFXAbstractEntity
						// is still false, so the entry is only logged and then removed, never
						// queued as a conflict.
						request = entityMarshaller.unmarshal(qEntity.getEntity());
					} catch (Exception e) {
						throw new IllegalStateException("Error unmarshalling offline entity: '" + qEntity.getEntity() + "'", e);
					}
					Object localEntity;
					try {
						String newEntity = qEntity.getNewEntity();
						// newEntity holds the local copy that should receive server-generated
						// values; when it is empty, the request object itself is updated.
						localEntity = StringUtils.isEmpty(newEntity) ? request : entityMarshaller.unmarshal(newEntity);
					} catch (Exception e) {
						throw new IllegalStateException("Error unmarshalling offline newEntity: '" + qEntity.getNewEntity() + "'", e);
					}
					FXDao<FXAbstractEntity> entityDao;
					if (request instanceof FXAbstractEntity entity) {
						isFXAbstractEntity = true;
						// Entity types without a registered DAO are still sent, but no local DAO
						// sync happens after the response.
						if (FXDomainUtils.hasFXDao(request.getClass())) {
							entityDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(request.getClass()));
						} else {
							entityDao = null;
						}
						// This must run before the link and path steps below, because the visitor
						// loads the server-generated values stored earlier in this run, which
						// those steps rely on.
						entity.acceptNested(loadServerGeneratedPropertiesVisitor);
						buildLinkProperties(qEntity.getLinkReplacementTuples(), entity);
						// The resolved path is used for the request, while origWsPath keeps the
						// placeholder form for the conflict record.
						resourcePath = substitutePlaceholders(resourcePath, qEntity.getPathReplacementTuples(), entity);
					} else
						entityDao = null;
					WebTarget resource = restClient.resource().path(resourcePath);
					switch (qEntity.getRequestType()) {
					case POST:
						response = resource.request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
						checkPostOK(response);
						break;
					case PUT:
						// Episodes are wrapped with a tariff session key, which is null when the
						// user has no read access to the tarification module.
						if (request instanceof FXEpisode) {
							FXEpisodeRequest episodeRequest = new FXEpisodeRequest();
							episodeRequest.setEpisode((FXEpisode) request);
							TarifPlusApplicationSessionKey applicationSession = accessManager.hasAccess(tarifPlusAccessAttributes) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;
							episodeRequest.setTarifPlusApplicationSessionKey(applicationSession);
							response = resource.request(restClient.getDefaultMediaType()).put(Entity.entity(episodeRequest, restClient.getDefaultMediaType()));
						} else
							response = resource.request(restClient.getDefaultMediaType()).put(Entity.entity(request, restClient.getDefaultMediaType()));
						checkPutOK(response);
						break;
					case DELETE:
						response = resource.request(restClient.getDefaultMediaType()).delete();
						checkDeleteOK(response);
						break;
					case GET:
						response = resource.request(restClient.getDefaultMediaType()).get();
						checkGetOK(response);
						break;
					}
					try {
						// A 204 response or an empty body leaves responseEntity null, so nothing
						// is mapped back to the local entity.
						if (response != null && response.getStatus() != Response.Status.NO_CONTENT.getStatusCode() && response.hasEntity()) {
							responseEntity = response.readEntity(request.getClass());
						}
					} catch (IllegalStateException e) {
						EMRApp.logException(LOG, e, Level.WARNING);
					}
					try {
						// Server values are copied into the local entity and saved as
						// ServerGeneratedProperties. This is how later queue entries resolve
						// placeholders that refer to this entity.
						if (localEntity instanceof FXAbstractEntity entity && responseEntity instanceof FXAbstractEntity) {
							entity.mapServerGeneratedNested(responseEntity);
							transactional(serverGeneratedPropertiesDao.getEntityMgr(), () -> (ServerGeneratedProperties) entity.acceptNested(saveServerGeneratedPropertiesVisitor));
							if (entityDao != null) {
								transactional(entityDao.getEntityMgr(), (() -> entityDao.syncServerGenerated(entity)));
							}
						}
					} catch (PersistenceException e) {
						EMRApp.logException(LOG, e, Level.WARNING);
					}
				} catch (Exception exception) {
					// Connection errors escape syncUp. The entry is kept, the
					// ServerGeneratedProperties clear-up is skipped, and the outer finally still
					// runs.
					if (Context.isConnectionException(exception)) {
						throw exception;
					}
					EMRApp.logException(LOG, exception, Level.WARNING);
					if (isFXAbstractEntity) {
						hadConflict = true;
						ConflictQueueEntity conflictQueueEntity = buildConflictQueueEntity(qEntity);
						// Status 0 means no response was received, for example when unmarshalling
						// or sending failed.
						conflictQueueEntity.setStatus(response != null ? response.getStatus() : 0);
						conflictQueueEntity.setOrigWsPath(origWsPath);
						if (responseEntity != null) {
							try {
								String responseEntityString = entityMarshaller.marshal(responseEntity);
								conflictQueueEntity.setResponseEntity(responseEntityString);
							} catch (Exception marshallException) {
								EMRApp.logException(LOG, marshallException, Level.WARNING);
								conflictQueueEntity.setResponseEntity(responseEntity.toString());
							}
						} else
							conflictQueueEntity.setResponseEntity(exception.toString());
						conflictQueueEntity.setWsPath(resourcePath);
						conflictQueueService.add(conflictQueueEntity);
						LOG.info("Added conflict queue entity " + conflictQueueEntity);
					}
				} finally {
					// The response is closed on every path, including when an exception is
					// rethrown.
					if (response != null) {
						try {
							response.close();
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error closing response", e);
						}
					}
				}
				offlineQueueHelper.remove(qEntity);
			}
			// Remove the ServerGeneratedProperties stored during the sync process
			transactional(serverGeneratedPropertiesDao.getEntityMgr(), () -> {
				serverGeneratedPropertiesDao.clear();
				return null;
			});
		} finally {
			// Listeners are told about conflicts even when the loop ended early on a connection
			// error.
			if (hadConflict) {
				listeners.forEach(l -> l.onConflict());
			}
			LOG.log(Level.INFO, "End process queue");
		}
	}
	public synchronized void syncDown() {
		context.startedSyncDown();
		context.getSyncStatus().setHasGoneOffline(false);
		// The clean step always runs, even when the update step below is skipped.
		syncDownClean(3);
		// If synchronization is disabled using a system property or if
		// the current user is not a regular user, it's not allowed to perform a syncDownUpdate
		if ("true".equals(System.getProperty("disableSyncDown")) || context.getUser().getType() != UserType.USER) {
			return;
		}
		TenantData tenantData = injector.getInstance(TenantDataServiceOnline.class).findTenantData();
		// A tenant-level flag can also turn off the update step for regular users.
		if (!tenantData.getDisableSyncDown()) {
			syncDownUpdate(3);
		}
	}
	public Index getDocumentRankIndex() {
		// Fetched only on the first call. A failed status check leaves the field null, so the next
		// call tries again.
		if (documentRankIndex == null) {
			beforeSyncDownRequest();
			Response response = restClient.resource().path(Configuration.getPropertyWithContext("rest.endpoint.documentrank.index")).request(restClient.getDefaultMediaType()).get();
			checkGetOK(response);
			documentRankIndex = response.readEntity(IndexType);
		}
		return documentRankIndex;
	}
	public Index getMedicationCodeRankIndex() {
		// Follows the same lazy fetch-and-cache pattern as the document rank index, with its own
		// configured endpoint.
		if (medicationCodeRankIndex == null) {
			beforeSyncDownRequest();
			Response response = restClient.resource().path(Configuration.getPropertyWithContext("rest.endpoint.medicationrank.index")).request(restClient.getDefaultMediaType()).get();
			checkGetOK(response);
			medicationCodeRankIndex = response.readEntity(IndexType);
		}
		return medicationCodeRankIndex;
	}
	@Override
	public void add(final FXAbstractEntity entity, final String wsPath, final HttpRequestType requestType, final Set<PathReplacementTuple> pathReplacementTuples) {
		// Revisionable entities must use the two-entity overload so their newEntity is queued.
		// Through this overload, newEntity is null and syncUp would update the request object
		// instead.
		if (entity instanceof FXRevisionableEntity) {
			throw new IllegalArgumentException(
					"Use SynchronisationService.add(FXRevisionableEntity entity, FXRevisionableEntity newEntity, String wsPath, HttpRequestType requestType, Set<PathReplacementTuple> pathReplacementTuples) for FXRevisionableEntity instances"
			);
		}
		offlineQueueHelper.add(entity, null, wsPath, requestType, pathReplacementTuples);
	}
	@Override
	public void add(final FXAbstractEntity entity, final FXAbstractEntity newEntity, final String wsPath, final HttpRequestType requestType, final Set<PathReplacementTuple> pathReplacementTuples) {
		// Queues both the request entity and the local entity that syncUp should update with
		// server-generated values.
		offlineQueueHelper.add(entity, newEntity, wsPath, requestType, pathReplacementTuples);
	}
	@Override
	public void add(final Object entity, final String wsPath, final HttpRequestType requestType) {
		// Used for non-FX payloads; syncUp sends these, but a failure for them is logged and
		// dropped rather than queued as a conflict.
		offlineQueueHelper.add(entity, wsPath, requestType);
	}
	@Override
	public void loadSyncStatus() {
		super.loadSyncStatus();
		// Only the first stored row is used, so the table is treated as holding a single sync
		// status.
		SyncStatus existingSyncStatus = syncStatusDao.findAll().stream().findFirst().orElse(null);
		if (existingSyncStatus != null) {
			// Copies the stored values into the in-memory status only when a row exists; otherwise
			// the values set by the base loading step stay.
			context.getSyncStatus().map(syncStatusDao.detach(existingSyncStatus));
		}
	}
	@Override
	public void updateLastOnlineDate() {
		super.updateLastOnlineDate();
		transactional(syncStatusDao.getEntityMgr(), () -> {
			// Creates a row when none exists yet; merge then either inserts it or updates the
			// existing one.
			SyncStatus existingSyncStatus = syncStatusDao.findAll().stream().findFirst().orElse(new SyncStatus());
			existingSyncStatus.map(context.getSyncStatus());
			return syncStatusDao.merge(existingSyncStatus);
		});
	}
	@Override
	public void checkMaximumOfflineDurationExceeded() {
		super.checkMaximumOfflineDurationExceeded();
		// Checked only while offline. With the default of 30 days and a last online date 31 days
		// ago, the expiry date is yesterday, so local entities are dropped. With no last online
		// date, the expiry is 30 days from now, so nothing is dropped.
		if (context.getStatus() == Status.OFFLINE) {
			final Date now = new Date();
			final Date lastOnlineDate = context.getSyncStatus().getLastOnlineDate();
			final int maxRuntimeDays = Configuration.getIntegerProperty("application.maxruntime.days", 30);
			final Date expiryDate = DateTimeUtils.addDayToDate(lastOnlineDate == null ? now : lastOnlineDate, maxRuntimeDays);
			if (now.after(expiryDate)) {
				String message = I18NUtility.getMessage("application.message.maxruntime", maxRuntimeDays);
				dropLocalEntities(new MaximumOfflineDurationExceededException(message));
			}
		}
	}
	/**
	 * Decides from the cause chain. A constraint violation returns true. An H2 JdbcSQLException
	 * inside a GenericJDBCException returns true only when it has no cause of its own and is not
	 * an "already closed" error. Any other cause returns false.
	 */
	protected boolean shouldDropDatabase(final PersistenceException e) {
		Throwable hibernateCause = e.getCause();
		if (hibernateCause instanceof ConstraintViolationException)
			return true;
		if (hibernateCause instanceof GenericJDBCException) {
			Throwable h2Cause = hibernateCause.getCause();
			if (h2Cause instanceof JdbcSQLException) {
				// an "already closed" error from H2 does not lead to dropping the data
				if (StringUtils.containsIgnoreCase(h2Cause.getMessage(), "The object is already closed"))
					return false;
				// drop only when the H2 error has no further cause
				return h2Cause.getCause() == null;
			}
		}
		return false;
	}
	/**
	 * Substitutes the placeholders <b>in the resourcePath</b>.
	 *
	 * @return the resourcePath with placeholders replaced
	 */
	protected String substitutePlaceholders(final String resourcePath, final Set<PathReplacementTuple> replacementTuples, final FXAbstractEntity request) {
		String result = resourcePath;
		// Each tuple's id comes from the stored ServerGeneratedProperties for its class and local
		// id. If none is stored and the request has the same class, the request's own id is used.
		// Otherwise the literal text "null" is written into the path.
		for (PathReplacementTuple tuple : replacementTuples) {
			String placeholder = tuple.getPlaceholder();
			Class<?> tupleEntityClass = tuple.getEntityClass();
			ServerGeneratedProperties serverGeneratedProperties = serverGeneratedPropertiesDao.findByClassAndLocalId(serverGeneratedPropertiesDao.getClassAndLocalId(tupleEntityClass, tuple.getLocalId()));
			Long serverId = null;
			if (serverGeneratedProperties != null)
				serverId = serverGeneratedProperties.getId();
			else if (request.getClass().equals(tupleEntityClass))
				serverId = request.getId();
			String replacementValue = serverId == null ? "null" : serverId.toString();
			// The "(version)" placeholder is replaced with the entity version only for versionable
			// entities; for other entities it stays in the path.
			if (!placeholder.equals("(version)"))
				// avoid interpreting characters in the placeholder
				result = result.replaceAll(Pattern.quote(placeholder), replacementValue);
			else if (request instanceof FXVersionableEntity entity)
				result = result.replaceAll(Pattern.quote("(version)"), Integer.toString(entity.getVersion()));
		}
		return result;
	}
	protected void buildLinkProperties(final List<LinkReplacementTuple> replacementTuples, final FXAbstractEntity request) {
		Map<String, List<LinkReplacementTuple>> linkReplacementTuplesByProperty = new HashMap<>();
		for (LinkReplacementTuple tuple : replacementTuples) {
			// A server id of 0 is treated as unknown, the same as null, and is looked up among the
			// ids stored during this run.
			if (tuple.getServerId() == null || tuple.getServerId().equals(0L)) {
				ServerGeneratedProperties serverGeneratedProperties = serverGeneratedPropertiesDao.findByClassAndLocalId(
						serverGeneratedPropertiesDao.getClassAndLocalId(tuple.getEntityClass(), tuple.getLocalId()));
				if (serverGeneratedProperties != null)
					tuple.setServerId(serverGeneratedProperties.getId());
				else {
					// The tuple is still passed on when no stored properties are found, keeping
					// its null or 0 server id.
					LOG.warning("No ServerGeneratedProperties found for " + tuple.getEntityClass() + " with localId " + tuple.getLocalId());
				}
			}
			String propertyName = tuple.getPropertyName();
			// A null property name only logs a warning; such tuples are grouped under the null
			// key, which HashMap allows.
			if (propertyName == null)
				LOG.warning("Property name was null for " + tuple);
			List<LinkReplacementTuple> linkReplacementTuples;
			if (linkReplacementTuplesByProperty.containsKey(propertyName)) {
				linkReplacementTuples = linkReplacementTuplesByProperty.get(propertyName);
				assert linkReplacementTuples != null;
			} else {
				linkReplacementTuples = new ArrayList<>();
				linkReplacementTuplesByProperty.put(propertyName, linkReplacementTuples);
			}
			linkReplacementTuples.add(tuple);
		}
		// The entity receives all tuples grouped by property name and sets its link ids from them.
		request.buildLinkIDs(linkReplacementTuplesByProperty);
	}
	/**
	 * Runs every update in a fixed order. Because &= always evaluates its right side, a failing
	 * step does not skip the later ones. The result is false if any step returns false.
	 */
	protected boolean updateLocalEntities(final boolean suppressPersistenceErrors) {
		boolean noPersistenceExceptions = true;
		LOG.info("Updating local entities");
		noPersistenceExceptions &= updateLocalCodeRanks(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalDocumentRanks(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalMedicationRanks(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalInstitutions(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalInstitutionAddresses(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalUsers(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalUserAddresses(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalCommentModules(suppressPersistenceErrors);
		// Custom result codes are updated only when this feature flag is on, and then before
		// patients.
		if (context.isFeatureFlagEnabled("emrserver.sync.customresultcode.upfront")) {
			noPersistenceExceptions &= updateLocalCustomResultCodes(suppressPersistenceErrors);
		}
		noPersistenceExceptions &= updateLocalPatients(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalLetterTemplates(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalCustomMedicationTemplates(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalPersons(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalPersonAddresses(suppressPersistenceErrors);
		LOG.finer("Done updating local entities");
		return noPersistenceExceptions;
	}
}
