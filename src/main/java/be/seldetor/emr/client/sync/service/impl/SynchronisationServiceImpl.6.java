/*
 * Keeps the local JPA datastore in step with the server, both by downloading entity lists and by
 * removing local rows the server no longer lists. Every download follows the same order:
 * beforeSyncDownRequest, a REST GET on the given path, checkGetOK, then merging each entity
 * through a DAO inside one transaction, then clearing the entity manager. Cleanup compares local
 * indexes with server indexes type by type, removing child rows before their parents, and reports
 * through a boolean whether any persistence error was suppressed. freezeSync and
 * determineSyncThrottling read the shared sync context, and the throttling result is written back
 * into its sync status.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.dao.HealthInsuranceDao;
import be.seldetor.emr.client.dao.InsuranceCurrentDataDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PatientSyncDao;
import be.seldetor.emr.client.enums.SyncThrottling;
import be.seldetor.emr.client.enums.UserActivity;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXDao;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

/**
 * Guice keeps one instance per injector, so fixedSyncThrottling is shared by every caller of this
 * service.
 */
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {
  private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

  /**
   * Used only to obtain the EntityManager for the overload that picks a DAO per entity.
   */
  private final Injector injector;
  /**
   * These four DAOs are used only by cleanLocalPatients, to delete a removed patient's insurances,
   * current insurance data and sync records.
   */
  private final PatientDao patientDao;
  private final HealthInsuranceDao healthInsuranceDao;
  private final InsuranceCurrentDataDao insuranceCurrentDataDao;
  private final PatientSyncDao patientSyncDao;

  /**
   * When non-null, this overrides the activity-based choice in determineSyncThrottling for every
   * call.
   */
  private SyncThrottling fixedSyncThrottling;

  /**
   * Blocks the calling thread for as long as the context reports sync as frozen, and returns at
   * once if it is not frozen.
   */
  protected void freezeSync() {
    if (context.isSyncFrozen()) {
      LOG.info("Freezing sync.");
      while (context.isSyncFrozen()) {
        // Runs on every pass, so the offline check happens about every two seconds during a
        // freeze.
        checkHasGoneOffline();
        try {
          // The frozen flag is re-read after each 2000 ms pause, so a resume is noticed within
          // about two seconds.
          Thread.sleep(2000);
        } catch (InterruptedException e) {
          // An interrupt does not end the wait; only the context flag going false ends the loop.
          LOG.log(Level.WARNING, "Sync throttle wait was interrupted during sync freeze. Continuing.", e);
        }
      }
      LOG.info("Resuming sync after sync freeze.");
    }
  }

  /**
   * A fixed throttling always wins; otherwise ACTIVE gives PAUSED, INACTIVE gives RUNNING, and any
   * other activity keeps RUNNING. With no fixed value, currentUserActivity must not be null,
   * because a switch on a null enum throws NullPointerException. Example: fixed null and ACTIVE,
   * so PAUSED is stored in the sync status and returned.
   */
  protected SyncThrottling determineSyncThrottling(final UserActivity currentUserActivity) {
    SyncThrottling currentThrottling = SyncThrottling.RUNNING;
    if (fixedSyncThrottling != null) {
      currentThrottling = fixedSyncThrottling;
    } else {
      switch (currentUserActivity) {
        case ACTIVE:
          currentThrottling = SyncThrottling.PAUSED;
          break;
        case INACTIVE:
          currentThrottling = SyncThrottling.RUNNING;
          break;
        default:
          // Keep default throttling for unknown user activity.
      }
    }
    // The chosen value is published to the sync status before it is returned, so status readers
    // see the same value the caller acts on.
    context.getSyncStatus().setCurrentThrottling(currentThrottling);
    return currentThrottling;
  }

  /**
   * Fetches a list of entities from the server and stores them in the local database.
   *
   * @param dao               Specific FX DAO.
   * @param entityListType    {@link GenericType} for entity list.
   * @param wsPath            Relative path of the RESTful web service for this list of entities.
   * @param updateRefCallback {@link UpdateReferencesCallback}
   * @param patient           {@link PatientCallback}
   * @param <T>               Entity type
   */
  protected <T extends FXRecordItem> void updateAllLocalEntities(
    final FXDao<T> dao, final GenericType<List<T>> entityListType, final String wsPath,
    final UpdateReferencesCallback<T> updateRefCallback,
    final PatientCallback patient) {
    beforeSyncDownRequest();
    Response response =
      restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    // Entities are read outside the transaction here, unlike the other overloads, because they
    // must be pre-processed before any of them is merged.
    List<T> entities = response.readEntity(entityListType);
    if (CollectionUtils.isNotEmpty(entities)) {
      // The service is chosen from the first element and is applied to the whole list, so the list
      // is expected to hold a single record item type. On an empty list, the patient callback is
      // never consulted.
      final RecordItemService<T> service = getRecordItemService(entities.get(0));
      service.processBeforeSync(entities, patient.getPatient());
    }
    // All merges share one transaction. The list of attached entities is returned from the lambda,
    // but this method discards it.
    transactional(dao.getEntityMgr(), () -> {
      List<T> attachedEntities = new ArrayList<T>(entities.size());
      for (T entity : entities) {
        // Update related local entities to those provided by entity.
        if (updateRefCallback != null) {
          // References are resolved before dao.sync, so the merged entity points at instances
          // already present locally.
          updateRefCallback.updateReferences(entity);
        }

        // Sync data to local datastore.
        attachedEntities.add(dao.sync(entity));
      }
      return attachedEntities;
    });
    // Detaches everything merged above, leaving the DAO's persistence context empty for the next
    // call.
    dao.getEntityMgr().clear();
  }

  /**
   * Fetches a list of entities from the server and stores them in the local database.
   *
   * @param dao               Specific FX DAO.
   * @param entityListType    {@link GenericType} for entity list.
   * @param wsPath            Relative path of the RESTful web service for this list of entities.
   * @param updateRefCallback {@link UpdateReferencesCallback}
   * @param <T>               Entity type
   */
  protected <T extends FXAbstractEntity> void updateAllLocalEntities(
    final FXDao<T> dao, final GenericType<List<T>> entityListType, final String wsPath,
    final UpdateReferencesCallback<T> updateRefCallback) {
    // Same flow as the record item overload but without processBeforeSync, and the body is read
    // inside the transaction.
    beforeSyncDownRequest();
    Response response =
      restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    transactional(dao.getEntityMgr(), () -> {
      List<T> entities = response.readEntity(entityListType);
      List<T> attachedEntities = new ArrayList<T>(entities.size());
      for (T entity : entities) {
        // Update related local entities to those provided by entity.
        if (updateRefCallback != null) {
          updateRefCallback.updateReferences(entity);
        }

        // Sync data to local datastore.
        attachedEntities.add(dao.sync(entity));
      }
      return attachedEntities;
    });
    dao.getEntityMgr().clear();
  }

  /**
   * Fetches a list of entities from the server and stores them in the local database.
   *
   * @param entityListType    {@link GenericType} for entity list.
   * @param wsPath            Relative path of the RESTful web service for this list of entities.
   * @param updateRefCallback {@link UpdateReferencesCallback}
   * @param <T>               Entity type
   */
  protected <T extends FXAbstractEntity> void updateAllLocalEntities(
    final GenericType<? extends Iterable<T>> entityListType, final String wsPath,
    final UpdateReferencesCallback<T> updateRefCallback) {
    // Unlike the other overloads, no DAO is passed in; each element picks its own DAO, so the
    // downloaded iterable may mix entity types.
    beforeSyncDownRequest();
    Response response =
      restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    // The transaction and the final clear apply to this injector-provided EntityManager rather
    // than to a DAO's.
    EntityManager entityManager = injector.getInstance(EntityManager.class);
    transactional(entityManager, () -> {

      Iterable<T> entities = response.readEntity(entityListType);
      List<T> attachedEntities = new ArrayList<>();
      for (T entity : entities) {
        // Update related local entities to those provided by entity.
        if (updateRefCallback != null) {
          updateRefCallback.updateReferences(entity);
        }

        // Sync data to local datastore.
        attachedEntities.add(getFXDao(entity).sync(entity));
      }
      return attachedEntities;
    });
    entityManager.clear();
  }

  /**
   * Runs cleanup for each entity type in a fixed order: message documents before messages,
   * access-to rows before their templates, nested patient data before patients, then users,
   * persons, institutions, ranks and comment modules. Returns false if any step reported a
   * persistence error.
   */
  protected boolean cleanLocalEntities(final boolean suppressPersistenceErrors) {
    // Because it is combined with &=, which always evaluates its right side, every step runs even
    // after an earlier step returned false.
    boolean noPersistenceExceptions = true;
    LOG.info("Start clean local entities");
    context.getSyncStatus().setDetails("Cleaning local entities");

    LOG.info("Start clean local entities for " + FXMessageDocument.class.getSimpleName());
    // Documents are checked against the index nested inside the server's message index, not
    // against a top-level index.
    Index documentIndex = getMessageIndex().getNestedIndex("messageDocuments");
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXMessageDocument.class), documentIndex, null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXMessageDocument.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXMessage.class.getSimpleName());
    // Before a stale message is dropped, this callback deletes each of its documents and empties
    // the collection, so the message no longer refers to removed rows.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXMessage.class), getMessageIndex(), null, entity -> {
      FXDao<FXMessageDocument> dao = getFXDao(FXMessageDocument.class);
      for (FXMessageDocument document : entity.getDocuments()) {
        dao.remove(document);
      }
      entity.getDocuments().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXMessage.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXHealthInsurance.class.getSimpleName());
    // Health insurances and insurance current data use nested indexes of the patient index and are
    // cleaned before patients.
    Index healthInsuranceIndex = getPatientIndex().getNestedIndex("healthInsurances");
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXHealthInsurance.class), healthInsuranceIndex, null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXHealthInsurance.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXInsuranceCurrentData.class.getSimpleName());
    Index insuranceCurrentDataIndex = getPatientIndex().getNestedIndex("insuranceCurrentData");
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXInsuranceCurrentData.class), insuranceCurrentDataIndex, null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXInsuranceCurrentData.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXCustomMedicationTemplate.class.getSimpleName());
    // The access-to rows go first, so no surviving access entry is left pointing at a removed
    // template.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCustomMedicationTemplateAccessTo.class),
      getCustomMedicationTemplateIndex().getNestedIndex("medicationTemplateAccessTos"), null, suppressPersistenceErrors);
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCustomMedicationTemplate.class), getCustomMedicationTemplateIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXCustomMedicationTemplate.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXLetterTemplate.class.getSimpleName());
    // Same child-first order as the medication templates: access-to rows, then letter templates.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXLetterTemplateAccessTo.class), getLetterTemplateIndex().getNestedIndex("letterTemplateAccessTos"), null, suppressPersistenceErrors);
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXLetterTemplate.class), getLetterTemplateIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXLetterTemplate.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXPatient.class.getSimpleName());
    // Patients go through their own method, which also compares change counters and deletes
    // patient-owned rows.
    noPersistenceExceptions &= cleanLocalPatients(getPatientIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXPatient.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXUser.class.getSimpleName());
    FXDao<FXUser> userDao = getFXDao(FXUser.class);
    // For a removed user, access matrix entries and roles are deleted and both collections are
    // emptied.
    noPersistenceExceptions &= cleanLocalEntities(userDao, getUserIndex(), null, user -> {
      FXDao<FXAccessMatrixEntry> accessMatrixEntryDao = getFXDao(FXAccessMatrixEntry.class);
      for (FXAccessMatrixEntry accessMatrixEntry : user.getAccessMatrixEntries()) {
        accessMatrixEntryDao.remove(accessMatrixEntry);
      }
      user.getAccessMatrixEntries().clear();

      FXDao<FXUserRole> userRoleDao = getFXDao(FXUserRole.class);
      for (FXUserRole userRole : user.getRoles()) {
        userRoleDao.remove(userRole);
      }
      user.getRoles().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXUser.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXPerson.class.getSimpleName());
    // Persons and institutions both delete their addresses through the FXAddress DAO before being
    // removed.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXPerson.class), getPersonIndex(), null, entity -> {
      FXDao<FXAddress> dao = getFXDao(FXAddress.class);
      for (FXAddress address : entity.getAddresses()) {
        dao.remove(address);
      }
      entity.getAddresses().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXPerson.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXInstitution.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXInstitution.class), getInstitutionIndex(), null, entity -> {
      FXDao<FXAddress> dao = getFXDao(FXAddress.class);
      for (FXAddress address : entity.getAddresses()) {
        dao.remove(address);
      }
      entity.getAddresses().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXInstitution.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXCodeRank.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCodeRank.class), getCodeRankIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXCodeRank.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXDocumentRank.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXDocumentRank.class), getDocumentRankIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXDocumentRank.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXMedicationCodeRank.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXMedicationCodeRank.class), getMedicationCodeRankIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXMedicationCodeRank.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXCommentModule.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCommentModule.class), getCommentModuleIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXCommentModule.class.getSimpleName());

    LOG.info("Stop clean local entities");

    return noPersistenceExceptions;
  }


  /**
   * Removes local FXPatient entities that no longer exist in the remote index, and cleans the
   * nested entities of local patients whose change counter differs from the remote one.
   *
   * @param index                     FXPatient {@link Index} of the remote datastore.
   * @param removeOrphansCallback     {@link RemoveOrphansCallback}
   * @param suppressPersistenceErrors whether persistence errors are logged instead of rethrown
   * @return boolean true if all clean patient did not have errors
   */
  protected boolean cleanLocalPatients(final Index index,
                                       final RemoveOrphansCallback<? super FXPatient> removeOrphansCallback,
                                       boolean suppressPersistenceErrors) {
    if (index == null) {
      return true;
    }
    boolean noPersistenceExceptions = true;
    Index localIndex = patientDao.localCleanIndex();
    Map<Long, IndexEntry> indexMap;
    if (index == null) {
      indexMap = Collections.emptyMap();
    } else {
      indexMap = index.getIndexEntryMap();
    }
    // Each local patient falls into one of three cases. If the ids match and the counters are
    // equal and non-null, it is skipped. If the id matches but the counters differ, nested data is
    // cleaned. If the id is absent on the server, nested data is cleaned and the patient is
    // removed. Example: local id 7 with counter 3 is skipped if the server has 7 at counter 3,
    // cleaned if the server has counter 4, and removed if the server has no 7.
    for (IndexEntry localEntry : localIndex.getIndexEntries()) {

      IndexEntry entry = indexMap.get(localEntry.getId());
      if (entry != null) {
        // Both counters must be non-null to skip; a null counter on either side forces the nested
        // cleanup.
        if (entry.getChangeCounter() != null && localEntry.getChangeCounter() != null &&
          entry.getChangeCounter().equals(localEntry.getChangeCounter())) {
          continue;
        }
        // The nested cleanup of a changed patient uses the server's nested entry, derived from the
        // remote index entry.
        IndexEntry patientNestedIndex = getPatientNestedIndexEntry(entry);
        noPersistenceExceptions &= cleanLocalPatientEntities(patientNestedIndex, suppressPersistenceErrors);
      } else {
        // An orphaned patient has no server entry, so its nested data is cleaned against its local
        // entry.
        noPersistenceExceptions &= cleanLocalPatientEntities(localEntry, suppressPersistenceErrors);
        try {
          // The lambda deletes every health insurance, the single current insurance data row if
          // present, and every sync record that references the patient. It is passed alongside the
          // caller's callback, which is null when called from cleanLocalEntities.
          removeEntity(patientDao, localEntry.getId(), removeOrphansCallback, patient -> {
            List<FXHealthInsurance> healthInsurances = healthInsuranceDao.findByPatient(patient);
            for (FXHealthInsurance insurance : healthInsurances) {
              healthInsuranceDao.remove(insurance);
            }
            FXInsuranceCurrentData insuranceCurrentData = insuranceCurrentDataDao.findByPatient(patient);
            if (insuranceCurrentData != null) {
              insuranceCurrentDataDao.remove(insuranceCurrentData);
            }
            List<FXPatientSync> patientSyncs = patientSyncDao.findByPatient(patient);
            for (FXPatientSync patientSync : patientSyncs) {
              patientSyncDao.remove(patientSync);
            }
          });
        } catch (PersistenceException e) {
          if (!suppressPersistenceErrors) {
            throw e;
          }
          EMRApp.logException(LOG, e, Level.WARNING);
          noPersistenceExceptions = false;
        }
      }
    }
    return noPersistenceExceptions;
  }


  /**
   * Called once per downloaded entity before it is merged, so the entity can be repointed at local
   * instances.
   */
  interface UpdateReferencesCallback<T extends FXAbstractEntity> {
    /**
     * Update the references of the given {@link FXAbstractEntity} to those of entities already present in the local datastore.
     *
     * @param fxEntities Local entity of which references will be updated.
     */
    void updateReferences(T fxEntities);
  }

  /**
   * The cleanup lambdas implement this to delete an entity's child rows and empty its collections.
   */
  interface RemoveOrphansCallback<T extends FXAbstractEntity> {
    void removeOrphans(T entity);
  }

  /**
   * Consulted only when a downloaded record item list is non-empty, to supply the patient passed
   * to processBeforeSync.
   */
  private interface PatientCallback {
    /**
     * Returns the FXPatient the synced entities belong to.
     *
     * @return patient FXPatient instance.
     */
    FXPatient getPatient();
  }
}
