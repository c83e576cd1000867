/*
 * Brings local copies of entities in line with server indexes, one entity kind per method, and
 * returns a boolean that stays true only while every reported persistence step succeeded. Custom
 * medication templates, persons and institutions are compared as whole indexes. Addresses and
 * patient items are walked per owner, using the nested indexes carried by each parent index entry.
 * Each per-owner method either fetches a full list from an "all" endpoint or compares entries
 * against an "index" endpoint. It also hands in callbacks that attach the owning party or patient,
 * which they read from the local store by id, so a parent kind's update has to run before its
 * nested items for the owner to be found.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.SyncedService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.google.inject.util.Types;
import jakarta.ws.rs.core.GenericType;
import java.util.List;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;

/**
 * Guice keeps one instance per injector, so the injector field and the sync context read through
 * the base class are shared by every caller of this service.
 */
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {
    private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

    /**
     * Used only to obtain the CustomMedicationTemplateService and PersonService instances that go
     * into updateLocalEntities as its last argument.
     */
    private final Injector injector;
    private final PatientDao patientDao;

    /**
     * Hook applied to each entity received from the server; the implementations in this class use
     * it to set the owning party or patient before the entity reaches the DAO.
     */
    interface UpdateReferencesCallback<T extends FXAbstractEntity> {

        void updateReferences(T entity);
    }

    /**
     * Per-entry decision on whether an index entry needs fetching; several callers pass null here
     * instead of an implementation.
     */
    private interface CheckUpdateNecessaryCallback {

        boolean isUpdateNecessary(IndexEntry indexEntry);
    }

    /**
     * Supplies the patient that received items belong to; every implementation here loads it from
     * the local patient DAO on first use and caches it.
     */
    private interface PatientCallback {
        FXPatient getPatient();
    }

    /**
     * Combines both roles so that one object can be passed as reference hook and as patient
     * source, sharing a single cached patient.
     */
    private interface UpdateReferencesCallbackWithPatient<T extends FXAbstractEntity> extends UpdateReferencesCallback<T>, PatientCallback {}

    /**
     * The suppressPersistenceErrors flag is only forwarded; the result is false when
     * updateLocalEntities reports a persistence failure.
     */
    protected boolean updateLocalCustomMedicationTemplates(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXCustomMedicationTemplate");
        // Status text for the current sync step; each update method overwrites it with its own.
        context.getSyncStatus().setDetails("Updating custom medication templates");

        boolean noPersistenceExceptions = true;
        FXDao<FXCustomMedicationTemplate> customMedicationTemplateDao = getFXDao(FXCustomMedicationTemplate.class);
        // Snapshot taken before the update; the assertion afterwards calls localIndex() again so
        // that it checks the stored result rather than this copy.
        Index localCustomMedicationTemplateIndex = customMedicationTemplateDao.localIndex();
        // The update check for templates reads the access-to local index and its
        // "medicationTemplateAccessTos" nested entries, not the template index, so decisions for a
        // template are taken from its access-to entries.
        Index localCustomMedicationTemplateAccessToIndex = getFXDao(FXCustomMedicationTemplateAccessTo.class).localIndex();
        //@formatter:off
        noPersistenceExceptions &= updateLocalEntities(
            customMedicationTemplateDao,
            FXCustomMedicationTemplate.class,
            getCustomMedicationTemplateIndex(),
            localCustomMedicationTemplateIndex,
            Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.index"),
            (indexEntry) -> checkUpdateNecessary(localCustomMedicationTemplateAccessToIndex, indexEntry, "medicationTemplateAccessTos"),
            null,
            suppressPersistenceErrors,
            injector.getInstance(CustomMedicationTemplateService.class));
        //@formatter:on
        assert isLocalContained(customMedicationTemplateDao.localIndex(), getCustomMedicationTemplateIndex());
        LOG.finer("Done updating local entities for FXCustomMedicationTemplate");

        return noPersistenceExceptions;
    }

    /**
     * Persons are checked against their own local index under the nested name "person"; no
     * reference hook is needed, and the PersonService instance goes with the call.
     */
    protected boolean updateLocalPersons(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXPerson");
        context.getSyncStatus().setDetails("Updating persons");

        boolean noPersistenceExceptions = true;
        FXDao<FXPerson> personDao = getFXDao(FXPerson.class);
        Index localPersonIndex = personDao.localIndex();
        String personWsPath = Configuration.getPropertyWithContext("rest.endpoint.person.index");
        //@formatter:off
        noPersistenceExceptions &= updateLocalEntities(
            personDao,
            FXPerson.class,
            getPersonIndex(),
            localPersonIndex,
            personWsPath,
            indexEntry -> checkUpdateNecessary(localPersonIndex, indexEntry, "person"),
            null,
            suppressPersistenceErrors,
            injector.getInstance(PersonService.class));
        //@formatter:on
        assert isLocalContained(personDao.localIndex(), getPersonIndex());
        LOG.finer("Done updating local entities for FXPerson");

        return noPersistenceExceptions;
    }

    /**
     * Walks every person in the server person index and updates that person's addresses one person
     * at a time; the local address index is read once and shared by all those calls.
     */
    protected boolean updateLocalPersonAddresses(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXPerson.FXAddress");
        context.getSyncStatus().setDetails("Updating person addresses");
        boolean noPersistenceExceptions = true;

        FXDao<FXAddress> addressDao = getFXDao(FXAddress.class);
        Index localAddressIndex = addressDao.localIndex();
        for (IndexEntry personIndexEntry : getPersonIndex().getIndexEntries()) {
            for (Index nestedIndex : personIndexEntry.getNestedIndexes()) {
                // Only a nested index named "addresses" that has entries leads to a per-person
                // call, so a person with no addresses is skipped entirely.
                if (nestedIndex.getName().equals("addresses") && !nestedIndex.getIndexEntries().isEmpty()) {
                    // The &= keeps the flag false once any person's update fails, while later
                    // persons are still processed.
                    noPersistenceExceptions &= updateLocalPersonAddress(localAddressIndex, personIndexEntry.getId(), nestedIndex, addressDao, suppressPersistenceErrors);
                }
            }
        }
        // Checked against the "addresses" nested index looked up on the whole person index, on top
        // of the per-person assertions inside updateLocalPersonAddress.
        assert isLocalContained(addressDao.localIndex(), getPersonIndex().getNestedIndex("addresses"));
        LOG.finer("Done updating local entities for FXPerson.FXAddress");

        return noPersistenceExceptions;
    }

    /**
     * Institutions get no update check, no reference hook and no service, so all three arguments
     * are null.
     */
    protected boolean updateLocalInstitutions(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXInstitution");
        context.getSyncStatus().setDetails("Updating institutions");

        boolean noPersistenceExceptions = true;
        FXDao<FXInstitution> institutionDao = getFXDao(FXInstitution.class);
        String companyWsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.index");
        // The casts give each null a static type so the call binds to the overload whose last
        // parameter is a SyncedService; the patient-item calls below pass a PatientCallback in
        // that position instead.
        noPersistenceExceptions &= updateLocalEntities(institutionDao, FXInstitution.class, getInstitutionIndex(), institutionDao.localIndex(), companyWsPath,
            (CheckUpdateNecessaryCallback) null, (UpdateReferencesCallback) null, suppressPersistenceErrors, (SyncedService) null);
        assert isLocalContained(institutionDao.localIndex(), getInstitutionIndex());
        LOG.finer("Done updating local entities for FXInstitution");

        return noPersistenceExceptions;
    }

    /**
     * Same walk as for person addresses, over the institution index; each institution id becomes
     * the owner of the addresses in its nested index.
     */
    protected boolean updateLocalInstitutionAddresses(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXInstitution.FXAddress");
        context.getSyncStatus().setDetails("Updating institution addresses");
        boolean noPersistenceExceptions = true;

        FXDao<FXAddress> addressDao = getFXDao(FXAddress.class);
        Index localAddressIndex = addressDao.localIndex();
        for (IndexEntry companyIndexEntry : getInstitutionIndex().getIndexEntries()) {
            for (Index nestedIndex : companyIndexEntry.getNestedIndexes()) {
                if (nestedIndex.getName().equals("addresses") && !nestedIndex.getIndexEntries().isEmpty()) {
                    noPersistenceExceptions &= updateLocalInstitutionAddress(localAddressIndex, companyIndexEntry.getId(), nestedIndex, addressDao, suppressPersistenceErrors);
                }
            }
        }
        assert isLocalContained(addressDao.localIndex(), getInstitutionIndex().getNestedIndex("addresses"));
        LOG.finer("Done updating local entities for FXInstitution.FXAddress");

        return noPersistenceExceptions;
    }

    /**
     * Syncs the addresses of one user, keyed by userId; the party set on each address is the
     * FXPerson reached through the FXUser, not the user itself.
     */
    protected boolean updateLocalUserAddress(final Index localIndex, final long userId, final Index nestedIndex, final FXDao<FXAddress> dao, final boolean suppressPersistenceErrors) {
        boolean noPersistenceExceptions = true;
        // The person is looked up on the first updateReferences call and then reused, so a batch
        // of addresses costs one user lookup, and none if no address is handed to the hook.
        UpdateReferencesCallback<FXAddress> updatePartyRef = new UpdateReferencesCallback<FXAddress>() {
            private FXPerson person;

            public FXPerson getPerson() {
                if (person == null) {
                    FXDao<FXUser> userDao = getFXDao(FXUser.class);
                    FXUser user = userDao.findById(userId);
                    person = user.getPerson();
                }
                return person;
            }

            @Override
            public void updateReferences(final FXAddress entity) {
                entity.setParty(getPerson());
            }
        };
        // When isLocalEmpty holds for this owner, the whole list is fetched from the "all"
        // endpoint in one request; otherwise the server index endpoint is compared entry by entry.
        if (isLocalEmpty(localIndex, nestedIndex)) {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address.all", userId);
            // Types.listOf builds the parameterised List type at runtime from the DAO's entity
            // class, since the element type is erased; GenericType carries it so the response can
            // be read as a list of that class.
            GenericType<List<FXAddress>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            // This bulk call returns nothing that is combined into the flag, so
            // noPersistenceExceptions stays true on this path.
            updateAllLocalEntities(dao, gListType, addressWsPath, updatePartyRef);
        }
        else {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address.index", userId);
            noPersistenceExceptions &= updateLocalEntities(dao, FXAddress.class, nestedIndex, localIndex, addressWsPath, (CheckUpdateNecessaryCallback) null, updatePartyRef,
                suppressPersistenceErrors, (SyncedService) null);
        }
        // The containment check runs only when no persistence failure was reported, and only with
        // assertions enabled; the message lists the server ids that getUncontainedServerIds finds
        // missing locally.
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local User Address index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Same flow as updateLocalUserAddress, but the party is the FXPerson with personId, loaded
     * directly from the person DAO.
     */
    protected boolean updateLocalPersonAddress(final Index localIndex, final long personId, final Index nestedIndex, final FXDao<FXAddress> dao, final boolean suppressPersistenceErrors) {
        boolean noPersistenceExceptions = true;
        UpdateReferencesCallback<FXAddress> updatePartyRef = new UpdateReferencesCallback<FXAddress>() {
            private FXPerson person;

            public FXPerson getPerson() {
                if (person == null) {
                    FXDao<FXPerson> personDao = getFXDao(FXPerson.class);
                    person = personDao.findById(personId);
                }
                return person;
            }

            @Override
            public void updateReferences(final FXAddress entity) {
                entity.setParty(getPerson());
            }
        };
        // Example: if isLocalEmpty(localIndex, nestedIndex) is true for person 7, the path comes
        // from rest.endpoint.person.address.all with 7 as argument; otherwise it comes from
        // rest.endpoint.person.address.index with 7.
        if (isLocalEmpty(localIndex, nestedIndex)) {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.person.address.all", personId);
            GenericType<List<FXAddress>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            updateAllLocalEntities(dao, gListType, addressWsPath, updatePartyRef);
        }
        else {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.person.address.index", personId);
            noPersistenceExceptions &= updateLocalEntities(dao, FXAddress.class, nestedIndex, localIndex, addressWsPath, (CheckUpdateNecessaryCallback) null, updatePartyRef,
                suppressPersistenceErrors, (SyncedService) null);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Person Address index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Institution variant: the party is the FXInstitution with institutionId, cached after the
     * first lookup in the same way as the person.
     */
    protected boolean updateLocalInstitutionAddress(final Index localIndex, final long institutionId, final Index nestedIndex, final FXDao<FXAddress> dao, final boolean suppressPersistenceErrors) {
        boolean noPersistenceExceptions = true;
        UpdateReferencesCallback<FXAddress> updatePartyRef = new UpdateReferencesCallback<FXAddress>() {
            private FXInstitution institution;

            public FXInstitution getInstitution() {
                if (institution == null) {
                    FXDao<FXInstitution> institutionDao = getFXDao(FXInstitution.class);
                    institution = institutionDao.findById(institutionId);
                }
                return institution;
            }

            @Override
            public void updateReferences(final FXAddress entity) {
                entity.setParty(getInstitution());
            }
        };
        if (isLocalEmpty(localIndex, nestedIndex)) {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.all", institutionId);
            GenericType<List<FXAddress>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            updateAllLocalEntities(dao, gListType, addressWsPath, updatePartyRef);
        }
        else {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.index", institutionId);
            noPersistenceExceptions &= updateLocalEntities(dao, FXAddress.class, nestedIndex, localIndex, addressWsPath, (CheckUpdateNecessaryCallback) null, updatePartyRef,
                suppressPersistenceErrors, (SyncedService) null);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Company Address index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * A blank allRevisionsUriKey forces the per-entry index path even when isLocalEmpty would
     * hold. The caller's checkUpdateNecessaryCallback is only used on that index path.
     */
    protected <T extends FXPatientRecordItem> boolean updateLocalPatientRecordItem(final Index localIndex, final long patientId, final Index nestedIndex,
                                                                                   final FXDao<T> dao, final String allRevisionsUriKey, final String indexUriKey,
                                                                                   final CheckUpdateNecessaryCallback checkUpdateNecessaryCallback, final boolean suppressPersistenceErrors) {
        // This single object is both the reference hook that sets the patient on each item and the
        // PatientCallback argument, so the patient is loaded at most once per call.
        UpdateReferencesCallbackWithPatient<T> updatePatientRef = new UpdateReferencesCallbackWithPatient<T>() {
            private FXPatient patient;

            @Override
            public FXPatient getPatient() {
                if (patient == null) {
                    FXDao<FXPatient> patientDao = getFXDao(FXPatient.class);
                    patient = patientDao.findById(patientId);
                }
                return patient;
            }

            @Override
            public void updateReferences(final T entity) {
                entity.setPatient(getPatient());
            }
        };
        boolean noPersistenceExceptions = true;
        // If necessary, request the entire Patient Record Item entry for this patient
        if (StringUtils.isNotBlank(allRevisionsUriKey) && isLocalEmpty(localIndex, nestedIndex)) {
            // Both endpoint keys are resolved with the id of context.getOnBehalfof() and the
            // patient id, in that order, so the acting user's id is part of every path built here.
            String wsPath = Configuration.getPropertyWithContext(allRevisionsUriKey, context.getOnBehalfof().getId(), patientId);
            GenericType<List<T>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            // The same object is passed twice, once as reference hook and once as patient source.
            updateAllLocalEntities(dao, gListType, wsPath, updatePatientRef, updatePatientRef);
        }
        else {
            String wsPath = Configuration.getPropertyWithContext(indexUriKey, context.getOnBehalfof().getId(), patientId);
            // The entity class is taken from dao.getEntityClass() because T is only known at
            // runtime through the DAO.
            noPersistenceExceptions &= updateLocalEntities(dao, dao.getEntityClass(), nestedIndex, localIndex, wsPath, checkUpdateNecessaryCallback, updatePatientRef,
                suppressPersistenceErrors, updatePatientRef);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Patient Record Item index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Unlike updateLocalPatientRecordItem, the reference hook comes from the caller, so what it
     * sets on each item is up to the caller, while the patient is supplied through a separate
     * PatientCallback.
     */
    protected <T extends FXRecordItem> boolean updateLocalRecordItem(final Index localIndex, final long patientId, final Index nestedIndex,
                                                                     final FXDao<T> dao, final String allRevisionsUriKey, final String indexUriKey,
                                                                     final CheckUpdateNecessaryCallback checkUpdateNecessaryCallback,
                                                                     final UpdateReferencesCallback<T> updateRefCallback,
                                                                     final boolean suppressPersistenceErrors) {
        // Loaded by patientId from the local patient DAO on first use and passed as the last
        // argument of both the bulk and the index update.
        PatientCallback patientCallback = new PatientCallback() {
            private FXPatient patient;

            @Override
            public FXPatient getPatient() {
                if (patient == null) {
                    FXDao<FXPatient> patientDao = getFXDao(FXPatient.class);
                    patient = patientDao.findById(patientId);
                }
                return patient;
            }
        };
        boolean noPersistenceExceptions = true;
        // If necessary, request the entire Patient Record Item entry for this patient
        if (StringUtils.isNotBlank(allRevisionsUriKey) && isLocalEmpty(localIndex, nestedIndex)) {
            String wsPath = Configuration.getPropertyWithContext(allRevisionsUriKey, context.getOnBehalfof().getId(), patientId);
            GenericType<List<T>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            updateAllLocalEntities(dao, gListType, wsPath, updateRefCallback, patientCallback);
        }
        else {
            String wsPath = Configuration.getPropertyWithContext(indexUriKey, context.getOnBehalfof().getId(), patientId);
            noPersistenceExceptions &= updateLocalEntities(dao, dao.getEntityClass(), nestedIndex, localIndex, wsPath, checkUpdateNecessaryCallback, updateRefCallback,
                suppressPersistenceErrors, patientCallback);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Patient Record Item index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * For patient-owned entities in general: no PatientCallback is built. The caller's
     * SyncedService goes to the index path only, and the bulk path receives just the reference
     * hook.
     */
    protected <T extends FXAbstractEntity> boolean updateLocalPatientItem(final Index localIndex, final long patientId, final Index nestedIndex,
                                                                          final FXDao<T> dao, final String allUriKey, final String indexUriKey,
                                                                          final CheckUpdateNecessaryCallback checkUpdateNecessaryCallback,
                                                                          final UpdateReferencesCallback<T> updateRefCallback,
                                                                          final boolean suppressPersistenceErrors, final SyncedService<T> service) {
        boolean noPersistenceExceptions = true;
        // If necessary, request all entries of this kind for this patient
        if (StringUtils.isNotBlank(allUriKey) && isLocalEmpty(localIndex, nestedIndex)) {
            String wsPath = Configuration.getPropertyWithContext(allUriKey, context.getOnBehalfof().getId(), patientId);
            GenericType<List<T>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            // As in the address methods, the outcome of this bulk call is not combined into the
            // result.
            updateAllLocalEntities(dao, gListType, wsPath, updateRefCallback);
        }
        else {
            String wsPath = Configuration.getPropertyWithContext(indexUriKey, context.getOnBehalfof().getId(), patientId);
            noPersistenceExceptions &= updateLocalEntities(dao, dao.getEntityClass(), nestedIndex, localIndex, wsPath, checkUpdateNecessaryCallback, updateRefCallback,
                suppressPersistenceErrors, service);
        }
        // With assertions enabled and no reported failure, the local index must contain every
        // server id in nestedIndex, or an AssertionError names the missing ones.
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Patient Item index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

}
