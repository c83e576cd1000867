/*
 * Shows one letter's content: an editable conclusion bound both ways to the model, a read-only
 * conclusion label with a localized fallback, a browser preview of the document, image attachments
 * and link attachments. setModel drives the cycle: clean tears down the previous views, the old
 * bindings are dropped, the browser is blanked if the new content will not preview, and
 * fillLetterContent builds everything again. The preview stays transparent until its main frame
 * finishes loading, and a generation counter with cancelPendingReveal keeps stale load events from
 * revealing it. A context menu over the browser forwards the selected text to the registered
 * listeners, and close releases the browser.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.utils.FXImageUtils;
import be.seldetor.emr.client.view.BrowserDocumentViewerListener;
import be.seldetor.emr.client.view.LetterContentDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.EditableDynamicTextArea;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as the viewer and preview-browser listener, and forwards openPDF and onOpenAttachment calls
 * to its own LetterContentDetailsPaneListener set.
 */
public class FXLetterContentDetailsPane extends BorderPane implements BrowserDocumentViewerListener, PreviewBrowserListener, AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(FXLetterContentDetailsPane.class);

    private static final String LETTER_CONTENT_DETAILS_PANE_SPACING = "letter-content-details-pane-spacing";
    private static final String LETTERCONTENT_DETAILS = "lettercontent-details";

    /**
     * Supplies the BrowserView, builds the URL loaded for a letter, and has its content cleared by
     * clean and close.
     */
    private final PreviewBrowserEngine previewBrowserEngine;
    /**
     * Built once in the constructor and reused by every BrowserView this pane obtains. It is only
     * shown when the browser has a non-blank selection.
     */
    private final ContextMenu contextMenu;
    /**
     * Bound to the visibility of the note, treatment and care element items. The copy and summary
     * items are always visible.
     */
    private final SimpleBooleanProperty showAdvancedContextMenu = new SimpleBooleanProperty();
    /**
     * Being a LinkedHashSet, adding the same listener twice has no effect, and notifications go
     * out in registration order.
     */
    private final Collection<LetterContentDetailsPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Holds the browser view, the trio button and the image and link attachment boxes, in the
     * order fillLetterContent adds them. Lab result panes are inserted at index 0. clean empties
     * it.
     */
    private final VBox viewers = new VBox(5);

    private final EditableDynamicTextArea conclusionTextArea;
    private final Node conclusionContainer;
    /**
     * Bound to a StringBinding in fillLetterContent and unbound in setModel before the next model
     * is filled.
     */
    private final Label helenaConclusionText;
    /**
     * Drives both visible and managed of the secondary conclusion block, so it is hidden and takes
     * no space until set to true.
     */
    private final BooleanProperty showHelenaConclusion = new SimpleBooleanProperty(false);
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * clean removes each listener from its observable and then empties the map.
     */
    private final Map<ObservableValue<Boolean>, ChangeListener<Boolean>> changeListeners = new LinkedHashMap<>();

    private MenuItem createSummaryMenuItem;
    private MenuItem createNoteMenuItem;
    private MenuItem createTreatmentMenuItem;
    private MenuItem createCareElementMenuItem;

    /**
     * Gates showConclusionField. hideConclusionField leaves it unchanged, so a later
     * showConclusionField still restores the top area.
     */
    private boolean conclusionFieldVisible = true;
    private FXLetterContent model;
    private BrowserView browserView;
    /**
     * The 300 ms delay after the main frame loads, at the end of which the preview's opacity is
     * set to 1. It is stopped and dropped by cancelPendingReveal.
     */
    private PauseTransition pendingReveal;
    /**
     * Listens for FrameLoadFinished on the current navigation. It is unsubscribed before every new
     * load so that only one handler is active at a time.
     */
    private Subscription frameLoadFinishedSubscription;

    // Incremented per navigation so that stale load-finished events are ignored
    private long loadGeneration;

    /**
     * Created lazily by getTrioUrlButton and reused across models, so clean clears its action.
     */
    private Button trioUrlButton;

    /**
     * The context menu is built first because buildContextMenu assigns the four menu item fields.
     * recordLanguageProperty is a field initializer, so it already exists when the I18N decorators
     * bind to it here.
     */
    public FXLetterContentDetailsPane(final PreviewBrowserEngine previewBrowserEngine) {
        this.previewBrowserEngine = previewBrowserEngine;

        contextMenu = buildContextMenu();

        viewers.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));

        setCenter(viewers);

        Label conclusionLabel = I18NControlDecorator.I18N(new Label(), "letters.details.conclusion", getRecordLanguageProperty());
        conclusionLabel.getStyleClass().addAll("overview-details-label", "underline-label");

        conclusionTextArea = new EditableDynamicTextArea();
        conclusionTextArea.getStyleClass().add("bold-text");
        // Once editing ends, listeners get the current model, which already holds the edited text
        // through the bidirectional binding. Nothing is sent when no model is set.
        conclusionTextArea.setOnEditFinished(action -> {
            FXLetterContent letterContent = getModel();
            if (letterContent != null) {
                listeners.forEach(l -> l.onUpdateSummary(letterContent));
            }
        });
        conclusionTextArea.setFocusTraversable(false);
        I18NControlDecorator.I18N(conclusionTextArea, null,"dashboard.last.letter.noconclusion", getRecordLanguageProperty());

        Label helenaConclusionLabel = I18NControlDecorator.I18N(new Label(), "letters.new.conclusion.helena", getRecordLanguageProperty());
        helenaConclusionLabel.getStyleClass().addAll("overview-details-label", "underline-label");

        helenaConclusionText = new Label();
        helenaConclusionText.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        helenaConclusionText.setWrapText(true);

        Node helenaConclusionSubContainer = new VBox(helenaConclusionLabel, helenaConclusionText);
        helenaConclusionSubContainer.visibleProperty().bind(showHelenaConclusion);
        // Binding managed to visible makes the hidden block drop out of layout instead of leaving
        // an empty gap.
        helenaConclusionSubContainer.managedProperty().bind(helenaConclusionSubContainer.visibleProperty());

        conclusionContainer = new ClipContainer(new VBox(conclusionLabel, conclusionTextArea, helenaConclusionSubContainer));
        // conclusionFieldVisible starts true, so the conclusion container is placed on top right
        // away.
        showConclusionField();
    }

    public FXLetterContent getModel() {
        return model;
    }

    /**
     * Swaps the displayed letter. The old model is cleaned and unbound first, so later edits in
     * the text area can't write into it. On the very first call there is nothing to tear down.
     * Passing null leaves the pane empty, because clean hid the conclusion and removed every
     * viewer.
     */
    public void setModel(final FXLetterContent letterContent) {
        if (model != null) {
            clean();

            conclusionTextArea.textProperty().unbindBidirectional(model.conclusionProperty());
            helenaConclusionText.textProperty().unbind();

            // The blank page is only needed when no new preview load will follow. Bumping
            // loadGeneration makes any queued reveal from the old document return early.
            if (browserView != null && !browserView.getBrowser().isClosed() && (letterContent == null || !letterContent.shouldPreview())) {
                cancelPendingReveal();
                loadGeneration++;
                browserView.getBrowser().navigation().loadUrl("about:blank");
            }
        }

        model = letterContent;

        if (letterContent != null) {
            fillLetterContent(letterContent);
        }
    }

    /**
     * Must run on the FX application thread, which is checked first. Afterwards the pane has no
     * viewers, no top area and no trio action, and the engine content is cleared. The model and
     * its bindings are left for setModel to handle.
     */
    public void clean() {
        FXTools.checkFxApplicationThread();

        for (Map.Entry<ObservableValue<Boolean>, ChangeListener<Boolean>> entry : changeListeners.entrySet()) {
            entry.getKey().removeListener(entry.getValue());
        }

        changeListeners.clear();

        hideConclusionField();

        List<Node> children = viewers.getChildren();

        // Nested lab result panes are reset with null data, and their own letter content panes are
        // closed so that each releases its browser.
        children.stream().filter(FXLabResultDetailsPane.class::isInstance).map(FXLabResultDetailsPane.class::cast).forEach(pane -> {
            pane.setModel(null,null,null);
            pane.setHealthApproaches(null);
            pane.setEpisodes(null);
            pane.getLetterContentDetailsPane().close();
        });

        previewBrowserEngine.clearContent();
        viewers.getChildren().clear();
        getTrioUrlButton().setOnAction(null);
    }

    @Override
    public void openPDF(final byte[] pdfContent) {
        // The PDF bytes reach listeners under the fixed title "tmp.pdf", whatever the document was
        // called.
        listeners.forEach(l -> l.onOpenAttachment("tmp.pdf", pdfContent));
    }

    @Override
    public void close() {
        // Calling this twice is harmless, because browserView is set to null. The view is removed
        // from viewers before its browser closes. The next preview then gets a fresh view from
        // getBrowserView.
        if (browserView != null) {
            cancelPendingReveal();
            previewBrowserEngine.clearContent();
            viewers.getChildren().remove(browserView);

            browserView.getBrowser().close();
            browserView = null;
        }
    }

    /**
     * Stops a waiting reveal and ends the load subscription. Both are set to null, so repeated
     * calls do nothing.
     */
    private void cancelPendingReveal() {
        if (pendingReveal != null) {
            pendingReveal.stop();
            pendingReveal = null;
        }
        if (frameLoadFinishedSubscription != null) {
            frameLoadFinishedSubscription.unsubscribe();
            frameLoadFinishedSubscription = null;
        }
    }

    //region << Property getters/setters >>

    public BooleanProperty helenaConclusionProperty() {
        return showHelenaConclusion;
    }

    public boolean isConclusionFieldVisible() {
        return conclusionFieldVisible;
    }

    public void setConclusionFieldVisible(final boolean conclusionFieldVisible) {
        // The flag is stored before the container is shown, because showConclusionField checks it.
        this.conclusionFieldVisible = conclusionFieldVisible;
        if (conclusionFieldVisible) {
            showConclusionField();
        } else {
            hideConclusionField();
        }
    }

    public void showConclusionField() {
        // Does nothing while the flag is false, even if a model is filled.
        if (isConclusionFieldVisible()) {
            setTop(conclusionContainer);
        }
    }


    public void setShowAdvancedContextMenu(final boolean showAdvancedContextMenu) {
        this.showAdvancedContextMenu.set(showAdvancedContextMenu);
    }

    //endregion

    //<editor-fold defaultstate="collapsed" desc=" listeners ">
    public void addListener(final LetterContentDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final LetterContentDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    //</editor-fold>

    public MenuItem getCreateNoteMenuItem() {
        return createNoteMenuItem;
    }

    public MenuItem getCreateTreatmentMenuItem() {
        return createTreatmentMenuItem;
    }

    public MenuItem getCreateCareElementMenuItem() {
        return createCareElementMenuItem;
    }

    public MenuItem getCreateSummaryMenuItem() {
        return createSummaryMenuItem;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    /**
     * Index 0 puts the lab result pane above any preview or attachments. The conclusion area is
     * hidden while such a pane is shown.
     */
    protected void addLabResultDetailsPane(final FXLabResultDetailsPane detailsPane) {
        hideConclusionField();

        viewers.getChildren().add(0, detailsPane);
    }

    protected void hideConclusionField() {
        setTop(null);
    }

    protected ObjectProperty<Language> getRecordLanguageProperty() {
        return recordLanguageProperty;
    }

    //<editor-fold defaultstate="collapsed" desc=" contextmenu ">

    private ContextMenu buildContextMenu() {

        // Every action reads the owner node that show() was given, which is always the
        // BrowserView, and gets the selection from it at click time.
        ContextMenu menu = new ContextMenu();

        MenuItem copyItem = buildMenuItem("lettertemplates.rightclick.copy", "context-copy-button");
        copyItem.setOnAction(action -> {
            Node ownerNode = menu.getOwnerNode();
            if (ownerNode instanceof BrowserView view) {
                Clipboard clipboard = Clipboard.getSystemClipboard();
                ClipboardContent content = new ClipboardContent();
                // An empty string is copied when no frame has focus.
                content.putString(getSelectedText(view));
                clipboard.setContent(content);
            }
        });

        createSummaryMenuItem = buildMenuItem("letter.details.create.summary", "context-summary-button");
        // Writes the selection into the model's conclusion, which reaches the text area through
        // the bidirectional binding, and then notifies listeners.
        createSummaryMenuItem.setOnAction(action -> {
            Node ownerNode = menu.getOwnerNode();
            String selectedText;
            if (ownerNode instanceof BrowserView view) {
                selectedText = getSelectedText(view);
            } else {
                selectedText = null;
            }
            // An empty selection, or an owner that is not a BrowserView, is ignored without
            // notifying anyone.
            if (StringUtils.isNotEmpty(selectedText)) {
                FXLetterContent currentModel = getModel();
                currentModel.setConclusionText(selectedText);
                listeners.forEach(l -> l.onUpdateSummary(currentModel));
            }
        });

        createNoteMenuItem = buildMenuItem("letter.details.create.note", "context-note-button");
        createNoteMenuItem.setOnAction(action -> {
            Node ownerNode = menu.getOwnerNode();
            String selectedText;
            if (ownerNode instanceof BrowserView view) {
                selectedText = getSelectedText(view);
            } else {
                selectedText = null;
            }
            if (StringUtils.isNotEmpty(selectedText)) {
                listeners.forEach(l -> l.onCreateNote(selectedText));
            }
        });
        createNoteMenuItem.visibleProperty().bind(showAdvancedContextMenu);
        
        createTreatmentMenuItem = buildMenuItem("letter.details.create.treatment", "context-treatment-button");
        createTreatmentMenuItem.setOnAction(action -> {
            Node ownerNode = menu.getOwnerNode();
            String selectedText;
            if (ownerNode instanceof BrowserView view) {
                selectedText = getSelectedText(view);
            } else {
                selectedText = null;
            }
            if (StringUtils.isNotEmpty(selectedText)) {
                listeners.forEach(l -> l.onCreateTreatment(selectedText));
            }
        });
        createTreatmentMenuItem.visibleProperty().bind(showAdvancedContextMenu);

        createCareElementMenuItem = buildMenuItem("letter.details.create.careelement", "context-careelement-button");
        createCareElementMenuItem.setOnAction(action -> {
            Node ownerNode = menu.getOwnerNode();
            String selectedText;
            if (ownerNode instanceof BrowserView view) {
                selectedText = getSelectedText(view);
            } else {
                selectedText = null;
            }
            if (StringUtils.isNotEmpty(selectedText)) {
                listeners.forEach(l -> l.onCreateCareElement(selectedText));
            }
        });
        createCareElementMenuItem.visibleProperty().bind(showAdvancedContextMenu);

        // The menu order is copy, summary, care element, treatment, note, which differs from the
        // order the items are created in.
        menu.getItems().addAll(copyItem, createSummaryMenuItem, createCareElementMenuItem, createTreatmentMenuItem, createNoteMenuItem);

        return menu;
    }

    /**
     * The graphic is an empty Label styled only by the given style class. The text follows the
     * record language.
     */
    private MenuItem buildMenuItem(final String menuKey, final String menuGraphic) {
        MenuItem createNote = I18NControlDecorator.I18N(new MenuItem(), menuKey, getRecordLanguageProperty());
        Label createNoteGraphic = new Label();
        createNoteGraphic.getStyleClass().add(menuGraphic);
        createNote.setGraphic(createNoteGraphic);

        return createNote;
    }

    private String getSelectedText(final BrowserView pdfViewer) {
        // Returns "" rather than null when no frame is focused, so callers can test with
        // StringUtils directly.
        return pdfViewer.getBrowser().focusedFrame().map(Frame::selectionAsText).orElse("");
    }


    /**
     * Reuses the current view unless it is missing or its browser was closed. Each new view gets
     * the mouse callback and the context-menu handler exactly once.
     */
    private BrowserView getBrowserView() {

        if (browserView == null || browserView.getBrowser().isClosed()) {
            browserView = previewBrowserEngine.getBrowserView(this);

            // A mouse press inside the page closes an open context menu. Platform.runLater moves
            // the hide onto the FX application thread. proceed() still lets the browser handle the
            // click.
            browserView.getBrowser().set(PressMouseCallback.class, (PressMouseCallback) event -> {
                if (contextMenu.isShowing()) {
                    Platform.runLater(contextMenu::hide);
                }
                return PressMouseCallback.Response.proceed();
            });

            browserView.setOnContextMenuRequested(contextMenuEvent -> {
                // Right-clicking without a selection shows no menu at all.
                if (StringUtils.isNotBlank(getSelectedText(browserView))) {
                    contextMenu.show(browserView, contextMenuEvent.getScreenX(), contextMenuEvent.getScreenY());
                }
            });
        }

        return browserView;
    }

    private void fillLetterContent(final FXLetterContent letterContent) {

        // Binding copies the model's conclusion into the text area, and resetDirty is then called
        // on that loaded state.
        conclusionTextArea.textProperty().bindBidirectional(letterContent.conclusionProperty());
        conclusionTextArea.resetDirty();

        // The binding recomputes when either the letter's secondary conclusion or the record
        // language changes. A blank text is replaced by the localized no-conclusion message in the
        // current record language.
        helenaConclusionText.textProperty().bind(new StringBinding() {
            {
                bind(letterContent.helenaConclusionProperty());
                bind(getRecordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                return StringUtils.defaultIfBlank(letterContent.getHelenaConclusionText(), I18NUtility.getMessageForLanguage("dashboard.last.letter.helena.noconclusion", getRecordLanguage()));
            }
        });

        showConclusionField();

        if (letterContent.shouldPreview()) {
            try {

                BrowserView view = getBrowserView();
                // The view is added fully transparent and only revealed after the main frame
                // loads, so an unfinished page is not shown.
                view.setOpacity(0);
                viewers.getChildren().add(view);

                // The button appears only for a non-blank URL, and its action reads the URL when
                // clicked.
                if (StringUtils.isNotBlank(letterContent.getTrioUrl())) {
                    viewers.getChildren().add(getTrioUrlButton());
                    getTrioUrlButton().setOnAction(action -> listeners.forEach(l -> l.onOpenTrio(letterContent.getTrioUrl())));
                }

                cancelPendingReveal();
                // For example, if loadGeneration is 4 this load takes 5. If setModel or another
                // fill raises it to 6 before the queued runnable runs, 5 != 6 and the reveal is
                // skipped.
                final long myGeneration = ++loadGeneration;
                frameLoadFinishedSubscription = view.getBrowser().navigation().on(FrameLoadFinished.class, event -> {
                    // Only the main frame counts, so finished subframes do not start the reveal
                    // early.
                    if (event.frame().isMain()) {
                        Platform.runLater(() -> {
                            if (myGeneration != loadGeneration) {
                                return;
                            }
                            pendingReveal = new PauseTransition(Duration.millis(300));
                            pendingReveal.setOnFinished(action -> view.setOpacity(1));
                            pendingReveal.play();
                        });
                    }
                });

                // The load starts only after the subscription exists, so its FrameLoadFinished
                // event cannot be missed.
                view.getBrowser().navigation().loadUrl(previewBrowserEngine.buildDocument(letterContent));

            } catch (Exception e) {
                // On failure the view stays in viewers with opacity 0, and the rest of the content
                // is still filled.
                LOG.error("Could not load document", e);
            }
        }

        if (!letterContent.getImageAttachments().isEmpty()) {
            VBox imageAttachmentsBox = new VBox();
            imageAttachmentsBox.getStyleClass().add(LETTER_CONTENT_DETAILS_PANE_SPACING);
            // One row per entry, in the order the attachments iterate.
            for (Map.Entry<String, byte[]> entry : letterContent.getImageAttachments().entries()) {
                HBox imageAttachment = getImageAttachmentBox(entry.getKey(), entry.getValue());
                imageAttachmentsBox.getChildren().add(imageAttachment);
            }
            viewers.getChildren().add(imageAttachmentsBox);
        }

        if (!letterContent.getLinkAttachments().isEmpty()) {
            VBox linkAttachmentsBox = new VBox();
            linkAttachmentsBox.getStyleClass().addAll(LETTERCONTENT_DETAILS, LETTER_CONTENT_DETAILS_PANE_SPACING);
            for (Map.Entry<String, byte[]> entry : letterContent.getLinkAttachments().entries()) {
                HBox linkAttachment = createLinkAttachmentBox(entry.getKey(), entry.getValue());
                linkAttachmentsBox.getChildren().add(linkAttachment);
            }
            viewers.getChildren().add(linkAttachmentsBox);
        }
    }

    /**
     * Created on first use. The text uses I18NUtility.getMessage, not the record language, and the
     * tooltip repeats it.
     */
    private Button getTrioUrlButton() {
        if (trioUrlButton == null) {
            trioUrlButton = new Button(I18NUtility.getMessage("messages.trio.button"));
            trioUrlButton.getStyleClass().addAll("emr-button");
            trioUrlButton.setCursor(Cursor.HAND);
            trioUrlButton.setMinWidth(FXConstants.PIXELS_150);
            trioUrlButton.setTooltip(new Tooltip(trioUrlButton.getText()));
        }

        return trioUrlButton;
    }

    /**
     * The hyperlink grows to fill the row. Clicking it hands the title and the raw bytes to every
     * listener.
     */
    private HBox createLinkAttachmentBox(final String title, final byte[] attachmentBytes) {

        HBox attachmentRow = new HBox();
        attachmentRow.getStyleClass().addAll("letter-content-details-pane-attachmentRow", LETTER_CONTENT_DETAILS_PANE_SPACING);

        Hyperlink attachmentLink = new Hyperlink();
        attachmentLink.setText(title);
        attachmentLink.getStyleClass().add("letter-hyperlink");
        attachmentLink.setOnAction(action -> listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes)));
        HBox.setHgrow(attachmentLink, Priority.ALWAYS);

        attachmentRow.getChildren().addAll(attachmentLink);

        return attachmentRow;
    }

    /**
     * Returns an empty styled box when the bytes are null or decode, in the platform charset, to a
     * blank string. Otherwise the bytes go to a temp file that backs both the preview and the
     * click handler.
     */
    private HBox getImageAttachmentBox(final String title, final byte[] contentBytes) {
        HBox containingBox = new HBox();

        containingBox.getStyleClass().addAll(LETTERCONTENT_DETAILS, "letter-content-details-pane-pdfContainingBox");

        if (contentBytes != null && StringUtils.isNotBlank(new String(contentBytes))) {

            File file = createNewTempFile(title, contentBytes);

            // Loaded from the temp file and scaled to fit 700 by 700 with ratio kept and
            // smoothing. For example, a 1400 by 1000 image becomes 700 by 500.
            Image image = new Image(file.toURI().toString(), FXConstants.PIXELS_700, FXConstants.PIXELS_700, true, true);
            ImageView rotatedView = new ImageView(image);
            // The rotation comes from FXImageUtils reading the file.
            rotatedView.setRotate(FXImageUtils.getImageRotation(file));
            SnapshotParameters params = new SnapshotParameters();
            params.setFill(Color.TRANSPARENT);
            // The snapshot turns the node rotation into real pixels, so the displayed image has
            // rotated bounds. At 90 degrees, 700 by 500 becomes 500 by 700.
            Image snapshot = rotatedView.snapshot(params, null);

            ImageView imageView = new ImageView(snapshot);
            imageView.getStyleClass().add(LETTERCONTENT_DETAILS);
            imageView.setCursor(Cursor.HAND);
            imageView.setOnMouseClicked(event -> {
                // Only the primary button opens the file through the application's HostServices. A
                // failure is logged and rethrown as IllegalStateException carrying only the
                // message.
                if (event.getButton().equals(MouseButton.PRIMARY)) {
                    try {
                        EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
                    } catch (Exception e) {
                        LOG.warn("Exception during showing of document", e);

                        throw new IllegalStateException(e.getMessage());
                    }
                }
            });

            containingBox.getChildren().addAll(imageView);
        }

        return containingBox;
    }

    /**
     * Writes the bytes to a new temp file and returns it, or returns null for null content. An
     * IOException is logged and rethrown as IllegalStateException.
     */
    private File createNewTempFile(final String title, final byte[] content) {

        if (content != null) {
            try {
                // Splits at the last dot, so "report.v2.png" gives the name "report.v2" plus the
                // current millis and the suffix ".png". A title without a dot is used as is, with
                // a null suffix and no timestamp.
                int lastIndexOf = title.lastIndexOf(".");
                File file;
                if (lastIndexOf == -1) {
                    file = FileUtils.createTmpFile(title, null, true);
                } else {
                    String fileName = title.substring(0, lastIndexOf);
                    String ext = title.substring(lastIndexOf + 1);
                    file = FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);
                }

                org.apache.commons.io.FileUtils.writeByteArrayToFile(file, content);
                return file;
            } catch (IOException ioe) {
                LOG.warn("Exception during creation of new temp file", ioe);

                throw new IllegalStateException("Exception during creation of new temp file", ioe);
            }
        } else {
            return null;
        }
    }
    //</editor-fold>
}
