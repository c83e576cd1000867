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

/**
 * Guice keeps one instance per injector, so every caller shares these fields; the final ones are
 * set once in the constructor, and the two non-final helpers are the only mutable state.
 */
@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {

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
    private static final LocalDate DATE_01112019 = LocalDate.of(2019, Month.NOVEMBER, 1);


    /**
     * The patient context is where the record language is read for each patient before labels and
     * visitors are built.
     */
    private final LocalContext context;
    private final Injector injector;
    private final PrinterService printerService;
    private final NumberTranslator numberTranslator;
    /**
     * Not assigned by the constructor, so it stays null unless something else sets it.
     */
    private MultEmediattValidator multEmediattValidator;

    /**
     * Not final and not set by the constructor; init touches it through getMarshallerHelper.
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

            PDDocument newFile = filler.fillForm(file, textMap, imageMap);
            // The filled document is saved over the same temporary file, so the returned file is
            // the filled form and not the blank copy.
            newFile.save(file);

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

}
