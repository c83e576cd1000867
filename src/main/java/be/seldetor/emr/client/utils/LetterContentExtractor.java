/*
 * Turns a letter and its documents into the content shown in the letter view. getLetterContent
 * copies the letter-level fields, then walks each document once. Body text, FHIR lab data and
 * inline text go straight into the result, and the remaining binary parts become typed
 * attachments. Those attachments are sorted by their type's priority and then placed in the PDF,
 * image, web-image, text or link collections. extractSummary works separately: it finds a
 * conclusion keyword in HTML and returns the text after its colon, or else the following
 * paragraph.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterContentAttachment;
import be.seldetor.emr.dto.javafx.FXLetterContentAttachment.ContentAttachmentType;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FhirData;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.CharEncoding;
import org.apache.commons.lang3.StringUtils;

public class LetterContentExtractor {

    /**
     * Keyword alternatives joined with | so they drop straight into a regex group.
     */
    private static final String SUMMARY_WORDS = "besluit|conclusie|beleid|conclusion|resume|résumé";
    private static final String MARK_UP_OPENING_TAGS = "<strong>|<em>|<u>";
    private static final String MARK_UP_CLOSING_TAGS = "</strong>|</em>|</u>";
    private static final String MARK_UP_OPENING_TAGS_REGEX = "(" + MARK_UP_OPENING_TAGS + ")*";
    private static final String MARK_UP_CLOSING_TAGS_REGEX = "(" + MARK_UP_CLOSING_TAGS + ")*";
    /**
     * Matches a keyword, optionally wrapped in strong, em or u tags, followed by a colon, with
     * tags and whitespace allowed between them; for example "<strong>Conclusie</strong> :"
     * matches. Group 1 holds the opening tags, group 2 runs from the keyword through the colon,
     * group 3 is the keyword, groups 4 and 5 are tags before the colon and group 6 is closing tags
     * after it.
     */
    private static final String KEY_WORD_REGEX = MARK_UP_OPENING_TAGS_REGEX + "((" + SUMMARY_WORDS + ")\\s*" + MARK_UP_CLOSING_TAGS_REGEX
            + "" + MARK_UP_OPENING_TAGS_REGEX + "\\s*:\\s*)" + MARK_UP_CLOSING_TAGS_REGEX;
    /**
     * Adds group 7, at most 256 characters taken lazily up to the first </p>, and group 8, that
     * </p>. Without DOTALL the dot stops at line breaks, so a conclusion that spans lines or runs
     * past 256 characters does not match at that keyword.
     */
    private static final Pattern CONCLUSION_PATTERN = Pattern.compile(KEY_WORD_REGEX + "(.{0,256}?)(</p>)", Pattern.CASE_INSENSITIVE);
    private static final Pattern SUMMARY_WORDS_PATTERN = Pattern.compile(KEY_WORD_REGEX, Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is a paragraph's inner text; DOTALL lets it span lines, and the lazy quantifiers
     * stop each match at the nearest </p>.
     */
    private static final Pattern P_TAG_MATCHER = Pattern.compile("<p.*?>(.+?)</p>", Pattern.DOTALL);
    /**
     * Strips leading and trailing horizontal whitespace, which includes the non-breaking space
     * that StringUtils.isBlank does not count as blank.
     */
    private static final String NON_BREAKING_WHITE_SPACE_REGEX = "(^\\h*)|(\\h*$)";
    /**
     * The text after the colon in CONCLUSION_PATTERN, by the group count above.
     */
    private static final int SUMMARY_GROUP_INDEX = 7;
    private static final int NEXT_LINE_SUMMARY_GROUP_INDEX = 1;
    
    private LetterContentExtractor() {
        // private constructor for utility class
    }

    /**
     * Extracts the content of the letter built for their respective UI fields.
     *
     * @param letter The letter to extract the content of.
     * @param language the language chosen
     *
     * @return The content of the letter extracted
     *
     * @throws UnsupportedEncodingException if the letter has an unsupported encoding
     */
    public static FXLetterContent getLetterContent(final FXLetter letter, final Language language) throws UnsupportedEncodingException {

        // A null letter yields null rather than an empty content object.
        if (letter == null) {
            return null;
        }

        return getCommonLetterContent(letter, language);
    }

    private static FXLetterContent getCommonLetterContent(final FXLetter letter, final Language language) throws UnsupportedEncodingException {

        FXLetterContent letterContent = new FXLetterContent(I18NUtility.getMessageForLanguage("letters.details.document", language));
        letterContent.setLetterType(letter.getType());
        letterContent.setSize(letter.getSize());

        // The conclusion fields are copied from the letter as stored; extractSummary is not
        // applied here.
        letterContent.setConclusionText(letter.getSummary());
        letterContent.setHelenaConclusionText(letter.getHelenaConclusion());

        // Handle all documents
        if (CollectionUtils.isNotEmpty(letter.getDocuments())) {
            // Binary parts collected here are sorted and dispatched only after every document has
            // been seen.
            List<FXLetterContentAttachment> contentAttachments = new ArrayList<>();
            for (FXLetterDocument letterDocument : letter.getDocuments()) {

                // check if this document needs to be filtered or not
                if (FXLetterUtility.shouldFilter(letterDocument)) {
                    continue;
                }

                // A document without a type throws NullPointerException; types other than BODY and
                // ATTACHMENT are ignored.
                switch (Objects.requireNonNull(letterDocument.getType())) {
                case BODY:
                    // For a Trio message, the URL is stored on its own and removed from the
                    // decoded body. That body goes to the text attachments instead of the body
                    // text.
                    if (FXLetterUtility.isTrioMessage(letterDocument.getLetter())) {
                        letterContent.setTrioUrl(FXLetterUtility.extractTrioUrl(letterDocument.getLetter()));
                        letterContent.getTextAttachments().add(getDecodedBinaryContent(letterDocument).replace(letterContent.getTrioUrl(), ""));
                    } else if (StringUtils.isNotBlank(letterDocument.getTextContent())) {
                        letterContent.setBodyText(letterDocument.getTextContent());
                    } else {
                        if (letterDocument.getBinaryContent() != null && letterDocument.getBinaryContent().length > 0) {
                            letterContent.setBodyText(getDecodedBinaryContent(letterDocument));
                        }
                    }
                    // Set even when no body text was found; with several BODY documents, the last
                    // one decides body text and media type.
                    letterContent.setMediaType(letterDocument.getMediaType());
                    break;
                case ATTACHMENT:
                    // FHIR lab data is always decoded as UTF-8 whatever the document charset, and
                    // a later lab attachment replaces an earlier one.
                    if (MessagesUtils.isFunctionalTypeFhirLab(letterDocument.getFunctionalType()) && letterDocument.getBinaryContent() != null) {
                        letterContent.setFhirData(new FhirData(new String(letterDocument.getBinaryContent(), StandardCharsets.UTF_8), letter.getPatient()));
                    } else {
                        // filtered text content if not empty
                        if (StringUtils.isNotEmpty(letterDocument.getFilteredTextContent())) {
                            // Filtered text only has to be non-empty, while raw text must be
                            // non-blank, so whitespace-only filtered text still wins over raw
                            // text.
                            letterContent.getTextAttachments().add(letterDocument.getFilteredTextContent());
                        } else if (StringUtils.isNotBlank(letterDocument.getTextContent())) {
                            letterContent.getTextAttachments().add(letterDocument.getTextContent());
                        } else if (letterDocument.getBinaryContent() != null) {
                            contentAttachments.add(toPriorityContentAttachment(letterDocument));
                        }
                    }
                    break;
                default:
                    break;
                }
            }

            // Highest priority first, because o2 is compared to o1; List.sort is stable, so equal
            // priorities keep document order.
            contentAttachments.sort((o1, o2) -> {
                Integer o1Priority = o1.getType().getPriority();
                Integer o2Priority = o2.getType().getPriority();
                return o2Priority.compareTo(o1Priority);
            });

            for (FXLetterContentAttachment attachment : contentAttachments) {
                // Both PDF kinds and plain PDFs share one collection; any type not listed, such as
                // LINK, falls to the link collection.
                switch (attachment.getType()) {
                case PDF_FROM_EFORMS:
                case PDF_FROM_KMEHR:
                case PDF:
                    letterContent.getPdfAttachments().put(attachment.getName(), attachment.getContent());
                    break;
                case IMAGE:
                    letterContent.getImageAttachments().put(attachment.getName(), attachment.getContent());
                    break;
                case WEB_IMAGE:
                    letterContent.getWebImageAttachments().put(attachment.getName(), attachment.getContent());
                    break;
                case TEXT:
                    letterContent.getTextAttachments().add(new String(attachment.getContent(),
                            StringUtils.defaultIfEmpty(attachment.getCharset(), CharEncoding.UTF_8)));
                    break;
                default:
                    letterContent.getLinkAttachments().put(attachment.getName(), attachment.getContent());
                    break;
                }
            }
        }

        return letterContent;
    }

    private static String getDecodedBinaryContent(final FXLetterDocument letterDocument) throws UnsupportedEncodingException {
        // An empty or null charset falls back to UTF-8; an unknown charset name throws
        // UnsupportedEncodingException out of getLetterContent.
        return new String(letterDocument.getBinaryContent(), StringUtils.defaultIfEmpty(letterDocument.getCharset(),
                CharEncoding.UTF_8));
    }

    /**
     * The first matching check decides the type, in this order: KMEHR with a link, PDF, raster
     * image, SVG, XML, plain text, then LINK. For example, image/tiff is neither IMAGE nor
     * WEB_IMAGE, and text/xml is caught by the XML check before the text check, so both become
     * LINK. Only the PDF and XML comparisons ignore case.
     */
    public static FXLetterContentAttachment toPriorityContentAttachment(final FXLetterDocument letterDocument) {
        if (isKmehrWithLnk(letterDocument.getBinaryContent())) {
            return fromKmehrLnk(letterDocument);
        }

        String mediaType = letterDocument.getMediaType();
        if (StringUtils.isNotBlank(mediaType)) {
            if ("application/pdf".equalsIgnoreCase(mediaType)) {
                return new FXLetterContentAttachment(extractFileName(letterDocument, ".pdf"), ContentAttachmentType.PDF,
                        letterDocument.getBinaryContent(), letterDocument.getCharset());
            }

            if (mediaType.startsWith("image/") && !mediaType.startsWith("image/tif") && !mediaType.startsWith("image/svg")) {
                return new FXLetterContentAttachment(extractFileName(letterDocument), ContentAttachmentType.IMAGE,
                        letterDocument.getBinaryContent(), letterDocument.getCharset());
            }

            if (mediaType.startsWith("image/svg")) {
                return new FXLetterContentAttachment(extractFileName(letterDocument), ContentAttachmentType.WEB_IMAGE,
                        letterDocument.getBinaryContent(), letterDocument.getCharset());
            }

            if ("application/xml".equalsIgnoreCase(mediaType) || "text/xml".equalsIgnoreCase(mediaType)) {
                return new FXLetterContentAttachment(extractFileName(letterDocument), ContentAttachmentType.LINK,
                        letterDocument.getBinaryContent(), letterDocument.getCharset());
            }

            // Medidoc and .dat files stay links even when their media type is text.
            if (mediaType.startsWith("text/") && !isMedidocFile(letterDocument)) {
                return new FXLetterContentAttachment(extractFileName(letterDocument, ".txt"), ContentAttachmentType.TEXT,
                        letterDocument.getBinaryContent(), letterDocument.getCharset());
            }
        }

        return new FXLetterContentAttachment(extractFileName(letterDocument), ContentAttachmentType.LINK, letterDocument.getBinaryContent(),
                letterDocument.getCharset());
    }

    /**
     * True only for KMEHR content that is not in export format and carries a link element.
     */
    private static boolean isKmehrWithLnk(final byte[] content) {
        return KmehrMessageUtils.isKmehr(content) && !KmehrMessageUtils.isKmehrExportFormat(content) && KmehrMessageUtils.containsLnk(
                content);
    }

    /**
     * Prefers the content embedded in the link: pdf media types give PDF_FROM_KMEHR, txt or xml
     * give TEXT, anything else gives LINK, all marked UTF-8. Without embedded content and a media
     * type it falls back to the link URL, and failing that to the whole KMEHR message as a link.
     */
    private static FXLetterContentAttachment fromKmehrLnk(final FXLetterDocument letterDocument) {
        byte[] kmehr = letterDocument.getBinaryContent();
        byte[] lnkContent = KmehrMessageUtils.extractLnkContent(kmehr);
        String lnkMediaType = KmehrMessageUtils.extractLnkMediaType(kmehr);

        if (lnkContent != null && lnkContent.length > 0 && StringUtils.isNotEmpty(lnkMediaType)) {
            String lnkExtension = KmehrMessageUtils.extractExtension(lnkMediaType);
            if (lnkMediaType.contains("pdf")) {
                return new FXLetterContentAttachment(extractFileName(letterDocument, ".pdf"), ContentAttachmentType.PDF_FROM_KMEHR,
                        lnkContent, CharEncoding.UTF_8);
            } else if (lnkMediaType.contains(
                    "txt") || lnkMediaType.contains("xml")) {
                return new FXLetterContentAttachment(extractFileName(letterDocument, lnkExtension), ContentAttachmentType.TEXT, lnkContent,
                        CharEncoding.UTF_8);
            } else {
                return new FXLetterContentAttachment(extractFileName(letterDocument, lnkExtension), ContentAttachmentType.LINK, lnkContent,
                        CharEncoding.UTF_8);
            }
        } else {
            String url = KmehrMessageUtils.extractLnkURL(kmehr);
            if (StringUtils.isNotEmpty(url)) {
                // The URL serves as both the attachment name and its content.
                return new FXLetterContentAttachment(url, ContentAttachmentType.LINK, url.getBytes(), CharEncoding.UTF_8);
            } else {
                return new FXLetterContentAttachment(extractFileName(letterDocument), ContentAttachmentType.LINK, kmehr,
                        letterDocument.getCharset());
            }
        }
    }

    /**
     * The text must not be null; null is returned when no keyword, colon and closing </p> are
     * found. For "<p><strong>Conclusie:</strong> stabiel</p>", group 7 is " stabiel". For
     * "<p>Conclusion:</p><p>Stable</p>", group 7 is empty, so the next paragraph, "Stable", is
     * used.
     */
    public static String extractSummary(final String text) {
        Matcher matcher = CONCLUSION_PATTERN.matcher(text);
        if (matcher.find()) {
            String summary = matcher.group(SUMMARY_GROUP_INDEX);
            if (isBlankHtmlSafe(summary)) {
                summary = findNextLineSummary(text);
            }
            return HTMLUtils.getFormattedText(summary);
        }
        return null;
    }

    private static boolean isBlankHtmlSafe(final String text) {
        String removedNonBreakingSpaces = text.replaceAll(NON_BREAKING_WHITE_SPACE_REGEX, "");
        return StringUtils.isBlank(removedNonBreakingSpaces);
    }

    /**
     * Scans paragraphs in order; the first one holding a keyword and colon selects the paragraph
     * right after it. Returns an empty string when no such pair exists, including when the keyword
     * paragraph is the last one.
     */
    private static String findNextLineSummary(final String text) {
        String result = "";
        Matcher pTagMatcher = P_TAG_MATCHER.matcher(text);
        while (pTagMatcher.find()) {
            String nextLineContent = pTagMatcher.group(NEXT_LINE_SUMMARY_GROUP_INDEX);
            Matcher summaryWordsMatcher = SUMMARY_WORDS_PATTERN.matcher(nextLineContent);
            if (summaryWordsMatcher.find()) {
                if (pTagMatcher.find()) {
                    nextLineContent = pTagMatcher.group(NEXT_LINE_SUMMARY_GROUP_INDEX);
                    result = nextLineContent;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Medidoc when the functional type says so or the title extension is a Medidoc or .dat one; a
     * title without a dot passes a null extension to those checks.
     */
    private static boolean isMedidocFile(final FXLetterDocument letterDocument) {
        String extension = extractExtension(letterDocument);
        return MessagesUtils.isFunctionalTypeMedidoc(letterDocument.getFunctionalType())
                || MessagesUtils.isExtensionMedidoc(extension) || MessagesUtils.isExtensionDat(extension);
    }

    private static String extractFileName(final FXLetterDocument letterDocument) {
        return extractFileName(letterDocument, null);
    }

    private static String extractFileName(final FXLetterDocument letterDocument, final String extension) {
        // A blank title is replaced by a random 32-character hexadecimal name.
        String title = StringUtils.defaultIfBlank(letterDocument.getTitle(), UUID.randomUUID().toString().replace("-", ""));
        String titleWithoutExtension = FilenameUtils.removeExtension(title);

        StringBuilder fileNameBuilder = new StringBuilder(titleWithoutExtension);
        // An explicit extension is appended exactly as given, so ".pdf" turns "report.doc" into
        // "report.pdf".
        if (StringUtils.isNotBlank(extension)) {
            return fileNameBuilder.append(extension).toString();
        }

        // Ensure the title contains extension. In general the title is expected to contain extension. However it is possible
        // that some sender do not register the extension.
        if (StringUtils.isEmpty(FilenameUtils.getExtension(title)) || isNotValidImageExtension(letterDocument)) {
            // Get the mediaType
            String mediaType = letterDocument.getMediaType();
            // It is possible that mediaType is empty. In this case fall back on generating file name without extension
            // this is better then generating file name with '.null'
            if (!StringUtils.isBlank(mediaType)) {
                // Detected the mediaType append the extension
                if (mediaType.contains("xml")) {
                    // xml is tested first, so text/xml gets ".xml" rather than ".txt".
                    return fileNameBuilder.append(".xml").toString();
                }
                if (mediaType.startsWith("text/")) {
                    return fileNameBuilder.append(".txt").toString();
                }
                if (mediaType.contains("application/pdf")) {
                    return fileNameBuilder.append(".pdf").toString();
                }
                if (mediaType.contains("image/jpeg")) {
                    return fileNameBuilder.append(".jpeg").toString();
                }
                if (mediaType.contains("image/jpg")) {
                    return fileNameBuilder.append(".jpg").toString();
                }
                if (mediaType.contains("image/png")) {
                    return fileNameBuilder.append(".png").toString();
                }
            }
        }

        // Reached when the title already has an acceptable extension or the media type is blank or
        // unrecognised; the title is then returned unchanged.
        return title;
    }

    /**
     * The extension comparison is case-sensitive. So "scan.JPG" with image/jpeg counts as a
     * mismatch, and extractFileName renames it "scan.jpeg".
     */
    private static boolean isNotValidImageExtension(final FXLetterDocument letterDocument) {
        String mediaType = letterDocument.getMediaType();
        if (mediaType == null) {
            return false;
        }
        String extension = FilenameUtils.getExtension(letterDocument.getTitle());

        if (((mediaType.contains("image/jpeg") || mediaType.contains("image/jpg")) && (!"jpeg".equals(extension)
                && !"jpg".equals(extension)))
                || (mediaType.contains("image/png") && !"png".equals(extension))) {
            return true;
        }

        return false;
    }

    private static String extractExtension(final FXLetterDocument letterDocument) {
        String title = extractTitle(letterDocument);
        // Returns the text after the last dot, e.g. "lab.MED" gives "MED"; a trailing dot gives an
        // empty string.
        int lastIndexOf = title.lastIndexOf(".");
        if (lastIndexOf > -1) {
            return title.substring(lastIndexOf + 1);
        }

        return null;
    }

    private static String extractTitle(final FXLetterDocument messageDocument) {
        // Unlike extractFileName, this random fallback keeps its dashes and has no dot, so
        // extractExtension then returns null.
        return StringUtils.defaultIfBlank(messageDocument.getTitle(), UUID.randomUUID().toString());
    }
}
