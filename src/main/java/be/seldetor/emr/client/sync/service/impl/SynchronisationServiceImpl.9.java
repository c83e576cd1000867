/*
 * Keeps the local store in step with the server during synchronisation. The down-sync steps retry
 * cleaning or updating local entities and fall back to dropping them. The index checks compare
 * server and local index entries by revision and last modification date to decide whether anything
 * must be fetched. DAOs and record item services are built by the Guice injector on first use and
 * cached per concrete entity class in maps shared by all calls. The inner visitor writes each
 * downloaded record item to the local store after linking it to its patient or parent entity, and
 * skips items whose parent cannot be found.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.dao.DomainUtils;
import be.seldetor.emr.client.dao.RecordItemDao;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.sync.ConflictLinkReplacementTuple;
import be.seldetor.emr.client.sync.ConflictPathReplacementTuple;
import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.OfflineQueueEntity;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAddress;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.IHealthInsurance;
import be.seldetor.emr.dto.IInsuranceCurrentData;
import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IPregnancy;
import be.seldetor.emr.dto.IPregnancyChildInfo;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.hibernate.proxy.HibernateProxy;

/**
 * Guice creates one instance per injector, so the three caches below live as long as that
 * injector.
 */
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {

    private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

    /**
     * Source of every DAO and service instance that the lookup methods create on a cache miss.
     */
    private final Injector injector;
    /**
     * Asked by getRecordItemService for the service class that belongs to a given record item.
     */
    private final RecordItemServiceVisitor recordItemServiceVisitor;

    /**
     * Keyed by concrete entity class and filled lazily; the shown code never evicts entries, so
     * each class is resolved through the injector only once.
     */
    private final Map<Class<?>, FXDao<?>> cachedFxDaos = new HashMap<>();
    private final Map<Class<?>, RecordItemDao<?>> cachedRecordItemDaos = new HashMap<>();
    private final Map<Class<?>, RecordItemService<?>> cachedRecordItemServices = new HashMap<>();

    /**
     * Copies an offline queue entry into a new conflict entry, converting each path and each link
     * replacement tuple into its conflict counterpart.
     */
    private ConflictQueueEntity buildConflictQueueEntity(final OfflineQueueEntity qEntity) {
        ConflictQueueEntity conflictQueueEntity = new ConflictQueueEntity();
        conflictQueueEntity.map(qEntity);
        for (PathReplacementTuple tuple : qEntity.getPathReplacementTuples()) {
            ConflictPathReplacementTuple conflictTuple = new ConflictPathReplacementTuple();
            conflictTuple.map(tuple);
            conflictQueueEntity.getPathReplacementTuples().add(conflictTuple);
        }
        for (LinkReplacementTuple tuple : qEntity.getLinkReplacementTuples()) {
            ConflictLinkReplacementTuple conflictTuple = new ConflictLinkReplacementTuple();
            conflictTuple.map(tuple);
            conflictQueueEntity.getLinkReplacementTuples().add(conflictTuple);
        }

        // Runs only after both tuple lists are filled, so it sees every copied tuple.
        conflictQueueEntity.linkReferencedEntities();
        return conflictQueueEntity;
    }

    /**
     * Tries to clean local entities up to retries + 1 times; for example, retries = 2 allows three
     * attempts before the local entities are dropped.
     */
    private void syncDownClean(final int retries) {
        try {
            cleanLocalEntities(false);
        } catch (PersistenceException | IllegalStateException e) {
            EMRApp.logException(LOG, e, Level.WARNING);
            Throwable cause = e.getCause();
            // A PersistenceException that shouldDropDatabase accepts drops at once, whatever
            // retries remain; an IllegalStateException drops only once retries reach zero.
            if ((e instanceof PersistenceException && shouldDropDatabase((PersistenceException) e)) || retries <= 0) {
                dropLocalEntities(cause);
            } else {
                // Recursion depth equals the retry count, so a small value keeps the stack
                // shallow.
                syncDownClean(retries - 1);
            }
        }
    }

    /**
     * Same retry-then-drop pattern as syncDownClean, but only PersistenceException is caught here;
     * an IllegalStateException from updateLocalEntities reaches the caller.
     */
    private void syncDownUpdate(final int retries) {
        try {
            updateLocalEntities(false);
        } catch (PersistenceException e) {
            EMRApp.logException(LOG, e, Level.WARNING);
            if (shouldDropDatabase(e) || retries <= 0) {
                dropLocalEntities(e.getCause());
            } else {
                syncDownUpdate(retries - 1);
            }
        }
    }

    /**
     * Builds the log text for a skipped entity type and closes the response, so the caller only
     * needs to log the returned string.
     */
    private <T extends FXAbstractEntity> String buildSkipWarningDueToEntityNotFound(final Class<T> entityType,
                                                                                    final Response response) {
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("Skipping sync for ");
        errorMessage.append(entityType.getSimpleName());
        errorMessage.append(" due to bad request response when requesting entity from server");
        MediaType responseType = response.getMediaType();
        // The plain text body is appended only when the response has one; any other media type
        // ends the message with a period instead.
        if (response.hasEntity() && responseType.getType().equals(MediaType.TEXT_PLAIN_TYPE.getType())) {
            errorMessage.append(": ");
            // The body is read before the close below, because a closed response can no longer be
            // read.
            errorMessage.append(response.readEntity(String.class));
        } else {
            errorMessage.append(".");
        }
        // A failure to close is logged at FINE and ignored, so the message is still returned.
        try {
            response.close();
        } catch (IllegalStateException e) {
            LOG.log(Level.FINE, "Error closing response.", e);
        }
        return errorMessage.toString();
    }

    /**
     * Returns true as soon as one nested index with the given name holds an entry that needs an
     * update; an entry with no matching nested index returns false.
     */
    private boolean checkUpdateNecessary(final Index localIndex, final IndexEntry indexEntry,
                                         final String nestedIndexName) {
        for (Index nestedIndex : indexEntry.getNestedIndexes()) {
            if (nestedIndex.getName().equals(nestedIndexName) &&
                checkUpdateNecessary(localIndex, nestedIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the server index and reports true at the first entry that is missing locally or
     * differs from it; a null server index, or an empty one, returns false. Local entries that the
     * server no longer lists never trigger an update here.
     */
    private boolean checkUpdateNecessary(final Index localIndex, final Index index) {
        if (index != null) {
            Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();
            for (IndexEntry serverIndexEntry : index.getIndexEntries()) {
                Long serverId = serverIndexEntry.getId();
                IndexEntry localIndexEntry = localIndexMap.get(serverId);
                // An id that the server has and the local index lacks means the entity is new on
                // the server.
                if (localIndexEntry == null) {
                    return true;
                }

                Date serverLmd = serverIndexEntry.getLastModificationDate();
                Integer serverRev = serverIndexEntry.getRevision();

                Date localLmd = localIndexEntry.getLastModificationDate();
                Integer localRev = localIndexEntry.getRevision();

                // Compares the revisions first, then the last modification dates
                if (localRev == null ? serverRev != null
                        : (localRev.equals(serverRev) && localLmd != null ? localLmd.compareTo(serverLmd) != 0
                        : serverLmd != null)) {
                    // Traced cases: local rev null and server rev 5 gives true; local rev 3 and
                    // server rev 3 with equal dates gives false; local rev 3 and server rev 4 with
                    // a server date gives true; revisions that differ while the server date is
                    // null give false.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unwraps a Hibernate proxy first, so the cache key is the real entity class and not the
     * generated proxy subclass.
     */
    private <T extends FXAbstractEntity> FXDao<T> getFXDao(T entity) {
        if (entity instanceof HibernateProxy proxy) {
            entity = (T) proxy.getHibernateLazyInitializer().getImplementation();
        }
        // The unchecked cast holds because the runtime class of a T is itself a subtype of T.
        return getFXDao((Class<T>) entity.getClass());
    }

    /**
     * FXDomainUtils maps the entity class to its DAO class, and the injector builds that DAO;
     * later calls for the same class reuse the cached instance.
     */
    private <T extends FXAbstractEntity> FXDao<T> getFXDao(final Class<? extends T> entityType) {
        FXDao<T> fxDao = (FXDao<T>) cachedFxDaos.get(entityType);
        if (fxDao == null) {
            fxDao = (FXDao<T>) injector.getInstance(FXDomainUtils.getFXDao(entityType));
            cachedFxDaos.put(entityType, fxDao);
        }
        return fxDao;
    }

    /**
     * Same lazy lookup as getFXDao, but resolved through DomainUtils.getDao and kept in a separate
     * cache.
     */
    private <T extends FXRecordItem> RecordItemDao<T> getRecordItemDao(final Class<T> entityType) {
        RecordItemDao<T> recordItemDao = (RecordItemDao<T>) cachedRecordItemDaos.get(entityType);
        if (recordItemDao == null) {
            recordItemDao = (RecordItemDao<T>) injector.getInstance(DomainUtils.getDao(entityType));
            cachedRecordItemDaos.put(entityType, recordItemDao);
        }
        return recordItemDao;
    }

    /**
     * The entity must not be a Hibernate proxy, because its runtime class becomes the cache key.
     * The assert only runs when assertions are enabled, and unlike getFXDao this method does not
     * unwrap proxies.
     */
    private <T extends FXRecordItem> RecordItemService<T> getRecordItemService(final T entity) {
        assert !(entity instanceof HibernateProxy);
        Class<T> entityType = (Class<T>) entity.getClass();
        RecordItemService<T> recordItemService = (RecordItemService<T>) cachedRecordItemServices.get(entityType);
        if (recordItemService == null) {
            // The visitor returns the service class for the entity's type, and the injector then
            // creates it.
            Class<?> serviceClass = entity.accept(recordItemServiceVisitor);
            recordItemService = (RecordItemService<T>) injector.getInstance(serviceClass);
            cachedRecordItemServices.put(entityType, recordItemService);
        }
        return recordItemService;
    }

    interface UpdateReferencesCallback<T extends FXAbstractEntity> {

        void updateReferences(T entity);
    }

    interface RemoveOrphansCallback<T extends FXAbstractEntity> {

        void removeOrphans(T entity);
    }

    private interface CheckUpdateNecessaryCallback {

        boolean isUpdateNecessary(IndexEntry indexEntry);
    }

    private interface PatientCallback {

        FXPatient getPatient();
    }

    /**
     * Lets a single callback both update references and report the patient the references belong
     * to.
     */
    private interface UpdateReferencesCallbackWithPatient<T extends FXAbstractEntity> extends UpdateReferencesCallback<T>, PatientCallback {

    }

    /**
     * Stores one downloaded record item locally and returns the stored result. It returns null
     * when the item is skipped for a missing parent, and also for insurance and address items,
     * which are stored but not returned. Parents are looked up in the local store, so episodes,
     * lab results, parameter groups and pregnancies must be stored before their children.
     * SubContact is the exception: it also searches the current batch.
     */
    public class SyncPatientRecordVisitor extends Visitor<FXRecordItem> {

        private final FXPatient patient;
        /**
         * Maps the entity simple class name (for example "FXContact") to items of that class by
         * id, so findEntity can resolve parents that arrive in the same batch.
         */
        private final Map<String, Map<Long, FXRecordItem>> groupedByClassMap;

        public SyncPatientRecordVisitor(final FXPatient patient,
                                        final Map<String, Map<Long, FXRecordItem>> groupedByClassMap) {
            this.patient = patient;
            this.groupedByClassMap = groupedByClassMap;
        }

        @Override
        public FXRecordItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
            // Any type the base Visitor routes here is rejected with an exception instead of being
            // skipped.
            throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity);
        }

        @Override
        public FXRecordItem visitRecordItem(final IRecordItem recordItem) {
            // Author and owner ids must already be set by the time an item reaches the DAO; the
            // check only runs when assertions are enabled.
            assert recordItem.getAuthorID() != null;
            assert recordItem.getOwnerID() != null;
            FXRecordItem fxRecordItem = (FXRecordItem) recordItem;
            // The DAO is chosen from the runtime class of the item, and the value its sync returns
            // is passed back to the caller.
            return (FXRecordItem) getFXDao(fxRecordItem.getClass()).sync(fxRecordItem);
        }

        @Override
        public FXRecordItem visitPatientRecordItem(final IPatientRecordItem patientRecordItem) {
            FXPatientRecordItem fxPatientRecordItem = (FXPatientRecordItem) patientRecordItem;
            // Patient items are attached to this visitor's patient before they are stored.
            fxPatientRecordItem.setPatient(patient);

            return visitRecordItem(fxPatientRecordItem);
        }

        @Override
        public FXRecordItem visitHealthApproach(final IHealthApproach healthApproach) {
            Long episodeID = healthApproach.getEpisodeID();
            if (episodeID == null) {
                LOG.warning("Skipping sync for HealthApproach without episodeID: " + healthApproach);
                return null;
            }
            // The episode has to be in the local store already; otherwise the health approach is
            // logged and skipped by returning null.
            FXEpisode episode = getFXDao(FXEpisode.class).findById(episodeID);
            if (episode == null) {
                LOG.warning("Skipping sync for HealthApproach without episode: " + healthApproach);
                return null;
            }
            ((FXHealthApproach) healthApproach).setEpisode(episode);
            return (FXRecordItem) super.visitHealthApproach(healthApproach);
        }

        @Override
        public FXRecordItem visitSubContact(final ISubContact subContact) {
            Long contactID = subContact.getContactID();
            if (contactID == null) {
                LOG.severe("Skipping sync for SubContact without contactID: " + subContact);
                return null;
            }

            // Looks in the current batch first and then in the local store, so a contact from the
            // same download can be found before it is stored.
            FXContact contact = findEntity(FXContact.class, contactID);
            if (contact == null) {
                LOG.severe("Skipping sync for SubContact without contact: " + contactID);
                return null;
            }
            ((FXSubContact) subContact).setContact(contact);
            return (FXRecordItem) super.visitSubContact(subContact);
        }

        /**
         * Returns the batch item with this id when its class group holds one; otherwise it falls
         * back to the DAO, which may return null.
         */
        private <T extends FXRecordItem> T findEntity(final Class<T> clazz, final Long id) {
            Map<Long, FXRecordItem> byId = groupedByClassMap.get(clazz.getSimpleName());
            if (byId != null) {
                FXRecordItem fxRecordItem = byId.get(id);
                if (fxRecordItem != null) {
                    return clazz.cast(fxRecordItem);
                }
            }
            return getFXDao(clazz).findById(id);
        }

        @Override
        public FXRecordItem visitLabResultEntry(final ILabResultEntry entry) {
            Long labResultID = entry.getLabResultID();
            if (labResultID == null) {
                LOG.warning("Skipping sync for LabResultEntry without labResultID: " + labResultID);
                return null;
            }
            // A lab result entry cannot be stored without its parent lab result in the local
            // store, so a missing id or parent returns null.
            FXLabResult labResult = getFXDao(FXLabResult.class).findById(labResultID);
            if (labResult == null) {
                LOG.warning("Skipping sync for LabResultEntry without labResult: " + labResultID);
                return null;
            }
            ((FXLabResultEntry) entry).setLabResult(labResult);
            // Runs before the entry is handed on, so the stored custom code is already in place
            // when the entry is persisted.
            reattachExistingCustomResultCode(((FXLabResultEntry) entry).getResultEntry());
            return (FXRecordItem) super.visitLabResultEntry(entry);
        }

        /**
         * Replaces a downloaded custom result code with the stored instance that has the same id,
         * so the entry refers to that existing code. Codes with no id, or with an id the store
         * lacks, are left as downloaded.
         */
        private void reattachExistingCustomResultCode(final FXResultEntry resultEntry) {
            if (resultEntry == null) {
                return;
            }

            FXCustomResultCode customCode = resultEntry.getCustomCode();
            if (customCode != null && customCode.getId() != null) {
                FXCustomResultCode existingCustomCode = getFXDao(FXCustomResultCode.class).findById(customCode.getId());
                if (existingCustomCode != null) {
                    resultEntry.setCustomCode(existingCustomCode);
                }
            }
        }

        @Override
        public FXRecordItem visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
            Long parameterGroupID = parameterGroupEntry.getParameterGroupID();
            if (parameterGroupID == null) {
                LOG.warning("Skipping sync for ParameterGroupEntry without parameterGroupID: " + parameterGroupID);
                return null;
            }
            FXParameterGroup parameterGroup = getFXDao(FXParameterGroup.class).findById(parameterGroupID);
            if (parameterGroup == null) {
                LOG.warning("Skipping sync for ParameterGroupEntry without parameterGroup: " + parameterGroupID);
                return null;
            }
            ((FXParameterGroupEntry) parameterGroupEntry).setParameterGroup(parameterGroup);
            // Parameter group entries get the same custom code handling as lab result entries.
            reattachExistingCustomResultCode(((FXParameterGroupEntry) parameterGroupEntry).getEntry());
            return (FXRecordItem) super.visitParameterGroupEntry(parameterGroupEntry);
        }

        @Override
        public FXRecordItem visitHealthInsurance(final IHealthInsurance healthInsurance) {
            // Insurance data is linked to the patient and stored directly; the null return carries
            // no failure meaning here.
            FXHealthInsurance fxHealthInsurance = (FXHealthInsurance) healthInsurance;
            fxHealthInsurance.setPatient(patient);
            getFXDao(FXHealthInsurance.class).sync(fxHealthInsurance);
            return null;
        }

        @Override
        public FXRecordItem visitInsuranceCurrentData(final IInsuranceCurrentData insuranceCurrentData) {
            FXInsuranceCurrentData fxInsuranceCurrentData = (FXInsuranceCurrentData) insuranceCurrentData;
            fxInsuranceCurrentData.setPatient(patient);
            getFXDao(FXInsuranceCurrentData.class).sync(fxInsuranceCurrentData);
            return null;
        }

        @Override
        public FXRecordItem visitAddress(final IAddress address) {
            FXAddress fxAddress = (FXAddress) address;
            // Addresses are attached to the patient's person rather than to the patient itself.
            fxAddress.setParty(patient.getPerson());
            getFXDao(FXAddress.class).sync(fxAddress);
            return null;
        }

        @Override
        public FXRecordItem visitPregnancy(final IPregnancy pregnancy) {
            FXPregnancy fxPregnancy = (FXPregnancy) pregnancy;
            Long episodeID = fxPregnancy.getEpisodeID();
            if (episodeID == null) {
                LOG.warning("Skipping sync for Pregnancy without episodeID: " + episodeID);
                return null;
            }
            // Pregnancies need their episode in the local store, just as health approaches do.
            FXEpisode episode = getFXDao(FXEpisode.class).findById(episodeID);
            if (episode == null) {
                LOG.warning("Skipping sync for Pregnancy without episode: " + episodeID);
                return null;
            }
            fxPregnancy.setEpisode(episode);
            return (FXRecordItem) super.visitPregnancy(fxPregnancy);
        }

        @Override
        public FXRecordItem visitPregnancyChildInfo(final IPregnancyChildInfo pregnancyChildInfo) {
            FXPregnancyChildInfo fxpregnancyChildInfo = (FXPregnancyChildInfo) pregnancyChildInfo;
            Long pregnancyID = fxpregnancyChildInfo.getPregnancyID();
            if (pregnancyID == null) {
                LOG.warning("Skipping sync for PregnancyChildInfo without PregnancyID: " + pregnancyID);
                return null;
            }
            // Child info needs its pregnancy in the local store, so pregnancies must be handled
            // before it.
            FXPregnancy pregnancy = getFXDao(FXPregnancy.class).findById(pregnancyID);
            if (pregnancy == null) {
                LOG.warning("Skipping sync for PregnancyChildInfo without Pregnancy: " + pregnancyID);
                return null;
            }
            fxpregnancyChildInfo.setPregnancy(pregnancy);
            return (FXRecordItem) super.visitPregnancyChildInfo(fxpregnancyChildInfo);
        }

        @Override
        public FXRecordItem visitPregnancyFollowUpEntry(final IPregnancyFollowUpEntry pregnancyFollowUpEntry) {
            FXPregnancyFollowUpEntry fxPregnancyFollowUpEntry = (FXPregnancyFollowUpEntry) pregnancyFollowUpEntry;
            Long childInfoID = fxPregnancyFollowUpEntry.getChildInfoID();
            if (childInfoID == null) {
                LOG.warning("Skipping sync for PregnancyFollowUpEntry without PregnancyChildInfoID: " + childInfoID);
                return null;
            }
            // Follow-up entries need their child info in the local store, which gives the order
            // episode, pregnancy, child info, follow-up entry.
            FXPregnancyChildInfo childInfo = getFXDao(FXPregnancyChildInfo.class).findById(childInfoID);
            if (childInfo == null) {
                LOG.warning("Skipping sync for PregnancyFollowUpEntry without PregnancyChildInfo: " + childInfoID);
                return null;
            }
            fxPregnancyFollowUpEntry.setChildInfo(childInfo);
            return (FXRecordItem) super.visitPregnancyFollowUpEntry(fxPregnancyFollowUpEntry);
        }
    }
}
