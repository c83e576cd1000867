/*
 * Reads a patient's health approaches from local DAOs and returns detached copies. It also builds
 * a complete care plan offline. The finders query HealthApproachDao (or go through enrollments or
 * subcontacts first) and pass every result through detach. createHealthApproachCarePlan runs the
 * writes in a fixed order: an unsaved episode and its default approach, the approach itself, then
 * optional planned items, consents and an enrollment. Each record is tied to the approach through
 * its own new hidden subcontact in the current contact. Every write is an attach-then-persist
 * Callable handed to createNewRecordItemWithoutDetach, together with the endpoint key and DAO of
 * that record type.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ConsentDao;
import be.seldetor.emr.client.dao.EnrollmentDao;
import be.seldetor.emr.client.dao.EpisodeDao;
import be.seldetor.emr.client.dao.HealthApproachDao;
import be.seldetor.emr.client.dao.PlannedItemDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class HealthApproachServiceOffline extends PatientRecordItemServiceOffline<FXHealthApproach> implements HealthApproachService {

    /**
     * healthApproachDao also goes to the base class as its item DAO; the remaining DAOs serve only
     * the care-plan writes and cross-record lookups below.
     */
    protected final HealthApproachDao healthApproachDao;
    protected final AccessManager accessManager;
    private final SubContactDao subContactDao;

    private final EpisodeDao episodeDao;
    private final ConsentDao consentDao;
    private final PlannedItemDao plannedItemDao;
    private final EnrollmentDao enrollmentDao;
    private final LookupService lookupService;

    @Inject
    public HealthApproachServiceOffline(final Injector injector,
                                        final SyncAndDetachStrategy<FXHealthApproach> syncAndDetachStrategy,
                                        final SynchronisationService synchronisationService,
                                        final LocalContext context,
                                        final HealthApproachDao healthApproachDao,
                                        final LookupService lookupService,
                                        final AccessManager accessManager,
                                        final SubContactDao subContactDao,
                                        final EpisodeDao episodeDao,
                                        final ConsentDao consentDao,
                                        final PlannedItemDao plannedItemDao,
                                        final EnrollmentDao enrollmentDao) {
        // The base class receives healthApproachDao as the DAO for the records this service
        // manages.
        super(injector, syncAndDetachStrategy, synchronisationService, context, healthApproachDao);

        this.healthApproachDao = healthApproachDao;
        this.accessManager = accessManager;
        this.subContactDao = subContactDao;
        this.episodeDao = episodeDao;
        this.consentDao = consentDao;
        this.plannedItemDao = plannedItemDao;
        this.enrollmentDao = enrollmentDao;
        this.lookupService = lookupService;

        // These are keys, not literal URLs; the base class combines them with the
        // "(healthApproachId)" placeholder set below.
        setIndexURI("rest.endpoint.patient.healthapproaches.index");
        setItemURI("rest.endpoint.patient.healthapproaches");
        setAllURI("rest.endpoint.patient.healthapproaches.all");
        setAllRevisionsURI("rest.endpoint.patient.healthapproaches.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.healthapproaches.findByIds");
        setItemPlaceholder("(healthApproachId)");
    }

    @Override
    public List<FXHealthApproach> findByEpisode(final FXEpisode episode) {
        // The assert only runs when assertions are enabled; a null episode fails on this line
        // anyway with a NullPointerException.
        assert episode.getPatient() != null;
        // A one-element list lets single and multi-episode lookups share the same DAO query.
        List<FXEpisode> episodes = new ArrayList<>();
        episodes.add(episode);
        return findByEpisodes(episodes);
    }

    @Override
    public List<FXHealthApproach> findByStatus(final FXPatient patient, final StatusType status) {
        List<FXHealthApproach> attachedItems = healthApproachDao.findByStatus(patient, status);
        return detach(attachedItems);
    }

    @Override
    public List<FXHealthApproach> findByCareApproachType(final FXPatient patient, final CareApproachType careApproachType) {
        // The care approach type's code is matched against the enrollment type code, so only
        // enrollments of that type contribute subcontacts.
        List<FXEnrollment> enrollments = enrollmentDao.findByEnrollmentType(patient, careApproachType.getCode());
        // A set drops a subcontact shared by two enrollments, so it is queried only once.
        Set<FXSubContact> allSubContacts = enrollments.stream()
                                                      .map(e -> e.getSubContacts())
                                                      .flatMap(subContacts -> subContacts.stream())
                                                      .collect(Collectors.toSet());

        Set<FXHealthApproach> healthApproaches = healthApproachDao.findBySubContacts(allSubContacts);
        // The DAO returns a set, so the list order is whatever that set iterates in.
        return detach(new ArrayList<>(healthApproaches));
    }

    @Override
    public List<FXHealthApproach> findByEpisodes(final List<FXEpisode> episodes) {
        List<FXHealthApproach> attachedItems = healthApproachDao.findByEpisodes(episodes);
        return detach(attachedItems);
    }

    @Override
    public FXHealthApproach findCurrent(final FXPatient patient, final FXHealthApproach healthApproach) {
        // The incoming approach is attached first because the DAO's findCurrent query takes an
        // attached instance.
        FXHealthApproach attachedHealthApproach = healthApproachDao.getAttached(healthApproach);
        FXHealthApproach mostRecentHealthApproach = healthApproachDao.findCurrent(attachedHealthApproach);

        // With no current approach the caller gets null, not an empty or detached placeholder.
        if (mostRecentHealthApproach != null) {
            return detach(mostRecentHealthApproach);
        }

        return null;
    }

    @Override
    public FXHealthApproach createHealthApproachCarePlan(final FXPatient patient, final FXContact contact, final FXHealthApproach healthApproach, final FXEnrollment enrollment) {
        FXEpisode fxEpisode = healthApproach.getEpisode();
        // A local id of 0 marks an episode not yet stored locally; only then are the episode and
        // its default approach created. An episode loaded from the store skips this block.
        if (fxEpisode.getLocalId() == 0) {
            fxEpisode.setPatient(patient);
            // The persisted episode replaces the one on the approach, so the approach created
            // below refers to the stored instance.
            FXEpisode episode = createEpisode(fxEpisode);
            healthApproach.setEpisode(episode);

            // a new episode also gets its default health approach, linked through a hidden subcontact
            FXHealthApproach defaultHealthApproachForEpisode = create(ComplexCallServiceOfflineHelper.buildDefaultHealthApproachForEpisode(episode));
            linkHealthApproachToNewHiddenSubContact(defaultHealthApproachForEpisode, contact);
        }

        // Created only after the episode step, because the approach must carry the persisted
        // episode before it is saved.
        FXHealthApproach createdHealthApproach = create(healthApproach);
        linkHealthApproachToNewHiddenSubContact(createdHealthApproach, contact);

        // With a null type code, planned items and consents are both skipped; an enrollment with a
        // holder is still saved below.
        String enrollmentType = enrollment.getTypeCode();
        if (enrollmentType != null) {
            // allCrudRequired(true) means the user needs both CREATE and UPDATE on medical
            // planning. A user with only CREATE gets no planned items, but the consents are still
            // adjusted.
            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING).crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                createPlannedItems(createdHealthApproach, patient, contact);
            }

            modifyConsentsIfNeeded(createdHealthApproach, patient, enrollmentType, contact);
        }

        // Without a holder, no enrollment record is saved and only the approach and its links
        // exist.
        if (enrollment.getHolder() != null) {
            // The link must come before createEnrollment so the new hidden subcontact is already
            // in the enrollment's subcontacts when it is persisted.
            linkSubContactItemRecordToNewHiddenSubContact(enrollment, createdHealthApproach, contact);

            enrollment.setPatient(patient);
            // The enrollment copies the created approach's action date, mask and end date, so both
            // records cover the same period.
            enrollment.setActionDate(createdHealthApproach.getActionDate());
            enrollment.setActionDateMask(createdHealthApproach.getActionDateMask());
            enrollment.setEndDate(createdHealthApproach.getEndDate());

            createEnrollment(enrollment);
        }

        return createdHealthApproach;
    }

    @Override
    public List<FXHealthApproach> findBySubContactItem(final FXSubContactItem subContactItem) {
        // The subcontacts holding the item come first; the approaches are then read from those
        // subcontacts.
        List<FXSubContact> subContacts = subContactDao.findBySubContactItem(subContactItem);
        List<FXHealthApproach> attachedItems = new ArrayList<>(healthApproachDao.findBySubContacts(subContacts));
        return detach(attachedItems);
    }

    /**
     * Builds an unsaved, non-manual ACTIVE consent with the enrollment type code as its coded
     * content. It is dated now with day precision, takes the current user's confidentiality and
     * uses the patient's record language.
     */
    protected FXConsent buildConsent(final ConsentValueType consentValueType, final String enrollmentTypeCode, final FXPatient patient) {
        FXConsent consent = new FXConsent();
        consent.setCodedContent(enrollmentTypeCode);
        consent.setValue(consentValueType);
        consent.setPatient(patient);
        consent.setManuallyEntered(false);
        consent.setActionDate(new Date());
        consent.setActionDateMask(DateMaskEnum.DDMMYYYY);
        consent.setStatus(StatusType.ACTIVE);
        consent.setConfidentiality(context.getUser().getConfidentiality());
        consent.setLanguage(context.getPatientContext(patient).getRecordLanguage());
        return consent;
    }

    private void createEnrollment(final FXEnrollment enrollment) {
        // Like the other create helpers, the work is wrapped in a Callable, so attach and persist
        // run only when the base method invokes it.
        Callable<FXEnrollment> callable = () -> enrollmentDao.persist(enrollmentDao.attach(enrollment));
        createNewRecordItemWithoutDetach(enrollment, callable, "rest.endpoint.patient.enrollment.index", enrollment.getPatient(), enrollmentDao);
    }

    private void createConsent(final FXConsent agreedConsent) {
        Callable<FXConsent> callable = () -> consentDao.persist(consentDao.attach(agreedConsent));
        createNewRecordItemWithoutDetach(agreedConsent, callable, "rest.endpoint.patient.consent.index", agreedConsent.getPatient(), consentDao);
    }

    private void removeConsent(final FXConsent deniedConsent) {
        // outdate runs immediately, outside the Callable, so it always comes before the revision
        // update and persist inside it.
        outdate(deniedConsent);

        Callable<FXConsent> callable = () -> {
            // previous revisions are updated first, then a copy with reset IDs is persisted
            consentDao.updatePreviousRevisions(deniedConsent);
            // The stored record is a clone with reset IDs, so the denied consent is saved as a new
            // record rather than overwriting the existing one.
            return consentDao.persist(consentDao.attach(resetConsentIDs(deniedConsent)));
        };

        createNewRecordItemWithoutDetach(deniedConsent, callable, "rest.endpoint.patient.consent.index", deniedConsent.getPatient(), consentDao);
    }

    private void createPlannedItem(final FXPlannedItem plannedItem) {
        Callable<FXPlannedItem> callable = () -> plannedItemDao.persist(plannedItemDao.attach(plannedItem));
        createNewRecordItemWithoutDetach(plannedItem, callable, "rest.endpoint.patient.plannedItem.index", plannedItem.getPatient(), plannedItemDao);
    }

    private FXSubContact createSubContact(final FXSubContact subContact) {
        Callable<FXSubContact> callable = () -> subContactDao.persist(subContactDao.attach(subContact));
        // The patient comes from the subcontact's contact, so a subcontact without a contact fails
        // here.
        return createNewRecordItemWithoutDetach(subContact, callable, "rest.endpoint.patient.subcontact.index", subContact.getContact().getPatient(), subContactDao);
    }

    private FXEpisode createEpisode(final FXEpisode fxEpisode) {
        Callable<FXEpisode> callable = () -> episodeDao.persist(episodeDao.attach(fxEpisode));
        return createNewRecordItemWithoutDetach(fxEpisode, callable, "rest.endpoint.patient.episode.index", fxEpisode.getPatient(), episodeDao);
    }

    private List<FXConsent> findConsent(final FXPatient patient, final ConsentValueType consentValueType, final String consentCode) {
        return consentDao.find(patient, consentCode, consentValueType, true);
    }

    private void createPlannedItems(final FXHealthApproach healthApproach, final FXPatient patient, final FXContact currentContact) {
        // Planning rows are matched in NL when the user's language is EN. For example, an EN user
        // gets the rows whose language is "NL", while an FR user keeps "FR".
        Language language = context.getUserLanguage().equals(Language.EN) ? Language.NL : context.getUserLanguage();
        // The enrollment type is found by the approach's title; if none matches, no planned items
        // are created.
        EnrollmentType enrollmentType = lookupService.findEnrollmentType(healthApproach.getTitle(), context.getUserLanguage());
        if (enrollmentType != null) {
            List<CareApproachPlanning> careApproachPlanningList = lookupService.findCareApproachPlanningByCareApproach(enrollmentType);

            if (!careApproachPlanningList.isEmpty()) {
                for (CareApproachPlanning careApproachPlanning : careApproachPlanningList) {
                    // The row's language is a string compared to the enum name, such as "NL" or
                    // "FR".
                    if (careApproachPlanning.getLanguage() != null && careApproachPlanning.getLanguage().equals(language.name())) {
                        String titleCode = careApproachPlanning.getTitleCode();
                        String title = null;

                        // A title is resolved only for a typed, non-blank code. For PARAMETERSET
                        // and SPECIALISATION the code is parsed as a long, so a non-numeric code
                        // throws NumberFormatException and stops the loop.
                        if (careApproachPlanning.getTitleCodeType() != null && titleCode != null && !titleCode.trim().isEmpty()) {
                            switch (careApproachPlanning.getTitleCodeType()) {
                                case PARAMETERSET:
                                    BuiltInParameterSet parameterSet = lookupService.findParameterSetById(Long.parseLong(titleCode));
                                    if (parameterSet != null) {
                                        title = parameterSet.getTitle();
                                    }
                                    break;
                                case SPECIALISATION:
                                    LookupSpeciality speciality = lookupService.findSpecialityById(Long.parseLong(titleCode));
                                    if (speciality != null) {
                                        // FR uses the French description; any other language,
                                        // including EN mapped to NL, uses the Dutch one.
                                        title = language == Language.FR ? speciality.getDescriptionFR() : speciality.getDescriptionNL();
                                    }
                                    break;
                                case MEDIDOC:
                                    // For MEDIDOC the code itself serves as the title, with no
                                    // lookup.
                                    title = titleCode;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // A resolved title only fills a blank row title; a title already on the
                        // row wins. The row object returned by the lookup is changed in place.
                        if (careApproachPlanning.getTitle() == null || careApproachPlanning.getTitle().isEmpty()) {
                            careApproachPlanning.setTitle(title);
                        }

                        // The planned item is executed by the user the session acts on behalf of.
                        FXPlannedItem plannedItem = mapCareApproachPlanningToPlannedItem(careApproachPlanning, patient, context.getOnBehalfof());
                        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
                        // These replace the current date and day mask set by the mapper with the
                        // approach's own action date and mask.
                        plannedItem.setActionDate(healthApproach.getActionDate());
                        plannedItem.setActionDateMask(healthApproach.getActionDateMask());

                        // Linked before persisting, so the planned item is stored with its hidden
                        // subcontact already attached.
                        linkSubContactItemRecordToNewHiddenSubContact(plannedItem, healthApproach, currentContact);
                        createPlannedItem(plannedItem);
                    }
                }
            }
        }
    }

    private void modifyConsentsIfNeeded(final FXHealthApproach createdHealthApproach,
                                        final FXPatient patient,
                                        final String enrollmentType,
                                        final FXContact currentContact) {

        // Consents change only when no AGREED consent exists for this type; an existing agreement
        // leaves everything as it is.
        List<FXConsent> agreedConsents = findConsent(patient, ConsentValueType.AGREED, enrollmentType);
        if (agreedConsents == null || agreedConsents.isEmpty()) {

            List<FXConsent> deniedConsents = findConsent(patient, ConsentValueType.DENIED, enrollmentType);
            if (CollectionUtils.isNotEmpty(deniedConsents)) {
                // Only the first denied consent is relinked and outdated; any further denied
                // consents stay as they are.
                FXConsent deniedConsent = deniedConsents.get(0);
                linkSubContactItemRecordToNewHiddenSubContact(deniedConsent, createdHealthApproach, currentContact);
                removeConsent(deniedConsent);
            }

            // Every time this branch runs, a new AGREED consent for the type is built and saved.
            FXConsent newAgreedConsent = buildConsent(ConsentValueType.AGREED, enrollmentType, patient);
            linkSubContactItemRecordToNewHiddenSubContact(newAgreedConsent, createdHealthApproach, currentContact);
            createConsent(newAgreedConsent);
        }
    }

    /*
     * Returns a clone of the passed 'entity' with all its IDs reset.
     */
    private FXConsent resetConsentIDs(final FXConsent entity) {
        FXConsent clone = entity.clone();
        // The visitor is applied with acceptNested, so nested objects of the clone have their IDs
        // reset as well, not only the top level.
        clone.acceptNested(resetIDVisitor);
        return clone;
    }

    /*
     * Creates a hidden subcontact for the health approach in the current contact.
     */
    private void linkHealthApproachToNewHiddenSubContact(final FXHealthApproach healthApproach, final FXContact currentContact) {
        // The true argument builds the subcontact as hidden, as the method name says.
        FXSubContact hiddenSubContact = ComplexCallServiceOfflineHelper.buildSubContact(currentContact, true);
        hiddenSubContact.setHealthApproach(healthApproach);
        hiddenSubContact.setConfidentiality(healthApproach.getConfidentiality());
        hiddenSubContact.setLanguage(context.getUserLanguage());
        createSubContact(hiddenSubContact);
    }

    private void linkSubContactItemRecordToNewHiddenSubContact(final FXSubContactItem item, final FXHealthApproach healthApproach, final FXContact currentContact) {
        FXSubContact hiddenSubContact = ComplexCallServiceOfflineHelper.buildSubContact(currentContact, true);
        hiddenSubContact.setHealthApproach(healthApproach);
        hiddenSubContact.setConfidentiality(healthApproach.getConfidentiality());
        hiddenSubContact.setLanguage(context.getUserLanguage());
        // Unlike the health-approach link above, this path also applies setUserData to the
        // subcontact before persisting it.
        setUserData(hiddenSubContact);
        // The persisted subcontact is added to the item's collection, so the item has to be saved
        // afterwards to keep the link.
        item.getSubContacts().add(createSubContact(hiddenSubContact));
    }

    /**
     * Maps a lookup planning row onto a new ACTIVE, PLANNED, non-manual item dated now. onBehalfOf
     * must not be null, since its confidentiality is read.
     */
    private FXPlannedItem mapCareApproachPlanningToPlannedItem(final CareApproachPlanning careApproachPlanning, final FXPatient patient, final FXUser onBehalfOf) {
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setPatient(patient);
        plannedItem.setExecutor(onBehalfOf);
        plannedItem.setActionDate(new Date());
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setConfidentiality(onBehalfOf.getConfidentiality());

        if (careApproachPlanning.getRecurrenceUnit() != null) {
            // valueOf needs the exact name of a RecurrenceUnitType constant; any other string
            // throws IllegalArgumentException.
            plannedItem.setRecurrenceUnit(RecurrenceUnitType.valueOf(careApproachPlanning.getRecurrenceUnit()));
        }

        if (careApproachPlanning.getRecurrenceValue() != null) {
            // The recurrence value is narrowed with intValue, so fractional or out-of-range values
            // are truncated.
            plannedItem.setRecurrenceValue(careApproachPlanning.getRecurrenceValue().intValue());
        }

        // The type code is dereferenced without a null check, so every planning row must have one.
        plannedItem.setTypeCode(careApproachPlanning.getTypeCode().getCode());
        plannedItem.setTypeValue(careApproachPlanning.getTypeValue());
        plannedItem.setDescription(careApproachPlanning.getDescription());
        plannedItem.setTitleCode(careApproachPlanning.getTitleCode());
        plannedItem.setTitleCodeType(careApproachPlanning.getTitleCodeType());
        // The row's title, possibly filled in by createPlannedItems, becomes the free-text
        // content.
        plannedItem.setFreeTextContent(careApproachPlanning.getTitle());
        plannedItem.setManuallyEntered(false);
        // The language follows the patient's record language, not the user's language used for
        // matching rows.
        plannedItem.setLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        return plannedItem;
    }
}
