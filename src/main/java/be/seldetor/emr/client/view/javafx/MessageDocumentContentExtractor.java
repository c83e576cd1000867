/*
 * Turns a list of message documents into one FXLetterContent for display, filling its body text,
 * text attachments, PDF, image, web-image, link attachments and FHIR data. Documents that
 * FXLetterUtility.shouldFilter flags are skipped. BODY and ATTACHMENT documents each take their
 * own branch, and any other type throws. Non-lab attachments are sorted by functional type, title
 * extension, embedded Kmehr link or media type. Many of them are first gathered as
 * FXLetterContentAttachment entries and placed into the matching collection in a second pass.
 * Attachment names come from the document title, with a random UUID standing in when the title is
 * blank.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.KmehrMessageUtils;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterContentAttachment;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FhirData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class MessageDocumentContentExtractor {

    private static final Logger LOG = Logger.getLogger(MessageDocumentContentExtractor.class.getName());
    /**
     * Returns the text after the last dot of the title, for example "scan.final.pdf" gives "pdf".
     * Returns null when there is no dot. A blank title becomes a UUID string, which has no dot, so
     * it also gives null.
     */
    private static String extractExtension(FXMessageDocument letterDocument){
        String title = extractTitle(letterDocument);
        int lastIndexOf = title.lastIndexOf(".");
        if (lastIndexOf > -1) {
            return title.substring(lastIndexOf+1);
        }
        return null;
    }

    /**
     * Documents are handled in list order. A later body overwrites body text set earlier, and a
     * map entry with the same name replaces an earlier one. The header text is looked up for the
     * given language.
     */
    public static FXLetterContent getMessageLetterContent(List<FXMessageDocument> messageDocuments, Language language) throws UnsupportedEncodingException {
        FXLetterContent letterContent = new FXLetterContent(I18NUtility.getMessageForLanguage("letters.details.document", language));

        List<FXLetterContentAttachment> contentAttachments = new ArrayList<>();
        for (FXMessageDocument document : messageDocuments) {
            if (FXLetterUtility.shouldFilter(document)) {
                continue;
            }
            byte[] binaryContent = document.getBinaryContent();
            switch (document.getType()) {
                case BODY:
                    // For Trio messages the extracted URL is cut out of the body, which is decoded
                    // with the platform default charset, and the rest is kept as a text
                    // attachment.
                    if (MessageUtilities.isTrioMessage(document.getMessage())) {
                        letterContent.setTrioUrl(MessageUtilities.extractTrioUrl(document.getMessage()));
                        letterContent.getTextAttachments().add(new String(binaryContent).replace(letterContent.getTrioUrl(), ""));
                    } else if (StringUtils.isEmpty(document.getTextContent()) && binaryContent != null && binaryContent.length > 0) {
                        letterContent.getLinkAttachments().put(extractTitle(document), binaryContent);
                    } else if (!MessageUtilities.isDefaultBody(document)) {
                        letterContent.setBodyText(document.getTextContent());
                    }
                    break;
                case ATTACHMENT:
                    String extension = extractExtension(document);
                    // Lab documents, matched by functional type or title extension, are left out
                    // entirely and add nothing to the letter content.
                    if (!MessagesUtils.isFunctionalTypeLab(document.getFunctionalType()) && !MessagesUtils.isExtensionLab(extension)) {
                        // Medidoc and DAT documents: their text content is used when present,
                        // otherwise their bytes become a link attachment.
                        if (MessagesUtils.isFunctionalTypeMedidoc(document.getFunctionalType()) || MessagesUtils.isExtensionMedidoc(extension) || MessagesUtils.isExtensionDat(extension)) {

                            if (StringUtils.isNotBlank(document.getTextContent())) {
                                letterContent.getTextAttachments().add(document.getTextContent());
                            } else if (binaryContent != null) {
                                contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.LINK, binaryContent, document.getCharset()));
                            }
                        } else {

                            if (binaryContent != null) {
                                if (MessagesUtils.isFunctionalTypeFhirLab(document.getFunctionalType())) {
                                    // FHIR lab content is always decoded as UTF-8, whatever
                                    // charset the document declares.
                                    letterContent.setFhirData(new FhirData(new String(binaryContent, StandardCharsets.UTF_8)));
                                } else if (KmehrMessageUtils.isKmehr(binaryContent) && !KmehrMessageUtils.isKmehrExportFormat(binaryContent)
                                        && KmehrMessageUtils.containsLnk(binaryContent)) {
                                    // Only for Kmehr that is not in export format and contains a
                                    // link. Its text items, joined with newlines, replace the body
                                    // text. A successful routing below uses break, which leaves
                                    // the switch and skips the fallback at the end of this block.
                                    // An empty embedded payload, a title without an extension, an
                                    // unmatched media type or an IOException all fall through. In
                                    // that case the whole Kmehr bytes are added as a link
                                    // attachment.
                                    try {
                                        byte[] extractContent = KmehrMessageUtils.extractLnkContent(binaryContent);
                                        String mediaType = KmehrMessageUtils.extractLnkMediaType(binaryContent);
                                        List<String> extractTextContent = KmehrMessageUtils.extractTextContent(binaryContent);
                                        if (!extractTextContent.isEmpty()) {
                                            letterContent.setBodyText(extractTextContent.stream().collect(Collectors.joining("\n")));
                                        }
                                        String kmehrExtension = KmehrMessageUtils.extractExtension(mediaType);
                                        if (extractContent != null && extractContent.length > 0 && !StringUtils.isEmpty(extension)) {
                                            // Matching is by substring and runs in order: pdf
                                            // first, then txt or xml, then rtf. Any other
                                            // extension falls through to the fallback.
                                            if (kmehrExtension.contains("pdf")) {
                                                letterContent.getPdfAttachments().put(extractFileName(document, ".pdf"), extractContent);
                                                break;
                                            } else if (kmehrExtension.contains("txt") || kmehrExtension.contains("xml")) {
                                                letterContent.getTextAttachments().add(StringConverter.toString(extractContent, document.getCharset()));
                                                break;
                                            } else if (kmehrExtension.contains("rtf")) {
                                                letterContent.getLinkAttachments().put(extractFileName(document, ".rtf"), extractContent);
                                                break;
                                            }
                                        } else {
                                        // Used when the embedded payload is empty or the title has
                                        // no extension. A non-blank link URL is stored as a link
                                        // whose value is the URL's own bytes in the default
                                        // charset.
                                        String urlContent = KmehrMessageUtils.extractLnkURL(binaryContent);
                                        if (StringUtils.isNotBlank(urlContent)) {
                                            letterContent.getLinkAttachments().put(urlContent, urlContent.getBytes());
                                            break;
                                         }
                                        }
                                    } catch (IOException e) {
                                        LOG.warning("failed to extract pdf from kmehr for document " + document);
                                        EMRApp.logException(LOG, e, Level.WARNING);
                                    }
                                    // Fallback for Kmehr whose embedded content could not be
                                    // placed. The raw Kmehr document is offered as a link.
                                    contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.LINK, binaryContent, document.getCharset()));
                                } else {
                                    String mediaType = document.getMediaType();
                                    if (StringUtils.isBlank(mediaType)) {
                                        contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.LINK, binaryContent, document.getCharset()));
                                    } else if (mediaType.startsWith("image/") && !mediaType.startsWith("image/tif") && !mediaType.startsWith("image/svg")) {
                                        contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.IMAGE, binaryContent, document.getCharset()));
                                    } else if (mediaType.startsWith("image/svg")) {
                                        contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.WEB_IMAGE, binaryContent, document.getCharset()));
                                    } else if (mediaType.startsWith("text/")) {
                                        contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.TEXT, binaryContent, document.getCharset()));
                                    } else if ("application/pdf".equals(mediaType)) {
                                        contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.PDF, binaryContent, document.getCharset()));
                                    } else {
                                        contentAttachments.add(new FXLetterContentAttachment(extractFileName(document), FXLetterContentAttachment.ContentAttachmentType.LINK, binaryContent, document.getCharset()));
                                    }
                                }
                            } else {
                                // An attachment with no bytes adds its text content as is, without
                                // a blank check.
                                letterContent.getTextAttachments().add(document.getTextContent());
                            }
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported message document type: " + document.getType());
            }
        }
        // Second pass: places the collected entries by type. This method only creates LINK, IMAGE,
        // WEB_IMAGE, TEXT and PDF entries. The two other PDF kinds share the PDF map, and LINK
        // plus any other type goes into the link map.
        for (FXLetterContentAttachment contentAttachment : contentAttachments) {
            switch (contentAttachment.getType()) {
                case WEB_IMAGE:
                    letterContent.getWebImageAttachments().put(contentAttachment.getName(), contentAttachment.getContent());
                    break;
                case IMAGE:
                    letterContent.getImageAttachments().put(contentAttachment.getName(), contentAttachment.getContent());
                    break;
                case PDF_FROM_EFORMS:
                case PDF_FROM_KMEHR:
                case PDF:
                    letterContent.getPdfAttachments().put(contentAttachment.getName(), contentAttachment.getContent());
                    break;
                case TEXT:
                    // TEXT entries are decoded with the charset taken from their source document.
                    letterContent.getTextAttachments().add(new String(contentAttachment.getContent(), contentAttachment.getCharset()));
                    break;
                default:
                    letterContent.getLinkAttachments().put(contentAttachment.getName(), contentAttachment.getContent());
            }
        }
        return letterContent;
    }

    /**
     * A blank title becomes a random UUID with dashes. Each call on an untitled document therefore
     * gives a different value.
     */
    private static String extractTitle(FXMessageDocument messageDocument) {
        return StringUtils.defaultIfBlank(messageDocument.getTitle(), UUID.randomUUID().toString());
    }

    private static String extractFileName(FXMessageDocument messageDocument) {
        return extractFileName(messageDocument, null);
    }

    /**
     * Builds a file name. A non-blank extension replaces the title's own extension, for example
     * "scan.jpg" with ".pdf" gives "scan.pdf". A blank title becomes a dashless UUID, which has no
     * dot, so the media type rules below apply to it.
     */
    private static String extractFileName(FXMessageDocument messageDocument, final String extension) {
        String title = StringUtils.defaultIfBlank(messageDocument.getTitle(), UUID.randomUUID().toString().replaceAll("-", ""));
        String titleWithoutExtension = FilenameUtils.removeExtension(title);
        StringBuilder fileNameBuilder = new StringBuilder(titleWithoutExtension);
        // The extension passed in takes priority over anything derived from the title or the media
        // type.
        if (StringUtils.isNotBlank(extension)) {
            //adds the given extension to the title
            return fileNameBuilder.append(extension).toString();
        } else if (!title.contains(".")) {
            // if the title does not contain any dots, then it does not have an extension
            // so we extract the content type and create the extension based on that
            final String mediaType = messageDocument.getMediaType();
            if (!StringUtils.isBlank(mediaType)) {
                // "xml" is checked before "text/", so "text/xml" gives ".xml". A title "letter"
                // with "text/plain" gives "letter.txt".
                if (mediaType.contains("xml")) {
                    return fileNameBuilder.append(".xml").toString();
                } else if (mediaType.startsWith("text/")) {
                    return fileNameBuilder.append(".txt").toString();
                } else if (mediaType.contains("application/pdf")) {
                    return fileNameBuilder.append(".pdf").toString();
                }
            }
        }
        // A title that already contains a dot is returned unchanged, including its extension. So
        // is a dotless title whose media type is blank or unmatched.
        return title;
    }

}
