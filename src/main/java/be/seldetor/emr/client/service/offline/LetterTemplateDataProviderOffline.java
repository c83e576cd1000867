/*
 * Collects one patient's record data from offline services and DAOs taken from the Guice injector,
 * and turns it into the template data objects that fill letter placeholders. Each public method
 * answers one kind of placeholder: it fetches records for the patient given at construction, keeps
 * only C5/C6 confidentiality items (and, through filter, only items with no revision and no
 * outdater), and converts them with the mapTo helpers, which a subclass that reads the items from
 * elsewhere uses too. Text is localized in the language
 * passed to the constructor. Allergy and intolerance data is loaded once and cached in two fields
 * that both getters share, while every other method queries again on each call. Physiotherapy
 * methods and the single-episode method throw UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.templates.TemplateResolutionDataProvider;
import be.seldetor.emr.common.templates.data.AdministrativeData;
import be.seldetor.emr.common.templates.data.ContactData;
import be.seldetor.emr.common.templates.data.ContactPersonData;
import be.seldetor.emr.common.templates.data.EpisodeData;
import be.seldetor.emr.common.templates.data.HealthApproachData;
import be.seldetor.emr.common.templates.data.HealthInsuranceData;
import be.seldetor.emr.common.templates.data.LabResultData;
import be.seldetor.emr.common.templates.data.LetterData;
import be.seldetor.emr.common.templates.data.MedicationData;
import be.seldetor.emr.common.templates.data.ParameterData;
import be.seldetor.emr.common.templates.data.PhysioApproachData;
import be.seldetor.emr.common.templates.data.PhysioPrescriptionData;
import be.seldetor.emr.common.templates.data.PhysioSubContactData;
import be.seldetor.emr.common.templates.data.PhysioTreatmentSummaryData;
import be.seldetor.emr.common.templates.data.PregnancyChildData;
import be.seldetor.emr.common.templates.data.PregnancyData;
import be.seldetor.emr.common.templates.data.PregnancyFollowUpData;
import be.seldetor.emr.common.templates.data.PregnancyMotherData;
import be.seldetor.emr.common.templates.data.RiskData;
import be.seldetor.emr.common.templates.data.SOEPRuleData;
import be.seldetor.emr.common.templates.data.SubContactData;
import be.seldetor.emr.common.templates.data.TreatmentData;
import be.seldetor.emr.common.templates.data.UserData;
import be.seldetor.emr.common.templates.data.VaccinationIndicationData;
import be.seldetor.emr.common.templates.data.VaccinationWithoutIndicationData;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultSetsCellData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Offline implementation of TemplateResolutionDataProvider. An instance is bound to one patient,
 * one author, one logged-in user and one language. The only mutable state is the lazily filled
 * allergy and intolerance cache, so a single instance reflects the data as it was at the first
 * risk lookup.
 */
public class LetterTemplateDataProviderOffline implements TemplateResolutionDataProvider {

    /**
     * Parameter set id put into the search request by getPregnancyMotherInfoEntries(int), so
     * mother data covers only entries of this set.
     */
    public static final Long PREGNANCY_PARAMETER_SET = 61L;

    /**
     * Only record items with one of these two confidentiality levels reach a letter. The array is
     * passed to the findByPatientWithConf queries and is also checked again by filter for lists
     * fetched without a confidentiality argument.
     */
    protected static final ConfidentialityType[] CONFIDENTIALITIES = new ConfidentialityType[]{
            ConfidentialityType.C5, ConfidentialityType.C6};
    /**
     * Wraps a lab value in red bold HTML in mapToLabResultData when the cell carries an aberrant
     * marker. The end tag must close exactly what the start tag opens.
     */
    private static final String RED_TEXT_START_TAG = "<span style=\"color:red\"><strong>";
    private static final String RED_TEXT_END_TAG = "</strong></span>";
    private final FXPatient patient;
    private final Language language;
    private final Injector injector;
    private final FXUser author;
    private final FXUser loggedInUser;
    /**
     * Cache filled by loadAllergensAndIntolerances. Both lists stay null until the first call to
     * getAllergyRisks or getMedicalIntolerances, and then hold the converted RiskData for the rest
     * of the instance's life.
     */
    private List<RiskData> medicalIntolerances;
    private List<RiskData> allergens;


    /**
     * Only stores its arguments. All data access happens later, through the injector, when a
     * getter is called.
     */
    public LetterTemplateDataProviderOffline(FXPatient patient, FXUser author, FXUser loggedInUser, Language language, Injector injector) {
        this.patient = patient;
        this.language = language;
        this.injector = injector;
        this.author = author;
        this.loggedInUser = loggedInUser;
    }

    /**
     * Keeps items whose confidentiality is in CONFIDENTIALITIES and that have no revision and no
     * outdater, and keeps their original order. An empty input gives an empty list. It is applied
     * to lists from service calls that take no confidentiality argument (episodes by code, contact
     * persons, sub contact items and letters).
     */
    private static <T extends FXPatientRecordItem> List<T> filter(List<T> unfilteredPatientRecordItems) {
        List<T> result = new ArrayList<>(unfilteredPatientRecordItems.size());
        for (T patientRecordItem : unfilteredPatientRecordItems) {
            // All three conditions must hold. For example, a C5 item that has an outdater is
            // dropped, as is a C6 item that points to a revision.
            if (ArrayUtils.contains(CONFIDENTIALITIES, patientRecordItem.getConfidentiality())
                    && patientRecordItem.getRevision() == null
                    && patientRecordItem.getOutdater() == null) {
                result.add(patientRecordItem);
            }
        }
        return result;
    }

    @Override
    public List<VaccinationIndicationData> getVaccinationsByIndication() {
        // Only validated vaccinations are kept, and each indication description appears once. The
        // first vaccination in service order that names an indication decides the date reported
        // for it (see mapToVaccinationIndicationData).
        List<FXVaccination> vaccinations = findByPatientWithConf(VaccinationServiceOffline.class).stream().filter(FXVaccination::getValidated).collect(Collectors.toList());
        return mapToVaccinationIndicationData(vaccinations, false);
    }

    @Override
    public List<VaccinationIndicationData> getAllVaccinationsByIndications() {
        // Same query as getVaccinationsByIndication, but it passes true so that every vaccination
        // and indication combination gives its own entry, even when an indication repeats.
        List<FXVaccination> vaccinations = findByPatientWithConf(VaccinationServiceOffline.class).stream().filter(FXVaccination::getValidated).collect(Collectors.toList());
        return mapToVaccinationIndicationData(vaccinations, true);
    }


    @Override
    public List<VaccinationWithoutIndicationData> getVaccinationsWithNoIndications() {
        // Validated vaccinations whose indications list is empty, each reduced to its name and
        // action date, in service order.
        return findByPatientWithConf(VaccinationServiceOffline.class).stream()
                .filter(FXVaccination::getValidated)
                .filter(vaccination -> vaccination.getIndications().isEmpty())
                .map(vaccination -> new VaccinationWithoutIndicationData(vaccination.getName(), vaccination.getActionDate()))
                .collect(Collectors.toList());
    }

    @Override
    public VaccinationIndicationData getVaccinationsByIndicationType(LetterTemplateChapterElementType placeholder) {
        // The '.' characters in the pattern are regex wildcards, so any single character may stand
        // around the captured part. Group 1 is the run of non-whitespace between them. For the
        // display code "indication.abc.title" the captured code is "abc". That code is used both
        // to look up the indication's description in the current language and to match the
        // vaccinations' indication codes.
        Pattern pattern = Pattern.compile("indication.([\\S]*).title");
        final Matcher matcher = pattern.matcher(placeholder.getDisplayCode());
        if (matcher.find()) {
            String code = matcher.group(1);
            VaccinationIndicationData data = new VaccinationIndicationData();
            data.setIndication(getVaccinIndicationDescription(code));
            // The data object collects the action date of every validated vaccination whose
            // indications contain the captured code. With no such vaccination it still returns,
            // with the description set and no dates.
            List<FXVaccination> vaccinationList = findByPatientWithConf(VaccinationServiceOffline.class);
            vaccinationList.stream()
                    .filter(FXVaccination::getValidated)
                    .filter(vaccination -> vaccination.getIndications().contains(code))
                    .forEach(vaccination -> data.addDate(vaccination.getActionDate()));
            return data;
        }
        // Reached only when the placeholder's display code does not match the pattern. Callers get
        // an exception, not an empty result.
        throw new IllegalStateException("No match found for vaccinationsByIndicationType");
    }

    @Override
    public List<EpisodeData> getEpisodesByStatus(StatusType statusType) {
        // The service already limits by status and confidentiality, so the result goes straight to
        // mapToEpisodeData without another filter pass.
        return mapToEpisodeData(findByPatientWithConf(EpisodeServiceOffline.class, statusType));
    }

    @Override
    public List<RiskData> getAllergyRisks() {
        // Triggers the shared lazy load. The list returned is the cached field itself, so changes
        // a caller makes to it show in later calls on this instance.
        loadAllergensAndIntolerances();
        return allergens;
    }

    @Override
    public List<RiskData> getMedicalIntolerances() {
        // Shares the load with getAllergyRisks. It returns the intolerances left after the PROVEN
        // ones were moved into the allergen list.
        loadAllergensAndIntolerances();
        return medicalIntolerances;
    }

    @Override
    public List<RiskData> getSocialProfessionalRisks() {
        List<RiskData> resultList = new ArrayList<>();
        // Takes both ACTIVE and PASSIVE risk records within CONFIDENTIALITIES. The free text
        // becomes the title and no reaction is set, unlike the allergy data.
        for (FXRiskInformation riskInformation : findByPatientWithConf(RiskInformationServiceOffline.class, StatusType.ACTIVE, StatusType.PASSIVE)) {
            RiskData socialRiskData = new RiskData();
            socialRiskData.setActionDate(riskInformation.getActionDate());
            socialRiskData.setAdditionalInformation(riskInformation.getAdditionalInformation());
            socialRiskData.setTitle(riskInformation.getFreeTextContent());
            resultList.add(socialRiskData);
        }
        return resultList;
    }

    @Override
    public List<RiskData> getFamilyHistoryRisks() {
        List<RiskData> resultList = new ArrayList<>();
        // The title is the relationship description followed by " - " and the free text when a
        // relationship is present. For example relationship "R" and text "T" give "R - T", and a
        // blank relationship gives just "T". The remark is used as the additional information.
        for (FXFamilyHistory familyHistory : findByPatientWithConf(FamilyHistoryServiceOffline.class)) {
            RiskData familyHistoryData = new RiskData();
            familyHistoryData.setActionDate(familyHistory.getActionDate());
            familyHistoryData.setAdditionalInformation(familyHistory.getRemark());
            StringBuilder title = new StringBuilder();
            if (StringUtils.isNotBlank(familyHistory.getRelationshipDescription())) {
                title.append(familyHistory.getRelationshipDescription()).append(" - ");
            }
            title.append(familyHistory.getFreeTextContent());
            familyHistoryData.setTitle(title.toString());
            resultList.add(familyHistoryData);
        }
        return resultList;
    }

    @Override
    public List<UserData> getUserData() {
        List<UserData> resultList = new ArrayList<>();
        // The author always comes first. The logged-in user is added as a second entry only when
        // equals says the two differ, so a letter written by the current user lists that user
        // once.
        resultList.add(getUserDataForFXUser(author));
        if (!author.equals(loggedInUser)) {
            resultList.add(getUserDataForFXUser(loggedInUser));
        }
        return resultList;
    }

    @Override
    public AdministrativeData getAdministrativeData() {
        // Among the patient's address book entries, only the latest DOMICILE address is used. When
        // there is none, every address and contact field of the result stays unset.
        Set<FXAddress> patientAddressBookEntries = getPatientAddressBookEntries();
        FXAddress patientAddress = FXAddressUtility.getLatestAddressOfType(patientAddressBookEntries, AddressType.DOMICILE);
        AdministrativeData administrativeData = new AdministrativeData();
        administrativeData.setLastName(patient.getPerson().getLastName());
        administrativeData.setFirstName(patient.getPerson().getFirstName());
        administrativeData.setGender(translate(patient.getPerson().getGender()));
        String titleValue = patient.getPerson().getTitleValue();
        Title lookupTitle = patient.getPerson().getLookupTitleValue();
        // The title comes from the looked-up Title description in the letter language first, then
        // from the free-text title, and otherwise is an empty string, never null.
        String lookupTitleValue = lookupTitle != null ? lookupTitle.getDescription(getLanguage()) : null;
        administrativeData.setTitle(
                StringUtils.isNotBlank(lookupTitleValue) ? lookupTitleValue : (StringUtils.isNotBlank(titleValue) ? titleValue : ""));
        // The birth date is formatted with the person's own birth date mask, so a partly known
        // date is printed only to the precision the mask allows.
        administrativeData.setBirthDate(
                DateTimeUtils.formatDate(patient.getPerson().getBirthDate(), patient.getPerson().getBirthDateMask()));
        administrativeData.setInss(patient.getPerson().getInss());
        if (patientAddress != null) {
            administrativeData.setZipCode(patientAddress.getZip());
            administrativeData.setMunicipality(patientAddress.getMunicipality());
            StringBuilder fullStreetBuilder = new StringBuilder();
            // Street, number and box are joined as "street number/box", skipping empty parts. For
            // example "Street", "12" and "3" give "Street 12/3", and an empty street with number
            // "12" gives " 12" with a leading space.
            if (!StringUtils.isEmpty(patientAddress.getStreet())) {
                fullStreetBuilder.append(patientAddress.getStreet());
            }
            if (!StringUtils.isEmpty(patientAddress.getNumber())) {
                fullStreetBuilder.append(" ").append(patientAddress.getNumber());
            }
            if (!StringUtils.isEmpty(patientAddress.getBox())) {
                fullStreetBuilder.append("/").append(patientAddress.getBox());
            }
            administrativeData.setStreetAndNumber(fullStreetBuilder.toString());
            administrativeData.setFixedNumber(patientAddress.getFixedNumber());
            administrativeData.setCellNumber(patientAddress.getCellPhoneNumber());
            administrativeData.setEmail(patientAddress.getEmail());
        }
        return administrativeData;
    }

    @Override
    public List<ContactPersonData> getCNICareTeam() {
        // A single ICD-10 code is used to find the episodes. ACTIVE, PASSIVE and NOT_RELEVANT
        // episodes all count, and the result passes through filter before the care team is
        // resolved from them.
        List<String> icd10Codes = new ArrayList<>();
        icd10Codes.add("N18");
        return getContactPersons(filter(injector.getInstance(EpisodeServiceOffline.class).findByICD10Codes(
                patient,
                icd10Codes,
                Arrays.asList(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT))));
    }

    @Override
    public List<ContactPersonData> getDiabetesCareTeam() {
        // Same chain as getCNICareTeam, but the episodes are matched on these two ICPC-2 codes
        // instead of ICD-10.
        List<String> icpc2Codes = new ArrayList<>();
        icpc2Codes.add("T89");
        icpc2Codes.add("T90");
        return getContactPersons(filter(injector.getInstance(EpisodeServiceOffline.class).findByICPC2Codes(
                patient,
                icpc2Codes,
                Arrays.asList(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT))));
    }

    @Override
    public List<ContactPersonData> getFullCareTeam() {
        ContactPersonServiceOffline contactPersonService = injector.getInstance(ContactPersonServiceOffline.class);
        // Takes the non-GMR contact persons of the patient, applies the confidentiality and
        // revision filter, and then keeps only those of type CARETEAM. Unlike the episode-based
        // care teams, no episode or sub contact is involved.
        List<FXContactPerson> contactPeople = filter(contactPersonService.findNonGMRContactPersons(patient)).stream().filter(it -> it.getContactPersonType() == ContactPersonType.CARETEAM).collect(Collectors.toList());
        return mapToContactPersonData(contactPeople);
    }

    @Override
    public List<TreatmentData> getTreatmentByStatus(StatusType statusType) {
        // Treatments with the given status within CONFIDENTIALITIES, mapped with
        // European-formatted dates and no mask.
        return mapToTreatmentData(findByPatientWithConf(TreatmentServiceOffline.class, statusType));
    }

    @Override
    public HealthInsuranceData getInsuranceData() {

        HealthInsuranceData healthInsuranceData = new HealthInsuranceData();
        // When the patient has no latest insurance, the result is an empty HealthInsuranceData
        // rather than null.
        FXHealthInsurance latest = injector.getInstance(HealthInsuranceServiceOffline.class).findLatest(patient);

        if (latest != null) {
            String companyId = latest.getCompanyId();
            String ct1 = latest.getCt1();
            String ct2 = latest.getCt2();
            String registrationId = latest.getRegistrationId();
            healthInsuranceData.setCompanyId(companyId);

            // A company name is looked up only for a purely numeric company id, by converting it
            // to a CompanyCode and translating it. A non-numeric or empty id leaves the name
            // unset, while the raw id is still copied.
            if (StringUtils.isNumeric(latest.getCompanyId())) {
                healthInsuranceData.setCompanyName(translate(CompanyCode.get(Integer.parseInt(companyId))));
            }
            healthInsuranceData.setCt1(ct1);
            healthInsuranceData.setCt2(ct2);
            healthInsuranceData.setRegistrationId(registrationId);
        }
        return healthInsuranceData;
    }

    @Override
    public List<MedicationData> getActiveAcuteMedications() {
        // The three active medication getters differ only in the temporality passed to
        // getActiveMedication.
        return getActiveMedication(TemporalityType.ACUTE);
    }

    @Override
    public List<MedicationData> getActiveChronicMedications() {
        return getActiveMedication(TemporalityType.CHRONIC);
    }

    @Override
    public List<MedicationData> getActiveOneshotMedications() {
        return getActiveMedication(TemporalityType.ONESHOT);
    }

    @Override
    public List<ContactData> getLast3Contacts() {
        // Both multi-contact getters pass false, so their sub contacts carry only title, date and
        // SOEP rules, not parameters, vaccinations, treatments, medication, episode or letters.
        return getLastContacts(3, false);
    }

    @Override
    public List<ContactData> getLast5Contacts() {
        return getLastContacts(5, false);
    }

    @Override
    public ContactData getLastContact() {
        // Asks for one contact in extended form and returns it, or null when the patient has no
        // matching contact.
        List<ContactData> contactData = getLastContacts(1, true);
        return CollectionUtils.isNotEmpty(contactData) ? contactData.get(0) : null;
    }

    @Override
    public PregnancyData getPregnancy() {
        // Null when the patient has no current pregnancy, because mapPregnancy passes null
        // through.
        FXPregnancy pregnancy = injector.getInstance(PregnancyService.class).findCurrentByPatient(patient);
        return mapPregnancy(pregnancy);
    }

    @Override
    public List<PregnancyChildData> getPregnancyChildInfoEntries() {
        FXPregnancy pregnancy = injector.getInstance(PregnancyService.class).findCurrentByPatient(patient);
        if (pregnancy != null) {
            // The last menstruation date is used when known, otherwise the pregnancy's action
            // date. The weeks elapsed since then become the window, so the full list covers the
            // whole pregnancy so far.
            Date startOfPregnancy = pregnancy.getLastMenstruationDate() != null ? pregnancy.getLastMenstruationDate() : pregnancy.getActionDate();
            return getPregnancyChildInfoEntries(FXPregnancyUtility.calculatePregnancyWeek(startOfPregnancy, new Date()));
        }
        return Collections.emptyList();
    }

    @Override
    public List<PregnancyChildData> getPregnancyChildInfoEntriesLast5Weeks() {
        // Fixed windows of 5 and 10 weeks. See mapPregnancyChildData for how a window is applied
        // to the follow-up week numbers.
        return getPregnancyChildInfoEntries(5);
    }

    @Override
    public List<PregnancyChildData> getPregnancyChildInfoEntriesLast10Weeks() {
        return getPregnancyChildInfoEntries(10);
    }

    @Override
    public List<PregnancyMotherData> getPregnancyMotherInfoEntries() {
        FXPregnancy pregnancy = injector.getInstance(PregnancyService.class).findCurrentByPatient(patient);
        if (pregnancy != null) {
            Date startOfPregnancy = pregnancy.getLastMenstruationDate() != null ? pregnancy.getLastMenstruationDate() : pregnancy.getActionDate();
            // Passes the current pregnancy week as the window. In
            // getPregnancyMotherInfoEntries(int) the week can then never exceed the window, so the
            // search starts at the start of pregnancy.
            return getPregnancyMotherInfoEntries(FXPregnancyUtility.calculatePregnancyWeek(startOfPregnancy, new Date()));
        }
        return Collections.emptyList();
    }

    @Override
    public List<PregnancyMotherData> getPregnancyMotherInfoEntriesLast5Weeks() {
        return getPregnancyMotherInfoEntries(5);
    }

    @Override
    public List<PregnancyMotherData> getPregnancyMotherInfoEntriesLast10Weeks() {
        return getPregnancyMotherInfoEntries(10);
    }


    @Override
    public BuiltInParameterSet getParameterSetById(Long parameterSetId) {
        // Passed straight to the lookup service. It is not tied to the patient.
        return injector.getInstance(LookupService.class).findParameterSetById(parameterSetId);
    }

    @Override
    public List<LabResultData> getLabResultsByParameterSetId(Long labResultSetId, Integer limit) {
        // The dates on which the patient has results for this set, with the limit forwarded to the
        // service. With no dates at all it returns an empty list before any entry query is made.
        List<Date> distinctDates = injector.getInstance(LabResultEntryServiceOffline.class).findDistinctDatesByParameterSet(patient, labResultSetId, limit);
        if (CollectionUtils.isEmpty(distinctDates)) {
            return Collections.emptyList();
        }
        FXParameterSetSearchRequest parameterSetSearchRequest = new FXParameterSetSearchRequest();
        // With a limit, the last element of distinctDates is the search's lower bound. Without
        // one, the search starts one year before today.
        if (limit != null) {
            parameterSetSearchRequest.setStartDate(distinctDates.get(distinctDates.size() - 1));
        } else {
            parameterSetSearchRequest.setStartDate(DateTimeUtils.addYearToCurrentDate(-1));
        }
        parameterSetSearchRequest.setParameterSetId(labResultSetId);
        // An empty PaginatedRequest is attached to the search request.
        parameterSetSearchRequest.setPaginatedRequest(new PaginatedRequest());
        List<FXLabResultEntry> labResultEntries = injector.getInstance(LabResultEntryServiceOffline.class).findByParameterSet(patient, parameterSetSearchRequest);

        // Newest request date first, so that limitDistinctDays below keeps the most recent days.
        // Note that it groups by action date, while this sort uses the lab result's request date.
        labResultEntries.sort(Comparator.comparing((FXLabResultEntry it) -> it.getLabResult().getRequestDate()).reversed());

        List<FXLabResultEntry> filteredLabResultEntries = limitDistinctDays(limit, labResultEntries);
        // The entries are first grouped into row and cell sets by LabResultUtils and then
        // transposed into per-column LabResultData.
        return mapToLabResultData(LabResultUtils.getLabResultSets(filteredLabResultEntries, language));
    }

    @Override
    public List<LabResultData> getParameterResultsByParameterSetId(long parameterId, Integer limit) {
        FXParameterSetSearchRequest parameterSetSearchRequest = new FXParameterSetSearchRequest();
        // Here the one-year lower bound applies even when a limit is given. The limit then only
        // restricts how many distinct days, newest first, are returned.
        parameterSetSearchRequest.setStartDate(DateTimeUtils.addYearToCurrentDate(-1));
        parameterSetSearchRequest.setParameterSetId(parameterId);
        parameterSetSearchRequest.setPaginatedRequest(new PaginatedRequest());
        List<FXParameterGroupEntry> parameterGroupEntries = injector.getInstance(ParameterGroupEntryService.class).findByParameterSet(patient, parameterSetSearchRequest);
        parameterGroupEntries.sort(Comparator.comparing((FXParameterGroupEntry it) -> it.getActionDate()).reversed());
        List<FXParameterGroupEntry> filteredParameterGroupEntries = limitDistinctDays(limit, parameterGroupEntries);
        return LabResultUtils.getResultDataFromParameterGroups(filteredParameterGroupEntries, getLanguage());
    }

    @Override
    public List<ParameterData> getParameterResultsByResultCodeId(long resultCodeId, Integer limit) {
        // A result code id of 0 requests blood pressure. Entries for every systolic and diastolic
        // code are gathered and combined into "systolic/diastolic" values, instead of looking up a
        // single code.
        if (resultCodeId == 0) {
            List<FXParameterGroupEntry> parameterGroupEntries = new ArrayList<>();
            for (long code : FXParametersUtility.SYSTOLIC_BLOOD_PRESSURE_CODES) {
                parameterGroupEntries.addAll(injector.getInstance(ParameterGroupEntryService.class).findByResultCode(patient, code));
            }
            for (long code : FXParametersUtility.DIASTOLIC_BLOOD_PRESSURE_CODES) {
                parameterGroupEntries.addAll(injector.getInstance(ParameterGroupEntryService.class).findByResultCode(patient, code));
            }

            return convertBloodGroupToParameterData(parameterGroupEntries, limit);
        }

        // For any other code, the entries come straight from the service without a confidentiality
        // filter.
        List<FXParameterGroupEntry> parameterGroupEntries = injector.getInstance(ParameterGroupEntryService.class).findByResultCode(patient, resultCodeId);

        // With a limit, the first limit entries are kept in the order the service returned them.
        // Without one, only entries with an action date strictly after one year ago are kept.
        if (limit != null) {
            parameterGroupEntries = parameterGroupEntries.stream().limit(limit).collect(Collectors.toList());
        } else {
            Date yearAgo = DateTimeUtils.addYearToCurrentDate(-1);
            // Each entry must have an action date here, because after is called on it directly.
            parameterGroupEntries = parameterGroupEntries.stream().filter(it -> it.getActionDate().after(yearAgo)).collect(Collectors.toList());
        }


        return mapToParameterData(parameterGroupEntries);
    }

    @Override
    public ParameterData getMostRecentParameterResultByResultCodeId(Long resultCodeId) {
        // Returns null when there is no entry or when the entry is not an FXResultValue. That
        // check guards the cast inside mapToParameterData.
        FXParameterGroupEntry parameterGroupEntry = injector.getInstance(ParameterGroupEntryService.class)
                .findMostRecentByResultCode(patient, resultCodeId);
        if (parameterGroupEntry != null && parameterGroupEntry.getEntry() instanceof FXResultValue) {
            return mapToParameterData(parameterGroupEntry);
        }
        return null;
    }

    @Override
    public PhysioPrescriptionData getFirstPhysioPrescription() {
        // The physiotherapy methods below, and getEpisode, have no offline data source in this
        // class. Each of them always throws UnsupportedOfflineException, so templates that use
        // these placeholders cannot be resolved offline.
        throw new UnsupportedOfflineException();
    }

    @Override
    public PhysioTreatmentSummaryData getPhysioTreatmentSummary() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<PhysioSubContactData> getPhysioSubContactData(OKIDOType okidoType) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<PhysioSubContactData> getPhysioSubContactData(OKIDOType okidoType, OKIDOSubType subType) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public EpisodeData getEpisode() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<PhysioApproachData> getPhysioApproachWithNormalPathologyForCurrentYear() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public String getPhysioApproachSelectionFromList() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<PhysioSubContactData> getPhysioSubContactDataForExtensiveResult(OKIDOType okidoType) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<HealthApproachData> getHealthApproachByStatusType(StatusType statusType) {
        List<HealthApproachData> healthApproachDataList = new ArrayList<>();
        List<FXHealthApproach> healthApproachList = injector.getInstance(HealthApproachServiceOffline.class).findByPatient(patient);
        // The filter is done inline here instead of with filter. It requires the exact status, no
        // outdater object and no outdater id, a type other than DEFAULT and C5 or C6
        // confidentiality, but it does not check revisions. Each match becomes a title, a European
        // date using the approach's own mask, and a description.
        healthApproachList.stream()
                .filter(it -> it.getStatus().equals(statusType)
                        && it.getOutdater() == null && it.getOutdaterID() == null
                        && it.getApproachType() != HealthApproachType.DEFAULT
                        && (it.getConfidentiality() == ConfidentialityType.C5 || it.getConfidentiality() == ConfidentialityType.C6))
                .forEach(it -> healthApproachDataList.add(new HealthApproachData(it.getTitle(),
                        DateTimeUtils.toEuropeanDate(it.getActionDate(), it.getActionDateMask()), it.getDescription())));
        return healthApproachDataList;
    }

    @Override
    public List<PhysioApproachData> getActivePhysioApproaches() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<PhysioApproachData> getPassivePhysioApproaches() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    /**
     * Fills both cache fields in one pass. Active medical intolerances whose certitude is PROVEN
     * are treated as allergies, and the other active contra-indications are added to them. The
     * remaining intolerances form the intolerance list.
     */
    private void loadAllergensAndIntolerances() {
        // The load runs again when either field is null. Both fields are assigned together below,
        // so after one successful load it never runs again for this instance.
        if (this.allergens == null || this.medicalIntolerances == null) {

            // The service result is copied into a new ArrayList so that the iterator below can
            // remove from it without touching the list the service returned.
            List<FXMedicalIntolerance> medicalIntolerances = new ArrayList<>(findByPatientWithConf(MedicalIntoleranceServiceOffline.class, StatusType.ACTIVE));

            List<FXContraIndication> allergens = new ArrayList<>();

            // Moving PROVEN entries out with iterator.remove is what keeps each record in exactly
            // one of the two outputs. For example, with entries of certitude PROVEN, other,
            // PROVEN, two become allergens and one stays an intolerance.
            for (Iterator<FXMedicalIntolerance> iterator = medicalIntolerances.iterator(); iterator.hasNext(); ) {
                FXMedicalIntolerance medicalIntolerance = iterator.next();
                if (medicalIntolerance.getCertitude() == ContraIndicationCertitudeType.PROVEN) {
                    allergens.add(medicalIntolerance);
                    iterator.remove();
                }
            }

            // Other contra-indications are always allergens. They are appended after the PROVEN
            // intolerances, and that order carries into the allergy list.
            allergens.addAll(findByPatientWithConf(OtherContraIndicationServiceOffline.class, StatusType.ACTIVE));


            // New lists are assigned only after both source lists are complete, so an exception
            // while fetching leaves the cache unset and the next call tries again.
            this.allergens = new ArrayList<>();
            this.medicalIntolerances = new ArrayList<>();
            for (FXContraIndication allergen : allergens) {
                RiskData allergenData = new RiskData();
                allergenData.setActionDate(allergen.getActionDate());
                allergenData.setAdditionalInformation(allergen.getAdditionalInformation());
                allergenData.setTitle(allergen.getFreeTextContent());
                allergenData.setReaction(allergen.getReaction());
                this.allergens.add(allergenData);
            }
            for (FXMedicalIntolerance medicalIntolerance : medicalIntolerances) {
                RiskData medicalIntoleranceData = new RiskData();
                medicalIntoleranceData.setActionDate(medicalIntolerance.getActionDate());
                medicalIntoleranceData.setAdditionalInformation(medicalIntolerance.getAdditionalInformation());
                medicalIntoleranceData.setTitle(medicalIntolerance.getFreeTextContent());
                medicalIntoleranceData.setReaction(medicalIntolerance.getReaction());
                this.medicalIntolerances.add(medicalIntoleranceData);
            }
        }
    }

    /**
     * Builds one UserData from the user's latest WORK address book entry. Without such an address,
     * only NIHII, names, practice and roles are set.
     */
    private UserData getUserDataForFXUser(FXUser user) {
        Set<FXAddress> userAddresses = getUserAddressBookEntries(user);
        FXAddress userAddress = FXAddressUtility.getLatestAddressOfType(userAddresses, AddressType.WORK);
        UserData userData = new UserData();
        userData.setNihii(user.getPerson().getNihii());
        userData.setLastName(user.getPerson().getLastName());
        // Only the first word of the first name is printed.
        userData.setFirstName(AdvancedStringUtils.getFirstWord(user.getPerson().getFirstName()));
        if (userAddress != null) {
            // Municipality and street are taken in their translated form for the letter language.
            // Number, box and the contact fields are copied as stored.
            userData.setMunicipality(FXAddressUtility.getTranslatedMunicipality(userAddress, getLanguage()));
            userData.setStreet(FXAddressUtility.getTranslatedStreet(userAddress, getLanguage()));
            userData.setHouseNumber(userAddress.getNumber());
            userData.setPostboxNumber(userAddress.getBox());
            userData.setZip(userAddress.getZip());
            userData.setFixedNumber(userAddress.getFixedNumber());
            userData.setFaxNumber(userAddress.getFaxNumber());
            userData.setEmail(userAddress.getEmail());
            userData.setCellNumber(userAddress.getCellPhoneNumber());
        }
        // The practice comes from the shared LocalContext, not from the user, so both entries of
        // getUserData show the same practice.
        userData.setPractice(getPractice());
        // The role list is unmodifiable, so template code cannot add roles to it.
        userData.setRoles(user.getRoles().stream().map(FXUserRole::getRoleType).collect(Collectors.toUnmodifiableList()));
        return userData;
    }


    /**
     * The patient's current items of CONFIDENTIALITIES that a record item service finds: of any
     * status when none is given, of the status given (any for null), or of the statuses given.
     * These items, the patient's and a user's address book entries, the practice and the vaccine
     * indications' descriptions are read through the methods below, so that a subclass that keeps
     * them elsewhere gives them.
     */
    protected <T extends FXRecordItem> List<T> findByPatientWithConf(final Class<? extends RecordItemService<T>> serviceClass, final StatusType... statuses) {
        RecordItemService<T> service = injector.getInstance(serviceClass);
        if (statuses.length == 0) {
            return service.findByPatientWithConf(patient, CONFIDENTIALITIES);
        }
        return statuses.length == 1 ? service.findByPatientWithConf(patient, statuses[0], CONFIDENTIALITIES)
                : service.findByPatientWithConf(patient, Arrays.asList(statuses), CONFIDENTIALITIES);
    }

    protected Set<FXAddress> getPatientAddressBookEntries() {
        return injector.getInstance(AddressServiceOffline.class).getPatientAddressBookEntries(patient);
    }

    protected Set<FXAddress> getUserAddressBookEntries(final FXUser user) {
        return injector.getInstance(AddressServiceOffline.class).getUserAddressBookEntries(user);
    }

    protected String getPractice() {
        return injector.getInstance(LocalContext.class).getPractice();
    }

    protected String getVaccinIndicationDescription(final String code) {
        return injector.getInstance(LookupService.class).findDescriptionByCode(code, language, VaccinIndication.class);
    }

    /**
     * Resolves a care team from episodes. Their health approaches, after filter, yield their sub
     * contacts, and the contact persons linked to those sub contacts, after filter again, are
     * mapped to names and an optional speciality. A null or empty episode list, or episodes with
     * no health approaches that pass filter, give an empty list, never null.
     */
    private List<ContactPersonData> getContactPersons(final List<FXEpisode> episodes) {
        List<ContactPersonData> results = new ArrayList<>();
        if (episodes == null || episodes.isEmpty()) {
            return results;
        }
        HealthApproachServiceOffline healthApproachService = injector.getInstance(HealthApproachServiceOffline.class);
        List<FXHealthApproach> healthApproaches = filter(healthApproachService.findByEpisodes(episodes));
        if (CollectionUtils.isNotEmpty(healthApproaches)) {
            List<FXSubContact> subContacts = new ArrayList<>();
            for (FXHealthApproach healthApproach : healthApproaches) {
                // Sub contacts of all approaches are merged into one list before a single contact
                // person lookup. Duplicates are not removed here.
                subContacts.addAll(healthApproach.getSubContacts());
            }
            ContactPersonServiceOffline contactPersonService = injector.getInstance(ContactPersonServiceOffline.class);
            results.addAll(mapToContactPersonData(filter(contactPersonService.findBySubContacts(subContacts))));
        }
        return results;
    }

    /**
     * Each contact person is reduced to its person's names and, when it has one, its speciality's
     * description. Without one, the data object keeps its default speciality value.
     */
    protected List<ContactPersonData> mapToContactPersonData(final List<FXContactPerson> contactPersons) {
        List<ContactPersonData> results = new ArrayList<>();
        for (FXContactPerson contactPerson : contactPersons) {
            ContactPersonData contactPersonData = new ContactPersonData();
            contactPersonData.setFirstName(contactPerson.getPerson().getFirstName());
            contactPersonData.setLastName(contactPerson.getPerson().getLastName());
            if (contactPerson.getSpeciality() != null) {
                contactPersonData.setSpeciality(contactPerson.getSpeciality().getDescription(getLanguage()));
            }
            results.add(contactPersonData);
        }
        return results;
    }

    /**
     * Fetches active entries within CONFIDENTIALITIES and then keeps only those whose temporality
     * equals the requested one, compared by identity.
     */
    private List<MedicationData> getActiveMedication(TemporalityType temporalityType) {
        List<FXMedicationEntry> medicationEntries = findByPatientWithConf(MedicationEntryServiceOffline.class, StatusType.ACTIVE)
                .stream()
                .filter(me -> me.getTemporality() == temporalityType)
                .collect(Collectors.toList());
        return mapToMedicationData(medicationEntries);
    }

    /**
     * Loads the current pregnancy's children and fills each child's follow-up entries before
     * mapping. mapPregnancyChildData reads getFollowUpEntries, so the setter call must come first.
     * With no current pregnancy the result is an empty list.
     */
    private List<PregnancyChildData> getPregnancyChildInfoEntries(int numberOfWeeks) {
        FXPregnancy pregnancy = injector.getInstance(PregnancyService.class).findCurrentByPatient(patient);
        if (pregnancy != null) {
            List<FXPregnancyChildInfo> childeren = injector.getInstance(PregnancyChildInfoService.class).findByPregnancy(patient, pregnancy);
            for (FXPregnancyChildInfo child : childeren) {
                List<FXPregnancyFollowUpEntry> followUpEntries = injector.getInstance(PregnancyFollowUpEntryService.class).findByPregnancyChildInfo(patient, child);
                child.setFollowUpEntries(followUpEntries);
            }
            return mapPregnancyChildData(numberOfWeeks, pregnancy, childeren);
        }
        return Collections.emptyList();
    }

    /**
     * Pairs systolic and diastolic entries and then applies the same limit rule as the single-code
     * path: the first limit pairs, or only pairs whose systolic date is within the last year. An
     * empty or null input returns null, not an empty list.
     */
    private List<ParameterData> convertBloodGroupToParameterData(final List<FXParameterGroupEntry> parameterGroupEntries, Integer limit) {
        if (CollectionUtils.isNotEmpty(parameterGroupEntries)) {
            List<Pair<FXParameterGroupEntry, FXParameterGroupEntry>> pairs = collectGroupedBloodgroupEntries(parameterGroupEntries);
            if (limit != null) {
                pairs = pairs.stream().limit(limit).collect(Collectors.toList());
            } else {
                Date yearAgo = DateTimeUtils.addYearToCurrentDate(-1);
                // The pair's key is the systolic entry, so its action date decides the one-year
                // cut.
                pairs = pairs.stream().filter(p -> p.getKey().getActionDate().after(yearAgo)).collect(Collectors.toList());
            }
            return mapBloodPressureToParameterGroup(pairs);
        }
        return null;
    }

    /**
     * One ParameterData per pair. The value is "systolic/diastolic" and the unit comes from the
     * systolic value. Additional information from both sides is joined with ", " after blank parts
     * are dropped.
     */
    private List<ParameterData> mapBloodPressureToParameterGroup(final List<Pair<FXParameterGroupEntry, FXParameterGroupEntry>> pairs) {
        List<ParameterData> parameterDataList = new ArrayList<>();

        for (Pair<FXParameterGroupEntry, FXParameterGroupEntry> pair : pairs) {
            FXParameterGroupEntry systolic = pair.getKey();
            FXParameterGroupEntry diastolic = pair.getValue();
            ParameterData parameterData = new ParameterData();

            // The casts assume both entries hold FXResultValue. A non-result entry in a pair would
            // throw ClassCastException here.
            FXResultValue systolicResultValue = (FXResultValue) systolic.getEntry();
            FXResultValue diastolicResultValue = (FXResultValue) diastolic.getEntry();
            // For example, formatted values "120" and "80" give "120/80".
            parameterData.setResultValue(systolicResultValue.getFormattedValue() + "/" + diastolicResultValue.getFormattedValue());
            parameterData.setResultUnit(systolicResultValue.getUnitDescription());
            parameterData.setAdditionalInformation(
                    Stream.of(systolicResultValue.getAdditionalInformation(), diastolicResultValue.getAdditionalInformation())
                            .filter(StringUtils::isNotBlank)
                            .collect(Collectors.joining(", ")));
            // The label is fixed text: Dutch for Language.NL and French for every other language,
            // not a translation key.
            parameterData.setResultCode(language == Language.NL ? "Bloeddruk" : "Tension artérielle");
            parameterData.setDate(DateTimeUtils.toShortDate(systolic.getActionDate()));
            parameterDataList.add(parameterData);
        }

        return parameterDataList;

    }

    /**
     * For each systolic entry, in input order, it looks for diastolic entries with exactly the
     * same action date. Entries without a date never match, and each systolic entry is searched
     * against the whole list.
     */
    private List<Pair<FXParameterGroupEntry, FXParameterGroupEntry>> collectGroupedBloodgroupEntries(final List<FXParameterGroupEntry> parameterGroupEntries) {
        List<Pair<FXParameterGroupEntry, FXParameterGroupEntry>> groupedEntries = new ArrayList<>();

        Predicate<FXParameterGroupEntry> diastolicParameterCodePredicate = r -> ParametersUtility
                .isDiastolicCode(r.getEntry().getCode());

        for (FXParameterGroupEntry entry : parameterGroupEntries) {
            if (ParametersUtility.isSystolicCode(entry.getEntry().getCode())) {


                List<FXParameterGroupEntry> parameterGroupEntryList = parameterGroupEntries.stream()
                        .filter(diastolicParameterCodePredicate)
                        .filter(r -> r.getActionDate() != null && r.getActionDate().equals(entry.getActionDate())).collect(Collectors.toList());

                // A pair is made only when exactly one diastolic entry shares the date. Zero
                // matches, or two or more on the same date, drop that systolic reading.
                if (CollectionUtils.size(parameterGroupEntryList) == 1) {
                    FXParameterGroupEntry parameterGroupEntry = parameterGroupEntryList.get(0);
                    groupedEntries.add(Pair.of(entry, parameterGroupEntry));
                }

            }
        }
        return groupedEntries;
    }

    /**
     * Keeps entries until entries from limit different calendar days have been taken, assuming the
     * list is already sorted newest first. Every entry of an accepted day is kept. With a null
     * limit the input list itself is returned. For example, with limit 2 and days D1, D1, D2, D3,
     * the first three entries are returned.
     */
    private <T extends FXSubContactItem> List<T> limitDistinctDays(Integer limit, List<T> labResultEntries) {
        List<T> filteredLabResultEntries;

        if (limit != null) {
            filteredLabResultEntries = new ArrayList<>(labResultEntries.size());
            Set<Date> days = new HashSet<>();
            for (T labResultEntry : labResultEntries) {
                // Dates are cut to the start of the day so that several entries on the same day
                // count once.
                Date date = DateTimeUtils.startOfDay(labResultEntry.getActionDate());
                if (!days.contains(date)) {
                    // The first entry of a new day once the limit is reached ends the scan, so
                    // later entries are not examined.
                    if (days.size() >= limit) {
                        return filteredLabResultEntries;
                    }
                    days.add(date);
                }
                filteredLabResultEntries.add(labResultEntry);
            }
        } else {
            filteredLabResultEntries = labResultEntries;
        }
        return filteredLabResultEntries;
    }

    /**
     * Queries the pregnancy parameter set from a start date up to now. Entries are then grouped by
     * action date by mapPregnancyMothersParameter. With no current pregnancy it returns an empty
     * list.
     */
    private List<PregnancyMotherData> getPregnancyMotherInfoEntries(int numberOfWeeks) {
        FXPregnancy pregnancy = injector.getInstance(PregnancyService.class).findCurrentByPatient(patient);
        if (pregnancy != null) {
            Date startOfPregnancy = pregnancy.getLastMenstruationDate() != null ? pregnancy.getLastMenstruationDate() : pregnancy.getActionDate();
            // If the pregnancy is further along than the window, the search starts numberOfWeeks
            // weeks before today, otherwise at the start of pregnancy. For example, at week 20
            // with a window of 5 the search starts 5 weeks ago, and at week 3 it starts at the
            // start of pregnancy.
            Date startDate = FXPregnancyUtility.calculatePregnancyWeek(startOfPregnancy, new Date()) > numberOfWeeks ? DateUtils.addWeeks(new Date(), -1 * numberOfWeeks) : startOfPregnancy;
            FXParameterSetSearchRequest parameterSetRequest = new FXParameterSetSearchRequest();
            parameterSetRequest.setParameterSetId(PREGNANCY_PARAMETER_SET);
            parameterSetRequest.setStartDate(startDate);
            parameterSetRequest.setEndDate(new Date());
            List<FXParameterGroupEntry> parameters = injector.getInstance(ParameterGroupEntryService.class).findByParameterSet(patient, parameterSetRequest);
            return mapPregnancyMothersParameter(pregnancy, parameters);

        }
        return Collections.emptyList();
    }

    protected List<ContactData> getLastContacts(int numberOfContacts, boolean extended) {
        List<ContactData> resultList = new ArrayList<>();
        ContactDao contactDao = injector.getInstance(ContactDao.class);
        // The DAO is asked for the given number of contacts with visible sub contacts, and the
        // result then passes through filter, so fewer than numberOfContacts can be returned.
        List<FXContact> contacts = filter(contactDao.findWithVisibleSubContacts(patient, numberOfContacts, null));
        // The ContactData list is built from the detached copies. Sub contacts are then queried
        // with the non-detached list.
        List<FXContact> detachedContacts = injector.getInstance(ContactServiceOffline.class).detach(contacts);

        for (FXContact contact : detachedContacts) {
            ContactData contactData = new ContactData();
            contactData.setDate(contact.getActionDate());
            contactData.setType(contact.getType());
            resultList.add(contactData);
        }
        // All visible sub contacts of the selected contacts are fetched at once and then placed
        // under their contact below.
        List<FXSubContact> visibleSubContacts = injector.getInstance(SubContactDao.class).findVisibleByContacts(contacts);
        List<FXSubContact> detachedVisibleSubContacts = injector.getInstance(SubContactServiceOffline.class).detach(visibleSubContacts);

        for (FXSubContact subContact : detachedVisibleSubContacts) {
            SubContactData subContactData = new SubContactData();
            subContactData.setDate(subContact.getActionDate());
            subContactData.setTitle(subContact.getTitle());

            // SOEP rules are always included, after filter. The extended block adds the other sub
            // contact item kinds only for getLastContact.
            List<FXSOEPRule> soepRules = filter(injector.getInstance(SOEPRuleServiceOffline.class).findBySubContact(subContact));
            subContactData.setSoepRules(mapToSOEPRuleData(soepRules));

            // Each item kind is fetched for the sub contact, passed through filter and mapped with
            // the matching helper. Vaccinations are deduplicated by indication, because false is
            // passed.
            if (extended) {
                ParameterGroupEntryServiceOffline parameterService = injector.getInstance(ParameterGroupEntryServiceOffline.class);
                List<FXParameterGroupEntry> parameters = filter(parameterService.findBySubContact(subContact));
                subContactData.setParameters(mapToParameterData(parameters));

                VaccinationServiceOffline vaccinationService = injector.getInstance(VaccinationServiceOffline.class);
                List<FXVaccination> vaccinations = filter(vaccinationService.findBySubContact(subContact));
                subContactData.setVaccinations(mapToVaccinationIndicationData(vaccinations, false));

                TreatmentServiceOffline treatmentService = injector.getInstance(TreatmentServiceOffline.class);
                List<FXTreatment> treatments = filter(treatmentService.findBySubContact(subContact));
                subContactData.setTreatmentDescriptions(mapToTreatmentDescriptions(treatments));

                MedicationEntryServiceOffline medicationService = injector.getInstance(MedicationEntryServiceOffline.class);
                List<FXMedicationEntry> entries = filter(medicationService.findBySubContact(subContact));
                subContactData.setMedications(mapToMedicationData(entries));

                // The episode is linked through the sub contact's health approach and is filtered
                // like the other items. It is set only when it survives filter, and
                // mapToEpisodeData of one episode gives one element.
                if (subContact.getHealthApproach() != null && subContact.getHealthApproach().getEpisode() != null) {
                    List<FXEpisode> episode = filter(Collections.singletonList(subContact.getHealthApproach().getEpisode()));
                    if (CollectionUtils.isNotEmpty(episode)) {
                        subContactData.setEpisode(mapToEpisodeData(episode).get(0));
                    }
                }
                LetterServiceOffline letterService = injector.getInstance(LetterServiceOffline.class);
                List<FXLetter> letters = filter(letterService.findBySubContact(subContact));
                subContactData.setLetters(mapToLetterData(letters));
            }

            // Places the sub contact under the first contact it belongs to. Position i of contacts
            // is taken to match position i of resultList. Contacts with an origId are compared
            // with Revisions.areRevisions, and the others by equal local orig ids. A sub contact
            // that matches no contact is dropped.
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getOrigId() != null) {
                    if (Revisions.areRevisions(contacts.get(i), subContact.getContact())) {
                        resultList.get(i).getSubContacts().add(subContactData);
                        break;
                    }
                } else {
                    // A sub contact whose contact has no local orig id never matches in this
                    // branch.
                    if (subContact.getContact().getLocalOrigId() != null && contacts.get(i).getLocalOrigId().equals(subContact.getContact().getLocalOrigId())) {
                        resultList.get(i).getSubContacts().add(subContactData);
                        break;
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Entries that do not hold an FXResultValue are skipped, which keeps the cast in the
     * single-entry overload safe.
     */
    private List<ParameterData> mapToParameterData(final List<FXParameterGroupEntry> parameterGroupEntries) {
        List<ParameterData> resultList = new ArrayList<>();
        for (FXParameterGroupEntry parameterGroupEntry : parameterGroupEntries) {
            if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
                resultList.add(mapToParameterData(parameterGroupEntry));
            }
        }
        return resultList;
    }

    /**
     * The caller must have checked that the entry is an FXResultValue. Code and unit descriptions
     * are set only when present, and the date is set only when the entry has an action date.
     */
    private ParameterData mapToParameterData(final FXParameterGroupEntry parameterGroupEntry) {
        FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
        ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(injector
                .getInstance(LookupService.class), language);
        // The visitor must run before getFormattedValue is read, because it produces the formatted
        // text, nested values included, in the letter language.
        resultValue.acceptNested(resultFormattingVisitor);
        ParameterData parameterData = new ParameterData();
        parameterData.setResultValue(resultValue.getFormattedValue());
        if (resultValue.getResultCode() != null) {
            parameterData.setResultCode(resultValue.getResultCode().getDescription(getLanguage()));
        }
        if (resultValue.getResultUnit() != null) {
            parameterData.setResultUnit(resultValue.getResultUnit().getDescription(getLanguage()));
        }
        parameterData.setAdditionalInformation(resultValue.getAdditionalInformation());
        if (parameterGroupEntry.getActionDate() != null) {
            parameterData.setDate(DateTimeUtils.toShortDate(parameterGroupEntry.getActionDate()));
        }
        return parameterData;
    }

    /**
     * Each letter is reduced to its summary and its free text as the title.
     */
    protected List<LetterData> mapToLetterData(final List<FXLetter> letters) {
        List<LetterData> resultList = new ArrayList<>();
        for (FXLetter letter : letters) {
            LetterData letterData = new LetterData();
            letterData.setSummary(letter.getSummary());
            letterData.setTitle(letter.getFreeTextContent());
            resultList.add(letterData);

        }
        return resultList;
    }

    /**
     * The name comes from the free text. The posology text is built for the letter language,
     * stripped of surrounding whitespace, and each line break is turned into an HTML <br>.
     */
    protected List<MedicationData> mapToMedicationData(final List<FXMedicationEntry> medicationEntries) {
        List<MedicationData> resultList = new ArrayList<>();
        for (FXMedicationEntry entry : medicationEntries) {
            MedicationData medicationData = new MedicationData();
            medicationData.setName(entry.getFreeTextContent());
            String rawPosologyText = FXMedicationUtility.buildPosologyTextForMedication(entry, getLanguage());
            String filteredPosology = StringUtils.strip(rawPosologyText).replaceAll("\n", "<br>");
            medicationData.setActivePosology(filteredPosology);

            final FXMedication medication = entry.getMedication();
            // Content is copied only for magistral medication. Other medication types leave it
            // unset.
            if (medication.getType() == MedicationType.MAGISTRAL) {
                medicationData.setContent(medication.getContent());
            }

            resultList.add(medicationData);
        }
        return resultList;
    }

    /**
     * Null additional information becomes an empty string, so templates never print null for it.
     * Description and type are copied as stored.
     */
    protected List<SOEPRuleData> mapToSOEPRuleData(final List<FXSOEPRule> soepRules) {
        List<SOEPRuleData> soepRuleDatas = new ArrayList<>();
        for (FXSOEPRule soepRule : soepRules) {
            SOEPRuleData soepRuleData = new SOEPRuleData();
            soepRuleData.setDescription(soepRule.getFreeTextContent());
            String addInfo = soepRule.getAdditionalInformation();
            soepRuleData.setAdditionalInformation(addInfo != null ? addInfo : "");
            soepRuleData.setSoepRuleType(soepRule.getType());
            soepRuleDatas.add(soepRuleData);
        }
        return soepRuleDatas;
    }

    /**
     * Creates one entry per indication description, with the owning vaccination's action date as
     * the last vaccination date. When includeDuplicateIndications is false, only the first
     * vaccination in list order that names an indication produces its entry.
     */
    protected List<VaccinationIndicationData> mapToVaccinationIndicationData(final List<FXVaccination> vaccinations, final boolean includeDuplicateIndications) {
        List<VaccinationIndicationData> indicationDataList = new ArrayList<>();
        Set<String> foundIndications = new HashSet<>();

        for (FXVaccination vaccination : vaccinations) {
            for (String indication : vaccination.getIndicationDescriptions()) {
                // For example, with vaccination V1 (indications X, Y) followed by V2 (X), false
                // gives X and Y dated from V1, and true gives X and Y from V1 plus X from V2.
                if (includeDuplicateIndications || !foundIndications.contains(indication)) {
                    foundIndications.add(indication);
                    VaccinationIndicationData indicationData = new VaccinationIndicationData();
                    indicationData.setLastVaccinationDate(vaccination.getActionDate());
                    indicationData.setIndication(indication);
                    indicationDataList.add(indicationData);
                }
            }
        }

        return indicationDataList;
    }

    /**
     * Copies title, description and ICPC-2 code, and formats the action date with the episode's
     * mask through formatDate.
     */
    protected List<EpisodeData> mapToEpisodeData(List<FXEpisode> episodes) {
        List<EpisodeData> resultList = new ArrayList<>();
        for (FXEpisode episode : episodes) {
            EpisodeData episodeData = new EpisodeData();
            episodeData.setActionDate(formatDate(episode.getActionDateMask(), episode.getActionDate()));
            episodeData.setTitle(episode.getTitle());
            episodeData.setDescription(episode.getDescription());
            episodeData.setCode(episode.getIcpc2Code());
            resultList.add(episodeData);
        }
        return resultList;
    }

    /**
     * With both a mask and a date, the date is formatted with the mask's full pattern. A date
     * without a mask falls back to Date.toString, and a null date gives null.
     */
    private String formatDate(DateMaskEnum mask, Date date) {
        if (mask != null && date != null) {
            return new SimpleDateFormat(mask.getFullMask()).format(date);
        } else if (date != null) {
            return date.toString();
        }
        return null;
    }

    private List<TreatmentData> mapToTreatmentData(List<FXTreatment> treatments) {
        List<TreatmentData> resultList = new ArrayList<>();
        for (FXTreatment treatment : treatments) {
            TreatmentData treatmentData = new TreatmentData();
            // Treatments are always formatted without a mask, so the full European date is
            // printed.
            treatmentData.setActionDate(DateTimeUtils.toEuropeanDate(treatment.getActionDate(), null));
            treatmentData.setFreeTextContent(treatment.getFreeTextContent());
            treatmentData.setAdditional(treatment.getAdditional());
            resultList.add(treatmentData);
        }
        return resultList;
    }

    /**
     * Only the free text of each treatment is kept, in list order, for the sub contact's treatment
     * descriptions.
     */
    protected List<String> mapToTreatmentDescriptions(List<FXTreatment> treatments) {
        List<String> descriptions = new ArrayList<>();
        for (FXTreatment treatment : treatments) {
            descriptions.add(treatment.getFreeTextContent());
        }
        return descriptions;
    }

    /**
     * Returns null for a null pregnancy. The mother's name is her display name when not blank,
     * otherwise first and last name joined by a space.
     */
    private PregnancyData mapPregnancy(final FXPregnancy pregnancy) {
        if (pregnancy != null) {
            PregnancyData data = new PregnancyData();
            data.setNameMother(StringUtils.isNotBlank(pregnancy.getPatient().getPerson().getDisplayName())
                    ? pregnancy.getPatient().getPerson().getDisplayName()
                    : pregnancy.getPatient().getPerson().getFirstName() + " " + pregnancy.getPatient().getPerson().getLastName());
            // Reads the mother's blood group without a null check, so the patient's blood group
            // object must be present.
            data.setBloodgroupMother(mapBloodGroup(pregnancy.getPatient().getBloodGroup().getType(), pregnancy.getPatient().getBloodGroup().getRhFactor()));
            // A linked father patient wins. Otherwise the free-text father name and the separately
            // stored blood group and rhesus factor of the pregnancy are used.
            if (pregnancy.getFather() != null) {
                data.setNameFather(StringUtils.isNotBlank(pregnancy.getFather().getPerson().getDisplayName())
                        ? pregnancy.getFather().getPerson().getDisplayName()
                        : pregnancy.getFather().getPerson().getFirstName() + " " + pregnancy.getFather().getPerson().getLastName());
                data.setBloodgroupFather(mapBloodGroup(pregnancy.getFather().getBloodGroup().getType(), pregnancy.getFather().getBloodGroup().getRhFactor()));
            } else {
                data.setNameFather(pregnancy.getNameFather());
                data.setBloodgroupFather(mapBloodGroup(pregnancy.getBloodGroupFather(), pregnancy.getRhesusFactorFather()));
            }
            data.setLastMenses(pregnancy.getLastMenstruationDate());
            data.setDueDate(pregnancy.getDueDate());
            return data;
        }
        return null;
    }

    /**
     * Builds a short text such as the translated group followed by "+" or "-". For example, A with
     * POSITIVE gives the translation of A plus "+". Null or other enum values add nothing, so two
     * nulls give an empty string.
     */
    private String mapBloodGroup(final BloodGroupType bloodgroup, final RhFactorType type) {
        StringBuilder builder = new StringBuilder();
        if (bloodgroup != null) {
            switch (bloodgroup) {
                case A:
                case AB:
                case B:
                case O:
                    builder.append(translate(bloodgroup));
                    break;
                default:
                    break;
            }
        }
        if (type != null) {
            switch (type) {
                case NEGATIVE:
                    builder.append("-");
                    break;
                case POSITIVE:
                    builder.append("+");
                    break;
                default:
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Children are handled in sequence number order, with nulls last, and each is named by the
     * translated child label plus its number. Follow-up entries are sorted by action date, nulls
     * last, and only those past the window threshold are kept. A child with no entry in the window
     * still appears, with an empty list.
     */
    private List<PregnancyChildData> mapPregnancyChildData(final int numberOfWeeks, final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> childeren) {
        List<PregnancyChildData> result = new ArrayList<>();
        for (FXPregnancyChildInfo child : childeren.stream().sorted(Comparator.comparing(FXPregnancyChildInfo::getChildSequenceNumber, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList())) {
            PregnancyChildData childData = new PregnancyChildData();
            childData.setName(translate("pregnancy.current.child") + " " + child.getChildSequenceNumber());
            // The current week is measured from the last menstruation date, whatever start date
            // the caller used to choose the window.
            int maxWeek = FXPregnancyUtility.calculatePregnancyWeek(pregnancy.getLastMenstruationDate(), new Date());
            for (FXPregnancyFollowUpEntry entry : child.getFollowUpEntries().stream().sorted(Comparator.comparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList())) {
                PregnancyFollowUpData followUpData = new PregnancyFollowUpData();
                // The week of an entry is clamped at 0, so entries dated before the start count as
                // week 0.
                Integer week = Math.max(0, FXPregnancyUtility.calculatePregnancyWeek(pregnancy.getLastMenstruationDate(), entry.getActionDate()));
                // Keeps weeks strictly greater than maxWeek minus the window. For example, at week
                // 30 with a window of 5, weeks 26 to 30 are kept. With a window equal to the
                // current week, only week 0 is excluded.
                if (week > maxWeek - numberOfWeeks) {
                    followUpData.setDate(entry.getActionDate());
                    // Without a last menstruation date the week is printed as empty text.
                    followUpData.setWeek(pregnancy.getLastMenstruationDate() != null ? week.toString() : "");
                    followUpData.setGender(translate(entry.getGender()));
                    followUpData.setEcho(entry.getEcho());
                    // The frequency is added only when movements are YES, after the translated
                    // value and two spaces. Other values leave a trailing space.
                    followUpData.setMovements(translate(entry.getMovements()) + " " + (entry.getMovements() == MovementType.YES ? " " + entry.getMovementsFrequency() : ""));
                    // The heart frequency and its translated unit are added only for YES, directly
                    // after the translated value.
                    followUpData.setHearttones(translate(entry.getHeartTones()) + (entry.getHeartTones() == HeartToneType.YES ? entry.getHeartFrequency() + " " + translate("pregnancy.current.hearttones.frequency.unit") : ""));
                    // No position gives no text; non-blank position remarks follow it after a space.
                    followUpData.setPosition(StringUtils.defaultString(translate(entry.getPosition()))
                        + (StringUtils.isNotBlank(entry.getPositionRemarks()) ? " " + entry.getPositionRemarks() : ""));
                    followUpData.setRemarks(entry.getRemarks());
                    childData.getFollowUpEntries().add(followUpData);
                }
            }
            result.add(childData);
        }
        return result;
    }

    /**
     * Both translate overloads read messages in the letter language, one for enum values and one
     * for message keys.
     */
    private <T extends Enum<?>> String translate(final T enumValue) {
        return I18NUtility.getMessageForLanguage(enumValue, getLanguage());
    }

    private String translate(final String key) {
        return I18NUtility.getMessageForLanguage(key, getLanguage());
    }

    /**
     * Entries are grouped by their exact action date, not by week. Each date becomes one
     * PregnancyMotherData with its pregnancy week, or an empty week without a last menstruation
     * date. Dates are in ascending order. Every entry needs an action date, because groupingBy
     * does not accept null keys.
     */
    private List<PregnancyMotherData> mapPregnancyMothersParameter(final FXPregnancy pregnancy, final List<FXParameterGroupEntry> parameters) {
        Date lastMenstruation = pregnancy.getLastMenstruationDate();
        Map<Date, List<FXParameterGroupEntry>> parameterPerweek = parameters.stream().collect(Collectors.groupingBy(e -> e.getActionDate()));
        List<PregnancyMotherData> result = new ArrayList<>();
        for (Date d : parameterPerweek.keySet().stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList())) {
            PregnancyMotherData data = new PregnancyMotherData();
            data.setDate(d);
            data.setWeek(lastMenstruation != null ? Integer.toString(FXPregnancyUtility.calculatePregnancyWeek(lastMenstruation, d)) : "");
            // Entries that are not FXResultValue are dropped by mapToParameterData, so a date can
            // end up with an empty parameter list.
            data.setParameters(mapToParameterData(parameterPerweek.get(d)));
            result.add(data);
        }
        return result;
    }

    /**
     * Transposes rows of cells into one LabResultData per column. For example, 2 rows of 3 cells
     * give 3 objects with 2 elements each, in row order. The column count is set by the first row,
     * so later rows must not have more cells. Aberrant values are prefixed with the aberrant
     * marker and wrapped in red bold tags.
     */
    private List<LabResultData> mapToLabResultData(List<FXLabResultSetsRowData> labResultRows) {
        List<LabResultData> labResultDatas = new ArrayList<>();
        for (int i = 0; i < labResultRows.size(); i++) {
            for (int j = 0; j < labResultRows.get(i).getCells().size(); j++) {
                // The column objects are created only while reading the first row. Later rows
                // append to them by column index j.
                if (i == 0) {
                    labResultDatas.add(new LabResultData(new ArrayList<>()));
                }
                final FXLabResultSetsCellData cell = labResultRows.get(i).getCells().get(j);

                StringBuilder element = new StringBuilder();
                // The marker and the red start tag are added only when the aberrant text is not
                // blank, and the same check closes the tag after the value.
                if (StringUtils.isNotBlank(cell.getAberrant())) {
                    element.append(cell.getAberrant()).append(" ").append(RED_TEXT_START_TAG);
                }
                element.append(cell.getValue());
                if (StringUtils.isNotBlank(cell.getAberrant())) {
                    element.append(RED_TEXT_END_TAG);
                }
                labResultDatas.get(j).getElements().add(element.toString());

            }
        }
        return labResultDatas;
    }
}
