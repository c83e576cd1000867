package be.seldetor.emr.client.jxbrowser.preview;

import static be.seldetor.emr.client.jxbrowser.preview.PreviewProtocolHandler.PREVIEW_CONTENT_PROTOCOL;

import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.medidoc.MedidocFileUtils;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class PreviewDocumentFactory {

    private static final Logger LOG = LogManager.getLogger(PreviewDocumentFactory.class);

    private static final String PDF_VIEWER_URL = "browser-extensions/pdfjs/web/viewer.html?documentViewerContent=";
    private static final String CONTENT_TAG = "{CONTENT}";

    /**
     * Loaded once at class initialisation from a path relative to the working directory. When
     * loading fails the template stays empty for the whole run, and every replace on it yields an
     * empty page.
     */
    private static final String DOCUMENT_PREVIEW_HTML = loadHtml("browser-extensions/document-preview-template.html");
    private static final String FROALA_VIEWER_HTML = loadHtml("browser-extensions/froala/quaromex/viewer.html");

    final PreviewContentCache contentCache;

    @Inject
    public PreviewDocumentFactory(PreviewContentCache contentCache) {
        this.contentCache = contentCache;
    }

    private static String loadHtml(String pagePath) {
        try {
            return IOUtils.toString(Path.of(pagePath).toAbsolutePath().toUri(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            LOG.error("Could not load preview page [{}]", pagePath);
            return StringUtils.EMPTY;
        }
    }

    public String buildPdf(String id, byte[] pdfContent) {
        return PDF_VIEWER_URL + contentCache.addContent(id, "application/pdf", pdfContent);
    }

    /**
     * Appends, in order, the body frame, the title label, then the text, PDF and image attachment
     * frames. Every inner entry is stored before the outer page is built, so each iframe id
     * already resolves when the page loads. Each call adds fresh UUID entries that remain until
     * the cache expires them.
     */
    public String buildDocument(FXLetterContent letterContent) {
        StringBuilder bodyHtml = new StringBuilder();

        String bodyText = letterContent.getBodyText();

        if (StringUtils.isNotBlank(bodyText)) {
            String htmlBodyText = HTMLUtils.retrieveBodyContentFromHTML(MedidocFileUtils.formatStringToHTML(bodyText));
            String frameHtml = StringUtils.replace(FROALA_VIEWER_HTML, CONTENT_TAG, htmlBodyText);

            String identifier = contentCache.addContent("text/html", frameHtml.getBytes(StandardCharsets.UTF_8));
            // The iframe gets the class prescription for prescription-size letters and body for
            // every other size.
            bodyHtml.append(buildIframe(PREVIEW_CONTENT_PROTOCOL + identifier, letterContent.getSize() == LetterTemplateSize.PRESCRIPTION ? "prescription" : "body"));
        }

        // The title label appears only when the title is non-blank and there is at least one
        // attachment of any kind.
        if (StringUtils.isNotBlank(letterContent.getTitle()) && (CollectionUtils.isNotEmpty(letterContent.getTextAttachments()) || !letterContent.getPdfAttachments().isEmpty() || !letterContent.getWebImageAttachments().isEmpty())) {
            bodyHtml.append("<div class=\"documents-label\">%s</div>".formatted(StringEscapeUtils.escapeHtml4(letterContent.getTitle())));
        }

        letterContent.getTextAttachments().stream()
                .map(textAttachment -> HTMLUtils.retrieveBodyContentFromHTML(MedidocFileUtils.formatStringToHTML(textAttachment)))
                .map(froalaHtml -> StringUtils.replace(FROALA_VIEWER_HTML, CONTENT_TAG, froalaHtml))
                .forEach(frameHtml -> {
                    String identifier = contentCache.addContent("text/html", frameHtml.getBytes(StandardCharsets.UTF_8));
                    bodyHtml.append(buildIframe(PREVIEW_CONTENT_PROTOCOL + identifier, "text"));
                });

        letterContent.getPdfAttachments().values().forEach(pdfBytes -> {
            String identifier = contentCache.addContent("application/pdf", pdfBytes);
            bodyHtml.append(buildIframe(PREVIEW_CONTENT_PROTOCOL + PDF_VIEWER_URL + identifier, "pdf"));
        });

        letterContent.getWebImageAttachments().values().stream()
                .map(webImage -> HTMLUtils.retrieveBodyContentFromHTML(MedidocFileUtils.formatStringToHTML(HTMLUtils.embedSVGInHTML(webImage))))
                .map(froalaHtml -> StringUtils.replace(FROALA_VIEWER_HTML, CONTENT_TAG, froalaHtml))
                .forEach(frameHtml -> {
                    String identifier = contentCache.addContent("text/html", frameHtml.getBytes(StandardCharsets.UTF_8));
                    bodyHtml.append(buildIframe(PREVIEW_CONTENT_PROTOCOL + identifier, "image"));
                });

        return contentCache.addContent("text/html", StringUtils.replace(DOCUMENT_PREVIEW_HTML, CONTENT_TAG, bodyHtml.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Template variant: the content is marked non-editable and only a body frame is produced, with
     * no title label or attachments.
     */
    public String buildDocument(FXLetterTemplate letterTemplate) {
        StringBuilder bodyHtml = new StringBuilder();

        String bodyText = HTMLUtils.setEditable(letterTemplate.getContent(), false);

        if (StringUtils.isNotBlank(bodyText)) {
            String htmlBodyText = HTMLUtils.retrieveBodyContentFromHTML(MedidocFileUtils.formatStringToHTML(bodyText));
            String frameHtml = StringUtils.replace(FROALA_VIEWER_HTML, CONTENT_TAG, htmlBodyText);

            String identifier = contentCache.addContent("text/html", frameHtml.getBytes(StandardCharsets.UTF_8));
            bodyHtml.append(buildIframe(PREVIEW_CONTENT_PROTOCOL + identifier, letterTemplate.getSize() == LetterTemplateSize.PRESCRIPTION ? "prescription" : "body"));
        }

        return contentCache.addContent("text/html", StringUtils.replace(DOCUMENT_PREVIEW_HTML, CONTENT_TAG, bodyHtml.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private String buildIframe(String src, String classNames) {
        return "<iframe src=\"%s\" class=\"%s\"></iframe>".formatted(src, classNames);
    }

}
