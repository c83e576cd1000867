/*
 * A JavaFX pane for editing one letter template. It has a tree of template items and the size and
 * language toggles on the left, and the title field and rich-text editor on the right. setModel
 * detaches the previous FXLetterTemplate and binds the new one. Title and content are synced both
 * ways, size changes drive the toggle buttons and the editor, edits mark the model dirty, and the
 * side controls hide while the editor is fullscreen. Clicking a tree item either inserts a
 * localized tag at the caret or passes the item to the registered listeners. Every widget is
 * created lazily by its getter, so all code paths share the same instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterTemplateDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.java.LetterTemplateElement;
import be.seldetor.emr.dto.java.LetterTemplateIndividualParameter;
import be.seldetor.emr.dto.java.LetterTemplateItem;
import be.seldetor.emr.dto.java.LetterTemplateLabo;
import be.seldetor.emr.dto.java.LetterTemplateParameter;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LanguageToggleBox;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.controls.TreeCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FXTools.NodeCall;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXLetterTemplateDetailsPane extends BorderPane {
	private static final Logger LOG = Logger.getLogger(FXLetterTemplateDetailsPane.class.getName());

	/**
	 * Decorated with the language property, so its messages follow the language selected in this
	 * pane rather than the user's interface language.
	 */
	protected final FormValidator<FXLetterTemplate> formValidator;
	/**
	 * Holds the language the content's placeholders are currently rendered in. It stays null until
	 * setLanguage first runs, and setLanguage reads the old value before overwriting it.
	 */
	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

	private final Context context;
	private final Dialogs dialogs;
	private final PreviewBrowserEngine browserEngine;
	/**
	 * Listeners are called in registration order. Adding the same listener twice makes it fire
	 * twice, and a removal drops only one occurrence.
	 */
	private final List<LetterTemplateDetailsPaneListener> listeners		= new ArrayList<>();
	/**
	 * get(titleField) is used both to place the title in the layout and to register it with the
	 * validator under the key "title".
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	/**
	 * Notifies the listeners when the fullscreen state of the content editor changes.
	 */
	private final ChangeListener<Boolean> fullscreenChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onFullscreenTriggered(newValue));

	/**
	 * Null until setModel is called. Every listener and handler below checks for null, because
	 * they can fire before a model is bound.
	 */
	private FXLetterTemplate model;

	/**
	 * Marks the model dirty when the title or the content of the FXLetterTemplate changes
	 */
	private final InvalidationListener letterTemplateFormChangeListener = observable -> setDirty();

	/**
	 * This controls the interaction from templates and adding content to the htmlEditor and calling listeners
	 */
	private final ChangeListener<TreeItem<LetterTemplateItem>> letterTemplateChangeListener = (observable, oldValue, newValue) -> {
		// The guard matters because clearing the selection at the end of this listener fires it
		// again with a null value. Without the check, that second call would go on to cast or
		// forward nothing.
		if (newValue != null) {
			if (newValue.getValue() instanceof LetterTemplateElement) {
				FXLetterTemplate letterTemplate = getModel();
				if (letterTemplate != null) {
					LetterTemplateElement letterTemplateElement = (LetterTemplateElement) newValue.getValue();
					// The tag is chosen in the model's language, not languageProperty. A template
					// whose model language differs from the toggle therefore gets tags in the
					// model's language.
					getContentEditor().insertHTMLAtCursor(letterTemplateElement.getTag(letterTemplate.getLanguage()));
				}
			} else if (newValue.getValue() instanceof LetterTemplateLabo
					|| newValue.getValue() instanceof LetterTemplateParameter
					|| newValue.getValue() instanceof LetterTemplateIndividualParameter) {
				// Labo and parameter items are only forwarded. What happens with them is up to the
				// listeners, and this pane changes nothing itself.
				listeners.forEach(l -> l.onTemplateClicked(newValue.getValue()));
			}
			// The deferred clear lets the same item be clicked again and fire a new change. It
			// also avoids changing the selection while the selection model is still notifying
			// listeners.
			Platform.runLater(() -> getTreeView().getSelectionModel().clearSelection());
		}
	};

	/**
	 * Listens to the change in size of the model, selects the matching size button and applies the size to the htmlEditor.
	 */
	private final ChangeListener<LetterTemplateSize> letterTemplateSizeChangeListener = (observable, oldValue, newValue) -> {
		// Only A4 and PRESCRIPTION map to buttons. Any other value, including null, leaves the
		// toggle selection unchanged but is still passed to the editor below.
		if (newValue == LetterTemplateSize.A4) {
			getSizeA4Button().setSelected(true);
		} else if (newValue == LetterTemplateSize.PRESCRIPTION) {
			getSizeDLButton().setSelected(true);
		}
		getContentEditor().setSize(newValue);
	};

	/**
	 * UI of the FXLetterTemplateDetailsPane
	 */
	private TextField titleField;
	/**
	 * Widget fields are created on demand by their getters. Apart from showBrowser and
	 * hideBrowser, read them only through the getters.
	 */
	private FXRichTextEditor htmlEditor;
	private TreeView<LetterTemplateItem> treeView;
	private ToggleButton sizeA4Button;
	private ToggleButton sizeDLButton;
	private LanguageToggleBox languageToggleBox;
	private NodeCall focusOnContentNodeCall;
	private NodeCall focusOnTitleNodeCall;

	@Inject
	public FXLetterTemplateDetailsPane(final Context context, final Dialogs dialogs, final PreviewBrowserEngine browserEngine) {
		this.context = context;
		this.dialogs = dialogs;
		this.browserEngine = browserEngine;

		// The validator must exist before setModel can be called. Its message language is tied to
		// languageProperty, which is already initialized at its declaration.
		this.formValidator = I18NControlDecorator.I18N(new FormValidator<>(), languageProperty());
		this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));

		// The first getter calls inside the layout code create every widget. After this the fields
		// are non-null, which is what showBrowser and hideBrowser rely on.
		buildLetterTemplateForm();
	}

	/**
	 * Builds the layout of the LetterTemplateForm using the getter methods.
	 */
	public void buildLetterTemplateForm() {
		// create a toggleGroup to group the buttons
		final ToggleGroup toggleGroup = new StickyToggleGroup();
		// Sharing one group keeps at most one size button selected, so selecting A4 deselects DL
		// and the reverse.
		getSizeA4Button().setToggleGroup(toggleGroup);
		getSizeDLButton().setToggleGroup(toggleGroup);

		// Tab from the tree moves into the editor with the caret at the end, and Shift+Tab moves
		// back to the title with the caret at its end.
		FXTools.setFocusTraversalNext(getTreeView(), getFocusOnContentNodeCall());
		FXTools.setFocusTraversalPrevious(getTreeView(), getFocusOnTitleNodeCall());

		final HBox sizeBox = new HBox(getSizeA4Button(), getSizeDLButton());
		sizeBox.getStyleClass().add("emr-button-group");

		final TextField titleField = getTitleField();

		// The language box sits after the size buttons with 12 pixels between them. Because it
		// starts invisible and unmanaged, it takes no space until a model is bound.
		final HBox optionBox = new HBox(12, sizeBox, getLanguageToggleBox());
		optionBox.setPadding(new Insets(0, 0, 12, 0));

		// leftSide
		setLeft(new VBox(12, optionBox, getTreeView()));

		// rightSide
		final VBox vBox = new VBox(12, formFieldContainerHelper.get(titleField), getContentEditor());
		vBox.setPadding(new Insets(0, 0, 0, 12));
		setCenter(vBox);

		// set grow priorities
		HBox.setHgrow(sizeBox, Priority.ALWAYS);
		HBox.setHgrow(optionBox, Priority.ALWAYS);
		HBox.setHgrow(titleField, Priority.ALWAYS);
		HBox.setHgrow(getContentEditor(), Priority.ALWAYS);
		VBox.setVgrow(getContentEditor(), Priority.ALWAYS);
		VBox.setVgrow(getTreeView(), Priority.ALWAYS);
	}

	public FXLetterTemplate getModel() {
		return model;
	}

	public void setModel(final FXLetterTemplate letterTemplate) {
		// The old model is detached first so its listeners and bidirectional bindings stop before
		// the new model's values flow into the shared controls. Otherwise the old template would
		// be overwritten or marked dirty.
		final FXLetterTemplate oldModel = this.model;
		if (oldModel != null) {
			unbindProperties(oldModel);
			formValidator.clear();
			// Auto-validation is switched off when leaving a model, and nothing in this method
			// switches it back on.
			formValidator.setAutoValidating(false);
		}
		this.model = letterTemplate;
		if (letterTemplate != null) {
			bindProperties(letterTemplate);
			formValidator.setModel(letterTemplate);
			// The title field is registered again on every bind, so the validator always reports
			// title errors against the field's container.
			formValidator.registerFormField("title", formFieldContainerHelper.get(getTitleField()));
		}
	}

	/**
	 * Focuses on the title field of the model.
	 */
	public void focusOnTitle() {
		// Focus is deferred to a later pulse. The caret goes to the end of the current title, so
		// for the text "Referral" it lands at position 8.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				getTitleField().requestFocus();
				getTitleField().positionCaret(getTitleField().getText().length());
			}
		});
	}

	/**
	 * Instantiates, if necessary and returns the LanguageToggleBox that can ben used to select the language of the templates to apply.
	 *
	 * @return the LanguageToggleBox that can be used to select the correct language
	 */
	public LanguageToggleBox getLanguageToggleBox() {
		// Created once and hidden until bindProperties ties its visibility to the editor not being
		// fullscreen. Because managed follows visible, the hidden box takes no layout space.
		if (languageToggleBox == null) {
			LanguageToggleBox languageToggleBox = new LanguageToggleBox();
			languageToggleBox.setVisible(false);
			languageToggleBox.setOnAction(languageString -> {
				// The action receives a language name string. Language.valueOf throws
				// IllegalArgumentException if the string is not an enum constant name. The content
				// is rewritten before listeners are told, so they already see the new language's
				// text.
				setLanguage(Language.valueOf(languageString));
				listeners.forEach(l -> l.onLanguageSelected(Language.valueOf(languageString)));
			});

			languageToggleBox.managedProperty().bind(languageToggleBox.visibleProperty());
			languageToggleBox.setAlignment(Pos.CENTER_RIGHT);
			this.languageToggleBox = languageToggleBox;
		}
		return languageToggleBox;
	}

	/**
	 * Sets the templates to the treeview.
	 *
	 * @param letterTemplateItems the main templates. Each sub template will be added to it's main template
	 */
	public void setLetterTemplateItems(final List<LetterTemplateItem> letterTemplateItems) {
		// The selection listener is removed before the root is replaced, so resetting the tree
		// does not insert tags or notify listeners. It is re-added only when there are items, so
		// an empty or null list leaves clicks unhandled.
		getTreeView().getSelectionModel().selectedItemProperty().removeListener(letterTemplateChangeListener);
		if (CollectionUtils.isEmpty(letterTemplateItems)) {
			getTreeView().setRoot(null);
		} else {
			final TreeItem<LetterTemplateItem> root = new TreeItem<>();
			root.setExpanded(true);
			// Fills the whole subtree before the root is shown.
			addLetterTemplates(root, letterTemplateItems);
			getTreeView().setRoot(root);
			getTreeView().getSelectionModel().selectedItemProperty().addListener(letterTemplateChangeListener);
		}
	}

	/**
	 * Forwards the command to the contentEditor.
	 *
	 * @param fullscreen sets the contentEditor to fullscreen
	 */
	public void setFullscreen(final boolean fullscreen) {
		// Listeners are told about the change through fullscreenChangeListener, but only while a
		// model is bound.
		getContentEditor().setFullScreenState(fullscreen);
	}

	public void addContent(final String content) {
		// The content is inserted at the current caret position, and focus then returns to the
		// editor so typing continues there.
		getContentEditor().insertHTMLAtCursor(content);
		getContentEditor().requestFocus();
	}

	public void showBrowser() {
		// Reads the field directly, which works because the constructor already created the editor
		// through buildLetterTemplateForm.
		htmlEditor.setVisible(true);
	}

	/**
	 * Hides the HtmlEditor and calls for the focus to be set on the WebBrowser in the htmlEditor.
	 */
	public void hideBrowser() {
		htmlEditor.setVisible(false);
		htmlEditor.requestNativeFocus();
	}

	/**
	 * Add a listener to the {@link FXLetterTemplateDetailsPane}.
	 *
	 * @param paneListener the {@link LetterTemplateDetailsPaneListener} to be added
	 */
	void addListener(final LetterTemplateDetailsPaneListener paneListener) {
		// Package-private, so only classes in this package can subscribe.
		listeners.add(paneListener);
	}

	/**
	 * Remove a listener from the {@link FXLetterTemplateDetailsPane}.
	 *
	 * @param paneListener the {@link LetterTemplateDetailsPaneListener} to be removed
	 */
	void removeListener(final LetterTemplateDetailsPaneListener paneListener) {
		listeners.remove(paneListener);
	}

	/**
	 * Lazy instantiates or, if needed, creates the TreeView to put the templates inside
	 *
	 * @return the TreeView to put the templates inside
	 */
	protected TreeView<LetterTemplateItem> getTreeView() {
		if (treeView == null) {
			TreeView<LetterTemplateItem> treeView = new TreeView<>();
			// The root is an empty holder. Hiding it makes the top-level templates appear as the
			// first visible rows.
			treeView.setShowRoot(false);
			treeView.setCellFactory(view -> new TreeCellBase<LetterTemplateItem>() {
				@Override
				protected void updateNonEmpty(final LetterTemplateItem item) {
					super.updateNonEmpty(item);
					// Without a bound model, cells get only what TreeCellBase sets. Titles and
					// tooltips appear once a model exists and the cells update. A tooltip is added
					// only when its text is not blank.
					FXLetterTemplate letterTemplate = getModel();
					if (letterTemplate != null) {
						setText(item.getTitle(letterTemplate.getLanguage()));
						final String tooltipText = item.getTooltip(letterTemplate.getLanguage());
						if (StringUtils.isNotBlank(tooltipText)) {
							setTooltip(new Tooltip(tooltipText));
						}
					}
				}
			});
			treeView.setPadding(new Insets(12));
			// Managed follows visible, so the tree collapses entirely while the editor is
			// fullscreen.
			treeView.managedProperty().bind(treeView.visibleProperty());
			this.treeView = treeView;
		}
		return treeView;
	}

	/**
	 * Creates the nodeCall that moves the focus to the title field with the caret positioned at the end of the title.
	 *
	 * @return the call to focus on the title of the form
	 */
	protected NodeCall getFocusOnTitleNodeCall() {
		if (focusOnTitleNodeCall == null) {
			this.focusOnTitleNodeCall = new NodeCall() {
				@Override
				public Node call() {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							// The caret is moved in a later pulse, after focus traversal has put
							// focus on the returned field. Otherwise the focus change could reset
							// the caret position.
							getTitleField().positionCaret(getTitleField().getText().length());
						}
					});
					return getTitleField();
				}
			};
		}
		return focusOnTitleNodeCall;
	}

	/**
	 * Creates the nodeCall for requesting the focus to go to the content editor inside the form.
	 *
	 * @return the call to set the focus on the content editor
	 */
	protected NodeCall getFocusOnContentNodeCall() {
		if (focusOnContentNodeCall == null) {
			this.focusOnContentNodeCall = new NodeCall() {
				@Override
				public Node call() {
					// The caret is placed at the end first, so focus lands after the existing
					// content.
					getContentEditor().placeCaretAtEnd();
					return getContentEditor();
				}
			};
		}
		return focusOnContentNodeCall;
	}

	/**
	 * Lazy instantiates or, if needed creates the TextField for ther title of the template
	 *
	 * @return the Textfield to inpute/match the template name
	 */
	protected TextField getTitleField() {
		if (titleField == null) {
			titleField = new TextField();
			// Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the field never shrinks below
			// its preferred height.
			titleField.setMinHeight(Double.NEGATIVE_INFINITY);
			titleField.setPrefWidth(FXConstants.PIXELS_255);
			titleField.managedProperty().bind(titleField.visibleProperty());
		}
		return titleField;
	}

	/**
	 * Lazy instantiates or, if needed creates the FXRichTextEditor for the content of the template
	 *
	 * @return the {@link FXRichTextEditor} to show/edit the template content
	 */
	protected FXRichTextEditor getContentEditor() {
		if (htmlEditor == null) {
			// The editor is built with the user's interface language from the context, not the
			// template language held in languageProperty.
			htmlEditor = new FXRichTextEditor(context.getUserLanguage(), false, browserEngine);
			htmlEditor.enableGeneratedPageBreak(false);
		}
		return htmlEditor;
	}

	/**
	 * Lazy instantiates or, if needed creates the ToggleButton for setting the size of the template to A4
	 *
	 * @return the ToggleButton to set the size of the template to A4
	 */
	protected ToggleButton getSizeA4Button() {
		if (sizeA4Button == null) {
			this.sizeA4Button = buildTemplateSizeToggleButton(LetterTemplateSize.A4);
			sizeA4Button.getStyleClass().add("emr-button-first");
		}
		return sizeA4Button;
	}

	/**
	 * Lazy instantiates or, if needed creates the ToggleButton for setting the size of the template to DL
	 *
	 * @return the ToggleButton to set the size of the template to DL
	 */
	protected ToggleButton getSizeDLButton() {
		if (sizeDLButton == null) {
			// The button named DL sets the PRESCRIPTION size, and the size listener maps that
			// value back to this button.
			this.sizeDLButton = buildTemplateSizeToggleButton(LetterTemplateSize.PRESCRIPTION);
			sizeDLButton.getStyleClass().add("emr-button-last");
		}
		return sizeDLButton;
	}

	/**
	 * Sets the dirty flag of the model to true.
	 */
	private void setDirty() {
		final FXLetterTemplate model = getModel();
		if (model != null) {
			// The flag is only ever set to true here, and this pane never clears it.
			model.setDirty(true);
		}
	}

	/**
	 * Unbinds all the properties from the model. This is called when the model is changed and the form wants to be bound to another model
	 *
	 * @param model the {@link FXLetterTemplate} model to unbind from the form
	 */
	private void unbindProperties(final FXLetterTemplate model) {
		final FXRichTextEditor contentEditor = getContentEditor();

		// Mirrors bindProperties: listeners are removed, visibility bindings are dropped, and the
		// two-way syncs are undone before the editor is closed.
		getTitleField().textProperty().removeListener(letterTemplateFormChangeListener);
		contentEditor.htmlContentProperty().removeListener(letterTemplateFormChangeListener);

		contentEditor.fullScreenStateProperty().removeListener(fullscreenChangeListener);
		model.sizeProperty().removeListener(letterTemplateSizeChangeListener);

		getTreeView().visibleProperty().unbind();
		getTitleField().visibleProperty().unbind();
		getSizeA4Button().visibleProperty().unbind();
		getSizeDLButton().visibleProperty().unbind();
		getLanguageToggleBox().visibleProperty().unbind();
		getLanguageToggleBox().setVisible(false);

		getTitleField().textProperty().unbindBidirectional(SyncProperties.sync(model.titleProperty()));
		contentEditor.htmlContentProperty().unbindBidirectional(SyncProperties.sync(model.contentProperty()));

		// The editor is closed and its size reset, so the next bindProperties starts it afresh
		// through initializeIfNeeded.
		contentEditor.close();
		contentEditor.setSize(null);
	}

	/**
	 * Binds all the properties from the given {@link FXLetterTemplate} model to the form
	 *
	 * @param model the model to bind to the form
	 */
	private void bindProperties(final FXLetterTemplate model) {
		// The title binding copies the model's title into the field before the dirty listener is
		// added at 474. Showing a template therefore does not mark it dirty, and the same ordering
		// holds for content at 476 and 477.
		getTitleField().textProperty().bindBidirectional(SyncProperties.sync(model.titleProperty()));

		FXRichTextEditor contentEditor = getContentEditor();
		contentEditor.initializeIfNeeded();

		// Every side control hides while the editor is fullscreen. Each one's managed property
		// follows its visibility, so the editor gets the full width.
		getTreeView().visibleProperty().bind(contentEditor.fullScreenStateProperty().not());
		getTitleField().visibleProperty().bind(contentEditor.fullScreenStateProperty().not());
		getSizeA4Button().visibleProperty().bind(contentEditor.fullScreenStateProperty().not());
		getSizeDLButton().visibleProperty().bind(contentEditor.fullScreenStateProperty().not());
		getLanguageToggleBox().visibleProperty().bind(contentEditor.fullScreenStateProperty().not());

		// The listener is called once by hand with a null old value. This selects the matching
		// button and sizes the editor for the current value, which no change event would otherwise
		// report.
		letterTemplateSizeChangeListener.changed(model.sizeProperty(), null, model.getSize());
		model.sizeProperty().addListener(letterTemplateSizeChangeListener);
		getTitleField().textProperty().addListener(letterTemplateFormChangeListener);
		contentEditor.setSize(model.getSize());
		contentEditor.htmlContentProperty().bindBidirectional(SyncProperties.sync(model.contentProperty()));
		contentEditor.htmlContentProperty().addListener(letterTemplateFormChangeListener);

		contentEditor.fullScreenStateProperty().addListener(fullscreenChangeListener);
		contentEditor.enableGeneratedPageBreak(false);
	}

	/**
	 * Creates a ToggleButton that contains the localized name of the given {@link LetterTemplateSize}.
	 *
	 * @param letterTemplateSize the {@link LetterTemplateSize} to create a label for
	 * @return the ToggleButton with the correct label
	 */
	private ToggleButton buildTemplateSizeToggleButton(final LetterTemplateSize letterTemplateSize) {
		// The label comes from the size enum, localized through languageProperty.
		ToggleButton toggleButton = I18NControlDecorator.I18N(new ToggleButton(), letterTemplateSize, languageProperty());
		toggleButton.setPadding(new Insets(FXTools.scaleEmsToScreen(0.417d)));
		toggleButton.getStyleClass().add("emr-toggle-button");

		// OnSelect sets the size of the template
		toggleButton.setOnAction(event -> {
			FXLetterTemplate letterTemplate = getModel();
			if (letterTemplate != null) {
				letterTemplate.setSize(letterTemplateSize);
			}
		});
		toggleButton.managedProperty().bind(toggleButton.visibleProperty());

		return toggleButton;
	}

	/**
	 * Goes through the {@link LetterTemplateItem List} of templates and adds the items to the {@link TreeItem root} of the {@link TreeView}.
	 *
	 * @param root      the bottom of the {@link TreeView} to add the templates to
	 * @param templates the list of templates to add to the {@link TreeView}
	 */
	private void addLetterTemplates(final TreeItem<LetterTemplateItem> root, final List<LetterTemplateItem> templates) {
		// Depth-first, keeping the list order at every level. Each template's getChildren must not
		// be null, or the loop throws NullPointerException.
		for (final LetterTemplateItem template : templates) {
			final TreeItem<LetterTemplateItem> treeItem = new TreeItem<>(template);

			addLetterTemplates(treeItem, template.getChildren());

			root.getChildren().add(treeItem);
		}
	}

	/**
	 * @return the selected {@link Language}
	 */
	private Language getLanguage() {
		return languageProperty.get();
	}

	/**
	 * Sets the selected {@link Language} for the editor.
	 * <p><strong>Note:</strong> The language-specific markers in the content of the editor are replaced!</p>
	 *
	 * @param language the new {@link Language} that is selected in the application
	 */
	public void setLanguage(final Language language) {
		try {
			// Markers rendered in the old language are turned back into neutral placeholders, then
			// rendered in the new one. A model must be bound, because getModel() is read without a
			// null check. If this first step throws, the language and content stay unchanged.
			String originalContent = TemplatingUtils.replaceWithEnumPlaceHolders(getModel().getContent(), getLanguage());
			this.languageProperty.set(language);
			getLanguageToggleBox().selectLanguageButton(language.getName());
			// If this step throws, the language property and toggle have already switched but the
			// content is left as it was.
			getModel().setContent(TemplatingUtils.replaceWithLanguagePlaceHolders(originalContent, language));
		} catch (InvalidTemplateException e) {
			LOG.log(Level.WARNING, e.getLocalizedMessage() + getModel().getTitle());
			// The error is shown in a dialog as well as logged, so the user sees that the template
			// could not be converted.
			dialogs.error(e, null);
		}
	}

	private ObjectProperty<Language> languageProperty() {
		// Passed to the I18N decorators so they re-localize whenever the selected language
		// changes.
		return languageProperty;
	}
}
