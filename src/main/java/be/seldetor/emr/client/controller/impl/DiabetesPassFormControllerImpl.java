/*
 * Drives the diabetes pass contact screen form. It loads the screen parts and patient data the
 * pass needs, keeps its own lists of contact persons, care teams, care elements, medications and
 * parameter groups, and pushes each to the view only while the controller is active. Loading runs
 * as a chain: setHealthApproach starts the planned-item check, onPlannedItemsFetched loads screen
 * parts and lookup data, and showContactScreenParts fetches every domain in one background request
 * before filling the view. Searches started from the view run through doAsync and touch the view
 * only if still active. pdfDTOFormatting turns the loaded state into a DiabetesPasData print
 * model, numbering its pages two at a time from a shared counter.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DiabetesPassFormController;
import be.seldetor.emr.client.controller.DiabetesPassFormControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.DiabetesPasDataService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasMedicationData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasMedicationPageData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasNotesPageData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasPageNoData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasParameterPageData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasParameterPartData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasParameterValueData;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.ResultEnumValueUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.DiabetesPassFormView;
import be.seldetor.emr.client.view.DiabetesPassFormViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.contactscreen.Status;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.ContactScreenPartMedical;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataRequest;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataResponse;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Serves as the form's controller and also as listener of its own view and of the library document
 * popup. Every setter stores its value first and forwards it to the view only when isActive() is
 * true, so values that arrive while inactive reach the view through activate().
 */
public class DiabetesPassFormControllerImpl extends ContactScreenFormControllerBase<DiabetesPassFormControllerListener> implements DiabetesPassFormController, DiabetesPassFormViewListener, CustomLibraryDocumentPopupControllerListener {

    protected final DiabetesPassFormView view;
    protected final AccessManager accessManager;
    /**
     * Orders merged brand and substance search results by name without regard to case. Duplicates
     * across the two searches are kept, because the lists are only concatenated.
     */
    private final Comparator<FXMedicationSearchResult> medicationResultComparator = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
    private List<FXContactPerson> contactPersons;
    private List<FXContactPerson> careTeams;
    private List<FXEpisode> careElements;
    private FXParameterGroup medicationParameterGroup;
    private List<FXMedicationEntry> medications;
    private List<FXParameterGroup> parameterGroups;
    /**
     * Set while a clinical label search is running. Later keys are then held in
     * pendingPatientQuickSearchKey instead of starting parallel searches.
     */
    private boolean quickSearchInProgress;
    /**
     * Holds only the latest key typed during a running clinical label search. Older pending keys
     * are overwritten, so at most one follow-up search runs.
     */
    private String pendingPatientQuickSearchKey;
    /**
     * Running page number for the print model. Each printed block takes two consecutive values
     * (left and right page), and pdfDTOFormatting resets it to 8 so repeated prints number the
     * same way.
     */
    private int pageNoInPDF = 8;
    /**
     * Person built by onPatientSelected with its address book entries attached, kept so activate()
     * can replay it to the view.
     */
    private FXPerson updateContactPersonView;
    /**
     * Library documents found for the last selected ICPC-2 code, replayed to the view on
     * activate().
     */
    private List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code;

    /**
     * Hands the shared services to the base class and keeps the view and access manager under
     * their concrete types for this form's own calls.
     */
    @Inject
    public DiabetesPassFormControllerImpl(
            final Injector injector, final LocalContext context, final Dialogs dialogs, final DiabetesPassFormView view,
            final LookupService lookupService,
            final ParameterCodeLookupService parameterCodeLookupService,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final AssentRefusalPopupController assentRefusalPopupController,
            final AccessManager accessManager, final HealthPagesIntegrationHelper healthPagesHelper,
            final ContactScreenUtility contactScreenUtility,
            final CustomLibraryDocumentPopupController customLibraryDocumentPopupController, final HostServicesDelegate hostServicesDelegate ) {

        super(injector, context, dialogs, view, lookupService, parameterCodeLookupService, subContactBehaviourHelper,
                assentRefusalPopupController, healthPagesHelper, contactScreenUtility, customLibraryDocumentPopupController, hostServicesDelegate);
        this.view = view;
        this.accessManager = accessManager;
    }

    @Override
    public void activate() {
        // The base activation runs first, then every stored value is replayed, because setters
        // called while inactive did not reach the view.
        super.activate();
        view.setCareElements(getCareElements());
        view.setContactPersons(getContactPersons());
        view.setMedicationParameterGroup(getMedicationParameterGroup());
        view.setMedications(getMedications());
        view.updateContactPersonView(getUpdateContactPersonView());
        view.setAssociatedLibraryDocumentsForICPC2Code(getAssociatedLibraryDocumentsForICPC2Code());
        // The controller registers as view listener only after the view holds the current state,
        // and attach() comes last.
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        // Tears down in reverse of activate(): detach, stop listening, then clear every view
        // property, including search results that activate() never replays.
        view.detach();
        view.removeListener(this);
        view.setAssociatedLibraryDocumentsForICPC2Code(null);
        view.updateContactPersonView(null);
        view.setMedications(null);
        view.setMedicationParameterGroup(null);
        view.setCareElements(null);
        view.setMedicationSearchResults(null);
        view.setClinicalLabelSearchResponse(null);
        view.loadPatients(null);
        view.setMostFrequentlyUsedSearchResponse(null);
        view.setContactPersons(null);

        // Base deactivation runs last, after the view no longer references this controller's data.
        super.deactivate();
    }

    @Override
    public void setHealthApproach(FXHealthApproach healthApproach) {
        // Call order precondition: setEnrollment must be called before setHealthApproach,
        // otherwise this throws before any loading starts.
        if (getEnrollment() == null) {
            throw new IllegalStateException("Enrollment must be set");
        }

        super.setHealthApproach(healthApproach);
        // The loading mask is shown and listeners are told before the state is cleaned and the
        // planned-item check starts the load chain that ends in showContactScreenParts.
        showLoadingMask();
        listeners.forEach(DiabetesPassFormControllerListener::onStartLoadingMask);
        clean();
        checkForPlannedItems(healthApproach);
    }

    @Override
    public void setEnrollment(FXEnrollment enrollment) {
        super.setEnrollment(enrollment);
        // The base stores the enrollment either way; the view is updated only while active, and
        // showContactScreenParts pushes it again once parts are loaded.
        if (isActive()) {
            view.setEnrollment(enrollment);
        }
    }
    
    @Override
    public void onValidationSuccess() {
        // Successful validation moves on to the base class's parameters refusal check.
        checkParametersRefusal();
    }

    @Override
    public void onMedicationQuickSearch(final String key) {
        // Both lookups run off the UI thread in one task, so the view receives a single merged,
        // sorted list. The user language decides the result language for both brand and substance
        // searches.
        doAsync(() -> {
            MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
            // search by brand
            List<FXMedicationSearchResult> mppsByBrand = medicationLookupService.searchByBrand(key, true, context.getUserLanguage());
            List<FXMedicationSearchResult> searchResults = new ArrayList(mppsByBrand);
            // search by substance
            List<FXMedicationSearchResult> substances = medicationLookupService.searchBySubstance(key, true, context.getUserLanguage());
            searchResults.addAll(substances);
            // sort alphabetically by name, ignoring case
            searchResults.sort(medicationResultComparator);
            // return
            return searchResults;
        }, response -> {
            // The form may have been deactivated while the search ran; in that case the results
            // are dropped.
            if (isActive()) {
                view.setMedicationSearchResults(response);
            }
        });
    }

    @Override
    public List<FXContactPerson> getContactPersons() {
        return contactPersons;
    }

    /**
     * Stores cloneItems' result and passes that same stored list to the view, so later changes to
     * the caller's list are not shared through this field.
     */
    public void setContactPersons(final List<FXContactPerson> contactPersons) {
        this.contactPersons = cloneItems(contactPersons);
        if (isActive()) {
            view.setContactPersons(this.contactPersons);
        }
    }

    @Override
    public List<FXContactPerson> getCareTeams() {
        return careTeams;
    }

    @Override
    public void setCareTeams(final List<FXContactPerson> careTeams) {
        // Same store-then-forward pattern as setContactPersons; activate() does not replay care
        // teams to the view.
        this.careTeams = cloneItems(careTeams);
        if (isActive()) {
            view.setCareTeams(this.careTeams);
        }
    }

    @Override
    public List<FXEpisode> getCareElements() {
        return careElements;
    }

    public void setCareElements(final List<FXEpisode> careElements) {
        // The stored list is what pdfDTOFormatting later walks for the diagnosis age and printed
        // episodes.
        this.careElements = cloneItems(careElements);
        if (isActive()) {
            view.setCareElements(this.careElements);
        }
    }

    @Override
    public FXParameterGroup getMedicationParameterGroup() {
        return medicationParameterGroup;
    }

    public void setMedicationParameterGroup(final FXParameterGroup medicationParameterGroup) {
        // Kept as given, without cloneItems. setActiveMedicationInPDF reads its entries directly,
        // so it must be set before printing.
        this.medicationParameterGroup = medicationParameterGroup;
        if (isActive()) {
            view.setMedicationParameterGroup(medicationParameterGroup);
        }
    }

    @Override
    public List<FXMedicationEntry> getMedications() {
        return medications;
    }

    public void setMedications(final List<FXMedicationEntry> medications) {
        // pdfDTOFormatting iterates this list, so it must be non-null by the time a print is
        // built.
        this.medications = cloneItems(medications);
        if (isActive()) {
            view.setMedications(this.medications);
        }
    }

    @Override
    public List<FXParameterGroup> getParameterGroups() {
        return parameterGroups;
    }
    
    /**
     * Builds the whole print model from the loaded state. Page blocks are numbered in this order:
     * medication pages, parameter pages, the Behandelingsdoelen block, note pages, three info
     * blocks and the last page. Requires a patient and non-null care teams, care elements,
     * medications and medication parameter group, because these are iterated without null checks.
     * Contact persons alone may be null.
     */
    @Override
    public DiabetesPasData pdfDTOFormatting() {
        FXPatient patient = getPatient();
        // Reset so each call numbers pages from 8 again, whatever an earlier call left in the
        // field.
        pageNoInPDF = 8;
        DiabetesPasData printData = new DiabetesPasData();
        printData.setPerson(patient.getPerson());
        printData.setAddress(FXAddressUtility.getLatestDomicileAddress(patient.getPerson().getAddresses()));

        if ((getContactPersons() != null)) {
            // The emergency contact is the first contact person with a non-empty relationship
            // value. Later matches are ignored because of the labelled break.
            outer: for (FXContactPerson contactPerson : getContactPersons()) {
                if ((contactPerson.getRelationshipValue() != null) && (!contactPerson.getRelationshipValue().isEmpty())) {
                    printData.setEmergencyContactPerson(contactPerson);
                    printData.setEmergencyContactPersonAddress(FXAddressUtility.getLatestDomicileAddress(contactPerson.getPerson().getAddresses()));
                    break outer;
                }
            }
        }

        // Each care team member fills every slot whose speciality ID it holds, so one person can
        // fill several slots. When two members share an ID, the later one in the list overwrites
        // the earlier one.
        for (FXContactPerson careTeam : getCareTeams()) {
            FXPerson person = careTeam.getPerson();
            List<Long> specialityIDs = person.getSpecialityID();
            if (specialityIDs.contains(12L)) {
                printData.setGeneralPractitioner(person);
                printData.setGeneralPractitionerAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(38L)) {
                printData.setDietitian(person);
                printData.setDietitianAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(65L)) {
                printData.setPharmacist(person);
                printData.setPharmacistAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(70L)) {
                printData.setHomeNurse(person);
                printData.setHomeNurseAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(66L)) {
                printData.setPodologist(person);
                printData.setPodologistAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(71L)) {
                printData.setPedicure(person);
                printData.setPedicureAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(50L)) {
                printData.setInternistOrDiabetologist(person);
                printData.setInternistOrDiabetologistAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
            if (specialityIDs.contains(72L)) {
                printData.setDiabetesNurse(person);
                printData.setDiabetesNurseAddress(FXAddressUtility.getLatestDomicileAddress(person.getAddresses()));
            }
        }
        // Fills the insulin fields from the medication parameter group before the date of birth
        // and episodes are set.
        setActiveMedicationInPDF(printData);
        printData.setDateOfBirth(DateTimeUtils.formatDate(patient.getPerson().getBirthDate(), patient.getPerson().getBirthDateMask()));

        // Only the first episode coded T89 or T90 sets the age. It is the age derived from that
        // episode's action date, turned into a string by concatenation with "".
        for (FXEpisode episode : getCareElements()) {
            if (("T89".equals(episode.getIcpc2Code())) || ("T90".equals(episode.getIcpc2Code()))) {
                printData.setAgeOfDiabetesDiagnose("" + DateTimeUtils.getAge(episode.getActionDate()));
                break;
            }
        }

        printData.setEpisodes(getCareElements());

        // medication
        List<DiabetesPasMedicationData> diabetesPasMedicationData = new ArrayList<>();
        // Each medication becomes one row holding free text, start date and end date in European
        // format, each formatted with its own date mask, and an empty last field.
        for (FXMedicationEntry medicationEntry : getMedications()) {
            DiabetesPasMedicationData medicationData = new DiabetesPasMedicationData(medicationEntry.getFreeTextContent(), DateTimeUtils.toEuropeanDate(medicationEntry.getActionDate(), medicationEntry.getActionDateMask()), DateTimeUtils.toEuropeanDate(medicationEntry.getEndDate(), medicationEntry.getEndDateMask()), "");
            diabetesPasMedicationData.add(medicationData);
        }

        // Ceiling division by 13 rows per page. Example: 20 medications give 20/13 = 1 with
        // remainder 7, so 2 pages. With no medications there are 0 pages and the loop below does
        // not run.
        int totalPageCount_medications = diabetesPasMedicationData.size() / 13;
        if (diabetesPasMedicationData.size() % 13 != 0) {
            totalPageCount_medications += 1;
        }
        List<DiabetesPasMedicationPageData> medicationsIntakeData = new ArrayList<>();
        for (int i = 1; i <= totalPageCount_medications; i++) {
            DiabetesPasMedicationPageData medicationPageData = new DiabetesPasMedicationPageData();
            // Java evaluates arguments left to right, so the first page takes numbers 8 and 9 and
            // the next page 10 and 11.
            medicationPageData.setDiabetesPasPageNoData(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));
            int fromIndex = (i - 1) * 13;
            int toIndex = (i) * 13;
            // Only the last page ends at the list size. Example with 20 rows: page 1 gets indexes
            // 0 to 12 and page 2 gets 13 to 19. The sublists are views into
            // diabetesPasMedicationData.
            if (i == totalPageCount_medications) {
                toIndex = diabetesPasMedicationData.size();
            }
            medicationPageData.setMedicationsIntakeData(diabetesPasMedicationData.subList(fromIndex, toIndex));
            medicationsIntakeData.add(medicationPageData);
        }
        printData.setMedicationsIntakeData(medicationsIntakeData);

        // parameters
        printData.setParameters(formatDataForParametersInPDF());

        // The Behandelingsdoelen block always takes the next two numbers after the parameter
        // pages, even when there are no medication or parameter pages.
        printData.setBehandelingsdoelen(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));

        // notes
        if (getEnrollment() != null && getEnrollment().getFreeTextContent() != null && !getEnrollment().getFreeTextContent().isEmpty()) {
            List<String> noteColumns = new ArrayList<String>();

            String notesData = getEnrollment().getFreeTextContent();
            // Splits the text on single spaces into columns. A column is closed as soon as its
            // running count, each word plus one space, passes 1300, so a column can run past 1300
            // by up to one word.
            int charsPerColumn = 1300;
            String[] tokens = notesData.split(" ");
            int charsPerColumnCount = 0;
            StringBuilder sb = new StringBuilder();
            for(String token:tokens){
                sb.append(token).append(" ");
                charsPerColumnCount += token.length() + 1; // plus 1 for the space character
                // Example: words of 9 characters count 10 each, so the 131st word brings the count
                // to 1310, over 1300, and closes the first column with 131 words.
                if (charsPerColumnCount > charsPerColumn){
                    charsPerColumnCount=0;
                    noteColumns.add(sb.toString());
                    sb.delete(0, sb.length());
                }
            }
            // Words left after the last full column form a shorter final column.
            if (sb.length()!=0){
                noteColumns.add(sb.toString());
            }

            printData.setNotes(new ArrayList<>());
            // Two columns go on each notes page. Example: 3 columns give 2 pages; the second page
            // has only column1 and column2 stays unset.
            for(int i=0 ; i< noteColumns.size() ; i+=2){
                DiabetesPasNotesPageData pageData = new DiabetesPasNotesPageData();
                pageData.setDiabetesPasPageNoData(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));
                pageData.setColumn1(noteColumns.get(i));
                if (i+1 < noteColumns.size()){
                    pageData.setColumn2(noteColumns.get(i+1));
                }
                printData.getNotes().add(pageData);
            }
        }

        // The three info blocks and the last page always follow, each taking two more page
        // numbers.
        printData.setInfo1(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));
        printData.setInfo2(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));
        printData.setInfo3(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));
        printData.setLastPage(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));

        return printData;
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        // A search already running does not start another one; the key is parked, and
        // doClinicalLabelSearch runs it once the current search finishes.
        LOG.entering(DiabetesPassFormControllerImpl.class.getName(), "onClinicalLabelSearch");
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public void onPatientSearch(final String key) {
        // The quick search result is mapped to light FXPerson objects carrying only names, INSS
        // and the two ids, which is all the view's patient list receives.
        doAsync(() -> injector.getInstance(PatientService.class).quickSearch(key), value -> {
            FXPerson person = null;
            List<FXPerson> persons = new ArrayList<>(value.getPatients().size());
            for (FXSearchPatientResponseItem patient : value.getPatients()) {
                person = new FXPerson();
                person.setFirstName(patient.getFirstName());
                person.setLastName(patient.getLastName());
                person.setInss(patient.getInss());
                person.setId(patient.getId());
                person.setLocalId(patient.getLocalId());
                persons.add(person);

            }
            // Results arriving after deactivation are dropped.
            if (isActive()) {
                view.loadPatients(persons);
            }

        });
    }

    @Override
    public void onPatientSelected(final FXPerson person) {
        // A full patient is loaded by id first, then its address book entries in a second
        // background call. A null patient stops the chain and the view is not updated.
        doAsync(() -> injector.getInstance(PatientService.class).findById(person.getId()) , patient -> {
            if (patient != null) {
                doAsync(() -> injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient),
                        value -> {
                            // The view gets a cloned person with the patient's lookup specialities
                            // and the loaded addresses set on it.
                            FXPerson clonedPerson = patient.getPerson().clone();
                            clonedPerson.setLookupSpecialitys(patient.getPerson().getLookupSpecialitys());
                            clonedPerson.setAddresses(value);
                            // Each address is given the clone as its party, so the addresses point
                            // back to the person the view receives.
                            for (FXAddress address : value) {
                                address.setParty(clonedPerson);
                            }
                            setUpdateContactPersonView(clonedPerson);
                        });
            }
        });
    }

    @Override
    public void onShowMostFrequentlyUsed() {
        LOG.entering(DiabetesPassFormControllerImpl.class.getName(), "onShowMostFrequentlyUsed");

        // Builds the same response type as the typed clinical label search, capped by the same
        // maximum result count, so the view can show both the same way.
        doAsync(() -> {
            List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).mostFrequentlyUsed();
            ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
            searchResponse.setClinicalLabels(clinicalLabels);
            searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
            return searchResponse;
        }, value -> {
            if (isActive()) {
                view.setMostFrequentlyUsedSearchResponse(value);
            }
        });
    }

    @Override
    public void onICPC2CodeSelection(final String icpc2Code) {
        // The documents found are stored through the setter, which reaches the view only while
        // active and is replayed on activate().
        doAsync(() -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, context.getUserLanguage()),
                libraryDocuments -> setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments));
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    protected void onSubContactItemUpdated(FXSubContactItem subContactItem) {
        // Sub-contact item updates are passed straight on to every listener of this controller.
        listeners.forEach((l) -> {
            l.onSubContactItemUpdated(subContactItem);
        });
    }

    /**
     * Hook from the planned-item check. Screen parts are loaded only once; a later call reuses
     * them and goes straight to the lookup data check.
     */
    @Override
    protected synchronized void onPlannedItemsFetched() {
        // load contact screen parts
        if (getContactScreenParts() == null) {
            loadContactScreenParts();
        } else {
            // load LookUp data
            checkLookUpData();
        }
    }

    @Override
    protected void showContactScreenParts() {
        // Preconditions: patient and health approach must both be set; either missing throws
        // before the view is touched.
        FXPatient patient = getPatient();
        if (patient == null) {
            throw new IllegalStateException("Patient must be set");
        }

        FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach == null) {
            throw new IllegalStateException("HealthApproach must be set");
        }

        final List<ContactScreenPart> contactScreenParts = getContactScreenParts();
        // The enrollment type comes from the health approach title and also decides the care
        // approach planning stored for later use.
        EnrollmentType enrollmentType = lookupService.findEnrollmentType(healthApproach.getTitle());
        setEnrollmentType(enrollmentType);
        setCareApproachPlanning(lookupService.findCareApproachPlanningByCareApproach(enrollmentType));

        if (isActive()) {
            view.setEnrollment(getEnrollment());
            view.setModel(contactScreenParts);
        }

        // Runs in the background: decides from the screen parts which domains to request, makes
        // one combined service call, and hands the three lists on to the UI callback.
        doAsync(() -> {
                    List<Long> parameterSetIds = new ArrayList<>();
                    List<StatusType> episodeStatuses = new ArrayList<>();
                    boolean loadContactPersons = false;
                    boolean loadMedications = false;

                    long start = System.nanoTime();

                    for (ContactScreenPart part : contactScreenParts) {
                        ContactScreenPartMedical medicalPart = part.getContactScreenPartMedical();
                        if (medicalPart != null) {
                            // The specification value is taken in the user language: NL, FR, or EN
                            // for any other language.
                            String specificationValue = (context.getUserLanguage() == Language.NL)
                                    ? medicalPart.getSpecificationValueNL()
                                    : ((context.getUserLanguage() == Language.FR)
                                    ? medicalPart.getSpecificationValueFR() : medicalPart
                                    .getSpecificationValueEN());
                            // Each domain is requested only if its access check passes, and each
                            // check needs all of read, create and update on the module domain it
                            // names.
                            switch (medicalPart.getDomain()) {
                                case CONTACTPERSONS:
                                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                                            .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                        loadContactPersons = true;
                                    }
                                    break;
                                case CAREELEMENTS:
                                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                                            .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                        // Care elements collect episode statuses without
                                        // duplicates. A part with status ACTIVE adds ACTIVE and
                                        // any other status adds PASSIVE, so the request holds at
                                        // most two statuses.
                                        StatusType statusType = medicalPart.getStatus() == Status.ACTIVE ? StatusType.ACTIVE : StatusType.PASSIVE;
                                        if (!episodeStatuses.contains(statusType)) {
                                            episodeStatuses.add(statusType);
                                        }
                                    }
                                    break;
                                case PARAMETERS:
                                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                                            .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build()) &&
                                            accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                                    .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                        // For parameter parts the specification value is the
                                        // parameter set id. A value that is not a number makes
                                        // Long.parseLong throw, which ends this background task.
                                        final Long parameterSetId = Long.parseLong(specificationValue);
                                        parameterSetIds.add(parameterSetId);
                                    }
                                    break;
                                case MEDICATION:
                                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                                            .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                        loadMedications = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    FXDiabetesPasDataRequest request = new FXDiabetesPasDataRequest();
                    request.setNeedContactPersons(loadContactPersons);
                    request.setNeedMedications(loadMedications);
                    request.setHealthApproach(getHealthApproach());
                    request.setParameterSetIds(parameterSetIds);
                    request.setEpisodeStatuses(episodeStatuses);
                    FXDiabetesPasDataResponse response = injector.getInstance(DiabetesPasDataService.class).
                            findDiabetesPasData(patient, request, patient.getRecordLanguage());

                    // Entries are appended to the base class lists, not replacing them;
                    // setHealthApproach calls clean() before each load.
                    getParameterGroupEntries().addAll(response.getParameterGroupEntries());
                    getLabResultEntries().addAll(response.getLabResultEntries());
                    // Splits the returned groups per requested set; this also sets the medication
                    // parameter group through doSync.
                    processParameterGroups(parameterSetIds, response.getParameterGroups());

                    LOG.fine("DiabetesPas: data loaded after: " + ((System.nanoTime() - start) / 1000000000.0) + " seconds..");
                    // Elapsed time is logged in seconds: nanoseconds divided by one billion.
                    return new ContactScreenPartsResult(response.getContactPersons(), response.getEpisodes(), response.getMedicationEntries());
                },
                result -> {
                    // Runs on completion of the background task; it re-enables the view before
                    // filling it.
                    setViewDisable(false);

                    // Care teams are pushed again from the field already held, and only with this
                    // access check passing; the response does not provide them.
                    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                            .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                        setCareTeams(careTeams);
                    }
                    setContactPersons(result.getContactPersons());
                    setCareElements(result.getCareElements());
                    setMedications(result.getMedications());
                    // Listeners are told to hide the mask only after all lists are set.
                    listeners.forEach(l -> l.onStopLoadingMask());
                });
    }

    /**
     * For every requested set id, picks the groups whose title matches the set title ignoring
     * case, loads the set's code links, keeps backups and processes the groups. The list returned
     * by processParameters is not used here.
     */
    protected void processParameterGroups(List<Long> parameterSetIds, List<FXParameterGroup> parameterGroups) {

        for (Long parameterSetId : parameterSetIds) {
            List<FXParameterGroup> parameterGroupsForSet = new ArrayList<>();
            BuiltInParameterSet parameterSet = injector.getInstance(LookupService.class).findParameterSetById(parameterSetId);
            for (FXParameterGroup parameterGroup : parameterGroups) {
                if (parameterGroup.getTitle().equalsIgnoreCase(parameterSet.getTitle())) {
                    parameterGroupsForSet.add(parameterGroup);
                }
            }

            List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = injector.getInstance(LookupService.class).findByParameterSetID(parameterSetId);
            Iterator<BuiltInParameterCodeSetLink> itr = parameterCodeSetLinks.iterator();
            while (itr.hasNext()) {
                BuiltInParameterCodeSetLink codeSet = itr.next();
                // Links without a parameter code are removed in place through the iterator, so
                // later steps only see links that name a code.
                if (codeSet.getParameterCode() == null) {
                    itr.remove();
                }
            }

            // process parameters
            if (!parameterGroups.isEmpty()) {
                for (FXParameterGroup parameterGroup : parameterGroupsForSet) {
                    if (parameterGroup != null) {
                        getParameterGroupsBackup().add(parameterGroup.clone());
                    }
                }
            }
            processParameters(parameterGroupsForSet, parameterSetId, parameterCodeSetLinks);
        }
    }
    
    /**
     * Chooses how a parameter set is handled. English is treated as Dutch for the planning
     * language match. If no enrollment type is found or it has no plannings, this returns null and
     * nothing is processed.
     */
    @Override
    protected List<FXParameterGroup> processParameters(List<FXParameterGroup> parameterGroups, final long parameterSetId, List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {

        Language language = (context.getUserLanguage().equals(Language.EN) ? Language.NL : context.getUserLanguage());

        EnrollmentType enrollmentType = lookupService.findEnrollmentType(getHealthApproach().getTitle());
        if (enrollmentType != null) {
            List<CareApproachPlanning> careApproachPlanningList = lookupService.findCareApproachPlanningByCareApproach(enrollmentType);
            if (!careApproachPlanningList.isEmpty()) {
                boolean processMedicationParameter = true;
                // A set counts as ordinary parameters when any planning has the matched language
                // and a title code equal to the set id. Example: set 42 with an NL planning whose
                // title code is "42" gives processParametersPart for an NL or EN user.
                for (CareApproachPlanning careApproachPlanning : careApproachPlanningList) {
                    if (careApproachPlanning.getLanguage() != null
                            && careApproachPlanning.getLanguage().equals(language.name())
                            && Long.toString(parameterSetId).equalsIgnoreCase(careApproachPlanning.getTitleCode())) {
                        processMedicationParameter = false;
                        break;
                    }
                }
                // A set that matches no planning is treated as the medication parameter set.
                if (processMedicationParameter) {
                    return processMedicationParameterPart(parameterGroups, parameterSetId, parameterCodeSetLinks);
                } else {
                    return processParametersPart(parameterGroups, parameterSetId, parameterCodeSetLinks);
                }            
            }
        }
        return null;
    }

    @Override
    protected void onAfterParametersConsentCheck() {
        // Listener notification runs through doSync after the consent check.
        doSync(() -> {
            listeners.forEach(l -> l.onValidationSuccess());
        });
    }

    @Override
    protected void onAfterConsentPopupCancel() {
        // On cancel the mask is removed and listeners are told the form is done, without any
        // validation success.
        listeners.forEach(l -> l.onStopLoadingMask());
        listeners.forEach(l -> l.done());
    }

    private void loadContactScreenParts() {
        // Parts are loaded for the diabetes pass care approach and filtered by the patient's
        // gender, so getPatient() must already be set.
        doAsync(() -> lookupService.getContactScreenParts(CareApproachType.DIABETES_PASS.getId(), getPatient().getPerson().getGender()),
                value -> {
                    setContactScreenParts(value);
                    checkLookUpData();
                });
    }

    /**
     * Lookup data is loaded once; after that this goes straight on to showing the screen parts.
     */
    private void checkLookUpData() {
        if (!isLookUpLoaded) {
            loadLookUpData();
        } else {
            showContactScreenParts();
        }
    }

    /**
     * Fills the medication parameter group. An existing group is reused and its stored entries are
     * mapped onto a fresh entry list built from the code links; without one, a new group is built
     * from the set title. Either way the result becomes the medication parameter group.
     */
    private List<FXParameterGroup> processMedicationParameterPart(List<FXParameterGroup> parameterGroups, final long parameterSetId, List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
        FXPatient patient = getPatient();
        FXParameterGroup parameterGroup;
        if (CollectionUtils.isNotEmpty(parameterGroups)) {
            // Only the first group after sorting with ACTION_DATE_COMPARATOR is used; other groups
            // for the set are ignored. The sort changes the caller's list in place.
            parameterGroups.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
            parameterGroup = parameterGroups.get(0);
            parameterGroup.setPatient(patient);

            // A full entry list is built from the set's code links, and the stored entries are
            // then mapped into it, so every linked code has an entry even if none was saved.
            List<FXParameterGroupEntry> parameterGroupEntriesForSet = FXParametersUtility.createParameterGroupEntriesFromParameterCodeSetLink(patient, parameterCodeSetLinks, context.getUser().getConfidentiality(), getRecordLanguage());

            List<FXParameterGroupEntry> parameterGroupEntries = injector.getInstance(ParameterGroupEntryService.class).findByParameterGroup(parameterGroup);
            FXParametersUtility.mapParameterGroupEntries(patient, parameterGroupEntries, parameterGroupEntriesForSet);
            parameterGroup.setParameterGroupEntries(parameterGroupEntriesForSet);
        } else {
            BuiltInParameterSet parameterSet = injector.getInstance(LookupService.class).findParameterSetById(parameterSetId);
            parameterGroup = FXParametersUtility.createParameterGroupFromParameterCodeSetLink(patient, parameterSet.getTitle(), parameterCodeSetLinks, context.getUser().getConfidentiality(), getRecordLanguage());
            parameterGroup.setPatient(patient);
        }

        // This runs inside the background task of showContactScreenParts, so the field and view
        // update are passed through doSync.
        doSync(() -> {
            setMedicationParameterGroup(parameterGroup);
        });

        // Returns a one-item list holding the chosen or created group.
        return Collections.singletonList(parameterGroup);
    }

    /**
     * Returns a fresh row list each call, so every parameter page collects its own actual values.
     * Section 1 and 2 have fixed result codes in print order; any other section number gives an
     * empty list.
     */
    private ArrayList<DiabetesPasParameterValueData> getDiabetesPasParameterValueDataArray(int section) {
        ArrayList<DiabetesPasParameterValueData> diabetesPasParameterValueDataArray = new ArrayList<DiabetesPasParameterValueData>();
        if (section == 1) {
            // Section I
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(1, getParameterDisplayName(1), getParameterUnit(107)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7943, getParameterDisplayName(7943), ""));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7945, getParameterDisplayName(7945), ""));
            // Result code 4 is printed as one row whose label joins the display names of codes 4
            // and 5 with "/". Values are matched only against code 4.
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(4, getParameterDisplayName(4) + "/" + getParameterDisplayName(5), getParameterUnit(149)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(1051, getParameterDisplayName(1051), getParameterUnit(76)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(2884, getParameterDisplayName(2884), getParameterUnit(1)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7987, getParameterDisplayName(7987), ""));

        } else if (section == 2) {
            // Section II
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7988, getParameterDisplayName(7988), ""));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7989, getParameterDisplayName(7989), ""));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7990, getParameterDisplayName(7990), ""));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(2780, getParameterDisplayName(2780), getParameterUnit(76)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(2781, getParameterDisplayName(2781), getParameterUnit(76)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(3039, getParameterDisplayName(3039), getParameterUnit(76)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7991, getParameterDisplayName(7991), getParameterUnit(76)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(4997, getParameterDisplayName(4997), getParameterUnit(76)));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7992, getParameterDisplayName(7992), ""));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7993, getParameterDisplayName(7993), ""));
            diabetesPasParameterValueDataArray.add(new DiabetesPasParameterValueData(7994, getParameterDisplayName(7994), ""));
        }
        return diabetesPasParameterValueDataArray;
    }

    /**
     * French users get the French description; every other language, English included, gets the
     * Dutch one. An unknown id makes findResultCode's result null and this throws.
     */
    private String getParameterDisplayName(long id) {
        ResultCode resultCode = lookupService.findResultCode(id);
        if (context.getUserLanguage().equals(Language.FR)) {
            return resultCode.getDescriptionFR();
        }
        return resultCode.getDescriptionNL();
    }

    /*
    * return the description of the given result unit according to language
    */
    private String getParameterUnit(long id) {
        // The unit id is looked up separately from the result code id, as passed by the caller.
        ResultUnit resultUnit = lookupService.findResultUnit(id);
        if (context.getUserLanguage().equals(Language.FR)) {
            return resultUnit.getDescriptionFR();
        }
        return resultUnit.getDescriptionNL();
    }

    /**
     * The user language is read once, before the task starts, and the patient's gender narrows the
     * labels.
     */
    private void doClinicalLabelSearch(final String key) {
        Language userLanguage = context.getUserLanguage();
        doAsync(() -> {
            List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(userLanguage, key, getPatient().getPerson().getGender());
            ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
            searchResponse.setClinicalLabels(clinicalLabels);
            searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
            return searchResponse;
        }, value -> {
            if (isActive()) {
                view.setClinicalLabelSearchResponse(value);
            }
            // When a newer key arrived during this search, it starts straight away and
            // quickSearchInProgress stays true; the flag is cleared only when no key is pending.
            String pendingKey = pendingPatientQuickSearchKey;
            if (pendingKey != null) {
                pendingPatientQuickSearchKey = null;
                doClinicalLabelSearch(pendingKey);
            } else {
                quickSearchInProgress = false;
            }
        }, value -> {
            // On failure the pending key and flag are both cleared, so the next typed key starts a
            // new search, and the error goes to the shared failure handler.
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        });
    }
    
    /**
     * Builds one parameter page per six distinct measurement days. Each row in each section gets
     * one value per date column, or "" when no group that day holds its code.
     */
    private ArrayList<DiabetesPasParameterPageData> formatDataForParametersInPDF() {
        int paramsPerPage = 6;
        ArrayList<DiabetesPasParameterPageData> pagesData = new ArrayList<>();
        ArrayList<Date> distinctDate = getDistinctDatesForParameters();
        // Ceiling division. Example: 14 distinct dates give 14/6 = 2 with remainder 2, so 3 pages
        // holding 6, 6 and 2 date columns. With no parameter groups there are no pages.
        int totalPageCount_parameters = distinctDate.size() / paramsPerPage;
        if (distinctDate.size() % paramsPerPage != 0) {
            totalPageCount_parameters += 1;
        }

        for (int pageCount = 0; pageCount < totalPageCount_parameters; pageCount++) {
            int fromIndex = pageCount * paramsPerPage;
            int toIndex = 0;
            // The last page stops at the list size; the others take exactly six dates.
            if (distinctDate.size() < ((pageCount * paramsPerPage) + paramsPerPage)) {
                toIndex = distinctDate.size();
            } else {
                toIndex = (pageCount * paramsPerPage) + paramsPerPage;
            }
            List<Date> dateRangePerPage = distinctDate.subList(fromIndex, toIndex);
            Collections.sort(dateRangePerPage);

            DiabetesPasParameterPageData pageData = new DiabetesPasParameterPageData();
            // Each parameter page takes the next two page numbers, following the medication pages.
            pageData.setDiabetesPasPageNoData(new DiabetesPasPageNoData(pageNoInPDF++ + "", pageNoInPDF++ + ""));
            pagesData.add(pageData);
            setDateRangeAndYear(pageData, dateRangePerPage);

            // New row lists per page so the actual values added below do not carry over between
            // pages.
            ArrayList<DiabetesPasParameterValueData> section1 = getDiabetesPasParameterValueDataArray(1);
            ArrayList<DiabetesPasParameterValueData> section2 = getDiabetesPasParameterValueDataArray(2);

            DiabetesPasParameterPartData diabetesPasParameterPartData1 = new DiabetesPasParameterPartData();
            diabetesPasParameterPartData1.setSection("1");
            diabetesPasParameterPartData1.setDiabetesPasParameterValueData(section1);
            DiabetesPasParameterPartData diabetesPasParameterPartData2 = new DiabetesPasParameterPartData();
            diabetesPasParameterPartData2.setSection("2");
            diabetesPasParameterPartData2.setDiabetesPasParameterValueData(section2);
            pageData.getDiabetesPasParameterPartData().add(diabetesPasParameterPartData1);
            pageData.getDiabetesPasParameterPartData().add(diabetesPasParameterPartData2);

            ArrayList<DiabetesPasParameterPartData> diabetesPasParameterPartData = pageData.getDiabetesPasParameterPartData();
            for (DiabetesPasParameterPartData section : diabetesPasParameterPartData) {
                ArrayList<DiabetesPasParameterValueData> sectionParams = section.getDiabetesPasParameterValueData();
                for (DiabetesPasParameterValueData paramValueData : sectionParams) {
                    // Date order drives the column order, so actualValues for a row always has
                    // exactly as many items as the page has dates.
                    for (Date date : dateRangePerPage) {
                        boolean valueFound = false;
                        ArrayList<FXParameterGroup> filteredParamGroups = filterParamGroupForGivenDate(date);

                        for (FXParameterGroup fxParameterGroup : filteredParamGroups) {
                            List<FXParameterGroupEntry> parameterGroupEntries = fxParameterGroup.getParameterGroupEntries();
                            for (FXParameterGroupEntry groupEntry : parameterGroupEntries) {
                                // Only result value entries can hold a printable measurement;
                                // other entry types are skipped.
                                if (!(groupEntry.getEntry() instanceof FXResultValue)) {
                                    continue;
                                }

                                FXResultValue fxResultValue = (FXResultValue) groupEntry.getEntry();
                                if (fxResultValue.getResultCode().getId().longValue() == paramValueData.getId()) {
                                    String value = fxResultValue.getValue();
                                    value = value == null ? "" : value;
                                    // For codes 7943 and 7945 the stored value is a code number,
                                    // translated through ResultEnumValueUtils; a non-numeric value
                                    // makes Long.parseLong throw.
                                    if ((paramValueData.getId() == 7943 || paramValueData.getId() == 7945) && !value.isEmpty()) {
                                        value = ResultEnumValueUtils.translateCode(Long.parseLong(value));
                                    }
                                    paramValueData.getActualValues().add(value);
                                    valueFound = true;
                                    // The first matching entry on that day wins; the search stops
                                    // in both the entry and the group loop.
                                    break;
                                }

                            }
                            if (valueFound) {
                                break;
                            }
                        }

                        // An empty string keeps the column position when the day has no value for
                        // this row.
                        if (!valueFound) {
                            paramValueData.getActualValues().add("");
                        }
                    }
                }
            }
        }
        return pagesData;
    }
    
    /**
     * Returns clones of the groups whose action date falls on the same day as the given date,
     * compared at end of day. Each clone holds only the first entry of every code list in the map.
     */
    private ArrayList<FXParameterGroup> filterParamGroupForGivenDate(Date date) {
        ArrayList<FXParameterGroup> fxParameterGroups = new ArrayList<>();
        Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parametersMap = getParameterGroupsMap();
        for (Entry<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> mapEntry : parametersMap.entrySet()) {
            for (Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> mapEntry2 : mapEntry.getValue().entrySet()) {
                FXParameterGroup fxParameterGroup = mapEntry2.getKey().clone();
                List<FXParameterGroupEntry> entries = new ArrayList<FXParameterGroupEntry>();
                Date endOfDay = DateTimeUtils.endOfDay(mapEntry2.getKey().getActionDate());
                Date rangeDate = DateTimeUtils.endOfDay(date);

                if (endOfDay.equals(rangeDate) && (mapEntry2.getValue() != null)) {
                    for (Entry<Long, List<FXParameterGroupEntry>> fxParameterGroupEntry : mapEntry2.getValue().entrySet()) {
                        // Only the first entry in each code's list is printed; the others on that
                        // group are left out.
                        entries.add(fxParameterGroupEntry.getValue().get(0));
                    }
                    // Entries are set on the clone rather than the map key, so the groups in
                    // getParameterGroupsMap keep their own entries.
                    fxParameterGroup.setParameterGroupEntries(entries);
                    fxParameterGroups.add(fxParameterGroup);
                }
            }
        }
        return fxParameterGroups;
    }
    
    /**
     * Collects the end-of-day date of every group in the parameter map. Groups on the same day
     * collapse to one date because the Date values are equal, and the list comes back sorted
     * oldest first.
     */
    private ArrayList<Date> getDistinctDatesForParameters() {
        Set<Date> distinctDate = new LinkedHashSet<>();
        Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parametersMap = getParameterGroupsMap();
        for (Entry<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> mapEntry : parametersMap.entrySet()) {
            for (Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> mapEntry2 : mapEntry.getValue().entrySet()) {
                Date endOfDay = DateTimeUtils.endOfDay(mapEntry2.getKey().getActionDate());
                distinctDate.add(endOfDay);
            }
        }
        ArrayList<Date> arrayList = new ArrayList(distinctDate);
        Collections.sort(arrayList);
        return arrayList;
    }
    
    /**
     * Writes each date of the page in European format and takes the page year from the page's
     * first, earliest date. The page list must not be empty, which formatDataForParametersInPDF
     * ensures.
     */
    private void setDateRangeAndYear(final DiabetesPasParameterPageData pageData, List<Date> dateRangePerPage) {
        pageData.setParameterDate(new ArrayList<String>());
        for (Date date : dateRangePerPage) {
            pageData.getParameterDate().add(DateTimeUtils.toEuropeanDate(date, null));
        }
        String year = DateTimeUtils.toEuropeanDate(dateRangePerPage.get(0), null);
        // Keeps the text after the last "/", which for a dd/MM/yyyy string is the four-digit year.
        year = year.substring(year.lastIndexOf("/") + 1);
        pageData.setYear(year);

    }

    /**
     * Copies the insulin fields into the print model from the medication parameter group's result
     * values. Blank values are skipped, and the result code decides the field.
     */
    private void setActiveMedicationInPDF(final DiabetesPasData printData) {
        for (FXParameterGroupEntry groupEntry : medicationParameterGroup.getParameterGroupEntries()) {
            if (!(groupEntry.getEntry() instanceof FXResultValue)) {
                continue;
            }
            FXResultValue resultValue = (FXResultValue) groupEntry.getEntry();
            String value = resultValue.getValue();
            if (((value != null && !value.trim().isEmpty()))) {
                // This code's value is a code number that is translated before printing; a
                // non-numeric value makes Long.valueOf throw.
                if (Long.valueOf(7982L).equals(resultValue.getCode())) {
                    value = ResultEnumValueUtils.translateCode(Long.valueOf(value));
                    printData.setInsulinTherapy(value);
                } else if (Long.valueOf(7983L).equals(resultValue.getCode())) {
                    Date date = null;
                    try {
                        // The value is expected as dd/MM/yyyy. If parsing fails the exception is
                        // logged at INFO and date stays null, which is then passed to
                        // toEuropeanDate.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(value);
                    }catch (ParseException e) {
                        logException(e, Level.INFO);
                    }
                    printData.setInsulinTherapySince(DateTimeUtils.toEuropeanDate(date, null));
                } else if (Long.valueOf(7984L).equals(resultValue.getCode())) {
                    printData.setInsulinePen(value);
                } else if (Long.valueOf(7985L).equals(resultValue.getCode())) {
                    printData.setNeedleLength(value);
                } else if (Long.valueOf(7986L).equals(resultValue.getCode())) {
                    printData.setGlycemiaMeter(value);
                }

            }
        }
    }

    private FXPerson getUpdateContactPersonView() {
        return updateContactPersonView;
    }

    /**
     * The person is stored first and reaches the view only while active; otherwise activate()
     * replays it.
     */
    private void setUpdateContactPersonView(FXPerson updateContactPersonView) {
        this.updateContactPersonView = updateContactPersonView;
        if (isActive()) {
            view.updateContactPersonView(updateContactPersonView);
        }
    }

    private List<FXLibraryDocumentData> getAssociatedLibraryDocumentsForICPC2Code() {
        return associatedLibraryDocumentsForICPC2Code;
    }

    /**
     * Same store-then-forward pattern, used by onICPC2CodeSelection and replayed on activate().
     */
    private void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        this.associatedLibraryDocumentsForICPC2Code = associatedLibraryDocumentsForICPC2Code;
        if (isActive()) {
            view.setAssociatedLibraryDocumentsForICPC2Code(associatedLibraryDocumentsForICPC2Code);
        }
    }

    /**
     * Carries the three lists from the background task of showContactScreenParts to its UI
     * callback, where each goes through its setter.
     */
    private static class ContactScreenPartsResult {

        private final List<FXContactPerson> contactPersons;
        private final List<FXEpisode> careElements;
        private final List<FXMedicationEntry> medications;

        public ContactScreenPartsResult(final List<FXContactPerson> contactPersons, final List<FXEpisode> careElements, final List<FXMedicationEntry> medications) {
            this.contactPersons = contactPersons;
            this.careElements = careElements;
            this.medications = medications;
        }

        public List<FXContactPerson> getContactPersons() {
            return contactPersons;
        }

        public List<FXEpisode> getCareElements() {
            return careElements;
        }

        public List<FXMedicationEntry> getMedications() {
            return medications;
        }

    }
}
