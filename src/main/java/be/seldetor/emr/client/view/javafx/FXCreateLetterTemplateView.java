/*
 * Presents the screen for creating a letter template: an FXLetterTemplateDetailsPane (title, item
 * tree, content editor and preview browser) in the centre and a cancel/PDF/save bar at the bottom.
 * The view registers itself as the details pane's listener and forwards language selection,
 * fullscreen and template clicks to its own CreateLetterTemplateViewListener set; the buttons
 * notify the same set. The preview browser is shown on attach and done, and hidden on detach and
 * disable. Saving disables the view, checks the template's placeholders and runs the form
 * validator before it notifies onLetterTemplateSave; after a successful save the view stays
 * disabled until done() is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.view.CreateLetterTemplateView;
import be.seldetor.emr.client.view.CreateLetterTemplateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterTemplateDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * The View for creating a new letter template
 */
public class FXCreateLetterTemplateView extends BorderPane implements CreateLetterTemplateView, LetterTemplateDetailsPaneListener {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener registered
     * twice.
     */
    protected final Collection<CreateLetterTemplateViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    /**
     * Drives the labels of the three buttons and the language of the placeholder check and error
     * title; setLanguage also passes it on to the details pane.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final Context context;
    private final Dialogs dialogs;
    private final PreviewBrowserEngine browserEngine;
    private FXLetterTemplateDetailsPane letterTemplateDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    private Button pdfButton;

    /**
     * Only stores collaborators and sets a left padding; the content is built on the first attach.
     */
    @Inject
    public FXCreateLetterTemplateView(final ViewManager viewManager, final Context context, final Dialogs dialogs, final PreviewBrowserEngine browserEngine) {
        this.viewManager = viewManager;
        this.context = context;
        this.dialogs = dialogs;
        this.browserEngine = browserEngine;
        setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_25));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds on the first call, shows the preview browser, then registers the view at
     * LETTER_TEMPLATE_NEW.
     */
    @Override
    public void attach() {
        init();
        getLetterTemplateDetailsPane().showBrowser();
        viewManager.attach(this, ViewLocation.LETTER_TEMPLATE_NEW);
    }

    /**
     * Moves keyboard focus to the parent first, so focus is no longer inside this view when its
     * browser is hidden and the view is detached.
     */
    @Override
    public void detach() {
        final Parent parent = getParent();
        if (parent != null) {
            parent.requestFocus();
        }
        getLetterTemplateDetailsPane().hideBrowser();
        viewManager.detach(this, ViewLocation.LETTER_TEMPLATE_NEW);
    }

    /**
     * Re-enables the view and shows the browser again, undoing disable() and the disabling done at
     * the start of a save.
     */
    @Override
    public void done() {
        setDisable(false);
        getLetterTemplateDetailsPane().showBrowser();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLetterTemplateDetailsPane().hideBrowser();
    }

    @Override
    public void addListener(final CreateLetterTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateLetterTemplateViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The old binding is removed first, because a bound property cannot be bound to a new model.
     * With a model, save is enabled only while the model is dirty; with null it stays unbound and
     * keeps its current disabled state.
     */
    @Override
    public void setModel(FXLetterTemplate letterTemplate) {
        getLetterTemplateDetailsPane().setModel(letterTemplate);
        getSaveButton().disableProperty().unbind();
        if (letterTemplate != null) {
            getSaveButton().disableProperty().bind(letterTemplate.dirtyProperty().not());
        }
    }

    @Override
    public void onLanguageSelected(Language language) {
        listeners.forEach(l -> l.onLanguageSelected(language));
    }

    @Override
    public void onFullscreenTriggered(boolean fullscreen) {
        listeners.forEach(l -> l.onFullscreenTriggered(fullscreen));
    }

    /**
     * Takes the same path as clicking the save button.
     */
    @Override
    public void save() {
        createLetterTemplate();
    }

    @Override
    public void setLetterTemplateItems(List<LetterTemplateItem> letterTemplateItems) {
        getLetterTemplateDetailsPane().setLetterTemplateItems(letterTemplateItems);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        getLetterTemplateDetailsPane().setFullscreen(fullscreen);
    }

    @Override
    public void onTemplateClicked(LetterTemplateItem templateItem) {
        listeners.forEach(l -> l.onTemplateClicked(templateItem));
    }

    @Override
    public void addContent(String content) {
        getLetterTemplateDetailsPane().addContent(content);
    }

    /**
     * Builds only while the view has no children, but focuses the title field on every attach.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            buildContents();
        }
        getLetterTemplateDetailsPane().focusOnTitle();
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "letterstemplates.new.cancel", languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> listeners.forEach(CreateLetterTemplateViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "letterstemplates.new.save", languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until setModel binds it to the model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> createLetterTemplate());
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected Button getPDFButton() {
        if (this.pdfButton == null) {
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "letters.new.pdf", languageProperty());
            final Button pdfButton = I18NControlDecorator.I18N(new Button(), "letters.new.pdf", languageProperty());
            // Asks the listeners for a preview of the template being edited.
            pdfButton.setOnAction(action -> listeners.forEach(CreateLetterTemplateViewListener::onLetterTemplatePreview));
            pdfButton.getStyleClass().addAll("emr-button");
            pdfButton.setGraphic(FXTools.buildPDFGraphic());
            pdfButton.setTooltip(tooltip);
            this.pdfButton = pdfButton;
        }
        return this.pdfButton;
    }

    /**
     * Wires a keyboard focus ring over the form. Tab goes from the title to the tree. Ctrl+Tab
     * leaves the content editor for cancel, then PDF, then save, then back to the title. The
     * suppliers are evaluated when focus moves, so while save is disabled the ring skips it: PDF
     * leads straight back to the title, and going back from the title lands on PDF.
     */
    private void buildContents() {
        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();
        final Button pdfButton = getPDFButton();
        final TextField titleField = getLetterTemplateDetailsPane().getTitleField();
        final TreeView<LetterTemplateItem> treeView = getLetterTemplateDetailsPane().getTreeView();
        final Node contentField = getLetterTemplateDetailsPane().getContentEditor();
        final FXTools.NodeCall focusOnTitleNodeCall = getLetterTemplateDetailsPane().getFocusOnTitleNodeCall();

        FXTools.setFocusTraversalNext(titleField, treeView);
        FXTools.setFocusTraversalPrevious(titleField, () -> saveButton.isDisabled() ? pdfButton : saveButton);

        FXTools.setFocusTraversalNextWithCtrlModifier(contentField, cancelButton);
        FXTools.setFocusTraversalPreviousWithCtrlModifier(contentField, treeView);

        FXTools.setFocusTraversalNext(cancelButton, pdfButton);
        FXTools.setFocusTraversalPrevious(cancelButton, contentField);

        FXTools.setFocusTraversalNext(pdfButton, () -> saveButton.isDisabled() ? focusOnTitleNodeCall.call() : saveButton);
        FXTools.setFocusTraversalPrevious(pdfButton, cancelButton);

        FXTools.setFocusTraversalNext(saveButton, focusOnTitleNodeCall);
        FXTools.setFocusTraversalPrevious(saveButton, pdfButton);

        final HBox actionBox = new HBox(cancelButton, pdfButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        VBox.setVgrow(letterTemplateDetailsPane, Priority.ALWAYS);
        setBottom(actionBox);
        setCenter(letterTemplateDetailsPane);
    }

    /**
     * Created once, with this view added as its listener, so events from the details pane reach
     * the view's own listeners.
     */
    private FXLetterTemplateDetailsPane getLetterTemplateDetailsPane() {
        if (this.letterTemplateDetailsPane == null) {
            final FXLetterTemplateDetailsPane letterTemplateDetailsPane = new FXLetterTemplateDetailsPane(context, dialogs, browserEngine);
            letterTemplateDetailsPane.addListener(this);
            this.letterTemplateDetailsPane = letterTemplateDetailsPane;
        }
        return this.letterTemplateDetailsPane;
    }

    /**
     * Disabling first blocks further input while saving. The placeholder conversion's return value
     * is not used here; the call only detects an InvalidTemplateException, which shows an error
     * dialog whose close calls done() to re-enable the view.
     */
    private void createLetterTemplate() {
        setDisable(true);
        final FXLetterTemplateDetailsPane letterTemplateDetailsPane = getLetterTemplateDetailsPane();
        try {
            TemplatingUtils.replaceWithEnumPlaceHolders(letterTemplateDetailsPane.getModel().getContent(), getLanguage());
        } catch (InvalidTemplateException e) {
            dialogs.error(e, () -> done());
            return;
        }
        // Validation uses ViewGroup constraints only. On success auto-validation is switched off
        // and listeners are asked to save, and the view stays disabled.
        letterTemplateDetailsPane.formValidator.setValidationGroups(ViewGroup.class);
        if (letterTemplateDetailsPane.formValidator.validate()) {
            letterTemplateDetailsPane.formValidator.setAutoValidating(false);
            listeners.forEach(CreateLetterTemplateViewListener::onLetterTemplateSave);
        } else {
            // On failure, the messages of constraint violations on the "content" property are
            // joined with commas and shown in a dialog titled with the "fatalError.title" message,
            // re-enabling the view when it closes. Other violations just re-enable the view, and
            // auto-validation is switched back on.
            String invalidPlaceholderMessage = letterTemplateDetailsPane.formValidator.getConstraintViolations().stream().filter(e -> "content".equals(e.getPropertyPath().toString())).map(e -> e.getMessage()).collect(Collectors.joining(","));
            if (StringUtils.isNotBlank(invalidPlaceholderMessage)) {
                dialogs.message(invalidPlaceholderMessage, I18NUtility.getMessage("fatalError.title", getLanguage()), false, event -> done());
            } else {
                done();
            }
            letterTemplateDetailsPane.formValidator.setAutoValidating(true);
        }
        letterTemplateDetailsPane.formValidator.setValidationGroups(ViewGroup.class);
    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private Language getLanguage() {
        return languageProperty.get();
    }

    /**
     * Also updates the details pane, so its fields follow the same language as the buttons.
     */
    @Override
    public void setLanguage(final Language language) {
        this.languageProperty.set(language);
        getLetterTemplateDetailsPane().setLanguage(language);
    }
}
