/*
 * Mirrors the central server into the local database during a sync down. Per-domain indexes of
 * server ids are fetched over REST and kept in fields until a clear method resets them. The clean
 * methods then compare local rows against an index and delete every row whose server id is absent
 * from it, plus every row that only has a local id. Each deletion runs in its own transaction,
 * skips rows modified after the sync-down start, and can run callbacks that detach references
 * before removal and delete orphans afterwards. An index gated by a missing permission comes back
 * empty, so cleaning against it removes all local rows of that kind.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.RecordItemDao;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexBuilder;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordResponse;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import com.google.inject.Singleton;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * As a Guice singleton, one instance holds the cached indexes and maps for the whole injector. A
 * fetched index therefore stays in use across syncs until clearIndexes or a single clear method
 * sets it back to null.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {

    private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

    // The anonymous GenericType subclasses keep the full generic type at runtime, which
    // Response.readEntity needs to deserialise the body into Index or FXPatientRecordResponse.
    private static final GenericType<Index> IndexType = new GenericType<>() {};
    private static final GenericType<FXPatientRecordResponse> PatientRecordResponseType = new GenericType<>() {};

    private final EntityManagerProvider entityManagerProvider;
    private final PatientDao patientDao;
    private final AccessManager accessManager;

    // These maps are keyed by entity class and are emptied only by clearCaches.
    private final Map<Class<?>, FXDao<?>> cachedFxDaos = new HashMap<>();
    private final Map<Class<?>, RecordItemDao<?>> cachedRecordItemDaos = new HashMap<>();
    private final Map<Class<?>, RecordItemService<?>> cachedRecordItemServices = new HashMap<>();

    // Each attribute set asks for READ rights in one module domain. The communication set gates
    // both the message index and the comment module index.
    private final AccessAttributes communicationAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes patientAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes managementMedicationTemplateAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes medicationAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes letterTemplateAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
            .crudTypes(CRUDType.READ)
            .build();

    // Indexes retrieved from the central server during a sync, cached until they are cleared.
    private Index patientIndex;
    // A null field means the matching getter will contact the server on its next call. A non-null
    // field, even an empty index, is returned as is.
    private Index userIndex;
    private Index codeRankIndex;
    private Index letterTemplateIndex;
    private Index customMedicationTemplateIndex;
    private Index messageIndex;
    private Index personIndex;
    private Index institutionIndex;
    private Index commentModuleIndex;
    private Index documentRankIndex;
    private Index medicationCodeRankIndex;

    // Receives the entity after it has been refreshed and before it is removed, inside the same
    // transaction. This lets references pointing at it be changed first.
    interface UpdateReferencesCallback<T extends FXAbstractEntity> {
        void updateReferences(T entity);
    }

    // Runs after dao.remove, still inside the removal transaction, so orphan deletions commit or
    // roll back together with the entity itself.
    interface RemoveOrphansCallback<T extends FXAbstractEntity> {
        void removeOrphans(T entity);
    }

    /**
     * Removes all local record items (medications, allergies, etc.) that are not present (anymore) in the server index.
     * Persistence exceptions are suppressed when suppressPersistenceErrors is set.
     */
    protected <T extends FXRecordItem> boolean cleanLocalRecordItemEntities(
            final RecordItemDao<T> dao,
            final FXPatient patient,
            final Index index,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            boolean suppressPersistenceErrors) {
        // Passes a null reference callback, so entities are removed without the refresh-and-update
        // step in removeEntity.
        return cleanLocalRecordItemEntities(dao, patient, index, removeOrphansCallback, null, suppressPersistenceErrors);
    }

    /**
     * Removes all local record items (medications, allergies, etc.) that are not present (anymore) in the server index.
     * Persistence exceptions are suppressed when suppressPersistenceErrors is set.
     * The provided callback is used to update references before an entity is removed.
     */
    protected <T extends FXRecordItem> boolean cleanLocalRecordItemEntities(
            final RecordItemDao<T> dao,
            final FXPatient patient,
            final Index index,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback,
            boolean suppressPersistenceErrors) {
        // throttleSync is called once before each of the two removal passes.
        throttleSync();

        // An earlier removal clears the entity manager, which detaches a patient loaded before it.
        // Re-fetching here gives the DAO queries a managed instance. If the patient no longer
        // exists locally, the method returns true.
        FXPatient managedPatient = ensureManagedPatient(patient);
        if (managedPatient == null) {
            return true; // patient not found, no items to clean up anyway
        }

        // This flag stays true unless a suppressed exception occurs, so false tells the caller
        // that some rows were left behind.
        boolean noPersistenceExceptions = true;

        // A null index counts as empty, so every local item with a server id is removed. For
        // example, local ids [5, 7, 9] against index keys {5, 9} remove only 7.
        Set<Long> serverIds = index == null ? Collections.emptySet() : index.getIndexEntryMap().keySet();

        // Remove items that were deleted on server
        List<Long> ids = dao.findAllIds(managedPatient);
        // Each id is removed in a separate transaction. When an exception is rethrown, removals
        // already done for earlier ids stay committed.
        for (Long id : ids) {
            if (!serverIds.contains(id)) {
                try {
                    removeEntity(dao, id, removeOrphansCallback, updateReferencesCallback);
                } catch (PersistenceException | IllegalStateException e) {
                    if (!suppressPersistenceErrors) {
                        throw (e instanceof PersistenceException) ? (PersistenceException) e : new PersistenceException(e.getMessage(), e);
                    }
                    EMRApp.logException(LOG, e, Level.WARNING);
                    noPersistenceExceptions = false;
                }
            }
        }

        // By this point the first pass has cleared the entity manager, so the second query runs
        // against freshly loaded state.
        throttleSync();

        // Remove items with local id only (= locally created items that have not been synced to the server yet)
        List<Long> localIds = dao.findAllLocalIdsWithoutId(managedPatient);
        for (Long localId : localIds) {
            try {
                removeLocalEntity(dao, localId, removeOrphansCallback, updateReferencesCallback);
            } catch (PersistenceException | IllegalStateException e) {
                if (!suppressPersistenceErrors) {
                    throw (e instanceof PersistenceException) ? (PersistenceException) e : new PersistenceException(e.getMessage(), e);
                }
                EMRApp.logException(LOG, e, Level.WARNING);
                noPersistenceExceptions = false;
            }
        }

        return noPersistenceExceptions;
    }

    private FXPatient ensureManagedPatient(final FXPatient patient) {
        // contains is true only for an instance attached to this entity manager. Otherwise the
        // patient is looked up again by local id, which can return null.
        if (patientDao.getEntityMgr().contains(patient)) {
            return patient;
        }

        // patient is not managed by the entity manager => re-fetch
        return patientDao.findByLocalId(patient.getLocalId());
    }

    // This overload passes a null reference callback and forwards everything else unchanged.
    protected <T extends FXAbstractEntity> boolean cleanLocalEntities(final FXDao<T> dao, final Index index, final RemoveOrphansCallback<? super T> removeOrphansCallback, final boolean suppressPersistenceErrors) {
        return cleanLocalEntities(dao, index, removeOrphansCallback, null, suppressPersistenceErrors);
    }

    // Works like the record-item variant, but covers every row of the DAO's type instead of one
    // patient's rows.
    protected <T extends FXAbstractEntity> boolean cleanLocalEntities(
            final FXDao<T> dao,
            final Index index, final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback,
            final boolean suppressPersistenceErrors) {
        throttleSync();

        boolean noPersistenceExceptions = true;

        // With a null index every local row that has a server id is removed.
        Set<Long> serverIds = index == null ? Collections.emptySet() : index.getIndexEntryMap().keySet();

        // Remove items that were deleted on server
        List<Long> ids = dao.findAllIds();
        for (Long id : ids) {
            if (!serverIds.contains(id)) {
                try {
                    removeEntity(dao, id, removeOrphansCallback, updateReferencesCallback);
                } catch (PersistenceException e) {
                    if (!suppressPersistenceErrors) {
                        throw e;
                    }
                    EMRApp.logException(LOG, e, Level.WARNING);
                    noPersistenceExceptions = false;
                }
            }
        }

        throttleSync();

        // Remove items with local id only (= locally created items that have not been synced to the server yet)
        List<Long> localIds = dao.findAllLocalIdsWithoutId();
        for (Long localId : localIds) {
            try {
                removeLocalEntity(dao, localId, removeOrphansCallback, updateReferencesCallback);
            } catch (PersistenceException e) {
                if (!suppressPersistenceErrors) {
                    throw e;
                }
                EMRApp.logException(LOG, e, Level.WARNING);
                noPersistenceExceptions = false;
            }
        }

        return noPersistenceExceptions;
    }

    /**
     * Remove an entity based on the id from the central server, unless it was modified after the sync started.
     */
    protected <T extends FXAbstractEntity> void removeEntity(
            final FXDao<T> dao,
            final Long id,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback) {
        //@formatter:off
        transactional(dao.getEntityMgr(), () -> {
        // The start date is read inside the transaction at each call, so every removal compares
        // against the current sync status.
        Date syncDownStartDate = getSyncDownStartDate();
        // findById looks up the server id, not the local id. A null result is only logged, which
        // makes removing an already deleted row harmless.
        T entityToRemove = dao.findById(id);
        // A row is kept when both dates are set and the sync start is strictly before its last
        // modification. For example, a sync starting at 10:00 keeps a row modified at 10:05 but
        // removes one modified at 09:59. If either date is null, the row is removed.
        if (entityToRemove == null) {
            LOG.fine("Entity of type " + dao.getEntityClass().getSimpleName() + " with id " + id + " not found - skipping removal");
        } else if (syncDownStartDate != null &&
                entityToRemove.getLastModificationDate() != null &&
                syncDownStartDate.before(entityToRemove.getLastModificationDate())) {
            LOG.fine("Entity " + entityToRemove + " is newer than sync start - skipping removal");
        } else {
            LOG.fine("Removing " + entityToRemove);
            if (updateReferencesCallback != null) {
                // The refresh reloads the row from the database so the callback works on current
                // relationships rather than stale in-memory state.
                dao.refresh(entityToRemove);
                updateReferencesCallback.updateReferences(entityToRemove);
            }
            // Removal happens after the references are updated, so nothing still points at the
            // entity when it is deleted.
            dao.remove(entityToRemove);
            // cascade delete orphan entities after removing the entity
            if (removeOrphansCallback != null) removeOrphansCallback.removeOrphans(entityToRemove);
        }
            // The lambda must return a value for transactional. After the transaction the entity
            // manager is cleared, which detaches every entity loaded through it, including any
            // patient the caller holds.
            return null;
        });
        //@formatter:on

        dao.getEntityMgr().clear();
    }

    /**
     * Remove a non-synced entity based on the local id, unless it was modified after the sync started.
     */
    protected <T extends FXAbstractEntity> void removeLocalEntity(
            final FXDao<T> dao,
            final Long localId,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback) {
        //@formatter:off
        transactional(dao.getEntityMgr(), () -> {
        // Same rule as removeEntity: the start date is read inside the transaction and decides
        // whether a newer row is kept.
        Date syncDownStartDate = getSyncDownStartDate();
        // The lookup uses the client-side local id, because these rows have no server id yet.
        T entityToRemove = dao.findByLocalId(localId);
        if (entityToRemove ==null) {
            LOG.fine("Entity of type " + dao.getEntityClass().getSimpleName() + " with localId " + localId + " not found - skipping removal");
        } else if (syncDownStartDate != null &&
                entityToRemove.getLastModificationDate() != null &&
                syncDownStartDate.before(entityToRemove.getLastModificationDate())) {
            // Locally created rows edited after the sync-down start survive the cleanup, just like
            // server rows.
            LOG.fine("Entity " + entityToRemove + " is newer than sync start - skipping removal");
        } else {
            LOG.fine("Removing " + entityToRemove);
            // The refresh and reference update happen only when a callback is given, as in
            // removeEntity.
            if (updateReferencesCallback != null) {
                dao.refresh(entityToRemove);
                updateReferencesCallback.updateReferences(entityToRemove);
            }
            dao.remove(entityToRemove);
            // cascade delete orphan entities after removing the entity
            if (removeOrphansCallback != null) removeOrphansCallback.removeOrphans(entityToRemove);
        }
            // The lambda returns null only to satisfy transactional. Clearing the entity manager
            // afterwards detaches all loaded entities.
            return null;
        });
        //@formatter:on

        dao.getEntityMgr().clear();
    }

    // The provider is reset first and the listeners are notified only afterwards, so
    // onDatabaseDropped runs once the reset has returned. Each listener receives the same cause.
    protected void dropLocalEntities(final Throwable cause) {
        LOG.info("Dropping local database");
        entityManagerProvider.reset(cause);
        LOG.info("Dropped local database");
        listeners.forEach(l -> l.onDatabaseDropped(cause));
    }

    // The first call either fetches only active patients or, without patient-administration read
    // access, stores an empty index named "patients". Both results are cached, so the access check
    // and request happen again only after clearPatientIndex. Cleaning against the empty index
    // removes every local patient that has a server id.
    protected Index getPatientIndex() {
        if (patientIndex == null) {
            if (accessManager.hasAccess(patientAccessAttributes)) {
                // beforeSyncDownRequest runs only when a request is actually sent, not when the
                // cached or empty index is returned.
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.patient.index"))
                .queryParam("activeOnly", true)
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                patientIndex = response.readEntity(IndexType);
            } else {
                patientIndex = new IndexBuilder().name("patients").build();
            }
        }

        return patientIndex;
    }

    // Fetches one patient's nested index for the on-behalf-of user and returns the entry stored
    // under the same id. That result is null if the server leaves the patient out. Nothing is
    // cached here.
    protected IndexEntry getPatientNestedIndexEntry(final IndexEntry entry) {
        beforeSyncDownRequest();

        try {
            Response response = restClient.resource()
                    .path(Configuration.getPropertyWithContext("rest.endpoint.patient.nestedIndex", entry.getId(), context.getOnBehalfof().getId()))
                    .request(restClient.getDefaultMediaType())
                    .get();
            checkGetOK(response);
            Index nestedIndex = response.readEntity(IndexType);
            // The lookup key is the id of the entry passed in, so the returned entry replaces the
            // caller's entry for that same patient.
            return nestedIndex.getIndexEntryMap().get(entry.getId());
        } catch (AccessDeniedException e) {
            LOG.log(Level.INFO, "Skipping sync medical data due to insufficient rights.", e);
            // Do not skip patient entity in local db.
            return entry;
        }
    }

    // Returns null when the server answers 400, so callers must handle a missing record. Any other
    // status goes through checkGetOK before the body is read.
    protected FXPatientRecordResponse getPatientRecord(long patientId) {
        beforeSyncDownRequest();

        LOG.info("Requesting patient records for patient %d".formatted(patientId));
        Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.patient.record", patientId, context.getOnBehalfof().getId()))
                .request(restClient.getDefaultMediaType())
                .get();
        // Only status 400 is mapped to "not found". Other error statuses are left to checkGetOK.
        if (response.getStatus() == 400){
            // Patient not found on the server: log a warning and skip it
            LOG.warning(buildSkipWarningDueToEntityNotFound(FXPatient.class, response));
            return null;
        }
        checkGetOK(response);
        LOG.info("Retrieved patient records for patient %d".formatted(patientId));

        FXPatientRecordResponse fxPatientRecordResponse = response.readEntity(PatientRecordResponseType);
        // Counts record items per simple class name for the log. For example, three items of class
        // X and one of class Y give the lines "  X: 3" and "  Y: 1". The line order follows the
        // grouping map and is not guaranteed.
        String breakdown = fxPatientRecordResponse.getRecordItems()
                .stream()
                .collect(Collectors.groupingBy(item -> item.getClass().getSimpleName(), Collectors.counting()))
                .entrySet()
                .stream()
                .map(e -> "  " + e.getKey() + ": " + e.getValue())
                .collect(Collectors.joining("\n"));
        LOG.info("findPatientRecordById(%s): %d items\n%s".formatted(
            patientId, fxPatientRecordResponse.getRecordItems().size(), breakdown)
        );
        return fxPatientRecordResponse;
    }

    // There is no access check: the index is always fetched from the server on first use.
    // beforeSyncDownRequest runs on every call, including calls served from the cache.
    protected Index getUserIndex() {
        beforeSyncDownRequest();
        if (userIndex == null) {
            Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.user.index"))
                .request(restClient.getDefaultMediaType())
                .get();
            checkGetOK(response);
            userIndex = response.readEntity(IndexType);
        }
        return userIndex;
    }

    // The request is scoped to the on-behalf-of user's id. As with the user index,
    // beforeSyncDownRequest runs even when the cached value is returned.
    protected Index getCodeRankIndex() {
        beforeSyncDownRequest();
        if (codeRankIndex == null) {
            Response response = restClient.resource()
                    .path(Configuration.getPropertyWithContext("rest.endpoint.coderank.index", context.getOnBehalfof().getId()))
                    .request(restClient.getDefaultMediaType())
                    .get();
            checkGetOK(response);
            codeRankIndex = response.readEntity(IndexType);
        }
        return codeRankIndex;
    }

    // Without letter-template read access, an empty "letterTemplates" index is cached instead.
    // Cleaning against it then removes every synced local letter template.
    protected Index getLetterTemplateIndex() {
        if (letterTemplateIndex == null) {
            if (accessManager.hasAccess(letterTemplateAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.letterTemplate.index", context.getOnBehalfof().getId()))
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                letterTemplateIndex = response.readEntity(IndexType);
            } else {
                letterTemplateIndex = new IndexBuilder().name("letterTemplates").build();
            }
        }
        return letterTemplateIndex;
    }

    // Both the medication-template and the medication read rights are required. If either is
    // missing, the cached index is an empty "medicationTemplates" index.
    protected Index getCustomMedicationTemplateIndex() {
        if (customMedicationTemplateIndex == null) {
            if (accessManager.hasAccess(managementMedicationTemplateAccessAttributes) && accessManager.hasAccess(medicationAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.index"))
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                customMedicationTemplateIndex = response.readEntity(IndexType);
            } else {
                customMedicationTemplateIndex = new IndexBuilder().name("medicationTemplates").build();
            }
        }
        return customMedicationTemplateIndex;
    }

    // The request is scoped to the on-behalf-of user. Without communication read access, an empty
    // "messages" index is cached.
    protected Index getMessageIndex() {
        if (messageIndex == null) {
            if (accessManager.hasAccess(communicationAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                        .path(Configuration.getPropertyWithContext(
                                "rest.endpoint.user.message.index", context.getOnBehalfof().getId()))
                        .request(restClient.getDefaultMediaType())
                        .get();
                checkGetOK(response);
                messageIndex = response.readEntity(IndexType);
            } else {
                messageIndex = new IndexBuilder().name("messages").build();
            }
        }
        return messageIndex;
    }

    // There is no access check and no user scoping: the full person index is fetched once and
    // cached.
    protected Index getPersonIndex() {
        if (personIndex == null) {
            beforeSyncDownRequest();
            Response response = restClient.resource()
            .path(Configuration.getPropertyWithContext("rest.endpoint.person.index"))
            .request(restClient.getDefaultMediaType())
            .get();
            checkGetOK(response);
            personIndex = response.readEntity(IndexType);
        }
        return personIndex;
    }

    // Fetched and cached the same way as the person index, without an access check.
    protected Index getInstitutionIndex() {
        if (institutionIndex == null) {
            beforeSyncDownRequest();
            Response response = restClient.resource()
            .path(Configuration.getPropertyWithContext("rest.endpoint.institution.index"))
            .request(restClient.getDefaultMediaType())
            .get();
            checkGetOK(response);
            institutionIndex = response.readEntity(IndexType);
        }
        return institutionIndex;
    }

    // Gated by the same communication read attributes as the message index, so both are empty or
    // both are fetched together.
    protected Index getCommentModuleIndex() {
        if (commentModuleIndex == null) {
            if (accessManager.hasAccess(communicationAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.commentmodule.index", context.getOnBehalfof().getId()))
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                commentModuleIndex = response.readEntity(IndexType);
            } else {
                commentModuleIndex = new IndexBuilder().name("commentModules").build();
            }
        }
        return commentModuleIndex;
    }

    // Resets every index field, including the document rank and medication code rank fields, so
    // the next getter calls fetch fresh data and repeat the access checks.
    protected void clearIndexes() {
        clearPatientIndex();
        clearUserIndex();
        clearCodeRankIndex();
        clearLetterTemplateIndex();
        clearCustomMedicationTemplateIndex();
        clearMessageIndex();
        clearPersonIndex();
        clearInstitutionIndex();
        clearCommentModuleIndex();
        clearDocumentRankIndex();
        clearMedicationCodeRankIndex();
    }

    protected void clearPatientIndex() {
        patientIndex = null;
    }

    protected void clearUserIndex() {
        userIndex = null;
    }

    protected void clearCodeRankIndex() {
        codeRankIndex = null;
    }

    protected void clearLetterTemplateIndex() {
        letterTemplateIndex = null;
    }

    protected void clearCustomMedicationTemplateIndex() {
        customMedicationTemplateIndex = null;
    }

    protected void clearMessageIndex() {
        messageIndex = null;
    }

    protected void clearPersonIndex() {
        personIndex = null;
    }

    protected void clearInstitutionIndex() {
        institutionIndex = null;
    }

    protected void clearCommentModuleIndex() {
        commentModuleIndex = null;
    }

    protected void clearDocumentRankIndex() {
        documentRankIndex = null;
    }

    protected void clearMedicationCodeRankIndex() {
        medicationCodeRankIndex = null;
    }

    // Empties the per-class DAO and service maps. The cached indexes are not touched; those are
    // reset by clearIndexes.
    protected void clearCaches() {
        cachedFxDaos.clear();
        cachedRecordItemDaos.clear();
        cachedRecordItemServices.clear();
    }

    // The value is read from the shared sync status at each call. A null start date turns off the
    // keep-newer-rows check in both removal methods.
    protected Date getSyncDownStartDate() {
        return context.getSyncStatus().getSyncDownStartDate();
    }
}
