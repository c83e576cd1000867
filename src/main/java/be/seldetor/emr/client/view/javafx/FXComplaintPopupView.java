/*
 * Shows a modal complaint form: two explanatory paragraphs, a subject combo box, a description
 * area, cancel and send buttons, and a warning text. attach builds the contents once and clears
 * the previous subject and description. It then makes send the default button and cancel the
 * cancel button, and opens the dialog; detach removes those roles, hides the dialog and re-enables
 * it. Send disables the dialog and passes the chosen subject and the description to all listeners,
 * and the dialog stays disabled until done or detach runs. Cancel and the close control report
 * onCancel, and child sub-views are rejected.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ComplaintPopupView;
import be.seldetor.emr.client.view.ComplaintPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class FXComplaintPopupView extends ModalDialog implements ComplaintPopupView {

	/**
	 * An ArrayList keeps duplicates, so a listener added twice is notified twice.
	 */
	private final List<ComplaintPopupViewListener> listeners = new ArrayList<>();

	private ComboBox<String> complaintSubjectCombo;
	private TextArea complaintDescriptionTextArea;
	private Button sendButton;
	private Button cancelButton;

	@Inject
	public FXComplaintPopupView(@Root final Stage root) {
		super(root);
		this.setTitleAlignment(Pos.CENTER_LEFT);
		this.setTitleVisible(true);
		this.setCloseVisible(true);
		// Hide-on-close is off. The close handler below disables the dialog and reports a cancel,
		// and hiding is left to detach.
		this.setHideOnClose(false);
		this.setOnDialogClosed(event -> {
			this.setDisable(true);
			listeners.forEach(l -> l.onCancel());
		});
	}

	@Override
	public void attach() {
		this.init();

		// The controls are created once and reused, so the subject and text from the previous
		// opening are reset here.
		getComplaintSubjectCombobox().getSelectionModel().clearSelection();
		getDescriptionTextbox().setText(null);

		// These roles are set on every attach and removed in detach, so they apply only while the
		// dialog is open.
		getSendButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
		this.open();
	}

	@Override
	public void detach() {
		getSendButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		this.hide();
		// Clears the disabled state left by send or close, so the next attach starts enabled.
		this.done();
	}

	@Override
	public void done() {
		this.setDisable(false);
	}

	@Override
	public void addListener(final ComplaintPopupViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final ComplaintPopupViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This dialog has no child locations, so any attach or detach of a child throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	protected void init() {
		// The title and contents are built only on the first attach; later attaches reuse them.
		if (this.getContents() == null) {
			this.setTitle(I18NUtility.getMessage("help.complaint.popup.title"));
			this.setContents(this.buildContents());
		}
	}

	private Node buildContents() {
		final Node explanationPane = this.getExplanationPane();
		final Node detailsPane = this.getCompaintPane();

		final HBox actionBox = new HBox();
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(10.0));
		actionBox.setSpacing(10.0);
		actionBox.getChildren().addAll(this.getCancelButton(), this.getSendButton());

		final Text text = new Text();
		text.setText(I18NUtility.getMessage("complaint.warning.message"));
		text.getStyleClass().add("text");
		text.setWrappingWidth(FXConstants.PIXELS_750);
		final HBox warningContainer = new HBox(text);
		warningContainer.setMaxWidth(FXConstants.PIXELS_800);

		// The details pane takes the spare height in the VBox, which gives the extra room to the
		// description area.
		VBox.setVgrow(detailsPane, Priority.ALWAYS);
		final VBox content = new VBox();
		content.setPadding(new Insets(10.0));
		content.getChildren().addAll(explanationPane, detailsPane, actionBox, warningContainer);

		return content;
	}

	private Button getSendButton() {
		if (sendButton == null) {
			final Button button = new Button();
			button.setText(I18NUtility.getMessage("help.complaint.popup.send"));
			button.setOnAction(action -> {
				// Disabling the dialog blocks repeated sends while listeners handle this one. The
				// subject passed on can be null when none was chosen, because attach clears the
				// selection.
				this.setDisable(true);
				listeners.forEach(l -> l.onSendClicked(getComplaintSubjectCombobox().getSelectionModel().getSelectedItem(), getDescriptionTextbox().getText()));
			});
			button.getStyleClass().add("emr-button");
			// Send is enabled only while the description has text; choosing a subject is not
			// required.
			button.disableProperty().bind(getDescriptionTextbox().textProperty().isEmpty());
			sendButton = button;
		}
		return sendButton;
	}

	private Button getCancelButton() {
		if (cancelButton == null) {
			final Button button = new Button();
			button.setText(I18NUtility.getMessage("help.complaint.popup.cancel"));
			// Unlike closing, cancel notifies listeners without disabling the dialog.
			button.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
			button.getStyleClass().add("emr-button");
			cancelButton = button;
		}
		return cancelButton;
	}

	private Node getExplanationPane() {
		final VBox explanationPane = new VBox();

		Node whenComplain = this.createParagraphWithTitle("help.complaint.popup.whenComplain.title", "help.complaint.popup.whenComplain.paragraph");
		Node settlement = this.createParagraphWithTitle("help.complaint.popup.settlement.title", "help.complaint.popup.settlement.paragraph");

		explanationPane.getChildren().addAll(whenComplain, settlement);
		return explanationPane;
	}

	/**
	 * Both arguments are message keys, resolved through I18NUtility.
	 */
	private Node createParagraphWithTitle(final String title, final String paragraph) {
		final Label titleLbl = new Label(I18NUtility.getMessage(title));
		titleLbl.getStyleClass().add("complaintParagraphTitle");
		final Label paragraphLbl = new Label(I18NUtility.getMessage(paragraph));
		paragraphLbl.getStyleClass().add("complaintParagraph");
		paragraphLbl.setWrapText(true);
		paragraphLbl.setMaxWidth(FXConstants.PIXELS_750);
		return new VBox(titleLbl, paragraphLbl);
	}

	private Node getCompaintPane() {
		final VBox complaintPane = new VBox();
		complaintPane.getStyleClass().add("complaintPane");

		final Label complaintSubjectLbl = new Label(I18NUtility.getMessage("help.complaint.popup.subject.label"));
		complaintSubjectLbl.getStyleClass().add("complaintPaneLabel");
		final HBox complaintSubject = new HBox(complaintSubjectLbl, getComplaintSubjectCombobox());

		final Label descriptionLabel = new Label(I18NUtility.getMessage("help.complaint.popup.description.label"));
		descriptionLabel.getStyleClass().add("complaintPaneLabel");
		complaintPane.getChildren().addAll(complaintSubject, descriptionLabel, getDescriptionTextbox());

		return complaintPane;
	}

	private ComboBox<String> getComplaintSubjectCombobox() {
		if (complaintSubjectCombo == null) {
			// The three translated subjects are shown in a fixed order. The value sent to
			// listeners is the translated text itself, not a key.
			final List<String> items = new ArrayList<>();
			items.add(I18NUtility.getMessage("help.complaint.popup.subject.software"));
			items.add(I18NUtility.getMessage("help.complaint.popup.subject.service"));
			items.add(I18NUtility.getMessage("help.complaint.popup.subject.employee"));

			final ComboBox<String> combo = new ComboBox<>();
			combo.getItems().addAll(items);
			combo.setPromptText(I18NUtility.getMessage("help.complaint.popup.subject.choose"));
			complaintSubjectCombo = combo;
		}
		return complaintSubjectCombo;
	}

	private TextArea getDescriptionTextbox() {
		if (complaintDescriptionTextArea == null) {
			complaintDescriptionTextArea = new TextArea();
		}
		return complaintDescriptionTextArea;
	}

}
