/*
 * Handles a patient's agreements over REST on top of the generic patient record item service,
 * whose endpoint keys and module domain are set in the constructor. Create, update and delete each
 * send an FXAgreementRequest that wraps the agreement and, when the user may read tarification
 * data, a session key taken from TarificationServiceOnline. Delete is a PUT that first marks the
 * agreement with the current party as outdater. Responses pass through syncAndDetach with the
 * patient, and the processBeforeSync overrides first cache, by id and in batch, the letters and
 * physio approaches the agreements refer to. The extension period settings are fetched once and
 * then kept in a field.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedAgreementRequest;
import be.seldetor.emr.common.dto.response.AgreementExtensionPeriodSettings;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXAgreementRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class AgreementServiceOnline extends PatientRecordItemServiceOnline<FXAgreement> implements AgreementService {

  /**
   * Read access to the tarification module; createAgreementRequest checks it to decide whether a
   * session key is attached.
   */
  protected static final AccessAttributes        TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION)
      .crudTypes(CRUDType.READ)
      .build();

  /**
   * Used for list responses and returned by getListType for the inherited generic operations.
   */
  private static final GenericType<List<FXAgreement>> FXAgreementListType = new GenericType<List<FXAgreement>>() {
                                                                          };

  /**
   * Used for single-agreement responses and returned by getItemType.
   */
  private static final GenericType<FXAgreement>       FXAgreementType     = new GenericType<FXAgreement>() {
                                                                          };

  /**
   * Filled by the first successful getAgreementExtensionSettings call and never reset in this
   * class.
   */
  private AgreementExtensionPeriodSettings            agreementExtensionPeriodSettings;

  @Inject
  public AgreementServiceOnline(Injector injector,
                                SyncAndDetachStrategy<FXAgreement> syncAndDetachStrategy,
                                LocalContext context,
                                RestClient restClient,
                                AccessManager accessManager,
                                FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {

    // Passes the medical agreement module domain to the base class along with the shared
    // collaborators.
    super(injector, syncAndDetachStrategy, restClient, context, accessManager, ModuleDomainEnum.MEDICAL_AGREEMENT, fetchIdFromLocalIdVisitor);

    // These configuration keys are read by the inherited generic operations; the methods below
    // resolve their own keys directly.
    setIndexURI("rest.endpoint.patient.agreements.index");
    setItemURI("rest.endpoint.patient.agreements");
    setAllURI("rest.endpoint.patient.agreements.all");
    setFindByIdsURI("rest.endpoint.patient.agreements.findByIds");
    setAllRevisionsURI("rest.endpoint.patient.agreements.allRevisions");
    setItemPlaceholder("(agreementId)");
  }

  @Override
  public List<FXAgreement> find(FXPatient patient, PaginatedAgreementRequest paginatedRequest) {

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.find",
                                                         context.getOnBehalfof().getId(),
                                                         patient.getId());
    // Assertions run only when the JVM is started with -ea, so this check is skipped otherwise.
    assert wsPath != null;
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
    checkPostOK(response);
    // The paginated request travels as the POST body, and every agreement returned is synced
    // together with the patient.
    return syncAndDetach(response.readEntity(FXAgreementListType), patient);
  }

  @Override
  public Optional<FXAgreement> findByResourceId(final FXPatient patient, final UUID resourceId) {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.findByResourceId",
                                                               context.getOnBehalfof().getId(),
                                                               patient.getId(),
                                                               resourceId);
    assert wsPath != null;
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .get();
    checkGetOK(response);
    // A null body becomes an empty Optional; otherwise the agreement is synced with the patient
    // before it is returned.
    return Optional.ofNullable(response.readEntity(FXAgreementType)).map(entity -> syncAndDetach(entity, patient));
  }

  @Override
  public List<FXAgreement> deleteAll(final FXPatient patient, final List<FXAgreement> agreements) {

    final List<FXAgreementRequest> requests = new ArrayList<>();
    agreements.forEach(agreement -> {
      // The agreements passed in are changed in place: each gets the current party as outdater and
      // its link ids before being wrapped.
      agreement.setOutdater(context.getOnBehalfof());
      agreement.buildLinkIDs();
      requests.add(createAgreementRequest(agreement));
    });

    // The anonymous GenericEntity keeps the List<FXAgreementRequest> type so the writer can
    // serialize the list.
    final GenericEntity<List<FXAgreementRequest>> genericEntity = new GenericEntity<List<FXAgreementRequest>>(requests) {
    };

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.deleteAll",
                                                               context.getOnBehalfof().getId(),
                                                               patient.getId());
    assert wsPath != null;
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(
                                            restClient.getDefaultMediaType())
                                        .put(Entity.entity(genericEntity, restClient.getDefaultMediaType()));
    checkPutOK(response);
    // The server's list of agreements is returned, synced with the patient, not the list passed
    // in.
    return syncAndDetach(response.readEntity(FXAgreementListType), patient);
  }

  @Override
  public List<FXAgreement> findByPhysioApproach(final FXPatient patient, final FXPhysioApproach physioApproach) {

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.approach",
                                                         context.getOnBehalfof().getId(),
                                                         patient.getId(),
                                                         physioApproach.getId());
    assert wsPath != null;
    Response response = restClient.resource()
                                  .path(wsPath)
                                  .request(restClient.getDefaultMediaType())
                                  .get();
    checkGetOK(response);
    return syncAndDetach(response.readEntity(FXAgreementListType), patient);
  }

  @Override
  public AgreementExtensionPeriodSettings getAgreementExtensionSettings(final FXPatient patient) {

    // fetched once, then served from the cached value
    if(agreementExtensionPeriodSettings == null) {
      // The patient id is used only on the first call: asking for patient A and then patient B
      // returns the settings fetched for A.
      final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.agreementExtensionSettings",
                                                                 context.getOnBehalfof().getId(),
                                                                 patient.getId());
      assert wsPath != null;
      Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
      checkGetOK(response);
      agreementExtensionPeriodSettings = response.readEntity(AgreementExtensionPeriodSettings.class);
    }

    return agreementExtensionPeriodSettings;
  }

  @Override
  public FXAgreement create(FXAgreement entity) {

    FXPatient patient = entity.getPatient();
    entity.buildLinkIDs();

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.index",
                                                               context.getOnBehalfof().getId(),
                                                               patient.getId());
    assert wsPath != null;

    // The create is logged before the request is sent, so it is logged even if the request then
    // fails.
    CRUDLogger.getInstance().logCreate(this, entity);
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .post(Entity.entity(createAgreementRequest(entity), restClient.getDefaultMediaType()));

    checkCreateOK(response);
    return syncAndDetach(response.readEntity(FXAgreementType), patient);
  }

  @Override
  public FXAgreement update(FXAgreement entity) {

    FXPatient patient = entity.getPatient();
    entity.buildLinkIDs();

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements",
                                                               context.getOnBehalfof().getId(),
                                                               patient.getId(),
                                                               entity.getId());
    assert wsPath != null;

    CRUDLogger.getInstance().logUpdate(this, entity);
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .put(Entity.entity(createAgreementRequest(entity), restClient.getDefaultMediaType()));

    checkPutOK(response);
    return syncAndDetach(response.readEntity(FXAgreementType), patient);
  }

  @Override
  public FXAgreement delete(FXAgreement entity) {

    FXPatient patient = entity.getPatient();
    // Deletion is sent as an update: the agreement is marked with the current party as outdater
    // and PUT to its item path.
    entity.setOutdater(context.getOnBehalfof());
    entity.buildLinkIDs();

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements",
                                                               context.getOnBehalfof().getId(),
                                                               patient.getId(),
                                                               entity.getId());
    assert wsPath != null;

    CRUDLogger.getInstance().logDelete(this, entity);
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .put(Entity.entity(createAgreementRequest(entity), restClient.getDefaultMediaType()));

    checkCreateOK(response);
    return syncAndDetach(response.readEntity(FXAgreementType), patient);
  }

  @Override
  public FXAgreement processBeforeSync(FXAgreement entity, FXPatient patient) {

    // Base processing runs first; the extra prefetching below does not change the agreement that
    // is returned.
    FXAgreement agreement = super.processBeforeSync(entity, patient);
    Long physioApproachID = entity.getPhysioApproachID();

    if (physioApproachID != null) {
      // The physio approach is cached only when the agreement has one; a null id skips the call.
      prefetchPhysioApproaches(patient, Collections.singleton(physioApproachID));
    }

    // Letter ids come from the request letter, the Tinetti letter and the received letters of this
    // one agreement.
    prefetchLetters(patient, collectLetterIds(Collections.singleton(entity)));

    return agreement;
  }

  @Override
  public List<FXAgreement> processBeforeSync(List<FXAgreement> entities, FXPatient patient) {

    List<FXAgreement> agreements = super.processBeforeSync(entities, patient);
    // Letter ids are collected from the agreements the base processing returned, so all letters go
    // into one cacheByIds call.
    prefetchLetters(patient, collectLetterIds(agreements));

    prefetchPhysioApproaches(patient,
                             entities.stream()
                                     .filter(e -> e.getPhysioApproachID() != null)
                                     .map(FXAgreement::getPhysioApproachID)
                                     .collect(Collectors.toSet()));

    return agreements;
  }

  @Override
  protected GenericType<List<FXAgreement>> getListType() {

    return FXAgreementListType;
  }

  @Override
  protected GenericType<FXAgreement> getItemType() {

    return FXAgreementType;
  }

  private FXAgreementRequest createAgreementRequest(final FXAgreement agreement) {
    // the tarification session key is only attached when the user has tarification read access
    final TarifPlusApplicationSessionKey applicationSession =
        accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;
    FXAgreementRequest request = new FXAgreementRequest();
    request.setAgreement(agreement);
    request.setTarifPlusApplicationSessionKey(applicationSession);
    return request;
  }

  private void prefetchLetters(FXPatient patient, Set<Long> letterIDs) {

    // An empty or null set skips the service lookup entirely.
    if (CollectionUtils.isNotEmpty(letterIDs)) {
      injector.getInstance(LetterService.class).cacheByIds(patient, letterIDs);
    }
  }

  private void prefetchPhysioApproaches(FXPatient patient, Set<Long> physioApproachIDs) {

    if (CollectionUtils.isNotEmpty(physioApproachIDs)) {
      injector.getInstance(PhysioApproachService.class).cacheByIds(patient, physioApproachIDs);
    }
  }

  private Set<Long> collectLetterIds(Collection<FXAgreement> agreements) {

    // A LinkedHashSet drops duplicate ids and keeps first-seen order: request 5, Tinetti 5 and
    // received [8, null] give {5, 8}.
    Set<Long> letterIDs = new LinkedHashSet<>();

    for (FXAgreement agreement : agreements) {
      Long requestLetterID = agreement.getRequestLetterID();
      if (requestLetterID != null) {
        letterIDs.add(requestLetterID);
      }

      Long tinettiLetterID = agreement.getTinettiLetterID();
      if (tinettiLetterID != null) {
        letterIDs.add(tinettiLetterID);
      }

      for (Long letterID : agreement.getReceivedLettersIDs()) {
        // Null entries in the received letters list are skipped, so the set only ever holds real
        // ids.
        if (letterID != null) {
          letterIDs.add(letterID);
        }
      }
    }

    return letterIDs;
  }
}
