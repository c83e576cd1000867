/*
 * Builds a patient's journal from locally stored data, and supplies the choices for the journal
 * filter screen. A search first asks the contact DAO for one page of contacts. It then loads their
 * sub-contacts and the record items linked to them, taking each item kind only when the current
 * user has read access to it. Items are grouped into one container per contact and one entry per
 * sub-contact, and items on hidden sub-contacts are collected under one hidden remainder entry per
 * contact. Finally entries and containers are sorted with the shared action-date comparator.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.EpisodeDao;
import be.seldetor.emr.client.dao.HealthApproachDao;
import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.MedicationEntryDao;
import be.seldetor.emr.client.dao.NoteDao;
import be.seldetor.emr.client.dao.ParameterGroupEntryDao;
import be.seldetor.emr.client.dao.PlannedItemDao;
import be.seldetor.emr.client.dao.SOEPRuleDao;
import be.seldetor.emr.client.dao.SickLeaveDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.SubContactItemDao;
import be.seldetor.emr.client.dao.TreatmentDao;
import be.seldetor.emr.client.dao.VaccinationDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainer;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Journal service used in offline mode; every data source is a constructor-injected DAO, and the
 * access manager decides which item kinds reach the journal.
 */
@ContextScoped
public class JournalServiceOffline extends DynamicServiceBase implements JournalService {
    private static final Logger LOGGER = LogManager.getLogger(JournalServiceOffline.class);

    /**
     * Fallback page size, used when the configuration property behind pageSize is absent.
     */
    public static final int DEFAULT_PAGE_SIZE = 30;

    /**
     * Orders record items newest first: by action date descending, then by id descending, then by
     * local id descending. For example, two items on the same date with ids 5 and 7 come out as 7,
     * then 5. Because find() uses this comparator in a TreeSet, any two items it scores as 0 count
     * as one, and only the first one added is kept.
     */
    public static final Comparator<? super FXRecordItem> ACTION_DATE_ID_LOCALID_COMPARATOR = new Comparator<FXRecordItem>() {
        @Override
        public int compare(final FXRecordItem first, final FXRecordItem second) {
            // An item with no action date is placed after one that has one. Two items without an
            // action date fall through to the id tie-breaks.
            if (first.getActionDate() == null && second.getActionDate() != null) {
                return 1;
            }
            if (first.getActionDate() != null && second.getActionDate() == null) {
                return -1;
            }
            // The operands are swapped in this call, which gives the descending order; later dates
            // sort first.
            int byActionDate = first.getActionDate() == null ? 0 : second.getActionDate().compareTo(first.getActionDate());
            if (byActionDate != 0) {
                return byActionDate;
            }
            // Ids are compared only when both exist. Records that have no id yet fall through to
            // the local id tie-break.
            int byId = first.getId() != null && second.getId() != null ? second.getId().compareTo(first.getId()) : 0;
            if (byId != 0) {
                return byId;
            }
            // Last tie-break, so that unsaved records dated on the same day still get a fixed
            // order.
            return Long.compare(second.getLocalId(), first.getLocalId());
        }
    };

    /**
     * Read permissions for each module. Each one is checked against the access manager before the
     * matching DAO is queried.
     */
    private static final AccessAttributes episodeRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build();
    private static final AccessAttributes contactRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.READ).build();
    /**
     * Gates sick leaves in find() and outgoing letters in findJournalContainers. It is built with
     * the same module domain and CRUD type as contactRead.
     */
    private static final AccessAttributes communicationRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.READ).build();
    private static final AccessAttributes treatmentRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.READ).build();
    private static final AccessAttributes parameterRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER).crudTypes(CRUDType.READ).build();
    private static final AccessAttributes medicationRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.READ).build();
    private static final AccessAttributes vaccinationRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION).crudTypes(CRUDType.READ).build();
    private static final AccessAttributes planningRead = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.READ).build();

    protected final Injector injector;
    protected final SOEPRuleDao soepRuleDao;
    protected final LetterDao letterDao;
    protected final SickLeaveDao sickLeaveDao;
    protected final TreatmentDao treatmentDao;
    protected final ParameterGroupEntryDao parameterGroupEntryDao;
    protected final MedicationEntryDao medicationEntryDao;
    protected final VaccinationDao vaccinationDao;
    protected final PlannedItemDao plannedItemDao;
    protected final EpisodeDao episodeDao;
    protected final HealthApproachDao healthApproachDao;
    protected final ContactDao contactDao;
    protected final SubContactDao subContactDao;
    protected final UserService userService;
    protected final LabResultDao labResultDao;
    protected final NoteDao noteDao;
    /**
     * Read once per instance from configuration. find() passes it as the contact limit, while
     * findAll() passes no limit.
     */
    final int pageSize = Configuration.getIntegerProperty("database.maxSearchResults.journal", DEFAULT_PAGE_SIZE);

    private final AccessManager accessManager;

    @Inject
    public JournalServiceOffline(final AccessManager accessManager,
                                 final Injector injector,
                                 final RecordItemServiceVisitor recordItemServiceVisitor,
                                 final DynamicTransactionStrategy dynamicTransactionStrategy,
                                 final SOEPRuleDao soepRuleDao,
                                 final LetterDao letterDao,
                                 final SickLeaveDao sickLeaveDao,
                                 final TreatmentDao treatmentDao,
                                 final ParameterGroupEntryDao parameterGroupEntryDao,
                                 final MedicationEntryDao medicationEntryDao,
                                 final VaccinationDao vaccinationDao,
                                 final PlannedItemDao plannedItemDao,
                                 final EpisodeDao episodeDao,
                                 final HealthApproachDao healthApproachDao,
                                 final ContactDao contactDao,
                                 final SubContactDao subContactDao,
                                 final UserService userService,
                                 final NoteDao noteDao,
                                 final LabResultDao labResultDao) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.accessManager = accessManager;
        this.injector = injector;
        this.soepRuleDao = soepRuleDao;
        this.letterDao = letterDao;
        this.sickLeaveDao = sickLeaveDao;
        this.treatmentDao = treatmentDao;
        this.parameterGroupEntryDao = parameterGroupEntryDao;
        this.medicationEntryDao = medicationEntryDao;
        this.vaccinationDao = vaccinationDao;
        this.plannedItemDao = plannedItemDao;
        this.episodeDao = episodeDao;
        this.healthApproachDao = healthApproachDao;
        this.contactDao = contactDao;
        this.subContactDao = subContactDao;
        this.userService = userService;
        this.noteDao = noteDao;
        this.labResultDao = labResultDao;
    }

    @Override
    public FXJournalEntriesSearchResponse findAll(final FXPatient patient, final ContactType contactType) {
        // Unfiltered search for a single contact type: no role, speciality or user filters, no
        // limit and no paginated request.
        return findInternal(patient, Collections.singletonList(contactType), null, null, null, null, null);
    }

    @Override
    public JournalUtils.JournalFilterData getFilterData(final Language language) {
        // Both services are taken from the injector at call time, not from the injected fields.
        // The user overview uses a default PaginatedRequest, and its result feeds the role types,
        // the user list and the practice-nurse ids.
        List<FXUserOverviewResponse> userOverviewList = injector.getInstance(UserService.class)
                .findUserOverview(new PaginatedRequest());
        List<LookupSpeciality> completeSpecialityList = injector.getInstance(LookupService.class).getCompleteSpecialityList();

        List<ContactType> contactTypes = JournalUtils.getContactTypes(language);

        List<RoleType> roleTypes = JournalUtils.getRoleTypes(userOverviewList, language);

        // The external user is built once and passed along both in the user list and as its own
        // argument, so the filter data holds the same instance twice.
        FXUser externalUser = getExternalUser(language);
        List<FXUser> users = getUsers(userOverviewList, externalUser);

        List<LookupSpeciality> specialities = JournalUtils.getSpecialities(completeSpecialityList, users, language);

        return new JournalUtils.JournalFilterData(contactTypes, roleTypes, specialities, users, externalUser, JournalUtils.getPracticeNurseIds(userOverviewList));
    }

    private List<FXUser> getUsers(List<FXUserOverviewResponse> responses, FXUser externalUser) {
        // Sorts by last name, then by first name. The external user is appended after the sort, so
        // it always comes last.
        List<FXUser> users = responses.stream()
                .map(FXUserOverviewResponse::getUser)
                .sorted(FXUserUtility.USER_LASTNAME_COMPARATOR.thenComparing(FXUserUtility.USER_FIRSTNAME_COMPARATOR))
                .collect(Collectors.toList());
        users.add(externalUser);

        // The caller cannot add or remove users from the returned list.
        return Collections.unmodifiableList(users);
    }

    /**
     * Builds an in-memory placeholder user with no id, of type EXTERNAL, whose last name is a
     * localised label.
     */
    private FXUser getExternalUser(Language language) {
        FXPerson externalPerson = new FXPerson();
        FXUser externalUser = new FXUser();
        // Only French keeps its own label; every other language, including null, falls back to
        // Dutch.
        Language userLanguage = (language == Language.FR) ? Language.FR : Language.NL;
        externalPerson.setLastName(I18NUtility.getMessageForLanguage("contact.journal.externalauthor", userLanguage));
        externalUser.setPerson(externalPerson);
        externalUser.setType(UserType.EXTERNAL);
        return externalUser;
    }

    @Override
    public FXJournalEntriesSearchResponse find(final FXPatient patient, final PaginatedSearchJournalRequest request) {
        // Internal users are loaded by id only when ids were sent. Otherwise the list is empty, so
        // no user lookup is made.
        List<FXUser> internalUsers = CollectionUtils.isNotEmpty(request.getUserIds()) ? userService.findByIds(request.getUserIds()) : Collections.emptyList();
        // When external users are requested, every stored user of type EXTERNAL is added, not only
        // the placeholder from getExternalUser.
        List<FXUser> externalUsers = request.isIncludeExternalUsers() ? userService.findByType(UserType.EXTERNAL) : Collections.emptyList();
        List<FXUser> users = new ArrayList<>(internalUsers);
        users.addAll(externalUsers);
        // The merged user list is never null; with no user filter and no external users it is an
        // empty list.
        return findInternal(patient, request.getContactTypes(), request.getMedicalRoles(), request.getSpecialityIds(), users, pageSize, request);
    }

    protected Set<FXSubContactItem> findBySubContacts(final FXPatient patient, final List<FXSubContact> subContacts) {
        // Runs the shared lookup from find(DaoCallable). Each DAO is queried only if its access
        // attributes pass, so item kinds the user may not read are left out silently.
        return find(new DaoCallable() {
            @Override
            public <T extends FXSubContactItem> List<T> call(final SubContactItemDao<T> dao, final AccessAttributes accessAttributes) {
                if (accessManager.hasAccess(accessAttributes)) {
                    return dao.findBySubContacts(patient, subContacts);
                }
                // An empty immutable list is enough here, because the caller only copies these
                // results into its own set.
                return List.of();
            }
        });
    }

    /**
     * Shared by findAll and find. It loads and detaches the contacts, records which of them were
     * handled, and builds the containers. When no contacts match, it returns a response with no
     * containers set.
     */
    private FXJournalEntriesSearchResponse findInternal(final FXPatient patient, final List<ContactType> contactTypes, final List<RoleType> roleTypes,
                                                        final List<Long> specialityIds, final List<FXUser> users, final Integer limit, final PaginatedRequest paginatedRequest) {

        FXJournalEntriesSearchResponse searchResponse = new FXJournalEntriesSearchResponse();

        List<FXContact> contacts = detachAll(contactDao.findAllForJournal(patient, contactTypes, roleTypes, specialityIds, users, limit, paginatedRequest));
        if (contacts == null || contacts.isEmpty()) {
            return searchResponse;
        }
        // Contacts with a server id are recorded under processedIds. Contacts that exist only
        // locally are recorded under processedLocalIds by local id, so each contact shows up in
        // exactly one of the two lists.
        for (FXContact contact : contacts) {
            if (contact.getId() != null) {
                searchResponse.getProcessedIds().add(contact.getId());
            } else {
                searchResponse.getProcessedLocalIds().add(contact.getLocalId());
            }
        }

        // Containers are built from the same detached contacts that were listed as processed.
        searchResponse.setJournalEntriesContainers(findJournalContainers(patient, contacts));

        return searchResponse;
    }

    private List<FXJournalEntriesContainer> findJournalContainers(final FXPatient patient, final List<FXContact> contacts) {
        // Sub-contacts point to their contact by origId, or by localOrigId when they have no
        // origId, so both lookup maps are needed.
        Map<Long, FXContact> contactOrigIdMap = getOrigIdMap(contacts);
        Map<Long, FXContact> contactLocalOrigIdMap = getLocalOrigIdMap(contacts);

        // Get subcontacts
        List<FXSubContact> subcontacts = detachAll(subContactDao.findByContacts(contacts));
        // Hidden sub-contacts stay in the full list used for item lookup and episodes. Only
        // visible ones can become their own journal entry.
        List<FXSubContact> visibleSubContacts = subcontacts.stream()
                .filter(subcontact -> !subcontact.getHidden())
                .collect(Collectors.toList());

        Map<Long, FXSubContact> visibleSubcontactOrigIdMap = getOrigIdMap(visibleSubContacts);
        Map<Long, FXSubContact> visibleSubcontactLocalOrigIdMap = getLocalOrigIdMap(visibleSubContacts);

        // These full maps include hidden sub-contacts, so that an episode can still be found
        // through a hidden sub-contact's health approach.
        Map<Long, FXSubContact> subcontactOrigIdMap = getOrigIdMap(subcontacts);
        Map<Long, FXSubContact> subcontactLocalOrigIdMap = getLocalOrigIdMap(subcontacts);

        // Get all items and add outgoing letters
        Collection<FXSubContactItem> scirs = detachAll(findBySubContacts(patient, subcontacts));
        if (accessManager.hasAccess(communicationRead)) {
            scirs.addAll(detachAll(letterDao.findBySubContactsAndDirection(subcontacts, LetterDirectionType.OUT)));
        }

        // Diagnostic logging, controlled by a feature flag of the local context. For each item it
        // logs the class name, origId, and whether its free text is blank, never the text itself.
        if (injector.getInstance(LocalContext.class).isFeatureFlagEnabled("emrserver.debug.contact.overview.visibility")) {
            LOGGER.info("CONTOVW-DIAG-CLIENT JOURNAL_LIST OFFLINE subContacts={} visibleSubContacts={} items={} freeTextContentByItem={}",
                    subcontacts.size(),
                    visibleSubContacts.size(),
                    scirs.size(),
                    scirs.stream().map(item -> item.getClass().getSimpleName() + ":" + item.getOrigId()
                            + "=" + (StringUtils.isBlank(item.getFreeTextContent()) ? "BLANK" : "SET"))
                            .toList());
        }

        // The four maps make sure each contact gets one container and each sub-contact one entry,
        // however many items point at them.
        List<FXJournalEntriesContainer> containers = new ArrayList<>(); // List of containers, one per contact
        Map<FXContact, FXJournalEntriesContainer> contactEntries = new HashMap<>(); // Container per contact
        Map<FXSubContact, FXJournalEntry> subContactEntries = new HashMap<>(); // Journal entry per subcontact
        Map<FXContact, FXSubContact> remainderSubContactMap = new HashMap<>(); // Map of remainder / hidden subcontacts
        // for each FXSubContactItem, find the related contact
        for (FXSubContactItem subContactItemRecord : scirs) {
            // One item can be linked to several sub-contacts, so it can appear under several
            // entries or contacts.
            for (FXSubContact subContact : subContactItemRecord.getSubContacts()) {
                // Links to contacts outside the current page find no match and are skipped. This
                // keeps containers limited to the contacts that were searched.
                FXContact contact = subContact.getContact().getOrigId() != null ? contactOrigIdMap.get(subContact.getContact().getOrigId()) :  contactLocalOrigIdMap.get(subContact.getContact().getLocalOrigId());
                if (contact == null) {
                    continue;
                }

                // Resolved against all sub-contacts, not only visible ones, because only the
                // stored sub-contact has the health approach used for the episode lookup.
                FXSubContact subContactCurrent = subContact.getOrigId() != null ? subcontactOrigIdMap.get(subContact.getOrigId()) : subcontactLocalOrigIdMap.get(subContact.getLocalOrigId());
                FXEpisode episode = null;
                // The episode is fetched again for every item and link that passes this check; it
                // needs episode read access.
                if (subContactCurrent != null && subContactCurrent.getHealthApproach() != null && accessManager.hasAccess(episodeRead)) {
                    episode = detach(episodeDao.findByHealthApproach(subContactCurrent.getHealthApproach()));
                }

                // A hidden or unknown sub-contact has no visible match. Its items then go to the
                // contact's remainder sub-contact.
                FXSubContact subContactCorrect = subContact.getOrigId() != null ? visibleSubcontactOrigIdMap.get(subContact.getOrigId()) : visibleSubcontactLocalOrigIdMap.get(subContact.getLocalOrigId());
                if (subContactCorrect == null) {
                    // One synthetic hidden sub-contact per contact, taking author and action date
                    // from the contact, so all hidden items of a contact share a single remainder
                    // entry.
                    subContactCorrect = remainderSubContactMap.get(contact);
                    if (subContactCorrect == null) {
                        // store in map so we avoid duplicate subcontacts
                        subContactCorrect = new FXSubContact();
                        subContactCorrect.setHidden(true);
                        subContactCorrect.setAuthor(contact.getAuthor());
                        subContactCorrect.setActionDate(contact.getActionDate());
                        subContactCorrect.setContact(contact);
                        remainderSubContactMap.put(contact, subContactCorrect);
                    }
                }

                // Containers are created lazily in the order items are met. The final sort below
                // fixes their order.
                FXJournalEntriesContainer container = contactEntries.get(contact);
                if (container == null) {
                    container = new FXJournalEntriesContainer();
                    container.setContact(contact);
                    containers.add(container);
                    contactEntries.put(contact, container);
                }

                // Entries are keyed by sub-contact, so items from several links to the same
                // visible or remainder sub-contact end up in one entry.
                FXJournalEntry entry = subContactEntries.get(subContactCorrect);
                if (entry == null) {
                    entry = new FXJournalEntry();
                    entry.setSubContact(subContactCorrect);
                    container.getJournalEntries().add(entry);
                    subContactEntries.put(subContactCorrect, entry);
                }

                // Both the item and its episode are added only once per entry, even when several
                // items share the same episode.
                if (!entry.getPatientRecordItems().contains(subContactItemRecord)) {
                    entry.getPatientRecordItems().add(subContactItemRecord);
                }
                if (episode != null && !entry.getPatientRecordItems().contains(episode)) {
                    entry.getPatientRecordItems().add(episode);
                }
            }
        }
        // Adds empty containers for contacts without visible items. Only contacts with an origId
        // are looked at here. Three further DAO queries per contact leave out contacts that hold
        // lab results, letters or notes.
        contactOrigIdMap.values().stream()
                .filter(c -> contactEntries.get(c) == null)
                .filter(c -> c.getType() != ContactType.FILE_UPDATE) // Skip FILE_UPDATE contacts
                .filter(c -> c.getType() != ContactType.DOCUMENT_PROCESSING) // Skip DOCUMENT_PROCESSING contacts
                .filter(c -> labResultDao.findRevisionsBySubContacts(c.getSubContacts()).isEmpty()) // Skip contacts related to lab results
                .filter(c -> letterDao.findRevisionsBySubContacts(c.getSubContacts()).isEmpty()) // Skip contacts related to letters
                .filter(c -> noteDao.findRevisionsBySubContacts(c.getSubContacts()).isEmpty())   // Skip contacts related to notes
                .forEach(contact -> {
                    FXJournalEntriesContainer container = new FXJournalEntriesContainer();
                    container.setContact(contact);
                    containers.add(container);
                    contactEntries.put(contact, container);
                });
        // This runs after all containers exist, so it also covers the empty containers added
        // above.
        for (FXJournalEntriesContainer container : containers) {
            // remove items from the remainder entry that already appear in a visible entry
            container.getJournalEntries().stream()
                    .filter(entry -> entry.getSubContact() != null && entry.getSubContact().getHidden())
                    .findFirst()
                    .ifPresent(remainderEntry -> container.getJournalEntries().stream()
                            .filter(entry -> !entry.getSubContact().getHidden())
                            .forEach(entry -> remainderEntry.getPatientRecordItems().removeAll(entry.getPatientRecordItems()))
                    );
            // sort the journalentries of one container
            container.getJournalEntries().sort(Collections.reverseOrder((o1, o2) -> ACTION_DATE_ID_LOCALID_COMPARATOR.compare(o1.getSubContact(), o2.getSubContact())));
        }

        // sort the journal containers
        containers.sort((o1, o2) -> ACTION_DATE_ID_LOCALID_COMPARATOR.compare(o1.getContact(), o2.getContact()));

        // Holds because containers are keyed by contact, at most one each. It is checked only when
        // assertions are enabled.
        assert containers.size() <= contacts.size();
        return containers;
    }

    /**
     * Indexes by origId and skips objects that have none. When two objects share an origId, the
     * one later in the list overwrites the earlier.
     */
    private <T extends FXRevisionableEntity> Map<Long, T> getOrigIdMap(final List<T> objectList) {
        Map<Long, T> origIdMap = new HashMap<>();
        objectList.stream().filter(object -> object.getOrigId() != null)
                .forEach(object -> origIdMap.put(object.getOrigId(), object));
        return origIdMap;
    }

    /**
     * Same as getOrigIdMap but keyed by localOrigId, for records that were created offline.
     */
    private <T extends FXRevisionableEntity> Map<Long, T> getLocalOrigIdMap(final List<T> objectList) {
        Map<Long, T> localOrigIdMap = new HashMap<>();
        objectList.stream().filter(object -> object.getLocalOrigId() != null)
                .forEach(object -> localOrigIdMap.put(object.getLocalOrigId(), object));
        return localOrigIdMap;
    }

    /**
     * Queries the seven item DAOs in a fixed order, each with its own access attributes. Results
     * are merged into one set sorted newest first.
     */
    private Set<FXSubContactItem> find(final DaoCallable serviceCallable) {
        // The TreeSet both sorts and removes duplicates. Items the comparator scores equal across
        // different DAOs keep only the first one, in the DAO order below.
        SortedSet<FXSubContactItem> subContactItemRecords = new TreeSet<>(ACTION_DATE_ID_LOCALID_COMPARATOR);

        subContactItemRecords.addAll(serviceCallable.call(soepRuleDao, contactRead));
        subContactItemRecords.addAll(serviceCallable.call(sickLeaveDao, communicationRead));
        subContactItemRecords.addAll(serviceCallable.call(treatmentDao, treatmentRead));
        subContactItemRecords.addAll(serviceCallable.call(parameterGroupEntryDao, parameterRead));
        subContactItemRecords.addAll(serviceCallable.call(medicationEntryDao, medicationRead));
        subContactItemRecords.addAll(serviceCallable.call(vaccinationDao, vaccinationRead));
        subContactItemRecords.addAll(serviceCallable.call(plannedItemDao, planningRead));

        return subContactItemRecords;
    }

    /**
     * Lets one callback serve DAOs with different item types. Since its method is generic, it has
     * to be implemented by an anonymous class, not a lambda, as in findBySubContacts.
     */
    @FunctionalInterface
    public interface DaoCallable {
        <T extends FXSubContactItem> List<T> call(SubContactItemDao<T> dao, AccessAttributes accessAttributes);
    }

}
