/*
 * Checks how PDFCreationServiceImpl.createLetter turns letters into PDFs, by building FXLetter and
 * FXLetterDocument objects and reading the output. pdfText attaches a patient with a name and a
 * national number, expects exactly one file with a %PDF header, and passes its bytes to pageText.
 * pageText gets the visible text without a PDF library: it inflates each stream and collects the
 * literal strings of the text operators. The attachment test compares bytes instead, because a PDF
 * attachment is expected to come out unchanged.
 */
package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

/** A letter written in the rich text editor, turned into a PDF as the letter screen prints it. */
class LetterPdfTest {

    /**
     * The four collaborators are null, so createLetter is expected to need none of them for these
     * letters.
     */
    private final PDFCreationServiceImpl pdfCreation = new PDFCreationServiceImpl(null, null, null, null);

    @Test
    void htmlLetterBecomesPdfWithoutItsUnresolvedPlaceholders() throws Exception {
        // The @{NAME} placeholder has nothing to fill it, so it must disappear from the output
        // rather than be printed.
        final String text = pdfText(letter(LetterDirectionType.OUT,
                "<p>Geachte @{NAME} collega,</p><p><b>Bloeddruk</b> 155/92</p><ul><li>Roker</li></ul>"));
        assertTrue(text.contains("Verwijsbrief"), text);
        assertTrue(text.contains("Geachte") && text.contains("collega"), text);
        assertTrue(text.contains("Bloeddruk") && text.contains("155/92") && text.contains("Roker"), text);
        assertFalse(text.contains("@{"), text);
        // only an incoming letter carries the patient in its header
        assertFalse(text.contains("Janssens"), text);
    }

    @Test
    void incomingPlainTextLetterNamesThePatient() throws Exception {
        // The plain-text content uses a CRLF line break, and both lines must still show.
        final String text = pdfText(letter(LetterDirectionType.IN, "Uitslag\r\nnormaal"));
        assertTrue(text.contains("Janssens") && text.contains("65072000335"), text);
        assertTrue(text.contains("Uitslag") && text.contains("normaal"), text);
    }

    @Test
    void pdfAttachmentWithoutCharsetPrintsAsItself() throws Exception {
        // a form filled as a PDF (the Tinetti test) is kept as a letter's attachment with no charset
        final ByteArrayOutputStream form = new ByteArrayOutputStream();
        // PDFBox builds a blank one-page PDF in memory to serve as the attachment.
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = new org.apache.pdfbox.pdmodel.PDDocument()) {
            pdf.addPage(new org.apache.pdfbox.pdmodel.PDPage());
            pdf.save(form);
        }
        // The text content is null because this document carries binary content; letter() is
        // reused only for the letter's date, direction and size.
        final FXLetterDocument attachment = letter(LetterDirectionType.IN, null);
        attachment.setType(LetterDocumentType.ATTACHMENT);
        attachment.setTitle("Tinetti [score 23 28].pdf");
        attachment.setMediaType("application/pdf");
        attachment.setBinaryContent(form.toByteArray());
        // The document is added to its own letter's documents because this overload of
        // createLetter takes the letter, while pdfText passes a set of documents.
        attachment.getLetter().getDocuments().add(attachment);
        final FXPatient patient = new FXPatient();
        // An empty person is enough here because the attachment is expected to be copied as it is,
        // with nothing added.
        patient.setPerson(new FXPerson());
        final List<File> pdfs = pdfCreation.createLetter(attachment.getLetter(), patient);
        assertEquals(1, pdfs.size());
        // The file must equal the attachment byte for byte.
        assertTrue(java.util.Arrays.equals(form.toByteArray(), Files.readAllBytes(pdfs.get(0).toPath())));
    }

    private FXLetterDocument letter(final LetterDirectionType direction, final String content) {
        final FXLetter letter = new FXLetter();
        letter.setActionDate(new Date());
        letter.setDirection(direction);
        letter.setSize(LetterTemplateSize.A4);
        final FXLetterDocument document = new FXLetterDocument();
        document.setTitle("Verwijsbrief");
        document.setTextContent(content);
        document.setLetter(letter);
        return document;
    }

    /** The PDF of the letter, read back as text. */
    private String pdfText(final FXLetterDocument document) throws Exception {
        final FXPerson person = new FXPerson();
        person.setLastName("Janssens");
        person.setFirstName("Piet");
        person.setInss("65072000335");
        final FXPatient patient = new FXPatient();
        patient.setPerson(person);
        final List<File> pdfs = pdfCreation.createLetter(Set.of(document), patient);
        assertEquals(1, pdfs.size());
        final byte[] pdf = Files.readAllBytes(pdfs.get(0).toPath());
        // Only the first five bytes are decoded, which is enough to check the "%PDF" header.
        assertTrue(new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        return pageText(pdf);
    }

    /** The text that the pages of a PDF show (FOP writes each page's content as a deflated stream). */
    static String pageText(final byte[] pdf) {
        // ISO-8859-1 maps each byte to exactly one character, so an index into raw is also a byte
        // offset into pdf. This is what lets setInput take the matcher's positions directly.
        final String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        final StringBuilder text = new StringBuilder();
        // The lookbehind skips the "stream" inside each "endstream". The keyword may be followed
        // by either LF or CR LF.
        final Matcher stream = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
        while (stream.find()) {
            final int end = raw.indexOf("endstream", stream.end());
            final Inflater inflater = new Inflater();
            inflater.setInput(pdf, stream.end(), end - stream.end());
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            try {
                // Inflating stops when the stream is finished or the input runs out. A stream that
                // is not deflated throws DataFormatException and is skipped.
                while (!inflater.finished() && !inflater.needsInput()) {
                    out.write(buffer, 0, inflater.inflate(buffer));
                }
            } catch (java.util.zip.DataFormatException e) {
                continue;
            }
            // the strings of the text operators, with the spacing between them left out
            final Matcher strings = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(out.toString(StandardCharsets.ISO_8859_1));
            while (strings.find()) {
                // Dropping the backslashes turns an escaped character such as "\(" back into the
                // character itself.
                text.append(strings.group(1).replace("\\", ""));
            }
            // A space after each stream keeps words from different streams from running together.
            text.append(' ');
        }
        return text.toString();
    }
}
