/*
 * Builds and runs a popup for composing a statistics invitation: the user picks a letter template,
 * edits a title and HTML body in a rich text editor, then sends or cancels. Controls are created
 * lazily by their getters and cached in fields, so every caller shares one instance, and init lays
 * them out only once. User actions reach the registered listeners as template-selected, send and
 * cancel callbacks. The presenter answers through setLetterTemplates, setTemplateContent,
 * setSelectedTemplate, disableTemplateOptions and done. attach and detach pair up around each
 * showing, and detach resets the form for the next one.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_550;
import static be.seldetor.javafx.util.FXTools.buildCancelGraphic;
import static be.seldetor.javafx.util.FXTools.buildEnvelopeGraphic;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsInvitationPopupView;
import be.seldetor.emr.client.view.StatisticsInvitationPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXStatisticsInvitationPopupView extends FXPopupStageView implements StatisticsInvitationPopupView {

	// Blocks editor input except right clicks and scrolling while the template is locked
	final EventHandler<Event> ignoreInput = new EventHandler<Event>() {
		@Override
		public void handle(final Event event) {
			if (event instanceof MouseEvent) {
				MouseEvent mouseEvent = (MouseEvent) event;
				MouseButton button = mouseEvent.getButton();
				if (button == MouseButton.SECONDARY) {
					event.consume();
				}
			} else if (!(event instanceof ScrollEvent)) {
				event.consume();
			}
		}
	};

	private final Stage root;
	private final Context context;
	private final PreviewBrowserEngine browserEngine;
	/**
	 * Being a set, a listener added twice is notified once, and the linked order keeps
	 * notifications in registration order.
	 */
	private final Collection<StatisticsInvitationPopupViewListener> listeners = new LinkedHashSet<>();
	private final LoadingMask loadingMask = new LoadingMask();

	/**
	 * A null value, as after clearForm clears the selection, notifies nobody.
	 */
	private final ChangeListener<LetterTemplateBase> letterTemplateChangeListener = (observable, oldVal, newVal) -> {
		if (newVal != null) {
			listeners.forEach(l -> l.onLetterTemplateSelected(newVal));
		}
	};

	private TextField titleField;
	private FXRichTextEditor htmlEditor;
	private Button sendInvitationButton;
	private Button cancelButton;
	private AutoFillComboBox<LetterTemplateBase> letterTemplateComboBox;
	/**
	 * Any change to the title text or the chosen template marks the form dirty, which enables the
	 * send button.
	 */
	private final InvalidationListener invitationChangeListener = observable -> {
		setDirty(true);
	};
	private Label disclaimerLabel;
	/**
	 * Read by attach, so it decides whether the input filter is installed only at the next attach,
	 * not immediately.
	 */
	private boolean disableTemplate = false;

	@Inject
	public FXStatisticsInvitationPopupView(@Root final Stage root, final Context context, final PreviewBrowserEngine browserEngine) {
		super(root, 80, 70, LengthUnit.EM);
		this.root = root;
		this.context = context;
		this.browserEngine = browserEngine;
		setTitleAlignment(Pos.TOP_LEFT);
		setCloseVisible(true);

		// Closing the dialog disables the view and reports a cancel, just as the cancel button
		// does; done re-enables it.
		setOnDialogClosed(event -> {
			setDisable(true);
			listeners.forEach(listener -> listener.onStatisticsInvitationCancel());
		});
	}

	@Override
	public void attachChild(Object subView, ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		super.attach();
		// The editor must be initialized before the filter is added to it.
		getHtmlEditor().initializeIfNeeded();
		if (disableTemplate) {
			getHtmlEditor().addEventFilter(InputEvent.ANY, ignoreInput);
		}
		// As the cancel button, it fires on Escape while shown; detach gives that role back.
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		getCancelButton().setCancelButton(false);
		final FXRichTextEditor htmlEditor = getHtmlEditor();
		htmlEditor.removeEventFilter(InputEvent.ANY, ignoreInput);
		htmlEditor.requestNativeFocus();
		super.detach();
		// clearForm runs last: clearing the title and selection fires invitationChangeListener,
		// and its final setDirty(false) leaves send disabled.
		clearForm();
	}

	@Override
	public void done() {
		// Undoes the setDisable(true) from disable or a dialog close, which also makes the editor
		// visible again through its bound visibility.
		setDisable(false);
		loadingMask.hideMask();
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void addListener(StatisticsInvitationPopupViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(StatisticsInvitationPopupViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setLetterTemplates(List<LetterTemplateBase> letterTemplates) {
		// The records are wrapped in a new observable list, so later changes to the caller's list
		// do not reach the combo box.
		getLetterTemplateComboBox().setRecords(FXCollections.observableArrayList(letterTemplates));
	}

	@Override
	public void showLoadingMask() {
		loadingMask.showMask();
	}

	@Override
	public void setSelectedTemplate(LetterTemplateBase template) {
		// Selecting can fire letterTemplateChangeListener, which calls listeners back with
		// onLetterTemplateSelected; send is enabled either way.
		getLetterTemplateComboBox().getSelectionModel().select(template);
		getSendInvitationButton().setDisable(false);
	}

	@Override
	public void disableTemplateOptions(final boolean disable) {
		// Locking is inverted for send: with disable true the combo box and title are locked but
		// send is enabled, so the fixed template can be sent as is, and the disclaimer switches to
		// its invitation text.
		disableTemplate = disable;
		getLetterTemplateComboBox().setDisable(disable);
		getSendInvitationButton().setDisable(!disable);
		getTitleField().setDisable(disable);

		if(disable){
			getDisclaimerLabel().setText(getMessage("documents.new.addressee.disclaimer.helenaInvitation"));
		} else {
			getDisclaimerLabel().setText(getMessage("documents.new.addressee.disclaimer"));
		}
	}

	@Override
	public void setTemplateContent(FXLetterTemplate letterTemplate) {
		// A null template leaves the current title and content untouched.
		if (letterTemplate != null) {
			getTitleField().setText(letterTemplate.getTitle());
			getHtmlEditor().setHtmlContent(letterTemplate.getContent());
			getHtmlEditor().setSize(letterTemplate.getSize());
		}
	}

	@Override
	protected void init() {
		// Contents are built only on the first call; later calls keep the existing layout and
		// values.
		if (getContents() == null) {
			setTitle(getMessage("Statistics.SendInvite.title"));
			setContents(new StackPane(buildCenter(), loadingMask));
		}
	}

	protected Button getCancelButton() {
		if (cancelButton == null) {
			final Button cancelButton = new Button(getMessage("vaccinationDetails.Cancel"));
			cancelButton.setPrefHeight(PIXELS_30);
			cancelButton.setMaxHeight(PIXELS_30);
			// Only notifies listeners; closing the popup is left to them.
			cancelButton.setOnAction(action -> listeners.forEach(l -> l.onStatisticsInvitationCancel()));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(buildCancelGraphic());
			// When focus leaves cancel while send is disabled, focus moves to the template combo
			// box instead.
			cancelButton.focusedProperty().addListener((observable, oldValue, newValue) -> {
				if (!newValue && getSendInvitationButton().isDisabled()) {
                    getLetterTemplateComboBox().requestFocus();
                }
			});
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

	protected Button getSendInvitationButton() {
		if (this.sendInvitationButton == null) {
			final Button sendInvitationButton = new Button(getMessage("Statistics.SendInvite.Send"));
			sendInvitationButton.setPrefHeight(PIXELS_30);
			sendInvitationButton.setMaxHeight(PIXELS_30);
			// Starts disabled until a title or template change, setSelectedTemplate or
			// disableTemplateOptions(true) enables it.
			sendInvitationButton.setDisable(true);
			sendInvitationButton.setOnAction(
					(action) -> listeners.forEach(l -> l.onStatisticsInvitationSend(getTitleField().getText(), getHtmlEditor().getHtmlContent(), getLetterTemplateComboBox().getSelectionModel().getSelectedItem())));
			sendInvitationButton.getStyleClass().add("emr-button");
			sendInvitationButton.setGraphic(buildEnvelopeGraphic());
			this.sendInvitationButton = sendInvitationButton;
		}

		return this.sendInvitationButton;
	}

	protected FXRichTextEditor getHtmlEditor() {
		if (this.htmlEditor == null) {
			final FXRichTextEditor htmlEditor = new FXRichTextEditor(this.context.getUserLanguage(), false, this.browserEngine);
			htmlEditor.setSize(LetterTemplateSize.A4);
			htmlEditor.setPrefHeight(600);
			htmlEditor.setPrefWidth(750);
			// The editor is hidden whenever this view is disabled, for example after a close until
			// done is called.
			htmlEditor.visibleProperty().bind(this.disableProperty().not());
			this.htmlEditor = htmlEditor;
		}

		return this.htmlEditor;
	}

	private void clearForm() {
		getTitleField().clear();
		// The editor is closed rather than cleared; attach calls initializeIfNeeded on it again
		// before the next showing.
		getHtmlEditor().close();
		getLetterTemplateComboBox().clearSelection();
		setDirty(false);
	}

	private Node buildCenter() {
		final Button saveButton = getSendInvitationButton();
		final Button cancelButton = getCancelButton();

		final HBox actionBox = new HBox(PIXELS_10, getDisclaimerLabel(), cancelButton, saveButton);
		actionBox.setAlignment(Pos.CENTER_RIGHT);
		getTitleField().setPromptText(getMessage("Statistics.sendinvite.title.Emptyfill"));
		// The listener is attached here rather than in getTitleField, so it is added once,
		// together with the single layout build.
		getTitleField().textProperty().addListener(invitationChangeListener);

		final AutoFillComboBox<LetterTemplateBase> letterTemplateComboBox = getLetterTemplateComboBox();
		// The combo box now carries two value listeners: this one marks the form dirty, and
		// letterTemplateChangeListener reports the selection.
		letterTemplateComboBox.valueProperty().addListener(invitationChangeListener);
		final FXRichTextEditor htmlEditor = getHtmlEditor();
		final VBox vbox = new VBox(letterTemplateComboBox, getTitleField(), htmlEditor, actionBox);

		vbox.setSpacing(PIXELS_5);
		vbox.setPadding(new Insets(PIXELS_10, PIXELS_10, 0, PIXELS_10));
		HBox.setHgrow(htmlEditor, Priority.ALWAYS);
		VBox.setVgrow(htmlEditor, Priority.ALWAYS);
		return vbox;
	}

	private AutoFillComboBox<LetterTemplateBase> getLetterTemplateComboBox() {
		if (this.letterTemplateComboBox == null) {
			final AutoFillComboBox<LetterTemplateBase> combo = new AutoFillComboBox<>();
			combo.setPromptText(getMessage("Statistics.sendinvite.lettertemplate.Emptyfill"));
			combo.setMinHeight(PIXELS_25);
			combo.setPrefWidth(PIXELS_550);
			combo.setConverter(new NullSafeStringConverter<LetterTemplateBase>(new StringConverter<LetterTemplateBase>() {
				@Override
				public LetterTemplateBase fromString(String string) {
					// Only the current selection can be resolved back from its title
					final LetterTemplateBase currentValue = letterTemplateComboBox.getValue();
					if (currentValue != null && !StringUtils.equals(currentValue.getLetterTemplateTitle(), string)) {
						return null;
					}
					return currentValue;
				}

				@Override
				public String toString(LetterTemplateBase template) {
					// A null template is shown as an empty string.
					return template == null ? "" : template.getLetterTemplateTitle();
				}
			}));
			// Bound both ways, so setting either the combo box's max width or the stage's max
			// width changes the other.
			combo.maxWidthProperty().bindBidirectional(root.maxWidthProperty());
			combo.valueProperty().addListener(letterTemplateChangeListener);
			combo.setOnlyAllowPredefinedItems(true);
			this.letterTemplateComboBox = combo;
		}
		return this.letterTemplateComboBox;
	}

	/**
	 * Dirty state is held only in the send button: for example, setDirty(false) disables send and
	 * setDirty(true) enables it.
	 */
	private void setDirty(final boolean isDirty) {
		getSendInvitationButton().setDisable(!isDirty);
	}

	private TextField getTitleField() {
		if (this.titleField == null) {
			final TextField titleField = new TextField();
			titleField.setMinHeight(PIXELS_40);
			this.titleField = titleField;
		}
		return this.titleField;
	}

	private Label getDisclaimerLabel() {
		if (disclaimerLabel == null) {
			// Starts with the same text that disableTemplateOptions(false) sets.
			final Label disclaimerLabel = new Label(I18NUtility.getMessage("documents.new.addressee.disclaimer"));
			disclaimerLabel.getStyleClass().add("error-text");
			disclaimerLabel.setAlignment(Pos.TOP_CENTER);
			disclaimerLabel.setWrapText(true);
			disclaimerLabel.setMaxWidth(650);
			// Keeps the wrapped disclaimer from being squeezed below its preferred height in the
			// action row.
			disclaimerLabel.setMinHeight(Region.USE_PREF_SIZE);
			this.disclaimerLabel = disclaimerLabel;
		}
		return disclaimerLabel;
	}
}
