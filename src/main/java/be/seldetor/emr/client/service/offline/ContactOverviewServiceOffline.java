/*
 * Gathers the items recorded under a patient's contacts from the local DAOs and builds the contact
 * overview views from them, filtered by patient, episode, health approach, contact or sub contact.
 * Unpaginated lookups run one DaoCallable over every item DAO and merge the results into a set
 * ordered by action date. Paginated lookups hand PaginationHelper two callbacks over the same
 * fixed DAO order: one pulls id, date and class triples, the other loads the chosen records by id.
 * Every returned entity first passes through the inherited detach or detachAll.
 * Most-recent-contact and contact-by-index lookups also link sub contacts and items to their
 * contact.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ChapterIVAskRequestDao;
import be.seldetor.emr.client.dao.ChapterIVAskResponseDao;
import be.seldetor.emr.client.dao.ChapterIVConsultResponseDao;
import be.seldetor.emr.client.dao.CoMorbidityDao;
import be.seldetor.emr.client.dao.ConsentDao;
import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.ContactPersonDao;
import be.seldetor.emr.client.dao.FamilyHistoryDao;
import be.seldetor.emr.client.dao.HealthApproachDao;
import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.MedicalIntoleranceDao;
import be.seldetor.emr.client.dao.MedicationEntryDao;
import be.seldetor.emr.client.dao.NoteDao;
import be.seldetor.emr.client.dao.OtherContraIndicationDao;
import be.seldetor.emr.client.dao.ParameterGroupDao;
import be.seldetor.emr.client.dao.PeriodDao;
import be.seldetor.emr.client.dao.PlannedItemDao;
import be.seldetor.emr.client.dao.RiskInformationDao;
import be.seldetor.emr.client.dao.SOEPRuleDao;
import be.seldetor.emr.client.dao.SickLeaveDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.SubContactItemDao;
import be.seldetor.emr.client.dao.TreatmentDao;
import be.seldetor.emr.client.dao.VaccinationDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactOverviewService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.utils.AbstractPullRecordsCallBack;
import be.seldetor.emr.client.utils.SOEPOrderVisitor;
import be.seldetor.emr.common.callbacks.PullIdsCallBack;
import be.seldetor.emr.common.callbacks.PullRecordsCallBack;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewResponse;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXIndexedContactSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ContextScoped
public class ContactOverviewServiceOffline extends DynamicServiceBase implements ContactOverviewService {

    private static final Logger LOGGER = LogManager.getLogger(ContactOverviewServiceOffline.class);

    /**
     * Fallback for the "database.maxSearchResults.contacts" setting, used when that property is
     * not configured, so by default at most 50 contacts are read in findMostRecentContacts.
     */
    public static final int DEFAULT_RESULT_SIZE = 50;

    /**
     * One DAO per item type. The find methods below query them in one fixed order, and the
     * paginated path depends on that order being the same in both of its callbacks.
     */
    protected final HealthApproachDao healthApproachDao;
    protected final SubContactDao subContactDao;
    protected final ContactDao contactDao;
    protected final SOEPRuleDao soepRuleDao;
    protected final LetterDao letterDao;
    protected final SickLeaveDao sickLeaveDao;
    protected final LabResultDao labResultDao;
    protected final TreatmentDao treatmentDao;
    protected final ParameterGroupDao parameterGroupDao;
    protected final MedicationEntryDao medicationEntryDao;
    protected final VaccinationDao vaccinationDao;
    protected final ContactPersonDao contactPersonDao;
    protected final FamilyHistoryDao familyHistoryDao;
    protected final OtherContraIndicationDao otherContraIndicationDao;
    protected final CoMorbidityDao coMorbidityDao;
    protected final MedicalIntoleranceDao medicalIntoleranceDao;
    protected final RiskInformationDao riskInformationDao;
    protected final ConsentDao consentDao;
    protected final NoteDao noteDao;
    protected final ChapterIVAskRequestDao chapterIVAskRequestDao;
    protected final ChapterIVAskResponseDao chapterIVAskResponseDao;
    protected final ChapterIVConsultResponseDao chapterIVConsultResponseDao;
    /**
     * Holds the PlannedItemDao given to the constructor as plannedItemDao. Only the field name
     * differs.
     */
    protected final PlannedItemDao planningDao;
    protected final PeriodDao periodDao;


    /**
     * Guice-injected constructor. The injector, visitor and transaction strategy go to the base
     * class; each DAO is stored in its matching field.
     */
    @Inject
    public ContactOverviewServiceOffline(final Injector injector,
                                         final RecordItemServiceVisitor recordItemServiceVisitor,
                                         final DynamicTransactionStrategy dynamicTransactionStrategy,
                                         final HealthApproachDao healthApproachDao,
                                         final SubContactDao subContactDao, final SOEPRuleDao soepRuleDao,
                                         final LetterDao letterDao,
                                         final SickLeaveDao sickLeaveDao,
                                         final LabResultDao labResultDao,
                                         final TreatmentDao treatmentDao,
                                         final ParameterGroupDao parameterGroupDao,
                                         final MedicationEntryDao medicationEntryDao,
                                         final VaccinationDao vaccinationDao,
                                         final ContactPersonDao contactPersonDao,
                                         final FamilyHistoryDao familyHistoryDao,
                                         final OtherContraIndicationDao otherContraIndicationDao,
                                         final CoMorbidityDao coMorbidityDao,
                                         final MedicalIntoleranceDao medicalIntoleranceDao,
                                         final RiskInformationDao riskInformationDao,
                                         final ConsentDao consentDao,
                                         final NoteDao noteDao,
                                         final ChapterIVAskRequestDao chapterIVAskRequestDao,
                                         final ChapterIVAskResponseDao chapterIVAskResponseDao,
                                         final ChapterIVConsultResponseDao chapterIVConsultResponseDao,
                                         final PlannedItemDao plannedItemDao,
                                         final PeriodDao periodDao,
                                         final ContactDao contactDao) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.healthApproachDao = healthApproachDao;
        this.subContactDao = subContactDao;

        this.soepRuleDao = soepRuleDao;
        this.letterDao = letterDao;
        this.sickLeaveDao = sickLeaveDao;
        this.labResultDao = labResultDao;
        this.treatmentDao = treatmentDao;
        this.parameterGroupDao = parameterGroupDao;
        this.medicationEntryDao = medicationEntryDao;
        this.vaccinationDao = vaccinationDao;
        this.contactPersonDao = contactPersonDao;
        this.familyHistoryDao = familyHistoryDao;
        this.otherContraIndicationDao = otherContraIndicationDao;
        this.coMorbidityDao = coMorbidityDao;
        this.medicalIntoleranceDao = medicalIntoleranceDao;
        this.riskInformationDao = riskInformationDao;
        this.consentDao = consentDao;
        this.noteDao = noteDao;
        this.chapterIVAskRequestDao = chapterIVAskRequestDao;
        this.chapterIVAskResponseDao = chapterIVAskResponseDao;
        this.chapterIVConsultResponseDao = chapterIVConsultResponseDao;
        // Assigned without "this." because the parameter is named plannedItemDao, so the field
        // name is not shadowed.
        planningDao = plannedItemDao;
        this.periodDao = periodDao;
        this.contactDao = contactDao;
    }

    /**
     * Returns all items of the patient across every item DAO, newest action date first, as
     * produced by find(DaoCallable).
     */
    @Override
    public List<FXSubContactItem> find(final FXPatient patient) {
        return find(new DaoCallable() {

            @SuppressWarnings("unchecked")
            @Override
            public <T extends FXSubContactItem> List<T> call(final SubContactItemDao<T> dao) {
                return dao.findByPatient(patient);
            }

        });
    }

    /**
     * The patient is read only for the assertion, which runs only when assertions are enabled. The
     * sub contacts are resolved once, before the DAO loop, so each item DAO gets the same list.
     */
    @Override
    public List<FXSubContactItem> findByHealthApproach(final FXHealthApproach healthApproach) {
        final FXPatient patient = healthApproach.getPatient();
        assert patient != null;

        final List<FXSubContact> subContacts = subContactDao.findByHealthApproach(healthApproach);
        return find(new DaoCallable() {

            @SuppressWarnings("unchecked")
            @Override
            public <T extends FXSubContactItem> List<T> call(final SubContactItemDao<T> dao) {
                return dao.findBySubContacts(subContacts);
            }

        });
    }

    /**
     * Returns the items of a single sub contact over all item DAOs. findContactByIndex calls it
     * once for each visible sub contact. The call chain getContact().getPatient() requires the sub
     * contact to have a contact.
     */
    public List<FXSubContactItem> findBySubContact(final FXSubContact subContact) {
        final FXPatient patient = subContact.getContact().getPatient();
        assert patient != null;

        return find(new DaoCallable() {

            @SuppressWarnings("unchecked")
            @Override
            public <T extends FXSubContactItem> List<T> call(final SubContactItemDao<T> dao) {
                return dao.findBySubContact(subContact);
            }

        });
    }

    /**
     * Loads the newest contacts and attaches their sub contacts to detached copies, so callers see
     * each contact with its sub contacts already linked.
     */
    @Override
    public List<FXContact> findMostRecentContacts(final FXPatient patient) {
        // Reads the configured cap, for example 50 when the property is absent, and passes it to
        // findAll with a null third argument.
        int limit = Configuration.getIntegerProperty("database.maxSearchResults.contacts", DEFAULT_RESULT_SIZE);
        List<FXContact> contacts = contactDao.findAll(patient, limit, null);
        // sub contacts are fetched separately and linked to their detached contact below
        List<FXSubContact> subContacts = subContactDao.findByContacts(contacts);

        // Contacts are indexed by origId when it is set and by localOrigId otherwise. This lets a
        // sub contact find the detached copy of its contact under the same key, since its own
        // getContact() is not that copy.
        List<FXContact> resultList = new ArrayList<>();
        Map<Long, FXContact> contactsByOrigId = new HashMap<>();
        Map<Long, FXContact> contactsByLocalOrigId = new HashMap<>();
        for (FXContact contact : contacts) {
            FXContact detachedContact = detach(contact);
            resultList.add(detachedContact);
            if (detachedContact.getOrigId() != null) {
                contactsByOrigId.put(detachedContact.getOrigId(), detachedContact);
            } else {
                contactsByLocalOrigId.put(detachedContact.getLocalOrigId(), detachedContact);
            }
        }

        // Each sub contact is detached and linked to its contact's detached copy. The key is
        // chosen the same way as above: origId if present, else localOrigId.
        for (FXSubContact subContact : subContacts) {
            FXSubContact detachedSubContact = detach(subContact);
            FXContact currentContact;
            if (detachedSubContact.getContact().getOrigId() != null) {
                currentContact = contactsByOrigId.get(detachedSubContact.getContact().getOrigId());
            } else {
                currentContact = contactsByLocalOrigId.get(detachedSubContact.getContact().getLocalOrigId());
            }
            // Checks that every sub contact returned by findByContacts belongs to one of the
            // loaded contacts. The check runs only with assertions enabled.
            assert currentContact != null : "currentContact should be found for subContact " + detachedSubContact.getId();
            detachedSubContact.setContactCurrent(currentContact);
            // The contains check stops the same sub contact from being added twice to a contact's
            // current list. It relies on the equals of FXSubContact.
            List<FXSubContact> subContactsCurrent = currentContact.getSubContactsCurrent();
            if (!subContactsCurrent.contains(detachedSubContact)) {
                subContactsCurrent.add(detachedSubContact);
            }
        }

        return resultList;
    }

    /**
     * Picks the contact at a position in the DAO's ordering and returns it with its visible sub
     * contacts and their items. The response always carries the requested index and the highest
     * valid index.
     */
    @Override
    public FXIndexedContactSearchResponse findContactByIndex(final FXPatient patient, final int index) {
        List<FXContact> contacts = contactDao.findWithVisibleSubContacts(patient, null, null);

        FXIndexedContactSearchResponse searchResponse = new FXIndexedContactSearchResponse();
        searchResponse.setRequestedIndex(index);
        // The maximum index is the list size minus one. For example, 3 contacts give a maxIndex of
        // 2, and no contacts give -1, so the range check below rejects every index.
        searchResponse.setMaxIndex(contacts.size() - 1);

        // Out-of-range indexes, including negative ones, return the response with only the two
        // indexes set and no contact or items.
        if (index >= 0 && index <= searchResponse.getMaxIndex()) {
            FXContact contact = contacts.get(index);
            if (contact != null) {
                // The items of all visible sub contacts are merged in a HashSet, so an item found
                // under more than one sub contact appears once, as decided by the items' equals
                // and hashCode.
                List<FXSubContact> visibleSubContacts = subContactDao.findVisibleByContacts(Collections.singletonList(contact));
                Set<FXSubContactItem> subContactItems = new HashSet<>();
                for (FXSubContact subContact : visibleSubContacts) {
                    subContactItems.addAll(findBySubContact(subContact));
                }
                // Diagnostic log behind a feature flag. Per item it records only the class name,
                // origId and whether the free text is blank, never the text itself.
                if (injector.getInstance(LocalContext.class).isFeatureFlagEnabled("emrserver.debug.contact.overview.visibility")) {
                    LOGGER.info("CONTOVW-DIAG-CLIENT DASHBOARD_OR_PICKER OFFLINE patientId={} index={} visibleSubContacts={} items={} freeTextContentByItem={}",
                            patient.getId(),
                            index,
                            visibleSubContacts.size(),
                            subContactItems.size(),
                            subContactItems.stream()
                                    .map(item -> item.getClass().getSimpleName() + ":" + item.getOrigId() + "=" + (StringUtils.isBlank(item.getFreeTextContent()) ? "BLANK" : "SET"))
                                    .toList());
                }

                // The contact and its sub contacts are detached before being stored. The items are
                // added as the per-sub-contact finds returned them, and those finds had already
                // detached them.
                searchResponse.setContact(detach(contact));
                searchResponse.setSubContacts(detachAll(visibleSubContacts));
                searchResponse.getSubContactItems().addAll(subContactItems);
            }

            // Orders the items by SOEP rank, then free text, id and localId, using
            // ContactOverviewComparator rather than by date.
            searchResponse.getSubContactItems().sort(new ContactOverviewComparator());
        }

        return searchResponse;
    }

    /**
     * Paginated overview of all of the patient's items. The paging parameters and the per-DAO size
     * limit are passed straight to each DAO.
     */
    @Override
    public FXContactOverviewResponse findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest) {
        return find(patient, new PaginatedDaoCallable() {

            @Override
            public <T extends FXSubContactItem> List<Object[]> call(final SubContactItemDao<T> dao, final int maxSize) {
                return dao.findByPatient(patient, paginatedRequest, maxSize);
            }

        });
    }

    /**
     * Resolves episode to health approaches to sub contacts before paging, so every DAO query
     * filters on the same sub-contact list.
     */
    @Override
    public FXContactOverviewResponse findByEpisode(final FXEpisode episode, final PaginatedRequest paginatedRequest) {
        final FXPatient patient = episode.getPatient();
        assert patient != null;

        // findByEpisodes takes a list, so the single episode is wrapped in a one-element list.
        List<FXEpisode> episodes = new ArrayList<>();
        episodes.add(episode);
        List<FXHealthApproach> healthApproaches = healthApproachDao.findByEpisodes(episodes);
        final List<FXSubContact> subContacts = subContactDao.findByHealthApproaches(healthApproaches);

        return find(patient, new PaginatedDaoCallable() {

            @Override
            public <T extends FXSubContactItem> List<Object[]> call(final SubContactItemDao<T> dao, final int maxSize) {
                return dao.findBySubContacts(subContacts, paginatedRequest, maxSize);
            }

        });
    }

    /**
     * Paginated variant of findByHealthApproach. The sub contacts are looked up once, outside the
     * callback, because the callback runs once per DAO.
     */
    @Override
    public FXContactOverviewResponse findByHealthApproach(final FXHealthApproach healthApproach, final PaginatedRequest paginatedRequest) {
        final FXPatient patient = healthApproach.getPatient();
        assert patient != null;

        final List<FXSubContact> subContacts = subContactDao.findByHealthApproach(healthApproach);
        return find(patient, new PaginatedDaoCallable() {

            @Override
            public <T extends FXSubContactItem> List<Object[]> call(final SubContactItemDao<T> dao, final int maxSize) {
                return dao.findBySubContacts(subContacts, paginatedRequest, maxSize);
            }

        });
    }

    /**
     * Restricts the overview to the sub contacts of one contact, which are resolved once before
     * paging starts.
     */
    @Override
    public FXContactOverviewResponse findByContact(final FXContact contact, final PaginatedRequest paginatedRequest) {
        final FXPatient patient = contact.getPatient();
        assert patient != null;

        final List<FXSubContact> subContacts = subContactDao.findByContact(contact);
        return find(patient, new PaginatedDaoCallable() {

            @Override
            public <T extends FXSubContactItem> List<Object[]> call(final SubContactItemDao<T> dao, final int maxSize) {
                return dao.findBySubContacts(subContacts, paginatedRequest, maxSize);
            }

        });
    }

    /**
     * The patient is passed in separately because find needs it for AbstractPullRecordsCallBack.
     * Here it is not derived from the sub contact.
     */
    @Override
    public FXContactOverviewResponse findBySubContact(final FXPatient patient, final FXSubContact subContact, final PaginatedRequest paginatedRequest) {
        assert patient != null;

        return find(patient, new PaginatedDaoCallable() {

            @Override
            public <T extends FXSubContactItem> List<Object[]> call(final SubContactItemDao<T> dao, final int maxSize) {
                return dao.findBySubContact(subContact, paginatedRequest, maxSize);
            }

        });
    }

    /**
     * Physio prescriptions have no offline lookup, so this always throws
     * UnsupportedOfflineException.
     */
    @Override
    public FXContactOverviewResponse findByPhysioPrescription(final FXPhysioPrescription physioPrescription, final PaginatedRequest searchRequest) {
        throw new UnsupportedOfflineException();
    }

    /**
     * Runs the callable on each item DAO and merges the results into one sorted set. The set's
     * comparator decides both the order of the items and which items count as duplicates.
     */
    private List<FXSubContactItem> find(final DaoCallable daoCallable) {
        // Note: the order of iteration is the same as the order in the pagination logic!!
        SortedSet<FXSubContactItem> subContactItems = new TreeSet<>(
            new Comparator<FXSubContactItem>() {

                @Override
                public int compare(final FXSubContactItem o1, final FXSubContactItem o2) {
                    // Sorts by action date, newest first, by negating compareTo. Both items need a
                    // non-null action date.
                    int dateCompare = -o1.getActionDate().compareTo(o2.getActionDate());
                    // Equal dates fall back to ascending localId. For example, two items on the
                    // same date with localIds 3 and 7 come out as 3 then 7. An item that equals an
                    // earlier one on both date and localId is not added to the TreeSet.
                    return dateCompare == 0 ? Long.compare(o1.getLocalId(), o2.getLocalId()) : dateCompare;
                }

            }
        );
        // The DAO order here must stay in step with the order used in the paginated find below.
        subContactItems.addAll(daoCallable.call(soepRuleDao));
        subContactItems.addAll(daoCallable.call(letterDao));
        subContactItems.addAll(daoCallable.call(sickLeaveDao));
        subContactItems.addAll(daoCallable.call(labResultDao));
        subContactItems.addAll(daoCallable.call(treatmentDao));
        subContactItems.addAll(daoCallable.call(parameterGroupDao));
        subContactItems.addAll(daoCallable.call(medicationEntryDao));
        subContactItems.addAll(daoCallable.call(vaccinationDao));
        subContactItems.addAll(daoCallable.call(contactPersonDao));
        subContactItems.addAll(daoCallable.call(familyHistoryDao));
        subContactItems.addAll(daoCallable.call(otherContraIndicationDao));
        subContactItems.addAll(daoCallable.call(coMorbidityDao));
        subContactItems.addAll(daoCallable.call(medicalIntoleranceDao));
        subContactItems.addAll(daoCallable.call(riskInformationDao));
        subContactItems.addAll(daoCallable.call(consentDao));
        subContactItems.addAll(daoCallable.call(noteDao));
        subContactItems.addAll(daoCallable.call(chapterIVConsultResponseDao));
        subContactItems.addAll(daoCallable.call(chapterIVAskRequestDao));
        subContactItems.addAll(daoCallable.call(chapterIVAskResponseDao));
        subContactItems.addAll(daoCallable.call(planningDao));
        subContactItems.addAll(daoCallable.call(periodDao));
        // The set is handed to detachAll, so callers get a list in the comparator's order.
        return detachAll(subContactItems);
    }

    /**
     * Builds the two callbacks that PaginationHelper drives. The first gathers candidate id and
     * date rows per DAO up to pageSize, and the second loads the records for the ids that were
     * chosen.
     */
    private FXContactOverviewResponse find(final FXPatient patient, final PaginatedDaoCallable daoCallable) {
        // Note: the order of the calls is the same as the order of iteration in the pagination logic!!
        PullIdsCallBack pullIdsCallBack = new PullIdsCallBack() {

            @Override
            public void call(final Set<Object[]> recordItemIdAndActionDates, final int pageSize) {
                // Each call queries one DAO with the page size and tags its rows with the entity
                // class. The class is what later routes each id back to the DAO that can load it.
                findAndAddEntries(pageSize, soepRuleDao, FXSOEPRule.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, letterDao, FXLetter.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, sickLeaveDao, FXSickLeave.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, labResultDao, FXLabResult.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, treatmentDao, FXTreatment.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, parameterGroupDao, FXParameterGroup.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, medicationEntryDao, FXMedicationEntry.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, vaccinationDao, FXVaccination.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, contactPersonDao, FXContactPerson.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, familyHistoryDao, FXFamilyHistory.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, otherContraIndicationDao, FXOtherContraIndication.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, coMorbidityDao, FXCoMorbidity.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, medicalIntoleranceDao, FXMedicalIntolerance.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, riskInformationDao, FXRiskInformation.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, consentDao, FXConsent.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, noteDao, FXNote.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, chapterIVConsultResponseDao, FXChapterIVConsultResponse.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, chapterIVAskRequestDao, FXChapterIVAskRequest.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, chapterIVAskResponseDao, FXChapterIVAskResponse.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, planningDao, FXPlannedItem.class, daoCallable, recordItemIdAndActionDates);
                findAndAddEntries(pageSize, periodDao, FXPeriod.class, daoCallable, recordItemIdAndActionDates);
            }

        };

        // The record-loading callback gets the ids grouped by class and calls tryFindByIds once
        // per class, with the matching DAO.
        PullRecordsCallBack<FXSubContactItem> pullRecordsCallBack = new AbstractPullRecordsCallBack<FXSubContactItem>(patient) {

            @Override
            public void call(
                final Set<FXSubContactItem> recordItems,
                final Map<Class<FXSubContactItem>, Set<Long>> idsPerEntityType
            ) {
                // Each class is paired with its own DAO, in the same order as the id-pulling
                // callback above.
                tryFindByIds(recordItems, idsPerEntityType, FXSOEPRule.class, soepRuleDao);
                tryFindByIds(recordItems, idsPerEntityType, FXLetter.class, letterDao);
                tryFindByIds(recordItems, idsPerEntityType, FXSickLeave.class, sickLeaveDao);
                tryFindByIds(recordItems, idsPerEntityType, FXLabResult.class, labResultDao);
                tryFindByIds(recordItems, idsPerEntityType, FXTreatment.class, treatmentDao);
                tryFindByIds(recordItems, idsPerEntityType, FXParameterGroup.class, parameterGroupDao);
                tryFindByIds(recordItems, idsPerEntityType, FXMedicationEntry.class, medicationEntryDao);
                tryFindByIds(recordItems, idsPerEntityType, FXVaccination.class, vaccinationDao);
                tryFindByIds(recordItems, idsPerEntityType, FXContactPerson.class, contactPersonDao);
                tryFindByIds(recordItems, idsPerEntityType, FXFamilyHistory.class, familyHistoryDao);
                tryFindByIds(recordItems, idsPerEntityType, FXOtherContraIndication.class, otherContraIndicationDao);
                tryFindByIds(recordItems, idsPerEntityType, FXCoMorbidity.class, coMorbidityDao);
                tryFindByIds(recordItems, idsPerEntityType, FXMedicalIntolerance.class, medicalIntoleranceDao);
                tryFindByIds(recordItems, idsPerEntityType, FXRiskInformation.class, riskInformationDao);
                tryFindByIds(recordItems, idsPerEntityType, FXConsent.class, consentDao);
                tryFindByIds(recordItems, idsPerEntityType, FXNote.class, noteDao);
                tryFindByIds(recordItems, idsPerEntityType, FXChapterIVConsultResponse.class, chapterIVConsultResponseDao);
                tryFindByIds(recordItems, idsPerEntityType, FXChapterIVAskRequest.class, chapterIVAskRequestDao);
                tryFindByIds(recordItems, idsPerEntityType, FXChapterIVAskResponse.class, chapterIVAskResponseDao);
                tryFindByIds(recordItems, idsPerEntityType, FXPlannedItem.class, planningDao);
                tryFindByIds(recordItems, idsPerEntityType, FXPeriod.class, periodDao);
            }

        };

        // Returns the selected records as a sorted set, or null, which the code below handles by
        // leaving the response empty.
        SortedSet<FXSubContactItem> subcontactItemRecords = PaginationHelper.executePagination(pullIdsCallBack, pullRecordsCallBack);

        FXContactOverviewResponse response = new FXContactOverviewResponse();
        // When there are no records, the response is returned with no items set and no processed
        // ids.
        if (subcontactItemRecords != null) {
            List<FXSubContactItem> subContactItems = detachAll(subcontactItemRecords);
            // Records the localId of every returned item, in the same order as the items list.
            List<Long> processedLocalIds = subContactItems.stream().map(item -> item.getLocalId()).collect(Collectors.toList());
            response.setItems(subContactItems);
            response.getProcessedLocalIds().addAll(processedLocalIds);
        }

        return response;
    }

    /**
     * Runs the paginated query on one DAO, limited to maxSize rows. It adds a new array for each
     * row with the row's first two values and the entity class.
     */
    private <T extends FXSubContactItem> void findAndAddEntries(final int maxSize, SubContactItemDao<T> dao, Class<T> clazz, PaginatedDaoCallable daoCallable,
                                                                Set<Object[]> patientRecordItemIdAndActionDates) {
        List<Object[]> entries = daoCallable.call(dao, maxSize);
        int oldSize = patientRecordItemIdAndActionDates.size();
        for (Object[] entry : entries) {
            // Only entry[0] and entry[1] are kept. Any further values in the row are dropped and
            // the class is stored in their place.
            patientRecordItemIdAndActionDates.add(new Object[] { entry[0], entry[1], clazz });
        }
        // Asserts the set grew by exactly one element per row, meaning no new triple was judged
        // equal to one already collected. This check runs only with assertions enabled.
        assert patientRecordItemIdAndActionDates.size() - oldSize == entries.size()
            : "some of the following entries are already contained in search result: " + Arrays.deepToString(entries.toArray());
    }

    public interface DaoCallable {

        <T extends FXSubContactItem> List<T> call(SubContactItemDao<T> dao);
    }

    /**
     * Orders items by SOEP rank, then by free text, then by id, then by localId. Nulls sort last
     * at every level where they can occur.
     */
    static class ContactOverviewComparator implements Comparator<FXSubContactItem> {

        /**
         * One visitor is shared by all comparisons. Each item's accept maps its type to a rank.
         */
        private static final SOEPOrderVisitor visitor = new SOEPOrderVisitor();

        @Override
        public int compare(final FXSubContactItem o1, final FXSubContactItem o2) {
            // A null item sorts after any non-null one. Two identical references compare as 0.
            if (o1 == o2) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            } else {
                // A lower rank comes first. For example, ranks 2 and 5 give -3, so o1 sorts before
                // o2.
                int ordering = getRank(o1) - getRank(o2);
                if (ordering == 0) {
                    // Within a rank, items with free text precede those without. Two texts are
                    // compared lexicographically, and when both texts are null the comparison goes
                    // on to the ids.
                    if (o1.getFreeTextContent() == null && o2.getFreeTextContent() != null) {
                        return 1;
                    } else if (o2.getFreeTextContent() == null && o1.getFreeTextContent() != null) {
                        return -1;
                    } else if (o1.getFreeTextContent() != null && o2.getFreeTextContent() != null) {
                        ordering = o1.getFreeTextContent().compareTo(o2.getFreeTextContent());
                    }
                }
                if (ordering == 0) {
                    // Items that have an id precede items with a null id. Two ids are compared
                    // with compareTo, and two null ids go on to localId.
                    if (o1.getId() == null && o2.getId() != null) {
                        return 1;
                    } else if (o2.getId() == null && o1.getId() != null) {
                        return -1;
                    } else if (o1.getId() != null && o2.getId() != null) {
                        ordering = o1.getId().compareTo(o2.getId());
                    }
                }
                // localId is the final tie-breaker, so two distinct items that match on every
                // other field are still ordered by it.
                return ordering != 0 ? ordering : Long.compare(o1.getLocalId(), o2.getLocalId());
            }
        }

        /**
         * Asks the item's accept for its rank. A null rank becomes Integer.MAX_VALUE, which places
         * items the visitor does not rank after every ranked item.
         */
        private int getRank(final FXSubContactItem object) {
            Integer rank = object.accept(visitor);
            return rank != null ? rank : Integer.MAX_VALUE;
        }
    }
}
