/*
 * Builds HelenaDocument payloads for three kinds of record: lab results, sick leaves and letters.
 * Each overload sets a document type, a title and a conclusion taken from the record. It then gets
 * the PDF bytes in one of two ways: the injected PDFCreationService renders a file that is read
 * fully into memory, or, for e-form letters, the binary content of an existing letter document is
 * taken. For MULT_EMEDIATT_ATTESTATION letters all rendered PDFs are merged into one byte array;
 * every other letter sends only the first rendered file.
 */
package be.seldetor.emr.client.mapper.helena;

import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.common.dto.helena.request.HelenaDocument;
import be.seldetor.emr.common.dto.helena.request.HelenaDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/**
 * Mapper to map FXModels to HelenaDocument.
 */
@Singleton
public class HelenaDocumentMapper {

    /**
     * Produces the PDF files whose bytes become the document content; every mapping method uses it
     * except the e-form branch of the letter overload.
     */
    private final PDFCreationService pdfCreationService;

    @Inject
    public HelenaDocumentMapper(final PDFCreationService pdfCreationService) {
        this.pdfCreationService = pdfCreationService;
    }

    /**
     * Lab result entries take precedence over an attached incoming letter. The call fails with
     * IllegalStateException when there are neither entries nor an incoming letter, or when that
     * letter renders to no file.
     */
    public HelenaDocument mapToHelenaDocument(final FXLabResult labResult,
                                              final List<FXLabResultEntry> labResultEntries,
                                              final FXPatient patient) throws Exception {
        final HelenaDocument helenaDocument = new HelenaDocument();

        helenaDocument.setDocumentType(HelenaDocumentType.LAB_RESULT);
        helenaDocument.setTitle(labResult.getFreeTextContent());
        helenaDocument.setConclusion(labResult.getHelenaConclusion());

        File labResultFile;
        // CollectionUtils.isNotEmpty treats a null list like an empty one, so null entries also
        // fall through to the incoming-letter path.
        if (CollectionUtils.isNotEmpty(labResultEntries)) {
            labResultFile = pdfCreationService.createLabResult(labResult, labResultEntries, patient);
        } else {
            if (labResult.getIncomingLetter() == null) {
                throw new IllegalStateException("Can not export empty lab result to helena");
            }

            final List<File> files = pdfCreationService.createHelenaLetterAsPdf(labResult.getIncomingLetter());
            // Only the first rendered file is used; any further files from the incoming letter are
            // ignored.
            labResultFile = files.stream().findFirst()
                    .orElseThrow(() -> new IllegalStateException("Can not export empty lab result to helena"));
        }

        // The whole file is copied into the document, and try-with-resources closes the stream
        // even when reading fails.
        try (final InputStream inputStream = new FileInputStream(labResultFile)) {
            helenaDocument.setContent(IOUtils.toByteArray(inputStream));
        }
        return helenaDocument;
    }

    /**
     * Sick leaves are always sent as ATTESTATION, with the rendered absence certificate as content
     * and no fallback path.
     */
    public HelenaDocument mapToHelenaDocument(final FXSickLeave sickLeave) throws Exception {
        final HelenaDocument helenaDocument = new HelenaDocument();

        helenaDocument.setDocumentType(HelenaDocumentType.ATTESTATION);
        helenaDocument.setTitle(sickLeave.getFreeTextContent());
        helenaDocument.setConclusion(sickLeave.getHelenaConclusion());

        final File absenceCertificate = pdfCreationService.createAbsenceCertificate(sickLeave);

        try (final InputStream inputStream = new FileInputStream(absenceCertificate)) {
            helenaDocument.setContent(IOUtils.toByteArray(inputStream));
        }
        return helenaDocument;
    }

    public HelenaDocument mapToHelenaDocument(final FXLetter letter, final String documentHelenaTitle) throws Exception {
        final HelenaDocument helenaDocument = new HelenaDocument();

        // The document type is chosen from the original letter. The two exact e-form strings map
        // to prescription types. Any other value, including null, gives REFERRAL when at least one
        // receiver can receive, and DOCUMENT otherwise. For example, "NURSE-PRESCRIPTION" never
        // reaches the receiver check.
        final String eFormType = letter.getEFormType();
        if ("PHYSIO-PRESCRIPTION".equals(eFormType)) {
            helenaDocument.setDocumentType(HelenaDocumentType.PHYSIO_PRESCRIPTION);
        } else if ("NURSE-PRESCRIPTION".equals(eFormType)) {
            helenaDocument.setDocumentType(HelenaDocumentType.NURSE_PRESCRIPTION);
        } else {
            final boolean referral = letter.getLetterReceivers().stream().anyMatch(FXLetterReceiver::getCanReceive);
            helenaDocument.setDocumentType(referral ? HelenaDocumentType.REFERRAL : HelenaDocumentType.DOCUMENT);
        }

        // A blank caller title such as "  " counts as absent, so the letter's free text is used
        // instead.
        helenaDocument.setTitle(StringUtils.isNotBlank(documentHelenaTitle) ? documentHelenaTitle : letter.getFreeTextContent());
        helenaDocument.setConclusion(letter.getHelenaConclusion());

        // Only the first receiver of type TO is handed to FXLetterUtility.setCorrectReceivers;
        // with no TO receiver the letter is used unchanged for rendering.
        Optional<FXLetterReceiver> receiverTo = letter.getLetterReceivers().stream().filter(fxLetterReceiver -> fxLetterReceiver.getType() == LetterReceiverType.TO).findFirst();

        var processedLetter = receiverTo
                .map(fxLetterReceiver -> FXLetterUtility.setCorrectReceivers(letter, letter.getLetterReceivers(), fxLetterReceiver))
                .orElse(letter);

        // The content source is decided on the processed letter. A blank e-form type means the
        // letter is rendered through PDFCreationService; otherwise the stored e-form PDF is sent
        // as is.
        if (StringUtils.isBlank(processedLetter.getEFormType())) {
            final List<File> files = pdfCreationService.createHelenaLetterAsPdf(processedLetter);
            // A null or empty file list aborts with HelenaException naming the letter id, which
            // also guarantees that getPdfContent receives at least one file.
            if (!CollectionUtils.isNotEmpty(files)) {
                throw new HelenaException("Cannot send letter [%d] to helena, because no PDF could be rendered".formatted(processedLetter.getId()));
            }
            // The letter type read here comes from the original letter, not the processed one.
            final byte[] content = getPdfContent(letter.getType(), files);
            helenaDocument.setContent(content);
        } else {
            final FXLetterDocument eFormDocument = FXLetterUtility.getEFormPDF(processedLetter);
            if (eFormDocument == null) {
                throw new HelenaException("Cannot send letter [%d] to helena, because no PDF could be rendered".formatted(processedLetter.getId()));
            }
            helenaDocument.setContent(eFormDocument.getBinaryContent());
        }

        return helenaDocument;
    }

    /**
     * Merges every file for MULT_EMEDIATT_ATTESTATION letters; for any other type only
     * files.get(0) is read, so a list of three files yields the bytes of the first one. Read
     * failures are rethrown as unchecked exceptions.
     */
    private byte[] getPdfContent(final LetterType type, final List<File> files) {
        if (type == LetterType.MULT_EMEDIATT_ATTESTATION) {
            return mergePdfs(files);
        } else {
            try (final InputStream inputStream = new FileInputStream(files.get(0))) {
                return IOUtils.toByteArray(inputStream);
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private byte[] mergePdfs(final List<File> files) {
        try (final ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            final PDFMergerUtility pdfMerger = new PDFMergerUtility();
            pdfMerger.setIgnoreAcroFormErrors(true);
            pdfMerger.setDestinationStream(outputStream);

            for (final File f : files) {
                pdfMerger.addSource(f);
            }
            // Sources are merged in list order. MemoryUsageSetting.setupTempFileOnly makes PDFBox
            // buffer the merge in temporary files rather than main memory, but the merged result
            // is still collected fully in the in-memory output stream.
            pdfMerger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());
            outputStream.flush();
            return outputStream.toByteArray();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

}
