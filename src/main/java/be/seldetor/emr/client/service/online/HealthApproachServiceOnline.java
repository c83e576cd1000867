/*
 * Fetches, filters and creates a patient's health approaches through REST endpoints, always acting
 * for the party returned by context.getOnBehalfof(). Each query first runs the visitor over its
 * inputs so the path carries server IDs. It then builds the path from a configured template,
 * checks the HTTP status and passes the decoded items to the base class's syncAndDetach. The
 * processBefore/After overrides here adjust items around syncing and attaching. Before a sync,
 * referenced episodes are prefetched and approaches whose episode is unknown are dropped. Before
 * attaching, physiotherapy lookup objects are copied into ID fields, and after detaching they are
 * resolved again through the lookup service.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.DynamicService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.SubContactServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXCreateHealthApproachRequest;
import be.seldetor.emr.dto.javafx.FXCreateHealthApproachResponse;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class HealthApproachServiceOnline extends PatientRecordItemServiceOnline<FXHealthApproach>
    implements
      HealthApproachService {

  private static final Logger LOG = Logger.getLogger(SubContactServiceBase.class.getName());

  /**
   * Static type tokens keep the generic list and item types past erasure when decoding response
   * bodies; the base class reaches them through getListType and getItemType.
   */
  private static final GenericType<List<FXHealthApproach>> FXHealthApproachListType =
      new GenericType<List<FXHealthApproach>>() {};
  private static final GenericType<FXHealthApproach> FXHealthApproachType =
      new GenericType<FXHealthApproach>() {};
  private static final GenericType<FXCreateHealthApproachResponse> FXCreateHealthApproachResponseType =
      new GenericType<FXCreateHealthApproachResponse>() {};

  protected final DynamicService dynamicService;
  /**
   * Used only to ask, after prefetching, whether an episode ID is known locally.
   */
  protected final SyncAndDetachStrategy<FXEpisode> episodeSyncAndDetachStrategy;
  protected final LookupService lookupService;

  @Inject
  public HealthApproachServiceOnline(final Injector injector,
      final SyncAndDetachStrategy<FXHealthApproach> syncAndDetachStrategy,
      final RestClient restClient, final LocalContext context,
      final AccessManager accessManager,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
      final SyncAndDetachStrategy<FXEpisode> episodeSyncAndDetachStrategy,
      final DynamicService dynamicService, final LookupService lookupService) {
    // The URI arguments below are configuration property keys, not literal paths, and
    // "(healthApproachId)" is the item placeholder passed to the base class.
    super(injector, syncAndDetachStrategy, restClient, context, accessManager,
        ModuleDomainEnum.MEDICAL_EPISODE, fetchIdFromLocalIdVisitor);
    this.episodeSyncAndDetachStrategy = episodeSyncAndDetachStrategy;
    this.dynamicService = dynamicService;
    this.lookupService = lookupService;
    setIndexURI("rest.endpoint.patient.healthapproaches.index");
    setItemURI("rest.endpoint.patient.healthapproaches");
    setAllURI("rest.endpoint.patient.healthapproaches.all");
    setAllRevisionsURI("rest.endpoint.patient.healthapproaches.allRevisions");
    setFindByIdsURI("rest.endpoint.patient.healthapproaches.findByIds");
    setItemPlaceholder("(healthApproachId)");
  }

  @Override
  public List<FXHealthApproach> findByEpisode(final FXEpisode episode) {
    // Both the episode and its patient go through the visitor, because the path template needs the
    // server IDs of each.
    episode.acceptNested(fetchIdFromLocalIdVisitor);
    FXPatient patient = episode.getPatient();
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.episode.healthapproaches",
            context.getOnBehalfof().getId(), patient.getId(), episode.getId());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    return syncAndDetach(response.readEntity(getListType()), patient);
  }

  @Override
  public List<FXHealthApproach> findByStatus(final FXPatient patient, final StatusType status) {
    // This online implementation does not support the query; callers always get
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @Override
  public List<FXHealthApproach> findByCareApproachType(final FXPatient patient,
      final CareApproachType careApproachType) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthapproaches.enrollment",
            context.getOnBehalfof().getId(), patient.getId(), careApproachType.getCode());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    return syncAndDetach(response.readEntity(getListType()), patient);
  }

  @Override
  public List<FXHealthApproach> findByEpisodes(final List<FXEpisode> episodes) {
    throw new UnsupportedOperationException();
  }

  @Override
  public FXHealthApproach findCurrent(final FXPatient patient,
      final FXHealthApproach healthApproach) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    healthApproach.acceptNested(fetchIdFromLocalIdVisitor);
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthapproaches.current",
            context.getOnBehalfof().getId(), patient.getId(), healthApproach.getId());
    // Checked only when assertions are enabled.
    assert wsPath != null;
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    FXHealthApproach itemResponse = response.readEntity(getItemType());
    return syncAndDetach(itemResponse, patient);
  }

  /**
   * Returns null in place of the approach when its episode ID is null or the episode is still not
   * known locally after the prefetch.
   */
  @Override
  public FXHealthApproach processBeforeSync(final FXHealthApproach entity, final FXPatient patient) {
    FXHealthApproach healthApproach = super.processBeforeSync(entity, patient);

    // Prefetch the episode
    Long episodeID = healthApproach.getEpisodeID();
    // A missing episode ID is only logged here; prefetchEpisode ignores null, and the check below
    // then drops the approach.
    if (episodeID == null) {
      LOG.warning("HealthApproach has no episode ID: " + entity);
    }
    // The prefetch has to come before the existsId check below, which relies on the episode being
    // known locally.
    prefetchEpisode(patient, episodeID);

    // remove HealthApproach if Episode not existing
    Long episodeId = healthApproach.getEpisodeID();
    if (episodeId != null && episodeSyncAndDetachStrategy.existsId(episodeId)) {
      return healthApproach;
    } else {
      LOG.warning("Removing HealthApproach without episode from results: " + healthApproach);
      return null;
    }
  }

  @Override
  public List<FXHealthApproach> processBeforeSync(final List<FXHealthApproach> entities,
      final FXPatient patient) {
    // Collects distinct episode IDs so all episodes are fetched in one cacheByIds call rather than
    // one call per approach. For example, approaches pointing at episodes 7, 7 and 9 give one call
    // for {7, 9}. The list returned by the base class is then pruned in place, so it must be
    // mutable.
    List<FXHealthApproach> healthApproaches = super.processBeforeSync(entities, patient);

    // Prefetch all referenced episodes at once
    Set<Long> episodeIds = new HashSet<>();
    for (FXHealthApproach healthApproach : healthApproaches) {
      Long episodeId = healthApproach.getEpisodeID();
      if (episodeId != null) {
        episodeIds.add(episodeId);
      } else {
        LOG.warning("HealthApproach has no episode ID: " + healthApproach);
      }
    }
    prefetchEpisodes(patient, episodeIds);

    // remove HealthApproach if Episode not existing
    Iterator<FXHealthApproach> it = healthApproaches.iterator();
    // Iterator.remove is used because removing from the list inside a for-each loop would throw
    // ConcurrentModificationException.
    while (it.hasNext()) {
      FXHealthApproach healthApproach = it.next();
      Long episodeId = healthApproach.getEpisodeID();
      if (episodeId == null || !episodeSyncAndDetachStrategy.existsId(episodeId)) {
        LOG.warning("Removing HealthApproach without episode from results: " + healthApproach);
        it.remove();
      }
    }
    return healthApproaches;
  }

  @Override
  public FXHealthApproach processBeforeAttach(final FXHealthApproach entity) {
    FXHealthApproach healthApproach = super.processBeforeAttach(entity);

    // Copies the IDs of the pathology, pathology code and care plan activity into their ID fields,
    // or null when the object is absent, so the ID fields match the objects;
    // processAfterDetachPhysioApproach does the reverse.
    if (healthApproach instanceof FXPhysioApproach physioApproach) {
      PhysioPathology physioPathology = physioApproach.getPhysioPathology();
      physioApproach.setPhysioPathologyId(physioPathology != null ? physioPathology.getId() : null);
      PhysioPathologyCode physioPathologyCode = physioApproach.getPhysioPathologyCode();
      physioApproach
          .setPhysioPathologyCodeId(physioPathologyCode != null ? physioPathologyCode.getId() : null);
      CarePlanActivity carePlanActivity = physioApproach.getCarePlanActivity();
      physioApproach.setCarePlanActivityId(carePlanActivity != null ? carePlanActivity.getId() : null);
    }
    return healthApproach;
  }

  @Override
  public FXHealthApproach processAfterDetach(final FXHealthApproach entity) {
    FXHealthApproach healthApproach = super.processAfterDetach(entity);
    // Only physiotherapy approaches carry lookup IDs to resolve; other approach types are returned
    // unchanged.
    if (healthApproach instanceof FXPhysioApproach approach) {
      processAfterDetachPhysioApproach(approach);
    }
    return healthApproach;
  }

  @Override
  public List<FXHealthApproach> processAfterDetach(final List<FXHealthApproach> entities) {
    List<FXHealthApproach> healthApproaches = super.processAfterDetach(entities);
    // Non-physio items stay in the list untouched, and the same list is returned with its physio
    // items filled in place.
    healthApproaches.stream().filter(FXPhysioApproach.class::isInstance)
        .map(FXPhysioApproach.class::cast).forEach(this::processAfterDetachPhysioApproach);
    return healthApproaches;
  }

  @Override
  public FXHealthApproach createHealthApproachCarePlan(final FXPatient patient,
      final FXContact contact, final FXHealthApproach healthApproach,
      final FXEnrollment enrollment) {
    patient.acceptNested(fetchIdFromLocalIdVisitor);
    contact.acceptNested(fetchIdFromLocalIdVisitor);

    // A. create request
    FXCreateHealthApproachRequest request = new FXCreateHealthApproachRequest();
    request.setContactId(contact.getId());
    request.setEnrollment(enrollment);

    // either reference an existing or post new
    FXEpisode episode = healthApproach.getEpisode();
    // A local ID of 0 is treated as a new episode and sent in full; any other value is an existing
    // episode, sent only by its server ID after the visitor resolves it.
    if (episode.getLocalId() != 0L) {
      // existing
      episode.acceptNested(fetchIdFromLocalIdVisitor);
      request.setExistingEpisodeId(episode.getId());
    } else {
      // new
      request.setEpisode(episode);
    }
    request.setHealthApproach(healthApproach);

    // B. execute request
    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthapproaches.plan",
            context.getOnBehalfof().getId(), patient.getId());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType())
        .post(Entity.entity(request, restClient.getDefaultMediaType()));
    checkPostOK(response);
    FXCreateHealthApproachResponse readEntity =
        response.readEntity(FXCreateHealthApproachResponseType);
    // Goes to the private overload taking FXCreateHealthApproachResponse, which syncs the related
    // entities as well as the approach.
    return syncAndDetach(readEntity, patient);
  }

  @Override
  public List<FXHealthApproach> findBySubContactItem(final FXSubContactItem subContactItem) {
    // The sub-contact item and its patient are both resolved to server IDs, because the path uses
    // each.
    subContactItem.acceptNested(fetchIdFromLocalIdVisitor);
    FXPatient patient = subContactItem.getPatient();
    patient.acceptNested(fetchIdFromLocalIdVisitor);

    String wsPath =
        Configuration.getPropertyWithContext("rest.endpoint.patient.healthapproaches.subContactItem",
            context.getOnBehalfof().getId(), patient.getId(), subContactItem.getId());
    Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    return syncAndDetach(response.readEntity(getListType()), patient);
  }

  @Override
  protected GenericType<List<FXHealthApproach>> getListType() {
    return FXHealthApproachListType;
  }

  @Override
  protected GenericType<FXHealthApproach> getItemType() {
    return FXHealthApproachType;
  }

  /**
   * Reloads each lookup object from its stored ID through lookupService. A null ID leaves the
   * current object in place rather than clearing it.
   */
  private void processAfterDetachPhysioApproach(final FXPhysioApproach physioApproach) {
    Long physioPathologyId = physioApproach.getPhysioPathologyId();
    if (physioPathologyId != null) {
      physioApproach.setPhysioPathology(lookupService.findPhysioPathologyById(physioPathologyId));
    }
    Long carePlanActivityId = physioApproach.getCarePlanActivityId();
    if (carePlanActivityId != null) {
      physioApproach.setCarePlanActivity(lookupService.findCarePlanActivity(carePlanActivityId));
    }
    Long physioPathologyCodeId = physioApproach.getPhysioPathologyCodeId();
    if (physioPathologyCodeId != null) {
      physioApproach
          .setPhysioPathologyCode(lookupService.findPhysioPathologyCodeById(physioPathologyCodeId));
    }
  }

  /**
   * Does nothing for a null ID. Otherwise it caches the episode through the EpisodeService taken
   * from the injector, and rethrows UnsupportedOfflineException as ConnectionException.
   */
  private void prefetchEpisode(final FXPatient patient, final Long episodeID) {
    if (episodeID == null) {
      return;
    }
    assert patient != null;

    try {
      injector.getInstance(EpisodeService.class).cacheById(patient, episodeID);
    } catch (UnsupportedOfflineException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * A null or empty set makes no call; the exception mapping matches prefetchEpisode.
   */
  private void prefetchEpisodes(final FXPatient patient, final Set<Long> episodeIDs) {
    if (CollectionUtils.isEmpty(episodeIDs)) {
      return;
    }
    assert patient != null;

    try {
      injector.getInstance(EpisodeService.class).cacheByIds(patient, episodeIDs);
    } catch (UnsupportedOfflineException e) {
      throw new ConnectionException(e);
    }
  }

  private FXHealthApproach syncAndDetach(final FXCreateHealthApproachResponse readEntity,
      final FXPatient patient) {
    // The new episode is synced before any approach, because processBeforeSync drops approaches
    // whose episode is not known locally. Sub-contacts and items follow, and the requested
    // approach is synced last and returned.
    FXEpisode newEpisode = readEntity.getEpisode();
    FXHealthApproach defaultHealthApproachForNewEpisode =
        readEntity.getDefaultHealthApproachForEpisode();
    if (newEpisode != null) {
      dynamicService.syncAndDetach(newEpisode, patient);
    }
    if (defaultHealthApproachForNewEpisode != null) {
      // The argument is an FXHealthApproach, so this resolves to the base class's syncAndDetach,
      // not to this overload.
      syncAndDetach(defaultHealthApproachForNewEpisode, patient);
    }
    dynamicService.syncAndDetachAll(readEntity.getSubContacts(), patient);
    dynamicService.syncAndDetachAll(readEntity.getItems(), patient);
    return syncAndDetach(readEntity.getHealthApproach(), patient);
  }

}
