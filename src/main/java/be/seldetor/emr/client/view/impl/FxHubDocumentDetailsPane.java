/*
 * A JavaFX scroll pane that shows and edits one hub document: its type, date, attachments,
 * free-text note and a grid of tag checkboxes. setModel is the entry point: it unbinds the
 * previous HubDocumentData, converts the new model's HTML text to plain text, rebuilds the
 * attachment buttons and then binds the controls two-way to the model's properties. Registered
 * listeners hear about type changes, attachment requests, opened attachments and deleted
 * attachments. The record language property, fed by setPatient, is passed to every translated
 * control and triggers re-sorting of the tag checkboxes by their label text.
 */
package be.seldetor.emr.client.view.impl;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_150;
import static be.seldetor.javafx.util.FXConstants.PIXELS_16;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_22;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_700;
import static be.seldetor.javafx.util.FXConstants.PIXELS_8;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.HubDocumentDetailsPaneListener;
import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.client.view.javafx.FXTextFormattingFilters;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public class FxHubDocumentDetailsPane extends ScrollPane implements HasListeners<HubDocumentDetailsPaneListener> {

	/**
	 * Matches an opening s or strike tag in any letter case, with or without attributes, e.g. "<S
	 * class='x'>" or "< strike>", but not "<span>"; setModel runs it on the raw text before the
	 * HTML is stripped, because afterwards no tags would be left to find.
	 */
	private static final Pattern STRIKE_PATTERN = Pattern.compile("<\\s*s(trike)?(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	/**
	 * Upper bound for the note's counted length, where every line break is counted with its extra
	 * characters from getLengthChangeDueToNewlineReplacement; both the text formatter and the
	 * counter label use it.
	 */
	final Integer MAX_COUNT = 319;

	/**
	 * A set, so adding the same listener twice registers it once, and the order in which listeners
	 * are notified is not defined.
	 */
	private final Set<HubDocumentDetailsPaneListener> listeners = new HashSet<>();
	/**
	 * Shared by every translated control and by the type converter; setPatient fills it, and it
	 * stays null until a patient with a record language is set.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final Context context;
	private final boolean isEditMode;
	private SimpleStringProperty error;
	private FXPatient patient;

	// information
	private Label typeLabel;
	private Label dateLabel;
	private Label textLabel;
	private Label attachmentLabel;
	private Label tagLabel;
	private Button attachmentButton;
	private Label noteStrikeLabel;
	private TextArea note;
	private Label typeValue;
	private Label dateValue;
	private HBox counterHBox;
	private Label counterLabel;
	/**
	 * Shows the raw length plus the newline extra against the cap, e.g. "ab\ncd" is 5 characters
	 * plus 4 for the lone newline, giving "9 / 319".
	 */
	final ChangeListener<String> noteTextLengthCalculatorListener = (value, oldText, newText) ->
			getCounterLabel().setText(StringUtils.length(newText) + getLengthChangeDueToNewlineReplacement(newText) + " / " + MAX_COUNT);

	private VBox noteVBox;
	private Label errorLabel;

	// selection
	private GridPane selectionTag;
	private CheckBox diabeticCheckbox;
	private Label diabeticLabel;
	private CheckBox movementCheckbox;
	private Label movementLabel;
	private CheckBox kidneyCheckbox;
	private Label kidneyLabel;
	private CheckBox foodCheckBox;
	private Label foodLabel;
	private CheckBox medicationCheckBox;
	private Label medicationLabel;
	private CheckBox careCheckBox;
	private Label careLabel;
	private CheckBox antibiotherapyCheckBox;
	private Label antibiotherapyLabel;
	private CheckBox dentalCareCheckBox;
	private Label dentalCareLabel;
	private CheckBox infectiologyCheckBox;
	private Label infectiologyLabel;
	private CheckBox oncologyCheckBox;
	private Label oncologyLabel;
	private CheckBox pregnancyCheckBox;
	private Label pregnancyLabel;

	/**
	 * Null values are ignored, so clearing the type keeps the current visibility. Listeners are
	 * told first; then a contact report disables the note and hides the text, note and tag rows,
	 * while any other type shows and enables them again.
	 */
	final ChangeListener<HubDocumentType> hubDocumentTypeChangeListener = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			listeners.forEach(l -> l.onDocumentTypeChanged(newValue));
			if (newValue == HubDocumentType.CONTACT_REPORT) {
				getNote().setDisable(true);
				getTextLabel().setVisible(false);
				getNoteVBox().setVisible(false);
				getSelection().setVisible(false);
				getTagLabel().setVisible(false);
			}
			else {
				getNote().setDisable(false);
				getTextLabel().setVisible(true);
				getNoteVBox().setVisible(true);
				getSelection().setVisible(true);
				getTagLabel().setVisible(true);
			}
		}
	};
	/**
	 * Label texts depend on the language, so the checkboxes are laid out again in their new
	 * alphabetical order; this listener is only attached while a model is bound.
	 */
	final ChangeListener<Language> recordLanguageChangeListener = (observable, oldValue, newValue) -> {
		if (newValue != null){
			createSortedCheckboxesAndLabels();
		}
	};

	//attachment
	private Label selectedAttachmentsLabel;
	private FlowPane attachmentsBox;

	private AutoFillComboBox<HubDocumentType> hubDocumentTypeComboBox;
	private HubDocumentData model;

	/**
	 * context and isEditMode are assigned before init because init builds the type combo box,
	 * which reads isEditMode to decide whether it is disabled.
	 */
	public FxHubDocumentDetailsPane(final Context context, final boolean isEditMode) {
		FXUtils.makeScrollPaneNonBlurry(this);
		setFitToWidth(true);
		setHbarPolicy(ScrollBarPolicy.NEVER);
		getStyleClass().add("scrollpane-box");
		this.context = context;
		this.isEditMode = isEditMode;
		init();
	}

	/**
	 * A null patient leaves the record language as it was instead of clearing it.
	 */
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			recordLanguageProperty.set(patient.getRecordLanguage());
		}
	}

	/**
	 * Rebuilds the attachment buttons from the current model's attachment list, discarding the
	 * ones shown before.
	 */
	public void updateAttachments() {
		buildAttachmentsBox();
	}

	@Override
	public void addListener(final HubDocumentDetailsPaneListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final HubDocumentDetailsPaneListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Replaces the whole item list rather than appending to it.
	 */
	public void setHubDocumentTypes(final List<HubDocumentType> hubDocumentTypes) {
		getHubDocumentTypeComboBox().getItems().setAll(hubDocumentTypes);
	}

	/**
	 * Created once on first call; binding managed to visible makes the box give up its layout
	 * space when hidden.
	 */
	protected FlowPane getAttachmentsBox() {
		if (attachmentsBox == null) {
			FlowPane attachmentsBox = new FlowPane();

			attachmentsBox.setHgap(PIXELS_5);
			attachmentsBox.setVgap(PIXELS_8);
			attachmentsBox.setPadding(new Insets(PIXELS_10, 0, 0, 0));
			attachmentsBox.setPrefWidth(Double.MAX_VALUE);
			attachmentsBox.setPrefWrapLength(Double.MAX_VALUE);
			attachmentsBox.managedProperty().bind(attachmentsBox.visibleProperty());

			this.attachmentsBox = attachmentsBox;
		}
		return attachmentsBox;
	}

	/**
	 * Order matters here. The note is bound before the length listener is added, and that listener
	 * is then called once by hand because it only fires on later changes. The type listener is
	 * added before the combo box is bound, so that the value copied from the model by the
	 * bidirectional binding already triggers the listener and sets the contact report visibility.
	 */
	private void bindModel(final HubDocumentData model) {
		if (model != null) {
			recordLanguageProperty.addListener(recordLanguageChangeListener);
			getNote().textProperty().bindBidirectional(model.textProperty());
			getNote().textProperty().addListener(noteTextLengthCalculatorListener);
			noteTextLengthCalculatorListener.changed(getNote().textProperty(), getNote().getText(), getNote().getText());// initial update
			getDiabeticCheckbox().selectedProperty().bindBidirectional(model.tagDiabeticProperty());
			getMovementCheckbox().selectedProperty().bindBidirectional(model.tagMovementProperty());
			getKidneyCheckbox().selectedProperty().bindBidirectional(model.tagKidneyProperty());
			getFoodCheckBox().selectedProperty().bindBidirectional(model.tagFoodProperty());
			getMedicationCheckBox().selectedProperty().bindBidirectional(model.tagMedicationProperty());
			getCareCheckBox().selectedProperty().bindBidirectional(model.tagCareProperty());
			getAntibiotherapyCheckBox().selectedProperty().bindBidirectional(model.tagAntibiotherapyProperty());
			getDentalCareCheckBox().selectedProperty().bindBidirectional(model.tagDentalCareProperty());
			getInfectiologyCheckBox().selectedProperty().bindBidirectional(model.tagInfectiologyProperty());
			getOncologyCheckBox().selectedProperty().bindBidirectional(model.tagOncologyProperty());
			getPregnancyCheckBox().selectedProperty().bindBidirectional(model.tagPregnancyProperty());
			getHubDocumentTypeComboBox().valueProperty().addListener(hubDocumentTypeChangeListener);
			getHubDocumentTypeComboBox().valueProperty().bindBidirectional(model.typeProperty());
			// The date text follows maskedDateProperty and is an empty string whenever the masked
			// date holds no value.
			getDateValue().textProperty().bind(new StringBinding() {
				{
					bind(model.maskedDateProperty());
				}

				@Override
				protected String computeValue() {
					if (model.maskedDateProperty().getDate().getValue() == null) {
						return "";
					}
					else {
						return model.maskedDateProperty().getValue().toDateString();
					}
				}
			});
		}
	}

	/**
	 * Undoes each binding made in bindModel; any binding left in place would keep the old model in
	 * sync with the controls after a new model is set. A null model does nothing.
	 */
	private void unbindModel(final HubDocumentData model) {
		if (model != null) {
			recordLanguageProperty.removeListener(recordLanguageChangeListener);
			getHubDocumentTypeComboBox().valueProperty().removeListener(hubDocumentTypeChangeListener);
			getNote().textProperty().removeListener(noteTextLengthCalculatorListener);
			getNote().textProperty().unbindBidirectional(model.textProperty());
			getDiabeticCheckbox().selectedProperty().unbindBidirectional(model.tagDiabeticProperty());
			getMovementCheckbox().selectedProperty().unbindBidirectional(model.tagMovementProperty());
			getKidneyCheckbox().selectedProperty().unbindBidirectional(model.tagKidneyProperty());
			getFoodCheckBox().selectedProperty().unbindBidirectional(model.tagFoodProperty());
			getMedicationCheckBox().selectedProperty().unbindBidirectional(model.tagMedicationProperty());
			getCareCheckBox().selectedProperty().unbindBidirectional(model.tagCareProperty());
			getAntibiotherapyCheckBox().selectedProperty().unbindBidirectional(model.tagAntibiotherapyProperty());
			getDentalCareCheckBox().selectedProperty().unbindBidirectional(model.tagDentalCareProperty());
			getInfectiologyCheckBox().selectedProperty().unbindBidirectional(model.tagInfectiologyProperty());
			getOncologyCheckBox().selectedProperty().unbindBidirectional(model.tagOncologyProperty());
			getPregnancyCheckBox().selectedProperty().unbindBidirectional(model.tagPregnancyProperty());
			getHubDocumentTypeComboBox().valueProperty().unbindBidirectional(model.typeProperty());
			getDateValue().textProperty().unbind();
		}
	}

	/**
	 * Stacks the error label and then one label/control row per section, 700 pixels wide and
	 * centred horizontally; the rows are built through the lazy getters, so every control exists
	 * once the constructor returns.
	 */
	private void init() {
		final VBox vBox = new VBox(PIXELS_20);
		vBox.setMaxWidth(PIXELS_700);
		vBox.setPrefWidth(PIXELS_700);
		vBox.getChildren().add(getErrorLabel());

		vBox.getChildren().add(buildGridPane(getTypeLabel(), getHubDocumentTypeComboBox()));
		vBox.getChildren().add(buildGridPane(getDateLabel(), getDateValue()));
		vBox.getChildren().add(buildGridPane(getAttachmentLabel(), getAttachmentButton()));
		vBox.getChildren().add(buildGridPane(getSelectedAttachmentsLabel(), getAttachmentsBox()));
		vBox.getChildren().add(buildGridPane(getTextLabel(), getNoteVBox()));
		vBox.getChildren().add(buildGridPane(getTagLabel(), getSelection()));
		final HBox hBox = new HBox();
		hBox.setAlignment(Pos.CENTER);
		hBox.getChildren().add(vBox);
		setContent(hBox);
	}

	/**
	 * Three columns of 33 percent each; the same constraints object is reused for all three
	 * columns.
	 */
	private GridPane getSelection() {
		if (selectionTag == null) {
			selectionTag = new GridPane();
			selectionTag.setHgap(PIXELS_20);
			selectionTag.setVgap(PIXELS_20);
			final ColumnConstraints c = new ColumnConstraints();
			c.setPercentWidth(33.0);
			selectionTag.getColumnConstraints().addAll(c, c, c);

			createSortedCheckboxesAndLabels();
		}
		return selectionTag;
	}

	/**
	 * The TreeMap sorts by label text ignoring case, so two labels whose text is equal ignoring
	 * case count as one key and only the last checkbox put survives. Layout fills rows left to
	 * right: with 11 tags, columns wrap after every 3, giving rows 0 to 2 full and row 3 holding
	 * the last 2.
	 */
	private void createSortedCheckboxesAndLabels() {
		final Map<Label, CheckBox> labelCheckBoxMap = new TreeMap<>((o1, o2) -> o1.getText().compareToIgnoreCase(o2.getText()));
		labelCheckBoxMap.put(getDiabeticLabel(), getDiabeticCheckbox());
		labelCheckBoxMap.put(getMovementLabel(), getMovementCheckbox());
		labelCheckBoxMap.put(getKidneyLabel(), getKidneyCheckbox());
		labelCheckBoxMap.put(getFoodLabel(), getFoodCheckBox());
		labelCheckBoxMap.put(getMedicationLabel(), getMedicationCheckBox());
		labelCheckBoxMap.put(getCareLabel(), getCareCheckBox());
		labelCheckBoxMap.put(getAntibiotherapyLabel(), getAntibiotherapyCheckBox());
		labelCheckBoxMap.put(getDentalCareLabel(), getDentalCareCheckBox());
		labelCheckBoxMap.put(getInfectiologyLabel(), getInfectiologyCheckBox());
		labelCheckBoxMap.put(getOncologyLabel(), getOncologyCheckBox());
		labelCheckBoxMap.put(getPregnancyLabel(), getPregnancyCheckBox());

		selectionTag.getChildren().clear();
		int rowIndex = 0;
		int columnIndex = 0;
		for (final Map.Entry<Label, CheckBox> entry : labelCheckBoxMap.entrySet()) {
			if (columnIndex == 3) {
				columnIndex = 0;
				rowIndex++;
			}
			selectionTag.add(buildCheckBox(entry.getValue(), entry.getKey()), columnIndex, rowIndex);
			columnIndex++;
		}
	}

	/**
	 * A new HBox is created on every call, so the same checkbox and label move into it each time
	 * the grid is laid out again.
	 */
	private Node buildCheckBox(final CheckBox checkBox, final Label checkBoxLabel) {
		final HBox hBox = new HBox(PIXELS_20);
		hBox.getChildren().addAll(checkBox, checkBoxLabel);
		return hBox;
	}

	/**
	 * Stacks the strike notice above the note and the length counter below it.
	 */
	private VBox getNoteVBox() {
		if (noteVBox == null) {
			noteVBox = new VBox(PIXELS_10);
			noteVBox.getChildren().addAll(getNoteStrikeLabel(), getNote(), getCounterHBox());
		}
		return noteVBox;
	}

	/**
	 * Binding managed to visible removes the notice's space entirely when setModel hides it.
	 */
	private Label getNoteStrikeLabel() {
		if (noteStrikeLabel == null) {
			noteStrikeLabel = I18NControlDecorator.I18N(new Label(), "external.platform.diary.strike.note", recordLanguageProperty);
			noteStrikeLabel.setWrapText(true);
			noteStrikeLabel.getStyleClass().addAll("bold-text");
			noteStrikeLabel.managedProperty().bind(noteStrikeLabel.visibleProperty());
		}
		return noteStrikeLabel;
	}

	/**
	 * The pattern "[^\s\S]" is a character class that matches no character. The length bound
	 * shrinks with the newline extra of the proposed text, e.g. two lone newlines lower it from
	 * 319 to 311.
	 */
	private TextArea getNote() {
		if (note == null) {
			note = new TextArea();
			note.setTextFormatter(new TextFormatter<>(c -> FXTextFormattingFilters.filterRegexAndLength(c, "[^\\s\\S]", MAX_COUNT - getLengthChangeDueToNewlineReplacement(c.getControlNewText()))));
		}
		return note;
	}

	/**
	 * Counts how many extra characters line breaks cost: a lone '\r' or '\n' adds 4, and a '\n'
	 * directly after '\r' subtracts 1, so both a lone newline and a "\r\n" pair cost 5 in total.
	 * Text without either character returns 0 at once.
	 */
	private int getLengthChangeDueToNewlineReplacement(final String text) {
		if (!StringUtils.containsAny(text, '\r', '\n')) {
			return 0;
		}

		int changeLengthCounter = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\r') {
				changeLengthCounter += 4;
			} else if (text.charAt(i) == '\n') {
				changeLengthCounter += (i != 0 && text.charAt(i - 1) == '\r') ? -1 : 4;
			}

			// Once the position plus the extra reaches the cap, it returns MAX_COUNT minus the
			// current index; e.g. at index 310 with an extra of 10 it returns 9, so the index plus
			// the result equals exactly 319.
			if (i + changeLengthCounter >= MAX_COUNT) {
				return changeLengthCounter + MAX_COUNT - (i + changeLengthCounter);
			}
		}
		return changeLengthCounter;
	}

	/**
	 * Either side may be null and is then left empty; left goes in column 0, right in column 1.
	 */
	private GridPane buildGridPane(final Node left, final Node right) {
		final GridPane gridPane = buildGridPane();

		if (left != null) {
			gridPane.add(left, 0, 0);
		}
		if (right != null) {
			gridPane.add(right, 1, 0);
		}
		return gridPane;
	}

	/**
	 * Splits the row into a right-aligned 20 percent label column and an 80 percent control
	 * column, with a 20 pixel gap between them.
	 */
	private GridPane buildGridPane() {
		final GridPane gridPane = new GridPane();
		final ColumnConstraints c1 = new ColumnConstraints();
		c1.setPercentWidth(20);
		c1.setHalignment(HPos.RIGHT);
		final ColumnConstraints c2 = new ColumnConstraints();
		c2.setPercentWidth(80);
		gridPane.getColumnConstraints().addAll(c1, c2);
		gridPane.setHgap(PIXELS_20);
		return gridPane;
	}

	private CheckBox getDiabeticCheckbox() {
		if (diabeticCheckbox == null) {
			diabeticCheckbox = new CheckBox();
		}
		return diabeticCheckbox;
	}

	private Label getDiabeticLabel() {
		if (diabeticLabel == null) {
			diabeticLabel = I18NControlDecorator.I18N(new Label(), "external.platform.diabetic", recordLanguageProperty);
		}
		return diabeticLabel;
	}

	private CheckBox getMovementCheckbox() {
		if (movementCheckbox == null) {
			movementCheckbox = new CheckBox();
		}
		return movementCheckbox;
	}

	private Label getMovementLabel() {
		if (movementLabel == null) {
			movementLabel = I18NControlDecorator.I18N(new Label(), "external.platform.movement", recordLanguageProperty);
		}
		return movementLabel;
	}

	private CheckBox getKidneyCheckbox() {
		if (kidneyCheckbox == null) {
			kidneyCheckbox = new CheckBox();
		}
		return kidneyCheckbox;
	}

	private Label getKidneyLabel() {
		if (kidneyLabel == null) {
			kidneyLabel = I18NControlDecorator.I18N(new Label(), "external.platform.kidney", recordLanguageProperty);
		}
		return kidneyLabel;
	}

	private CheckBox getFoodCheckBox() {
		if (foodCheckBox == null) {
			foodCheckBox = new CheckBox();
		}
		return foodCheckBox;
	}

	private Label getFoodLabel() {
		if (foodLabel == null) {
			foodLabel = I18NControlDecorator.I18N(new Label(), "external.platform.food", recordLanguageProperty);
		}
		return foodLabel;
	}

	private CheckBox getMedicationCheckBox() {
		if (medicationCheckBox == null) {
			medicationCheckBox = new CheckBox();
		}
		return medicationCheckBox;
	}

	private Label getMedicationLabel() {
		if (medicationLabel == null) {
			medicationLabel = I18NControlDecorator.I18N(new Label(), "external.platform.medication", recordLanguageProperty);
		}
		return medicationLabel;
	}

	private CheckBox getCareCheckBox() {
		if (careCheckBox == null) {
			careCheckBox = new CheckBox();
		}
		return careCheckBox;
	}

	private Label getCareLabel() {
		if (careLabel == null) {
			careLabel = I18NControlDecorator.I18N(new Label(), "external.platform.care", recordLanguageProperty);
		}
		return careLabel;
	}

	private CheckBox getAntibiotherapyCheckBox() {
		if (antibiotherapyCheckBox == null) {
			antibiotherapyCheckBox = new CheckBox();
		}
		return antibiotherapyCheckBox;
	}

	private Label getAntibiotherapyLabel() {
		if (antibiotherapyLabel == null) {
			antibiotherapyLabel = I18NControlDecorator.I18N(new Label(), "external.platform.antibiotherapy", recordLanguageProperty);
		}
		return antibiotherapyLabel;
	}

	private CheckBox getDentalCareCheckBox() {
		if (dentalCareCheckBox == null) {
			dentalCareCheckBox = new CheckBox();
		}
		return dentalCareCheckBox;
	}

	private Label getDentalCareLabel() {
		if (dentalCareLabel == null) {
			dentalCareLabel = I18NControlDecorator.I18N(new Label(), "external.platform.dentalcare", recordLanguageProperty);
		}
		return dentalCareLabel;
	}

	private CheckBox getInfectiologyCheckBox() {
		if (infectiologyCheckBox == null) {
			infectiologyCheckBox = new CheckBox();
		}
		return infectiologyCheckBox;
	}

	private Label getInfectiologyLabel() {
		if (infectiologyLabel == null) {
			infectiologyLabel = I18NControlDecorator.I18N(new Label(), "external.platform.infectiology", recordLanguageProperty);
		}
		return infectiologyLabel;
	}

	private CheckBox getOncologyCheckBox() {
		if (oncologyCheckBox == null) {
			oncologyCheckBox = new CheckBox();
		}
		return oncologyCheckBox;
	}

	private Label getOncologyLabel() {
		if (oncologyLabel == null) {
			oncologyLabel = I18NControlDecorator.I18N(new Label(), "external.platform.oncology", recordLanguageProperty);
		}
		return oncologyLabel;
	}

	private CheckBox getPregnancyCheckBox() {
		if (pregnancyCheckBox == null) {
			pregnancyCheckBox = new CheckBox();
		}
		return pregnancyCheckBox;
	}

	private Label getPregnancyLabel() {
		if (pregnancyLabel == null) {
			pregnancyLabel = I18NControlDecorator.I18N(new Label(), "external.platform.pregnancy", recordLanguageProperty);
		}
		return pregnancyLabel;
	}

	/**
	 * Its text is bound to the model's masked date in bindModel and unbound in unbindModel.
	 */
	private Label getDateValue() {
		if (dateValue == null) {
			dateValue = new Label();
		}
		return dateValue;
	}

	private Label getTypeValue() {
		if (typeValue == null) {
			typeValue = I18NControlDecorator.I18N(new Label(), "external.platform.typeValue", recordLanguageProperty);
		}
		return typeValue;
	}

	private Label getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = I18NControlDecorator.I18N(new Label(), "external.platform.type", recordLanguageProperty);
		}
		return typeLabel;
	}

	private Label getDateLabel() {
		if (dateLabel == null) {
			dateLabel = I18NControlDecorator.I18N(new Label(), "external.platform.date", recordLanguageProperty);
		}
		return dateLabel;
	}

	private Label getTextLabel() {
		if (textLabel == null) {
			textLabel = I18NControlDecorator.I18N(new Label(), "external.platform.text", recordLanguageProperty);
		}
		return textLabel;
	}

	private Label getAttachmentLabel() {
		if (attachmentLabel == null) {
			attachmentLabel = I18NControlDecorator.I18N(new Label(), "external.platform.attachment", recordLanguageProperty);
		}
		return attachmentLabel;
	}

	private Label getTagLabel() {
		if (tagLabel == null) {
			tagLabel = I18NControlDecorator.I18N(new Label(), "external.platform.tag", recordLanguageProperty);
		}
		return tagLabel;
	}

	/**
	 * Right-aligns the counter label below the note; the label's text is written only by
	 * noteTextLengthCalculatorListener.
	 */
	private HBox getCounterHBox() {
		if (counterHBox == null) {
			counterHBox = new HBox();
			counterHBox.setAlignment(Pos.CENTER_RIGHT);
			counterHBox.getChildren().add(getCounterLabel());
		}
		return counterHBox;
	}

	private Label getCounterLabel() {
		if (counterLabel == null) {
			counterLabel = new Label();
		}
		return counterLabel;
	}

	/**
	 * The button only notifies listeners; choosing and adding the file is left to them, and they
	 * can then call updateAttachments.
	 */
	private Button getAttachmentButton() {
		if (attachmentButton == null) {
			attachmentButton = I18NControlDecorator.I18N(new Button(), "external.platform.attachment", recordLanguageProperty);
			attachmentButton.getStyleClass().addAll("emr-button");
			attachmentButton.setGraphic(FXTools.buildAttachmentGraphic());
			attachmentButton.setOnAction(e -> listeners.forEach(HubDocumentDetailsPaneListener::onAttachment));
		}
		return attachmentButton;
	}

	/**
	 * The label is visible only while its text is not empty, and it takes layout space only while
	 * visible. Its text is tied two-way to the error property, so setError shows or clears the
	 * message.
	 */
	private Label getErrorLabel() {
		if (errorLabel == null) {
			errorLabel = new Label();
			errorLabel.setWrapText(true);
			errorLabel.setMinHeight(Double.NEGATIVE_INFINITY);
			errorLabel.getStyleClass().add("error-label");
			errorLabel.managedProperty().bindBidirectional(errorLabel.visibleProperty());
			errorLabel.visibleProperty().bind(errorLabel.textProperty().isNotEmpty());
			errorLabel.textProperty().bindBidirectional(errorProperty());
		}
		return errorLabel;
	}

	private String getError() {
		return errorProperty().get();
	}

	/**
	 * Passing null or an empty string hides the error label again.
	 */
	public void setError(final String error) {
		errorProperty().set(error);
	}

	/**
	 * Created lazily so that getErrorLabel, reached from init, can bind to it.
	 */
	private SimpleStringProperty errorProperty() {
		if (error == null) {
			error = new SimpleStringProperty();
		}
		return error;
	}

	/**
	 * A null model or a null attachment list leaves the box empty.
	 */
	private void buildAttachmentsBox() {
		getAttachmentsBox().getChildren().clear();
		if (model != null && model.getHubDocumentAttachments() != null) {
			for (HubDocumentAttachment noteAttachment : model.getHubDocumentAttachments()) {
				getAttachmentsBox().getChildren().add(buildAttachmentRow(noteAttachment));
			}
		}
	}

	/**
	 * Each attachment becomes a button-styled row holding a link and a delete button. The tooltip
	 * appends the size when content is present: above 1024*1024 bytes it shows MB, otherwise kB,
	 * with two decimals, e.g. 3145728 bytes gives "3.00 MB" and exactly 1048576 bytes gives
	 * "1024.00 kB".
	 */
	private HBox buildAttachmentRow(final HubDocumentAttachment noteAttachment) {
		final HBox attachmentRow = new HBox(PIXELS_5);
		attachmentRow.setMinHeight(PIXELS_25);
		attachmentRow.setPrefWidth(PIXELS_150);

		final Hyperlink attachmentLink = new Hyperlink(noteAttachment.getTitle());
		attachmentLink.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);

		StringBuilder tooltipText = new StringBuilder(noteAttachment.getTitle());

		if (noteAttachment.getContent() != null) {
			tooltipText.append(" (");
			double length = noteAttachment.getContent().length;
			if (length > 1024.0 * 1024) {
				// String.formatted uses the default locale, so the decimal separator follows the
				// system settings.
				tooltipText.append("%.2f MB".formatted(length / 1024 / 1024));
			} else {
				tooltipText.append("%.2f kB".formatted(length / 1024));
			}

			tooltipText.append(")");
		}

		attachmentLink.setTooltip(new Tooltip(tooltipText.toString()));
		// Removing the hyperlink style class lets the row's button styling apply to the link.
		attachmentLink.getStyleClass().remove("hyperlink");
		attachmentRow.getStyleClass().addAll("button", "emr-small-button");
		attachmentLink.setOnAction(e -> listeners.forEach(l -> l.onAttachmentShow(noteAttachment)));
		attachmentRow.getChildren().add(attachmentLink);

		final TransparentButton deleteButton = new TransparentButton();
		deleteButton.getStyleClass().add("delete-button");
		deleteButton.setMaxWidth(PIXELS_16);
		deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "letter.new.send.addattachment.deleteline.mouseover", recordLanguageProperty));
		// The row is removed from the box before listeners are told; the model's attachment list
		// is not changed here.
		deleteButton.setOnAction(e -> {
			getAttachmentsBox().getChildren().remove(attachmentRow);
			listeners.forEach(l -> l.onAttachmentDeleted(noteAttachment));
		});
		attachmentRow.getChildren().add(deleteButton);

		return attachmentRow;
	}

	private Label getSelectedAttachmentsLabel() {
		if (selectedAttachmentsLabel == null) {
			selectedAttachmentsLabel = new Label();
		}
		return selectedAttachmentsLabel;
	}

	/**
	 * Disabled in edit mode, so the type can only be chosen for a new document. The converter
	 * shows each type in the record language, and fromString maps text back to the first item
	 * whose translation equals it, or null when none does.
	 */
	private AutoFillComboBox<HubDocumentType> getHubDocumentTypeComboBox() {
		if (hubDocumentTypeComboBox == null) {
			AutoFillComboBox<HubDocumentType> combo = new AutoFillComboBox<>();
			combo.setMinHeight(PIXELS_22);
			combo.setDisable(isEditMode);

			combo.setConverter(new NullSafeStringConverter<>(
					new StringConverter<HubDocumentType>() {
						@Override
						public String toString(final HubDocumentType hubDocumentType) {
							return I18NUtility.getMessageForLanguage(hubDocumentType, recordLanguageProperty.get());
						}

						@Override
						public HubDocumentType fromString(final String hubDocumentType) {
							//On selection, return valid object, related to string.
							return combo.getItems().stream().filter(hubDocType -> I18NUtility.getMessageForLanguage(hubDocType,
									recordLanguageProperty.get()).equals(hubDocumentType)).findFirst().orElse(null);
						}
					}));

			hubDocumentTypeComboBox = combo;
		}
		return hubDocumentTypeComboBox;
	}

	private HubDocumentData getModel() {
		return model;
	}

	/**
	 * The old model is unbound before the field changes. The strike check reads the raw text, and
	 * the text is then replaced by trimmed plain text before binding, so the note control only
	 * ever receives the converted text. Attachments are rebuilt before bindModel runs; a null
	 * model just clears the pane's state.
	 */
	public void setModel(final HubDocumentData model) {
		unbindModel(this.model);
		this.model = model;
		getNoteStrikeLabel().setVisible(model != null && (STRIKE_PATTERN.matcher(StringUtils.defaultString(model.getText())).find()));

		if (model != null && StringUtils.isNotBlank(model.getText())) {
			model.setText(StringUtils.trim(HTMLUtils.toPlainText(Jsoup.parse(model.getText()), 0)));
		}

		updateAttachments();
		bindModel(model);
	}

}
