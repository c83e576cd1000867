/*
 * Pulls server-side changes into the local database during a down sync. Each entry of a server
 * index is compared with the local index entry that has the same id. For patients, a missing local
 * entry or a differing change counter downloads the whole patient record and writes it in one
 * transaction; other mismatches fetch one entity from wsPath + "/" + id. Every server request
 * first goes through beforeSyncDownRequest, which aborts once the client has gone offline and
 * waits while throttling is paused. The daos' entity managers are cleared after batches, so loaded
 * entities are not kept in memory.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.enums.SyncThrottling;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.SyncedService;
import be.seldetor.emr.client.service.online.LetterDocumentServiceOnline;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordResponse;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResponse;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.impl.SyncScope;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.core.Response;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {

    private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

    /**
     * Rank per record item class, read by the comparator in updateLocalPatientRecord to order a
     * record's items before they are processed and visited.
     */
    private static final Map<Class<?>, Integer> RECORD_ITEM_ORDER = new HashMap<>();

    /**
     * PatientService is looked up through the injector at each use rather than kept in a field.
     */
    private final Injector injector;

    private final PatientDao patientDao;

    private final LetterDocumentServiceOnline letterDocumentServiceOnline;

    /**
     * Highest number of record items a downloaded patient record may hold; a record with more is
     * skipped and its patient id reported as skipped.
     */
    private final long syncItemLimit;

    /**
     * Receives the whole sorted item list of a patient record in processBeforeSync, before the
     * per-type id copying done there.
     */
    private final RecordItemService<FXRecordItem> recordItemServiceBase;

    /**
     * Called with the downloaded entity after processBeforeSync and before dao.sync, so the caller
     * can rewire references first.
     */
    interface UpdateReferencesCallback<T extends FXAbstractEntity> {

        void updateReferences(T entity);
    }

    /**
     * Consulted only after the counters, dates or revisions already match, as a last reason to
     * download an entry anyway.
     */
    private interface CheckUpdateNecessaryCallback {

        /**
         * Returns TRUE if an update is necessary based on the given index entry.
         *
         * @param indexEntry the index entry
         * @return TRUE if an update is necessary based on the given index entry, false otherwise
         */
        boolean isUpdateNecessary(IndexEntry indexEntry);
    }

    /**
     * Supplies the patient handed to the record item service when a single record item is
     * downloaded.
     */
    private interface PatientCallback {

        FXPatient getPatient();
    }

    /**
     * Returns false if at least one suppressed PersistenceException occurred; exceptions are
     * rethrown when suppressPersistenceErrors is false. Patients whose full record was not synced
     * are added to skippedPatientIds.
     */
    protected boolean updateLocalPatients(final Index index, final Index localIndex, final String wsPath,
                final CheckUpdateNecessaryCallback checkUpdateCallback, 
                UpdateReferencesCallback<FXPatient> updateRefCallback, final boolean suppressPersistenceErrors, final Set<Long> skippedPatientIds) {

        boolean noPersistenceExceptions = true;

        List<IndexEntry> indexEntries = index.getIndexEntries();
        Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();

        int nbEntries = indexEntries.size();
        int currentEntryNb = 0;

        for (IndexEntry indexEntry : indexEntries) {
            currentEntryNb++;

            // Progress text such as "3/10" for the third of ten server entries.
            context.getSyncStatus().setProgressDetails(currentEntryNb + "/" + nbEntries);

            IndexEntry localIndexEntry = localIndexMap.get(indexEntry.getId());

            // No local copy yet, so the full patient record, with all record items, is downloaded.
            if (localIndexEntry == null) {
                noPersistenceExceptions &= updateLocalPatientRecord(indexEntry, skippedPatientIds);
            } else {

                // First fast check
                Integer dbChangeCounter = localIndexEntry.getChangeCounter();
                Integer serverChangeCounter = indexEntry.getChangeCounter();
                // A null counter on either side counts as a change. Local 4 against server 5 means
                // record items changed, so again the full record is fetched.
                if (dbChangeCounter == null || serverChangeCounter == null || dbChangeCounter.compareTo(serverChangeCounter) != 0) {
                    noPersistenceExceptions &= updateLocalPatientRecord(indexEntry, skippedPatientIds);
                } else {

                    // Second fast check
                    Date dbModificationDate = localIndexEntry.getLastModificationDate();
                    Date serverModificationDate = indexEntry.getLastModificationDate();
                    // Counters are equal, so only the patient entity itself is refreshed. This
                    // happens when a date differs or is null, or when the callback asks for it.
                    if (dbModificationDate == null || serverModificationDate == null || dbModificationDate.compareTo(serverModificationDate) != 0 || (checkUpdateCallback != null && checkUpdateCallback.isUpdateNecessary(indexEntry))) {
                        try {
                            String findByIdWsPath = wsPath + "/" + indexEntry.getId();
                            updateEntity(patientDao, FXPatient.class, findByIdWsPath, updateRefCallback, injector.getInstance(PatientService.class));
                        } catch (PersistenceException e) {
                            if (!suppressPersistenceErrors) {
                                throw e;
                            } else {
                                EMRApp.logException(LOG, e, Level.WARNING);
                                noPersistenceExceptions = false;
                            }
                        }
                    }
                }
            }
        }

        return noPersistenceExceptions;
    }

    /**
     * A null record or one over the item limit puts the patient id in skippedPatientIds. A null
     * record returns true without writing anything. An oversized record still goes to the overload
     * below, which logs it and also returns true.
     */
    protected boolean updateLocalPatientRecord(final IndexEntry patientIndexEntry, Set<Long> skippedPatientIds) {

        FXPatientRecordResponse patientRecord = getPatientRecord(patientIndexEntry.getId());

        if(patientRecord == null || exceedsSyncItemLimit(patientRecord)){
            //insert patient id of patient exceeding sync limit or for whom syncing does not work at all in skippedPatients set
            skippedPatientIds.add(patientIndexEntry.getId());
        } 
        return patientRecord == null || updateLocalPatientRecord(patientRecord, patientIndexEntry);
            
    }

    private boolean exceedsSyncItemLimit(FXPatientRecordResponse patientRecord){
        // Strictly greater: with a limit of 500, a record of 500 items is synced and one of 501 is
        // skipped.
        return patientRecord.getRecordItems().size() > syncItemLimit;
    }
    
    /**
     * Writes a full patient record: the patient, its record items, insurance data, health
     * insurances and addresses. All of it is committed in one transaction, after which letter
     * documents are fetched. Returns true on every path that does not throw.
     */
    protected boolean updateLocalPatientRecord(final FXPatientRecordResponse patientRecord, final IndexEntry patientIndexEntry) {

        boolean noPersistenceExceptions = true;

        FXPatient patient = patientRecord.getPatient();
        int numberOfItems = patientRecord.getRecordItems().size();

        
        // Repeats the limit check so that a direct call with an oversized record also writes
        // nothing.
        if(exceedsSyncItemLimit(patientRecord)){
            LOG.warning("Number of record items %d for patient %d is too high - skipping".formatted(numberOfItems, patient.getId()));
            return true;
        }
        

        LOG.info("Updating %d record items for patient %d".formatted(numberOfItems, patient.getId()));

        // Items are ordered by their class rank before processBeforeSync and the visitor walk; a
        // class with no entry in RECORD_ITEM_ORDER gives a null key.
        patientRecord.getRecordItems().sort(Comparator.comparing(o -> RECORD_ITEM_ORDER.get(o.getClass())));

        LOG.finer("Sorted record items for patient " + patient.getId());

        // Patient-level preparation runs before the item preparation below, both outside the
        // transaction.
        injector.getInstance(PatientService.class).processBeforeSync(patient);
        
        processBeforeSync(patientRecord.getRecordItems(), patient);
        LOG.finer("Processed record items before sync for patient " + patient.getId());

        // Group the record items per class name, keyed by id
        Map<String, Map<Long, FXRecordItem>> recordsPerClass =
                patientRecord.getRecordItems().stream()
                        .collect(Collectors.groupingBy(
                                item -> item.getClass().getSimpleName(),
                                Collectors.toMap(item -> item.getId(), item -> item, (a, b) -> b)));

        EntityManager entityMgr = patientDao.getEntityMgr();
        // Runs inside the transaction. The patient is synced first, so the visitor holds the
        // database patient when the items, insurance data, health insurances and addresses are
        // attached.
        Callable<FXPatient> syncPatientRecord = () -> {
            FXPatient patientDB = patientDao.sync(patient);
            SyncPatientRecordVisitor syncPatientRecordVisitor = new SyncPatientRecordVisitor(patientDB, recordsPerClass);

            for (FXRecordItem recordItem : patientRecord.getRecordItems()) {
                recordItem.accept(syncPatientRecordVisitor);
            }

            FXInsuranceCurrentData insuranceCurrentData = patientRecord.getInsuranceCurrentData();
            if (insuranceCurrentData != null) {
                insuranceCurrentData.accept(syncPatientRecordVisitor);
            }

            for (FXHealthInsurance healthInsurance : patientRecord.getHealthInsurances()) {
                healthInsurance.accept(syncPatientRecordVisitor);
            }

            for (FXAddress address : patientRecord.getAddresses()) {
                address.accept(syncPatientRecordVisitor);
            }

            // Both counters are set to the server change counter, so the next run's first fast
            // check finds equal counters.
            patientDB.setChangeCounter(patientIndexEntry.getChangeCounter());
            patientDB.setCleanCounter(patientIndexEntry.getChangeCounter());

            FXPatient mergedPatient = patientDao.merge(patientDB);
            // Flushing here, before the transaction ends, makes write errors surface with this
            // patient's id in the log.
            flushReportingTransientReferences(entityMgr, patient.getId());
            return mergedPatient;
        };

        // The SyncScope is closed after the transaction, whether it succeeds or throws.
        try (SyncScope scope = SyncScope.open()) {
            transactional(entityMgr, syncPatientRecord);
        }
        // Detaches everything loaded for this patient so the next patient starts with an empty
        // persistence context.
        patientDao.getEntityMgr().clear();

        // Runs after the commit, using the downloaded items rather than the merged entities.
        fetchLetterDocuments(patient, patientRecord.getRecordItems());

        LOG.info("Done updating record items for patient " + patient.getId());

        return true; 
    }

    /**
     * Only current letters are used, meaning no revision and no outdater id; with none left,
     * findDocuments is never called.
     */
    protected void fetchLetterDocuments(final FXPatient patient, final List<FXRecordItem> recordItems) {
        List<FXLetter> currentLetters = recordItems.stream()
                .filter(recordItem -> recordItem instanceof FXLetter && recordItem.getRevision() == null && recordItem.getOutdaterID() == null)
                .map(recordItem -> (FXLetter)recordItem)
                .toList();

        if (currentLetters.isEmpty()) {
            return;
        }

        // Each letter gets the caller's patient before the document lookup.
        currentLetters.forEach(letter -> letter.setPatient(patient));
        letterDocumentServiceOnline.findDocuments(patient, currentLetters);
    }

    /**
     * Flushes the entity manager. On failure, if the cause is a transient reference, the unsaved
     * references are described in the log before the original exception is rethrown. A failure
     * while describing them is only logged as a warning, so it never replaces the flush exception.
     */
    static void flushReportingTransientReferences(EntityManager entityMgr, Long patientId) {
        try {
            entityMgr.flush();
        } catch (RuntimeException e) {
            if (TransientReferenceDiagnostics.isCausedByTransientReference(e)) {
                try {
                    LOG.severe("Unsaved references while syncing patient %d: %s"
                            .formatted(patientId, TransientReferenceDiagnostics.describe(entityMgr)));
                } catch (RuntimeException diagnosticsFailure) {
                    LOG.log(Level.WARNING, "Could not describe unsaved references for patient " + patientId, diagnosticsFailure);
                }
            }
            throw e;
        }
    }

    /**
     * Copies the ids of attached lookup objects into the items' id fields: the substance and
     * hierarchy of intolerances, the administration unit of each coded posology entry, and the
     * speciality of contact persons. A null lookup gives a null id.
     */
    protected void processBeforeSync(final List<FXRecordItem> sortedRecordItems, final FXPatient patient) {
        recordItemServiceBase.processBeforeSync(sortedRecordItems, patient);
        Substance substance;
        Hierarchy hierarchy;
        FXPosology posology;
        LookupSpeciality speciality;
        for (FXRecordItem item : sortedRecordItems) {
            if (item instanceof FXMedicalIntolerance) {
                FXMedicalIntolerance medicalIntolerance = (FXMedicalIntolerance) item;
                substance = medicalIntolerance.getSubstance();
                medicalIntolerance.setSubstanceId(substance != null ? substance.getId() : null);
                hierarchy = medicalIntolerance.getHierarchy();
                medicalIntolerance.setHierarchyId(hierarchy != null ? hierarchy.getId() : null);
            } else if (item instanceof FXMedicationEntry) {
                posology = ((FXMedicationEntry) item).getPosology();
                if (posology instanceof FXCodedPosology codedPosology) {
                    codedPosology.getEntries().forEach(entry -> {
                        AdministrationUnit administrationUnit = entry.getAdministrationUnit();
                        entry.setAdministrationUnitId(administrationUnit != null ? administrationUnit.getId() : null);
                    });
                }
            } else if (item instanceof FXContactPerson) {
                speciality = ((FXContactPerson) item).getSpeciality();
                ((FXContactPerson) item).setSpecialityId(speciality != null ? speciality.getId() : null);
            }
        }
    }

    /**
     * Record item variant. Entries are always compared as revisionable and fetched through the
     * record item updateEntity, which needs the patient supplier.
     */
    protected <T extends FXRecordItem> boolean updateLocalEntities(final FXDao<T> dao, final Class<T> entityType, final Index index, final Index localIndex, final String wsPath, 
                                                                   final CheckUpdateNecessaryCallback checkUpdateCallback, UpdateReferencesCallback<T> updateRefCallback, final boolean suppressPersistenceErrors,
                                                                   final PatientCallback patient) {

        boolean noPersistenceExceptions = true;

        List<IndexEntry> indexEntries = index.getIndexEntries();
        Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();

        IndexEntry localIndexEntry;

        int processedCount = 0;

        for (IndexEntry indexEntry : indexEntries) {

            localIndexEntry = localIndexMap.get(indexEntry.getId());

            // A server entry with no local counterpart is always fetched.
            if (isUpdateNecessary(indexEntry, localIndexEntry, true, checkUpdateCallback)) {
                try {
                    String findByIdWsPath = wsPath + "/" + indexEntry.getId();
                    updateEntity(dao, entityType, findByIdWsPath, updateRefCallback, patient);
                } catch (PersistenceException e) {
                    if (!suppressPersistenceErrors) {
                        throw e;
                    } else {
                        EMRApp.logException(LOG, e, Level.WARNING);
                        noPersistenceExceptions = false;
                    }
                }
                // Counts every attempted update, including those with a suppressed exception. The
                // context is cleared on the 101st attempt, then the count starts again from zero.
                processedCount++;
                if (processedCount > 100) {
                    dao.getEntityMgr().clear(); // To prevent memory overflow
                    processedCount = 0;
                }
            }
        }

        // Final clear for the entities left from the last partial batch.
        dao.getEntityMgr().clear(); // To prevent memory overflow

        return noPersistenceExceptions;
    }

    /**
     * Updates all local entities based on the <code>localIndex</code> and the <code>serverIndex</code>.
     *
     * @param dao                   the entity dao
     * @param entityType            the entity class
     * @param index                 the server index
     * @param localIndex            the local index
     * @param wsPath                the webservice path
     * @param checkUpdateCallback   (optional) the callback to check if an update is necessary
     * @param updateRefCallback     (optional) the callback to update the entity references
     * @param suppressPersistenceErrors whether Exceptions on persisting the entities should be suppressed or not
     * @param <T>                   the entity type
     */
    protected <T extends FXAbstractEntity> boolean updateLocalEntities(final FXDao<T> dao, final Class<T> entityType, final Index index, final Index localIndex, final String wsPath, 
                                                                       final CheckUpdateNecessaryCallback checkUpdateCallback, UpdateReferencesCallback<T> updateRefCallback, final boolean suppressPersistenceErrors,
                                                                       final SyncedService<T> service) {
        // With no response type, suffix or visitor, every entry goes through updateEntity with the
        // given service.
        return updateLocalEntities(dao, entityType, null, index, localIndex, wsPath, null, checkUpdateCallback, updateRefCallback, suppressPersistenceErrors, service, null);
    }

    /**
     * Updates all local entities based on the <code>localIndex</code> and the <code>serverIndex</code>.
     *
     * @param dao                   the entity dao
     * @param entityType            the entity class
     * @param responseType          the response class
     * @param index                 the server index
     * @param localIndex            the local index
     * @param wsPath                the webservice path
     * @param wsPathSuffix          (optional) the webservice method suffix
     * @param checkUpdateCallback   (optional) the callback to check if an update is necessary
     * @param updateRefCallback     (optional) the callback to update the entity references
     * @param suppressPersistenceErrors whether Exceptions on persisting the entities should be suppressed or not
     * @param service               the service instance for updated entities
     * @param <T>                   the entity type
     */
    protected <T extends FXAbstractEntity, U extends FXResponse> boolean updateLocalEntities(final FXDao<T> dao, final Class<T> entityType, final Class<U> responseType, final Index index,
                                                                                             final Index localIndex, final String wsPath, final String wsPathSuffix,
                                                                                             final CheckUpdateNecessaryCallback checkUpdateCallback, final UpdateReferencesCallback<T> updateRefCallback,
                                                                                             final boolean suppressPersistenceErrors, final SyncedService<T> service, final Visitor<T> visitor) {

        boolean noPersistenceExceptions = true;

        List<IndexEntry> indexEntries = index.getIndexEntries();
        Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();
        IndexEntry localIndexEntry;
        StringBuilder findByIdWsPath;

        int processedCount = 0;

        // Revisionable entity types are compared by revision, all others by last modification
        // date.
        boolean revisionable = FXRevisionableEntity.class.isAssignableFrom(entityType);

        for (IndexEntry indexEntry : indexEntries) {
            localIndexEntry = localIndexMap.get(indexEntry.getId());
            if (isUpdateNecessary(indexEntry, localIndexEntry, revisionable, checkUpdateCallback)) {
                try {
                    findByIdWsPath = new StringBuilder();
                    findByIdWsPath.append(wsPath).append("/").append(indexEntry.getId());
                    // The suffix is appended after the id, giving paths like wsPath/42 followed by
                    // the suffix.
                    if (wsPathSuffix != null) {
                        findByIdWsPath.append(wsPathSuffix);
                    }
                    // The response path is used only when both a response type and a visitor are
                    // given; otherwise the entity itself is synced.
                    if (responseType != null && visitor != null) {
                        updateResponse(dao, entityType, responseType, findByIdWsPath.toString(), service, visitor);
                    } else {
                        updateEntity(dao, entityType, findByIdWsPath.toString(), updateRefCallback, service);
                    }
                } catch (PersistenceException e) {
                    if (!suppressPersistenceErrors) {
                        throw e;
                    } else {
                        EMRApp.logException(LOG, e, Level.WARNING);
                        noPersistenceExceptions = false;
                    }
                }
                processedCount++;
                if (processedCount > 100) {
                    dao.getEntityMgr().clear(); // To prevent memory overflow
                    processedCount = 0;
                }
            }
        }

        dao.getEntityMgr().clear(); // To prevent memory overflow

        return noPersistenceExceptions;
    }

    /**
     * Check if there is an update needed for the given entity. If the entity is revisionable (and thus has a
     * <code>revision</code> flag), that <code>revision</code> flag will be compared.
     *
     * @param indexEntry        the server index entry
     * @param localIndexEntry   the local index entry
     * @param revisionable      whether the entity is revisionable or not
     * @param checkUpdateCallback the callback to check if an update is necessary
     * @return true if an update is necessary, false otherwise
     */
    protected boolean isUpdateNecessary(final IndexEntry indexEntry, final IndexEntry localIndexEntry, final boolean revisionable, final CheckUpdateNecessaryCallback checkUpdateCallback) {

        // Example for a revisionable entity: local revision null and server 3 gives true. Null on
        // both sides, or 3 and 3, falls through to the callback.
        boolean updateNecessary = false;

        // Is this entity already in our DB?
        if (localIndexEntry != null) {

            // Revisionable entities are compared based on their revision field 
            if (revisionable) {

                Integer dbRevision = localIndexEntry.getRevision();
                Integer serverRevision = indexEntry.getRevision();

                if (dbRevision == null ? serverRevision != null : !dbRevision.equals(serverRevision)) {
                    updateNecessary = true;
                } else if (checkUpdateCallback != null && checkUpdateCallback.isUpdateNecessary(indexEntry)) {
                    updateNecessary = true;
                }

            }
            else {
                // Entities are compared based on their lastModificationDate (on the index entries)
                Date dbModificationDate = localIndexEntry.getLastModificationDate();
                Date serverModificationDate = indexEntry.getLastModificationDate();
                // For non-revisionable entities, a null date on either side forces an update, as
                // does any difference.
                if (dbModificationDate == null || serverModificationDate == null || dbModificationDate.compareTo(serverModificationDate) != 0) {
                    updateNecessary = true;
                } else if (checkUpdateCallback != null && checkUpdateCallback.isUpdateNecessary(indexEntry)) {
                    updateNecessary = true;
                }
            }

        } else {
            updateNecessary = true;
        }

        return updateNecessary;
    }

    /**
     * Downloads one record item and syncs it into the local database in its own transaction.
     */
    protected <T extends FXRecordItem> void updateEntity(final FXDao<T> dao, final Class<T> entityType, final String wsPath, UpdateReferencesCallback<T> updateRefCallback, PatientCallback patient) {

        beforeSyncDownRequest();

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        // A 400 status is logged and the entity skipped; any other status goes to checkGetOK
        // before the body is read.
        if (response.getStatus() == 400) {
			LOG.warning(buildSkipWarningDueToEntityNotFound(entityType, response));
            return;
        }

        checkGetOK(response);

        final T entity = response.readEntity(entityType);

        if (entity != null) {
            // The service is picked from the concrete item and gets the item as a one-element list
            // together with the supplied patient.
            RecordItemService<T> service = getRecordItemService(entity);
            service.processBeforeSync(Collections.singletonList(entity), patient.getPatient());
        }

        if (updateRefCallback != null) {
            updateRefCallback.updateReferences(entity);
        }

        // Each entity is committed in a separate transaction, so a failure only affects this
        // entity.
        transactional(dao.getEntityMgr(), () -> dao.sync(entity));
    }

    /**
     * Same flow for entities that are not record items; the service is optional here and only
     * prepares a non-null entity.
     */
    protected <T extends FXAbstractEntity> void updateEntity(final FXDao<T> dao, final Class<T> entityType, final String wsPath, UpdateReferencesCallback<T> updateRefCallback, SyncedService<T> service) {

        beforeSyncDownRequest();

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        if (response.getStatus() == 400) {
			LOG.warning(buildSkipWarningDueToEntityNotFound(entityType, response));
            return;
        }
        checkGetOK(response);

        T entity = response.readEntity(entityType);

        if (entity != null && service != null) {
            service.processBeforeSync(entity);
        }

        if (updateRefCallback != null) {
            updateRefCallback.updateReferences(entity);
        }

        transactional(dao.getEntityMgr(), () -> dao.sync(entity));
    }

    /**
     * Fetches a response wrapper instead of a single entity and hands all of it to the visitor;
     * nothing is synced through the dao here.
     */
    protected <T extends FXAbstractEntity, U extends FXResponse> void updateResponse(final FXDao<T> dao, final Class<T> entityType, final Class<U> responseType, final String wsPath, final SyncedService<T> service, final Visitor<T> visitor) {

        beforeSyncDownRequest();

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        if (response.getStatus() == 400) {
			LOG.warning(buildSkipWarningDueToEntityNotFound(entityType, response));
            return;
        }
        checkGetOK(response);
        U fxResponse = response.readEntity(responseType);
        fxResponse.accept(visitor);
    }

    /**
     * Runs before every request to the server: the offline check first, so no request is sent once
     * the client has gone offline, then throttling, then freezeSync.
     */
    protected void beforeSyncDownRequest() {
        checkHasGoneOffline();
        throttleSync();
        freezeSync();
    }

    protected void checkHasGoneOffline() {
        if (context.getSyncStatus().getHasGoneOffline()) {
            // Thrown out of the current sync step, ending the loops above, because the per-entry
            // catches only handle PersistenceException.
            throw new HasGoneOfflineDuringSyncException();
        }
    }

    /**
     * While the current user activity maps to PAUSED, checks again every two seconds and checks
     * for going offline on each pass. An interrupt is logged and the wait goes on, with the
     * interrupt flag cleared by the catch.
     */
    protected void throttleSync() {
        if (determineSyncThrottling(context.getConnectionStatus().getCurrentUserActivity()) == SyncThrottling.PAUSED) {
            LOG.info("Pausing sync.");
            while (determineSyncThrottling(context.getConnectionStatus().getCurrentUserActivity()) == SyncThrottling.PAUSED) {
                checkHasGoneOffline();
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    LOG.log(Level.WARNING, "Sync throttle wait was interrupted. Continuing.", e);
                }
            }
            LOG.info("Resuming sync.");
        }
    }
}
