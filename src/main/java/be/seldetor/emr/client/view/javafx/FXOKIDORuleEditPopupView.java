/*
 * Modal dialog for editing a single FXOKIDORule: it shows one value control chosen from the rule's
 * type and sub-type combination, plus status, severity, confidentiality and action-date fields,
 * and reports save, cancel, lookup and severity changes to registered listeners. A caller loads
 * the lookup lists and then passes the rule to setModel, which unbinds the previous rule and binds
 * the new one. attach builds the layout and opens the dialog, and detach hides it. Controls are
 * created lazily once and reused across models, so every listener and binding that bindProperties
 * and configureValueField add must be undone in unbindProperties. Any edit marks the model dirty
 * through one shared listener, and that dirty flag is what enables the save button.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.DescriptionLookupComboBox;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PhysioClosureComboBox;
import be.seldetor.emr.client.controls.PhysioEvaluationComboBox;
import be.seldetor.emr.client.controls.TreatmentsComboBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDORuleEditPopupView;
import be.seldetor.emr.client.view.OKIDORuleEditPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.OKIDOSeverityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.OKIDOSeverity;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXOKIDORuleEditPopupView extends ModalDialog implements OKIDORuleEditPopupView {

	/**
	 * Language of the record being edited; this same property is handed to every translated label
	 * and radio button and to the calendar, and each lookup combo box's language is bound to it.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();

	/**
	 * Insertion-ordered set: listeners are notified in the order they registered, and adding the
	 * same listener twice has no effect.
	 */
	private final Collection<OKIDORuleEditPopupViewListener> listeners = new LinkedHashSet<>();
	private final Context context;
	/**
	 * Checks the bound model when save is pressed; only the action date is registered as a form
	 * field (in setModel), and its messages appear as tooltips.
	 */
	private final FormValidator<FXOKIDORule> formValidator = new FormValidator<>();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	/**
	 * Shared by the yes and no radio buttons so that at most one of them is selected; its
	 * selection drives radioButtonChangeListener and the dirty flag.
	 */
	private final ToggleGroup booleanFieldToggleGroup = new ToggleGroup();

	/**
	 * One instance is attached to all four lookup combo boxes; it only forwards the new value to
	 * onDescriptionLookupEntityChanged and never writes into the model. JavaFX keeps duplicate
	 * registrations, so the code removes it before adding it again, which keeps it firing once per
	 * change.
	 */
	private final ChangeListener<DescriptionLookupEntity> descriptionLookupEntityChangeListener = (observable,
			oldValue, newValue) -> listeners.forEach(l -> l.onDescriptionLookupEntityChanged(newValue));

	/**
	 * The severity combo box is not bound to the model; its changes are only passed to
	 * onSeverityChanged on each listener.
	 */
	private final ChangeListener<OKIDOSeverity> severityChangeListener = (observable, oldValue, newValue) -> listeners
			.forEach(l -> l.onSeverityChanged(newValue));

	/**
	 * Rule currently bound to the controls, or null when none is bound; it is replaced only
	 * through setModel.
	 */
	private FXOKIDORule model;

	/**
	 * Registered on every editable control by addDirtyListeners; setting the dirty flag enables
	 * the save button through the binding made in bindProperties. It does nothing while no model
	 * is set.
	 */
	private final InvalidationListener dirtyListener = observable -> {
		final FXOKIDORule model = getModel();
		if (model != null) {
			model.setDirty(true);
		}
	};

	private Button saveButton;
	private Button cancelButton;
	private Label valueLabel;
	private TextField valueField;
	private PhysioEvaluationComboBox physioEvaluationComboBox;
	private TreatmentsComboBox treatmentsComboBox;
	private PhysioClosureComboBox physioClosureComboBox;
	private HBox valueFieldContainer;
	private ComboBox<StatusType> statusComboBox;
	private AutoFillComboBox<OKIDOSeverity> severityComboBox;
	private ComboBox<ConfidentialityType> confidentialityComboBox;
	private FXCalendar date;
	private DescriptionLookupComboBox<Lifecycle> balanceComboBox;
	private RadioButton yesButton;
	private RadioButton noButton;

	// Copies the selected yes/no choice into the model, together with the button's label as free text
	private final ChangeListener<Toggle> radioButtonChangeListener = (observable, oldValue, newValue) -> {
		final FXOKIDORule model = getModel();
		if (model != null) {
			if (newValue.equals(getYesButton())) {
				model.setBooleanValue(Boolean.TRUE);
				model.setFreeTextContent(getYesButton().getText());
			} else if (newValue.equals(getNoButton())) {
				model.setBooleanValue(Boolean.FALSE);
				model.setFreeTextContent(getNoButton().getText());
			} else {
				model.setBooleanValue(null);
				model.setFreeTextContent(null);
			}
		}
	};

	@Inject
	public FXOKIDORuleEditPopupView(final @Root Stage root, final Context context) {
		super(root);
		this.context = context;

		setBodyPrefHeight(FXConstants.PIXELS_360, LengthUnit.PX);
		setBodyPrefWidth(FXConstants.PIXELS_500, LengthUnit.PX);
		setTitleAlignment(Pos.CENTER_LEFT);
		setTitleVisible(true);
		setCloseVisible(true);
		// Closing the dialog itself greys it out and is reported to listeners as a cancel; done
		// re-enables it.
		setOnDialogClosed(dialogEvent -> {
			setDisable(true);
			listeners.forEach(l -> l.onCancel());
		});

		formValidator.setResourceBundle(I18NUtility.getResourceBundle());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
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
		init();
		open();
		getSaveButton().setDefaultButton(true);
		getCancelButton().setCancelButton(true);
	}

	@Override
	public void detach() {
		getSaveButton().setDefaultButton(false);
		getCancelButton().setCancelButton(false);
		hide();
	}

	public Language getRecordLanguage() {
		return recordLanguage.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);
	}

	@Override
	public void addListener(final OKIDORuleEditPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final OKIDORuleEditPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void setPhysioEvaluations(final List<PhysioEvaluation> physioEvaluations) {
		if (CollectionUtils.isNotEmpty(physioEvaluations)) {
			final PhysioEvaluationComboBox comboBox = getPhysioEvaluationComboBox();
			comboBox.valueProperty().removeListener(dirtyListener);
			comboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			comboBox.setItems(physioEvaluations);
			comboBox.setValue(OKIDORuleUtils.findByCodeOrBuildPhysioEvaluation(comboBox.getItems(), getModel()));
			comboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
			if (getModel() != null) {
				comboBox.valueProperty().addListener(dirtyListener);
			}
		}
	}

	@Override
	public void setLifeCycles(final List<Lifecycle> lifecycles) {
		if (CollectionUtils.isNotEmpty(lifecycles)) {
			final DescriptionLookupComboBox<Lifecycle> balanceComboBox = getBalanceComboBox();
			balanceComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			balanceComboBox.setItems(FXCollections.observableList(lifecycles));
			balanceComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
		}
	}

	@Override
	public void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
		if (CollectionUtils.isNotEmpty(physioTreatments)) {
			final TreatmentsComboBox treatmentsComboBox = getTreatmentsComboBox();
			treatmentsComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			treatmentsComboBox.setItems(FXCollections.observableArrayList(physioTreatments));
			treatmentsComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
		}
	}

	@Override
	public void setPhysioClosures(final List<PhysioClosure> physioClosures) {
		if (CollectionUtils.isNotEmpty(physioClosures)) {
			final PhysioClosureComboBox physioClosureComboBox = getPhysioClosureComboBox();
			physioClosureComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			physioClosureComboBox.setItems(FXCollections.observableArrayList(physioClosures));
			physioClosureComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
		}
	}

	/**
	 * Passing this one property object to every translated control keeps them all on the same
	 * language.
	 */
	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}

	private void init() {
		// Replaces the dialog body with a freshly built pane; the controls inside it are the
		// cached ones, so their bindings to the model survive the rebuild.
		setContents(buildContents());
	}

	private BorderPane buildContents() {
		// Labels take 35% of the width and are right-aligned against their fields, which get the
		// remaining 65%.
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(35D);
		columnConstraints1.setHalignment(HPos.RIGHT);

		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(65D);

		final GridPane gridPane = new GridPane();
		gridPane.setHgap(FXConstants.PIXELS_15);
		gridPane.setVgap(FXConstants.PIXELS_15);
		gridPane.setPadding(new Insets(FXConstants.PIXELS_15));
		gridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

		int row = 0;
		// Row 0 holds the type-specific value control; its container is empty until
		// configureValueField fills it for a bound model.
		gridPane.addRow(row++, getValueLabel(), getValueFieldContainer());
		gridPane.addRow(row++, I18NControlDecorator.I18N(new Label(), "physio.contact.okido.status",
				recordLanguageProperty()), getStatusComboBox());
		gridPane.addRow(row++, I18NControlDecorator.I18N(new Label(), "physio.contact.okido.severity",
				recordLanguageProperty()), getSeverityComboBox());
		gridPane.addRow(row++, I18NControlDecorator.I18N(new Label(), "physio.contact.okido.confidentiality",
				recordLanguageProperty()), getConfidentialityComboBox());
		// The last row uses row without incrementing it, giving rows 0 to 4. The date sits in the
		// helper's container, and setModel registers that container with the validator.
		gridPane.addRow(row, I18NControlDecorator.I18N(new Label(), "physio.contact.okido.date",
				recordLanguageProperty()), formFieldContainerHelper.get(getDate()));

		final HBox bottomPane = new HBox();
		bottomPane.setAlignment(Pos.CENTER);
		bottomPane.setPadding(new Insets(FXConstants.PIXELS_10, 0D, 0D, 0D));
		bottomPane.setSpacing(FXConstants.PIXELS_10);
		// Cancel is placed on the left and save on the right.
		bottomPane.getChildren().addAll(getCancelButton(), getSaveButton());

		final BorderPane pane = new BorderPane();
		pane.setCenter(gridPane);
		pane.setBottom(bottomPane);
		return pane;
	}

	private void bindProperties(final FXOKIDORule model) {
		// The type and sub-type together select the combination, which decides the value control,
		// the dialog title and the value label text.
		final OKIDOCombinationType okidoCombinationType = OKIDOCombinationType.valueOf(model.getType(),
				model.getSubType());

		// The value control and its initial value are set up before addDirtyListeners runs at the
		// end, so loading the model does not mark it dirty.
		configureValueField(model, okidoCombinationType);

		// Save stays disabled until something marks the model dirty.
		getSaveButton().disableProperty().bind(model.dirtyProperty().not());

		setTitle(I18NUtility.getMessage(okidoCombinationType));
		I18NControlDecorator.I18N((getValueLabel()), okidoCombinationType, recordLanguageProperty());

		getStatusComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.statusProperty()));
		getConfidentialityComboBox().valueProperty()
				.bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
		// Severity is copied once from the model's severity and severity free text instead of
		// being bound; its listener is added only afterwards, so this initial value is not
		// reported.
		getSeverityComboBox().setValue(OKIDOSeverity.build(model.getSeverity(), model.getSeverityFreeText()));
		getSeverityComboBox().valueProperty().addListener(severityChangeListener);
		getDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		// The calendar's date format is kept in step with the model's date mask, converted by
		// DateMaskStringConverter.
		getDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()),
				DateMaskStringConverter.getInstance());

		addDirtyListeners();
	}

	private void unbindProperties(final FXOKIDORule model) {
		// Dirty listeners are removed first, so the teardown below cannot mark the outgoing model
		// dirty.
		removeDirtyListeners();

		// Removes whichever value control the previous combination added, so the next
		// configureValueField starts from an empty row.
		getValueFieldContainer().getChildren().clear();

		getSaveButton().disableProperty().unbind();

		setTitle("");
		getValueLabel().textProperty().unbind();
		getValueLabel().setText(null);

		// Every listener that configureValueField may have added is removed, whichever one was
		// actually used, because JavaFX ignores the removal of a listener that is not registered.
		booleanFieldToggleGroup.selectedToggleProperty().removeListener(radioButtonChangeListener);
		getPhysioClosureComboBox().valueProperty().removeListener(descriptionLookupEntityChangeListener);
		getTreatmentsComboBox().valueProperty().removeListener(descriptionLookupEntityChangeListener);
		getBalanceComboBox().valueProperty().removeListener(descriptionLookupEntityChangeListener);
		getPhysioEvaluationComboBox().valueProperty().removeListener(descriptionLookupEntityChangeListener);

		getValueField().textProperty()
				.unbindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
		getStatusComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.statusProperty()));
		getConfidentialityComboBox().valueProperty()
				.unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
		getSeverityComboBox().valueProperty().removeListener(severityChangeListener);
		getDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		getDate().dateFormatProperty()
				.unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));
	}

	private void configureValueField(final FXOKIDORule model, final OKIDOCombinationType okidoCombinationType) {
		// The combination's field type picks the control that fills the value row; an unrecognised
		// field type throws IllegalArgumentException.
		switch (okidoCombinationType.getFieldType()) {
		case COMBOBOX:
			configureComboBoxValueField(okidoCombinationType, model.getCode());
			break;
		case AUTOFILL_COMBOBOX:
			configureAutofillComboBoxField(okidoCombinationType, model);
			break;
		case BOOLEAN:
			configureBooleanField(model);
			break;
		// Free text is bound both ways, so typing writes straight into the model's free text
		// content.
		case TEXT:
			final TextField valueField = getValueField();
			valueField.textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
			getValueFieldContainer().getChildren().add(valueField);
			break;
		default:
			throw new IllegalArgumentException(
					"Unsupported OKIDO field type: " + okidoCombinationType.getFieldType());
		}
	}

	private void configureAutofillComboBoxField(final OKIDOCombinationType okidoCombinationType,
			final FXOKIDORule model) {
		// Each supported combination reuses its cached combo box. The value is chosen by
		// OKIDORuleUtils from the box's current items and the model, and the change listener is
		// attached only after that, so the initial selection is not reported.
		switch (okidoCombinationType) {
		case EVALUATION_CONCLUSION:
			final PhysioEvaluationComboBox physioEvaluationComboBox = getPhysioEvaluationComboBox();
			physioEvaluationComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			physioEvaluationComboBox.setValue(OKIDORuleUtils
					.findByCodeOrBuildPhysioEvaluation(physioEvaluationComboBox.getItems(), model));
			physioEvaluationComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
			getValueFieldContainer().getChildren().add(physioEvaluationComboBox);
			break;
		// Both proposed-care combinations share the one treatments combo box.
		case CARE_PLAN_PROPOSED_CARE:
		case CLOSURE_PROPOSED_CARE:
			final TreatmentsComboBox treatmentsComboBox = getTreatmentsComboBox();
			treatmentsComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			treatmentsComboBox.setValue(OKIDORuleUtils
					.findByCodeOrBuildPhysioTreatment(treatmentsComboBox.getItems(), model));
			treatmentsComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
			getValueFieldContainer().getChildren().add(treatmentsComboBox);
			break;
		case CLOSURE_REASON:
			final PhysioClosureComboBox physioClosureComboBox = getPhysioClosureComboBox();
			physioClosureComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			physioClosureComboBox.setValue(OKIDORuleUtils
					.findByCodeOrBuildPhysioClosure(physioClosureComboBox.getItems(), model));
			physioClosureComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
			getValueFieldContainer().getChildren().add(physioClosureComboBox);
			break;
		// Any other combination with an autofill field type is rejected.
		default:
			throw new IllegalArgumentException(
					"Autofill combo box not supported for " + okidoCombinationType.name());
		}
	}

	private void configureBooleanField(final FXOKIDORule model) {
		// A new box is created for each model, but it holds the same two cached radio buttons.
		final HBox radioButtonBox = new HBox(FXConstants.PIXELS_20, getYesButton(), getNoButton());
		radioButtonBox.setAlignment(Pos.CENTER_LEFT);
		// A null value clears the selection; true selects yes and false selects no. This runs
		// before radioButtonChangeListener is added, so loading does not overwrite the model's
		// free text with a button label.
		if (model.getBooleanValue() == null) {
			booleanFieldToggleGroup.selectToggle(null);
		} else {
			booleanFieldToggleGroup.selectToggle(
					model.getBooleanValue().booleanValue() ? getYesButton() : getNoButton());
		}
		// Registered only for boolean rules; unbindProperties removes it again.
		booleanFieldToggleGroup.selectedToggleProperty().addListener(radioButtonChangeListener);
		getValueFieldContainer().getChildren().add(radioButtonBox);
	}

	private void configureComboBoxValueField(final OKIDOCombinationType okidoCombinationType, final String code) {
		// Only EXAMINATION_BALANCE fills the row; for any other combination with a plain combo box
		// field type the value row stays empty.
		if (okidoCombinationType == OKIDOCombinationType.EXAMINATION_BALANCE) {
			final DescriptionLookupComboBox<Lifecycle> balanceComboBox = getBalanceComboBox();
			// getLifecycle receives only the items already loaded into the box, so the lifecycles
			// need to be set before the model for the rule's code to select an entry.
			balanceComboBox.valueProperty().removeListener(descriptionLookupEntityChangeListener);
			balanceComboBox.setValue(
					OKIDORuleUtils.getLifecycle(getBalanceComboBox().getItems(), code));
			balanceComboBox.valueProperty().addListener(descriptionLookupEntityChangeListener);
			getValueFieldContainer().getChildren().add(balanceComboBox);
		}
	}

	/**
	 * Covers all controls, including those not shown for the current rule. The date is watched
	 * through its text field rather than its value.
	 */
	private void addDirtyListeners() {
		booleanFieldToggleGroup.selectedToggleProperty().addListener(dirtyListener);
		getPhysioClosureComboBox().valueProperty().addListener(dirtyListener);
		getTreatmentsComboBox().valueProperty().addListener(dirtyListener);
		getBalanceComboBox().valueProperty().addListener(dirtyListener);
		getPhysioEvaluationComboBox().valueProperty().addListener(dirtyListener);
		getValueField().textProperty().addListener(dirtyListener);
		getStatusComboBox().valueProperty().addListener(dirtyListener);
		getConfidentialityComboBox().valueProperty().addListener(dirtyListener);
		getSeverityComboBox().valueProperty().addListener(dirtyListener);
		getDate().getTextField().textProperty().addListener(dirtyListener);
	}

	/**
	 * Mirrors addDirtyListeners control for control, so each setModel cycle leaves exactly one
	 * registration per control.
	 */
	private void removeDirtyListeners() {
		booleanFieldToggleGroup.selectedToggleProperty().removeListener(dirtyListener);
		getPhysioClosureComboBox().valueProperty().removeListener(dirtyListener);
		getTreatmentsComboBox().valueProperty().removeListener(dirtyListener);
		getBalanceComboBox().valueProperty().removeListener(dirtyListener);
		getPhysioEvaluationComboBox().valueProperty().removeListener(dirtyListener);
		getValueField().textProperty().removeListener(dirtyListener);
		getStatusComboBox().valueProperty().removeListener(dirtyListener);
		getConfidentialityComboBox().valueProperty().removeListener(dirtyListener);
		getSeverityComboBox().valueProperty().removeListener(dirtyListener);
		getDate().getTextField().textProperty().removeListener(dirtyListener);
	}

	private FXOKIDORule getModel() {
		return model;
	}

	@Override
	public void setModel(final FXOKIDORule model) {
		final FXOKIDORule oldModel = this.model;
		if (oldModel != null) {
			unbindProperties(oldModel);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		this.model = model;
		if (model != null) {
			bindProperties(model);
			formValidator.setModel(model);
			formValidator.registerFormField("actionDate", formFieldContainerHelper.get(getDate()));
		}
	}

	private Button getSaveButton() {
		if (saveButton == null) {
			saveButton = new Button(I18NUtility.getMessage("newDetails.Save"));
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// When validation fails, auto-validation is switched on so the tooltip messages update
			// while the user corrects the fields. A successful check turns it off and hands the
			// current model to every listener.
			saveButton.setOnAction(actionEvent -> {
				if (formValidator.validate()) {
					formValidator.setAutoValidating(false);
					listeners.forEach(l -> l.onSave(getModel()));
				} else {
					formValidator.setAutoValidating(true);
				}
			});
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			// Disabled until bindProperties binds it to the model's dirty flag.
			saveButton.setDisable(true);
		}
		return saveButton;
	}

	private Button getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new Button(I18NUtility.getMessage("newDetails.Cancel"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// Cancel only notifies the listeners; it neither closes nor disables the dialog
			// itself.
			cancelButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onCancel()));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
		}
		return cancelButton;
	}

	private TextField getValueField() {
		if (valueField == null) {
			valueField = new TextField();
			valueField.setMaxWidth(FXConstants.PIXELS_250);
			valueField.setPrefWidth(FXConstants.PIXELS_250);
		}
		return valueField;
	}

	private Label getValueLabel() {
		if (valueLabel == null) {
			valueLabel = new Label();
		}
		return valueLabel;
	}

	private ComboBox<StatusType> getStatusComboBox() {
		if (null == statusComboBox) {
			final ComboBox<StatusType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_250);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			// Offers every StatusType value, each shown through its translated message.
			comboBox.getItems().addAll(FXCollections.observableArrayList(StatusType.VALUES));
			comboBox.setConverter(new StringConverter<StatusType>() {
				@Override
				public String toString(final StatusType type) {
					return I18NUtility.getMessage(type);
				}

				@Override
				public StatusType fromString(final String paramString) {
					// A null string yields no status rather than a lookup.
					return null != paramString ? StatusType.valueOf(paramString) : null;
				}
			});

			this.statusComboBox = comboBox;
		}
		return statusComboBox;
	}

	private ComboBox<OKIDOSeverity> getSeverityComboBox() {
		if (null == severityComboBox) {
			final AutoFillComboBox<OKIDOSeverity> comboBox = new AutoFillComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_250);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			// The items are one OKIDOSeverity per OKIDOSeverityType; a free-text severity appears
			// only when it is typed or loaded from the model.
			comboBox.getItems()
					.setAll(FXCollections.observableArrayList(OKIDOSeverityType.VALUES.stream()
							.map(OKIDOSeverity::withType).collect(Collectors.toList())));
			comboBox.setConverter(new StringConverter<OKIDOSeverity>() {
				@Override
				public String toString(final OKIDOSeverity severity) {
					// Severities with a type show that type's translated message; free-text ones
					// show their text unchanged.
					if (severity.getType() != null) {
						return I18NUtility.getMessage(severity.getType());
					}
					return severity.getFreeText();
				}

				@Override
				public OKIDOSeverity fromString(final String string) {
					// Known severity names map to their type, anything else is kept as free text
					final OKIDOSeverityType type = OKIDOSeverityType.getByName(string);
					if (type != null) {
						return OKIDOSeverity.withType(type);
					}

					return OKIDOSeverity.withFreeText(string);
				}
			});
			this.severityComboBox = comboBox;
		}
		return this.severityComboBox;
	}

	private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (null == confidentialityComboBox) {
			final ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_250);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			// No items are set here; setConfidentialities supplies them and replaces any earlier
			// list.
			comboBox.setConverter(new StringConverter<ConfidentialityType>() {
				@Override
				public String toString(final ConfidentialityType type) {
					return I18NUtility.getMessage(type);
				}

				@Override
				public ConfidentialityType fromString(final String paramString) {
					return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
				}
			});
			confidentialityComboBox = comboBox;
		}
		return this.confidentialityComboBox;
	}

	private FXCalendar getDate() {
		if (null == date) {
			// Built once through FXApplicationUtility and decorated with the injected context and
			// the record language before it is cached.
			final FXCalendar date = I18NControlDecorator
					.I18N(FXApplicationUtility.buildCalenderField(115D), context, recordLanguageProperty());
			date.setMaxWidth(FXConstants.PIXELS_150);
			date.getTextField().setMinHeight(FXConstants.PIXELS_22);
			date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
			this.date = date;
		}
		return date;
	}

	private PhysioEvaluationComboBox getPhysioEvaluationComboBox() {
		if (this.physioEvaluationComboBox == null) {
			final PhysioEvaluationComboBox physioEvaluationComboBox = new PhysioEvaluationComboBox(
					FXConstants.PIXELS_250);
			// The language binding lasts for the life of the view and is never removed; the same
			// holds for the other lookup combo boxes below.
			physioEvaluationComboBox.languageProperty().bind(recordLanguageProperty());
			this.physioEvaluationComboBox = physioEvaluationComboBox;
		}
		return physioEvaluationComboBox;
	}

	private TreatmentsComboBox getTreatmentsComboBox() {
		if (this.treatmentsComboBox == null) {
			final TreatmentsComboBox treatmentsComboBox = new TreatmentsComboBox(FXConstants.PIXELS_250);
			treatmentsComboBox.languageProperty().bind(recordLanguageProperty());
			this.treatmentsComboBox = treatmentsComboBox;
		}
		return treatmentsComboBox;
	}

	private PhysioClosureComboBox getPhysioClosureComboBox() {
		if (this.physioClosureComboBox == null) {
			final PhysioClosureComboBox reasonClosureComboBox = new PhysioClosureComboBox(FXConstants.PIXELS_250);
			reasonClosureComboBox.languageProperty().bind(recordLanguageProperty());
			this.physioClosureComboBox = reasonClosureComboBox;
		}
		return physioClosureComboBox;
	}

	private HBox getValueFieldContainer() {
		// One container is reused for every model; configureValueField adds its child and
		// unbindProperties clears it.
		if (this.valueFieldContainer == null) {
			valueFieldContainer = new HBox();
		}
		return valueFieldContainer;
	}

	private DescriptionLookupComboBox<Lifecycle> getBalanceComboBox() {
		if (this.balanceComboBox == null) {
			final DescriptionLookupComboBox<Lifecycle> balanceComboBox = new DescriptionLookupComboBox<>();
			balanceComboBox.languageProperty().bind(recordLanguageProperty());
			balanceComboBox.setPrefWidth(FXConstants.PIXELS_400);
			balanceComboBox.setMaxWidth(FXConstants.PIXELS_400);
			this.balanceComboBox = balanceComboBox;
		}
		return this.balanceComboBox;
	}

	private RadioButton getYesButton() {
		if (this.yesButton == null) {
			// This button's label is also what radioButtonChangeListener stores as the free text
			// when yes is chosen.
			this.yesButton = buildRadioButton("physio.contact.diagnose.indication.yes");
		}
		return this.yesButton;
	}

	private RadioButton getNoButton() {
		if (this.noButton == null) {
			this.noButton = buildRadioButton("physio.contact.diagnose.indication.no");
		}
		return this.noButton;
	}

	private RadioButton buildRadioButton(final String textKey) {
		// Joining the shared toggle group makes yes and no mutually exclusive and lets the group's
		// selection listeners see every click.
		final RadioButton radioButton = I18NControlDecorator.I18N(new RadioButton(), textKey, recordLanguageProperty());
		radioButton.setToggleGroup(booleanFieldToggleGroup);
		return radioButton;
	}
}
