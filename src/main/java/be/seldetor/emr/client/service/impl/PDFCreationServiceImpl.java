/*
 * Turns patient record data into PDF files: lab results, vaccination and indication overviews,
 * letters and their documents, hub documents, consents, contact persons and charts. Most methods
 * build a print-data object, often by passing a visitor over the record, and hand it to
 * buildAndReturnFile together with the classpath path of an XSL template. Letter output is routed
 * by eForm type, presence of documents, letter direction and HTML content, and hub documents are
 * wrapped into an incoming letter so they follow the same routing. The patient context supplies
 * the record language used for visitors and translated labels, while the chart method fills a
 * bundled PDF form through PDFBox instead of an XSL template.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.impl.printing.ConsentOverviewData;
import be.seldetor.emr.client.service.impl.printing.ConsentOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.ConsentOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ContactPersonOverviewData;
import be.seldetor.emr.client.service.impl.printing.ContactPersonOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.ContactPersonOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultPrintDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LetterPrintData;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.utils.PDFFormFiller;
import be.seldetor.emr.client.validation.MultEmediattValidator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContentAttachment;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import be.seldetor.emr.client.service.impl.printing.ContactOverviewData;
import be.seldetor.emr.client.service.impl.printing.ContactOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewData;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewData;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewData;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationOverviewData;
import be.seldetor.emr.client.service.impl.printing.MedicationOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ParameterOverviewData;
import be.seldetor.emr.client.service.impl.printing.ParameterOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewData;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewData;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewData;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewData;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewPrintData;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXTreatment;
import java.util.Collection;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasData;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewData;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.client.service.impl.printing.SickLeavePrintData;
import be.seldetor.emr.client.service.impl.printing.WMHPrintData;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.SickLeaveAbsenceUtil;
import be.seldetor.emr.client.utils.localmaskeddate.LocalMaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrinterConfigurationData;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import static be.seldetor.emr.client.utils.PatientExportPreferenceHelper.shouldExport;
import static be.seldetor.emr.common.enums.management.SyncState.ERROR;
import static be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType.HUBS;
import static be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType.MEDICATION_SCHEMA;
import static be.seldetor.emr.common.utils.AdvancedStringUtils.getFirstWord;
import static be.seldetor.emr.common.utils.DateTimeUtils.formatDate;
import static be.seldetor.emr.common.utils.DateTimeUtils.toEuropeanDate;
import static be.seldetor.emr.common.utils.HTMLUtils.isHTML;
import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewData;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LibraryDocumentOverviewData;
import be.seldetor.emr.client.service.impl.printing.LibraryDocumentOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationSchemePrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewData;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PrescriptionTemplateOverviewData;
import be.seldetor.emr.client.service.impl.printing.PrescriptionTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewData;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.UserOverviewData;
import be.seldetor.emr.client.service.impl.printing.UserOverviewPrintData;
import be.seldetor.emr.common.dto.PrinterPageConstraints;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.user.FxUserData;
import java.util.stream.Collectors;
import org.w3c.dom.Document;
import be.seldetor.emr.client.printing.PrescriptionPrintDataJob;
import be.seldetor.emr.client.printing.PrescriptionProofPrintDataJob;
import be.seldetor.emr.client.service.impl.printing.AddressBookOverviewData;
import be.seldetor.emr.client.service.impl.printing.AddressBookOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.AddressBookOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewData;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPartVisitor;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultSetsPrintData;
import be.seldetor.emr.client.service.impl.printing.ParameterHistoryData;
import be.seldetor.emr.client.service.impl.printing.ParameterHistoryPrintData;
import be.seldetor.emr.client.service.impl.printing.PregnancyPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeAdultPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeChildPrintData;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXResultValueUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.PDFCreationHelper;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;
import be.seldetor.emr.dto.javafx.FXVaccinationPolioAttestData;
import java.text.SimpleDateFormat;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewData;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.common.utils.medidoc.MedidocFileParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFileUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocParseException;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.medidocfile.MedidocFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPart;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeAdultPrintRowData;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.client.printing.MedicationPrintDataVisitor;
import be.seldetor.emr.client.printing.PrescriptionPrintData;
import be.seldetor.emr.client.printing.PrescriptionPrintDataVisitor;
import be.seldetor.emr.client.printing.PrescriptionProofPrintData;
import be.seldetor.emr.client.printing.PrescriptionProofPrintDataVisitor;
import be.seldetor.emr.client.service.impl.printing.GeneralPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultSetsPageData;
import be.seldetor.emr.client.service.impl.printing.PregnancyChildInfoPrintData;
import be.seldetor.emr.client.service.impl.printing.PregnancyFollowUpPrintData;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.dto.javafx.FXLabResultSetsCellData;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Optional;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/**
 * Guice keeps one instance per injector, so every caller shares these fields; the final ones are
 * set once in the constructor, and the two non-final helpers are the only mutable state.
 */
/*
 * Turns lists of patient-record entries (risks, letters, treatments, medications, episodes, health
 * approaches, planned items, parameters, periods and contact items) into overview files for one
 * patient. Every public method follows the same path. It looks up the patient's record language
 * through the shared context and creates a print-data object for that patient. It fills that
 * object with status images and translated headings and labels, then converts each input entry
 * into one row object. Finally it passes the print data and an entry-specific stylesheet path to
 * buildAndReturnFile and returns that call's file. Most rows are filled by a visitor that the
 * entry accepts, while medications, parameters and contact items are mapped inline. The only state
 * the methods share is the injected context.
 */

/**
 * Guice hands out one shared instance, so all per-call data is kept in locals; concurrent calls
 * share only the context field and never each other's print data or rows.
 */

/*
 * Builds printable documents (an absence certificate, a lab result overview, a diabetes document,
 * a reimbursement label and a WMH attest) by filling a print data object with patient, caregiver
 * and translated label values. Each method picks an XSL template path and hands both to
 * buildAndReturnFile, or buildAndReturnFileForSickLeave for the certificate, which returns the
 * File. Labels come from I18NUtility in a language taken from the input, the user settings in
 * LocalContext or the patient record. Printer configuration in LocalContext chooses the
 * certificate template and the reimbursement label size.
 */

/**
 * Guice keeps one instance per injector, so the three fields are shared by all callers; the
 * methods only read them and keep no other state between calls.
 */

/*
 * Turns in-memory display objects into printable files: each public method fills its own
 * print-data object with localized labels and rows, then passes it with a stylesheet path to
 * buildAndReturnFile, or hands the letter to getLetterAsPDF, and returns the File that comes back.
 * The shared LocalContext supplies the online flag, the user configuration's user limit and the
 * prescription printer format. The medication scheme resolves every label in an explicit language,
 * while the overview prints use getMessage without one. Statistics, letter-template and
 * medication-template rows are filled by visitors on each source object, whereas library-document
 * and prescription-template rows are copied field by field.
 */

/**
 * As a Guice singleton one instance serves every caller; its only state is the final context
 * field, so separate print calls share nothing but that context.
 */

/*
 * Turns patient-record data (journal entries, address book entries, parameter history, messages,
 * vaccination schemes, pregnancies, lab result sets and prescriptions) into PDF files. Most public
 * methods fill a print data object with values and with labels in the patient's record language.
 * They then pass that object and an XSL template path to buildAndReturnFile, which marshals it to
 * XML bytes through one lazily built MarshallerHelper and renders those bytes with
 * PDFCreationHelper. The prescription methods gather several PDF files and merge them into one,
 * while createMessage returns one file per printed document. Letters and sick-leave forms use
 * their own rendering paths that skip the shared marshaller.
 */

/**
 * Guice keeps one instance of this class per injector, so every caller shares the lazily built
 * marshallerHelper; this is why its getter is synchronized.
 */

/*
 * Turns letters, letter documents and vaccination records into files ready to print: PDFs rendered
 * from print-data objects, plus temporary files that hold HTML bodies or attachment bytes. Letter
 * documents enter through printLetterDocument, which sends eForm letters to printEform, body
 * documents through buildLetterPrintData to getLetterAsPDF, and attachments to
 * createLetterAttachment. Vaccination data is gathered into VaccinationOverviewPrintData or
 * FXVaccinationPolioAttestData with labels in the patient's record language. The only shared state
 * is the injected LocalContext, read for the current user, the doctor worked on behalf of, the
 * patient's record language and the printer configuration. The class is a Guice singleton, so
 * every caller shares one instance.
 */

/*
 * Turns letters, message documents, lab results and vaccination records into print data objects,
 * and passes them to getLetterAsPDF or buildAndReturnFile to get a file to print. Letter text
 * comes from inline text, filtered text or bytes decoded with the document's charset. When that
 * text is HTML it is tidied into a DOM element, and it is then placed with patient, header date
 * and sender details into LetterPrintData. Message attachments are routed by type and extension,
 * and vaccination builders take labels in the patient's record language and the doctor's name from
 * the shared LocalContext.
 */

/**
 * Guice creates one shared instance, so every print request goes through the same LocalContext and
 * this class keeps no other state between calls.
 */

/*
 * Builds printable data objects for pregnancy overviews, lab result spreadsheets and
 * prescriptions, and renders prescriptions to PDF files through XSL templates. Prescriptions are
 * first split by whether they carry a recipe id (normal versus proof printouts) and then by action
 * date against a fixed cutoff day, and each non-empty group goes through its own template via
 * buildAndReturnFile. mergePdfs joins several resulting files into one temporary PDF. The shared
 * context supplies the record language, the current user and the printer configuration, while the
 * injector and numberTranslator feed the visitors that fill prescription data.
 */

@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {
    /**
     * Used only to log how attachment media types and decoding failures decide whether binary
     * content is checked as HTML.
     */
    private static final Logger LOG = Logger.getLogger(PDFCreationServiceImpl.class.getName());

    private static final int MAX_CHARACTERS_PER_LINE = 35;
    private static final int MAX_COLUMNS_LAB_RESULT_SETS = 8;
    /**
     * 1024 * 1024L is 1,048,576 bytes, and the L suffix makes the whole product a long rather than
     * an int.
     */
    private static final long MAX_MAIN_MEMORY_BYTES = 1024 * 1024L;
    private static final double MAX_NBR_COLS = 9;

    /*
     * Labresult constants
     */
    private static final String PRINT_LAB_RESULT_URI = "/xsl/labresult.xsl";
    private static final String PRINT_LAB_RESULT_OVERVIEW_URI = "/xsl/labresultoverview.xsl";
    private static final String PRINT_LAB_RESULT_SETS_URI = "/xsl/labresultsets.xsl";

    /*
     * Vaccinations & indications constants
     */
    private static final String PRINT_INDICATION_OVERVIEW_URI = "/xsl/printIndicationOverview.xsl";
    private static final String PRINT_VACCINATION_OVERVIEW_URI = "/xsl/printVaccinationOverview.xsl";
    private static final String POLIO_ATTEST_URL = "/xsl/vaccinationPolioAttest.xsl";

    /*
     * Letter
     */
    private static final String PRINT_LETTER_TEMPLATE_URL = "/xsl/letter.xsl";
    private static final String PRINT_LETTER_TEMPLATE_URL_DL = "/xsl/letter_DL.xsl";

    /*
     * Consent
     */
    private static final String PRINT_CONSENT_OVERVIEW_URI = "/xsl/consentoverview.xsl";

    /*
     * Contact persons
     */
    private static final String PRINT_CONTACT_PERSON_OVERVIEW_URI = "/xsl/contactpersonoverview.xsl";

    /* Risks */
    private static final String PRINT_RISK_OVERVIEW_URI = "/xsl/riskoverview.xsl";

    /* Letters */
    private static final String PRINT_LETTER_OVERVIEW_URI = "/xsl/letteroverview.xsl";

    /* Treatments */
    private static final String PRINT_TREATMENT_OVERVIEW_URI = "/xsl/treatmentoverview.xsl";

    /* Medications */
    private static final String PRINT_MEDICATION_OVERVIEW_URI = "/xsl/medicationoverview.xsl";

    /* Episodes */
    private static final String PRINT_EPISODE_OVERVIEW_URI = "/xsl/episodeoverview.xsl";

    /* Health approach */
    private static final String PRINT_HEALTHAPPROACH_OVERVIEW_URI = "/xsl/healthapproachoverview.xsl";

    /* Planned item */
    private static final String PRINT_PLANNEDITEM_OVERVIEW_URI = "/xsl/planneditemoverview.xsl";

    /* Parameter */
    private static final String PRINT_PARAMETER_OVERVIEW_URI = "/xsl/parameteroverview.xsl";

    /* Period */
    private static final String PRINT_PERIOD_OVERVIEW_URI = "/xsl/periodoverview.xsl";

    /* Contact */
    private static final String PRINT_CONTACT_OVERVIEW_URI = "/xsl/contactoverview.xsl";

    /*
     * Sickleave
     */

    private static final String PRINT_SICK_LEAVE_URI_A4= "/xsl/sickleave.xsl";
    private static final String PRINT_SICK_LEAVE_URI_DL = "/xsl/sickleave_DL.xsl";
    private static final String PRINT_SICK_LEAVE_URI_A5 = "/xsl/sickleave_A5.xsl";

    /*
     * Diabetes
     */
    private static final String DIABETES_PASS_URL_NL = "/xsl/diabetespas_nl.xsl";
    private static final String DIABETES_PASS_URL_FR = "/xsl/diabetespas_fr.xsl";

    /*
     * Medication scheme
     */
    private static final String PRINT_MEDICATION_SCHEME_URI = "/xsl/medicationscheme.xsl";

    /* Reimbursment label */
    private static final String REIMBURSMENT_XSL_URL = "/xsl/reimbursment_label.xsl";

    private static final String PRINT_WMHATTEST_XSL_URI = "/xsl/wmhattest.xsl";

    /* USER overview */
    private static final String PRINT_USER_OVERVIEW_URI = "/xsl/useroverview.xsl";

    /* STATISTICS overview */
    private static final String PRINT_STATISTICS_OVERVIEW_URI = "/xsl/statisticsoverview.xsl";

    /* Letter templates */
    private static final String PRINT_LETTERTEMPLATES_OVERVIEW_URI = "/xsl/lettertemplatesoverview.xsl";

    /* Medication templates */
    private static final String PRINT_MEDICATIONTEMPLATES_OVERVIEW_URI = "/xsl/medicationtemplatesoverview.xsl";

    /* LIBRARY DOCUMENTS */
    private static final String PRINT_LIBRARYDOCUMENTS_OVERVIEW_URI = "/xsl/librarydocumentsoverview.xsl";

    /* PRESCRIPTION TEMPLATES */
    private static final String PRINT_PRESCRIPTIONTEMPLATS_OVERVIEW_URI = "/xsl/prescriptiontemplatesoverview.xsl";

    /* JOURNAL ENTRY */
    private static final String PRINT_JOUNRAL_OVERVIEW_URI = "/xsl/journaloverview.xsl";

    /* ADDRESS BOOK */
    private static final String PRINT_ADDRESS_BOOK_OVERVIEW_URI = "/xsl/addressbookoverview.xsl";

    /* PARAMETER HISTORY */
    private static final String PRINT_PARAMETER_HISTORY_URI = "/xsl/parameterhistory.xsl";

    /* VACCINATION SCHEME */
    private static final String PRINT_VACCINATION_SCHEME_URI = "/xsl/childvaccinationscheme.xsl";
    private static final String PRINT_VACCINATION_ADULT_SCHEME_URI = "/xsl/printVaccinationSchemeAdult.xsl";

    /* PREGNANCY */
    private static final String PRINT_PREGNANCY_URI = "/xsl/pregnancyOverview.xsl";

    /* PRESCRIPTION */
    private static final String PRINT_PRESCRIPTION_TEMPLATE_URL_PRE_01_11_2019 = "/xsl/prescription_pre_01_11_2019.xsl";
    private static final String PRINT_PRESCRIPTION_TEMPLATE_URL = "/xsl/prescription.xsl";
    private static final String PRINT_PRESCRIPTION_PROOF_TEMPLATE_URL_PRE_01_11_2019 = "/xsl/prescription_proof_pre_01_11_2019.xsl";
    private static final String PRINT_PRESCRIPTION_PROOF_TEMPLATE_URL = "/xsl/prescription_proof.xsl";
	/**
	 * Cutoff day for choosing templates: a prescription dated on this day itself already uses the
	 * later templates.
	 */
	private static final LocalDate DATE_01112019 = LocalDate.of(2019, Month.NOVEMBER, 1);

    /**
     * Supplies the per-patient context; every method reads the record language from it, and that
     * language decides all printed labels and, for parameters, which description text is used.
     */
    private final LocalContext context;
	/**
	 * Passed to each PrescriptionPrintDataVisitor and used to fetch the MultEmediattValidator on
	 * first use.
	 */
	private final Injector injector;

  /**
   * Reports the page size of the label printer for reimbursement labels.
   */
  private final PrinterService printerService;
	/**
	 * Handed to every MedicationPrintDataVisitor that is created.
	 */
	private final NumberTranslator numberTranslator;
    /**
     * Not assigned by the constructor, so it stays null unless something else sets it.
     */
    private MultEmediattValidator multEmediattValidator;

    /**
     * Left null until getMarshallerHelper first runs; read it only through that getter so that it
     * is created once, under the lock.
     */
    private MarshallerHelper marshallerHelper;

    @Inject
    public PDFCreationServiceImpl(final LocalContext context,
                                  final Injector injector,
                                  final PrinterService printerService,
                                  final NumberTranslator numberTranslationService) {
        this.context = context;
        this.injector = injector;
        this.printerService = printerService;
        this.numberTranslator = numberTranslationService;
    }


    /**
     * The value returned by getMarshallerHelper is ignored here; only the effect of the call
     * matters.
     */
    @Override
    public void init() {
        getMarshallerHelper();
    }

    @Override
    public File createLabResult(final FXLabResult labResult, final List<FXLabResultEntry> entriesUnsorted, final FXPatient patient) throws Exception {
        // The record language is taken from the patient's context rather than from the user
        // interface, so the printed labels follow the patient record.
        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        final LabResultPrintDataVisitor labResultPrintDataVisitor = new LabResultPrintDataVisitor(patient, recordLanguage);
        // The visitor is created first because the same instance both builds the print data here
        // and later receives every entry.
        final LabResultPrintData labResultPrintData = labResult.accept(labResultPrintDataVisitor);
        entriesUnsorted.stream()
                .sorted((a, b) -> {
                    final FXResultEntry firstResultEntry = a.getResultEntry();
                    final FXResultEntry secondResultEntry = b.getResultEntry();
                    if (firstResultEntry == null) {
                        return firstResultEntry == secondResultEntry ? 0 : -1;
                    }
                    if (secondResultEntry == null) {
                        return 1;
                    }
                    return Integer.compare(firstResultEntry.getSortOrder(), secondResultEntry.getSortOrder());
                })
                .forEachOrdered(e -> e.acceptNested(labResultPrintDataVisitor));

        // The lab result print data is passed on as it stands after the visitor walk; no further
        // step touches it before rendering.
        return buildAndReturnFile(labResultPrintData, PRINT_LAB_RESULT_URI);
    }

    @Override
    public File createVaccinations(final List<FXVaccination> list, final FXPatient patient) throws Exception {
        // Vaccination and indication overviews use the same print data from buildVaccinations and
        // differ only in the XSL template.
        return buildAndReturnFile(buildVaccinations(list, patient), PRINT_VACCINATION_OVERVIEW_URI);
    }

    @Override
    public File createIndications(final List<FXVaccination> list, final FXPatient patient) throws Exception {
        return buildAndReturnFile(buildVaccinations(list, patient), PRINT_INDICATION_OVERVIEW_URI);
    }

    /**
     * Any exception is logged at WARNING level and turned into a null return, so callers must
     * check for null instead of catching.
     */
    @Override
    public File createGraph(final String title, final JFreeChart chart, final String name, final String doctor, final String source) {
        try {
            final String now = DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd");
            // The date plus a random UUID keeps the names of temporary files unique when several
            // charts are printed on the same day.
            final File file = FileUtils.createTmpFile("Graph_" + now + "_" + UUID.randomUUID().toString() + ".pdf", true);
            final File graphImage = FileUtils.createTmpFile("HistoryChart_" + now + "_" + UUID.randomUUID().toString() + ".jpeg", true);

            final InputStream in = this.getClass().getResourceAsStream("/pdfs/graph.pdf");

            // The bundled graph.pdf form is copied into the temporary file first, because the form
            // filler reads and overwrites that copy rather than the resource.
            FileUtils.copyInputStreamToFile(in, file);

            //Create JPEG image
            chart.setBackgroundPaint(java.awt.Color.white);
            chart.getXYPlot().setBackgroundPaint(java.awt.Color.white);
            chart.getLegend().setBackgroundPaint(java.awt.Color.white);
            // getLegend returning null would make this block throw, which the catch below turns
            // into a logged warning and a null result.
            ChartUtils.saveChartAsJPEG(graphImage, chart, 1600, 1000);

            // Afterwards the caller's chart object gets white with alpha 0 on all three parts, not
            // whatever paints it had before this call.
            final java.awt.Color color = new Color(255, 255, 255, 0);
            chart.setBackgroundPaint(color);
            chart.getXYPlot().setBackgroundPaint(color);
            chart.getLegend().setBackgroundPaint(color);

            final PDFFormFiller filler = new PDFFormFiller();

            // The map keys title, name, doctor, bron and image must match the field names inside
            // graph.pdf for the values to be placed.
            final HashMap<String, String> textMap = new HashMap<>();
            final HashMap<String, File> imageMap = new HashMap<>();

            textMap.put("title", title);
            textMap.put("name", name);
            textMap.put("doctor", doctor);
            textMap.put("bron", source);
            imageMap.put("image", graphImage);

            // The filled document is saved over the same temporary file, so the returned file is
            // the filled form and not the blank copy.
            try (PDDocument newFile = filler.fillForm(file, textMap, imageMap)) {
                newFile.save(file);
            }

            return file;
        } catch (Exception e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    @Override
    public File createVaccinationPolioAttest(final FXPatient patient, final List<FXVaccination> vaccinations) throws Exception {
        return buildAndReturnFile(getPolioAttestData(vaccinations, patient), POLIO_ATTEST_URL);
    }

    @Override
    public List<File> createDocument(final FXSubContactItem fxSubContactItem, final FXPatient patient) throws Exception {
        // A sick leave gives a single absence certificate wrapped in a one-element list; every
        // other item is cast to FXLetter, and a subtype that is neither throws ClassCastException.
        if (fxSubContactItem instanceof FXSickLeave) {
            return List.of(createAbsenceCertificate((FXSickLeave) fxSubContactItem));
        }
        return createLetter((FXLetter) fxSubContactItem, patient);
    }

    @Override
    public List<File> createLetter(final FXLetter letter, final FXPatient patient) throws Exception {
        // An eForm type wins over everything else, even when the letter also has documents; a
        // letter with no documents at all goes to printEmptyLetter.
        if (StringUtils.isNotEmpty(letter.getEFormType())) {
            return printEform(letter);
        } else if (CollectionUtils.isEmpty(letter.getDocuments())) {
            return printEmptyLetter(letter, patient);
        } else {
            final List<File> results = new ArrayList<>();
            final FXLetterDocument body = FXLetterUtility.getBody(letter);
            final List<FXLetterDocument> attachments = FXLetterUtility.getAttachments(letter);

            // A body is printed only when it has text content, and only an incoming HTML body goes
            // through the HTML printer.
            if (body != null && hasTextContent(body)) {
                if (LetterDirectionType.IN.equals(letter.getDirection()) && isHtml(body)) {
                    results.addAll(printHtmlFile(body));
                } else {
                    results.addAll(printLetterDocument(body, patient));
                }
            }

            // attachments are printed for incoming letters, or for other letters only when there is no body
            if (CollectionUtils.isNotEmpty(attachments) && (LetterDirectionType.IN.equals(letter.getDirection()) || body == null)) {
                for (FXLetterDocument attachment : attachments) {
                    if (isHtml(attachment)) {
                        results.addAll(printHtmlFile(attachment));
                    } else {
                        results.addAll(printLetterDocument(attachment, patient));
                    }
                }
            }

            return results;
        }
    }

    @Override
    public File createLetterBody(final FXLetter letter, final FXPatient patient) throws Exception {
        // try to find letter body
        final FXLetterDocument letterDocument = FXLetterUtility.getBody(letter);
        // Null is returned when there is no body or the body has no text content, so callers must
        // handle a missing file.
        if (letterDocument != null && hasTextContent(letterDocument)) {
            final LetterPrintData letterPrintData = buildLetterPrintData(letterDocument, patient);
            // When the document points back to its letter, the letter's free-text content replaces
            // the title set by buildLetterPrintData.
            if (letterDocument.getLetter() != null) {
                letterPrintData.setTitle(letterDocument.getLetter().getFreeTextContent());
            }
            return getLetterAsPDF(letterPrintData);
        }
        return null;
    }

    @Override
    public List<File> createHubDocument(final FXHubDocument hubDocument, final FXPatient patient) throws Exception {
        // The wrapper letter is marked incoming, so HTML contents go to the HTML printer and all
        // attachments are printed regardless of the body.
        final FXLetter letter = new FXLetter();
        letter.setDirection(LetterDirectionType.IN);
        letter.setActionDate(hubDocument.getDocumentDate());
        letter.setSize(LetterTemplateSize.A4);
        letter.setOrigin(LetterOriginType.HUB);
        // Each hub content is copied field by field into a new letter document with a
        // back-reference to the wrapper letter, which createLetter relies on to find the body and
        // attachments.
        hubDocument.getContents().forEach(content -> {
            final FXLetterDocument document = new FXLetterDocument();
            document.setType(content.getType());
            document.setFunctionalType(content.getFunctionalType());
            document.setMediaType(content.getMediaType());
            document.setBinaryContent(content.getBinaryContent());
            document.setTextContent(content.getTextContent());
            document.setTitle(content.getTitle());
            document.setLetter(letter);
            letter.getDocuments().add(document);
        });

        return createLetter(letter, patient);
    }

    @Override
    public List<File> createHelenaLetterAsPdf(final FXLetter letter) throws Exception {
        final FXPatient patient = letter.getPatient();
        // check for body
        final FXLetterDocument body = FXLetterUtility.getBody(letter);
        // Unlike createLetter, a present body is printed here without checking for text content,
        // and its attachments are then skipped.
        if (body != null) {
            return printLetterDocument(body, patient);
        }

        // check for direct attachments
        final List<FXLetterDocument> attachments = FXLetterUtility.getAttachments(letter);
        if (CollectionUtils.isNotEmpty(attachments)) {
            // Only attestation letters print every attachment, each through
            // createLetterAttachment, so the list can hold null entries; other letter types print
            // just the first attachment.
            if (letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION) {
                final List<File> pdfs = new ArrayList<>();
                for (final FXLetterDocument attachment : attachments) {
                    pdfs.add(createLetterAttachment(attachment, patient));
                }
                // The list is wrapped as unmodifiable, and the empty result below is immutable
                // too, so callers cannot add to either.
                return Collections.unmodifiableList(pdfs);
            } else {
                return printLetterDocument(attachments.get(0), patient);
            }
        }

        return Collections.emptyList();
    }

    @Override
    public File createLetterAttachment(final FXLetterDocument document, final FXPatient patient) throws Exception {
        try {
            // The medidoc rendering is tried first; only a RuntimeException starts the fallbacks
            // below, while checked exceptions reach the caller unchanged.
            final LetterPrintData medidocPrintData = buildMedidocPrintData(document, patient);
            return getLetterAsPDF(medidocPrintData);
        } catch (final RuntimeException e) {
            // try to create a pdf from txt content
            if (isTextDocument(document)) {
                final LetterPrintData textDocumentPrintData = buildLetterPrintData(document, patient);
                return getLetterAsPDF(textDocumentPrintData);
            }

            // create a pdf from image content
            if (hasImageContent(document)) {
                return getLetterAsPDF(getImageAsLetterPrintData(document));
            }

            // otherwise write the raw content to a temporary file
            if (Objects.nonNull(document.getBinaryContent())) {
                // The raw fallback writes the priority content under its own name, so the returned
                // file can be of any type and not only a PDF.
                FXLetterContentAttachment contentAttachment = LetterContentExtractor.toPriorityContentAttachment(document);
                File file = FileUtils.createTmpFile(contentAttachment.getName(), true);
                FileUtils.writeByteArrayToFile(file, contentAttachment.getContent());
                return file;
            }

            // A document with no usable content and no binary content ends with null rather than
            // an exception.
            return null;
        }
    }

    /**
     * Each document in the set becomes its own PDF with the standard letter template, in the set's
     * iteration order; body and attachments are not told apart and no text-content check is made.
     */
    @Override
    public List<File> createLetter(final Set<FXLetterDocument> documents, final FXPatient patient) throws Exception {
        final List<File> pdfs = new ArrayList<>();
        for (final FXLetterDocument document : documents) {
            final LetterPrintData printData = buildLetterPrintData(document, patient);
            final File pdf = buildAndDownloadFile(printData, LetterPrintData.class, PRINT_LETTER_TEMPLATE_URL);
            pdfs.add(pdf);
        }
        return pdfs;
    }

    @Override
    public File createConsents(final List<FXConsent> consents, final FXPatient patient) throws Exception {
        final ConsentOverviewPrintData consentOverviewPrintData = new ConsentOverviewPrintData(patient);
        final Language language = context.getPatientContext(patient).getRecordLanguage();

        // images
        consentOverviewPrintData.setAgreedImage(FXTools.getResource("/images/darkgreendot.fw.png"));
        consentOverviewPrintData.setDeniedImage(FXTools.getResource("/images/reddot.fw.png"));
        // translatable labels
        consentOverviewPrintData.setAgreedLabel(I18NUtility.getMessageForLanguage(ConsentValueType.AGREED, language));
        consentOverviewPrintData.setDeniedLabel(I18NUtility.getMessageForLanguage(ConsentValueType.DENIED, language));
        consentOverviewPrintData.setTitleLabel(I18NUtility.getMessageForLanguage("social.assent.title", language));
        consentOverviewPrintData.setDateLabel(I18NUtility.getMessageForLanguage("social.assent.date", language));
        consentOverviewPrintData.setAuthorLabel(I18NUtility.getMessageForLanguage("social.assent.author", language));

        // values
        final List<ConsentOverviewData> overviewDatas = new ArrayList<>();
        ConsentOverviewData row = null;

        // A fresh row is created for each consent before the visitor fills it, so no two entries
        // share an object; an empty list gives an overview with no rows.
        for (final FXConsent consent : consents) {
            row = new ConsentOverviewData();
            consent.accept(new ConsentOverviewDataVisitor(row));
            overviewDatas.add(row);
        }

        // inject values in print overview data
        consentOverviewPrintData.setValues(overviewDatas);

        return buildAndReturnFile(consentOverviewPrintData, PRINT_CONSENT_OVERVIEW_URI);
    }

    @Override
    public File createContactPersons(final List<FXContactPerson> contactPersons, final FXPatient patient) throws Exception {
        final ContactPersonOverviewPrintData contactPersonOverviewPrintData = new ContactPersonOverviewPrintData(patient);
        final Language language = context.getPatientContext(patient).getRecordLanguage();

        // translatable values
        contactPersonOverviewPrintData.setLastNameLabel(I18NUtility.getMessageForLanguage("social.contactpersons.overview.name", language));
        contactPersonOverviewPrintData.setFirstNameLabel(I18NUtility.getMessageForLanguage("social.contactpersons.overview.firstname", language));
        contactPersonOverviewPrintData.setRelationshipLabel(I18NUtility.getMessageForLanguage("social.contactpersons.overview.relationship", language));

        // values
        final List<ContactPersonOverviewData> overviewDatas = new ArrayList<>();
        ContactPersonOverviewData row = null;

        // Same per-row pattern as the consent overview: a new row for each contact person, filled
        // by a visitor bound to that row, in list order.
        for (final FXContactPerson contactPerson : contactPersons) {
            row = new ContactPersonOverviewData();
            contactPerson.accept(new ContactPersonOverviewDataVisitor(row));
            overviewDatas.add(row);
        }

        // inject values in print overview data
        contactPersonOverviewPrintData.setValues(overviewDatas);

        return buildAndReturnFile(contactPersonOverviewPrintData, PRINT_CONTACT_PERSON_OVERVIEW_URI);
    }

    /**
     * Builds the risk overview, pairing each of the four risk categories (allergy, medical
     * intolerance, social/profession, family history) with a dot image and a translated label.
     */
    @Override
    public File createRisks(final List<FXRisk> risks, final FXPatient patient) throws Exception {
        // Resolved before anything else because every label below is looked up in this language;
        // if the lookup throws, the exception leaves the method before any print data is filled.
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final RiskOverviewPrintData printData = new RiskOverviewPrintData(patient);

        printData.setAllergyImage(FXTools.getResource("/images/reddot.fw.png"));
        printData.setMedicalIntoleranceImage(FXTools.getResource("/images/pinkdot.fw.png"));
        printData.setSocialProfessionImage(FXTools.getResource("/images/yellowdot.fw.png"));
        printData.setFamilyHistoryImage(FXTools.getResource("/images/purpledot.png"));

        printData.setAllergyLabel(I18NUtility.getMessageForLanguage("risks.overview.allergy", recordLanguage));
        printData.setMedicalIntoleranceLabel(I18NUtility.getMessageForLanguage("risks.overviewmedicationintolerance", recordLanguage));
        printData.setSocialProfessionLabel(I18NUtility.getMessageForLanguage("risks.overview.socialprofession", recordLanguage));
        printData.setFamilyHistoryLabel(I18NUtility.getMessageForLanguage("risks.overview.familyhistory", recordLanguage));

        printData.setTitleLabel(I18NUtility.getMessageForLanguage("risks.overview.title", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("risks.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("risks.overview.author", recordLanguage));

        // A fresh row object is created for each risk and filled by a visitor the risk accepts, so
        // no row is shared between risks. Rows keep the input order, and an empty list still
        // reaches buildAndReturnFile, with no rows.
        final List<RiskOverviewData> riskDatas = new ArrayList<>();
        RiskOverviewData riskData = null;
        for (FXRisk risk : risks) {
            riskData = new RiskOverviewData();
            risk.accept(new RiskOverviewDataVisitor(riskData));
            riskDatas.add(riskData);
        }

        // Rows are attached only after all images and labels are set. The print data then goes
        // with the risk stylesheet path to buildAndReturnFile, and its exceptions propagate
        // through the throws clause.
        printData.setValues(riskDatas);
        return buildAndReturnFile(printData, "/xsl/riskoverview.xsl");
    }

    /**
     * Builds the letter overview; incoming, outgoing and draft letters each get their own dot
     * image and label, and the draft label is read from the "letters.saved" key.
     */
    @Override
    public File createLetters(final List<FXDocumentOverviewData> documentOverviewDatas, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        final LetterOverviewPrintData printData = new LetterOverviewPrintData(patient);
        printData.setIncomingImage(FXTools.getResource("/images/orangedot.png"));
        printData.setOutgoingImage(FXTools.getResource("/images/greendot.png"));
        printData.setDraftImage(FXTools.getResource("/images/purpledot.png"));

        printData.setIncomingLabel(I18NUtility.getMessageForLanguage("letters.incoming", recordLanguage));
        printData.setOutgoingLabel(I18NUtility.getMessageForLanguage("letters.outgoing", recordLanguage));
        printData.setDraftLabel(I18NUtility.getMessageForLanguage("letters.saved", recordLanguage));

        // Column headings for subject, the combined to/from party and date, all in the record
        // language.
        printData.setSubjectLabel(I18NUtility.getMessageForLanguage("letters.overview.subject", recordLanguage));
        printData.setToFromLabel(I18NUtility.getMessageForLanguage("letters.overview.tofrom", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("letters.overview.date", recordLanguage));

        // Each document fills its own new row through the letter visitor, and rows are appended in
        // input order.
        final List<LetterOverviewData> letterDatas = new ArrayList<>();
        LetterOverviewData letterData = null;
        for (FXDocumentOverviewData document : documentOverviewDatas) {
            letterData = new LetterOverviewData();
            document.accept(new LetterOverviewDataVisitor(letterData));
            letterDatas.add(letterData);
        }

        // Same final step as the other overviews, here with the letter stylesheet path.
        printData.setValues(letterDatas);
        return buildAndReturnFile(printData, "/xsl/letteroverview.xsl");
    }

    /**
     * Builds the treatment overview with only title, date and author headings and no status
     * images. The print data is created before the language is resolved, which is harmless because
     * neither step depends on the other.
     */
    @Override
    public File createTreatments(final List<FXTreatment> treatments, final FXPatient patient) throws Exception {
        final TreatmentOverviewPrintData printData = new TreatmentOverviewPrintData(patient);

        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        printData.setTitleLabel(I18NUtility.getMessageForLanguage("treatments.overview.title", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("treatments.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("treatments.overview.author", recordLanguage));

        // A new row per treatment is filled by the treatment visitor and appended in input order;
        // an empty list gives a print data object with no rows.
        final List<TreatmentOverviewData> treatmentDatas = new ArrayList<>();
        TreatmentOverviewData treatmentData = null;
        for (FXTreatment treatment : treatments) {
            treatmentData = new TreatmentOverviewData();
            treatment.accept(new TreatmentOverviewDataVisitor(treatmentData));
            treatmentDatas.add(treatmentData);
        }

        printData.setValues(treatmentDatas);
        return buildAndReturnFile(printData, "/xsl/treatmentoverview.xsl");
    }

    /**
     * Builds the medication overview inline, without a visitor. Unlike the other methods it
     * accepts any Collection, so row order is whatever that collection's iterator yields.
     */
    @Override
    public File createMedications(final Collection<FXMedicationEntry> medications, final FXPatient patient) throws Exception {
        final MedicationOverviewPrintData printData = new MedicationOverviewPrintData(patient);

        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        // These images must be set before the loop, because each row copies the active or stopped
        // image straight from the print data; setting them later would leave the rows with
        // whatever the getters returned at that point.
        printData.setActiveImage(FXTools.getResource("/images/orangedot.png"));
        printData.setStoppedImage(FXTools.getResource("/images/blackdot.fw.png"));

        // The two legend labels are looked up by enum constant instead of by a message key string.
        printData.setActiveLabel(I18NUtility.getMessageForLanguage(MedicationStatusType.ACTIVE, recordLanguage));
        printData.setStoppedLabel(I18NUtility.getMessageForLanguage(MedicationStatusType.STOPPED, recordLanguage));

        printData.setDateLabel(I18NUtility.getMessageForLanguage("Medication.overview.date", recordLanguage));
        printData.setPosologyLabel(I18NUtility.getMessageForLanguage("Medication.overview.posology", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("Medication.overview.Author", recordLanguage));

        final List<MedicationOverviewData> medicationDatas = new ArrayList<>();
        for (final FXMedicationEntry medication : medications) {
            final MedicationOverviewData medicationData = new MedicationOverviewData();
            // Only an ACTIVE status gives the active image; every other status, including a null
            // status, falls through to the stopped image. An entry with status PASSIVE, for
            // example, prints with the stopped image.
            if (medication.getStatus() == StatusType.ACTIVE) {
                medicationData.setStatus(printData.getActiveImage());
            } else {
                medicationData.setStatus(printData.getStoppedImage());
            }

            // Both dates are read from the entry's medication treatment without a null check, so
            // every entry needs a medication treatment or the loop throws.
            medicationData.setLastActiveStartDate(DateTimeUtils.toEuropeanDate(medication.getMedicationTreatment().getStartDate(), null));
            medicationData.setLastActiveEndDate(DateTimeUtils.toEuropeanDate(medication.getMedicationTreatment().getEndDate(), null));
            // The row title is the entry's free text content as stored, not a translated or
            // composed name.
            medicationData.setTitle(medication.getFreeTextContent());
            medicationDatas.add(medicationData);
        }

        printData.setValues(medicationDatas);
        return buildAndReturnFile(printData, "/xsl/medicationoverview.xsl");
    }

    /**
     * Builds the episode overview with four statuses (active, passive, not relevant, not present),
     * each given an image and a label translated from the matching StatusType constant.
     */
    @Override
    public File createEpisodes(final List<FXEpisode> episodes, final FXPatient patient) throws Exception {
        final EpisodeOverviewPrintData printData = new EpisodeOverviewPrintData(patient);
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        printData.setActiveImage(FXTools.getResource("/images/episodes_active.png"));
        printData.setPassiveImage(FXTools.getResource("/images/episodes_passiverelevant.png"));
        printData.setNotRelevantImage(FXTools.getResource("/images/episodes_passivenotrelevant.png"));
        printData.setNotPresentImage(FXTools.getResource("/images/episodes_notpresent.png"));

        printData.setActiveLabel(I18NUtility.getMessageForLanguage(StatusType.ACTIVE, recordLanguage));
        printData.setPassiveLabel(I18NUtility.getMessageForLanguage(StatusType.PASSIVE, recordLanguage));
        printData.setNotRelevantLabel(I18NUtility.getMessageForLanguage(StatusType.NOT_RELEVANT, recordLanguage));
        printData.setNotPresentLabel(I18NUtility.getMessageForLanguage(StatusType.NOT_PRESENT, recordLanguage));

        // Headings for title, ICPC code and start date.
        printData.setTitleLabel(I18NUtility.getMessageForLanguage("Medical.episode.overview.title", recordLanguage));
        printData.setIcpcLabel(I18NUtility.getMessageForLanguage("Medical.episode.overview.ICPC", recordLanguage));
        printData.setStartDateLabel(I18NUtility.getMessageForLanguage("Medical.episode.overview.startdate", recordLanguage));

        final List<EpisodeOverviewData> episodeDatas = new ArrayList<>();
        EpisodeOverviewData episodeData = null;
        // Each episode fills its own new row through the episode visitor, in input order.
        for (FXEpisode episode : episodes) {
            episodeData = new EpisodeOverviewData();
            episode.accept(new EpisodeOverviewDataVisitor(episodeData));
            episodeDatas.add(episodeData);
        }
        printData.setValues(episodeDatas);
        // Same final step, with the episode stylesheet path.
        return buildAndReturnFile(printData, "/xsl/episodeoverview.xsl");
    }

    /**
     * Builds the health-approach overview. It reuses the first three episode status images and
     * StatusType labels, but has no not-present status.
     */
    @Override
    public File createHealthApproaches(final List<FXHealthApproach> healthApproaches, final FXPatient patient) throws Exception {
        final HealthApproachOverviewPrintData printData = new HealthApproachOverviewPrintData(patient);
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        printData.setActiveImage(FXTools.getResource("/images/episodes_active.png"));
        printData.setPassiveImage(FXTools.getResource("/images/episodes_passiverelevant.png"));
        printData.setNotRelevantImage(FXTools.getResource("/images/episodes_passivenotrelevant.png"));

        printData.setActiveLabel(I18NUtility.getMessageForLanguage(StatusType.ACTIVE, recordLanguage));
        printData.setPassiveLabel(I18NUtility.getMessageForLanguage(StatusType.PASSIVE, recordLanguage));
        printData.setNotRelevantLabel(I18NUtility.getMessageForLanguage(StatusType.NOT_RELEVANT, recordLanguage));

        printData.setTitleLabel(I18NUtility.getMessageForLanguage("careapproach.overview.title", recordLanguage));
        printData.setStartDateLabel(I18NUtility.getMessageForLanguage("careapproach.overview.startdate", recordLanguage));
        printData.setEndDateLabel(I18NUtility.getMessageForLanguage("careapproach.overview.enddate", recordLanguage));
        // The translated promoter heading is stored through setPromoter, next to the start and end
        // date headings.
        printData.setPromoter(I18NUtility.getMessageForLanguage("careapproach.overview.Promotor", recordLanguage));

        final List<HealthApproachOverviewData> healthApproachDatas = new ArrayList<>();
        HealthApproachOverviewData healthApproachData = null;
        // One row per health approach, filled by its visitor and kept in input order.
        for (FXHealthApproach healthApproach : healthApproaches) {
            healthApproachData = new HealthApproachOverviewData();
            healthApproach.accept(new HealthApproachOverviewDataVisitor(healthApproachData));
            healthApproachDatas.add(healthApproachData);
        }
        printData.setValues(healthApproachDatas);
        return buildAndReturnFile(printData, "/xsl/healthapproachoverview.xsl");
    }

    /**
     * Builds the planned-item overview with seven lifecycle states, each paired with a dot image
     * and a label produced by getStatusLifecycleText for the matching StatusLifecycleType.
     */
    @Override
    public File createPlannedItems(final List<FXPlannedItem> plannedItems, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final PlannedItemOverviewPrintData printData = new PlannedItemOverviewPrintData(patient);
        printData.setPrescribedImage(FXTools.getResource("/images/darkbluedot.fw.png"));
        printData.setRefusedImage(FXTools.getResource("/images/reddot.fw.png"));
        printData.setCancelledImage(FXTools.getResource("/images/greydot.fw.png"));
        printData.setCompletedImage(FXTools.getResource("/images/bluedot.fw.png"));
        printData.setPostponedImage(FXTools.getResource("/images/purpledot.png"));
        printData.setPlannedImage(FXTools.getResource("/images/orangedot.png"));
        printData.setInProgressImage(FXTools.getResource("/images/yellowdot.fw.png"));

        // Each legend label is built from its lifecycle constant and the record language rather
        // than from a fixed message key.
        printData.setPrescribedLabel(getStatusLifecycleText(StatusLifecycleType.PRESCRIBED, recordLanguage));
        printData.setRefusedLabel(getStatusLifecycleText(StatusLifecycleType.REFUSED, recordLanguage));
        printData.setCancelledLabel(getStatusLifecycleText(StatusLifecycleType.CANCELLED, recordLanguage));
        printData.setCompletedLabel(getStatusLifecycleText(StatusLifecycleType.COMPLETED, recordLanguage));
        printData.setPostponedLabel(getStatusLifecycleText(StatusLifecycleType.POSTPONED, recordLanguage));
        printData.setPlannedLabel(getStatusLifecycleText(StatusLifecycleType.PLANNED, recordLanguage));
        // The in-progress legend entry takes its text from the PENDING lifecycle value, so the
        // printed label is whatever PENDING yields.
        printData.setInProgressLabel(getStatusLifecycleText(StatusLifecycleType.PENDING, recordLanguage));

        // Headings for title, item type and planned date.
        printData.setTitleLabel(I18NUtility.getMessageForLanguage("planning.overview.title", recordLanguage));
        printData.setTypeLabel(I18NUtility.getMessageForLanguage("planning.overview.type", recordLanguage));
        printData.setPlannedDateLabel(I18NUtility.getMessageForLanguage("planning.overview.planneddate", recordLanguage));

        // Rows are filled by the planned-item visitor, one per item, in input order.
        final List<PlannedItemOverviewData> plannedItemDataList = new ArrayList<>();
        PlannedItemOverviewData plannedItemData = null;
        for (FXPlannedItem plannedItem : plannedItems) {
            plannedItemData = new PlannedItemOverviewData();
            plannedItem.accept(new PlannedItemOverviewDataVisitor(plannedItemData));
            plannedItemDataList.add(plannedItemData);
        }

        printData.setValues(plannedItemDataList);
        return buildAndReturnFile(printData, "/xsl/planneditemoverview.xsl");
    }

    /**
     * Builds the parameter overview inline, with parameter, date and author headings and no status
     * images.
     */
    @Override
    public File createParameters(final List<FXParametersDetailData> parameters, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final ParameterOverviewPrintData printData = new ParameterOverviewPrintData(patient);
        printData.setParameterLabel(I18NUtility.getMessageForLanguage("parameters.overview.parameter", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("parameters.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("parameters.overview.author", recordLanguage));

        final List<ParameterOverviewData> plannedItemDataList = new ArrayList<>();
        ParameterOverviewData parameterData = null;
        // Each detail entry is mapped by hand into a new row; rows keep the input order.
        for (FXParametersDetailData detailData: parameters) {
            parameterData = new ParameterOverviewData();
            // The author text comes from getAuthor applied to the entry's author, a different
            // helper from the buildAuthorString used for contact items.
            parameterData.setAuthor(getAuthor(detailData.getAuthor()));
            // The date is formatted with the entry's own mask, so rows in one overview can print
            // their dates in different formats.
            parameterData.setDate(DateTimeUtils.getFormattedDate(detailData.getDate(), detailData.getDateMask()));
            // Only French records get the French description; every other record language, Dutch
            // included, prints the Dutch description.
            parameterData.setTitle(recordLanguage == Language.FR ? detailData.getDescriptionFR() : detailData.getDescriptionNL());
            plannedItemDataList.add(parameterData);
        }

        printData.setValues(plannedItemDataList);
        // Same final step, with the parameter stylesheet path.
        return buildAndReturnFile(printData, "/xsl/parameteroverview.xsl");
    }

    /**
     * Builds the period overview with three categories (disability, institute stay, other), each
     * with a dot image and a label, plus reason, start date and end date headings.
     */
    @Override
    public File createPeriods(final List<FXPeriod> periods, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();
        final PeriodOverviewPrintData printData = new PeriodOverviewPrintData(patient);
        printData.setDisabilityImage(FXTools.getResource("/images/darkgreendot.fw.png"));
        printData.setInstituteStayImage(FXTools.getResource("/images/yellowdot.fw.png"));
        printData.setOtherImage(FXTools.getResource("/images/purpledot.png"));

        printData.setDisabilityLabel(I18NUtility.getMessageForLanguage("periods.overview.disability", recordLanguage));
        printData.setInstituteStayLabel(I18NUtility.getMessageForLanguage("periods.overview.institutestay.stay", recordLanguage));
        printData.setOtherLabel(I18NUtility.getMessageForLanguage("periods.overview.other", recordLanguage));
        printData.setReasonLabel(I18NUtility.getMessageForLanguage("periods.overview.reason", recordLanguage));
        printData.setStartDateLabel(I18NUtility.getMessageForLanguage("periods.overview.startdate", recordLanguage));
        printData.setEndDateLabel(I18NUtility.getMessageForLanguage("periods.overview.enddate", recordLanguage));

        final List<PeriodOverviewData> periodDataList = new ArrayList<>();
        PeriodOverviewData periodData = null;
        // Each period fills its own new row through the period visitor, in input order.
        for (FXPeriod period : periods) {
            periodData = new PeriodOverviewData();
            period.accept(new PeriodOverviewDataVisitor(periodData));
            periodDataList.add(periodData);
        }

        printData.setValues(periodDataList);
        // Same final step, with the period stylesheet path.
        return buildAndReturnFile(printData, "/xsl/periodoverview.xsl");
    }

    /**
     * Builds the contact overview inline, with type, value, date and author headings and no status
     * images.
     */
    @Override
    public File createContactOverviewItems(final List<FXContactOverviewData> items, final FXPatient patient) throws Exception {
        final Language recordLanguage = this.context.getPatientContext(patient).getRecordLanguage();

        final ContactOverviewPrintData printData = new ContactOverviewPrintData(patient);
        printData.setTypeLabel(I18NUtility.getMessageForLanguage("contact.overview.type", recordLanguage));
        printData.setValueLabel(I18NUtility.getMessageForLanguage("contact.overview.value", recordLanguage));
        printData.setDateLabel(I18NUtility.getMessageForLanguage("contact.overview.date", recordLanguage));
        printData.setAuthorLabel(I18NUtility.getMessageForLanguage("contact.overview.author", recordLanguage));

        final List<ContactOverviewData> contactDatas = new ArrayList<>();
        ContactOverviewData contactData = null;
        for (FXContactOverviewData item: items) {
            contactData = new ContactOverviewData();
            // The item's type is itself passed through the message lookup, so the printed type
            // follows the patient's record language instead of the stored value.
            contactData.setType(I18NUtility.getMessageForLanguage(item.getType(), recordLanguage));
            // The value column is the item's title, copied untranslated.
            contactData.setValue(item.getTitle());
            // The date is formatted with the item's own action-date mask, as for parameters.
            contactData.setDate(DateTimeUtils.getFormattedDate(item.getActionDate(), item.getActionDateMask()));
            // The author cell comes from buildAuthorString applied to the item's author.
            contactData.setAuthor(buildAuthorString(item.getAuthor()));
            contactDatas.add(contactData);
        }

        printData.setValues(contactDatas);
        // Same final step as every other overview: the contact stylesheet path and the filled
        // print data go to buildAndReturnFile, and its file is returned.
        return buildAndReturnFile(printData, "/xsl/contactoverview.xsl");
    }

  /**
   * Resolves the language first, then fills every label and value of SickLeavePrintData, then
   * picks a template from the prescription printer format. The leave must have a patient with a
   * person, since its fields are read without null checks.
   */
  @Override
  public File createAbsenceCertificate(final FXSickLeave leave) throws Exception {
    // The leave's own language wins; when it is null the user's language is used for most labels.
    final Language language = leave.getLanguage() != null ? leave.getLanguage() : context.getUserLanguage();

    SickLeavePrintData printData = new SickLeavePrintData();

    FXPerson patient = leave.getPatient().getPerson();

    printData.setTitle(I18NUtility.getMessageForLanguage("documents.title.absencecertificate", language));
    printData.setUndersignedText(I18NUtility.getMessageForLanguage("documents.absencecertificate.undersigned2", language));
    printData.setName(patient.getLastName());
    printData.setFirstName(patient.getFirstName());
    // LocalMaskedDate applies the stored birth-date mask, so a partly known birth date prints only
    // the known parts.
    printData.setBirthDay(new LocalMaskedDate(patient.getBirthDate(), patient.getBirthDateMask()).toString());
    printData.setInsz(patient.getInss());

    // With no domicile address the patient address fields stay unset rather than blank.
    FXAddress address = FXAddressUtility.getLatestDomicileAddress(patient.getAddresses());

    if (address != null) {
      printData.setStreetPatient(address.getStreet());
      printData.setStreetNumberPatient(address.getNumber());
      printData.setBusPatient(address.getBox());
      printData.setMunicipalityPatient(address.getMunicipality());
      printData.setZipCodePatient(address.getZip());

    }

    // inability text
    String inabilityKey;
    // Any gender other than MALE or FEMALE, including null, uses the neutral wording.
    if (patient.getGender() == Gender.MALE) {
      inabilityKey = "documents.absencecertificate.inability.him";
    } else if (patient.getGender() == Gender.FEMALE) {
      inabilityKey = "documents.absencecertificate.inability.her";
    } else {
      inabilityKey = "documents.absencecertificate.inability.unknown";
    }

    // This branch reads leave.getLanguage() directly, not the resolved language, so a leave
    // without its own language takes the else branch.
    if (Language.FR == leave.getLanguage()) {
      printData.setInabilityLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.inability.text",
          new String[] { I18NUtility.getMessageForLanguage(inabilityKey, leave.getLanguage()) }, leave.getLanguage()));
      // For French the percentage becomes a separate label: the consultation text, the number and
      // a percent sign joined with no spaces, so 50 gives that text followed by "50%".
      printData.setPercentageLabel(String.join("", new String[] { I18NUtility.getMessageForLanguage("documents.absencecertificate.reason.consulton", leave.getLanguage()),
          String.valueOf(leave.getInabilityPercentage()), "%" }));
    } else {
      // In other languages the percentage is the second argument of the inability message and the
      // separate percentage label is blank.
      printData.setInabilityLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.inability.text",
          new String[] { I18NUtility.getMessageForLanguage(inabilityKey, leave.getLanguage()), String.valueOf(leave.getInabilityPercentage()) }, leave.getLanguage()));
      printData.setPercentageLabel("");
    }

    // inhibition
    List<String> inhibition = new ArrayList<>();
    List<FXSickLeaveInhibitionEntry> inhibitionEntries = leave.getSickLeaveInhibitionEntries();
    for (FXSickLeaveInhibitionEntry inhibitionEntry : inhibitionEntries) {
      // A null or OTHER inhibition prints the free text typed by the user; any other value prints
      // its translation. Entry order is kept.
      if (inhibitionEntry.getInhibition() == null || inhibitionEntry.getInhibition() == SickLeaveInhibitionType.OTHER) {
        inhibition.add(inhibitionEntry.getInhibitionValue());
      } else {
        inhibition.add(I18NUtility.getMessageForLanguage(inhibitionEntry.getInhibition(), language));
      }
    }

    printData.setInhibition(inhibition);
    printData.setDueTo(I18NUtility.getMessageForLanguage("documents.absencecertificate.dueto", language));

    String reason;
    // The reason is built from up to four pieces separated by spaces; for example CONSULT, a
    // non-FIRST period and a consultation time give "<reason> (<period>) <consult text> <time>".
    if (leave.getReason() != null) {
      StringBuilder builder = new StringBuilder();
      if (leave.getReason().equals(SickLeaveReasonType.OTHER)) {
        builder.append(leave.getReasonValue());
      } else {
        builder.append(I18NUtility.getMessageForLanguage(leave.getReason(), language));
      }
      // Only reason types listed by SickLeaveAbsenceUtil carry a date, and it is added only when
      // set; the null mask leaves the format to MaskedDate.
      if (SickLeaveAbsenceUtil.getSickLeaveReasonTypesWithDates().contains(leave.getReason())) {
        if (leave.getReasonDate() != null) {
          builder.append(" ").append("(").append(new MaskedDate(leave.getReasonDate(), null).toString()).append(")");
        }
      }

      // The FIRST period is the default and is not printed; any later period is added in
      // parentheses.
      if (leave.getPeriodType() != null && !leave.getPeriodType().equals(SickLeavePeriodType.FIRST)) {
        builder.append(" ").append("(").append(I18NUtility.getMessageForLanguage(leave.getPeriodType(), language)).append(")");
      }

      if (leave.getReason().equals(SickLeaveReasonType.CONSULT)) {
        if (leave.getConsultationAt() != null) {
          builder.append(" ").append(I18NUtility.getMessageForLanguage("documents.absencecertificate.reason.consulton", language)).append(" ").append(leave.getConsultationAt());
        }
      }
      reason = builder.toString();
    } else {
      // Without a reason type the free text is used as is and may be null.
      reason = leave.getReasonValue();
    }
    printData.setReason(reason);
    printData.setBirthLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.birth", language));
    printData.setFromLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.from", language));
    // Start and end dates always use the day-month-year mask, unlike the action date below, which
    // keeps its stored mask.
    printData.setFromDate(new MaskedDate(leave.getDateFrom(), DateMaskEnum.DDMMYYYY).toString());
    printData.setToLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.toandincluding", language));
    printData.setInclusLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.inclus", language));
    printData.setToDate(new MaskedDate(leave.getDateTo(), DateMaskEnum.DDMMYYYY).toString());
    printData.setDayPart(I18NUtility.getMessageForLanguage(leave.getDayPart(), language));
    printData.setDayPartLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.during", language));
    printData.setOn(I18NUtility.getMessageForLanguage("documents.absencecertificate.ondate", language));

    // Only FEMALE gets the female wording; MALE and any other value share the default key.
    if (patient.getGender() == Gender.MALE) {
      printData.setThePatient(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient", language));
    } else if (patient.getGender() == Gender.FEMALE) {
      printData.setThePatient(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient.female", language));
    } else {
      printData.setThePatient(I18NUtility.getMessageForLanguage("documents.absencecertificate.thepatient", language));
    }

    printData.setMayOrNot(
        leave.getHomeLeave() ? I18NUtility.getMessageForLanguage("documents.absencecertificate.may", language) : I18NUtility.getMessageForLanguage("documents.absencecertificate.maynot", language));
    printData.setLeavehome(I18NUtility.getMessageForLanguage("documents.absencecertificate.leavehome", language));

    // Without an author the signature, NIHII and doctor address stay unset.
    FXUser user = leave.getAuthor();
    if (user != null) {
      printData.setSignature(user.getPerson().getDisplayName());
      String formattedNihii = "";
      String nihii = user.getPerson().getNihii();
      if (StringUtils.isNotEmpty(nihii)) {
        // Splits the NIHII into 1, 5, 2 and remaining digits, so "12345678901" becomes
        // "1-23456-78-901"; it requires at least eight characters.
        formattedNihii = nihii.substring(0, 1) + "-" + nihii.substring(1, 6) + "-" + nihii.substring(6, 8) + "-" + nihii.substring(8);
      }
      printData.setNihii(formattedNihii);

      // The latest work address among the user's address book entries is the doctor's address; if
      // none exists the doctor fields stay unset.
      Set<FXAddress> addresses = injector.getInstance(AddressService.class).getUserAddressBookEntries(user);
      FXAddress addressUser = FXAddressUtility.getLatestWorkAddress(addresses);
      if (addressUser != null) {
        printData.setStreetNameDoctor(FXAddressUtility.getTranslatedStreet(addressUser, language));
        printData.setStreetNumberDoctor(addressUser.getNumber());
        // An empty box prints nothing; otherwise the translated box label and the box value are
        // joined by a space.
        printData.setBusDoctor(addressUser.getBox().isEmpty() ? "" : I18NUtility.getMessageForLanguage("documents.absencecertificate.box", language) + " " + addressUser.getBox());
        printData.setZipCodeDoctor(addressUser.getZip());
        printData.setMunicipalityDoctor(FXAddressUtility.getTranslatedMunicipality(addressUser, language));
        printData.setTelNumberDoctor(addressUser.getFixedNumber());
      }
    }

    printData.setDateLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.date", language));
    printData.setDate(new MaskedDate(leave.getActionDate(), leave.getActionDateMask()).toString());
    printData.setSignatureLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.signatureLabel", language));

    printData.setExtraInformationLabel(I18NUtility.getMessageForLanguage("documents.absencecertificate.extra", language));
    printData.setExtraInformation(leave.getExtraInformation());

    // The signature image is added only when the leave asks for it and the context holds one.
    if (leave.getUseDigitalSignature() && context.getDigitalSignature() != null) {
      printData.setDigitalSignatureImage(context.getDigitalSignature().getContent());
    }

    // DL is used when no format is configured; a configured format must be A4, DL or A5.
    String printingTemplateURL = "/xsl/sickleave_DL.xsl"; // default
    PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat();
    if (prescriptionFormat != null) {
      switch (prescriptionFormat) {
        case A4:
          printingTemplateURL = "/xsl/sickleave.xsl";
          break;
        case DL:
          printingTemplateURL = "/xsl/sickleave_DL.xsl";
          break;
        case A5:
          printingTemplateURL = "/xsl/sickleave_A5.xsl";
          break;
        default:
          // Any other configured format stops the build instead of falling back to a template.
          throw new IllegalArgumentException("Unsupported printerFormat " + prescriptionFormat);
      }
    }

    // The certificate goes through its own build method rather than buildAndReturnFile.
    return buildAndReturnFileForSickLeave(printData, printingTemplateURL);
  }

  @Override
  public File createLabResultOverview(final List<FXLabResult> labResults, final FXPatient patient) throws Exception {
    // Labels use the record language of this patient's context, not the user language.
    final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();

    LabResultOverviewPrintData printData = new LabResultOverviewPrintData(patient);
    printData.setCompleteImage(FXTools.getResource("/images/greendot.png"));
    printData.setIncompleteImage(FXTools.getResource("/images/yellowdot.fw.png"));
    printData.setCompleteLabel(I18NUtility.getMessageForLanguage("lab.overview.complete", recordLanguage));
    printData.setIncompleteLabel(I18NUtility.getMessageForLanguage("lab.overview.incomplete", recordLanguage));
    printData.setDateLabel(I18NUtility.getMessageForLanguage("lab.overview.table.date", recordLanguage));
    printData.setLabLabel(I18NUtility.getMessageForLanguage("lab.overview.table.lab", recordLanguage));
    printData.setReferenceNumberLabel(I18NUtility.getMessageForLanguage("lab.overview.table.reference", recordLanguage));
    List<LabResultOverviewData> labDatas = new ArrayList<>();

    LabResultOverviewData labResultData = null;
    for (FXLabResult labResult : labResults) {
      labResultData = new LabResultOverviewData();
      // The visitor fills a fresh data object per result, so the overview has one row per input in
      // input order; an empty list gives an empty table.
      labResult.accept(new LabResultOverviewDataVisitor(labResultData));
      labDatas.add(labResultData);
    }

    printData.setValues(labDatas);
    return buildAndReturnFile(printData, "/xsl/labresultoverview.xsl");
  }

  @Override
  public File createDiabetesPas(final DiabetesPasData printData) throws Exception {

    // This local JAXB context shadows the field, which is why the language check below uses
    // this.context.
    JAXBContext context = JAXBContext.newInstance(DiabetesPasData.class);
    Marshaller marshaller = context.createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    // The data is written as indented XML to standard output before the front-page image is set,
    // so that output lacks the image.
    marshaller.marshal(printData, System.out);

    // Only French gets the French template and image; every other user language, including null,
    // gets the Dutch ones.
    if (Language.FR.equals(this.context.getUserLanguage())) {
      printData.setFirstPageImage(FXTools.getResource("/images/diabetespas_frontpage_fr.png"));
      return this.buildAndReturnFile(printData, "/xsl/diabetespas_fr.xsl");
    } else {
      printData.setFirstPageImage(FXTools.getResource("/images/diabetespas_frontpage.png"));
      return this.buildAndReturnFile(printData, "/xsl/diabetespas_nl.xsl");
    }
  }

  @Override
  public File createReimbursment(final ReimbursmentPrintData reimbursmentPrintData) throws Exception {
    // Width and height are strings passed to the template; each falls back on its own when the
    // size is null or not all digits, so a reported width of "29.5" becomes "29".
    String width = null;
    String height = null;
    FXPrinterConfigurationData labelPrinterConfig = context.getClientConfigurationData().getLabelPrinterConfig();
    PrinterPageSize pageSize = printerService.getPageSizeForCurrentPrinter(labelPrinterConfig.getName(), labelPrinterConfig.getFormatKey());
    width = pageSize != null && StringUtils.isNumeric(pageSize.getWidth()) ? pageSize.getWidth() : "29";
    height = pageSize != null && StringUtils.isNumeric(pageSize.getHeight()) ? pageSize.getHeight() : "90";

    // A missing orientation counts as landscape.
    PageOrientation orientation = labelPrinterConfig.getOrientation() != null ? labelPrinterConfig.getOrientation() : PageOrientation.LANDSCAPE;
    // Landscape swaps the two sizes, so with the fallbacks the page is "90" wide and "29" high;
    // the margins also rotate between sides.
    switch (orientation) {
      case LANDSCAPE:
        reimbursmentPrintData.setPageWidth(height);
        reimbursmentPrintData.setPageHeight(width);
        reimbursmentPrintData.setMarginBottom("0");
        reimbursmentPrintData.setMarginTop("2");
        reimbursmentPrintData.setMarginRight("2");
        reimbursmentPrintData.setMarginLeft("3.5");
        break;
      default:
        reimbursmentPrintData.setPageWidth(width);
        reimbursmentPrintData.setPageHeight(height);
        reimbursmentPrintData.setMarginBottom("2");
        reimbursmentPrintData.setMarginTop("3.5");
        reimbursmentPrintData.setMarginRight("2");
        reimbursmentPrintData.setMarginLeft("0");
        break;
    }

    // The literal tells the template which orientation was applied.
    reimbursmentPrintData.setPageOrientation(orientation.getLiteral());

    return this.buildAndReturnFile(reimbursmentPrintData, "/xsl/reimbursment_label.xsl");
  }

  @Override
  public File createWMHAttest(final FXHealthInsurance healthInsurance, final FXUser user, final Language language) throws Exception {
    WMHPrintData printData = new WMHPrintData();
    FXPerson person = healthInsurance.getPatient().getPerson();
    // Both the begin date and the attest date are today, formatted with the patient's birth-date
    // mask, so their precision follows that mask.
    printData.setBeginDate(new MaskedDate(new Date(), person.getBirthDateMask()).toString());
    printData.setFirstName(person.getFirstName());
    printData.setLastName(person.getLastName());
    printData.setBirthdayDate(new LocalMaskedDate(person.getBirthDate(), person.getBirthDateMask()).toString());
    // The caregiver NIHII is passed as stored, without the dashes added on the absence
    // certificate.
    printData.setNihii(user.getPerson().getNihii());
    printData.setSsin(person.getInss());
    printData.setNameCaregiver(user.getPerson().getLastName());
    printData.setFirstNameCaregiver(user.getPerson().getFirstName());
    printData.setAttestDate(new MaskedDate(new Date(), person.getBirthDateMask()).toString());

    // The eight type labels are added in a fixed order that the template receives as a list.
    List<String> typeList = new ArrayList<>();
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.hospital", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.ambulant", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.consult", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.medication", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.paramedic", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.prothese", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.medicaltransport", language));
    typeList.add(I18NUtility.getMessageForLanguage("WMH.attest.type.other", language));

    printData.setTitle(I18NUtility.getMessageForLanguage("WMH.attest.title", language));
    printData.setProvisionLabel(I18NUtility.getMessageForLanguage("WMH.attest.provision", language));
    printData.setBeginDateLabel(I18NUtility.getMessageForLanguage("WMH.attest.startdate", language));
    printData.setTypeLabel(I18NUtility.getMessageForLanguage("WMH.attest.type", language));
    printData.setTypeLabels(typeList);
    printData.setRemarksLabel(I18NUtility.getMessageForLanguage("WMH.attest.type.remarks", language));
    printData.setPatientinfoLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo", language));
    printData.setInszLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo.insz", language));
    printData.setPatientNameLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo.name", language));
    printData.setBirthdayLabel(I18NUtility.getMessageForLanguage("WMH.attest.patientinfo.birthdate", language));
    printData.setCaregiverinfoLabel(I18NUtility.getMessageForLanguage("WMH.attest.caregiver", language));
    printData.setRizivLabel(I18NUtility.getMessageForLanguage("WMH.attest.caregiver.riziv", language));
    printData.setCaregiverNameLabel(I18NUtility.getMessageForLanguage("WMH.attest.caregiver.name", language));
    printData.setAttestDateLabel(I18NUtility.getMessageForLanguage("WMH.attest.creationdate", language));
    printData.setSignatureLabel(I18NUtility.getMessageForLanguage("WMH.attest.sign", language));
    printData.setStickPatientLabel(I18NUtility.getMessageForLanguage("WMH.attest.stick.patient", language));
    printData.setStickCaregiverLabel(I18NUtility.getMessageForLanguage("WMH.attest.stick.caregiver", language));
    printData.setExtraInfoLabel(I18NUtility.getMessageForLanguage("WMH.attest.extraInformation", language));

    // All labels use the language argument; the patient and user must be non-null, as their
    // persons are read directly.
    return this.buildAndReturnFile(printData, "/xsl/wmhattest.xsl");
  }

    /**
     * The patient's person and the author's person are dereferenced without null checks, so both
     * must be present on the scheme. The footer labels depend on online state and export
     * preference, but the printed-by and printed-at labels are always set.
     */
    @Override
    public File createMedicationSchemeData(final FXMedicationSchemeData medicationSchemeData, final Language language) throws Exception {
        final MedicationSchemePrintData printData = new MedicationSchemePrintData();

        final FXPerson patient = medicationSchemeData.getPatient().getPerson();
        // Each present name part is followed by a space, so last name A and first name B give "A B
        // " with a trailing space; if both are null the name is an empty string.
        final StringBuilder sb = new StringBuilder();
        if (patient.getLastName() != null) {
            sb.append(patient.getLastName()).append(" ");
        }
        if (patient.getFirstName() != null) {
            sb.append(patient.getFirstName()).append(" ");
        }
        // The INSS is wrapped in parentheses only when it is non-null and non-empty; otherwise
        // patientInss is never set on the print data.
        if (patient.getInss() != null && !patient.getInss().isEmpty()) {
            printData.setPatientInss("(" + patient.getInss() + ")");
        }
        printData.setPatientName(sb.toString());
        printData.setPrintingDate(toEuropeanDate(new Date(), null));

        final FXPerson author = medicationSchemeData.getAuthor().getPerson();
        // Builds "<author label>: <dr label> " and then appends the last name with a space and the
        // first name passed through getFirstWord, without a trailing space. This differs from the
        // patient line, which appends the full first name.
        final StringBuilder name = new StringBuilder(getMessageForLanguage("Medical.author", language) + ": "
                + getMessageForLanguage("documents.absencecertificate.overview.dr", language) + " ");
        if (author.getLastName() != null) {
            name.append(author.getLastName()).append(" ");
        }
        if (author.getFirstName() != null) {
            name.append(getFirstWord(author.getFirstName()));
        }
        printData.setAuthorName(name.toString());

        printData.setChronicLabel(getMessageForLanguage("medication.scheme.chronic", language));
        printData.setAcuteLabel(getMessageForLanguage("medication.scheme.acute", language));
        printData.setOneshotLabel(getMessageForLanguage("medication.scheme.ifneeded", language));
        printData.setFrequencyLabel(getMessageForLanguage("medication.scheme.frequency", language));
        printData.setStartLabel(getMessageForLanguage("medication.scheme.start", language));
        printData.setEndLabel(getMessageForLanguage("medication.scheme.end", language));
        printData.setAdminUnitLabel(getMessageForLanguage("medication.scheme.adminstrationrouteunit", language));
        printData.setSoberLabel(getMessageForLanguage("medication.new.simple.moments.sober", language));
        printData.setBreakfastLabel(getMessageForLanguage("medication.new.simple.moments.breakfast", language));
        printData.setBeforeLabel(getMessageForLanguage("medication.scheme.before", language));
        printData.setDuringLabel(getMessageForLanguage("medication.scheme.during", language));
        printData.setAfterLabel(getMessageForLanguage("medication.scheme.after", language));
        // The three period labels at this line and the two below all use the same message key, so
        // they print identical text and only the field they fill tells them apart.
        printData.setPeriod10hLabel(getMessageForLanguage("medication.new.simple.moments.between", language));
        printData.setLunchLabel(getMessageForLanguage("medication.new.simple.moments.lunch", language));
        printData.setPeriod16hLabel(getMessageForLanguage("medication.new.simple.moments.between", language));
        printData.setDinnerLabel(getMessageForLanguage("medication.new.simple.moments.dinner", language));
        printData.setPeriod20hLabel(getMessageForLanguage("medication.new.simple.moments.between", language));
        printData.setEveningLabel(getMessageForLanguage("medication.new.simple.moments.bed", language));
        printData.setRemarksLabel(getMessageForLanguage("medication.scheme.remarks", language));

        printData.setMedicationSchemeData(medicationSchemeData);
        // computeValues is called on the scheme after it has been attached to the print data but
        // before the file is built at the end of the method.
        medicationSchemeData.computeValues();

        // Footer
        if (context.isOnline() && shouldExport(medicationSchemeData.getPatient(), MEDICATION_SCHEMA, HUBS)) {
            // The Vitalink footer and disclaimer, joined by a newline, are added only when a
            // patient sync exists and its state is anything but ERROR. A null sync or a failed
            // sync leaves the footer text unset even when export to hubs applies.
            if (medicationSchemeData.getPatientSync() != null
                    && medicationSchemeData.getPatientSync().getSyncState() != ERROR) {
                printData.setFooterText(getMessageForLanguage("medication.scheme.vitalink.footer", language) + "\n"
                        + getMessageForLanguage("medication.scheme.disclaimer", language));
            }
            // last modified
            final FXUser lastAuthor = medicationSchemeData.getLastAuthor();
            // The last-modified name is chosen in this order: the person's display name if not
            // blank, else "last first". Without a person it falls back to the institution, as
            // "name (nihii)", so name X and NIHII 123 give "X (123)", or the bare NIHII if the
            // name is blank. With neither a person nor an institution the user's triagram is used.
            if (lastAuthor != null) {
                final FXPerson person = lastAuthor.getPerson();
                final FXInstitution institution = lastAuthor.getInstitution();
                final String authorName;
                if (person != null) {
                    if (StringUtils.isNotBlank(person.getDisplayName())) {
                        authorName = person.getDisplayName();
                    } else {
                        authorName = "%s %s".formatted(person.getLastName(), person.getFirstName());
                    }
                } else if (institution != null) {
                    if (StringUtils.isNotBlank(institution.getName())) {
                        authorName = "%s (%s)".formatted(institution.getName(), institution.getNihii());
                    } else {
                        authorName = institution.getNihii();
                    }
                } else {
                    authorName = lastAuthor.getTriagram();
                }
                printData.setLastModifiedByLabel(getMessageForLanguage("medication.scheme.lastModifiedBy", language)
                        + " " + authorName);
                // The last-modified-at label is added only when a date exists; the
                // last-modified-by label above is set whenever a last author exists, even if it
                // has no date.
                if (medicationSchemeData.getLastAuthorDate() != null) {
                    printData.setLastModifiedAtLabel(getMessageForLanguage("medication.scheme.lastModifiedAt", language)
                            + " " + formatDate(medicationSchemeData.getLastAuthorDate(), DateMaskEnum.DDMMYYYYHHMM));
                }
            }
            // version
            final FXPatientSync patientSync = medicationSchemeData.getPatientSync();
            // The version label appears only when a patient sync exists and its external version
            // is not blank. This is independent of the sync-state check above, so an ERROR sync
            // still prints its version.
            if (patientSync != null) {
                final String version = patientSync.getExternalVersion();
                if (StringUtils.isNotBlank(version)) {
                    printData.setVersionLabel(getMessageForLanguage("medication.scheme.version", language) + " "
                            + version);
                }
            }
        }
        // printed by
        printData.setPrintedByLabel(getMessageForLanguage("medication.scheme.printedBy", language) + " "
                + medicationSchemeData.getAuthor().getPerson().getDisplayName());
        // The printed-by label above and this printed-at label are set outside the online block,
        // so every print carries them. Printed-by uses the author's display name rather than the
        // last-name and first-word form built earlier, and printed-at uses the current time in the
        // DDMMYYYYHHMM mask.
        printData.setPrintedAtLabel(getMessageForLanguage("medication.scheme.printedAt", language) + " "
                + formatDate(new Date(), DateMaskEnum.DDMMYYYYHHMM));

        // The filled print data goes with the medication scheme stylesheet path to
        // buildAndReturnFile, whose File is returned unchanged.
        return buildAndReturnFile(printData, "/xsl/medicationscheme.xsl");
    }

    /**
     * Labels come from getMessage without a language argument, unlike the medication scheme. The
     * active column header is deliberately empty because that column shows icons.
     */
    @Override
    public File createUsers(final List<FxUserData> users) throws Exception {
        final UserOverviewPrintData printData = new UserOverviewPrintData();
        printData.setUserNameLbl(getMessage("usermanagement.overview.username"));
        printData.setFamilyNameLbl(getMessage("usermanagement.overview.familyname"));
        printData.setFirstNameLbl(getMessage("usermanagement.overview.firstname"));
        printData.setRolesLbl(getMessage("usermanagement.overview.role"));
        printData.setActiveLbl("");

        // Set Active caregiver information
        long nbActiveCaregiversGPs = 0;

        // Counts active users holding CAREGIVER or GP_IN_TRAINING. A user with both roles is
        // counted once, because the two checks are joined in a single condition.
        for (final FxUserData userResponse : users) {
            if (userResponse.getUser().getActive() && (userResponse.getRoles().contains(RoleType.CAREGIVER)
                    || userResponse.getRoles().contains(RoleType.GP_IN_TRAINING))) {
                nbActiveCaregiversGPs += 1;
            }
        }

        final String maxNbUsers;
        // A positive limit is appended as "/N", so 3 active users with a limit of 5 give "3/5"; a
        // limit of zero or less shows just "3". The count follows the message directly, so any
        // separating space must come from the message text itself.
        if (context.getUserConfiguration().getMaxNbUsers() > 0) {
            maxNbUsers = "/" + context.getUserConfiguration().getMaxNbUsers();
        } else {
            maxNbUsers = "";
        }

        printData.setActiveUsersMsgLabel(
                getMessage("usermanagement.overview.active-caregivers") + nbActiveCaregiversGPs + maxNbUsers);

        // Rows keep the order of the input list, one per user, including inactive ones.
        printData.setUsers(users.stream()
                .map(userData -> mapToUserOverviewData(userData))
                .collect(Collectors.toList()));

        return buildAndReturnFile(printData, "/xsl/useroverview.xsl");
    }

    /**
     * The user and the user's person must be non-null. The active column receives an image
     * resource, the receipt icon for active users and the close icon for inactive ones, rather
     * than text.
     */
    private UserOverviewData mapToUserOverviewData(final FxUserData fxUserData) {
        final UserOverviewData userData = new UserOverviewData();
        userData.setUserName(fxUserData.getUser().getUsername());
        userData.setFamilyName(fxUserData.getUser().getPerson().getLastName());
        userData.setFirstName(fxUserData.getUser().getPerson().getFirstName());
        userData.setRole(mapRoles(fxUserData.getRoles()));
        userData.setActive(fxUserData.getUser().getActive()
                ? FXTools.getResource("/images/receipt_icon.fw.png")
                : FXTools.getResource("/images/close.png"));

        return userData;
    }

    /**
     * Joins the display texts of recognized roles with ", " in list order, for example [CAREGIVER,
     * ADMINISTRATOR] gives "<caregiver>, <administrator>". Duplicates repeat, and an empty list or
     * a list with no recognized role gives "".
     */
    private String mapRoles(final List<RoleType> rolesList) {
        final StringBuilder result = new StringBuilder();
        // The flag suppresses the separator before the first visible role, so the result never
        // starts with ", ". It is cleared only when a role is actually shown.
        boolean firstRole = true;
        for (final RoleType roleType : rolesList) {
            boolean roleVisible = false;
            String roleText = "";
            switch (roleType) {
                case ADMINISTRATIVE:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.administrative");
                    break;
                case ADMINISTRATOR:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.administrator");
                    break;
                case CAREGIVER:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.caregiver");
                    break;
                case ASSISTANT:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.assistant");
                    break;
                case GP_IN_TRAINING:
                    roleVisible = true;
                    roleText = getMessage("usermanagement.new.accessdetails.role.Gpintraining");
                    break;
                // Any other role type adds neither text nor a separator, so it leaves no gap in
                // the joined string.
                default:
                    break;
            }

            if (roleVisible) {
                if (firstRole) {
                    firstRole = false;
                } else {
                    result.append(", ");
                }

                result.append(roleText);
            }
        }
        return result.toString();
    }

    /**
     * Each query fills a fresh data object through the statistics visitor, and the rows keep the
     * input order; an empty list yields an overview with labels and no rows.
     */
    @Override
    public File createStatistics(final List<FXStatisticsQuery> statisticsQueries) throws Exception {
        final StatisticsOverviewPrintData printData = new StatisticsOverviewPrintData();

        printData.setTitleLabel(getMessage("Statistics.overview.title"));
        printData.setAuthorLabel(getMessage("Statistics.overview.author"));

        final List<StatisticsOverviewData> dataList = new ArrayList<>();
        StatisticsOverviewData data = null;
        for (final FXStatisticsQuery query : statisticsQueries) {
            // A new instance is created on every pass even though the variable is declared outside
            // the loop, so each list entry is a distinct object.
            data = new StatisticsOverviewData();
            query.accept(new StatisticsOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/statisticsoverview.xsl");
    }

    /**
     * HTML content is passed as the root element of the DOM that tidyHTML returns, while any other
     * content is passed as the raw string. The isHTML result is stored on the print data, so the
     * flag and the content type always match.
     */
    @Override
    public File createLetterTemplate(final FXLetterTemplate letterTemplate) throws Exception {
        final LetterPrintData letterPrintData = new LetterPrintData();
        letterPrintData.setTitle(letterTemplate.getTitle());

        letterPrintData.setPrintHtml(isHTML(letterTemplate.getContent()));
        if (letterPrintData.isPrintHtml()) {
            final Document htmlDocument = HTMLUtils.tidyHTML(letterTemplate.getContent());
            letterPrintData.setTextContent(htmlDocument.getDocumentElement());
        } else {
            letterPrintData.setTextContent(letterTemplate.getContent());
        }

        letterPrintData.setSize(letterTemplate.getSize());
        // Only prescription-sized letters are recentred, always with DL as the reference design
        // and with the page set by the prescription printer format. A4 and A5 map to their own
        // constraints, and any other format falls back to DL on DL; other sizes keep their layout.
        if (letterPrintData.getSize() == LetterTemplateSize.PRESCRIPTION) {
            final PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig()
                    .getFormat();
            if (prescriptionFormat == PrinterFormat.A4) {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.A4, PrinterPageConstraints.DL);
            } else if (prescriptionFormat == PrinterFormat.A5) {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.A5, PrinterPageConstraints.DL);
            } else {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.DL, PrinterPageConstraints.DL);
            }
        }

        // Letters go through getLetterAsPDF instead of buildAndReturnFile and take no stylesheet
        // path here.
        return getLetterAsPDF(letterPrintData);
    }

    /**
     * Rows follow the same visitor pattern as the statistics overview, with each template filling
     * a new LetterTemplateOverviewData in input order.
     */
    @Override
    public File createLetterTemplates(final List<FXLetterTemplate> letterTemplates) throws Exception {
        final LetterTemplateOverviewPrintData printData = new LetterTemplateOverviewPrintData();

        printData.setTitleLabel(getMessage("letterstemplates.overview.title"));
        printData.setDateLabel(getMessage("letterstemplates.overview.date"));
        printData.setAuthorLabel(getMessage("letterstemplates.overview.author"));

        final List<LetterTemplateOverviewData> dataList = new ArrayList<>();
        LetterTemplateOverviewData data = null;
        for (final FXLetterTemplate template : letterTemplates) {
            data = new LetterTemplateOverviewData();
            template.accept(new LetterTemplateOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/lettertemplatesoverview.xsl");
    }

    /**
     * Each custom medication template fills a new row through
     * MedicationTemplateOverviewDataVisitor, and the list order is preserved.
     */
    @Override
    public File createMedicationTemplates(final List<FXCustomMedicationTemplate> medicationTemplates) throws Exception {
        final MedicationTemplateOverviewPrintData printData = new MedicationTemplateOverviewPrintData();

        printData.setTitleLabel(getMessage("mycareconnect.medication.title"));
        printData.setTypeLabel(getMessage("mycareconnect.medication.type"));
        printData.setAuthorLabel(getMessage("mycareconnect.medication.author"));

        final List<MedicationTemplateOverviewData> dataList = new ArrayList<>();
        MedicationTemplateOverviewData data = null;
        for (final FXCustomMedicationTemplate template : medicationTemplates) {
            data = new MedicationTemplateOverviewData();
            template.accept(new MedicationTemplateOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/medicationtemplatesoverview.xsl");
    }

    /**
     * Rows are copied directly from the display data without a visitor.
     */
    @Override
    public File createLibraryDocuments(final List<FXLibraryDocumentOverviewDisplayData> libraryDocuments)
            throws Exception {
        final LibraryDocumentOverviewPrintData printData = new LibraryDocumentOverviewPrintData();

        printData.setTitleLabel(getMessage("library.overview.title"));
        printData.setSourceLabel(getMessage("library.overview.source"));
        printData.setAuthorLabel(getMessage("library.overview.author"));

        final List<LibraryDocumentOverviewData> dataList = new ArrayList<>();
        for (final FXLibraryDocumentOverviewDisplayData libraryDocument : libraryDocuments) {
            final LibraryDocumentOverviewData data = new LibraryDocumentOverviewData();
            data.setTitle(libraryDocument.getTitle());
            data.setSource(libraryDocument.getSource());
            // A document without an author gets the literal "EXT" in the author column instead of
            // a triagram.
            if (libraryDocument.getAuthor() != null) {
                data.setAuthor(libraryDocument.getAuthor().getTriagram());
            } else {
                data.setAuthor("EXT");
            }
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/librarydocumentsoverview.xsl");
    }

    /**
     * The source column is filled with the template's medication name, matching the medication
     * label set below, and a missing author prints "EXT" just as in the library-document overview.
     */
    @Override
    public File createPrescriptionTemplates(final List<FXPrescriptionTemplate> prescriptionTemplates)
            throws Exception {
        final PrescriptionTemplateOverviewPrintData printData = new PrescriptionTemplateOverviewPrintData();

        printData.setTitleLabel(getMessage("config.mycareconnect.prescriptions.overview.title"));
        printData.setSourceLabel(getMessage("config.mycareconnect.prescriptions.overview.medication"));
        printData.setAuthorLabel(getMessage("config.mycareconnect.prescriptions.overview.author"));

        final List<PrescriptionTemplateOverviewData> dataList = new ArrayList<>();
        for (final FXPrescriptionTemplate libraryDocument : prescriptionTemplates) {
            final PrescriptionTemplateOverviewData data = new PrescriptionTemplateOverviewData();
            data.setTitle(libraryDocument.getTitle());
            data.setSource(libraryDocument.getMedicationName());
            if (libraryDocument.getAuthor() != null) {
                data.setAuthor(libraryDocument.getAuthor().getTriagram());
            } else {
                data.setAuthor("EXT");
            }
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/prescriptiontemplatesoverview.xsl");
    }

    /**
     * Prints one JournalOverviewData row per entry, in list order, under a header that holds the
     * patient, today's date, the author and the column labels in the patient's record language.
     */
    @Override
    public File createJournalOverview(final List<FXJournalEntryData> entries, final FXPatient patient) throws Exception {
        Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        JournalOverviewPrintData printData = new JournalOverviewPrintData();

        FXPerson patientPerson = patient.getPerson();
        // The patient line is last name, first name, then the INSS in brackets; any null part is
        // skipped. For example, last name X, first name Y and INSS 1 give "X Y (1)".
        StringBuilder sb = new StringBuilder();
        if (patientPerson.getLastName() != null) {
            sb.append(patientPerson.getLastName()).append(" ");
        }
        if (patientPerson.getFirstName() != null) {
            sb.append(patientPerson.getFirstName()).append(" ");
        }
        if (patientPerson.getInss() != null && !patientPerson.getInss().isEmpty()) {
            sb.append("(" + patientPerson.getInss()).append(")");
        }
        printData.setPatientName(sb.toString());
        // The printing date is the current moment, formatted with a null mask.
        printData.setPrintingDate(DateTimeUtils.toEuropeanDate(new Date(), null));

        // The author line starts with the translated author label, a colon and the doctor title,
        // and the names follow.
        StringBuilder name = new StringBuilder(
                I18NUtility.getMessageForLanguage("Medical.author", recordLanguage) + ": " + I18NUtility
                        .getMessageForLanguage("documents.absencecertificate.overview.dr", recordLanguage) + " ");

        // When the logged-in user is not the user being acted on behalf of, that owner's last and
        // first name come first, ending in " - ". For example, owner A B with user C and first
        // names "D E" gives "...: <title> A B - C D".
        if (!context.getUser().equals(context.getOnBehalfof())) {
            FXPerson owner = context.getOnBehalfof().getPerson();
            if (StringUtils.isNotBlank(owner.getLastName())) {
                name.append(owner.getLastName()).append(" ");
            }
            if (StringUtils.isNotBlank(owner.getFirstName())) {
                name.append(owner.getFirstName()).append(" - ");
            }
        }

        FXPerson author = context.getUser().getPerson();

        if (author.getLastName() != null) {
            name.append(author.getLastName()).append(" ");
        }
        if (author.getFirstName() != null) {
            // Only the first word of the user's first name is printed, so a compound first name is
            // shortened.
            name.append(AdvancedStringUtils.getFirstWord(author.getFirstName()));
        }

        printData.setAuthorName(name.toString());
        printData.setDateLabel(I18NUtility.getMessageForLanguage("contact.journal.column.date", recordLanguage));

        // Every slash in a column label gets a space on each side, so "a/b" prints as "a / b".
        printData.setReasonLabel(I18NUtility.getMessageForLanguage("contact.journal.column.reason", recordLanguage)
                .replace("/", " / "));
        printData.setObjectivLabel(I18NUtility.getMessageForLanguage("contact.journal.column.objective", recordLanguage)
                .replace("/", " / "));
        printData.setEvaluationLabel(I18NUtility
                .getMessageForLanguage("contact.journal.column.evaluation", recordLanguage).replace("/", " / "));
        printData.setTreatmentLabel(I18NUtility.getMessageForLanguage("contact.journal.column.treatment", recordLanguage)
                .replace("/", " / "));
        printData.setPlanningLabel(I18NUtility.getMessageForLanguage("contact.journal.column.planning", recordLanguage)
                .replace("/", " / "));

        // One visitor is shared by all entries and all five item groups of each entry.
        JournalOverviewPartVisitor visitor = new JournalOverviewPartVisitor(context.getContext());
        List<JournalOverviewData> dataList = new ArrayList<>();
        for (FXJournalEntryData entry : entries) {
            JournalOverviewData data = new JournalOverviewData();
            // The row is marked as a substitute only when the entry has an author of type
            // EXTERNAL; a null author gives false.
            data.setSubstitute(entry.getAuthor() != null && UserType.EXTERNAL == entry.getAuthor().getType());
            MaskedDate date = new MaskedDate(entry.getActionDate(), entry.getActionDateMask());
            // The date cell holds the masked date and time on two lines, followed by the author's
            // triagram in brackets when an author is present.
            StringBuilder dateStringBuffer = new StringBuilder(date.toDateString() + "\n" + date.toTimeString());
            if (entry.getAuthor() != null) {
                dateStringBuffer.append(" ").append("(").append(FXUserUtility.getTriagramText(entry.getAuthor()))
                        .append(")");
            }
            data.setDate(dateStringBuffer.toString());
            data.setType(I18NUtility.getMessageForLanguage(entry.getType(), recordLanguage));
            // Each of the five item groups is converted separately with the shared visitor. The
            // groups keep their own fields so the template can place them in separate columns.
            data.setEvalCareElementItems(processJournalPatientRecordItems(entry.getEvalCareElementItems(), visitor));
            data.setObjectiveParamItems(processJournalPatientRecordItems(entry.getObjectiveParamItems(), visitor));
            data.setPlanDocItems(processJournalPatientRecordItems(entry.getPlanDocItems(), visitor));
            data.setSubjectiveReasonsItems(processJournalPatientRecordItems(entry.getSubjectiveReasonItems(), visitor));
            data.setTreatMedVacItems(processJournalPatientRecordItems(entry.getTreatMedVacItems(), visitor));
            dataList.add(data);
        }
        printData.setJournalOverviewDataList(dataList);
        return buildAndReturnFile(printData, "/xsl/journaloverview.xsl");
    }

    /**
     * Column labels come from getMessage without a language argument, because no patient, and so
     * no record language, is involved.
     */
    @Override
    public File createAddressBookOverview(final List<FXAddressBookEntry> addressBookEntries) throws Exception {
        AddressBookOverviewPrintData printData = new AddressBookOverviewPrintData();

        printData.setFirstNameLabel(I18NUtility.getMessage("addressbook.overview.column.firstname"));
        printData.setLastNameLabel(I18NUtility.getMessage("addressbook.overview.column.lastname"));
        printData.setSpecialityLabel(I18NUtility.getMessage("addressbook.overview.column.speciality"));
        printData.setInstitutionLabel(I18NUtility.getMessage("addressbook.overview.column.practice"));

        List<AddressBookOverviewData> dataList = new ArrayList<>();

        AddressBookOverviewData data = null;
        // Each entry gets a fresh data object, and the visitor it accepts writes that entry's
        // fields into it.
        for (FXAddressBookEntry entry : addressBookEntries) {
            data = new AddressBookOverviewData();
            entry.accept(new AddressBookOverviewDataVisitor(data));
            dataList.add(data);
        }
        printData.setValues(dataList);

        return buildAndReturnFile(printData, "/xsl/addressbookoverview.xsl");
    }

    /**
     * Prints one ParameterHistoryData row per item, in list order. The parameter name is taken
     * once, from the first item that yields a name.
     */
    @Override
    public File createParameterHistory(final List<FXParametersDetailData> items, final FXPatient patient)
            throws Exception {
        Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        ParameterHistoryPrintData printData = new ParameterHistoryPrintData();

        FXPerson patientPerson = patient.getPerson();
        StringBuilder sb = new StringBuilder();
        if (patientPerson.getLastName() != null) {
            sb.append(patientPerson.getLastName()).append(" ");
        }
        if (patientPerson.getFirstName() != null) {
            sb.append(patientPerson.getFirstName()).append(" ");
        }
        if (patientPerson.getInss() != null && !patientPerson.getInss().isEmpty()) {
            sb.append("(" + patientPerson.getInss()).append(")");
        }
        printData.setPatientName(sb.toString());
        printData.setPrintingDate(DateTimeUtils.toEuropeanDate(new Date(), null));
        FXPerson author = context.getUser().getPerson();

        printData.setAuthorName(
                I18NUtility.getMessageForLanguage("Medical.author", recordLanguage) + ": " + author.getDisplayName());
        printData.setDateLabel(I18NUtility.getMessageForLanguage("history.popup.table.date", recordLanguage));
        printData.setValueLabel(I18NUtility.getMessageForLanguage("history.popup.table.value", recordLanguage));
        printData.setUnitLabel(I18NUtility.getMessageForLanguage("history.popup.table.unit", recordLanguage));
        printData.setRefValueLabel(I18NUtility.getMessageForLanguage("history.popup.table.refvalue", recordLanguage));

        for (FXParametersDetailData item : items) {
            ParameterHistoryData parameterHistoryData = new ParameterHistoryData();
            parameterHistoryData
                    .setActionDate(DateTimeUtils.toEuropeanDate(item.getDate(), item.getDateMask()));
            // Each item must have at least one entry, and its first entry must be an
            // FXResultValue; otherwise get throws IndexOutOfBoundsException or the cast throws
            // ClassCastException.
            FXResultValue resultValue = (FXResultValue) item.getEntries().get(0);
            // Once the parameter name is filled, later items no longer change it.
            if (StringUtils.isBlank(printData.getParameterName())) {
                // An FR record language picks the French description and every other language
                // picks the Dutch one. A blank description falls back to the code description of
                // the first result value.
                String parameterName = recordLanguage == Language.FR ? item.getDescriptionFR()
                        : item.getDescriptionNL();
                if (StringUtils.isNotBlank(parameterName)) {
                    printData.setParameterName(parameterName);
                } else {
                    printData.setParameterName(resultValue.getCodeDescription());
                }
            }
            StringBuilder value = new StringBuilder(FXParametersUtility.getFormattedValue(resultValue));
            // Blood pressure prints both readings. If the formatted values are "120" and "80", the
            // cell reads "120 - 80"; an item with only one entry reads "120 - ".
            if (item.isBloodPressure()) {
                value.append(" - ");
                List<FXResultEntry> entries = item.getEntries();
                if (entries.size() > 1) {
                    value.append(FXParametersUtility.getFormattedValue((FXResultValue) entries.get(1)));
                }
            }
            parameterHistoryData.setValue(value.toString());
            // The unit and the reference values always come from the first entry, even for blood
            // pressure.
            parameterHistoryData.setUnit(FXResultValueUtility.getUnit(resultValue, recordLanguage));
            parameterHistoryData.setReferenceValues(resultValue.getFormattedReferenceValues());
            printData.getParameterHistoryDataList().add(parameterHistoryData);
        }

        return buildAndReturnFile(printData, "/xsl/parameterhistory.xsl");
    }

    /**
     * Returns the PDF files for a message, in print order: either a single lab result file, or the
     * body followed by every attachment that is not filtered out.
     */
    @Override
    public List<File> createMessage(final FXMessage message) throws Exception {
        List<FXMessageDocument> documents = message.getDocuments();
        List<File> files = new ArrayList<File>();
        // A message with no documents still yields one file, from printEmptyMessage.
        if (CollectionUtils.isEmpty(documents)) {
            files.add(printEmptyMessage(message));
        }
        // The first document that carries a lab result ends the method, so the body and the
        // attachments are not printed for such a message.
        for (FXMessageDocument document : documents) {
            FXMessageLabResult messageLabResult = document.getMessageLabResult();
            if (messageLabResult != null) {
                files.add(printMessageLabResult(messageLabResult));
                return files;
            }
        }

        // The body is printed before the attachments, and a null body is skipped.
        FXMessageDocument body = MessageUtilities.getBody(message);
        if (body != null) {
            files.add(printMessageDocument(body));
        }

        List<FXMessageDocument> attachments = MessageUtilities.getAttachments(message);
        if (CollectionUtils.isNotEmpty(attachments)) {
            for (FXMessageDocument attachment : attachments) {
                // An attachment is printed only when FXLetterUtility.shouldFilter returns false
                // for it.
                if (!FXLetterUtility.shouldFilter(attachment)) {
                    files.add(printMessageDocument(attachment));
                }
            }
        }

        return files;
    }

    /**
     * buildVaccinationScheme fills the print data, and the child vaccination template renders it.
     */
    @Override
    public File createVaccinationScheme(final FXChildVaccinationSchemeData scheme, final FXPatient patient)
            throws Exception {
        return buildAndReturnFile(buildVaccinationScheme(scheme, patient), "/xsl/childvaccinationscheme.xsl");
    }

    /**
     * The adult scheme rows arrive as a map and are turned into print data by
     * buildNewAdultVaccinationScheme before rendering.
     */
    @Override
    public File createAdultVaccinationScheme(final Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap,
            final FXPatient patient) throws Exception {
        return buildAndReturnFile(buildNewAdultVaccinationScheme(vaccinationAdultSchemeRowDataMap, patient),
                "/xsl/printVaccinationSchemeAdult.xsl");
    }

    /**
     * The pregnancy and its child infos together become one print data object for the pregnancy
     * template.
     */
    @Override
    public File createPregnancy(final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> pregnancyChildInfos)
            throws Exception {
        return buildAndReturnFile(buildPregnancyOverview(pregnancy, pregnancyChildInfos), "/xsl/pregnancyOverview.xsl");
    }

    @Override
    public File createLabResultSets(final List<FXLabResultSetsRowData> spreadsheetData, final boolean expanded,
            final FXPatient patient) throws Exception {
        // A null or empty row list produces no file: the method returns null, and callers must
        // handle that.
        if (CollectionUtils.isNotEmpty(spreadsheetData)) {

            return buildAndReturnFile(buildLabResultSetsPrintData(spreadsheetData, expanded, patient),
                    "/xsl/labresultsets.xsl");
        }
        return null;
    }

    @Override
    public File createPrescriptions(List<FXPrescription> prescriptions) throws Exception {
        // The normal prescriptions come first and the recipe prescriptions follow, and the merged
        // PDF keeps that order. The list returned by createNormalPrescriptions must accept addAll.
        // A null or empty list returns null.
        if (CollectionUtils.isNotEmpty(prescriptions)) {
            List<File> prescriptionFiles = createNormalPrescriptions(prescriptions);
            prescriptionFiles.addAll(createRecipePrescriptions(prescriptions));
            return mergePdfs(prescriptionFiles);
        }
        return null;
    }

    @Override
    public File createPrescriptionsWithRecipePdf(List<FXPrescription> prescriptions, File recipePdf) throws Exception {
        if (CollectionUtils.isNotEmpty(prescriptions)) {
            List<File> prescriptionFiles = createNormalPrescriptions(prescriptions);
            // The caller's recipe PDF, when not null, is appended after the normal prescriptions.
            // An empty prescription list returns null even when a recipe PDF is given.
            if (Objects.nonNull(recipePdf)) {
                prescriptionFiles.add(recipePdf);
            }
            return mergePdfs(prescriptionFiles);
        }
        return null;
    }

    /**
     * The PRESCRIPTION template size picks the DL letter layout, and every other size uses the
     * default letter layout. The letter is turned into a DOM Document directly rather than through
     * the shared marshaller.
     */
    protected File getLetterAsPDF(final LetterPrintData letterPrintData) throws Exception {
        InputStream inputStream;
        if (letterPrintData.getSize() == LetterTemplateSize.PRESCRIPTION){
            inputStream = getClass().getResourceAsStream("/xsl/letter_DL.xsl");
        } else{
            inputStream = getClass().getResourceAsStream("/xsl/letter.xsl");
        }
        Document xmlDoc = PDFCreationHelper.getAsDocument(letterPrintData, LetterPrintData.class);
        return PDFCreationHelper.buildAndReturnFile(xmlDoc, inputStream);
    }

    /**
     * The pattern gives a two-digit day and month and a four-digit year, separated by dashes. A
     * new SimpleDateFormat is made on each call because that class is not thread-safe.
     */
    protected String formatActionDate(Date date){
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    /**
     * Marshals the print data to XML bytes with the shared helper, then renders them through the
     * XSL template found on the classpath.
     */
    protected <T> File buildAndReturnFile(final T printData, final String templateURI) throws Exception {
        // Marshalling runs before the template is opened, so a marshalling failure leaves no
        // stream to close.
        byte[] bytes = getMarshallerHelper().marshallFiltered(printData);
        // getResource returns null for a missing template, and openStream then throws
        // NullPointerException. The try-with-resources block closes the template stream after the
        // file is built, even when rendering fails.
        try (InputStream inputStream = getClass().getResource(templateURI).openStream()) {
            return PDFCreationHelper.buildAndReturnFile(bytes, new StreamSource(inputStream));
        }
    }

    /**
     * Sick-leave data is turned into an XML source by PDFCreationHelper.getXMLSource instead of
     * the shared marshaller, and it uses the same template handling as buildAndReturnFile.
     */
    protected File buildAndReturnFileForSickLeave(final SickLeavePrintData printData, final String templateURI)
            throws Exception {
        try (InputStream inputStream = getClass().getResource(templateURI).openStream()) {
            return PDFCreationHelper.buildAndReturnFile(
                    PDFCreationHelper.getXMLSource(printData, SickLeavePrintData.class),
                    new StreamSource(inputStream));
        }
    }

    /**
     * The helper is built only on the first call. Being synchronized keeps two threads of the
     * singleton from building it at the same time or seeing it half set.
     */
    private synchronized MarshallerHelper getMarshallerHelper() {
        if (marshallerHelper == null) {
            try {
                // The helper is built with every print data class that this class passes to
                // buildAndReturnFile, such as JournalOverviewPrintData,
                // AddressBookOverviewPrintData, ParameterHistoryPrintData,
                // VaccinationSchemeChildPrintData, PregnancyPrintData and LabResultSetsPrintData.
                marshallerHelper = new MarshallerHelper(LabResultPrintData.class,
                        FXVaccinationPolioAttestData.class, VaccinationOverviewPrintData.class,
                        VaccinationSchemeAdultPrintData.class, ConsentOverviewPrintData.class,
                        ContactPersonOverviewPrintData.class, RiskOverviewPrintData.class,
                        LetterOverviewPrintData.class, TreatmentOverviewPrintData.class,
                        MedicationOverviewPrintData.class, EpisodeOverviewPrintData.class,
                        HealthApproachOverviewPrintData.class, PlannedItemOverviewPrintData.class,
                        ParameterOverviewPrintData.class, PeriodOverviewPrintData.class,
                        ContactOverviewPrintData.class, SickLeavePrintData.class,
                        LabResultOverviewPrintData.class, DiabetesPasData.class,
                        ReimbursmentPrintData.class, UserOverviewPrintData.class,
                        StatisticsOverviewPrintData.class, LetterTemplateOverviewPrintData.class,
                        MedicationTemplateOverviewPrintData.class, LibraryDocumentOverviewPrintData.class,
                        PrescriptionTemplateOverviewPrintData.class, JournalOverviewPrintData.class,
                        AddressBookOverviewPrintData.class, ParameterHistoryPrintData.class,
                        MedicationSchemePrintData.class, VaccinationSchemeChildPrintData.class,
                        PregnancyPrintData.class, LabResultSetsPrintData.class,
                        PrescriptionProofPrintDataJob.class, PrescriptionPrintDataJob.class,
                        WMHPrintData.class);

            } catch (Exception e) {
                // A build failure is logged as SEVERE and rethrown unchecked. The field stays
                // null, so the next call tries to build the helper again.
                LOG.log(Level.SEVERE, " Could not create the marshaller helper", e);
                throw new RuntimeException(e);
            }
        }
        return marshallerHelper;
    }

    /**
     * Builds the vaccination overview: doctor names from the logged-in user, one row per
     * vaccination in list order, then column headers in the patient's record language.
     */
    private VaccinationOverviewPrintData buildVaccinations(final List<FXVaccination> list, final FXPatient patient) {
        VaccinationOverviewPrintData vaccinationPrintData = new VaccinationOverviewPrintData(patient);
        // doctor info
        vaccinationPrintData.setDoctorFirstName(context.getUser().getPerson().getFirstName());
        vaccinationPrintData.setDoctorName(context.getUser().getPerson().getLastName());

        // Sized to the input so each vaccination maps to exactly one row at the same index.
        List<VaccinationOverviewData> vaccinationOverviewList = new ArrayList<>(list.size());
        for (FXVaccination vaccination : list) {
            vaccinationOverviewList.add(createVaccinationOverviewData(vaccination));
        }
        vaccinationPrintData.setValues(vaccinationOverviewList);
        setVaccinationOverviewLabels(vaccinationPrintData, patient);
        return vaccinationPrintData;
    }

    /**
     * Maps one vaccination to a row: a comma-separated indication text wrapped near 35 characters
     * per line, the free-text name and the formatted action date.
     */
    private VaccinationOverviewData createVaccinationOverviewData(final FXVaccination vaccination) {
        VaccinationOverviewData data = new VaccinationOverviewData();

        // When there are no indication descriptions, indications is left unset rather than set to
        // "-".
        if (!CollectionUtils.isEmpty(vaccination.getIndicationDescriptions())) {
            StringBuilder stringBuilder = new StringBuilder(0);
            int lineNumber = 1;
            int charLeft = 0;
            // Blank descriptions are skipped. Each kept description gets a trailing comma, and a
            // newline is put before it when the text would pass lineNumber * 35 characters.
            for (String indicationDescription : vaccination.getIndicationDescriptions()) {
                if (StringUtils.isNotBlank(indicationDescription)) {

                    // Trace with descriptions of 20, 20 and 10 characters. The first gives 0+20+0
                    // = 20 <= 35, so the builder holds 21 chars. The second gives 21+20+0 = 41 >
                    // 35, so it wraps; length becomes 43, lineNumber 2 and charLeft 0 + 70 - 43 =
                    // 27. The third gives 43+10+27 = 80 > 70, so it wraps again.
                    if (stringBuilder.toString().length() + indicationDescription.length() + charLeft > lineNumber * MAX_CHARACTERS_PER_LINE) {
                        stringBuilder.append("\n" + indicationDescription + ",");
                        lineNumber++;
                        charLeft += lineNumber * MAX_CHARACTERS_PER_LINE - stringBuilder.toString().length();
                    } else {
                        stringBuilder.append(indicationDescription + ",");
                    }
                }
            }
            // The result ends with a comma whenever something was appended; that comma is dropped
            // here. If every description was blank, "-" is used instead.
            String who = stringBuilder.toString();
            if (!who.isEmpty() && who.length() > 0) {
                who = who.substring(0, who.length() - 1);
            } else {
                who = "-";
            }
            data.setIndications(who);
        }
        data.setVaccinationName(vaccination.getFreeTextContent());
        data.setDate(DateTimeUtils.getFormattedActionDate(vaccination));

        return data;
    }

    /**
     * All five column headers are looked up in the record language of this patient's context, not
     * the user's interface language.
     */
    private void setVaccinationOverviewLabels(final VaccinationOverviewPrintData data, final FXPatient patient) {
        Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        data.setVaccinColumnsHeader(
                I18NUtility.getMessageForLanguage("vaccinations.details.table.vaccination", recordLanguage));
        data.setIndicationColumnsHeader(
                I18NUtility.getMessageForLanguage("vaccinations.overview.indication", recordLanguage));
        data.setNextVaccinationHeader(I18NUtility.getMessageForLanguage("vaccination.next", recordLanguage));
        data.setDateColumnsHeader(
                I18NUtility.getMessageForLanguage("vaccinations.details.table.date", recordLanguage));
        data.setNumberHeader(
                I18NUtility.getMessageForLanguage("vaccinations.overview.amount", recordLanguage));
    }

    /**
     * Fills the thirteen labelled lines of the polio attestation from the patient, the doctor the
     * user works on behalf of, today's date and the first four vaccinations. The list must hold at
     * least four entries, or the get(3) call below throws IndexOutOfBoundsException.
     */
    private FXVaccinationPolioAttestData getPolioAttestData(final List<FXVaccination> vaccinations,
            final FXPatient patient) {
        Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        FXVaccinationPolioAttestData polioAttestData = new FXVaccinationPolioAttestData();

        // Polio lines 3 to 6 - patient data
        FXPerson person = patient.getPerson();
        String childName = person.getFirstName() + " " + person.getLastName();
        // Left empty when the patient has no addresses or no latest domicile address is found, so
        // the labels get empty strings instead of null.
        String cityOfPatient = "";
        String zipCodeOfPatient = "";
        String streetNrOfPatient = "";
        Set<FXAddress> addresses = person.getAddresses();
        if (CollectionUtils.isNotEmpty(addresses)) {
            FXAddress address = FXAddressUtility.getLatestDomicileAddress(addresses);
            if (address != null) {
                cityOfPatient = address.getMunicipality();
                zipCodeOfPatient = address.getZip();
                streetNrOfPatient = address.getStreet();
            }
        }

        polioAttestData.setLine3Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line3", new Object[] {childName},
                        recordLanguage));
        polioAttestData.setLine4Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line4", new Object[] {
                        person.getBirthPlace(),
                        DateTimeUtils.formatDate(person.getBirthDate(), person.getBirthDateMask())}, recordLanguage));
        polioAttestData.setLine5Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line5",
                        new Object[] {cityOfPatient, zipCodeOfPatient}, recordLanguage));
        polioAttestData.setLine6Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line6", new Object[] {streetNrOfPatient},
                        recordLanguage));

        // Polio lines 2 and 12 - data of the doctor on whose behalf the user works
        FXPerson user = context.getOnBehalfof().getPerson();
        // The display name and work address come from the on-behalf-of person, not from the
        // logged-in user used for the vaccination overview.
        String doctorName = user.getDisplayName();
        String todayDate = DateTimeUtils.toEuropeanDate(new Date(), null);
        // The city is translated into the record language and stays empty when no work address
        // exists.
        String doctorCity = "";
        Set<FXAddress> doctorAddresses = user.getAddresses();
        if (CollectionUtils.isNotEmpty(doctorAddresses)) {
            FXAddress address = FXAddressUtility.getLatestWorkAddress(doctorAddresses);
            if (address != null) {
                doctorCity = FXAddressUtility.getTranslatedMunicipality(address, recordLanguage);
            }
        }

        polioAttestData
                .setLine2Label(I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line2", new Object[] {doctorName},
                        recordLanguage));
        polioAttestData.setLine12Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line12", new Object[] {doctorCity, todayDate},
                        recordLanguage));

        // Fixed text for polio line 1
        polioAttestData
                .setLine1Label(I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line1", null, recordLanguage));

        // Fixed text for line 7
        polioAttestData
                .setLine7Label(I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line7", null, recordLanguage));

        // Polio lines 8, 9, 10 and 11 show the action dates of the fourth to the first vaccination
        polioAttestData.setLine8Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line8",
                        new Object[] {vaccinations.get(3).getActionDate() == null ?
                                "---" :
                                vaccinations.get(3).getActionDate()
                        },
                        recordLanguage));

        // Second-to-last line in the reversed order: the third vaccination in the list.
        polioAttestData.setLine9Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line9",
                        new Object[] {vaccinations.get(2).getActionDate() == null ?
                                "---" :
                                vaccinations.get(2).getActionDate()
                        },
                        recordLanguage));

        // The second vaccination in the list.
        polioAttestData.setLine10Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line10",
                        new Object[] {vaccinations.get(1).getActionDate() == null ?
                                "---" :
                                vaccinations.get(1).getActionDate()
                        },
                        recordLanguage));

        // The first vaccination in the list; it goes on the last date line.
        polioAttestData.setLine11Label(
                I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line11",
                        new Object[] {vaccinations.get(0).getActionDate() == null ?
                                "---" :
                                vaccinations.get(0).getActionDate()
                        },
                        recordLanguage));

        // Fixed text for line 13
        polioAttestData
                .setLine13Label(I18NUtility.getMessageForLanguage("vaccination.pdf.attestation.line13", null, recordLanguage));

        return polioAttestData;
    }

    /**
     * Writes an HTML document to one temporary file, adding ".html" to the title when missing. For
     * example, the title "report" gives the file "report.html". The title must not be null.
     */
    private List<File> printHtmlFile(final FXLetterDocument letterDocument) throws Exception {
        String title = letterDocument.getTitle();
        String fileName = title;
        if (!title.endsWith(".html")) {
            fileName = title + ".html";
        }

        File file = FileUtils.createTmpFile(fileName, true);
        // Text content wins over binary content. Binary content is first decoded with the
        // document's own charset, and both are then appended as UTF-8 after the byte order mark.
        if (StringUtils.isNotBlank(letterDocument.getTextContent())) {
            // The BOM is written first, then the content is appended.
            FileUtils.writeStringToFile(file, "\ufeff");
            FileUtils.writeStringToFile(file, letterDocument.getTextContent(), StandardCharsets.UTF_8, true);
        } else {
            // The BOM is written first, then the decoded binary content is appended.
            FileUtils.writeStringToFile(file, "\ufeff");
            FileUtils
                    .writeStringToFile(file, StringConverter.toString(
                            letterDocument.getBinaryContent(),
                            letterDocument.getCharset()),
                            StandardCharsets.UTF_8, true);
        }

        return Collections.singletonList(file);
    }

    /**
     * A document counts as HTML when its text content is HTML or when its binary content decodes
     * to HTML.
     */
    private boolean isHtml(final FXLetterDocument letterDocument) {
        return (HTMLUtils.isHTML(letterDocument.getTextContent()) || hasHtmlBinaryContent(letterDocument));
    }

    /**
     * Returns false when there are no bytes. Office, OpenDocument, Word and image media types are
     * rejected without decoding. A blank or other media type leads to decoding the bytes and
     * checking them for HTML.
     */
    private boolean hasHtmlBinaryContent(final FXLetterDocument letterDocument) {
        if (letterDocument.getBinaryContent() != null) {
            if (StringUtils.isNotBlank(letterDocument.getMediaType())) {
                String mediaType = letterDocument.getMediaType();
                if (mediaType.contains("officedocument") || mediaType.contains("opendocument")
                        || mediaType.contains("msword")
                        || mediaType.contains("ms-word")
                        || mediaType.startsWith("image/")) {
                    LOG.log(Level.INFO, "Assuming that attachment with media type {0} is not html, skipping content check...",
                            mediaType);
                    return false;
                } else {
                    LOG.log(Level.FINEST, "Assuming that attachment with media type {0} could be html, will check contents...",
                            mediaType);
                }
            }
            // Any charset failure while decoding means false, so a badly encoded attachment is
            // treated as not HTML and is not rethrown.
            try {
                return HTMLUtils.isHTML(StringConverter.toString(letterDocument.getBinaryContent(),
                        letterDocument.getCharset()));
            } catch (UnsupportedEncodingException | CharacterCodingException | IllegalCharsetNameException e) {
                LOG.log(Level.INFO, "Failed to test attachment binary content as being HTML, assuming it is not", e);
            }
        }
        return false;
    }

    /**
     * Prints a letter that has no documents: only the action date, the free-text title and the
     * size are set. The assert runs only when assertions are enabled.
     */
    private List<File> printEmptyLetter(final FXLetter letter, final FXPatient patient) throws Exception {
        assert (CollectionUtils.isEmpty(letter.getDocuments()));

        LetterPrintData printData = new LetterPrintData(patient);
        printData.setHeaderDate(formatActionDate(letter.getActionDate()));
        printData.setTitle(letter.getFreeTextContent());
        printData.setSize(letter.getSize());

        // prescriptions are laid out in DL and centered on the configured page format
        if (printData.getSize() == LetterTemplateSize.PRESCRIPTION) {
            // A4 and A5 prescription printers get the DL design centered on the bigger page. Any
            // other format, including DL, is laid out as DL on DL.
            PrinterFormat prescriptionFormat = context.getClientConfigurationData()
                    .getPrescriptionPrinterConfig().getFormat();
            if (prescriptionFormat == PrinterFormat.A4) {
                printData.centerWithReferenceDesign(PrinterPageConstraints.A4, PrinterPageConstraints.DL);
            } else if (prescriptionFormat == PrinterFormat.A5) {
                printData.centerWithReferenceDesign(PrinterPageConstraints.A5, PrinterPageConstraints.DL);
            } else {
                printData.centerWithReferenceDesign(PrinterPageConstraints.DL, PrinterPageConstraints.DL);
            }
        }

        return Collections.singletonList(getLetterAsPDF(printData));
    }

    /**
     * Prints the body documents of an eForm letter as PDF and writes its attachments to temporary files,
     * leaving out eForms attachments.
     *
     * @param letter Letter whose documents are printed.
     * @return the printable files
     */
    private List<File> printEform(final FXLetter letter) throws Exception {
        List<File> files = new ArrayList<>();
        for (FXLetterDocument document : letter.getDocuments()) {
            if (document.getType() == LetterDocumentType.BODY && hasTextContent(document)) {
                LetterPrintData printData = buildLetterPrintData(document, letter.getPatient());
                if (document.getLetter() != null) {
                    printData.setTitle(document.getLetter().getFreeTextContent());
                }
                files.add(getLetterAsPDF(printData));
            } else if (document.getType() == LetterDocumentType.ATTACHMENT
                    && ArrayUtils.isNotEmpty(document.getBinaryContent())) {

                // eforms documents and eforms attachments in HL7-FT format are skipped
                if ("eforms".equalsIgnoreCase(document.getFunctionalType())
                        || ("EFORMS-ATTACHMENT".equalsIgnoreCase(document.getFunctionalType())
                        && "text/x-hl7-ft".equalsIgnoreCase(document.getMediaType()))) {
                    continue;
                }

                // The priority attachment decides both the content written and the extension.
                FXLetterContentAttachment contentAttachment = LetterContentExtractor.toPriorityContentAttachment(document);

                String filename = null;
                String fileExtension = null;

                // PDFs extracted from KMEHR or eForms content get a PDF extension. Any other type
                // takes its extension from the attachment's name.
                if (contentAttachment.getType() == FXLetterContentAttachment.ContentAttachmentType.PDF_FROM_KMEHR) {
                    fileExtension = ".pdf";
                } else if (contentAttachment.getType() == FXLetterContentAttachment.ContentAttachmentType.PDF_FROM_EFORMS) {
                    fileExtension = ".pdf";
                } else {
                    fileExtension = FilenameUtils.getExtension(contentAttachment.getName());
                }

                // With an extension, the base name of the document title is used, for example
                // "scan" from "scan.jpg". Without one, the current time in milliseconds is
                // appended to the title so repeated titles get different file names.
                if (StringUtils.isNotEmpty(fileExtension)) {
                    filename = FilenameUtils.getBaseName(document.getTitle());
                    fileExtension = "." + fileExtension;
                } else {
                    // without an extension the content is assumed to be PDF
                    filename = document.getTitle() + System.currentTimeMillis();
                    fileExtension = ".pdf";
                }
                File file = FileUtils.createTmpFile(filename, fileExtension, true);

                // Don't add csv documents to the document to be printed in case of anonymous letter
                if (letter.getType() == LetterType.ANONYMOUS && Objects.equals(fileExtension, ".csv")) {
                    continue;
                }

                // Only TEXT content is decoded with the document's charset and written as a
                // string; every other type is written as raw bytes.
                switch (contentAttachment.getType()) {
                    case TEXT:
                        FileUtils.writeStringToFile(file,
                                StringConverter.toString(contentAttachment.getContent(), document.getCharset()));
                        break;
                    default:
                        FileUtils.writeByteArrayToFile(file, contentAttachment.getContent());
                }
                files.add(file);
            }
        }

        return files;
    }

    /**
     * A letter with any eForm type goes through printEform for the whole letter, so all of its
     * documents are printed, not just the one passed in.
     */
    private List<File> printLetterDocument(final FXLetterDocument document, final FXPatient patient) throws Exception {
        if (StringUtils.isNotEmpty(document.getLetter().getEFormType())) {
            return printEform(document.getLetter());
        }

        File fileToPrint = null;

        // Bodies become a PDF and attachments go to createLetterAttachment. Any other document
        // type is an error.
        switch (document.getType()) {
            case BODY:
                LetterPrintData printData = buildLetterPrintData(document, patient);
                if (document.getLetter() != null) {
                    printData.setTitle(document.getLetter().getFreeTextContent());
                }
                fileToPrint = getLetterAsPDF(printData);
                break;
            case ATTACHMENT:
                fileToPrint = createLetterAttachment(document, patient);
                break;
            default:
                throw new IllegalStateException("Invalid document type " + document.getType());
        }

        // An empty list is returned when no file was produced, so callers can add the result to
        // their own list without null checks.
        if (fileToPrint != null) {
            return Collections.singletonList(fileToPrint);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Wraps image bytes into an HTML page so the image can be printed through the same HTML-to-PDF
     * path as letter bodies. The header is shown only for incoming letters.
     */
    private LetterPrintData getImageAsLetterPrintData(final FXLetterDocument document) {
        LetterPrintData lpd = new LetterPrintData();
        lpd.setTitle(document.getTitle());
        lpd.setHeaderDate(formatActionDate(document.getLetter().getActionDate()));
        lpd.setHeaderRequired(LetterDirectionType.IN == document.getLetter().getDirection());
        lpd.setSize(document.getLetter().getSize());
        // We print the image to the PDF using an HTML enclosing tag.
        String base64EncodedImage = Base64.getEncoder().encodeToString(document.getBinaryContent());
        String htmlEnclosedImage = "<html><body><div><img style=\"width: 180mm\" "
                + "src=\"data:image/png;base64," + base64EncodedImage + "\"/></div></body></html>";
        // Tidying produces a DOM, and its root element is what the print data holds as HTML
        // content.
        lpd.setTextContent(HTMLUtils.tidyHTML(htmlEnclosedImage).getDocumentElement());
        lpd.setPrintHtml(true);
        return lpd;
    }

    /**
     * Builds print data for a Medidoc letter document. The title must have a Medidoc or DAT
     * extension and the document must have text content; otherwise a RuntimeException is thrown.
     */
    private LetterPrintData buildMedidocPrintData(final FXLetterDocument document, final FXPatient patient) {
        String extension = FilenameUtils.getExtension(document.getTitle());
        if (!MessagesUtils.isExtensionMedidoc(extension) && !MessagesUtils.isExtensionDat(extension)) {
            throw new RuntimeException("Cannot build print data for medidoc file, invalid extension: " + extension);
        }
        Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        if (hasTextContent(document)) {
            String medidocFileStr = getTextContent(document);
            LetterPrintData letterPrintData = new LetterPrintData(patient);
            letterPrintData.setTitle(document.getTitle());
            // The letter's free text replaces the document title when it is present.
            if (document.getLetter().getFreeTextContent() != null) {
                letterPrintData.setTitle(document.getLetter().getFreeTextContent());
            }
            letterPrintData.setHeaderDateLabel(
                    I18NUtility.getMessageForLanguage("letterprintdata.header.date", recordLanguage,
                            recordLanguage));
            letterPrintData.setHeaderDate(formatActionDate(document.getLetter().getActionDate()));
            MedidocFile medidocFile = null;
            // A parse failure is swallowed on purpose, and the raw document text is printed
            // instead.
            try {
                medidocFile = new MedidocFileParser().parse(medidocFileStr);
            } catch (MedidocParseException ignored) { // cannot parse medidoc
                // file, the whole document text will be printed.
            }
            String textContent;
            // Only the result value is printed when the file parses and has a result block;
            // otherwise the whole text is printed.
            if (medidocFile != null && medidocFile.getResultBlock() != null) {
                textContent = medidocFile.getResultBlock().getResultValue();
            } else {
                textContent = medidocFileStr;
            }
            // Plain text is converted to HTML, wrapped and tidied into a DOM, then marked as HTML.
            // Content that is already HTML is passed on as a string.
            letterPrintData.setPrintHtml(HTMLUtils.isHTML(textContent));
            if (!letterPrintData.isPrintHtml()) {
                textContent = "<html><body>" + MedidocFileUtils.formatStringToHTML(textContent) + "</body></html>";
                letterPrintData.setTextContent(HTMLUtils.tidyHTML(textContent).getDocumentElement());
                letterPrintData.setPrintHtml(true);
            } else {
                letterPrintData.setTextContent(textContent);
            }
            letterPrintData.setHeaderRequired(LetterDirectionType.IN == document.getLetter().getDirection());

            FXLetterLocation fromLocation = document.getLetter().getFromLocation();
            // The sender shows as "Last First (nihii)". It is an empty string when the letter has
            // no sender location.
            letterPrintData.setSenderDetails(fromLocation != null ?
                    fromLocation.getLastName() + " " + fromLocation.getFirstName() + " (" + fromLocation
                            .getNihii() + ")" :
                    "");

            return letterPrintData;
        } else {
            throw new RuntimeException("No valid content in document.");
        }
    }

    /**
     * Converts the print data to an XML document and renders it with the template found on the
     * classpath at printOverviewURI. The class argument ties the serialization to the type of the
     * print data.
     */
    private <T> File buildAndDownloadFile(final T printData, final Class<T> printDataClass,
            final String printOverviewURI) throws Exception {
        Document xmlSource = PDFCreationHelper.getAsDocument(printData, printDataClass);
        InputStream inputStream = this.getClass().getResourceAsStream(printOverviewURI);
        return PDFCreationHelper.buildAndReturnFile(xmlSource, inputStream);
    }


    /**
     * Builds print data for a stored letter: template placeholders are stripped, HTML is tidied or
     * line endings are normalised, and prescription-sized letters are centred on the configured
     * prescription paper.
     */
    private LetterPrintData buildLetterPrintData(final FXLetterDocument document, final FXPatient patient) {
        final LetterPrintData letterPrintData = new LetterPrintData(patient);
        letterPrintData.setTitle(document.getTitle());

        // Never returns null for a letter; getTextContent falls back to an empty string, so the
        // HTML check and the plain-text branch below always receive a string.
        String textContent = getTextContent(document);
        if (StringUtils.isNotBlank(textContent)) {
            // Removes unresolved template placeholders of the form @{name}, where the name uses
            // ASCII or Latin-1 accented letters, digits and underscores; "Dear @{first_name},"
            // becomes "Dear ,".
            textContent = textContent.replaceAll("@\\{[a-zA-ZÀ-ÖØ-öø-ÿ0-9_]+}", "");
        }

        letterPrintData.setPrintHtml(HTMLUtils.isHTML(textContent));
        if (letterPrintData.isPrintHtml()) {
            final Document htmlDocument = HTMLUtils.tidyHTML(textContent);
            letterPrintData.setTextContent(htmlDocument.getDocumentElement());
        } else {
            // Rewrites a lone carriage return and a CRLF pair to CRLF; a bare line feed does not
            // match the pattern and is left unchanged.
            letterPrintData.setTextContent(textContent.replaceAll("\r\n?", "\r\n"));
        }

        letterPrintData.setHeaderDate(formatActionDate(document.getLetter().getActionDate()));
        // A header is printed only for incoming letters; outgoing and other directions print
        // without it.
        letterPrintData.setHeaderRequired(LetterDirectionType.IN == document.getLetter().getDirection());

        letterPrintData.setSize(document.getLetter().getSize());
        // Only prescription-sized letters are repositioned: A4 and A5 printers centre a DL-sized
        // design on the larger sheet, and any other format uses DL for both page and design.
        if (letterPrintData.getSize() == LetterTemplateSize.PRESCRIPTION) {
            final PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat();
            if (prescriptionFormat == PrinterFormat.A4) {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.A4, PrinterPageConstraints.DL);
            } else if (prescriptionFormat == PrinterFormat.A5) {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.A5, PrinterPageConstraints.DL);
            } else {
                letterPrintData.centerWithReferenceDesign(PrinterPageConstraints.DL, PrinterPageConstraints.DL);
            }
        }
        return letterPrintData;
    }


    /**
     * Checks the same three sources that getTextContent reads: non-blank inline text, text-typed
     * bytes with a charset, or non-empty filtered text.
     */
    private boolean hasTextContent(final FXLetterDocument document) {
        return HTMLUtils.isNotBlank(document.getTextContent())
                || (StringUtils.startsWith(document.getMediaType(), "text") && StringUtils.isNotBlank(document.getCharset()) && ArrayUtils.isNotEmpty(document.getBinaryContent()))
                || StringUtils.isNotEmpty(document.getFilteredTextContent());
    }


    /**
     * Unlike the letter version, this ignores the media type and filtered text, so a document with
     * a charset and bytes counts as text even when getTextContent would not decode it.
     */
    private boolean hasTextContent(final FXMessageDocument document) {
        return HTMLUtils.isNotBlank(document.getTextContent())
                || (StringUtils.isNotBlank(document.getCharset()) && ArrayUtils.isNotEmpty(document.getBinaryContent()));
    }


    /**
     * Tries sources in a fixed order: inline text, then filtered text, then the bytes decoded with
     * the stated charset when the media type starts with "text". It returns an empty string when
     * none applies.
     */
    private String getTextContent(final FXLetterDocument document) {
        if (StringUtils.isNotEmpty(document.getTextContent())) {
            return document.getTextContent();
        }
        if (StringUtils.isNotEmpty(document.getFilteredTextContent())) {
            return document.getFilteredTextContent();
        }
        final String charset = document.getCharset();
        if (StringUtils.startsWith(document.getMediaType(), "text") && StringUtils.isNotBlank(charset) && ArrayUtils.isNotEmpty(document.getBinaryContent())) {
            try {
                return new String(document.getBinaryContent(), charset);
            } catch (final UnsupportedEncodingException e) {
                // An unknown charset name is rethrown as an unchecked IllegalStateException, so
                // callers do not declare the checked exception.
                throw new IllegalStateException("Unsupported encoding", e);
            }
        }
        return "";
    }


    /**
     * Same order as the letter version but without the filtered-text step. It returns null, not an
     * empty string, when there is no inline text and the media type is not text with a charset.
     */
    private String getTextContent(final FXMessageDocument document) {
        if (StringUtils.isNotEmpty(document.getTextContent())) {
            return document.getTextContent();
        }
        final String charset = document.getCharset();
        if (StringUtils.startsWith(document.getMediaType(), "text") && StringUtils.isNotBlank(charset)) {
            try {
                return new String(document.getBinaryContent(), charset);
            } catch (final UnsupportedEncodingException e) {
                throw new IllegalStateException("Unsupported encoding", e);
            }
        }
        return null;
    }


    /**
     * Maps an external user to "EXT", a regular user to the triagram, and any other type to an
     * empty string. A null type throws NullPointerException from the switch.
     */
    private String getAuthor(final FXUser user) {
        return switch (user.getType()) {
            case EXTERNAL -> "EXT";
            case USER -> user.getTriagram();
            default -> "";
        };
    }


    /**
     * Builds the message key from the status literal lower-cased, so the key's suffix must match
     * the literal's lower-case spelling exactly.
     */
    private String getStatusLifecycleText(final StatusLifecycleType status, final Language language) {
        return I18NUtility.getMessageForLanguage("status.lifecycle." + status.getLiteral().toLowerCase(), language);
    }


    /**
     * Same mapping as getAuthor, taking the IUser interface instead of FXUser.
     */
    private String buildAuthorString(final IUser author) {
        return switch (author.getType()) {
            case EXTERNAL -> "EXT";
            case USER -> author.getTriagram();
            default -> "";
        };
    }


    /**
     * One visitor instance is reused for every item, and the returned list keeps the input order
     * with exactly one part per item.
     */
    private List<JournalOverviewPart> processJournalPatientRecordItems(final List<FXPatientRecordItem> items, final JournalOverviewPartVisitor visitor) {
        final List<JournalOverviewPart> overviewParts = new ArrayList<>();
        for (final FXPatientRecordItem item : items) {
            final JournalOverviewPart overviewPart = item.accept(visitor);
            overviewParts.add(overviewPart);
        }
        return overviewParts;
    }


    /**
     * Chooses how a message document becomes printable. Body text goes through the letter path,
     * and attachments are rendered or copied raw. Null is returned when an attachment has no text
     * and no bytes.
     */
    private File printMessageDocument(final FXMessageDocument document) throws Exception {
        File fileToPrint = null;
        switch (document.getType()) {
            case BODY -> {
                final LetterPrintData printData = buildLetterPrintData(document);
                if (document.getMessage() != null) {
                    // The message subject replaces the document title as the printed heading
                    // whenever the document belongs to a message.
                    printData.setTitle(document.getMessage().getSubject());
                }
                fileToPrint = getLetterAsPDF(printData);
            }
            case ATTACHMENT -> {
                final String baseName = FilenameUtils.getBaseName(document.getTitle());
                final String extension = FilenameUtils.getExtension(document.getTitle());
                // The extension check comes first, so a Medidoc attachment is parsed for its
                // result block even when it also has plain text content.
                if (MessagesUtils.isExtensionMedidoc(extension)) {
                    final LetterPrintData medidocPrintData = buildMedidocPrintData(document);
                    fileToPrint = getLetterAsPDF(medidocPrintData);
                } else if (StringUtils.isNotBlank(document.getTextContent())) {
                    final LetterPrintData textDocumentPrintData = buildLetterPrintData(document);
                    fileToPrint = getLetterAsPDF(textDocumentPrintData);
                } else if (document.getBinaryContent() != null) {
                    // Other binary attachments are not converted; their bytes are copied into a
                    // temporary file that keeps the attachment's base name and extension.
                    fileToPrint = File.createTempFile(baseName, "." + extension);
                    FileUtils.writeByteArrayToFile(fileToPrint, document.getBinaryContent());
                }
            }
            default -> throw new IllegalStateException("No implementation found for document type [%s]".formatted(document.getType()));
        }
        return fileToPrint;
    }


    /**
     * Builds A4 print data for a message body or text attachment, with patient name and INSS only
     * when the message names a patient. document.getMessage() must be non-null here.
     */
    private LetterPrintData buildLetterPrintData(final FXMessageDocument document) {
        final LetterPrintData letterPrintData = new LetterPrintData();
        final FXMessagePatient patient = document.getMessage().getPatient();
        if (patient != null) {
            letterPrintData.setPatientFirstname(patient.getFirstName());
            letterPrintData.setPatientLastname(patient.getLastName());
            letterPrintData.setPatientInss(patient.getInss());
        }
        letterPrintData.setTitle(document.getTitle());
        String textContent = getTextContent(document);
        letterPrintData.setPrintHtml(HTMLUtils.isHTML(textContent));
        if (letterPrintData.isPrintHtml()) {
            final Document htmlDocument = HTMLUtils.tidyHTML(textContent);
            letterPrintData.setTextContent(htmlDocument.getDocumentElement());
        } else {
            // The text is set as received, with no placeholder removal or line-ending
            // normalisation as in the letter version.
            letterPrintData.setTextContent(textContent);
        }
        letterPrintData.setHeaderDate(formatActionDate(document.getMessage().getActionDate()));
        letterPrintData.setHeaderRequired(MessageDirectionType.IN == document.getMessage().getDirection());
        letterPrintData.setSize(LetterTemplateSize.A4);
        return letterPrintData;
    }


    /**
     * Builds print data for a Medidoc attachment. It throws a RuntimeException when the document
     * has no text content. It prints only the parsed result value, or the raw file text when
     * parsing fails.
     */
    private LetterPrintData buildMedidocPrintData(final FXMessageDocument document) {
        assert MessagesUtils.isExtensionMedidoc(FilenameUtils.getExtension(document.getTitle()));

        String medidocFileStr = null;
        if (hasTextContent(document)) {
            medidocFileStr = getTextContent(document);
        } else {
            throw new RuntimeException("No valid content in document.");
        }

        final LetterPrintData letterPrintData = new LetterPrintData();
        // The document title is the fallback heading and is overwritten by the message subject
        // below when a message is attached.
        letterPrintData.setTitle(document.getTitle());
        if (document.getMessage() != null) {
            final FXMessage message = document.getMessage();
            letterPrintData.setTitle(message.getSubject());
            final FXMessagePatient patient = message.getPatient();
            if (patient != null) {
                letterPrintData.setPatientFirstname(patient.getFirstName());
                letterPrintData.setPatientLastname(patient.getLastName());
                letterPrintData.setPatientInss(patient.getInss());
            }
        }
        letterPrintData.setHeaderDateLabel(I18NUtility.getMessage("letterprintdata.header.date", context.getUserLanguage()));
        letterPrintData.setHeaderDate(formatActionDate(document.getMessage().getActionDate()));

        MedidocFile medidocFile = null;
        try {
            // A parse failure leaves medidocFile null, which sends the whole raw text to the
            // output instead of aborting the print.
            medidocFile = new MedidocFileParser().parse(medidocFileStr);
        } catch (final MedidocParseException e) {
            // unparsable content is printed as it is
        }

        String textContent;
        // A parsed file without a result block is treated like an unparsable one, and its full raw
        // text is printed.
        if (medidocFile != null && medidocFile.getResultBlock() != null) {
            textContent = medidocFile.getResultBlock().getResultValue();
        } else {
            textContent = medidocFileStr;
        }

        letterPrintData.setPrintHtml(HTMLUtils.isHTML(textContent));
        // Plain Medidoc text is formatted to HTML, wrapped in html and body tags and tidied into a
        // DOM element. Print data from this method is therefore always marked as HTML. Content
        // that is already HTML is passed on as a string.
        if (!letterPrintData.isPrintHtml()) {
            textContent = "<html><body>" + MedidocFileUtils.formatStringToHTML(textContent) + "</body></html>";
            letterPrintData.setTextContent(HTMLUtils.tidyHTML(textContent).getDocumentElement());
            letterPrintData.setPrintHtml(true);
        } else {
            letterPrintData.setTextContent(textContent);
        }

        letterPrintData.setHeaderRequired(MessageDirectionType.IN == document.getMessage().getDirection());
        final FXMessageLocation fromLocation = document.getMessage().getMessageLocation();
        // Sender is printed as "lastname firstname (nihii)", for example "Peeters Anna (12345)".
        // It is an empty string when the message has no location.
        letterPrintData.setSenderDetails(fromLocation != null ? fromLocation.getLastName() + " " + fromLocation.getFirstName() + " (" + fromLocation.getNihii() + ")" : "");
        return letterPrintData;
    }


    /**
     * The visitor first builds the lab result header data. Entries are then fed to the same
     * visitor in sorted order, and the collected data is rendered through the labresult XSL
     * stylesheet.
     */
    private File printMessageLabResult(final FXMessageLabResult messageLabResult) throws Exception {
        final LabResultPrintDataVisitor labResultPrintDataVisitor = new LabResultPrintDataVisitor(null, context.getUserLanguage());
        final LabResultPrintData labResultPrintData = messageLabResult.accept(labResultPrintDataVisitor);

        messageLabResult.getMessageLabResultEntries()
                .stream()
                .sorted((a, b) -> {
                    final FXResultEntry firstResultEntry = a.getResultEntry();
                    final FXResultEntry secondResultEntry = b.getResultEntry();
                    if (firstResultEntry == null) {
                        return firstResultEntry == secondResultEntry ? 0 : -1;
                    }
                    if (secondResultEntry == null) {
                        return 1;
                    }
                    return Integer.compare(firstResultEntry.getSortOrder(), secondResultEntry.getSortOrder());
                })
                .forEachOrdered(e -> e.acceptNested(labResultPrintDataVisitor));

        return buildAndReturnFile(labResultPrintData, "/xsl/labresult.xsl");
    }


    /**
     * Prints a message that has no documents as a single A4 page carrying only the patient, date,
     * subject and sender header fields.
     */
    private File printEmptyMessage(final FXMessage message) throws Exception {
        assert CollectionUtils.isEmpty(message.getDocuments());

        final LetterPrintData printData = new LetterPrintData();
        final FXMessagePatient patient = message.getPatient();
        if (patient != null) {
            printData.setPatientFirstname(patient.getFirstName());
            printData.setPatientLastname(patient.getLastName());
            printData.setPatientInss(patient.getInss());
        }
        printData.setHeaderDateLabel(I18NUtility.getMessage("letterprintdata.header.date", context.getUserLanguage()));
        printData.setHeaderDate(formatActionDate(message.getActionDate()));
        printData.setTitle(message.getSubject());
        printData.setSize(LetterTemplateSize.A4);
        final FXMessageLocation fromLocation = message.getMessageLocation();
        printData.setSenderDetails(fromLocation != null ? fromLocation.getLastName() + " " + fromLocation.getFirstName() + " (" + fromLocation.getNihii() + ")" : "");
        return getLetterAsPDF(printData);
    }


    /**
     * Combines the precomputed child scheme grid with record-language column labels, today's date
     * and the current user's name as author.
     */
    private VaccinationSchemeChildPrintData buildVaccinationScheme(final FXChildVaccinationSchemeData scheme, final FXPatient patient) {
        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        final VaccinationSchemeChildPrintData vaccinationPrintData = new VaccinationSchemeChildPrintData(patient);
        vaccinationPrintData.setAgeInMonthsColumnsHeader(I18NUtility.getMessageForLanguage("vaccination.scheme.month", recordLanguage));
        vaccinationPrintData.setAgeInYearsColumnsHeader(I18NUtility.getMessageForLanguage("vaccination.scheme.year", recordLanguage));
        vaccinationPrintData.setIndicationColumnsHeader(I18NUtility.getMessageForLanguage("vaccinations.overview.indication", recordLanguage));
        vaccinationPrintData.setPrintingDate(DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy"));
        vaccinationPrintData.setAuthor(context.getUser().getPerson().getLastName() + " " + context.getUser().getPerson().getFirstName());
        vaccinationPrintData.setBaseColspan(scheme.getBaseColspan());
        vaccinationPrintData.setHeaders(scheme.getHeaders());
        vaccinationPrintData.setRows(scheme.getRows());
        // Extra vaccinations outside the child grid are printed as an adult-style overview with an
        // empty planned list, so only administered rows appear.
        if (scheme.getExtraVaccinations() != null) {
            vaccinationPrintData.setExtraVaccinationScheme(buildAdultVaccinationScheme(scheme.getExtraVaccinations(), new ArrayList<FXPlannedItem>(), patient));
        }
        return vaccinationPrintData;
    }


    /**
     * Builds one overview row per administered vaccination, then attaches each planned vaccination
     * to a matching row or adds it as a separate row.
     */
    private VaccinationOverviewPrintData buildAdultVaccinationScheme(final List<FXVaccination> vaccinations, final List<FXPlannedItem> plannedVaccinations, final FXPatient patient) {
        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        final VaccinationOverviewPrintData result = new VaccinationOverviewPrintData(patient);
        result.setDoctorFirstName(context.getUser().getPerson().getFirstName());
        result.setDoctorName(context.getUser().getPerson().getLastName());
        result.setVaccinColumnsHeader(I18NUtility.getMessageForLanguage("vaccinations.details.table.vaccination", recordLanguage));
        result.setIndicationColumnsHeader(I18NUtility.getMessageForLanguage("vaccinations.overview.indication", recordLanguage));
        result.setNextVaccinationHeader(I18NUtility.getMessageForLanguage("vaccination.next", recordLanguage));
        result.setDateColumnsHeader(I18NUtility.getMessageForLanguage("vaccinations.details.table.date", recordLanguage));
        result.setPrintingDate(DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy"));

        // Maps each vaccination to the same row object already added to the result, so setting a
        // planned date through the map updates the printed row.
        final Map<FXVaccination, VaccinationOverviewData> vaccinationMap = new HashMap<>();
        vaccinations.forEach(vaccination -> {
            final VaccinationOverviewData overviewData = createVaccinationOverviewData(vaccination);
            vaccinationMap.put(vaccination, overviewData);
            result.getValues().add(overviewData);
        });

        if (CollectionUtils.isNotEmpty(plannedVaccinations)) {
            for (final FXPlannedItem plannedItem : plannedVaccinations) {
                final String indicationCode = plannedItem.getTitleCode();
                final String plannedDate = DateTimeUtils.getFormattedActionDate(plannedItem);
                boolean found = false;
                // A planned item fills the first vaccination whose indications contain its title
                // code and whose next-intake date is still blank. For two planned items with the
                // same code, the second one goes to the next free matching row.
                for (final FXVaccination vaccination : vaccinations) {
                    if (!vaccination.getIndications().contains(indicationCode)) {
                        continue;
                    }
                    final VaccinationOverviewData overviewData = vaccinationMap.get(vaccination);
                    if (StringUtils.isBlank(overviewData.getNextPlannedIntakeDate())) {
                        overviewData.setNextPlannedIntakeDate(plannedDate);
                        found = true;
                        break;
                    }
                }
                // When every matching row already has a date, or none matches, the planned item
                // becomes its own row that shows only its title and planned date.
                if (!found) {
                    final VaccinationOverviewData overviewData = new VaccinationOverviewData();
                    overviewData.setIndications(plannedItem.getTitle());
                    overviewData.setNextPlannedIntakeDate(plannedDate);
                    result.getValues().add(overviewData);
                }
            }
        }
        return result;
    }


    /**
     * Builds the adult scheme table with one indication per map entry and rows listed in the map's
     * iteration order. A null map yields a table with headers and no rows.
     */
    private VaccinationSchemeAdultPrintData buildNewAdultVaccinationScheme(final Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap, final FXPatient patient) {
        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        final VaccinationSchemeAdultPrintData result = new VaccinationSchemeAdultPrintData(patient);
        result.setDoctorName(context.getUser().getPerson().getDisplayName());
        result.setIndicationColumnsHeader(I18NUtility.getMessageForLanguage("vaccination.newscheme.adult.indication", recordLanguage));
        result.setPlannedColumnHeader(I18NUtility.getMessageForLanguage("vaccination.newscheme.adult.planned", recordLanguage));
        result.setAdminitratedHeader(I18NUtility.getMessageForLanguage("vaccination.newscheme.adult.administrated", recordLanguage));
        result.setPrintingDate(DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy"));
        if (vaccinationAdultSchemeRowDataMap != null) {
            for (final Map.Entry<String, FXVaccinationAdultSchemeRowData> entry : vaccinationAdultSchemeRowDataMap.entrySet()) {
                final String indication = entry.getKey();
                final FXVaccinationAdultSchemeRowData vaccinationAdultSchemeRowData = entry.getValue();
                VaccinationSchemeAdultPrintRowData row = new VaccinationSchemeAdultPrintRowData();
                final List<FXVaccination> vaccinationList = vaccinationAdultSchemeRowData.getVaccinationList();
                // The row span is the number of printed rows the indication needs at nine dates
                // per row, and at least 1; 10 dates give ceil(10/9.0) = 2 and zero dates give 1.
                row.setRowSpan(String.valueOf(Math.max((int) Math.ceil(vaccinationList.size() / MAX_NBR_COLS), 1)));
                row.setIndication(indication);
                final FXPlannedItem plannedItem = vaccinationAdultSchemeRowData.getPlannedItem();
                if (plannedItem != null) {
                    // Row dates use a two-digit year, while the printing date uses a four-digit
                    // year.
                    final String nextPlannedDate = DateTimeUtils.formatDate(plannedItem.getActionDate(), "dd/MM/yy");
                    row.setPlannedDate(nextPlannedDate);
                }
                if (CollectionUtils.isNotEmpty(vaccinationList)) {
                    // at most 9 administration dates per printed row
                    for (final FXVaccination vaccination : vaccinationList) {
                        final String previousVaccinationDate = DateTimeUtils.formatDate(vaccination.getActionDate(), "dd/MM/yy");
                        row.getAdminitratedDates().add(previousVaccinationDate);
                        // When a row reaches nine dates it is added and a fresh row is started.
                        // Only the first row of an indication carries the indication, the row span
                        // and the planned date.
                        if (row.getAdminitratedDates().size() == MAX_NBR_COLS) {
                            result.getValues().add(row);
                            row = new VaccinationSchemeAdultPrintRowData();
                        }
                    }
                    // A trailing row is added only if it holds dates, so 18 dates produce exactly
                    // two rows and no empty third row.
                    if (CollectionUtils.isNotEmpty(row.getAdminitratedDates())) {
                        result.getValues().add(row);
                    }
                } else {
                    // An indication with no administered vaccinations still gets one row, showing
                    // its planned date if there is one.
                    result.getValues().add(row);
                }
            }
        }
        return result;
    }

	/**
	 * Every label and translated value uses the record language of the pregnancy's patient, so the
	 * whole printout is in one language.
	 */
	private PregnancyPrintData buildPregnancyOverview(final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> childeren) {
		Language recordLanguage = context.getPatientContext(pregnancy.getPatient()).getRecordLanguage();
		PregnancyPrintData result = new PregnancyPrintData(pregnancy.getPatient());
		result.setPregnancyLabel(I18NUtility.getMessageForLanguage("tab.title.pregnancy", recordLanguage));
		result.setMotherLabel(I18NUtility.getMessageForLanguage("pregnancy.current.mother", recordLanguage));
		result.setFatherLabel(I18NUtility.getMessageForLanguage("pregnancy.current.father", recordLanguage));
		result.setLastMensesLabel(I18NUtility.getMessageForLanguage("pregnancy.current.lastMenstruationDate", recordLanguage));
		result.setDueDateLabel(I18NUtility.getMessageForLanguage("pregnancy.current.termeDate", recordLanguage));
		result.setBloodgroupLabel(I18NUtility.getMessageForLanguage("pregnancy.overview.details.bloodgroup", recordLanguage));
		result.setRhLabel(I18NUtility.getMessageForLanguage("pregnancy.current.rhesus", recordLanguage));
		result.setHivLabel(I18NUtility.getMessageForLanguage("pregnancy.current.hiv", recordLanguage));
		result.setEndReasonLabel(I18NUtility.getMessageForLanguage("pregnancy.overview.table.endreason", recordLanguage));
		result.setWeekLabel(I18NUtility.getMessageForLanguage("pregnancy.current.week", recordLanguage));
		result.setGenderLabel(I18NUtility.getMessageForLanguage("pregnancy.current.gender", recordLanguage));
		result.setEchoLabel(I18NUtility.getMessageForLanguage("pregnancy.current.echo", recordLanguage));
		result.setMovementLabel(I18NUtility.getMessageForLanguage("pregnancy.current.movements", recordLanguage));
		result.setHearttonesLabel(I18NUtility.getMessageForLanguage("pregnancy.current.hearttones", recordLanguage));
		result.setPositionLabel(I18NUtility.getMessageForLanguage("pregnancy.current.position", recordLanguage));
		result.setRemarksLabel(I18NUtility.getMessageForLanguage("pregnancy.current.remarks", recordLanguage));
		// A non-blank display name wins; otherwise first and last name are joined, e.g. blank
		// display name, first "An", last "Peeters" gives "An Peeters". Father and children follow
		// the same rule.
		result.setNameMother(StringUtils.isNotBlank(pregnancy.getPatient().getPerson().getDisplayName()) ? pregnancy.getPatient().getPerson().getDisplayName() : pregnancy.getPatient().getPerson().getFirstName() + " " + pregnancy.getPatient().getPerson().getLastName());
		// The blood group type and rhesus factor are passed as message keys and printed in
		// translated form.
		result.setBloodgroupMother(I18NUtility.getMessageForLanguage(pregnancy.getPatient().getBloodGroup().getType(), recordLanguage));
		result.setRhMother(I18NUtility.getMessageForLanguage(pregnancy.getPatient().getBloodGroup().getRhFactor(), recordLanguage));
		result.setHivMother(I18NUtility.getMessageForLanguage(pregnancy.getHivStatusMother(), recordLanguage));
		// A linked father patient is named like the mother; otherwise the free-text father name
		// stored on the pregnancy is printed.
		if(pregnancy.getFather() != null) {
			result.setNameFather(StringUtils.isNotBlank(pregnancy.getFather().getPerson().getDisplayName()) ? pregnancy.getFather().getPerson().getDisplayName() : pregnancy.getFather().getPerson().getFirstName() + " " + pregnancy.getFather().getPerson().getLastName());
		}
		else {
			result.setNameFather(pregnancy.getNameFather());
		}
		// Each date is turned into a European-style date string.
		result.setLastMenses(DateTimeUtils.toEuropeanDate(pregnancy.getLastMenstruationDate(), null));
		result.setDueDate(DateTimeUtils.toEuropeanDate(pregnancy.getDueDate(), null));
		result.setStartDate(DateTimeUtils.toEuropeanDate(pregnancy.getActionDate(), null));
		result.setEndDate(DateTimeUtils.toEuropeanDate(pregnancy.getEndDate(), null));
		// Only a pregnancy that is no longer ongoing gets an end reason: the translated state, a
		// space, then the free-text reason. Ongoing pregnancies leave it unset.
		if(pregnancy.getState() != PregnancyStatusType.ONGOING) {
			result.setEndReason(I18NUtility.getMessageForLanguage(pregnancy.getState(), recordLanguage) + " " + pregnancy.getEndReason());
		}
		List<PregnancyChildInfoPrintData> childerenResult = new ArrayList<>();
		for (FXPregnancyChildInfo child : childeren) {
			PregnancyChildInfoPrintData childResult = new PregnancyChildInfoPrintData();
			if(child.getChild() != null) {
				childResult.setName(StringUtils.isNotBlank(child.getChild().getPerson().getDisplayName()) ? child.getChild().getPerson().getDisplayName() : child.getChild().getPerson().getFirstName() + " " + child.getChild().getPerson().getLastName());
			}
			else {
				// A child without a linked patient is labelled with the translated "child" text
				// and its sequence number, e.g. sequence 2 gives "<label> 2".
				childResult.setName(I18NUtility.getMessageForLanguage("pregnancy.current.child", recordLanguage) + " " + child.getChildSequenceNumber());
			}
			List<PregnancyFollowUpPrintData> followupEntries = new ArrayList<>();
			for (FXPregnancyFollowUpEntry entry : child.getFollowUpEntries()) {
				PregnancyFollowUpPrintData followup = new PregnancyFollowUpPrintData();
				followup.setDate(entry.getActionDate());
				// The week counts from the last menstruation date to the entry date and is clamped
				// at 0, so an entry dated before that date prints "0" rather than a negative week.
				followup.setWeek(Integer.toString(Math.max(0, FXPregnancyUtility.calculatePregnancyWeek(pregnancy.getLastMenstruationDate(), entry.getActionDate()))));
				followup.setGender(I18NUtility.getMessageForLanguage(entry.getGender(), recordLanguage));
				followup.setEcho(entry.getEcho());
				// The movement frequency is appended only when movements are YES; for other values
				// the text ends with a trailing space.
				followup.setMovements(I18NUtility.getMessageForLanguage(entry.getMovements(), recordLanguage) + " " + (entry.getMovements() == MovementType.YES ? entry.getMovementsFrequency() : ""));
				// Only for YES are the heart frequency and its translated unit appended after the
				// translated value.
				followup.setHearttones(I18NUtility.getMessageForLanguage(entry.getHeartTones(), recordLanguage) + " " + (entry.getHeartTones() == HeartToneType.YES ? entry.getHeartFrequency() + " " + I18NUtility.getMessageForLanguage("pregnancy.current.hearttones.frequency.unit", recordLanguage) : ""));
				// Position and its remarks are printed only when a position is set; otherwise the
				// field stays unset.
				if(entry.getPosition() != null) {
					followup.setPosition(I18NUtility.getMessageForLanguage(entry.getPosition(), recordLanguage) + " " + StringUtils.defaultString(entry.getPositionRemarks()));	
				}
				followup.setRemarks(entry.getRemarks());
				followupEntries.add(followup);
			}
			childResult.setFollowUpEntries(followupEntries);
			childerenResult.add(childResult);
		}
		result.setChilderen(childerenResult);
		return result;
	}

	/**
	 * Cuts the lab spreadsheet into pages of at most 8 result columns each, repeating the
	 * analysis-name column on every page; row 0 of the spreadsheet is the header row.
	 */
	private LabResultSetsPrintData buildLabResultSetsPrintData(final List<FXLabResultSetsRowData> spreadsheetData, final boolean expanded, final FXPatient patient) {
		List<LabResultSetsPageData> pages = new ArrayList<>();
		// A null or empty spreadsheet yields no pages, but the printing date and author are still
		// filled.
		if (CollectionUtils.isNotEmpty(spreadsheetData)) {
			// Kept as a double so the division below is not integer division and the ceiling
			// rounds up partial pages.
			double nbCols = spreadsheetData.get(0).getCells().size() - 1; // cell 0 = analysis name
			// Example: 19 cells per row means 18 result columns, ceil(18 / 8) = 3 pages holding 8,
			// 8 and 2 columns.
			double d = Math.ceil(nbCols / MAX_COLUMNS_LAB_RESULT_SETS); // page = 8 columns
			for (int i = 0; i < d; i++) {
				// Page i covers cells i*8+1 through i*8+8; with 19 cells, page 2 takes cells 17
				// and 18.
				int skipCount = i * MAX_COLUMNS_LAB_RESULT_SETS + 1; // + 1 = skip the analysis name column
				List<FXLabResultSetsRowData> tempData = spreadsheetData.stream().map(row -> {
					// Clamped to the row's own size so the last, shorter page stops at the final
					// cell.
					int maxIndex = Math.min(row.getCells().size(), skipCount + MAX_COLUMNS_LAB_RESULT_SETS);
					// Copied into a new list because subList is a view; inserting the name cell
					// directly would alter the original row.
					List<FXLabResultSetsCellData> cells = new ArrayList<>(row.getCells().subList(skipCount, maxIndex));
					cells.add(0, row.getCells().get(0)); // in each row, clone first cell
					return new FXLabResultSetsRowData(cells);
				}).collect(Collectors.toList());
				LabResultSetsPageData page = new LabResultSetsPageData(patient);
				// After slicing, the first row still holds the headers for this page's columns,
				// and the remaining rows are the results.
				page.setHeaders(tempData.get(0)); // first row holds the headers
				page.setRows(tempData.subList(1, tempData.size())); // skip headers
				pages.add(page);
			}
		}
		// The printing date is today as dd/MM/yyyy; the author is the current user as "last
		// first".
		String printingDate = DateTimeUtils.formatDate(new Date(), "dd/MM/yyyy");
		String author = context.getUser().getPerson().getLastName() + " " + context.getUser().getPerson().getFirstName();
		LabResultSetsPrintData labResultSetsPrintData = new LabResultSetsPrintData();
		labResultSetsPrintData.setPrintingDate(printingDate);
		labResultSetsPrintData.setAuthor(author);
		labResultSetsPrintData.setPages(pages);
		labResultSetsPrintData.setExpanded(expanded);
		return labResultSetsPrintData;
	}

	/**
	 * Null entries are dropped, and only prescriptions with a blank recipe id count as normal
	 * prescriptions here.
	 */
	private List<File> createNormalPrescriptions(final List<FXPrescription> prescriptions) throws Exception {
		// Filter normal prescriptions which has no recipeId
		List<FXPrescription> normalPrescriptions = prescriptions.stream().filter(p -> p != null && StringUtils.isBlank(p.getRecipeId())).collect(Collectors.toList()); 
		// Prescriptions with a null action date match neither date filter, so they are not printed
		// by this method.
		List<FXPrescription> normalPrescriptionsPre01112019 = normalPrescriptions.stream().filter(p -> (p.getActionDate() != null && DateTimeUtils.toLocalDate(p.getActionDate()).isBefore(DATE_01112019))).collect(Collectors.toList());
		// isAfter or isEqual amounts to "not before", so every dated prescription lands in exactly
		// one of the two lists.
		List<FXPrescription> normalPrescriptionsPost01112019 = normalPrescriptions.stream().filter(p -> p.getActionDate() != null && (DateTimeUtils.toLocalDate(p.getActionDate()).isAfter(DATE_01112019) || DateTimeUtils.toLocalDate(p.getActionDate()).isEqual(DATE_01112019))).collect(Collectors.toList());

		// Generate pdf file for prescriptions which has no recipeId pre 01112019
		List<File> prescriptionFiles = new ArrayList<>();
		// Each group yields at most one file and an empty group yields none, so the result holds
		// 0, 1 or 2 files with the older template's file first.
		getPrescriptionFile(getPrescriptionPageConstraints(), normalPrescriptionsPre01112019, "/xsl/prescription_pre_01_11_2019.xsl").ifPresent(file -> prescriptionFiles.add(file));
		// Generate pdf file for prescriptions which has no recipeId from 01112019 on
		getPrescriptionFile(getPrescriptionPageConstraints(), normalPrescriptionsPost01112019, "/xsl/prescription.xsl").ifPresent(file -> prescriptionFiles.add(file));
		return prescriptionFiles;
	}

	/**
	 * Same split as for normal prescriptions, but only for prescriptions with a non-blank recipe
	 * id, which are rendered as proofs.
	 */
	private List<File> createRecipePrescriptions(final List<FXPrescription> prescriptions) throws Exception {
		// Filter recipe prescriptions which has recipeId
		List<FXPrescription> recipePrescriptions = prescriptions.stream().filter(p -> p != null && StringUtils.isNotBlank(p.getRecipeId())).collect(Collectors.toList());
		List<FXPrescription> recipePrescriptionsPre01112019 = recipePrescriptions.stream().filter(p -> (p.getActionDate() != null && DateTimeUtils.toLocalDate(p.getActionDate()).isBefore(DATE_01112019))).collect(Collectors.toList());
		List<FXPrescription> recipePrescriptionsPost01112019 = recipePrescriptions.stream().filter(p -> p.getActionDate() != null && (DateTimeUtils.toLocalDate(p.getActionDate()).isAfter(DATE_01112019) || DateTimeUtils.toLocalDate(p.getActionDate()).isEqual(DATE_01112019))).collect(Collectors.toList());

		// Generate pdf file for prescriptions which has recipeId pre 01112019
		List<File> prescriptionFiles = new ArrayList<>();
		getPrescriptionProofFile(getPrescriptionPageConstraints(), recipePrescriptionsPre01112019, "/xsl/prescription_proof_pre_01_11_2019.xsl").ifPresent(file -> prescriptionFiles.add(file));
		// Generate pdf file for prescriptions which has recipeId from 01112019 on
		getPrescriptionProofFile(getPrescriptionPageConstraints(), recipePrescriptionsPost01112019, "/xsl/prescription_proof.xsl").ifPresent(file -> prescriptionFiles.add(file));
		return prescriptionFiles;
	}

	/**
	 * Returns null for an empty list and the single file itself when there is one; only two or
	 * more files produce a new merged PDF.
	 */
	private File mergePdfs(final List<File> prescriptionFiles) throws IOException {
		if (prescriptionFiles.isEmpty()) return null;
		if (prescriptionFiles.size() == 1) return prescriptionFiles.get(0);

		// A random UUID gives each merged file a distinct temporary name.
		File file = FileUtils.createTmpFile(
				UUID.randomUUID().toString(), ".pdf", true);
		// Try-with-resources closes the output stream after the merge, also when merging throws.
		try (OutputStream outputStream = new FileOutputStream(file)) {
			PDFMergerUtility pdfMerger = new PDFMergerUtility();

			// Sources are added in list order, so pages appear in the same order as the input
			// files.
			for (File prescriptionFile : prescriptionFiles) {
				pdfMerger.addSource(prescriptionFile);
			}
			pdfMerger.setDestinationStream(outputStream);
			// PDFBox mixed mode keeps up to 0x100000 bytes (1 MiB) in main memory and uses
			// temporary files beyond that.
			pdfMerger.mergeDocuments(MemoryUsageSetting.setupMixed(MAX_MAIN_MEMORY_BYTES));
		}
		return file;
	}

	/**
	 * Despite the parameter names, this serves any group: it renders the given list with the given
	 * template.
	 */
	private Optional<File> getPrescriptionFile(final PrinterPageConstraints pageConstraints, final List<FXPrescription> normalPrescriptionsPre01112019,
			final String printPrescriptionTemplateUrlPre01112019) throws Exception {
		Optional<File> normalPrescriptionsFilePre01112019;
		// An empty list builds nothing and returns an empty Optional, so no blank PDF is produced.
		if(!normalPrescriptionsPre01112019.isEmpty()) {
			GeneralPrintData printData = buildPrescriptionPrintData(normalPrescriptionsPre01112019, pageConstraints);
			normalPrescriptionsFilePre01112019 = Optional.of(buildAndReturnFile(printData, printPrescriptionTemplateUrlPre01112019));
		}
		else {
			normalPrescriptionsFilePre01112019 = Optional.empty();
		}
		return normalPrescriptionsFilePre01112019;
	}

	/**
	 * Same as getPrescriptionFile, but the data comes from buildPrescriptionProofPrintData.
	 */
	private Optional<File> getPrescriptionProofFile(final PrinterPageConstraints pageConstraints, final List<FXPrescription> normalPrescriptionsPre01112019,
			final String printPrescriptionTemplateUrlPre01112019) throws Exception {
		Optional<File> normalPrescriptionsFilePre01112019;
		if(!normalPrescriptionsPre01112019.isEmpty()) {
			GeneralPrintData printData = buildPrescriptionProofPrintData(normalPrescriptionsPre01112019, pageConstraints);
			normalPrescriptionsFilePre01112019 = Optional.of(buildAndReturnFile(printData, printPrescriptionTemplateUrlPre01112019));
		}
		else {
			normalPrescriptionsFilePre01112019 = Optional.empty();
		}
		return normalPrescriptionsFilePre01112019;
	}

	/**
	 * Builds one job holding the print data for each prescription, in input order.
	 */
	private PrescriptionPrintDataJob buildPrescriptionPrintData(final List<FXPrescription> prescriptions, final PrinterPageConstraints pageConstraints) {
		PrescriptionPrintDataJob job = new PrescriptionPrintDataJob();
		// The configured page size is passed together with DL as the reference design for the
		// layout.
		job.centerWithReferenceDesign(pageConstraints, PrinterPageConstraints.DL);
		// These margins are set only on normal prescription jobs; the proof job leaves its margins
		// untouched.
		job.setMarginTop("-2mm");
		job.setMarginBottom("12mm");
		List<PrescriptionPrintData> prescriptionPrintDataList = new ArrayList<>(prescriptions.size());
		for (FXPrescription fxPrescription : prescriptions) {
			Language language = fxPrescription.getLanguage();
			PrescriptionPrintData prescriptionPrintData = new PrescriptionPrintData(language);
			// Each prescription gets its own data object and visitor, which first visits the
			// prescription's nested objects and then its patient.
			PrescriptionPrintDataVisitor prescriptionVisitor = new PrescriptionPrintDataVisitor(injector, prescriptionPrintData);
			fxPrescription.acceptNested(prescriptionVisitor);
			fxPrescription.getPatient().accept(prescriptionVisitor);
			for (FXPrescriptionEntry prescriptionEntry : fxPrescription.getPrescriptionEntries()) {
				// A new medication visitor for each entry, in the prescription's language, so
				// nothing carries over between entries; medications are appended in entry order.
				MedicationPrintDataVisitor medicationPrintVisitor = new MedicationPrintDataVisitor(numberTranslator, language);
				prescriptionEntry.accept(medicationPrintVisitor);
				prescriptionPrintData.getMedications().add(medicationPrintVisitor.buildMedicationData());
			}
			// For normal prescriptions this recipe id is blank because of the earlier filter.
			prescriptionPrintData.setRecipeId(fxPrescription.getRecipeId());
			prescriptionPrintDataList.add(prescriptionPrintData);
		}
		job.setPrescriptions(prescriptionPrintDataList);
		return job;
	}

	private PrescriptionProofPrintDataJob buildPrescriptionProofPrintData(final List<FXPrescription> prescriptions, final PrinterPageConstraints pageConstraints) {
		PrescriptionProofPrintDataJob job = new PrescriptionProofPrintDataJob();
		job.centerWithReferenceDesign(pageConstraints, PrinterPageConstraints.DL);
		List<PrescriptionProofPrintData> prescriptionPrintData = new ArrayList<>(prescriptions.size());
		for (FXPrescription fxPrescription : prescriptions) {
			Language language = fxPrescription.getLanguage();
			PrescriptionProofPrintData prescriptionProofPrintData = new PrescriptionProofPrintData(language);
			// Unlike the normal visitor, the proof visitor receives only its data object, not the
			// injector.
			PrescriptionProofPrintDataVisitor prescriptionVisitor = new PrescriptionProofPrintDataVisitor(prescriptionProofPrintData);
			fxPrescription.acceptNested(prescriptionVisitor);
			fxPrescription.getPatient().accept(prescriptionVisitor);
			for (FXPrescriptionEntry prescriptionEntry : fxPrescription.getPrescriptionEntries()) {
				MedicationPrintDataVisitor medicationPrintVisitor = new MedicationPrintDataVisitor(numberTranslator, language);
				prescriptionEntry.accept(medicationPrintVisitor);
				prescriptionProofPrintData.getMedications().add(medicationPrintVisitor.buildMedicationData());
			}
			prescriptionProofPrintData.setRecipeId(fxPrescription.getRecipeId());
			prescriptionPrintData.add(prescriptionProofPrintData);
		}
		job.setPrescriptions(prescriptionPrintData);
		return job;
	}

	/**
	 * Reads the configured printer format on every call; A4, DL and A5 map to matching page
	 * constraints.
	 */
	private PrinterPageConstraints getPrescriptionPageConstraints() {
		PrinterFormat prescriptionFormat = context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat();
		if (prescriptionFormat != null) {
			switch (prescriptionFormat) {
			case A4:
				return PrinterPageConstraints.A4;
			case DL:
				return PrinterPageConstraints.DL;
			case A5:
				return PrinterPageConstraints.A5;
			default:
				// Any other enum value stops printing with an exception instead of guessing a page
				// size.
				throw new IllegalArgumentException("Unsupported printerFormat " + prescriptionFormat);
			}
		}
		// defaults
		return PrinterPageConstraints.DL;
	}

	/**
	 * Fetched from the injector on the first call and cached in the field for all later calls.
	 */
	private MultEmediattValidator getMultEmediattValidator() {
		if (multEmediattValidator == null) {
			multEmediattValidator = injector.getInstance(MultEmediattValidator.class);
		}
		return multEmediattValidator;
	}

	/**
	 * True when the text content is non-blank, or when binary content has a media type starting
	 * with "text" and a non-blank charset, e.g. "text/plain" with "UTF-8".
	 */
	private boolean isTextDocument(final FXLetterDocument document) {
		return StringUtils.isNotBlank(document.getTextContent()) || (document.getBinaryContent() != null && StringUtils.startsWith(document.getMediaType(), "text") && StringUtils.isNotBlank(document.getCharset()));
	}

	/**
	 * True only for binary content whose media type starts with "image/"; a null media type gives
	 * false because StringUtils.startsWith accepts null.
	 */
	private boolean hasImageContent(final FXLetterDocument document) {
		return Objects.nonNull(document.getBinaryContent()) && StringUtils.startsWith(document.getMediaType(), "image/");
	}

}
