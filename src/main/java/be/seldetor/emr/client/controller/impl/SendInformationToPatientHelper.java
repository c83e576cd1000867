/*
 * Records an outgoing message to a patient as a letter and delivers it through up to two channels,
 * mail and Helena, falling back to writing PDF files into a chosen directory when mail does not go
 * out. buildNewInformationLetter prepares the letter skeleton that a caller fills in and passes
 * back into sendInformationToPatient. That method builds the mail body first, resolving a template
 * if one is selected. It then tries mail, persists the letter with its body document, tries Helena
 * with the persisted letter, and finally exports PDFs if mail did not succeed. The private send
 * methods share a three-state result: true means sent, false means skipped, and null means the
 * send failed and was logged.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.ResilientFileTransfer;
import be.seldetor.emr.client.utils.templates.AddresseeResolutionDataProviderFactory;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.EMRException;
import be.seldetor.emr.common.templates.AddresseeTemplateResolver;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * One shared instance serves all calls; it keeps no per-call state, only the injected
 * collaborators.
 */
@Singleton
public class SendInformationToPatientHelper {

    private static final Logger LOG = Logger.getLogger(SendInformationToPatientHelper.class.getName());

    private final PDFCreationService pdfCreationService;
    /**
     * Used to look up the mail, Helena, letter, letter document and address services on demand at
     * each call instead of holding them as fields.
     */
    private final Injector injector;

    @Inject
    public SendInformationToPatientHelper(final Injector injector, final PDFCreationService pdfCreationService) {
        this.pdfCreationService = pdfCreationService;
        this.injector = injector;
    }

    /**
     * Returns true only when neither channel threw. A channel skipped for a missing email or
     * Helena ineligibility yields false, which still counts here, while a failure yields null. The
     * letter is persisted before the Helena step so that step receives the stored copy. Exceptions
     * from building the mail body, persisting the letter or exporting PDFs propagate to the
     * caller.
     */
    public boolean sendInformationToPatient(final FXPatient patient, final String title, final String content, final LetterTemplateBase selectedTemplate, final File directory, final Language language, final FXLetter letter, final HelenaStatus patientHelenaStatus, final String patientHelenaId) throws Exception {
        final MailMessageRequest mailMessageRequest = buildMailMessageRequest(title, content, selectedTemplate, patient, language);

        final String email = FXPersonUtility.getEmailAddress(patient.getPerson());
        final Boolean informationSentViaMail = sendInformationViaMail(patient, mailMessageRequest, email);

        final FXLetter createdLetter = createLetterDocument(title, mailMessageRequest, letter);

        final Boolean informationSentToHelena = sendInformationViaHelena(title, patient, createdLetter, patientHelenaStatus, patientHelenaId);

        // Covers both the no-email case (false) and a failed mail send (null), so in either case
        // the letter's documents are exported as PDF files.
        if (informationSentViaMail == null || !informationSentViaMail) {
            downloadPDFDocuments(patient, createdLetter, directory);
        }
        return informationSentToHelena != null && informationSentViaMail != null;
    }

    /**
     * Builds an unsaved outgoing letter addressed to the patient with one TO receiver, three
     * receipt-request metadata entries all set to false, and a sender location for the user. Each
     * email address comes from that person's latest domicile address and stays unset when there is
     * none. Full names are stored as first name, a space and last name in the first-name field.
     */
    public FXLetter buildNewInformationLetter(FXPatient patient, FXUser user) {
        FXLetter letter = new FXLetter();
        letter.setActionDate(new Date());
        letter.setActionDateMask(DateMaskEnum.DDMMYYYY);

        letter.setSize(LetterTemplateSize.A4);
        letter.setDirection(LetterDirectionType.OUT);
        letter.setStatus(StatusType.ACTIVE);
        letter.setConfidentiality(user.getConfidentiality());
        letter.setReviewState(LetterStatusOUTType.SENT);
        letter.setEncrypted(true);
        letter.setImportant(false);
        letter.setOrigin(LetterOriginType.QUAROMEX);
        letter.setPatient(patient);

        FXLetterReceiver toReceiver = new FXLetterReceiver();
        toReceiver.setType(LetterReceiverType.TO);

        FXLetterLocation letterLocation = new FXLetterLocation();
        letterLocation.setType(QualityType.PATIENT);
        letterLocation.setInss(patient.getPerson().getInss());
        letterLocation.setFirstName(patient.getPerson().getFirstName() + " " + patient.getPerson().getLastName());

        FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(patient.getPerson().getAddresses());
        if (latestDomicileAddress != null) {
            letterLocation.setEmail(latestDomicileAddress.getEmail());
        }
        toReceiver.setLocation(letterLocation);

        List<FXLetterReceiver> letterReceivers = new ArrayList<>();
        letterReceivers.add(toReceiver);
        letter.setLetterReceivers(letterReceivers);

        List<FXLetterMetadata> metadatas = new ArrayList<>();
        FXLetterMetadata publicationReceiptMetadata = new FXLetterMetadata();
        // Metadata keys are configurable; the second argument is the key used when the property is
        // absent.
        publicationReceiptMetadata.setMapkey(Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt"));
        publicationReceiptMetadata.setMapvalue("false");
        metadatas.add(publicationReceiptMetadata);
        FXLetterMetadata receivedReceiptMetadata = new FXLetterMetadata();
        receivedReceiptMetadata.setMapkey(Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt"));
        receivedReceiptMetadata.setMapvalue("false");
        metadatas.add(receivedReceiptMetadata);
        FXLetterMetadata readReceiptMetadata = new FXLetterMetadata();
        readReceiptMetadata.setMapkey(Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt"));
        readReceiptMetadata.setMapvalue("false");
        metadatas.add(readReceiptMetadata);
        letter.setLetterMetadatas(metadatas);

        FXLetterLocation fromLocation = new FXLetterLocation();

        FXAddress userDomicileAddress = FXAddressUtility.getLatestDomicileAddress(user.getPerson().getAddresses());
        if (userDomicileAddress != null) {
            fromLocation.setEmail(userDomicileAddress.getEmail());
        }
        // The sender's quality type depends on the user and is decided by FXLetterUtility.
        fromLocation.setType(FXLetterUtility.getTypeForUser(user));
        fromLocation.setInss(user.getPerson().getInss());
        fromLocation.setFirstName(user.getPerson().getFirstName() + " " + user.getPerson().getLastName());

        letter.setFromLocation(fromLocation);
        return letter;
    }

    /**
     * Sends only when the Helena status is not excluded and the patient has a person with a
     * non-blank INSS; otherwise it returns false without calling the service. Any exception is
     * logged as a warning and reported as null instead of being propagated, so the caller still
     * reaches the PDF step.
     */
    private Boolean sendInformationViaHelena(final String title, final FXPatient patient, final FXLetter letter, final HelenaStatus helenaStatus, final String helenaId) {
        if (HelenaStatus.isNotExcluded(helenaStatus) && patient.getPerson() != null && StringUtils.isNotBlank(patient.getPerson().getInss())) {
            try {
                injector.getInstance(HelenaService.class).sendDocument(letter, patient, title, helenaId);
                return true;
            } catch (Exception e) {
                EMRApp.logException(LOG, e, Level.WARNING);
                return null;
            }
        }
        return false;
    }

    /**
     * A blank or null email skips sending and returns false. A send exception is logged and turned
     * into null, so the caller still persists the letter and can export PDFs.
     */
    private Boolean sendInformationViaMail(final FXPatient patient, final MailMessageRequest mailMessageRequest, final String email) {
        if (StringUtils.isNotBlank(email)) {
            try {
                injector.getInstance(MailService.class).sendMailToPatient(patient, mailMessageRequest);
                return true;
            } catch (Exception e) {
                EMRApp.logException(LOG, e, Level.WARNING);
                return null;
            }
        }
        return false;
    }

    /**
     * Adds a BODY document holding the mail body to the letter, saves the letter, then links the
     * document to the saved letter and saves the document separately. The document must point to
     * the returned letter, not the input one, before its own create call. The caller's letter
     * object is modified in place, including its free text, which becomes the title.
     */
    private FXLetter createLetterDocument(final String title, final MailMessageRequest mailMessageRequest, final FXLetter letter) {
        FXLetterDocument document = new FXLetterDocument();
        document.setType(LetterDocumentType.BODY);
        document.setTitle(title);
        document.setTextContent(mailMessageRequest.getBody());

        letter.setFreeTextContent(title);
        letter.getDocuments().add(document);

        final FXLetter createdLetter = injector.getInstance(LetterService.class).create(letter);
        document.setLetter(createdLetter);
        injector.getInstance(LetterDocumentService.class).create(document);

        return createdLetter;
    }

    /**
     * Builds an HTML, unencrypted mail request with the Helena disclaimer shown. When a template
     * is selected, the content goes through two passes: template resolution for the patient and
     * language through the letter service, then local addressee placeholder resolution. Without a
     * template, the content is used as the body unchanged.
     */
    private MailMessageRequest buildMailMessageRequest(final String title, final String content, final LetterTemplateBase selectedTemplate, final FXPatient patient, final Language language) throws EMRException {
        MailMessageRequest mailMessageRequest = new MailMessageRequest();
        mailMessageRequest.setTitle(title);
        mailMessageRequest.setHtml(true);
        mailMessageRequest.setEncrypt(false);
        mailMessageRequest.setHideHelenaDisclaimer(false);

        injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient);
        if (selectedTemplate != null) {
            FXTemplateResolutionRequest templateResolutionRequest = new FXTemplateResolutionRequest();
            templateResolutionRequest.setContent(Collections.singletonList(content));
            templateResolutionRequest.setLanguage(language);

            ResolveTemplateResponse resolveTemplateResponse = injector.getInstance(LetterService.class).getTemplateResolution(templateResolutionRequest, patient);
            String processedContent = resolveTemplateResponse.getTemplate();

            AddresseeTemplateResolver addresseeResolver = new AddresseeTemplateResolver(AddresseeResolutionDataProviderFactory.getAddresseeDataProvider(patient));
            String finalContent = addresseeResolver.resolve(processedContent);

            mailMessageRequest.setBody(finalContent);
        } else {
            mailMessageRequest.setBody(content);
        }
        return mailMessageRequest;
    }

    /**
     * Generates PDFs for the letter's documents and moves each one into the destination directory,
     * named lastname_firstname_timestamp with millisecond precision. A single PDF gets no index.
     * Several PDFs get _0, _1 and so on in list order, so three files end in _0.pdf, _1.pdf and
     * _2.pdf. Names pass through sanitizeFileName before use. A failed move is logged as severe,
     * and the loop carries on with the next file.
     */
    private void downloadPDFDocuments(final FXPatient patient, final FXLetter letter, File destinationDirectory) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        StringBuilder builder = new StringBuilder();
        builder.append(patient.getPerson().getLastName())
                .append("_")
                .append(patient.getPerson().getFirstName())
                .append("_")
                .append(simpleDateFormat.format(new Date()));

        List<File> pdfs = pdfCreationService.createLetter(letter.getDocuments(), patient);

        int i = 0;
        for (File pdf : pdfs) {
            File destFile;

            if (pdfs.size() == 1) {
                destFile = new File(destinationDirectory, FXLetterUtility.sanitizeFileName(builder.toString() + ".pdf", ".pdf"));
            } else {
                destFile = new File(destinationDirectory, FXLetterUtility.sanitizeFileName(builder.toString() + "_" + (i++) + ".pdf", ".pdf"));
            }
            try {
                ResilientFileTransfer.moveFile(pdf, destFile);
            } catch (Exception e) {
                EMRApp.logException(LOG, e, Level.SEVERE);
            }
        }
    }
}
