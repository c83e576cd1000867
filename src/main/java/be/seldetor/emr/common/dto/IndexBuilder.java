/*
 * Collects index entry builders keyed by id and turns them into an Index whose entries are sorted
 * by id. The constants are index names that callers pass as the name of a builder, including the
 * nested builders created by IndexEntryBuilder.getNestedIndexBuilder. getEntry gives get-or-create
 * access, so code that meets the same id several times shares one IndexEntryBuilder, while entry
 * adds a builder and fails on a repeated id. build can be called again; each call builds fresh
 * Index and IndexEntry objects from the current builders.
 */
package be.seldetor.emr.common.dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexBuilder {
    public static final String INDEX_PATIENTS = "patients";
    public static final String INDEX_USERS = "users";
    public static final String INDEX_USER_ROLES = "userRoles";
    public static final String INDEX_PERSON = "person";
    public static final String INDEX_ADDRESSES = "addresses";
    public static final String INDEX_EPISODES = "episodes";
    public static final String INDEX_HEALTHAPPROACHES = "healthApproaches";
    public static final String INDEX_PHYSIOAPPROACHES = "physioApproaches";
    public static final String INDEX_PHYSIOPRESCRIPTIONS = "physioPrescriptions";
    public static final String INDEX_AGREEMENTS = "agreements";
    public static final String INDEX_CODERANKS = "codeRanks";
    public static final String INDEX_CUSTOMRESULTCODES = "customResultCodes";
    public static final String INDEX_CONTACTS = "contacts";
    public static final String INDEX_SUBCONTACTS = "subContacts";
    public static final String INDEX_SOEPRULES = "soepRules";
    public static final String INDEX_LABRESULTS = "labResults";
    public static final String INDEX_LABRESULT_ENTRIES = "labResultEntries";
    public static final String INDEX_RESULT_TITLE = "resultTitle";
    public static final String INDEX_RESULT_VALUE = "resultValue";
    public static final String INDEX_LETTERS = "letters";
    public static final String INDEX_FROM_LOCATION = "fromLocation";
    public static final String INDEX_LETTER_RECEIVERS = "letterReceivers";
    public static final String INDEX_LOCATION = "location";
    public static final String INDEX_MEDICATION_ENTRIES = "medicationEntries";
    public static final String INDEX_MEDICATION_STOP = "medicationStops";

    public static final String INDEX_MAGISTRAL_MED = "magistralMedicationEntries";
    public static final String INDEX_NORMAL_MED = "normalMedicationEntries";
    public static final String INDEX_FREETEXT_MED = "freeTextMedicationEntries";
    public static final String INDEX_CODEDPOSOLOGY = "codedPosologies";
    public static final String INDEX_FREETEXTPOSOLOGY = "freeTextPosologies";
    public static final String INDEX_CODED_POS_ENTR = "codedPosologyEntries";
    public static final String INDEX_MOMENTS_OF_INTAKE = "momentsOfIntake";
    public static final String INDEX_PARAMETER_GROUPS = "parameterGroups";
    public static final String INDEX_PARAMETER_GROUP_ENTRIES = "parameterGroupEntries";
    public static final String INDEX_ENTRY = "entry";
    public static final String INDEX_SICKLEAVES = "sickLeaves";
    public static final String INDEX_VACCINATIONS = "vaccinations";
    public static final String INDEX_LINK_TO_VACCINE_INDICATIONS = "linkToVaccineIndications";

    public static final String INDEX_LETTER_TEMPLATES = "letterTemplates";
    public static final String INDEX_LETTER_TEMPLATE_ACCESS_TOS = "letterTemplateAccessTos";
    public static final String INDEX_MEDICATION_TEMPLATES = "medicationTemplates";
    public static final String INDEX_MEDICATION_TEMPLATE_ACCESS_TOS = "medicationTemplateAccessTos";
    public static final String INDEX_COMORBIDITY = "comorbidities";
    public static final String INDEX_MEDICALINTOLERANCE = "medicalIntolerances";

    public static final String INDEX_NOTE = "notes";
    public static final String INDEX_OTHERCONTRAINDICATION = "otherContraIndications";
    public static final String INDEX_RISKINFORMATION = "riskInformation";
    public static final String INDEX_FAMILYHISTORY = "familyHistories";
    public static final String INDEX_CONTACTPERSON = "contactPersons";
    public static final String INDEX_TREATMENTS = "treatments";
    public static final String INDEX_PRESCRIPTIONS = "prescriptions";
    public static final String INDEX_PRESCRIPTION_ENTRIES = "prescriptionEntries";
    public static final String INDEX_MESSAGES = "messages";
    public static final String INDEX_MESSAGE_PATIENT = "patient";
    public static final String INDEX_MESSAGE_LOCATION = "messageLocation";
    public static final String INDEX_MESSAGE_RECEIVERS = "messageReceivers";
    public static final String INDEX_MESSAGE_DOCUMENTS = "messageDocuments";
    public static final String INDEX_CONSENT = "consent";
    public static final String INDEX_PERIOD = "period";
    public static final String INDEX_REMINDER_ON_PLANNED_ITEM = "reminderOnPlannedItem";
    public static final String INDEX_PLANNED_ITEM = "plannedItem";
    public static final String INDEX_CHAPTERIV_ASK_REQUESTS = "chapterIVAskRequests";
    public static final String INDEX_CHAPTERIV_ASK_RESPONSES = "chapterIVAskResponses";
    public static final String INDEX_CHAPTERIV_CONSULT_RESPONSES = "chapterIVConsultResponses";
    public static final String INDEX_ENROLLMENT = "enrollment";
    public static final String INDEX_HEALTHINSURANCE = "healthInsurances";
    public static final String INDEX_INSURANCE_CURRENT_DATA = "insuranceCurrentData";
    public static final String INDEX_INSTITUTIONS = "institutions";
    public static final String INDEX_COMPANY = "companies";
    public static final String INDEX_HOSPITALS = "hospitals";
    public static final String INDEX_COMMENT_MODULES = "commentModules";
    public static final String INDEX_DOCUMENTRANKS = "documentRanks";
    public static final String INDEX_MEDICATIONCODERANKS = "medicationCodeRanks";

    public static final String INDEX_IMPORT_EXPORT_ENTRY = "importExportEntries";
    public static final String INDEX_PREGNANCIES = "pregnancies";
    public static final String INDEX_PREGNANCY_CHILDINFOS = "pregnancyChildInfos";
    public static final String INDEX_PREGNANCY_FOLLOWUPENTRIES = "pregnancyFollowUpEntries";
    public static final String INDEX_OKIDO_RULES = "okidoRules";


    /**
     * Optional; a null name produces an Index with no name attribute.
     */
    private String name;
    /**
     * One builder per entry id; a HashMap gives no order, so build sorts the keys itself.
     */
    private final Map<Long, IndexEntryBuilder> entryMap = new HashMap<>();

    /**
     * Registers a builder under its own id and refuses a second one with the same id; the id is
     * read at this moment, so changing it later on the builder does not move the map key.
     */
    public IndexBuilder entry(
            final IndexEntryBuilder entry) {
        if (entryMap.containsKey(entry.getId())) {
            // Thrown instead of overwriting, so that entries already filled in for that id are
            // never silently lost.
            throw new IllegalStateException("IndexEntry with ID %d already exists!".formatted(entry.getId()));
        } else {
            entryMap.put(entry.getId(), entry);
            return this;
        }
    }

    public boolean containsEntry(
            final Long id) {
        return entryMap.containsKey(id);
    }

    /**
     * Returns the existing builder for the id unchanged, ignoring the date and revision arguments;
     * only when the id is new are they used to create and register a builder. Example: getEntry(5,
     * d1, 1) then getEntry(5, d2, 2) returns the same builder, which still holds d1 and revision
     * 1.
     */
    public IndexEntryBuilder getEntry(
            final Long id,
            final Date lastModificationDate,
            final Integer revision) {

        if (containsEntry(id)) {
            return entryMap.get(id);
        } else {
            IndexEntryBuilder indexEntryBuilder = new IndexEntryBuilder().id(id).lastModificationDate(lastModificationDate).revision(revision);
            // Goes through entry so that the new builder is stored under the same id key that
            // later lookups use.
            entry(indexEntryBuilder);
            return indexEntryBuilder;
        }
    }


    public IndexBuilder name(
            final String name) {
        this.name = name;
        return this;
    }

    /**
     * Produces entries in ascending id order, independent of insertion order; e.g. ids added as 7,
     * 3, 5 come out as 3, 5, 7.
     */
    public Index build() {
        Index index = new Index();
        List<IndexEntry> entries = new ArrayList<>(entryMap.size());

        // The keys are copied into an array so they can be sorted without changing the map.
        Long[] keys = new Long[entryMap.size()];
        entryMap.keySet().toArray(keys);
        Arrays.sort(keys);
        for(Long key: keys){
            // Each call builds the entry builder anew, so nested indexes and their filtering are
            // recomputed every time.
            entries.add(entryMap.get(key).build());
        }
        // Setting the entries through the setter also leaves the new Index with no cached id map.
        index.setIndexEntries(entries);
        index.setName(name);
        return index;
    }
}
