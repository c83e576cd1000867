/*
 * Builds the letter-body editing screen: a horizontal box with a template tree on the left and a
 * rich text editor on the right. setModel unbinds the previous letter and binds the new one,
 * linking the editor's HTML to the letter body's text both ways and adding listeners. Those
 * listeners pass content edits, uploaded PDF attachments, fullscreen toggles and chosen summaries
 * on to every registered RichTextEditorViewListener. A click on a template item disables the view
 * until done() re-enables it and hides the loading mask. attach() runs init(), which adds the two
 * children, before the view manager places the view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.RichTextEditorView;
import be.seldetor.emr.client.view.RichTextEditorViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.dto.java.LetterTemplateElement;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.java.LetterTemplatePopupItem;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXDigitalSignature;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.TreeCellBase;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXRichTextEditorView extends HBox implements RichTextEditorView {
    private static final Logger LOG = Logger.getLogger(FXRichTextEditorView.class.getName());

    /**
     * Prefix removed from each uploaded file's data before Base64 decoding.
     */
    private static final String APPLICATION_DATA_PART = "data:application/pdf;base64,";
    /**
     * Media type written onto the letter body whenever a letter is bound.
     */
    private static final String FROALA_TYPE = "text/html/froala";

    /**
     * A LinkedHashSet ignores duplicate registrations and notifies listeners in the order they
     * were added.
     */
    private final Collection<RichTextEditorViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final Context context;
    private final PreviewBrowserEngine browserEngine;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FXRichTextEditorInputSanitizer sanitizer = new FXRichTextEditorInputSanitizer();
    private final BooleanProperty fullScreenStateProperty = new SimpleBooleanProperty(false);

    /**
     * Each entry has the form name|||data. For "a.pdf|||data:application/pdf;base64,QUJD", the
     * name is "a.pdf". The data starts name.length() + 3 characters in, skipping the separator. It
     * becomes "QUJD" once the prefix is removed. An entry with no separator makes indexOf return
     * -1, and substring then throws StringIndexOutOfBoundsException, which this lambda does not
     * catch.
     */
    private final ChangeListener<List<String>> fileUploadChangeListener = (observable, oldValue, newValue) -> {
        List<FXAttachment> attachments = newValue.stream()
                .map(attachmentString -> {
                    String name = attachmentString.substring(0, attachmentString.indexOf("|||"));
                    String data = attachmentString.substring(name.length() + 3).replaceAll(APPLICATION_DATA_PART, "");
                    FXAttachment attachment = new FXAttachment();
                    // A blank name is replaced by the current epoch milliseconds plus ".pdf", for
                    // example "1700000000000.pdf".
                    attachment.setTitle(StringUtils.isNotBlank(name) ? name : (System.currentTimeMillis() + ".pdf"));
                    attachment.setMediaType("application/pdf");
                    try {
                        attachment.setBinaryContent(Base64.getDecoder().decode(data));
                        return attachment;
                    } catch (IllegalArgumentException e) {
                        LOG.log(Level.WARNING, "An error occured while parsing the file from the RTE.", e);
                        return null;
                    }
                })
                .filter(Objects::nonNull) //In case error occurs
                .collect(Collectors.toList());
        // Listeners are notified even if every entry failed, in which case they receive an empty
        // list.
        listeners.forEach(l -> l.onAttachmentsAddedThroughRTE(attachments));
    };

    private final ChangeListener<String> htmlContentChangeListener =
            (observable, oldValue, newValue) -> {
                listeners.forEach(l -> l.onContentChanged(newValue));
            };

    private FXLetter model;
    private TreeView<LetterTemplateItem> templateChapterTreeView;

    /**
     * Only LetterTemplateElement and LetterTemplatePopupItem nodes act on selection; selecting
     * other nodes, such as chapters, does nothing.
     */
    private final ChangeListener<TreeItem<LetterTemplateItem>> letterTemplateChangeListener = (observable, oldValue, newValue) -> {
        if (newValue != null && (newValue.getValue() instanceof LetterTemplateElement || newValue.getValue() instanceof LetterTemplatePopupItem)) {
            // Blocks further input until the listener's work ends and done() is called.
            setDisable(true);
            listeners.forEach(l -> l.onTemplateClicked(newValue.getValue()));
            // The selection is cleared afterwards so that clicking the same item again produces a
            // new selection change. It is deferred so the clear does not run inside the selection
            // event being handled.
            Platform.runLater(() -> getTemplateChapterTreeView().getSelectionModel().clearSelection());
        }
    };
    private FXRichTextEditor richTextEditor;
    /**
     * setFullscreen updates fullScreenStateProperty, which hides the template tree through the
     * binding made in bindProperties.
     */
    private final ChangeListener<Boolean> fullScreenChangeListener = (observable, oldValue, newValue) -> {
        setFullscreen(newValue);
        listeners.forEach(l -> l.onFullScreenTriggered(newValue));
    };
    /**
     * A non-blank summary from the editor is copied onto the current letter. The editor's summary
     * is then reset to "" so that choosing the same text again counts as a change. The reset fires
     * this listener once more with a blank value, which skips the model update and sets "" again
     * without another change.
     */
    private final ChangeListener<String> summaryChangeListener = (observable, oldValue, newValue) -> {
        FXLetter model = getModel();
        if (model != null && StringUtils.isNotBlank(newValue)) {
            model.setSummary(newValue);
            listeners.forEach(l -> l.onManualSummarySelected());
        }
        getRichTextEditor().setSummary("");
    };

    private LoadingMask loadingMask;

    @Inject
    public FXRichTextEditorView(final ViewManager viewManager,
                                final Context context,
                                final PreviewBrowserEngine browserEngine) {
        // Spacing between the template tree and the editor.
        super(FXConstants.PIXELS_5);
        this.viewManager = viewManager;
        this.context = context;
        this.browserEngine = browserEngine;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        //Doesn't hold subviews
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        //Doesn't hold subviews
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init() is idempotent, so attaching more than once does not add the children again.
        init();
        viewManager.attach(this, ViewLocation.LETTERS_EDITOR);
    }

    @Override
    public void detach() {
        // Focus is moved to the editor's native component before the view leaves its location;
        // nothing happens if the view is not in a scene.
        requestNativeFocus();
        viewManager.detach(this, ViewLocation.LETTERS_EDITOR);
    }

    @Override
    public void done() {
        setDisable(false);
        hideLoadingMask();
    }

    @Override
    public void disable() {
        // Paired with done(), which undoes both the disable and the loading mask.
        setDisable(true);
        showLoadingMask();
        requestNativeFocus();
    }

    @Override
    public void setLetterContent(final String content) {
        // Whole-document content passes through the sanitizer before reaching the editor.
        getRichTextEditor().setHtmlContent(sanitizer.sanitizeFullContent(content));
    }

    @Override
    public void insertLetterContent(final String content) {
        // Unlike setLetterContent, this content goes to the cursor position without passing
        // through the sanitizer.
        getRichTextEditor().insertHTMLAtCursor(content);
        getRichTextEditor().requestFocus();
    }

    @Override
    public void setLetterTemplateItems(final List<LetterTemplateItem> letterTemplateItems) {
        // The click listener is removed first so that replacing the root, which can change the
        // selection, does not count as a template click. Removing it also keeps the listener from
        // being added twice.
        getTemplateChapterTreeView().getSelectionModel().selectedItemProperty().removeListener(letterTemplateChangeListener);
        if (CollectionUtils.isEmpty(letterTemplateItems)) {
            // With a null or empty list the listener stays removed until a non-empty list arrives.
            getTemplateChapterTreeView().setRoot(null);
        } else {
            TreeItem<LetterTemplateItem> root = new TreeItem<>();
            // The root stays hidden (showRoot is false), so its direct children appear as the top
            // level.
            root.setExpanded(true);
            addLetterTemplates(root, letterTemplateItems);
            getTemplateChapterTreeView().setRoot(root);
            getTemplateChapterTreeView().getSelectionModel().selectedItemProperty().addListener(letterTemplateChangeListener);
        }
    }

    @Override
    public void addListener(final RichTextEditorViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final RichTextEditorViewListener listener) {
        listeners.remove(listener);
    }


    public FXLetter getModel() {
        return model;
    }

    @Override
    public void setModel(final FXLetter letter) {
        // The old letter is unbound before the field changes, so its body stops following editor
        // edits.
        FXLetter oldModel = getModel();
        FXRichTextEditor richTextEditor = getRichTextEditor();

        if (oldModel != null) {
            unbindProperties(oldModel);
            richTextEditor.setSize(null);
        }

        this.model = letter;

        if (model != null) {
            bindProperties(letter);
            richTextEditor.setSize(letter.getSize());
        } else {
            // Without a letter, the editor is closed instead of being left showing the previous
            // content.
            richTextEditor.close();
        }
    }

    @Override
    public FXRichTextEditor getRichTextEditor() {
        if (richTextEditor == null) {
            // Created once, on first use, with the user's interface language from the context;
            // later language changes do not recreate it.
            richTextEditor = new FXRichTextEditor(context.getUserLanguage(), true, browserEngine);
        }
        return richTextEditor;
    }

    @Override
    public void setFullscreen(final boolean fullscreen) {
        // The property is set first because the tree's visibility is bound to it.
        this.fullScreenStateProperty().set(fullscreen);
        getRichTextEditor().setFullScreenState(fullscreen);
    }

    public boolean isFullScreenState() {
        return fullScreenStateProperty.get();
    }

    public BooleanProperty fullScreenStateProperty() {
        return fullScreenStateProperty;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The current letter's language is also updated. Tree cells use the letter's language when
        // a letter is set and fall back to the record language otherwise.
        if (getModel() != null) {
            getModel().setLanguage(recordLanguage);
        }
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        getRichTextEditor().requestFocus();
    }

    protected TreeView<LetterTemplateItem> getTemplateChapterTreeView() {
        if (templateChapterTreeView == null) {
            TreeView<LetterTemplateItem> treeView = new TreeView<>();
            treeView.setPadding(new Insets(FXConstants.PIXELS_1, FXConstants.PIXELS_2, FXConstants.PIXELS_1, FXConstants.PIXELS_1));
            treeView.setFocusTraversable(false);
            treeView.setShowRoot(false);
            treeView.setMinWidth(FXConstants.PIXELS_200);
            treeView.setPrefWidth(FXConstants.PIXELS_200);
            // Each cell shows the item's title, and its tooltip when non-blank, in the active
            // language. For the signature element it adds an information icon when the user's
            // digital signature has content. When the signature instead has an error message, it
            // adds a warning icon, and that message replaces the tooltip.
            treeView.setCellFactory(view -> {

                return new TreeCellBase<LetterTemplateItem>() {
                    @Override
                    protected void updateNonEmpty(final LetterTemplateItem item) {
                        super.updateNonEmpty(item);
                        FXLetter letter = FXRichTextEditorView.this.getModel();
                        HBox container = new HBox(5);
                        Language language = letter == null ? FXRichTextEditorView.this.getRecordLanguage() : letter.getLanguage();
                        Label textLabel = new Label(item.getTitle(language));
                        container.getChildren().add(textLabel);
                        String tooltipText = item.getTooltip(language);
                        if (StringUtils.isNotBlank(tooltipText)) {
                            setTooltip(new Tooltip(tooltipText));
                        }
                        if (item instanceof LetterTemplateElement) {
                            LetterTemplateElement element = (LetterTemplateElement) item;
                            LetterTemplateChapterElementType elementType = element.getElementType();
                            if (elementType == LetterTemplateChapterElementType.USER_MY_SIGNATURE) {
                                FXDigitalSignature digitalSignature = FXRichTextEditorView.this.context.getDigitalSignature();
                                if (digitalSignature != null && StringUtils.isNotBlank(digitalSignature.getContent())) {
                                    // Show information icon
                                    ImageView infoIcon = new ImageView(new Image(getClass().getResourceAsStream("/images/information.png")));
                                    // Both icons are scaled to 16 by 16 pixels.
                                    infoIcon.setFitHeight(16);
                                    infoIcon.setFitWidth(16);
                                    container.getChildren().add(infoIcon);
                                } else if (digitalSignature != null && StringUtils.isNotBlank(digitalSignature.getErrorMessage())) {
                                    // Show warning icon
                                    ImageView warningIcon = new ImageView(new Image(getClass().getResourceAsStream("/images/ui/warning.png")));
                                    warningIcon.setFitHeight(16);
                                    warningIcon.setFitWidth(16);
                                    setTooltip(new Tooltip(digitalSignature.getErrorMessage()));
                                    container.getChildren().add(warningIcon);
                                }
                            }
                        }

                        setGraphic(container);
                    }
                };
            });

            // Binding managed to visible stops a hidden tree from taking up width in fullscreen
            // mode.
            treeView.managedProperty().bind(treeView.visibleProperty());
            this.templateChapterTreeView = treeView;
        }

        return templateChapterTreeView;
    }


    private void showLoadingMask() {
        getLoadingMask().showMask();
    }

    private void init() {
        // The guard makes repeated attach() calls add the tree and editor only once; the editor
        // takes all spare width.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getTemplateChapterTreeView(), getRichTextEditor());
            HBox.setHgrow(getRichTextEditor(), Priority.ALWAYS);
        }
    }

    private void bindProperties(final FXLetter model) {
        FXRichTextEditor bodyField = getRichTextEditor();
        // Make sure we are ready with the initialization
        bodyField.initializeIfNeeded();

        FXLetterDocument body = FXLetterUtility.getBody(model);
        if (body != null) {
            // bindBidirectional first copies the body's text into the editor, then keeps both in
            // step. The body is marked with FROALA_TYPE so its stored content is tagged as editor
            // HTML.
            bodyField.htmlContentProperty().bindBidirectional(SyncProperties.sync(body.textContentProperty()));
            body.setMediaType(FROALA_TYPE);
        }

        // The tree is shown only outside fullscreen.
        getTemplateChapterTreeView().visibleProperty().bind(fullScreenStateProperty().not());

        // Listeners are added after the binding, so the initial copy of body text into the editor
        // is not reported as a content change.
        SyncProperties.sync(bodyField.fullScreenStateProperty()).addListener(fullScreenChangeListener);
        SyncProperties.sync(bodyField.fileUploadProperty()).addListener(fileUploadChangeListener);
        SyncProperties.sync(bodyField.htmlContentProperty()).addListener(htmlContentChangeListener);
        SyncProperties.sync(bodyField.summaryProperty()).addListener(summaryChangeListener);
    }

    private void unbindProperties(final FXLetter oldModel) {
        FXLetterDocument body = FXLetterUtility.getBody(oldModel);
        FXRichTextEditor bodyField = getRichTextEditor();

        // The content listener is removed first, the reverse of the order in which bindProperties
        // set things up.
        SyncProperties.sync(bodyField.htmlContentProperty()).removeListener(htmlContentChangeListener);

        // A letter without a body had no content binding, so there is nothing to undo here.
        if (body != null) {
            bodyField.htmlContentProperty().unbindBidirectional(SyncProperties.sync(body.textContentProperty()));
        }

        // The visibility binding is released; the tree keeps its last visible value until the next
        // bind.
        getTemplateChapterTreeView().visibleProperty().unbind();

        SyncProperties.sync(bodyField.fileUploadProperty()).removeListener(fileUploadChangeListener);
        SyncProperties.sync(bodyField.fullScreenStateProperty()).removeListener(fullScreenChangeListener);
        SyncProperties.sync(getRichTextEditor().summaryProperty()).removeListener(summaryChangeListener);
    }


    /**
     * Builds the tree depth-first in list order, with each item's children becoming its subtree
     * before the item is attached to its parent.
     */
    private void addLetterTemplates(final TreeItem<LetterTemplateItem> root, final List<LetterTemplateItem> templates) {
        for (LetterTemplateItem template : templates) {
            TreeItem<LetterTemplateItem> treeItem = new TreeItem<>(template);
            addLetterTemplates(treeItem, template.getChildren());
            root.getChildren().add(treeItem);
        }
    }

    /**
     * Created on first use and reused for every later show and hide.
     */
    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private void hideLoadingMask() {
        getLoadingMask().hideMask();
    }

    private void requestNativeFocus() {
        // Native focus is requested only while the view is part of a scene.
        if (getScene() != null) {
            richTextEditor.requestNativeFocus();
        }
    }

}
