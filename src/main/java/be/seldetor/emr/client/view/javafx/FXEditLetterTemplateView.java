/*
 * Builds and runs the screen for editing a letter template, with a details pane in the centre and
 * a row of cancel, PDF and save buttons at the bottom. The pane and the buttons are created
 * lazily, and the layout is built once, on the first attach. Button clicks and details-pane events
 * are passed on to every registered listener, in the order the listeners were added. Saving first
 * checks the template content by replacing its placeholders, then validates the form, and fires
 * the save event only when both pass. disable and done bracket long operations by greying out the
 * view and hiding or showing the embedded browser.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditLetterTemplateView;
import be.seldetor.emr.client.view.EditLetterTemplateViewListener;
import be.seldetor.emr.client.view.LetterTemplateDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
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

import org.apache.commons.collections.CollectionUtils;

public class FXEditLetterTemplateView extends BorderPane implements EditLetterTemplateView, LetterTemplateDetailsPaneListener {
	/**
	 * Listeners are kept in the order they were added; adding the same listener twice keeps one
	 * entry, so it is notified only once per event.
	 */
	protected final Collection<EditLetterTemplateViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	
	/**
	 * Current UI language; the button and tooltip texts are bound to it through
	 * I18NControlDecorator, so setting a new language relabels them. It stays null until
	 * setLanguage is first called.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
	private final Context context;
	private final Dialogs dialogs;
	private final PreviewBrowserEngine browserEngine;
	/**
	 * Created on first use by getLetterTemplateDetailsPane, which also registers this view as the
	 * pane's listener. buildContents reads the field directly, which is safe only because it calls
	 * the getter earlier.
	 */
	private FXLetterTemplateDetailsPane letterTemplateDetailsPane;
	private Button saveButton;
	private Button cancelButton;
	private Button pdfButton;

	@Inject
	public FXEditLetterTemplateView(final ViewManager viewManager,
									final Context context,
									final Dialogs dialogs,
									final PreviewBrowserEngine browserEngine) {
		this.viewManager = viewManager;
		this.context = context;
		this.dialogs = dialogs;
		this.browserEngine = browserEngine;
		// Indents the whole view from the left edge only.
		this.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_25));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init builds the layout only on the first attach and focuses the title field. The browser
		// is shown again here because detach hides it.
		this.init();
		this.getLetterTemplateDetailsPane().showBrowser();
		this.viewManager.attach(this, ViewLocation.LETTER_TEMPLATE_EDIT);
	}

	@Override
	public void detach() {
		// Focus is handed to the parent before the view leaves, so no control inside the detached
		// view keeps it.
		Parent parent = getParent();
		if (parent != null) {
			parent.requestFocus();
		}
		this.getLetterTemplateDetailsPane().hideBrowser();
		this.viewManager.detach(this, ViewLocation.LETTER_TEMPLATE_EDIT);
	}

	@Override
	public void done() {
		// Counterpart of disable. The error and message dialogs opened by editLetterTemplate call
		// it when they close, which re-enables input and brings the browser back.
		this.setDisable(false);
		this.getLetterTemplateDetailsPane().showBrowser();
	}

	@Override
	public void disable() {
		// The embedded browser is hidden together with disabling the view; done reverses both
		// steps.
		this.setDisable(true);
		this.getLetterTemplateDetailsPane().hideBrowser();
	}

	@Override
	public void addListener(final EditLetterTemplateViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final EditLetterTemplateViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setModel(final FXLetterTemplate letterTemplate) {
		this.getLetterTemplateDetailsPane().setModel(letterTemplate);
		// Any binding to the previous template's dirty flag is dropped first, so a null model
		// leaves the save button unbound instead of tracking the old template. With a template,
		// save stays disabled until that template reports itself dirty.
		getSaveButton().disableProperty().unbind();
		if (letterTemplate != null) {
			getSaveButton().disableProperty().bind(letterTemplate.dirtyProperty().not());
		}

	}

	@Override
	public void onLanguageSelected(final Language language) {
	}

	@Override
	public void onFullscreenTriggered(final boolean fullscreen) {
		this.listeners.forEach(l -> l.onFullscreenTriggered(fullscreen));
	}

	@Override
    public void onTemplateClicked(final LetterTemplateItem templateItem) {
        this.listeners.forEach(l -> l.onTemplateClicked(templateItem));
    }

	@Override
	public void save() {
		// Runs the same validation-and-save path as clicking the save button.
		this.editLetterTemplate();
	}

	@Override
	public void setLetterTemplateItems(final List<LetterTemplateItem> letterTemplateItems) {
		this.getLetterTemplateDetailsPane().setLetterTemplateItems(letterTemplateItems);
	}

	@Override
	public void setFullscreen(final boolean fullscreen) {
        this.getLetterTemplateDetailsPane().setFullscreen(fullscreen);
    }
	
	@Override
	public void addContent(final String content) {
		this.letterTemplateDetailsPane.addContent(content);
	}

	protected void init() {
		// Children are empty only before the first build, so repeated attaches reuse the existing
		// layout.
		if (this.getChildren().isEmpty()) {
			this.buildContents();
		}
		this.getLetterTemplateDetailsPane().focusOnTitle();
    }

	protected FXLetterTemplateDetailsPane getLetterTemplateDetailsPane() {
		if (this.letterTemplateDetailsPane == null) {
			final FXLetterTemplateDetailsPane letterTemplateDetailsPane = new FXLetterTemplateDetailsPane(this.context, this.dialogs, this.browserEngine);
			letterTemplateDetailsPane.addListener(this);
			this.letterTemplateDetailsPane = letterTemplateDetailsPane;
		}
		return this.letterTemplateDetailsPane;
	}

	protected Button getCancelButton() {
		if (this.cancelButton == null) {
			// Clicking cancel only notifies the listeners; this view does not clear or reset
			// anything itself.
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "letterstemplates.new.cancel", this.languageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(event -> this.listeners.forEach(EditLetterTemplateViewListener::onCancel));
			cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	protected Button getSaveButton() {
		if (this.saveButton == null) {
			final Button saveButton = I18NControlDecorator.I18N(new Button(), "letterstemplates.new.save", this.languageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// Starts disabled; setModel later ties its state to the template's dirty flag.
			saveButton.setDisable(true);
			saveButton.setOnAction(event -> this.editLetterTemplate());
			saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

    protected Button getPDFButton() {
        if (this.pdfButton == null) {
            final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "letters.new.pdf", this.languageProperty());
            final Button pdfButton = I18NControlDecorator.I18N(new Button(), "letters.new.pdf", this.languageProperty());
            // The PDF button only asks the listeners for a preview of the template.
            pdfButton.setOnAction(event -> this.listeners.forEach(EditLetterTemplateViewListener::onLetterTemplatePreview));
            pdfButton.getStyleClass().addAll("emr-button");
            pdfButton.setGraphic(FXTools.buildPDFGraphic());
            pdfButton.setTooltip(tooltip);
            this.pdfButton = pdfButton;
        }
        return this.pdfButton;
    }

	/**
	 * Wires a keyboard focus cycle: title, then tree, then content (Ctrl plus traversal), then
	 * cancel, PDF and save, and back to the title, skipping save while it is disabled. It then
	 * puts the buttons at the bottom and the details pane in the centre.
	 */
	private void buildContents() {
		final Button saveButton = this.getSaveButton();
		final Button cancelButton = this.getCancelButton();
		final Button pdfButton = this.getPDFButton();
		final TextField titleField = this.getLetterTemplateDetailsPane().getTitleField();
		final TreeView<LetterTemplateItem> treeView = this.getLetterTemplateDetailsPane().getTreeView();
		final Node contentField = this.getLetterTemplateDetailsPane().getContentEditor();
		final FXTools.NodeCall focusOnTitleNodeCall = this.getLetterTemplateDetailsPane().getFocusOnTitleNodeCall();
		
		// focus traversal titleField
		FXTools.setFocusTraversalNext(titleField, treeView);
		// The target is resolved at traversal time, so going back from the title lands on save
		// only while save is enabled; otherwise it lands on PDF.
		FXTools.setFocusTraversalPrevious(titleField, ((FXTools.NodeCall) () -> saveButton.isDisabled() ? pdfButton : saveButton));

		// focus traversal contentField
		FXTools.setFocusTraversalNextWithCtrlModifier(contentField, cancelButton);
		FXTools.setFocusTraversalPreviousWithCtrlModifier(contentField, treeView);
		
		// focus traversal cancelButton
		FXTools.setFocusTraversalNext(cancelButton, pdfButton);
		FXTools.setFocusTraversalPrevious(cancelButton, contentField);

		// focus traversal pdfButton
        FXTools.setFocusTraversalNext(pdfButton, ((FXTools.NodeCall) () -> saveButton.isDisabled() ? focusOnTitleNodeCall.call() : saveButton));
        FXTools.setFocusTraversalPrevious(pdfButton, cancelButton);

        // focus traversal saveButton
		FXTools.setFocusTraversalNext(saveButton, focusOnTitleNodeCall);
		FXTools.setFocusTraversalPrevious(saveButton, pdfButton);

		final HBox actionBox = new HBox(cancelButton, pdfButton, saveButton);
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
		actionBox.setSpacing(FXConstants.PIXELS_10);
		VBox.setVgrow(this.letterTemplateDetailsPane, Priority.ALWAYS);
		this.setBottom(actionBox);
		this.setCenter(this.letterTemplateDetailsPane);
	}

	/**
	 * Save flow: the view is disabled first. Every failure path re-enables it through done,
	 * directly or when a dialog closes. The success branch does not call done itself.
	 */
	private void editLetterTemplate() {
		// disable gui
		this.setDisable(true);

		FXLetterTemplateDetailsPane letterTemplateDetailsPane = this.getLetterTemplateDetailsPane();
		// Validation is limited to the ViewGroup constraint group before the form is checked.
		letterTemplateDetailsPane.formValidator.setValidationGroups(ViewGroup.class);
		try {
			// Only whether this throws matters here, because the returned content is not used. On
			// InvalidTemplateException an error dialog is shown that calls done on close, and the
			// save stops before form validation.
			TemplatingUtils.replaceWithEnumPlaceHolders(letterTemplateDetailsPane.getModel().getContent(), this.getLanguage());
		} catch (final InvalidTemplateException e) {
			this.dialogs.error(e, this::done);
			return;
		}

		// validate form
		if (letterTemplateDetailsPane.formValidator.validate()) {
			// turn off auto-validation
			letterTemplateDetailsPane.formValidator.setAutoValidating(false);

			// fire save event
			this.listeners.forEach(EditLetterTemplateViewListener::onLetterTemplateSave);
		} else {
			// check for invalid placeholder constraint violations
			final boolean hasInvalidPlaceholder = CollectionUtils.isNotEmpty(letterTemplateDetailsPane.formValidator.getConstraintViolations().stream().filter(e -> "validation.error.invalidplaceholders".equals(e.getMessage())).collect(Collectors.toList()));
			// A failed constraint carrying the invalid-placeholders message gets its own dialog,
			// which re-enables the view when closed. Other failures re-enable the view at once. In
			// both cases auto-validation is then switched back on, whereas a successful validation
			// switches it off before the save event fires.
			if (hasInvalidPlaceholder) {
				this.dialogs.messageKey("letters.error.unbalanced.braces", "fatalError.title", this.getLanguage(), false, event -> this.done());
			} else {
				// enable gui
				this.done();
			}
			// turn auto-validation back on
			letterTemplateDetailsPane.formValidator.setAutoValidating(true);

		}
		letterTemplateDetailsPane.formValidator.setValidationGroups(ViewGroup.class);
	}

	private ObjectProperty<Language> languageProperty() {
		return this.languageProperty;
	}

	private Language getLanguage() {
		return this.languageProperty.get();
	}

	@Override
	public void setLanguage(final Language language) {
		// Stores the language for this view's own labels and passes it to the details pane,
		// creating the pane if it does not exist yet.
		this.languageProperty.set(language);
		this.getLetterTemplateDetailsPane().setLanguage(language);
	}
}
