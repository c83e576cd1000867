/*
 * Builds and drives the examination form of an OKIDO sub-contact: a vertical form holding a physio
 * parameters pane, palpation rows, a balance lifecycle combo box, a documents and notes area with
 * three action buttons, and a collapsible observations pane. Each widget is created lazily by its
 * getter and cached in a field, so buildContent and the bind and unbind methods always work on the
 * same instances. Binding a sub-contact pushes its EXAMINATION rules, parameter group and TINETTI
 * letter into the widgets and then attaches listeners; unbinding detaches the listeners and resets
 * the widgets to null or empty. User actions are not handled here but forwarded to every
 * registered OKIDOExaminationViewListener, some followed by a form-change notification.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.FXLetterUtility.findOKIDOLetter;
import static be.seldetor.emr.client.utils.FXParametersUtility.findOKIDParameterGroup;
import static be.seldetor.emr.client.utils.OKIDORuleUtils.findOKIDORule;
import static be.seldetor.emr.client.utils.OKIDORuleUtils.findOKIDORules;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;
import static be.seldetor.javafx.util.FXConstants.PIXELS_400;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.getLabel;

import be.seldetor.emr.client.controls.DescriptionLookupComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDOExaminationView;
import be.seldetor.emr.client.view.OKIDOExaminationViewListener;
import be.seldetor.emr.client.view.PhysioParametersPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.EditableTextField;
import be.seldetor.javafx.controls.TransparentButton;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

/**
 * One instance and one widget tree serve every sub-contact, so bindSubContactProperties and
 * unbindSubContactProperties must alternate, or the balance listeners would be attached twice.
 */
@Singleton
public class FXOKIDOExaminationView extends FXAbstractOKIDOView<OKIDOExaminationViewListener> implements OKIDOExaminationView, PhysioParametersPaneListener {

	private FXPhysioParametersPane parametersPane;
	private VBox palpationLines;
	private DescriptionLookupComboBox<Lifecycle> balanceComboBox;
	private VBox notesLines;
	private HBox documentsBox;
	private VBox documentLines;
	/**
	 * Kept as a field so that the very same listener object can be removed and added again; a new
	 * lambda at each call could never be removed.
	 */
	private final ChangeListener<Lifecycle> balanceValueListener = (observable, oldValue, newValue) -> listeners.forEach(listener -> listener.onBalanceValueChanged(newValue));
	private CollapsibleTitlePane observationsPane;

	@Inject
	public FXOKIDOExaminationView(@Root final Stage root, final ViewManager viewManager, final Context context) {
		super(root, viewManager, context, ViewLocation.OKIDO_EXAMINATION);
	}

	@Override
	public void setLifeCycles(final List<Lifecycle> lifecycles) {
		// A null or empty list leaves the current items and listener as they are. The listener is
		// off while the items are swapped, so any value change caused by the swap is not reported
		// as a balance choice.
		if (CollectionUtils.isNotEmpty(lifecycles)) {
			getBalanceComboBox().valueProperty().removeListener(balanceValueListener);
			getBalanceComboBox().setItems(FXCollections.observableList(lifecycles));
			if (getSubContact() != null) {
				getBalanceComboBox().valueProperty().addListener(balanceValueListener);
			}
		}
	}

	@Override
	public void refreshDocumentLines() {
		// Re-renders the document rows from the sub-contact that is currently bound.
		renderDocumentInfo(getSubContact(), getDocumentLines());
	}

	@Override
	public void onParameterGroupDelete(final FXParameterGroup parameterGroup) {
		listeners.forEach(listener -> listener.onSubContactItemDelete(parameterGroup));
	}

	@Override
	public void onTinettiLetterDelete() {
		// Looks up the EXAMINATION TINETTI letter of the current sub-contact and hands both the
		// letter and the sub-contact to each listener.
		listeners.forEach(listener -> listener.onLetterRemoved(findOKIDOLetter(getSubContact(), OKIDOType.EXAMINATION, LetterType.TINETTI), getSubContact()));
	}

	@Override
	public void onShowLetter(final FXLetter letter) {
		listeners.forEach(listener -> listener.onShowLetter(letter));
	}

	@Override
	public void onTinettiPopup() {
		listeners.forEach(OKIDOExaminationViewListener::onTinettiPopup);
		// After the listeners have run, the form is marked changed; null is passed because no
		// observable triggered it.
		formChangeListener.invalidated(null);
	}

	@Override
	public void onParameterGroupCreate() {
		listeners.forEach(OKIDOExaminationViewListener::onParameterGroupCreate);
		formChangeListener.invalidated(null);
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		// The parameters pane gets the language pushed here, while the balance combo box follows
		// recordLanguageProperty through a binding.
		super.setRecordLanguage(recordLanguage);
		getParametersPane().setLanguage(recordLanguage);
	}

	@Override
	protected void bindSubContactProperties(final FXSubContact subContact) {
		renderDocumentInfo(subContact, getDocumentLines());
		// The combo value is found by matching the BALANCE rule's code against the current items,
		// so the items from setLifeCycles must be present for a value to show.
		final FXOKIDORule okidoRule = findOKIDORule(subContact, OKIDOType.EXAMINATION, OKIDOSubType.BALANCE);
		getBalanceComboBox().setValue(OKIDORuleUtils.getLifecycle(getBalanceComboBox().getItems(), okidoRule.getCode()));
		// Listeners are attached only after the initial value is set, so loading a sub-contact is
		// not reported as a balance change or a form edit.
		getBalanceComboBox().valueProperty().addListener(balanceValueListener);
		getBalanceComboBox().valueProperty().addListener(formChangeListener);
		addExtraFields(subContact, false);
		getParametersPane().setParameterGroup(findOKIDParameterGroup(subContact, OKIDOType.EXAMINATION));
		getParametersPane().setTinettiLetter(findOKIDOLetter(subContact, OKIDOType.EXAMINATION, LetterType.TINETTI));
	}

	@Override
	protected void unbindSubContactProperties(final FXSubContact subContact) {
		// Both listeners are removed before the value is cleared, so clearing it neither fires
		// onBalanceValueChanged nor marks the form changed.
		getBalanceComboBox().valueProperty().removeListener(formChangeListener);
		getBalanceComboBox().valueProperty().removeListener(balanceValueListener);
		getBalanceComboBox().setValue(null);
		unbindExtraFields();
		getParametersPane().setParameterGroup(null);
		getParametersPane().setTinettiLetter(null);
	}

	@Override
	protected void collapseExtraFields() {
		getObservationsPane().collapse();
	}

	@Override
	protected void refreshOkidoFields(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
		// The base class refreshes the shared fields first; the notes area and palpation rows are
		// then appended, and unbindExtraFields removes them, otherwise rows would pile up on each
		// refresh.
		super.refreshOkidoFields(subContact, okidoSubType);
		final FXOKIDORule okidoNotes = findOKIDORule(subContact, OKIDOType.EXAMINATION, OKIDOSubType.NOTES);
		getNotesLines().getChildren().add(buildDynamicTextArea(okidoNotes));
		final List<FXOKIDORule> okidoPalpations = findOKIDORules(subContact, OKIDOType.EXAMINATION, OKIDOSubType.PALPATIONS);
		okidoPalpations.forEach(palpation -> {
			final EditableTextField editableTextField = buildEditableTextField(palpation);
			final TransparentButton addButton = buildAddButton(OKIDOSubType.PALPATIONS);
			// only the last palpation line offers the add button
			int currentOkidoRuleIndex = okidoPalpations.indexOf(palpation);
			// With three palpations the indices are 0, 1 and 2 and size minus one is 2, so only
			// the third row shows its add button.
			addButton.setVisible(currentOkidoRuleIndex == okidoPalpations.size() - 1);
			final HBox textBox = new HBox(PIXELS_5, editableTextField, addButton);
			textBox.setAlignment(Pos.CENTER_LEFT);
			getPalpationLines().getChildren().add(textBox);
			// The first argument is true only when this refresh was triggered for the PALPATIONS
			// subtype.
			focusOKIDOField(okidoSubType == OKIDOSubType.PALPATIONS, okidoPalpations, palpation, editableTextField);
		});
	}

	@Override
	protected void expandCollapsiblePane(final OKIDOSubType okidoSubType) {
		// Only functional subtypes expand the observations pane, which holds the functional fields
		// pane.
		if (OKIDORuleUtils.FUNCTIONAL_TYPES.contains(okidoSubType)) {
			getObservationsPane().expandWithoutAction();
		}
	}

	@Override
	protected void unbindExtraFields() {
		super.unbindExtraFields();
		// The palpation and notes rows built in refreshOkidoFields are removed so the next refresh
		// starts from empty boxes.
		getPalpationLines().getChildren().clear();
		getNotesLines().getChildren().clear();
	}

	@Override
	protected Node buildContent() {
		// Rows run top to bottom: parameters, palpations, balance, notes with documents, then
		// observations. Multi-line rows use TOP_RIGHT labels; the single-line balance row uses the
		// default.
		final VBox vBox = new VBox(PIXELS_10);
		final GridPane parametersRow = buildGridPane();
		parametersRow.addRow(0, buildFormFieldLabel("physio.contact.examination.parameters", Pos.TOP_RIGHT), getParametersPane());
		vBox.getChildren().add(parametersRow);
		final GridPane palpationsRow = buildGridPane();
		palpationsRow.addRow(0, buildFormFieldLabel("physio.contact.examination.palpations", Pos.TOP_RIGHT), getPalpationLines());
		vBox.getChildren().add(palpationsRow);
		final GridPane balanceRow = buildGridPane();
		balanceRow.addRow(0, buildFormFieldLabel("physio.contact.examination.balance"), getBalanceComboBox());
		vBox.getChildren().add(balanceRow);
		final GridPane notesRow = buildGridPane();
		// The notes row holds the documents box, which nests the document rows and the notes rows
		// next to the buttons.
		notesRow.addRow(0, buildFormFieldLabel("physio.contact.examination.notes", Pos.TOP_RIGHT), formFieldContainerHelper.get(getDocumentsBox()));
		vBox.getChildren().add(notesRow);
		vBox.getChildren().add(getObservationsPane());
		return vBox;
	}

	private HBox getDocumentsBox() {
		if (documentsBox == null) {
			final Button addDocumentButton = new Button();
			// Managed is bound to visible so a hidden button takes no space in the row.
			addDocumentButton.managedProperty().bind(addDocumentButton.visibleProperty());
			final Tooltip tooltip = I18N(new Tooltip(), "physio.contact.examination.addDocument.tooltip", recordLanguageProperty());
			addDocumentButton.getStyleClass().addAll("emr-button", "emr-button-icon");
			addDocumentButton.setGraphic(getLabel("ui-icon-letters"));
			addDocumentButton.setTooltip(tooltip);
			addDocumentButton.setFocusTraversable(false);
			addDocumentButton.setOnAction(event -> listeners.forEach(OKIDOExaminationViewListener::onAddDocument));
			final Button attachmentButton = new Button();
			attachmentButton.managedProperty().bind(attachmentButton.visibleProperty());
			attachmentButton.setTooltip(I18N(new Tooltip(), "physio.contact.examination.addAttachment.tooltip", recordLanguageProperty()));
			attachmentButton.getStyleClass().addAll("emr-button", "clickable", "agreements-attachment-button");
			attachmentButton.setFocusTraversable(false);
			attachmentButton.setOnAction(event -> {
				// The dialog is owned by root; it returns null on cancel, in which case nothing is
				// forwarded.
				final File file = new FileChooser().showOpenDialog(root);
				if (file != null) {
					listeners.forEach(listener -> listener.onAddLetterToContact(file));
				}

			});
			final Button scannerButton = new Button();
			scannerButton.managedProperty().bind(scannerButton.visibleProperty());
			scannerButton.setTooltip(I18N(new Tooltip(), "letters.new.addattachment.browse", recordLanguageProperty()));
			scannerButton.getStyleClass().addAll("emr-button", "scanner-button");
			scannerButton.setFocusTraversable(false);
			scannerButton.setOnAction(event -> listeners.forEach(OKIDOExaminationViewListener::onOpenScanner));
			final HBox attachmentButtonsBox = new HBox(PIXELS_10, addDocumentButton, attachmentButton, scannerButton);
			attachmentButtonsBox.setAlignment(Pos.TOP_RIGHT);
			// The left column stacks the document rows above the notes rows, with the buttons on
			// the right; the local variable shadows the field until it is stored.
			HBox documentsBox = new HBox(new VBox(getDocumentLines(), getNotesLines()), attachmentButtonsBox);
			documentsBox.setSpacing(PIXELS_10);
			this.documentsBox = documentsBox;
		}
		return documentsBox;
	}

	private VBox getDocumentLines() {
		if (documentLines == null) {
			VBox documentLines = new VBox();
			// A minimum width of 300 keeps the column from collapsing while it has no document
			// rows.
			documentLines.setMinWidth(PIXELS_300);
			this.documentLines = documentLines;
		}
		return documentLines;
	}

	private DescriptionLookupComboBox<Lifecycle> getBalanceComboBox() {
		if (balanceComboBox == null) {
			final DescriptionLookupComboBox<Lifecycle> balanceComboBox = new DescriptionLookupComboBox<>();
			// Bound so lifecycle descriptions follow the record language.
			balanceComboBox.languageProperty().bind(recordLanguageProperty());
			balanceComboBox.setPrefWidth(PIXELS_400);
			balanceComboBox.setMaxWidth(PIXELS_400);
			this.balanceComboBox = balanceComboBox;
		}
		return balanceComboBox;
	}

	private VBox getNotesLines() {
		if (notesLines == null) {
			notesLines = new VBox();
		}
		return notesLines;
	}

	private FXPhysioParametersPane getParametersPane() {
		if (parametersPane == null) {
			final FXPhysioParametersPane parametersPane = new FXPhysioParametersPane(viewManager);
			// Registering this view routes the pane's callbacks, such as parameter group create or
			// delete and the TINETTI popup, back here, from where they are forwarded to the view
			// listeners.
			parametersPane.addListener(this);
			parametersPane.setFromContactScreen(true);
			this.parametersPane = parametersPane;
		}
		return parametersPane;
	}

	private VBox getPalpationLines() {
		if (palpationLines == null) {
			palpationLines = new VBox();
		}
		return palpationLines;
	}

	private CollapsibleTitlePane getObservationsPane() {
		if (observationsPane == null) {
			final CollapsibleTitlePane observationsPane = buildCollapsibleTitlePane("physio.contact.examination.observations");
			// The observations pane wraps the functional fields pane that the base class provides.
			observationsPane.setContent(getFunctionalFieldsPane());
			this.observationsPane = observationsPane;
		}
		return observationsPane;
	}

}
