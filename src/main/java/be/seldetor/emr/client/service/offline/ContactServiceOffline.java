/*
 * Serves patient contacts from the local store when the client works offline, reading through the
 * contact DAO and handing back detached copies. Lookups resolve a contact to its current revision.
 * findCurrentWithItems also gathers that revision's subcontacts and the item revisions that hang
 * under them from eleven item DAOs, then copies the caller's current-subcontact and
 * created-health-approach choices onto the detached graph. Cancelling always throws
 * UnsupportedOfflineException. The warning check always answers that no warning is present.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.MedicationEntryDao;
import be.seldetor.emr.client.dao.ParameterGroupDao;
import be.seldetor.emr.client.dao.ParameterGroupEntryDao;
import be.seldetor.emr.client.dao.PlannedItemDao;
import be.seldetor.emr.client.dao.PregnancyFollowUpEntryDao;
import be.seldetor.emr.client.dao.PrescriptionDao;
import be.seldetor.emr.client.dao.SOEPRuleDao;
import be.seldetor.emr.client.dao.SickLeaveDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.SubContactItemDao;
import be.seldetor.emr.client.dao.TreatmentDao;
import be.seldetor.emr.client.dao.VaccinationDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.DynamicService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.contact.ContactWarningResponse;
import be.seldetor.emr.common.dto.contact.ImmutableContactWarningResponse;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

@ContextScoped
public class ContactServiceOffline extends PatientRecordItemServiceOffline<FXContact> implements ContactService {

    /**
     * Also passed to the superclass as its DAO; kept here as well so the contact-specific queries
     * findCurrent and findByUUID can be called on it.
     */
    protected final ContactDao contactDao;
    protected final SubContactDao subContactDao;
    protected final DynamicService dynamicService;

    /**
     * The eleven item DAOs below are queried in a fixed order by find, and that order is the order
     * of the returned item list.
     */
    protected final MedicationEntryDao medicationEntryDao;
    protected final LetterDao letterDao;
    protected final ParameterGroupDao parameterGroupDao;
    protected final ParameterGroupEntryDao parameterGroupEntryDao;
    protected final SickLeaveDao sickLeaveDao;
    protected final SOEPRuleDao soepRuleDao;
    protected final TreatmentDao treatmentDao;
    protected final VaccinationDao vaccinationDao;
    protected final PrescriptionDao prescriptionDao;
    protected final PlannedItemDao plannedItemDao;
    protected final PregnancyFollowUpEntryDao pregnancyFollowUpEntryDao;

    @Inject
    public ContactServiceOffline(final Injector injector,
                                 final SyncAndDetachStrategy<FXContact> syncAndDetachStrategy,
                                 final SynchronisationService synchronisationService,
                                 final LocalContext context,
                                 final ContactDao contactDao,
                                 final SubContactDao subContactDao,
                                 final DynamicService dynamicService,
                                 final MedicationEntryDao medicationEntryDao,
                                 final LetterDao letterDao,
                                 final ParameterGroupDao parameterGroupDao,
                                 final ParameterGroupEntryDao parameterGroupEntryDao,
                                 final SickLeaveDao sickLeaveDao,
                                 final SOEPRuleDao soepRuleDao,
                                 final TreatmentDao treatmentDao,
                                 final VaccinationDao vaccinationDao,
                                 final PrescriptionDao prescriptionDao,
                                 final PlannedItemDao plannedItemDao,
                                 final PregnancyFollowUpEntryDao pregnancyFollowUpEntryDao) {
        // The superclass call must come first in Java, so the endpoint keys and placeholder are
        // set on the base before any field of this class is assigned.
        super(injector, syncAndDetachStrategy, synchronisationService, context, contactDao);
        setIndexURI("rest.endpoint.patient.contact.index");
        setItemURI("rest.endpoint.patient.contact");
        setAllURI("rest.endpoint.patient.contacts.all");
        setAllRevisionsURI("rest.endpoint.patient.contacts.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.contact.findByIds");
        // Placeholder token that the base service puts into the item URI key in place of a contact
        // id.
        setItemPlaceholder("(contactId)");
        this.contactDao = contactDao;
        this.subContactDao = subContactDao;
        this.dynamicService = dynamicService;
        this.medicationEntryDao = medicationEntryDao;
        this.letterDao = letterDao;
        this.parameterGroupDao = parameterGroupDao;
        this.parameterGroupEntryDao = parameterGroupEntryDao;
        this.sickLeaveDao = sickLeaveDao;
        this.soepRuleDao = soepRuleDao;
        this.treatmentDao = treatmentDao;
        this.vaccinationDao = vaccinationDao;
        this.prescriptionDao = prescriptionDao;
        this.plannedItemDao = plannedItemDao;
        this.pregnancyFollowUpEntryDao = pregnancyFollowUpEntryDao;
    }

    @Override
    public FXContact findCurrent(final FXContact contact) {
        // The caller's contact is re-attached first, because the DAO resolves the current revision
        // from a managed entity.
        final FXContact attachedContact = contactDao.getAttached(contact);
        final FXContact mostRecentContact = contactDao.findCurrent(attachedContact);
        if (mostRecentContact != null) {
            // A null result from the DAO gives null here, not an exception, so callers must handle
            // a contact that has no current revision.
            return detach(mostRecentContact);
        } else {
            return null;
        }
    }

    @Override
    public List<FXContact> findCurrent(final List<FXContact> contacts) {
        // Maps each contact through the single-contact lookup; Stream.toList allows nulls, so a
        // slot is null where no current revision exists. The returned list cannot be modified, and
        // its size always equals the input size.
        return contacts.stream().map(this::findCurrent).toList();
    }

    @Override
    public FXContact cancel(final FXContact contact) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXContactWithItems findCurrentWithItems(final FXContact contact) {
        final FXContact attachedContact = contactDao.getAttached(contact);
        final FXContact mostRecentContact = contactDao.findCurrent(attachedContact);
        if (mostRecentContact != null) {
            final FXContact detachedContact = detach(mostRecentContact);
            // Queries with the attached revision, not the detached copy, because the DAO needs the
            // managed entity.
            final List<FXSubContact> subContacts = subContactDao.findByContact(mostRecentContact);
            // SubContactService is looked up from the injector at call time rather than taken
            // through the constructor.
            final List<FXSubContact> detachedSubContacts = injector.getInstance(SubContactService.class).detach(subContacts);
            // The attached subcontacts are passed on here as well; the item DAOs query against
            // them, and find detaches the results.
            final List<FXSubContactItem> detachedItems = findRevisionsBySubContacts(subContacts);

            //Match the current subcontact of the FX client to the detached subcontact
            final FXSubContact currentSubContact = contact.getCurrentSubContact();
            // Without a current subcontact on the client contact, the detached contact keeps
            // whatever current subcontact detaching gave it.
            if (currentSubContact != null) {
                // Server id first: if the client subcontact has an origId, only origId is
                // compared; localOrigId is tried only when origId is null. Example: client origId
                // 42 makes the detached subcontact with origId 42 current. The break keeps the
                // first match only.
                final Long scOrigId = currentSubContact.getOrigId();
                if (scOrigId != null) {
                    for (final FXSubContact subContact : detachedContact.getSubContacts()) {
                        if (scOrigId.equals(subContact.getOrigId())) {
                            detachedContact.setCurrentSubContact(subContact);
                            break;
                        }
                    }
                } else {
                    final Long scLocalOrigId = currentSubContact.getLocalOrigId();
                    if (scLocalOrigId != null) {
                        for (final FXSubContact subContact : detachedContact.getSubContacts()) {
                            if (scLocalOrigId.equals(subContact.getLocalOrigId())) {
                                detachedContact.setCurrentSubContact(subContact);
                                break;
                            }
                        }
                    }
                }
            }

            //Match the createdHealthApproach of the FX client to the detached healthApproach of the detached subcontact
            if (currentSubContact != null
                    && currentSubContact.getCreatedHealthApproach() != null) {
                final Long haOrigId = currentSubContact.getCreatedHealthApproach().getOrigId();
                if (haOrigId != null) {
                    for (final FXSubContact subContact : detachedContact.getSubContacts()) {
                        if (subContact.getHealthApproach() != null
                                && haOrigId.equals(subContact.getHealthApproach().getOrigId())) {
                            subContact.setCreatedHealthApproach(subContact.getHealthApproach());
                            subContact.setCreateNewEpisode(true);
                        }
                    }
                } else {
                    final Long haLocalOrigId = currentSubContact.getCreatedHealthApproach().getLocalOrigId();
                    if (haLocalOrigId != null) {
                        for (final FXSubContact subContact : detachedContact.getSubContacts()) {
                            if (subContact.getHealthApproach() != null
                                    && haLocalOrigId.equals(subContact.getHealthApproach().getLocalOrigId())) {
                                subContact.setCreatedHealthApproach(subContact.getHealthApproach());
                                subContact.setCreateNewEpisode(true);
                            }
                        }
                    }
                }
            }

            //Make sure the exploded JPA graph does not contain any revisions
            assert detachedContact.getRevision() == null;

            //Make sure the current subcontact is included in the current items
            for (final FXSubContact detachedSubContact : detachedSubContacts) {
                // Every detached subcontact gets the detached contact as its back-reference. It is
                // added to the current list only when absent, so a subcontact that equals one
                // already there is not duplicated.
                detachedSubContact.setContactCurrent(detachedContact);
                if (!detachedContact.getSubContactsCurrent().contains(detachedSubContact)) {
                    detachedContact.getSubContactsCurrent().add(detachedSubContact);
                }
            }

            // Bundles the contact, its detached subcontacts and the detached item revisions into
            // one result.
            final FXContactWithItems detachedContactWithItems = new FXContactWithItems();
            detachedContactWithItems.setContact(detachedContact);
            detachedContactWithItems.setSubContacts(detachedSubContacts);
            detachedContactWithItems.setItems(detachedItems);
            return detachedContactWithItems;
        } else {
            return null;
        }
    }

    @Override
    public FXContact findByUUID(final FXPatient patient, final UUID uuid) {
        return detach(contactDao.findByUUID(patient, uuid));
    }

    @Override
    public ContactWarningResponse getWarnings(final FXPatient patient, final ContactType contactType) {
        // Always reports no GP and no specialist warning, whatever patient or contact type is
        // given.
        return ImmutableContactWarningResponse.builder()
                .gpWarningPresent(false)
                .specialistWarningPresent(false)
                .build();
    }

    /**
     * Uses an anonymous class because a lambda cannot implement an interface whose method is
     * generic. This single callable then serves every typed item DAO in find.
     */
    protected List<FXSubContactItem> findRevisionsBySubContacts(final Collection<FXSubContact> subContacts) {
        return find(new DaoCallable() {

            @Override
            public <T extends FXSubContactItem> List<T> call(final SubContactItemDao<T> dao) {
                return dao.findRevisionsBySubContacts(subContacts);
            }

        });
    }

    /**
     * Collects the results of every item DAO into one list in the fixed DAO order, then detaches
     * them all in one dynamicService call. An empty subcontact collection still calls all eleven
     * DAOs.
     */
    private List<FXSubContactItem> find(final DaoCallable daoCallable) {
        final List<FXSubContactItem> subContactItems = new ArrayList<>();
        subContactItems.addAll(daoCallable.call(medicationEntryDao));
        subContactItems.addAll(daoCallable.call(letterDao));
        subContactItems.addAll(daoCallable.call(parameterGroupDao));
        subContactItems.addAll(daoCallable.call(parameterGroupEntryDao));
        subContactItems.addAll(daoCallable.call(sickLeaveDao));
        subContactItems.addAll(daoCallable.call(soepRuleDao));
        subContactItems.addAll(daoCallable.call(treatmentDao));
        subContactItems.addAll(daoCallable.call(vaccinationDao));
        subContactItems.addAll(daoCallable.call(prescriptionDao));
        subContactItems.addAll(daoCallable.call(plannedItemDao));
        subContactItems.addAll(daoCallable.call(pregnancyFollowUpEntryDao));
        return dynamicService.detachAll(subContactItems);
    }

    /**
     * The type parameter sits on the method, not the interface, so one instance can be called with
     * SubContactItemDao of any item type.
     */
    public interface DaoCallable {
        <T extends FXSubContactItem> List<T> call(SubContactItemDao<T> dao);
    }
}
