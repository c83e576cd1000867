/*
 * Declares every PDF export the client produces. Each method returns the generated File, or a list
 * of Files where one input can yield several. Most methods take the data to render plus the
 * FXPatient it belongs to. Administrative exports take no patient: users, statistics, templates,
 * library documents, the address book, reimbursement and prescriptions. All create methods except
 * createGraph declare Exception, so callers must handle failures. init takes no arguments and
 * returns nothing.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.service.impl.printing.DiabetesPasData;
import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.JFreeChart;

public interface PDFCreationService {

    void init();

    File createLabResult(final FXLabResult labResult, final List<FXLabResultEntry> labResultEntries, FXPatient patient) throws Exception;

    File createLabResultOverview(final List<FXLabResult> labResults, FXPatient patient) throws Exception;

    /**
     * Renders a JFreeChart into a single File with a title, axis labels and a background colour
     * given as a String. It is the only create method that declares no checked exception.
     */
    File createGraph(final String title, JFreeChart chart, String xaxis, String yaxis, final String backgroundColor);

    File createVaccinationPolioAttest(final FXPatient patient, final List<FXVaccination> vaccinations) throws Exception;

    File createVaccinations(final List<FXVaccination> fxVaccinations, FXPatient patient) throws Exception;

    File createIndications(final List<FXVaccination> fxVaccinations, FXPatient patient) throws Exception;

    /**
     * The List return allows one sub-contact item to render as several Files.
     */
    List<File> createDocument(final FXSubContactItem data, FXPatient patient) throws Exception;

    /**
     * This overload renders a whole FXLetter. The overload further down renders a Set of
     * FXLetterDocument, and both return a list of Files.
     */
    List<File> createLetter(final FXLetter letter, FXPatient patient) throws Exception;

    /**
     * Returns a single File for the letter body, unlike createLetter, which returns a list.
     */
    File createLetterBody(final FXLetter letter, final FXPatient patient) throws Exception;

    List<File> createHubDocument(final FXHubDocument document, final FXPatient patient) throws Exception;

    File createConsents(final List<FXConsent> consents, FXPatient patient) throws Exception;

    File createContactPersons(final List<FXContactPerson> personList, FXPatient patient) throws Exception;

    File createRisks(final List<FXRisk> riskList, FXPatient patient) throws Exception;

    File createLetters(final List<FXDocumentOverviewData> letterList, FXPatient patient) throws Exception;

    File createTreatments(final List<FXTreatment> treatmentList, FXPatient patient) throws Exception;

    /**
     * Accepts any Collection of medication entries, not only a List.
     */
    File createMedications(final Collection<FXMedicationEntry> medicationList, FXPatient patient) throws Exception;

    File createEpisodes(final List<FXEpisode> episodes, FXPatient patient) throws Exception;

    File createContactOverviewItems(final List<FXContactOverviewData> list, FXPatient patient) throws Exception;

    /**
     * Takes only the sick leave, with no separate patient argument.
     */
    File createAbsenceCertificate(final FXSickLeave sickLeave) throws Exception;

    File createDiabetesPas(final DiabetesPasData diabetesPasData) throws Exception;

    List<File> createLetter(final Set<FXLetterDocument> letterDocuments, FXPatient patient) throws Exception;

    File createHealthApproaches(final List<FXHealthApproach> approaches, FXPatient patient) throws Exception;

    File createPlannedItems(final List<FXPlannedItem> plannedItems, FXPatient patient) throws Exception;

    File createParameters(final List<FXParametersDetailData> parameters, FXPatient patient) throws Exception;

    File createPeriods(final List<FXPeriod> periods, FXPatient patient) throws Exception;

    /**
     * Takes an explicit Language instead of a patient.
     */
    File createMedicationSchemeData(final FXMedicationSchemeData data, final Language selectedLanguage) throws Exception;

    File createReimbursment(ReimbursmentPrintData reimbursmentPrintData) throws Exception;

    /**
     * Takes the insurance, the user and a Language, with no patient argument.
     */
    File createWMHAttest(final FXHealthInsurance wmhInsurance, final FXUser user, Language selectedLanguage) throws Exception;

    File createUsers(final List<FxUserData> users) throws Exception;

    File createStatistics(final List<FXStatisticsQuery> queries) throws Exception;

    File createLetterTemplate(final FXLetterTemplate letterTemplate) throws Exception;

    File createLetterTemplates(final List<FXLetterTemplate> letterTemplates) throws Exception;

    File createMedicationTemplates(final List<FXCustomMedicationTemplate> customMedicationTemplates) throws Exception;

    File createLibraryDocuments(List<FXLibraryDocumentOverviewDisplayData> libraryDocuments) throws Exception;

    File createPrescriptionTemplates(final List<FXPrescriptionTemplate> prescriptionTemplates) throws Exception;

    File createJournalOverview(List<FXJournalEntryData> journalEntries, FXPatient patient) throws Exception;

    File createAddressBookOverview(List<FXAddressBookEntry> addressBookEntries) throws Exception;

    File createParameterHistory(List<FXParametersDetailData> parameterHistoryData, FXPatient patient) throws Exception;

    /**
     * Takes no patient and may yield several Files for one message.
     */
    List<File> createMessage(FXMessage message) throws Exception;

    File createLetterAttachment(final FXLetterDocument letterDocument, final FXPatient patient) throws Exception;

    File createVaccinationScheme(FXChildVaccinationSchemeData schemeData, FXPatient patient) throws Exception;

    /**
     * Scheme rows arrive in a Map keyed by String rather than in a list.
     */
    File createAdultVaccinationScheme(Map<String, FXVaccinationAdultSchemeRowData> schemeData, FXPatient patient) throws Exception;

    /**
     * Takes the pregnancy and its child info list without a separate patient.
     */
    File createPregnancy(FXPregnancy pregnancy, List<FXPregnancyChildInfo> childInfoList) throws Exception;

    /**
     * The useStandardConversionFactor flag is passed with the rows, so one call produces a single
     * rendering choice.
     */
    File createLabResultSets(List<FXLabResultSetsRowData> labResultSetsData, boolean useStandardConversionFactor, FXPatient patient) throws Exception;

    File createPrescriptions(List<FXPrescription> prescriptions) throws Exception;

    /**
     * Combines the given prescriptions with an existing recipe PDF File and returns one File.
     */
    File createPrescriptionsWithRecipePdf(final List<FXPrescription> prescriptions, final File recipePdfFile) throws Exception;

    /**
     * Takes only the letter, with no patient, and returns a list of Files.
     */
    List<File> createHelenaLetterAsPdf(final FXLetter letter) throws Exception;

}
