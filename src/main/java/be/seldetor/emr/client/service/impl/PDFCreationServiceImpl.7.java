/*
 * Turns letters, message documents, lab results and vaccination records into print data objects,
 * and passes them to getLetterAsPDF or buildAndReturnFile to get a file to print. Letter text
 * comes from inline text, filtered text or bytes decoded with the document's charset. When that
 * text is HTML it is tidied into a DOM element, and it is then placed with patient, header date
 * and sender details into LetterPrintData. Message attachments are routed by type and extension,
 * and vaccination builders take labels in the patient's record language and the doctor's name from
 * the shared LocalContext.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPart;
import be.seldetor.emr.client.service.impl.printing.JournalOverviewPartVisitor;
import be.seldetor.emr.client.service.impl.printing.LabResultPrintData;
import be.seldetor.emr.client.service.impl.printing.LabResultPrintDataVisitor;
import be.seldetor.emr.client.service.impl.printing.LetterPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewData;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeAdultPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeAdultPrintRowData;
import be.seldetor.emr.client.service.impl.printing.VaccinationSchemeChildPrintData;
import be.seldetor.emr.common.dto.PrinterPageConstraints;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocFileParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFileUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocParseException;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXChildVaccinationSchemeData;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;
import be.seldetor.emr.medidocfile.MedidocFile;
import com.google.inject.Singleton;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * Guice creates one shared instance, so every print request goes through the same LocalContext and
 * this class keeps no other state between calls.
 */
@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {

    /**
     * Supplies the client configuration, the current user and the user language, and per-patient
     * contexts that hold the record language used for vaccination labels.
     */
    private final LocalContext context;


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
                row.setRowSpan(String.valueOf(Math.max((int) Math.ceil(vaccinationList.size() / 9.0), 1)));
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
                        if (row.getAdminitratedDates().size() == 9) {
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


}
