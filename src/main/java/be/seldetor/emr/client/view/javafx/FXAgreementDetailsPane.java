/*
 * Builds and runs a two-part JavaFX form for one agreement: a request section (start date, physio
 * approach, agreement type, GMFCS, parameters, request letter) and a received section (received
 * letters, end date, status, confidentiality, extend button). The widgets are created lazily once
 * by the constructor, and setModel then moves the form from one FXAgreement to another by
 * unbinding the old model, clearing errors, and binding, validating and rendering the new one.
 * Widget changes flow back into the model through bidirectional bindings and mark it dirty. User
 * actions are not handled here but relayed to the registered AgreementDetailsPaneListener
 * instances, including events forwarded from the embedded parameters pane. Visibility and
 * enablement follow bound properties such as the attested flag, the selected approach and the
 * agreement type.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.showOrHideValidationError;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static javafx.beans.binding.Bindings.createBooleanBinding;
import static javafx.collections.FXCollections.observableList;
import static javafx.geometry.Pos.CENTER_RIGHT;

import be.seldetor.emr.client.controls.HealthApproachComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.AgreementDetailsPaneListener;
import be.seldetor.emr.client.view.PhysioParametersPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.GMFCS;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the parameters pane's listener so that pane's events can be relayed through this pane's
 * own listener set.
 */
public class FXAgreementDetailsPane extends StackPane implements PhysioParametersPaneListener {

	/**
	 * Access rules for the medical communication module; each one is applied with
	 * ViewAccessAction.HIDE to the letter widgets it guards (read for letter lists, create for add
	 * buttons, update for the edit button).
	 */
	private static final AccessAttributes LETTER_READ_ATTRIBUTES = new AccessAttributesBuilder()
		.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
		.crudTypes(CRUDType.READ)
		.build();

	private static final AccessAttributes LETTER_CREATE_ATTRIBUTES = new AccessAttributesBuilder()
		.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
		.crudTypes(CRUDType.CREATE)
		.build();

	private static final AccessAttributes LETTER_UPDATE_ATTRIBUTES = new AccessAttributesBuilder()
		.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
		.crudTypes(CRUDType.UPDATE)
		.build();

	/**
	 * Compared with the approach's pathology id, together with the care plan activity id below, to
	 * decide whether the GMFCS line is shown.
	 */
	private static final Long PATHOLOGY_ID_HEAVY = 2L;

	private static final Long CAREPLAN_ACTIVITY_ID_CEREBRAL_PALSY = 2L;

	/**
	 * One helper is used for every field, so each input is looked up through the same instance
	 * when building lines, registering validation and showing or hiding errors.
	 */
	private final FormFieldContainerHelper FORM_FIELD_CONTAINER_HELPER = new FormFieldContainerHelper();

	private final Stage root;

	private final Context context;

	private final ViewManager viewManager;

	private final FormValidator<FXAgreement> formValidator;

	/**
	 * Drives the translated labels, tooltips and combo box converters; set through
	 * setRecordLanguage.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

	/**
	 * Bound to the visibility of the confidentiality line, which is then also dropped from layout
	 * by buildLine.
	 */
	private final BooleanProperty confidentialityAllowed = new SimpleBooleanProperty(this, "confidentialityAllowed");

	/**
	 * Bound to the model's attested flag while a model is set; disables start date, physio
	 * approach and GMFCS, and is read by disableEndDate.
	 */
	private final BooleanProperty editNotAllowed = new SimpleBooleanProperty(this, "editNotAllowed");

	/**
	 * Show and disable flags for the extend agreement line and button, set from outside through
	 * their public setters.
	 */
	private final BooleanProperty extendAgreementVisible = new SimpleBooleanProperty(this, "extendAgreementVisible");

	private final BooleanProperty extendAgreementDisabled = new SimpleBooleanProperty(this, "extendAgreementDisabled");

	/**
	 * Insertion ordered, so listeners are notified in the order they were added and a listener
	 * added twice is notified once.
	 */
	private final Set<AgreementDetailsPaneListener> listeners = new LinkedHashSet<>();

	/**
	 * Attached to the start and end date calendars only after bindProperties has copied the
	 * model's dates in, so loading a model does not raise these events.
	 */
	private final ChangeListener<Date> startDateChangeListener = (ov, oldValue, newValue) ->
		listeners.forEach(AgreementDetailsPaneListener::onStartDateChanged);

	private final ChangeListener<Date> endDateChangeListener = (ov, oldValue, newValue) ->
		listeners.forEach(AgreementDetailsPaneListener::onEndDateChanged);

	private FXAgreement model;

	/**
	 * Marks the current model dirty on any change to a tracked field; the null check covers an
	 * invalidation arriving when no model is set.
	 */
	private final InvalidationListener agreementFormChangeListener = observable -> {
		if (getModel() != null) {
			getModel().setDirty(true);
		}
	};

	/**
	 * Kept so setRecordLanguage can refill the confidentiality combo box with the same choices.
	 */
	private List<ConfidentialityType> confidentialities;

	private FXPhysioParametersPane parametersPane;

	private FXCalendar startDate;

	private Button requestLetterButton;

	private Button scannerButton;

	private HBox requestLetterBox;

	private PermanentTooltipLabel requestLetterLabel;

	private HBox requestLetterLine;

	/**
	 * Whenever the request letter text changes, removes any not-null error previously shown on the
	 * request letter box.
	 */
	private final ChangeListener<? super String> requestLetterChangeListener =
		(observable, oldValue, newValue) -> showOrHideValidationError(false,
			FORM_FIELD_CONTAINER_HELPER.get(getRequestLetterBox()),
			"validation.error.notnull", getRecordLanguage());

	private HealthApproachComboBox<FXPhysioApproach> physioApproachComboBox;

	private Label physioApproachLabel;

	private GridPane gmfcsLine;

	private ComboBox<GMFCS> gmfcsComboBox;

	private HBox receivedLettersBox;

	private VBox receivedLettersLines;

	private Button receivedLetterButton;

	private FXCalendar endDate;

	/**
	 * Fires only while a model is bound, since it is attached in bindPhysioApproachProperties and
	 * removed in unbindPhysioApproachProperties, so getModel() is set whenever it runs.
	 */
	private final ChangeListener<FXPhysioApproach> physioApproachChangeListener = (observable, oldValue, newValue) -> {
		// Recomputes end date enablement from the new approach and the model's current type before
		// notifying listeners.
		disableEndDate(newValue, getModel().getType());
		listeners.forEach(l -> l.onPhysioApproachSelected(newValue));
	};

	/**
	 * Recomputes end date enablement when the type changes, using the model's current approach.
	 */
	private final ChangeListener<AgreementType> typeChangeListener = (observableValue, oldValue, newValue) ->
		disableEndDate(getModel().getPhysioApproach(), newValue);

	private ComboBox<AgreementType> agreementTypeComboBox;

	private Label agreementTypeLabel;

	private ComboBox<StatusType> statusTypeComboBox;

	private ComboBox<ConfidentialityType> confidentialityTypeComboBox;

	private Button extendAgreementButton;

	/**
	 * Creates the validator with tooltip messages and builds the full widget tree once; the form
	 * stays unbound until setModel is called.
	 */
	public FXAgreementDetailsPane(final Stage root, final Context context, final ViewManager viewManager) {
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;

		formValidator = I18N(new FormValidator<>(), recordLanguageProperty());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		buildAgreementForm();
	}

	public FXAgreement getModel() {
		return model;
	}

	/**
	 * Swaps the bound agreement; passing null just unbinds the current one and leaves the widgets
	 * showing whatever they last held.
	 */
	public void setModel(final FXAgreement model) {
		final FXAgreement oldModel = getModel();
		// The old model must be unbound first, otherwise its bidirectional bindings would keep
		// pushing widget changes into it after the swap.
		if (oldModel != null) {
			unbindProperties(oldModel);
			removeValidationErrors();
		}

		this.model = model;

		if (model != null) {
			// Rebuilds the received letter rows from the new model before any bindings are made.
			renderReceivedLettersLines(model);
			bindProperties(model);
			formValidator.setModel(model);
			registerFormFields();
			setParameterGroup(model.getParameterGroup());
		}
	}

	/**
	 * Clears and rebuilds one row per received letter, so repeated calls never duplicate rows; the
	 * list is hidden when empty, which in turn shows the add and scanner buttons bound to its
	 * hidden state.
	 */
	public void renderReceivedLettersLines(final FXAgreement agreement) {
		final VBox receivedLettersLines = getReceivedLettersLines();
		receivedLettersLines.getChildren().clear();
		agreement.getReceivedLetters().forEach(letter -> receivedLettersLines.getChildren().add(buildLetterItemLine(letter)));
		receivedLettersLines.setVisible(CollectionUtils.isNotEmpty(agreement.getReceivedLetters()));
	}

	/**
	 * The approach binding is removed while the combo box gets new episodes and restored
	 * afterwards, so the model keeps its approach and no change is reported while the box is
	 * refilled.
	 */
	public void setEpisodes(final List<FXEpisode> episodes) {
		final FXAgreement model = getModel();
		if (model != null) {
			unbindPhysioApproachProperties(model);
		}
		getPhysioApproachComboBox().setEpisodes(episodes);
		if (model != null) {
			bindPhysioApproachProperties(model);
		}
	}

	/**
	 * A null list is replaced by an empty one; the model binding is detached first so clearing the
	 * items and the selection cannot write a null approach back into the model.
	 */
	public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
		final FXAgreement model = getModel();
		if (model != null) {
			unbindPhysioApproachProperties(model);
		}
		getPhysioApproachComboBox().getItems().clear();
		getPhysioApproachComboBox().setItems(observableList(physioApproaches == null ? new ArrayList<>() : physioApproaches));
		getPhysioApproachComboBox().getSelectionModel().clearSelection();
		// Rebinding copies the model's approach back into the combo box after the selection was
		// cleared.
		if (model != null) {
			bindPhysioApproachProperties(model);
		}
	}

	/**
	 * The non short-circuit &= makes the end date check run and show its error even when the
	 * validator has already failed.
	 */
	public boolean validate() {
		boolean isValid = formValidator.validate();
		isValid &= validateEndDate();
		// Auto-validating stays on only after a failed validation and is switched off again once
		// everything passes.
		formValidator.setAutoValidating(!isValid);
		return isValid;
	}

	public void addListener(final AgreementDetailsPaneListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final AgreementDetailsPaneListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Forwarded without the group argument, as the listener method takes none.
	 */
	@Override
	public void onParameterGroupDelete(final FXParameterGroup parameterGroup) {
		listeners.forEach(AgreementDetailsPaneListener::onParameterGroupDelete);
	}

	/**
	 * Relayed as onTinettiLetterRemove to this pane's listeners.
	 */
	@Override
	public void onTinettiLetterDelete() {
		listeners.forEach(AgreementDetailsPaneListener::onTinettiLetterRemove);
	}

	@Override
	public void onShowLetter(final FXLetter letter) {
		listeners.forEach(l -> l.onShowLetter(letter));
	}

	@Override
	public void onTinettiPopup() {
		listeners.forEach(AgreementDetailsPaneListener::onTinettiPopup);
	}

	@Override
	public void onParameterGroupCreate() {
		listeners.forEach(AgreementDetailsPaneListener::onParameterGroupCreate);
	}

	public void setParameterGroup(final FXParameterGroup parameterGroup) {
		getParametersPane().setParameterGroup(parameterGroup);
	}

	public BooleanProperty confidentialityAllowedProperty() {
		return confidentialityAllowed;
	}

	public void setConfidentialityAllowed(final boolean confidentialityAllowed) {
		this.confidentialityAllowed.set(confidentialityAllowed);
	}

	/**
	 * A null list is treated as empty; the combo box is shown only with two or more types, e.g.
	 * one type keeps it hidden and the type label shows the model's type instead.
	 */
	public void setAgreementTypes(final List<AgreementType> agreementTypes) {
		getAgreementTypeComboBox().getItems().setAll(agreementTypes != null ? agreementTypes : List.of());
		getAgreementTypeComboBox().setVisible(CollectionUtils.isNotEmpty(agreementTypes) && agreementTypes.size() > 1);
	}

	public boolean getExtendAgreementVisible() {
		return extendAgreementVisible.get();
	}

	public void setExtendAgreementVisible(final boolean visible) {
		extendAgreementVisible.setValue(visible);
	}

	public void setExtendAgreementDisabled(final boolean disabled) {
		extendAgreementDisabled.setValue(disabled);
	}

	/**
	 * Lays out both section titles and boxes in one vertical container and adds it as this pane's
	 * single child.
	 */
	private void buildAgreementForm() {
		final VBox container = new VBox();

		final Label requestTitle = I18N(new Label(), "physio.agreement.request.title", recordLanguageProperty());
		requestTitle.getStyleClass().add("module-sub-title");
		requestTitle.setAlignment(Pos.TOP_LEFT);

		// Left title padding follows the container width; for a 700 pixel wide container the inset
		// is 700 / 14 = 50 pixels.
		requestTitle.paddingProperty().bind(new ObjectBinding<Insets>() {
			{
				bind(container.widthProperty());
			}

			@Override
			protected Insets computeValue() {
				return new Insets(0, 0, 0, container.getWidth() / 14);
			}
		});

		final VBox requestBox = buildRequestBox();
		requestBox.setAlignment(Pos.CENTER_RIGHT);
		requestBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_20, 0));

		final Label receivedTitle = I18N(new Label(), "physio.agreement.received.title", recordLanguageProperty());
		receivedTitle.getStyleClass().add("module-sub-title");
		receivedTitle.setAlignment(Pos.TOP_LEFT);
		// Shares the request title's padding so both section titles line up.
		receivedTitle.paddingProperty().bind(requestTitle.paddingProperty());

		final VBox receivedBox = buildReceivedBox();
		receivedBox.setAlignment(Pos.CENTER_RIGHT);

		container.getChildren().addAll(requestTitle, requestBox, receivedTitle, receivedBox);
		getChildren().add(container);
	}

	/**
	 * Order of the children decides the on-screen order of the request lines; each line is a label
	 * and field grid from buildLine.
	 */
	private VBox buildRequestBox() {
		final VBox requestBox = new VBox();
		final GridPane startDateLine = buildLine("physio.agreement.startdate", getStartDate(), CENTER_RIGHT);

		final GridPane gmfcsLine = getGmfcsLine();

		final GridPane parametersLine = buildLine("physio.agreement.parameters", getParametersPane(), Pos.TOP_RIGHT);

		final HBox requestLetterBox = getRequestLetterBox();
		// Shown only while the request letter box is disabled, which happens when the selected
		// approach needs a pathology code and has none.
		final Label errorLabel = new Label(I18NUtility.getMessage("physio.agreement.flist.error"));
		errorLabel.setWrapText(true);
		errorLabel.getStyleClass().add("error-text");
		// Binding managed to visible makes the hidden error take no space in the layout.
		errorLabel.managedProperty().bind(errorLabel.visibleProperty());
		errorLabel.visibleProperty().bind(requestLetterBox.disableProperty());

		final GridPane requestLetterLine = buildLine("physio.agreement.requestletter", requestLetterBox, CENTER_RIGHT);
		// A null key gives an empty label so the error lines up under the field column.
		final GridPane requestLetterErrorLine = buildLine(null, errorLabel, CENTER_RIGHT);

		final StackPane physioApproachPane = new StackPane();
		// Combo box and read-only label share one cell; only one is visible at a time, depending
		// on whether the agreement is transient.
		physioApproachPane.getChildren().addAll(FORM_FIELD_CONTAINER_HELPER.get(getPhysioApproachComboBox()), getPhysioApproachLabel());
		final GridPane physioApproachLine = buildLine("physio.agreement.physioapproach", physioApproachPane, CENTER_RIGHT);

		final StackPane agreementTypePane = new StackPane();
		// Same combo box or label arrangement, switched by setAgreementTypes.
		agreementTypePane.getChildren().addAll(getAgreementTypeComboBox(), getAgreementTypeLabel());
		final GridPane agreementTypeLine = buildLine("physio.agreement.type", agreementTypePane, CENTER_RIGHT);

		requestBox.getChildren().addAll(
			startDateLine,
			physioApproachLine,
			agreementTypeLine,
			gmfcsLine,
			parametersLine,
			requestLetterLine,
			requestLetterErrorLine);
		return requestBox;
	}

	/**
	 * Builds the received section; the extend line follows extendAgreementVisible and the
	 * confidentiality line follows confidentialityAllowed.
	 */
	private VBox buildReceivedBox() {
		final VBox receivedBox = new VBox();
		final GridPane receivedLettersLine = buildLine("physio.agreement.receivedletters", getReceivedLettersBox(), Pos.TOP_RIGHT);
		final GridPane endDateLine = buildLine("physio.agreement.enddate", getEndDate(), CENTER_RIGHT);
		final GridPane statusLine = buildLine("physio.agreement.status", getStatusTypeComboBox(), CENTER_RIGHT);
		final GridPane confidentialityLine = buildLine("physio.agreement.confidentiality", getConfidentialityComboBox(), CENTER_RIGHT);
		confidentialityLine.visibleProperty().bind(confidentialityAllowedProperty());

		final GridPane extendAgreementLine = buildLine("physio.agreement.extend.agreement", getExtendAgreementButton(), CENTER_RIGHT);
		extendAgreementLine.managedProperty().bind(extendAgreementLine.visibleProperty());
		extendAgreementLine.visibleProperty().bind(extendAgreementVisible);

		receivedBox.getChildren().addAll(receivedLettersLine, endDateLine, statusLine, confidentialityLine, extendAgreementLine);

		return receivedBox;
	}

	/**
	 * Places the label in the 25 percent column and the wrapped field in the 75 percent column;
	 * every line drops out of layout while invisible.
	 */
	private GridPane buildLine(final String labelText, final Node inputField, final Pos labelAlignment) {
		final GridPane gridPane = buildGridPane();

		final HBox title = buildFormFieldLabel(labelText, labelAlignment);

		// Top aligned labels get 5 pixels of top padding, used for fields that can grow taller
		// than one row such as the parameters pane and received letters.
		if (labelAlignment == Pos.TOP_RIGHT) {
			title.setPadding(new Insets(FXConstants.PIXELS_5,0,0,0));
		}

		gridPane.add(title, 0, 0);
		gridPane.add(FORM_FIELD_CONTAINER_HELPER.get(inputField), 1, 0);
		gridPane.managedProperty().bind(gridPane.visibleProperty());
		return gridPane;
	}

	private GridPane buildGridPane() {
		final GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
		gridPane.setHgap(FXConstants.PIXELS_20);
		gridPane.setVgap(FXConstants.PIXELS_20);

		final ColumnConstraints columnConstraint1 = new ColumnConstraints();
		columnConstraint1.setPercentWidth(25);
		columnConstraint1.setHalignment(HPos.RIGHT);

		final ColumnConstraints columnConstraint2 = new ColumnConstraints();
		columnConstraint2.setPercentWidth(75);
		columnConstraint2.setHalignment(HPos.LEFT);

		gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
		return gridPane;
	}

	/**
	 * A blank key produces an empty label rather than a translated one.
	 */
	private HBox buildFormFieldLabel(final String labelText, final Pos alignment) {
		final Label label;

		if (StringUtils.isBlank(labelText)) {
			label = new Label();
		} else {
			label = I18N(new Label(), labelText, recordLanguageProperty());
		}

		final HBox hBox = new HBox(label);
		hBox.setAlignment(alignment);
		return hBox;
	}

	/**
	 * Clears all validator state and hides the errors this class shows itself on end date, request
	 * letter box and start date, so a newly set model starts without stale errors.
	 */
	private void removeValidationErrors() {
		formValidator.clear();
		formValidator.setAutoValidating(false);
		showOrHideValidationError(false, FORM_FIELD_CONTAINER_HELPER.get(getEndDate()), "validation.error.notnull", getRecordLanguage());
		showOrHideValidationError(false, FORM_FIELD_CONTAINER_HELPER.get(getRequestLetterBox()), "validation.error.notnull", getRecordLanguage());
		showOrHideValidationError(false, FORM_FIELD_CONTAINER_HELPER.get(getStartDate()), null);
	}

	// @formatter:off
	private void registerFormFields() {
		formValidator.registerFormField("startDate", FORM_FIELD_CONTAINER_HELPER.get(getStartDate()));
		formValidator.registerFormField("endDate", FORM_FIELD_CONTAINER_HELPER.get(getEndDate()));
		formValidator.registerFormField("physioApproach", FORM_FIELD_CONTAINER_HELPER.get(getPhysioApproachComboBox()));
		formValidator.registerFormField("status", FORM_FIELD_CONTAINER_HELPER.get(getStatusTypeComboBox()));
	}
	// @formatter:on

	private HBox buildLetterItemLine(final FXLetter letter) {
		final HBox line = new HBox(FXConstants.PIXELS_5);
		line.setAlignment(Pos.CENTER_LEFT);

		final Label iconLabel = new Label();
		iconLabel.getStyleClass().add("contact-details-create-letters-button");

		final TransparentButton deleteButton = buildDeleteButton();
		deleteButton.setOnAction(event -> listeners.forEach(l -> l.onReceivedLetterRemove(letter)));

		final TransparentButton showLetterButton = buildShowLetterButton();
		showLetterButton.setOnAction(event -> listeners.forEach(l -> l.onShowLetter(letter)));

		line.getChildren().addAll(iconLabel, buildLetterLabel(letter), deleteButton, showLetterButton);

		// Hidden rows take no space in the list.
		line.managedProperty().bind(line.visibleProperty());

		line.setMinWidth(FXConstants.PIXELS_350);
		return line;
	}

	/**
	 * The binding has no dependencies, so the text is computed when first read; new text appears
	 * when renderReceivedLettersLines rebuilds the rows.
	 */
	private PermanentTooltipLabel buildLetterLabel(final FXLetter letter) {
		final PermanentTooltipLabel letterLabel = new PermanentTooltipLabel();
		letterLabel.setMaxWidth(FXConstants.PIXELS_650);
		letterLabel.textProperty().bind(new StringBinding() {
			@Override
			protected String computeValue() {
				return letter != null ? letter.getFreeTextContent() : "";
			}
		});
		return letterLabel;
	}

	/**
	 * Pushes every model property into its widget and keeps them in sync; listeners are attached
	 * only at the end so the initial copying raises no change or dirty events.
	 */
	private void bindProperties(final FXAgreement agreement) {
		getStartDate().valueProperty().bindBidirectional(sync(agreement.startDateProperty()));
		getStartDate().dateFormatProperty().bindBidirectional(sync(agreement.startDateMaskProperty()), DateMaskStringConverter.getInstance());

		bindPhysioApproachProperties(agreement);

		// The next binding recomputes GMFCS visibility each time the model's approach changes; a
		// missing approach or ids not matching hides the line.
		getGmfcsComboBox().valueProperty().bindBidirectional(sync(agreement.gmfcsProperty()));
		// GMFCS only applies to a heavy pathology approach with the cerebral palsy care plan activity
		getGmfcsLine().visibleProperty().bind(createBooleanBinding(() -> {
			final FXPhysioApproach physioApproach1 = agreement.getPhysioApproach();
			if (physioApproach1 == null) {
				return false;
			}
			final Long physioPathologyId = physioApproach1.getPhysioPathologyId();
			final Long carePlanActivityId = physioApproach1.getCarePlanActivityId();
			// Long.equals keeps null ids from throwing and just hides the line.
			return PATHOLOGY_ID_HEAVY.equals(physioPathologyId)
				&& CAREPLAN_ACTIVITY_ID_CEREBRAL_PALSY.equals(carePlanActivityId);
		}, agreement.physioApproachProperty()));

		// Must be bound before disableEndDate runs below, because that method reads the current
		// flag once rather than binding to it.
		editNotAllowedProperty().bind(agreement.attestedProperty());

		// Shows the request letter's free text, or null when there is no request letter, which the
		// button visibility below treats as empty.
		getRequestLetterLabel().textProperty().bind(new StringBinding() {
			{
				bind(sync(agreement.requestLetterProperty()));
			}

			@Override
			protected String computeValue() {
				return agreement.getRequestLetter() != null ? agreement.getRequestLetter().getFreeTextContent() : null;
			}
		});

		getEndDate().valueProperty().bindBidirectional(sync(agreement.endDateProperty()));
		getEndDate().dateFormatProperty().bindBidirectional(sync(agreement.endDateMaskProperty()), DateMaskStringConverter.getInstance());
		getStatusTypeComboBox().valueProperty().bindBidirectional(sync(agreement.statusProperty()));

		getConfidentialityComboBox().valueProperty().bindBidirectional(sync(agreement.confidentialityProperty()));

		getParametersPane().tinettiLetterProperty().bind(sync(agreement.tinettiLetterProperty()));

		final FXPhysioApproach physioApproach = agreement.getPhysioApproach();
		// Sets the end date's initial enablement; later changes come from the approach and type
		// listeners.
		disableEndDate(physioApproach, agreement.getType());

		getAgreementTypeComboBox().valueProperty().bindBidirectional(sync(agreement.typeProperty()));
		getAgreementTypeComboBox().valueProperty().addListener(typeChangeListener);
		// Read-only display of the translated type, shown when the type combo box is hidden.
		getAgreementTypeLabel().textProperty().bind(new StringBinding() {
			{
				bind(sync(agreement.typeProperty()));
			}

			@Override
			protected String computeValue() {
				final AgreementType type = agreement.getType();
				return type != null ? I18NUtility.getMessage(type, FXAgreementDetailsPane.this.getRecordLanguage()) : null;
			}
		});

		// Attached after all bindings so values copied in during binding do not mark the model
		// dirty.
		addDirtyListeners();

		getStartDate().valueProperty().addListener(startDateChangeListener);
		getEndDate().valueProperty().addListener(endDateChangeListener);

		getRequestLetterLabel().textProperty().addListener(requestLetterChangeListener);

		// isEmpty treats a null text as empty, so the add button is shown when no request letter
		// exists and the letter row, bound to its inverse, otherwise.
		getRequestLetterButton().visibleProperty().bind(getRequestLetterLabel().textProperty().isEmpty());
		// Add and scanner buttons show only while the received letters list is hidden, that is
		// when the agreement has no received letters.
		getReceivedLetterButton().visibleProperty().bind(getReceivedLettersLines().visibleProperty().not());
		getScannerButton().visibleProperty().bind(getReceivedLettersLines().visibleProperty().not());
	}

	/**
	 * Handles only the approach related bindings so setEpisodes and setPhysioApproaches can detach
	 * and reattach them without touching the rest of the model.
	 */
	private void bindPhysioApproachProperties(final FXAgreement agreement) {
		getPhysioApproachComboBox().valueProperty().bindBidirectional(sync(agreement.physioApproachProperty()));
		getPhysioApproachComboBox().valueProperty().addListener(physioApproachChangeListener);
		// Label shows the approach title with its episode in the record language, or null when no
		// approach is set.
		getPhysioApproachLabel().textProperty().bind(new StringBinding() {
			{
				bind(sync(agreement.physioApproachProperty()));
			}

			@Override
			protected String computeValue() {
				final FXPhysioApproach physioApproach = agreement.getPhysioApproach();
				return physioApproach != null
					? FXHealthApproachUtility.getHealthApproachTitle(physioApproach, physioApproach.getEpisode(), getRecordLanguage())
					: null;
			}
		});
		// Only a transient agreement lets the user pick an approach; otherwise the label shows the
		// stored one.
		getPhysioApproachComboBox().setVisible(agreement.isTransient());

		// Disables the whole request letter box, and shows the error label bound to it, when the
		// approach needs a pathology code and has none.
		getRequestLetterBox().disableProperty().bind(new BooleanBinding() {
			{
				bind(agreement.physioApproachProperty());
			}

			@Override
			protected boolean computeValue() {
				return agreement.getPhysioApproach() != null
					&& FXHealthApproachUtility.needsPhysioPathologyCode(agreement.getPhysioApproach())
					&& agreement.getPhysioApproach().getPhysioPathologyCode() == null;
			}
		});
	}

	/**
	 * Reverses bindProperties for the given model; it must receive the same model that was bound,
	 * which setModel ensures by passing the old one.
	 */
	private void unbindProperties(final FXAgreement agreement) {
		// Listeners are removed before unbinding so the value changes during teardown raise no
		// events against the outgoing model.
		getRequestLetterLabel().textProperty().removeListener(requestLetterChangeListener);

		getStartDate().valueProperty().removeListener(startDateChangeListener);
		getEndDate().valueProperty().removeListener(endDateChangeListener);

		unbindPhysioApproachProperties(agreement);

		getGmfcsComboBox().valueProperty().unbindBidirectional(sync(agreement.gmfcsProperty()));
		getGmfcsLine().visibleProperty().unbind();

		removeDirtyListeners();

		getStartDate().valueProperty().unbindBidirectional(sync(agreement.startDateProperty()));
		getStartDate().dateFormatProperty().unbindBidirectional(sync(agreement.startDateMaskProperty()));

		getEndDate().valueProperty().unbindBidirectional(sync(agreement.endDateProperty()));
		getEndDate().dateFormatProperty().unbindBidirectional(sync(agreement.endDateMaskProperty()));
		getStatusTypeComboBox().valueProperty().unbindBidirectional(sync(agreement.statusProperty()));
		getConfidentialityComboBox().valueProperty().unbindBidirectional(sync(agreement.confidentialityProperty()));

		getParametersPane().tinettiLetterProperty().unbind();

		getAgreementTypeComboBox().valueProperty().unbindBidirectional(sync(agreement.typeProperty()));
		getAgreementTypeComboBox().valueProperty().removeListener(typeChangeListener);
		getAgreementTypeLabel().textProperty().unbind();

		editNotAllowedProperty().unbind();

		getRequestLetterButton().visibleProperty().unbind();
		getReceivedLetterButton().visibleProperty().unbind();
		getScannerButton().visibleProperty().unbind();
	}

	/**
	 * Removes the change listener before the binding so teardown does not trigger end date
	 * recomputation or approach notifications.
	 */
	private void unbindPhysioApproachProperties(final FXAgreement agreement) {
		getPhysioApproachComboBox().valueProperty().removeListener(physioApproachChangeListener);
		getPhysioApproachComboBox().valueProperty().unbindBidirectional(sync(agreement.physioApproachProperty()));
		getPhysioApproachLabel().textProperty().unbind();

		getRequestLetterBox().disableProperty().unbind();
	}

	/**
	 * The same listener instance is added to every tracked field so removeDirtyListeners can
	 * detach them all by identity.
	 */
	private void addDirtyListeners() {
		getStartDate().valueProperty().addListener(agreementFormChangeListener);
		getPhysioApproachComboBox().valueProperty().addListener(agreementFormChangeListener);
		getGmfcsComboBox().valueProperty().addListener(agreementFormChangeListener);
		getRequestLetterLabel().textProperty().addListener(agreementFormChangeListener);
		getEndDate().valueProperty().addListener(agreementFormChangeListener);
		getStatusTypeComboBox().valueProperty().addListener(agreementFormChangeListener);
		getConfidentialityComboBox().valueProperty().addListener(agreementFormChangeListener);
		getAgreementTypeComboBox().valueProperty().addListener(agreementFormChangeListener);
	}

	/**
	 * Must mirror addDirtyListeners exactly, or an old listener would keep reacting after a model
	 * swap.
	 */
	private void removeDirtyListeners() {
		getStartDate().valueProperty().removeListener(agreementFormChangeListener);
		getPhysioApproachComboBox().valueProperty().removeListener(agreementFormChangeListener);
		getGmfcsComboBox().valueProperty().removeListener(agreementFormChangeListener);
		getRequestLetterLabel().textProperty().removeListener(agreementFormChangeListener);
		getEndDate().valueProperty().removeListener(agreementFormChangeListener);
		getStatusTypeComboBox().valueProperty().removeListener(agreementFormChangeListener);
		getConfidentialityComboBox().valueProperty().removeListener(agreementFormChangeListener);
		getAgreementTypeComboBox().valueProperty().removeListener(agreementFormChangeListener);
	}

	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}

	private Language getRecordLanguage() {
		return recordLanguageProperty().get();
	}

	/**
	 * Updates the language for bound texts, passes it to the child controls, then refills the
	 * combo boxes whose converters read the record language, so entries render in the new
	 * language.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);

		getParametersPane().setLanguage(recordLanguage);
		getPhysioApproachComboBox().setLanguage(recordLanguage);

		// Falls back to an empty list when setConfidentialities has never been called.
		getConfidentialityComboBox().getItems().setAll(getConfidentialities());
		getGmfcsComboBox().getItems().setAll(getGmfcsItems());
		getStatusTypeComboBox().getItems().setAll(StatusType.getDefaultValues());
	}

	/**
	 * Created on first use and registered once with this pane as its listener, so its events are
	 * relayed through onParameterGroupDelete and the related methods.
	 */
	private FXPhysioParametersPane getParametersPane() {
		if (parametersPane == null) {
			final FXPhysioParametersPane parametersPane = new FXPhysioParametersPane(viewManager);
			parametersPane.addListener(this);
			this.parametersPane = parametersPane;
		}
		return parametersPane;
	}

	/**
	 * Lazily built calendar with a text field fixed at 22 pixels high; it is disabled while the
	 * model is attested.
	 */
	private FXCalendar getStartDate() {
		if (startDate == null) {
			final FXCalendar date = I18N(FXApplicationUtility.buildCalenderField(150), context, recordLanguageProperty());
			date.getTextField().setMinHeight(FXConstants.PIXELS_22);
			date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
			date.disableProperty().bind(editNotAllowedProperty());
			this.startDate = date;
		}
		return startDate;
	}

	/**
	 * Lazily built; it leaves layout when hidden so the read-only approach label takes its place.
	 */
	private HealthApproachComboBox<FXPhysioApproach> getPhysioApproachComboBox() {
		if (physioApproachComboBox == null) {
			final HealthApproachComboBox<FXPhysioApproach> physioApproachComboBox = new HealthApproachComboBox<>();
			physioApproachComboBox.setPrefWidth(FXConstants.PIXELS_350);
			physioApproachComboBox.disableProperty().bind(editNotAllowedProperty());
			physioApproachComboBox.managedProperty().bind(physioApproachComboBox.visibleProperty());
			this.physioApproachComboBox = physioApproachComboBox;
		}
		return physioApproachComboBox;
	}

	private Label getPhysioApproachLabel() {
		if (physioApproachLabel == null) {
			final Label physioApproachLabel = new Label();
			physioApproachLabel.managedProperty().bind(physioApproachLabel.visibleProperty());
			// Visible exactly when the combo box is not, so one of the two always fills the cell.
			physioApproachLabel.visibleProperty().bind(getPhysioApproachComboBox().visibleProperty().not());
			this.physioApproachLabel = physioApproachLabel;
		}
		return physioApproachLabel;
	}

	/**
	 * Lazily built add button for the request letter; it only notifies listeners, which create the
	 * letter.
	 */
	private Button getRequestLetterButton() {
		if (requestLetterButton == null) {
			final Button requestLetterButton = new Button();
			requestLetterButton.managedProperty().bind(requestLetterButton.visibleProperty());
			requestLetterButton.setTooltip(
				I18N(
					new Tooltip(),
					"physio.agreement.addRequestLetter.tooltip",
					recordLanguageProperty()));
			requestLetterButton.getStyleClass().addAll("emr-button", "emr-button-icon");
			requestLetterButton.setGraphic(FXTools.getLabel("ui-icon-letters"));
			requestLetterButton.setOnAction(event -> listeners.forEach(AgreementDetailsPaneListener::onRequestLetterCreate));
			this.requestLetterButton = requestLetterButton;
		}
		return requestLetterButton;
	}

	/**
	 * Lazily built scanner button; clicking just notifies listeners through onOpenScanner.
	 */
	private Button getScannerButton() {
		if (scannerButton == null) {
			final Button scannerButton = new Button();
			scannerButton.managedProperty().bind(scannerButton.visibleProperty());
			scannerButton.setTooltip(
				I18N(
					new Tooltip(),
					"letters.new.addattachment.browse",
					recordLanguageProperty())
			);
			scannerButton.getStyleClass().addAll("emr-button", "scanner-button");
			scannerButton.setFocusTraversable(false);
			scannerButton.setOnAction(event -> listeners.forEach(AgreementDetailsPaneListener::onOpenScanner));
			this.scannerButton = scannerButton;
		}
		return scannerButton;
	}

	/**
	 * Built once; the wrapper copies the letter row's managed state so a hidden row frees its
	 * space, and access rules hide the row without read rights and the add button without create
	 * rights.
	 */
	private HBox getRequestLetterBox() {
		if (requestLetterBox == null) {
			final HBox requestLetterLineWrapper = new HBox(getRequestLetterLine());
			requestLetterLineWrapper.managedProperty().bind(getRequestLetterLine().managedProperty());

			requestLetterBox = new HBox(FXConstants.PIXELS_10, requestLetterLineWrapper, getRequestLetterButton());
			viewManager.applyAccessAttributes(requestLetterLineWrapper, LETTER_READ_ATTRIBUTES, ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(getRequestLetterButton(), LETTER_CREATE_ATTRIBUTES, ViewAccessAction.HIDE);
		}
		return requestLetterBox;
	}

	private PermanentTooltipLabel getRequestLetterLabel() {
		if (requestLetterLabel == null) {
			final PermanentTooltipLabel requestLetterLabel = new PermanentTooltipLabel();
			requestLetterLabel.setMaxWidth(FXConstants.PIXELS_650);
			this.requestLetterLabel = requestLetterLabel;
		}
		return requestLetterLabel;
	}

	/**
	 * Edit, delete and show read the model's request letter when clicked, so they always act on
	 * the currently bound agreement.
	 */
	private HBox getRequestLetterLine() {
		if (requestLetterLine == null) {
			final HBox requestLetterLine = new HBox(FXConstants.PIXELS_5);
			requestLetterLine.setAlignment(Pos.CENTER_LEFT);

			final Label iconLabel = new Label();
			iconLabel.getStyleClass().add("contact-details-create-letters-button");

			final TransparentButton editButton = buildEditButton();
			// getModel() is read at click time; the row is only visible when a request letter text
			// exists.
			editButton.setOnAction(event -> listeners
				.forEach(l -> l.onRequestLetterEdit(getModel().getRequestLetter())));
			viewManager.applyAccessAttributes(editButton, LETTER_UPDATE_ATTRIBUTES, ViewAccessAction.HIDE);

			final TransparentButton deleteButton = buildDeleteButton();
			deleteButton.setOnAction(event -> listeners
				.forEach(l -> l.onRequestLetterRemove(getModel().getRequestLetter())));

			final TransparentButton showLetterButton = buildShowLetterButton();
			showLetterButton.setOnAction(event -> listeners.forEach(l -> l.onShowLetter(getModel().getRequestLetter())));

			requestLetterLine.getChildren().addAll(iconLabel, getRequestLetterLabel(), editButton, deleteButton, showLetterButton);

			requestLetterLine.setMinWidth(FXConstants.PIXELS_350);

			requestLetterLine.managedProperty().bind(requestLetterLine.visibleProperty());
			// Shown exactly when the add button is hidden, i.e. when a request letter exists.
			requestLetterLine.visibleProperty().bind(getRequestLetterButton().visibleProperty().not());
			this.requestLetterLine = requestLetterLine;
		}
		return requestLetterLine;
	}

	private TransparentButton buildEditButton() {
		final TransparentButton deleteButton = new TransparentButton();
		deleteButton.getStyleClass().add("edit-button");
		return deleteButton;
	}

	private TransparentButton buildDeleteButton() {
		final TransparentButton deleteButton = new TransparentButton();
		deleteButton.getStyleClass().add("delete-button");
		return deleteButton;
	}

	private TransparentButton buildShowLetterButton() {
		final TransparentButton printDocButton = new TransparentButton();
		printDocButton.getStyleClass().add("search-button");
		printDocButton.setTooltip(I18N(new Tooltip(), "Exportview.visualize", recordLanguageProperty()));
		return printDocButton;
	}

	/**
	 * Lazily built row holding the letters list and both add buttons; access rules hide the list
	 * without read rights and the buttons without create rights.
	 */
	private HBox getReceivedLettersBox() {
		if (receivedLettersBox == null) {
			final Button attachmentButton = getReceivedLetterButton();
			final Button scannerButton = getScannerButton();
			final HBox receivedLettersBox = new HBox(getReceivedLettersLines(), attachmentButton, scannerButton);
			viewManager.applyAccessAttributes(getReceivedLettersLines(), LETTER_READ_ATTRIBUTES, ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(attachmentButton, LETTER_CREATE_ATTRIBUTES, ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(scannerButton, LETTER_CREATE_ATTRIBUTES, ViewAccessAction.HIDE);
			receivedLettersBox.setSpacing(FXConstants.PIXELS_10);
			this.receivedLettersBox = receivedLettersBox;
		}
		return receivedLettersBox;
	}

	private Button getReceivedLetterButton() {
		if (receivedLetterButton == null) {
			final Button receivedLetterButton = new Button();
			receivedLetterButton.managedProperty().bind(receivedLetterButton.visibleProperty());
			receivedLetterButton.setTooltip(
				I18N(new Tooltip(), "physio.agreement.addReceivedLetter.tooltip", recordLanguageProperty()));
			receivedLetterButton.getStyleClass().addAll("emr-button", "agreements-attachment-button");
			receivedLetterButton.setFocusTraversable(false);
			// Opens a file chooser owned by the root stage; cancelling returns null and nothing is
			// sent to listeners.
			receivedLetterButton.setOnAction(event -> {
				final File file = new FileChooser().showOpenDialog(root);
				if (file != null) {
					listeners.forEach(l -> l.onReceivedLetterAdd(file));
				}
			});
			this.receivedLetterButton = receivedLetterButton;
		}
		return receivedLetterButton;
	}

	/**
	 * Lazily built list of letter rows; it leaves layout when hidden, which
	 * renderReceivedLettersLines does when there are no letters.
	 */
	private VBox getReceivedLettersLines() {
		if (receivedLettersLines == null) {
			final VBox receivedLettersLines = new VBox();
			receivedLettersLines.setMinWidth(FXConstants.PIXELS_350);
			receivedLettersLines.managedProperty().bind(receivedLettersLines.visibleProperty());
			this.receivedLettersLines = receivedLettersLines;
		}
		return receivedLettersLines;
	}

	/**
	 * Unlike the start date, enablement is not bound here but set by disableEndDate.
	 */
	private FXCalendar getEndDate() {
		if (endDate == null) {
			final FXCalendar date = I18N(FXApplicationUtility.buildCalenderField(150), context, recordLanguageProperty());
			date.getTextField().setMinHeight(FXConstants.PIXELS_22);
			date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
			this.endDate = date;
		}
		return endDate;
	}

	/**
	 * Starts hidden until setAgreementTypes supplies more than one type; the converter only
	 * renders values and fromString always gives null.
	 */
	private ComboBox<AgreementType> getAgreementTypeComboBox() {
		if (agreementTypeComboBox == null) {
			final ComboBox<AgreementType> agreementTypeComboBox = new ComboBox<>();
			agreementTypeComboBox.setPrefWidth(FXConstants.PIXELS_350);
			agreementTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
			agreementTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
			agreementTypeComboBox.setConverter(new NullSafeStringConverter<>(
				new StringConverter<AgreementType>() {
					@Override
					public String toString(final AgreementType agreementType) {
						return I18NUtility.getMessage(agreementType, getRecordLanguage());
					}

					@Override
					public AgreementType fromString(final String s) {
						return null;
					}
				}
			));
			agreementTypeComboBox.managedProperty().bind(agreementTypeComboBox.visibleProperty());
			agreementTypeComboBox.setVisible(false);
			this.agreementTypeComboBox = agreementTypeComboBox;
		}
		return agreementTypeComboBox;
	}

	private Label getAgreementTypeLabel() {
		if (agreementTypeLabel == null) {
			final Label agreementTypeLabel = new Label();
			agreementTypeLabel.managedProperty().bind(agreementTypeLabel.visibleProperty());
			agreementTypeLabel.visibleProperty().bind(getAgreementTypeComboBox().visibleProperty().not());
			this.agreementTypeLabel = agreementTypeLabel;
		}
		return agreementTypeLabel;
	}

	/**
	 * Lazily built with StatusType.getDefaultValues() as items; setRecordLanguage refills the same
	 * values.
	 */
	private ComboBox<StatusType> getStatusTypeComboBox() {
		if (statusTypeComboBox == null) {
			final ComboBox<StatusType> statusTypeComboBox = new ComboBox<>();
			statusTypeComboBox.setPrefWidth(FXConstants.PIXELS_150);
			statusTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
			statusTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);

			statusTypeComboBox.setConverter(new NullSafeStringConverter<>(buildStatusStringConverter()));
			statusTypeComboBox.getItems().setAll(StatusType.getDefaultValues());

			this.statusTypeComboBox = statusTypeComboBox;
		}
		return statusTypeComboBox;
	}

	/**
	 * NOT_PRESENT and NOT_RELEVANT share one label; any other status throws
	 * IllegalArgumentException, and fromString parses the enum constant name.
	 */
	private StringConverter<StatusType> buildStatusStringConverter() {
		return new StringConverter<>() {
			@Override
			public String toString(final StatusType statusType) {
				switch (statusType) {
					case ACTIVE:
						return I18NUtility.getMessageForLanguage("physio.agreement.status.active", getRecordLanguage());
					case PASSIVE:
						return I18NUtility.getMessageForLanguage("physio.agreement.status.passive", getRecordLanguage());
					case NOT_PRESENT:
					case NOT_RELEVANT:
						return I18NUtility.getMessageForLanguage("physio.agreement.status.notrelevant", getRecordLanguage());
					default:
						throw new IllegalArgumentException();
				}
			}

			@Override
			public StatusType fromString(final String string) {
				return null != string ? StatusType.valueOf(string) : null;
			}
		};
	}

	/**
	 * Built once so bindProperties can bind its visibility to the approach rule.
	 */
	private GridPane getGmfcsLine() {
		if (gmfcsLine == null) {
			gmfcsLine = buildLine("physio.agreement.gmfcs", getGmfcsComboBox(), CENTER_RIGHT);
		}
		return gmfcsLine;
	}

	/**
	 * Disabled while the model is attested; the null entry at the top stands for not applicable.
	 */
	private ComboBox<GMFCS> getGmfcsComboBox() {
		if (gmfcsComboBox == null) {
			final ComboBox<GMFCS> gmfcsComboBox = new ComboBox<>();
			gmfcsComboBox.setPrefWidth(FXConstants.PIXELS_350);
			gmfcsComboBox.setMinHeight(FXConstants.PIXELS_22);
			gmfcsComboBox.setMaxHeight(FXConstants.PIXELS_22);
			gmfcsComboBox.setConverter(buildGmfcsStringConverter());
			gmfcsComboBox.getItems().setAll(getGmfcsItems());
			gmfcsComboBox.disableProperty().bind(editNotAllowedProperty());
			this.gmfcsComboBox = gmfcsComboBox;
		}
		return gmfcsComboBox;
	}

	/**
	 * Returns a new list each call with null first, followed by every GMFCS value in declaration
	 * order.
	 */
	private List<GMFCS> getGmfcsItems() {
		final List<GMFCS> values = new ArrayList<>();
		values.add(null); //Not applicable
		values.addAll(Arrays.asList(GMFCS.values()));
		return values;
	}

	private StringConverter<GMFCS> buildGmfcsStringConverter() {
		return new StringConverter<>() {
			@Override
			public String toString(final GMFCS gmfcs) {
				// The null item gets the not applicable message; other values are translated from
				// the enum.
				if (gmfcs == null) {
					return I18NUtility.getMessageForLanguage("physio.gmfcs.notapplicable", getRecordLanguage());
				}
				return I18NUtility.getMessageForLanguage(gmfcs, getRecordLanguage());
			}

			@Override
			public GMFCS fromString(final String string) {
				return null;
			}
		};
	}

	/**
	 * A PASSIVE status with no end date is invalid; for example status PASSIVE and an empty end
	 * date returns false and shows the not-null error on the end date.
	 */
	private boolean validateEndDate() {
		final FormFieldContainer formFieldContainer = FORM_FIELD_CONTAINER_HELPER.get(getEndDate());
		formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		// This method only shows the error; hiding it is done by removeValidationErrors on the
		// next model swap.
		final boolean invalidDate = StatusType.PASSIVE.equals(getStatusTypeComboBox().getValue()) && getEndDate().getValue() == null;

		if (invalidDate) {
			showOrHideValidationError(true, formFieldContainer, "validation.error.notnull", getRecordLanguage());
		}

		return !invalidDate;
	}

	/**
	 * Lazily built; its items come from setConfidentialities, and fromString parses the enum
	 * constant name.
	 */
	private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (confidentialityTypeComboBox == null) {
			final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
			confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_150);
			confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
			confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
			confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
				@Override
				public String toString(final ConfidentialityType type) {
					return I18NUtility.getMessageForLanguage(type, FXAgreementDetailsPane.this.getRecordLanguage());
				}

				@Override
				public ConfidentialityType fromString(final String paramString) {
					return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
				}
			}));
			this.confidentialityTypeComboBox = confidentialityComboBox;
		}
		return this.confidentialityTypeComboBox;
	}

	/**
	 * Lazily built; enablement follows extendAgreementDisabled and a click notifies listeners
	 * through onExtendAgreement.
	 */
	private Button getExtendAgreementButton() {
		if (extendAgreementButton == null) {
			final Button button = I18N(new Button(), "physio.agreement.extend.agreement.button", recordLanguageProperty());
			button.setOnAction(event -> listeners.forEach(AgreementDetailsPaneListener::onExtendAgreement));
			button.managedProperty().bind(button.visibleProperty());
			button.getStyleClass().add("emr-button");
			button.disableProperty().bind(extendAgreementDisabled);
			this.extendAgreementButton = button;
		}

		return extendAgreementButton;
	}

	private List<ConfidentialityType> getConfidentialities() {
		if (confidentialities == null) {
			confidentialities = new ArrayList<>();
		}
		return this.confidentialities;
	}

	/**
	 * Stores the list so setRecordLanguage can refill the combo box later, then fills it now.
	 */
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;

		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	private BooleanProperty editNotAllowedProperty() {
		return editNotAllowed;
	}

	private boolean isEditNotAllowed() {
		return editNotAllowed.get();
	}

	/**
	 * End date is editable only when the model is not attested, an approach is set whose pathology
	 * code is heavypathology or physiotherapy14q, and the type is not CP_EXTRA_30_SESSIONS or
	 * CP_EXTRA_50_SESSIONS; e.g. code physiotherapy14q with a null type stays enabled.
	 */
	private void disableEndDate(final FXPhysioApproach physioApproach, final AgreementType type) {
		final boolean endDateNotEditable = physioApproach == null || physioApproach.getPhysioPathology() == null
			|| !List.of("heavypathology", "physiotherapy14q").contains(physioApproach.getPhysioPathology().getCode());
		getEndDate().setDisable(
			isEditNotAllowed() ||
				endDateNotEditable ||
				type == AgreementType.CP_EXTRA_30_SESSIONS ||
				type == AgreementType.CP_EXTRA_50_SESSIONS
		);
	}

}
