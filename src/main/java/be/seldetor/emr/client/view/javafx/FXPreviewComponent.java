/*
 * Shows a preview of a library document in a scroll pane and picks the viewer from the document
 * itself. A hyperlink loads in a shared browser. Otherwise the media type decides: HTML and PDF go
 * to the browser, other text to a read-only text area, images to an image view, and anything else
 * to a "no preview" label. setModel wraps the document in a PreviewComponentModel and calls bind,
 * which routes it to one of the bind methods. unbind resets every viewer and detaches the browser,
 * using browserAttached to pair each attach with one detach. Double-clicking most viewers opens
 * the URL or a temporary copy of the content in the system's default application.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.jxbrowser.pools.BrowserConfig;
import be.seldetor.emr.client.jxbrowser.pools.BrowserWrapper;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Objects;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import lombok.Getter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FXPreviewComponent extends ScrollPane implements PreviewBrowserListener {
    private final static Logger LOG = LogManager.getLogger(FXPreviewComponent.class);
    private final PreviewBrowserEngine previewBrowserEngine;

    private final Pane webContentContainer = new Pane();
    private final BrowserWrapper browserWrapper;
    private final BrowserConfig config;
    private TextArea textContentContainer;
    private ImageView imageContentContainer;
    /**
     * Set to true by every browser-based bind method; unbind checks it so the browser is detached
     * and its view properties are unbound only after an attach.
     */
    private boolean browserAttached = false;

    private PreviewComponentModel model;

    public FXPreviewComponent(PreviewBrowserEngine previewBrowserEngine) {
        this.previewBrowserEngine = previewBrowserEngine;
        setFitToWidth(true);
        setFitToHeight(true);
        getStyleClass().add("preview-box");
        VBox.setVgrow(this, Priority.ALWAYS);
        // One wrapper is fetched here and reused for every document this component shows, so URL,
        // HTML and PDF previews all share the same browser.
        this.browserWrapper = previewBrowserEngine.getGeneralBrowser();

        // Base attach configuration bound to webContentContainer's size. HTML and PDF attach with
        // it unchanged; URLs copy it with toBuilder, so per-URL options never change this
        // instance.
        config = BrowserConfig.builder().parent(webContentContainer)
                .bindWidthToParent(true).bindHeightToParent(true).build();
    }

    public void setModel(FXCustomLibraryDocument model) {
        if (model == null) {
            clearModel();
            return;
        }

        // A new wrapper is created on every call, so the identity check in the private setModel
        // never matches and the same document is bound again.
        setModel(new PreviewComponentModel(model));
    }

    public void setModel(FXLibraryDocumentData model) {
        if (model == null) {
            clearModel();
            return;
        }

        setModel(new PreviewComponentModel(model));
    }

    /**
     * Does nothing when no model is set; otherwise it drops the model first and then resets all
     * viewers.
     */
    public void clearModel() {
        if (model == null) {
            return;
        }
        this.model = null;
        unbind();
    }

    /**
     * The previous model is unbound before the new one is stored. This removes its click handlers
     * and browser attachment before bind attaches again. A null argument only unbinds.
     */
    private void setModel(PreviewComponentModel model) {
        if (this.model == model) {
            return;
        }
        if (this.model != null) {
            unbind();
        }
        this.model = model;
        if (model != null) {
            bind();
        }

    }

    /**
     * Binds the current model again; used together with detach, which keeps the model so a later
     * attach can restore the same preview.
     */
    public void attach() {
        bind();
    }

    public void detach() {
        unbind();
    }

    /**
     * A non-blank URL takes precedence. The content path is reached only when the hyperlink is
     * blank; the model's content suppliers are always set, so their getters are never null.
     */
    public void bind() {
        if (model == null) {
            return;
        }

        if (StringUtils.isNotBlank(model.getUrl())) {
            loadURL(model.getUrl());
        } else {
            loadContent(model.getId(), model.getBinaryContent(), model.getMediaType(), model.getCharset());
        }
    }

    /**
     * Resets every viewer whatever was bound, then clears the scroll content. This lazily creates
     * the text area and image view if they do not exist yet. Browser view bindings and handlers
     * are released only when the browser was attached.
     */
    public void unbind() {
        unbindTextContent();
        unbindWebUrl();
        unbindImageContent();
        setContent(null);

        if (browserAttached) {
            this.browserWrapper.detach();
            browserAttached = false;

            this.browserWrapper.getBrowserView().prefWidthProperty().unbind();
            this.browserWrapper.getBrowserView().prefHeightProperty().unbind();
            this.browserWrapper.getBrowserView().setOnContextMenuRequested(null);
            this.browserWrapper.getBrowserView().setOnMousePressed(null);
            this.browserWrapper.getBrowserView().setOnMouseClicked(null);

        }

    }

    /**
     * Null content or a blank media type leaves the pane empty. For example, "text/html" goes to
     * the browser, "text/plain" to the text area, "application/pdf" to the PDF view, "image/png"
     * to the image view, and "application/zip" to the fallback label.
     */
    private void loadContent(String id, byte[] binaryContent, String mediaType, String charset) {
        if (binaryContent == null) {
            return;
        }

        if (StringUtils.isNotBlank(mediaType)) {
            if (mediaType.startsWith("text/")) {
                if (mediaType.contains("htm") || mediaType.contains("html")) {
                    bindWebContent(binaryContent, mediaType);
                } else {
                    bindTextContent(binaryContent, mediaType, charset);
                }
            } else if ("application/pdf".equals(mediaType)) {
                bindPDFContent(id, binaryContent);
            } else if (mediaType.startsWith("image/")) {
                bindImageContent(binaryContent, mediaType);
            } else {
                bindPreviewUnavailableContent(binaryContent, mediaType);
            }
        }
    }

    private void loadURL(String url) {
        bindWebUrl(url);
    }

    private void bindWebUrl(String url) {
        // URLs without a protocol get "http://" prepended.
        String urlToShow = url.toLowerCase().startsWith("http") ? url : "http://" + url;

        webContentContainer.setOnMouseClicked(event -> {
            if (event.getButton().equals(MouseButton.PRIMARY)) {
                if (event.getClickCount() == 2) {
                    // Let the OS standard application show this URL
                    EMRApp.getInstance().getHostServices().showDocument(urlToShow);
                }
            }
        });
        browserWrapper.attach(config.toBuilder().url(urlToShow).disableMouseInteraction(true).allowExternalCalls(true).build());
        browserAttached = true;
        setContent(webContentContainer);
    }

    /**
     * Removes the URL double-click handler and sets the browser view back to not
     * mouse-transparent, whatever state it had before.
     */
    private void unbindWebUrl() {
        webContentContainer.setOnMouseClicked(null);
        browserWrapper.getBrowserView().setMouseTransparent(false);
    }

    private void bindWebContent(byte[] binaryContent, String mediaType) {
        // The bytes are decoded with the platform default charset; the model's charset is not
        // passed to this method.
        browserWrapper.getBrowser().navigation().loadHtml(new String(binaryContent));
        webContentContainer.setOnMouseClicked(event -> {
            if (event.getButton().equals(MouseButton.PRIMARY)) {
                if (event.getClickCount() == 2) {
                    // Let the OS standard application show the content as a file.
                    File file = FileUtils.createTmpFileWithContent(mediaType, binaryContent, true);
                    EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
                }
            }
        });
        browserWrapper.attach(config);
        browserAttached = true;

        setContent(webContentContainer);
    }

    /**
     * Uses the model's charset when it is non-blank and the platform default otherwise. An
     * unsupported charset name is rethrown unchecked, so the preview fails instead of showing
     * wrongly decoded text.
     */
    private void bindTextContent(byte[] binaryContent, String mediaType, String charset) {
        String text = "";
        if (binaryContent != null) {
            try {
                if (StringUtils.isNotBlank(charset)) {
                    text = IOUtils.toString(binaryContent, charset);
                } else {
                    text = new String(binaryContent);
                }
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("failed to extract string from byteArray", uee);
            }
        }
        String formattedText = FXApplicationUtility.formatStringForNewLine(text);
        getTextContentContainer().setText(formattedText);
        // The text opens externally on a primary double-click only; single clicks stay with the
        // read-only text area.
        getTextContentContainer().setOnMouseClicked(buildEventHandlerOnMouseClick(binaryContent, mediaType, 2));
        setContent(getTextContentContainer());
    }

    private void unbindTextContent() {
        getTextContentContainer().setText("");
        getTextContentContainer().setOnMouseClicked(null);
    }

    /**
     * Created on first use and reused afterwards. One instance is kept for the component's whole
     * life, and unbind only empties it.
     */
    private TextArea getTextContentContainer() {
        if (textContentContainer == null) {
            TextArea textArea = new TextArea();
            textArea.setEditable(false);
            textArea.getStyleClass().add("lettercontent-details");
            textArea.setWrapText(true);

            this.textContentContainer = textArea;
        }
        return textContentContainer;
    }

    /**
     * openClickCount must equal the click count exactly: the text area and image view pass 2, the
     * fallback label passes 1. Every matching click writes a fresh temporary file before opening
     * it.
     */
    private EventHandler<MouseEvent> buildEventHandlerOnMouseClick(final byte[] binaryContent, final String mediaType, int openClickCount) {
        return event -> {
            if (event.getButton().equals(MouseButton.PRIMARY)) {
                if (event.getClickCount() == openClickCount) {
                    File file = FileUtils.createTmpFileWithContent(mediaType, binaryContent, true);
                    EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
                }
            }
        };
    }

    /**
     * The copy menu appears only when the browser has a non-blank text selection. Any click while
     * the menu is showing hides it on a later pulse. If building or loading the PDF URL throws,
     * the error is logged and the browser is still attached, so the pane shows whatever the
     * browser holds.
     */
    private void bindPDFContent(String id, byte[] binaryContent) {
        ContextMenu contextMenu = buildContextMenu();
        browserWrapper.getBrowserView().setOnMouseClicked(event -> {
            if (contextMenu.isShowing()) Platform.runLater(() -> contextMenu.hide());
        });
        browserWrapper.getBrowserView().setOnContextMenuRequested(contextMenuEvent -> {
            if (StringUtils.isNotBlank(getSelectedText(browserWrapper.getBrowserView()))) {
                contextMenu.show(browserWrapper.getBrowserView(), contextMenuEvent.getScreenX(), contextMenuEvent.getScreenY());
            }
        });
        try {
            browserWrapper.getBrowser().navigation().loadUrl(previewBrowserEngine.buildPdfUrl(id, binaryContent));
        } catch (Exception e) {
            LOG.error("Could not load document", e);
        }
        browserWrapper.attach(config);
        // Keeps keyboard focus traversal from moving into the embedded PDF view.
        browserWrapper.getBrowserView().setFocusTraversable(false);
        browserAttached = true;
        setContent(webContentContainer);
    }

    private ContextMenu buildContextMenu() {
        ContextMenu contextMenu = new ContextMenu();
        MenuItem copyItem = buildMenuItem();
        // The selection is read when the item is chosen, not when the menu opened. Only a
        // BrowserView owner is handled, so the clipboard is left as it is for any other owner.
        copyItem.setOnAction(event -> {
            if (contextMenu.getOwnerNode() instanceof BrowserView) {
                Clipboard clipboard = Clipboard.getSystemClipboard();
                final ClipboardContent content = new ClipboardContent();
                content.putString(getSelectedText((BrowserView) contextMenu.getOwnerNode()));
                clipboard.setContent(content);
            }
        });

        contextMenu.getItems().add(copyItem);
        return contextMenu;
    }

    private MenuItem buildMenuItem() {
        MenuItem createNote = new MenuItem(I18NUtility.getMessage("lettertemplates.rightclick.copy"));
        Label createNoteGraphic = new Label();
        createNoteGraphic.getStyleClass().add("context-copy-button");
        createNote.setGraphic(createNoteGraphic);
        return createNote;
    }

    private String getSelectedText(BrowserView pdfViewer) {
        // Returns an empty string when no frame has focus, which the context-menu check treats as
        // "no selection".
        return pdfViewer.getBrowser().focusedFrame().map(Frame::selectionAsText).orElse("");
    }


    private void bindImageContent(byte[] binaryContent, String mediaType) {
        // A requested size of 0 by 0 loads the image at its natural size; the two true flags keep
        // the aspect ratio and use smooth filtering.
        Image image = new Image(new ByteArrayInputStream(binaryContent), 0, 0, true, true);
        getImageContentContainer().setImage(image);
        getImageContentContainer().setOnMouseClicked(buildEventHandlerOnMouseClick(binaryContent, mediaType, 2));
        FXTools.scalePixelImageToScreen(getImageContentContainer());
        setContent(getImageContentContainer());
    }

    private void unbindImageContent() {
        getImageContentContainer().setImage(null);
        getImageContentContainer().setOnMouseClicked(null);
    }

    private ImageView getImageContentContainer() {
        if (imageContentContainer == null) {
            ImageView imageView = new ImageView();
            imageView.getStyleClass().add("lettercontent-details");
            imageView.setCursor(Cursor.HAND);

            this.imageContentContainer = imageView;
        }
        return imageContentContainer;
    }

    /**
     * Shown when the media type has no viewer: two message lines, with a single click on the
     * underlined second line opening the content in the system application.
     */
    private void bindPreviewUnavailableContent(byte[] binaryContent, String mediaType) {
        VBox vbox = new VBox();
        Label label = new Label();
        label.setCursor(Cursor.HAND);
        label.setUnderline(true);
        label.setText(I18NUtility.getMessage("uploaddocument.nopreviewpossible.line2"));
        label.setOnMouseClicked(buildEventHandlerOnMouseClick(binaryContent, mediaType, 1));

        vbox.setAlignment(Pos.CENTER);
        vbox.setSpacing(FXConstants.PIXELS_20);
        vbox.getChildren().addAll(new Label(I18NUtility.getMessage("uploaddocument.nopreviewpossible.line1")), label);

        setContent(vbox);
    }

    /**
     * Adapts both document types to one shape. The suppliers read from the source on every call,
     * so bind always sees the source's current hyperlink and content.
     */
    private static class PreviewComponentModel {
        private final Object source;
        @Getter
        private final String id;
        @Getter
        private final String text;
        private final Supplier<String> urlSupplier;
        private Supplier<byte[]> binaryContentSupplier;
        private Supplier<String> mediaTypeSupplier;
        private Supplier<String> charsetSupplier;

        private PreviewComponentModel(FXCustomLibraryDocument source) {
            this.source = source;

            text = null;
            urlSupplier = () -> source.getHyperlink();

            // The content suppliers are always set, so a hyperlink cleared later still finds them.
            binaryContentSupplier = () -> source.getBinaryContent();
            mediaTypeSupplier = () -> source.getMediaType();
            charsetSupplier = () -> source.getCharset();

            // Built from the runtime class's simple name and the source's id. For example, an
            // FXCustomLibraryDocument instance with id 42 gives "FXCustomLibraryDocument_42".
            // bindPDFContent passes this id to the engine.
            id = source.getClass().getSimpleName() + "_" + source.getId();
        }

        private PreviewComponentModel(FXLibraryDocumentData source) {
            this.source = source;

            text = null;
            urlSupplier = () -> source.getHyperlink();

            binaryContentSupplier = () -> source.getBinaryContent();
            mediaTypeSupplier = () -> source.getMediaType();
            charsetSupplier = () -> source.getCharset();

            // Prefers the custom library document; when it is null, the lookup library document is
            // used and must not be null either.
            if (source.getCustomLibraryDocument() != null) {
                id = source.getCustomLibraryDocument().getClass().getSimpleName() + "_" + source.getCustomLibraryDocument().getId();
            } else {
                id = source.getLookupLibraryDocument().getClass().getSimpleName() + "_" + source.getLookupLibraryDocument().getId();
            }
        }

        public String getUrl() {
            return urlSupplier.get();
        }

        public byte[] getBinaryContent() {
            return binaryContentSupplier.get();
        }

        public String getMediaType() {
            return mediaTypeSupplier.get();
        }

        public String getCharset() {
            return charsetSupplier.get();
        }

        /**
         * Two models are equal when their sources are equal, whichever constructor built them.
         * hashCode, however, is derived from the source's fields by reflection, not from the
         * source's own hashCode.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            PreviewComponentModel previewComponentModel = (PreviewComponentModel) obj;
            return Objects.equals(source, previewComponentModel.source);
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(source);
        }
    }
}
