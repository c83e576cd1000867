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
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.impl.printing.LetterPrintData;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewData;
import be.seldetor.emr.client.service.impl.printing.VaccinationOverviewPrintData;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.common.dto.PrinterPageConstraints;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.PDFCreationHelper;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.common.utils.medidoc.MedidocFileParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFileUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocParseException;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContentAttachment;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationPolioAttestData;
import be.seldetor.emr.medidocfile.MedidocFile;
import com.google.inject.Singleton;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

@Singleton
public class PDFCreationServiceImpl implements PDFCreationService {
    /**
     * Used only to log how attachment media types and decoding failures decide whether binary
     * content is checked as HTML.
     */
    private static final Logger LOG = Logger.getLogger(PDFCreationServiceImpl.class.getName());

    /**
     * Read on every call, never written, so the instance keeps no state of its own between calls.
     */
    private final LocalContext context;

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
                    if (stringBuilder.toString().length() + indicationDescription.length() + charLeft > lineNumber * 35) {
                        stringBuilder.append("\n" + indicationDescription + ",");
                        lineNumber++;
                        charLeft += lineNumber * 35 - stringBuilder.toString().length();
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
            } catch (UnsupportedEncodingException | CharacterCodingException e) {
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

}
