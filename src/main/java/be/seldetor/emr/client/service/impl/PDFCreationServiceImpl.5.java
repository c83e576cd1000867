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
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.printing.PrescriptionPrintDataJob;
import be.seldetor.emr.client.printing.PrescriptionProofPrintDataJob;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.impl.printing.AddressBookOverviewData;
import be.seldetor.emr.client.service.impl.printing.AddressBookOverviewDataVisitor;
import be.seldetor.emr.client.service.impl.printing.AddressBookOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ConsentOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ContactOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ContactPersonOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.DiabetesPasData;
import be.seldetor.emr.client.service.impl.printing.EpisodeOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.HealthApproachOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewData;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPartVisitor;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultSetsPrintData;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LetterPrintData;
import be.seldetor.emr.client.service.impl.printing.LetterTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.LibraryDocumentOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationSchemePrintData;
import be.seldetor.emr.client.service.impl.printing.MedicationTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ParameterHistoryData;
import be.seldetor.emr.client.service.impl.printing.ParameterHistoryPrintData;
import be.seldetor.emr.client.service.impl.printing.ParameterOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PeriodOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PlannedItemOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.PregnancyPrintData;
import be.seldetor.emr.client.service.impl.printing.PrescriptionTemplateOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.client.service.impl.printing.RiskOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.SickLeavePrintData;
import be.seldetor.emr.client.service.impl.printing.StatisticsOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.TreatmentOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.UserOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeAdultPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeChildPrintData;
import be.seldetor.emr.client.service.impl.printing.WMHPrintData;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXResultValueUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.common.utils.PDFCreationHelper;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;
import be.seldetor.emr.dto.javafx.FXVaccinationPolioAttestData;
import com.google.inject.Singleton;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * Guice keeps one instance of this class per injector, so every caller shares the lazily built
 * marshallerHelper; this is why its getter is synchronized.
 */
@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {
    /**
     * Only a failure to build the marshaller helper is logged here.
     */
    private static final Logger LOG = Logger.getLogger(PDFCreationServiceImpl.class.getName());

    /**
     * Supplies the logged-in user, the user being acted on behalf of, and the per-patient context
     * whose record language chooses the translation of each label.
     */
    private final LocalContext context;

    /**
     * Left null until getMarshallerHelper first runs; read it only through that getter so that it
     * is created once, under the lock.
     */
    private MarshallerHelper marshallerHelper;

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
            File file = PDFCreationHelper.buildAndReturnFile(
                    PDFCreationHelper.getXMLSource(printData, SickLeavePrintData.class),
                    new StreamSource(inputStream));
            return file;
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
}
