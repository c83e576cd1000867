/*
 * Validates XML documents with EhValidator by first copying the incoming stream or bytes into a
 * temporary .xml file, because the validator works on a file path. Callers get either the raw
 * validation result, or an HTML preview paired with the temp file. For Sumehr bytes, the V1 or V2
 * variant is chosen by scanning the content. Document types reach the validator only as rule names
 * through mapDocumentTypeToRule, and files above the configured size limit get a short HTML notice
 * instead of a rendered view.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EhValidatorUtility {

    /**
     * Rule names handed to EhValidator; PMF and PMF_PHYSIO both map to PMF_RULE.
     */
    static final String SMF_RULE = "SMF";
    static final String PMF_RULE = "PMF";
    static final String SUMEHR_RULE = "Sumehr";
    static final String SUMEHR_RULE_V2 = "SumehrV2";


    /**
     * Size limit in bytes, configured in megabytes and read once when the class loads; with the
     * default of 5 it is 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final long PREVIEW_SIZE_LIMIT = Configuration.getIntegerProperty("import.corilusxml.size.limit", 5) * 1024 * 1024;
    private static final Logger LOG = Logger.getLogger(EhValidatorUtility.class.getName());

    /**
     * Copies the stream into a fresh temp file and runs EhValidator.validate on its canonical path
     * with the rule for the document type. The caller's stream is always closed here, whether the
     * copy and validation succeed or throw.
     */
    public static EhValidator.ValidationResult validate(final InputStream inputStream, final DocumentType documentType, final Language language) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            File tempFile = FileUtils.createTmpFile("tempFile", ".xml", true);
            fileOutputStream = new FileOutputStream(tempFile);
            IOUtils.copyToOutputStream(inputStream, fileOutputStream);
            String type = mapDocumentTypeToRule(documentType);
            return EhValidator.validate(tempFile.getCanonicalPath(), type);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Decodes the bytes to text only to choose between SUMEHR and SUMEHR_V2, then validates the
     * same bytes through the stream overload, so the result is the temp file plus its HTML view.
     */
    public static Map.Entry<File, String> validateV1V2(final Language language, final byte[] bytes) throws IOException {

        try (ByteArrayInputStream stream = new ByteArrayInputStream(bytes)) {
            return validateFile(stream, getDocumentType(new String(bytes)), language);
        }
    }

    /**
     * Any one of four markers makes the document V2: a cd element whose attributes mention CD-ITEM
     * and whose text is problem or treatment, or a cd element mentioning CD-PATIENTWILL-RES or
     * CD-PATIENTWILL-HOS. For example <cd S="CD-ITEM">problem</cd> matches the first alternative,
     * while text with none of them falls back to SUMEHR.
     */
    protected static DocumentType getDocumentType(final String sumher) {

        String regex = "(<cd[^>]+CD-ITEM[^>]+>problem<\\/cd>)|(<cd[^>]+CD-ITEM[^>]+>treatment<\\/cd>)|(<cd[^>]+CD-PATIENTWILL-RES[^>]+>)|(<cd[^>]+CD-PATIENTWILL-HOS[^>]+>)";
        final Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(sumher);

        if (matcher.find()) {
            return DocumentType.SUMEHR_V2;
        } else {
            return DocumentType.SUMEHR;
        }
    }

    /**
     * Uses the same copy step as validate, but returns the temp file together with the HTML
     * preview so the caller can keep working with the file; the input stream is closed in every
     * case.
     */
    public static Map.Entry<File, String> validateFile(final InputStream inputStream, final DocumentType documentType, final Language language) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {

            final File tempFile = FileUtils.createTmpFile("tempFile", ".xml", true);
            fileOutputStream = new FileOutputStream(tempFile);
            IOUtils.copyToOutputStream(inputStream, fileOutputStream);

            final String html = validateFile(tempFile, documentType, language);
            return new AbstractMap.SimpleEntry<>(tempFile, html);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Never throws: unsupported types, oversize files and IO or runtime failures all come back as
     * a small HTML page. FR selects the French view, and any other language, including null,
     * selects the Dutch one.
     */
    public static String validateFile(final File file, final DocumentType documentType, final Language language) {
        EhValidator.Language ehLanguage = language == Language.FR ? EhValidator.Language.french : EhValidator.Language.dutch;
        String html;
        try {

            String type = mapDocumentTypeToRule(documentType);
            if (type != null) {
                // Oversize files skip the validator entirely and show only the localized
                // size-limit message.
                if (file.length() > PREVIEW_SIZE_LIMIT) {
                    html = "<html><body>" + I18NUtility.getMessage("importdetails.patientfile.sizelimit.exceeded") + "</body></html>";
                } else {
                    html = EhValidator.getHTMLView(file.getCanonicalPath(), ehLanguage, type);
                }
            } else {
                html = "<html><body>Unsupported document type: %s</body></html>".formatted(documentType);
            }
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
            html =
                    "<html><body>" + I18NUtility.getMessage("importPatient.error.preview") + "<br /><br /><br /><pre>"
                            + e.getMessage() + "</pre></body></html>";
        }
        return html;
    }

    /**
     * Returns null for document types that have no validator rule; validateFile turns that into
     * the unsupported-type page.
     */
    private static String mapDocumentTypeToRule(final DocumentType documentType) {
        String type;
        switch (documentType) {
            case GPSMF -> type = SMF_RULE;
            case PMF -> type = PMF_RULE;
            case PMF_PHYSIO -> type = PMF_RULE;
            case SUMEHR -> type = SUMEHR_RULE;
            case SUMEHR_V2 -> type = SUMEHR_RULE_V2;
            default -> type = null;
        }
        return type;
    }

}
