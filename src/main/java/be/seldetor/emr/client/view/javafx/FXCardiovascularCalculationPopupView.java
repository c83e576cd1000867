/*
 * Shows a popup where the user reviews or simulates a patient's cardiovascular risk parameters: a
 * gender and age header, one ParameterRow per selected parameter group entry, and a colour-coded
 * score grid with a legend. setPatient and setParameterResultCodeIds must be called before
 * setModel. setModel builds the rows, filters the candidate scores, wires value listeners, runs
 * the reflective calculations and decides whether lab-request buttons are visible. Later edits to
 * certain result codes or to the age field flow back through shared listener fields to recompute
 * calculated rows and to refilter or highlight the score grid. User actions (tab toggles, save,
 * cancel, blood-pressure side, lab requests) are forwarded to every registered
 * CardiovascularCalculationPopupViewListener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.ParameterRow;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.CardiovascularCalculationPopupView;
import be.seldetor.emr.client.view.CardiovascularCalculationPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.CardiovascularScore;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.impl.CardiovascularRiskScore;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.BlendMode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * One instance serves every opening of the popup, so the lazily built controls below are reused
 * across models. setModel therefore tears down the previous model's listeners and rows before
 * building new ones.
 */
@Singleton
public class FXCardiovascularCalculationPopupView extends FXPopupView implements
		CardiovascularCalculationPopupView {

	/**
	 * In this class it is used only to warn when a result code names a calculation class that
	 * cannot be instantiated.
	 */
	protected static final Logger LOG = Logger
			.getLogger(FXCardiovascularCalculationPopupView.class.getName());

	/**
	 * A LinkedHashSet ignores a listener added twice and notifies in registration order.
	 */
	protected final Collection<CardiovascularCalculationPopupViewListener> listeners = new LinkedHashSet<>();

	/** language that is displayed **/
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	// layout components
	private final ToggleGroup tabToggleGroup = new ToggleGroup();
	/**
	 * Maps each filtered score to its hidden foreground cell in the scoreCard grid, so
	 * selectCardiovascularValue can reveal exactly one cell. It is cleared and refilled together
	 * with both grids in setCardiovacularScores.
	 */
	private final Map<CardiovascularScore, HBox> scoreNodeMap = new HashMap<>();
	/** Calculations that fill a parameter row **/
	private final Map<ParameterRow, ParameterCalculation> parameterCalculations = new WeakHashMap<>();
	/**
	 * Supplies the client and user configuration that decide lab-request button visibility.
	 */
	private final Context context;

	/**
	 * Collects the left toggle of every blood-pressure row, and the list below the right toggles,
	 * so selectBPButtons can set the same side on all rows at once.
	 */
	private final List<ToggleButton> leftBPToggleButtons = new ArrayList<>();
	private final List<ToggleButton> rightBPToggleButtons = new ArrayList<>();

	/**
	 * Each control below stays null until its getter builds it, so code must always go through the
	 * getter rather than the field.
	 */
	private ToggleButton detailsButton;
	private ToggleButton simulationButton;
	private VBox parametersBox;
	private GridPane genderRow;
	private Label genderValueLabel;
	private GridPane ageRow;
	private Label ageValueLabel;
	private TextField ageValueField;
	private HBox scoreCardPane;
	private Label smokingLabel;
	private GridPane scoreCardBg;
	private GridPane scoreCard;
	private GridPane scoreCardBottom;
	private Label scoreCardNotAvailabelLabel;
	private BorderPane visualisationPane;
	private Button cancelButton;
	private Button saveButton;

	/**
	 * The parameter group currently shown, or null before setModel or after setModel(null).
	 * getFilteredParametersWithPreviousValues dereferences it without a check, so the listeners
	 * must only fire while it is set.
	 */
	private FXParameterGroup model;
	/** filtered list **/
	private List<CardiovascularScore> cardiovascularScores;
	/**
	 * Whitelist of result code ids whose entries become rows. If it is null or empty when setModel
	 * runs, no parameter rows, blood-pressure flow or button changes are built.
	 */
	private List<Long> parameterResultCodeIds;
	/**
	 * Must be set before setModel, because buildParametersLayout reads the birth date and
	 * filterCardioVascularScores reads the gender.
	 */
	private FXPatient patient;

	// Listeners
	private final ChangeListener<String> calculatedValuesListener = ((obs,
			oldVal, newVal) -> setCalculatedValues());
	/**
	 * Kept as fields, together with calculatedValuesListener, so unbindProperties can remove
	 * exactly the instances bindProperties added. This one refilters the scores when the value of
	 * code 7943 or the age field text changes.
	 */
	private final ChangeListener<String> cardiovascularScoresListener = ((obs,
			oldVal, newVal) -> filterCardioVascularScores());

	/**
	 * Executable paths returned by LabResultUtils. The click handler in bindProperties runs
	 * directly when the list holds exactly one entry and shows the menu otherwise.
	 */
	private List<String> labRequestExecutables;
	/**
	 * One menu shared by all rows. Its user data records which lab-request button opened it, so a
	 * chosen item can hide that button.
	 */
	private ContextMenu labRequestMenu;

	/**
	 * The context property holds this only through a WeakChangeListener, so this field is the
	 * strong reference that keeps it from being garbage collected while the view exists.
	 */
	private final ChangeListener<FXClientConfigurationData> clientConfigurationDataListener = new ChangeListener<FXClientConfigurationData>() {
		@Override
		public void changed(
				final ObservableValue<? extends FXClientConfigurationData> property,
				final FXClientConfigurationData oldVal,
				final FXClientConfigurationData newVal) {
			// Pairs the new client configuration with the current user configuration, because
			// visibility depends on both.
			determineLabRequestButtonVisibility(newVal,
					context.getUserConfiguration());
		}
	};

	/**
	 * Like the client listener, it is held strongly here because it is registered only through a
	 * weak wrapper.
	 */
	private final ChangeListener<FXUserConfiguration> userConfigurationListener = new ChangeListener<FXUserConfiguration>() {
		@Override
		public void changed(
				final ObservableValue<? extends FXUserConfiguration> property,
				final FXUserConfiguration oldVal,
				final FXUserConfiguration newVal) {
			// Pairs the new user configuration with the current client configuration.
			determineLabRequestButtonVisibility(
					context.getClientConfigurationData(), newVal);
		}

	};

	/**
	 * The root stage is handed to the popup base class. The context is kept for the configuration
	 * lookups.
	 */
	@Inject
	public FXCardiovascularCalculationPopupView(@Root final Stage root,
			final Context context) {
		super(root);
		this.context = context;

		// The title text follows recordLanguageProperty, so it re-translates when
		// setRecordLanguage runs.
		I18NControlDecorator.I18N(titleLabel,
				"parameters.cardiovascular.risk.title",
				recordLanguageProperty());
		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);

		// Weak wrappers keep the long-lived context properties from holding this view alive. The
		// strong fields above keep the callbacks working meanwhile.
		SyncProperties.sync(context.clientConfigurationDataProperty())
				.addListener(new WeakChangeListener<>(
						clientConfigurationDataListener));
		SyncProperties.sync(context.userConfigurationProperty())
				.addListener(
						new WeakChangeListener<>(userConfigurationListener));
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
		// Update the recordLanguageProperty of the ParameterRows.
		parameterCalculations.keySet().forEach(
				row -> row.setRecordLanguage(recordLanguage));
	}

	/**
	 * Order matters. Old listeners are removed while the old rows are still in parametersBox,
	 * because unbindProperties finds them by walking those children. Scores are filtered after the
	 * rows exist, because filtering reads their values. Calculations run last so they see the
	 * bound values.
	 */
	@Override
	public void setModel(final FXParameterGroup model, boolean isSimulation) {
		final FXParameterGroup oldModel = this.model;
		if (oldModel != null) {
			unbindProperties();
			// Dropped so setCalculatedValues never writes into rows of the previous model.
			parameterCalculations.clear();
		}

		// Runs for a null model too, leaving the popup without rows.
		getParametersBox().getChildren().clear();
		leftBPToggleButtons.clear();
		rightBPToggleButtons.clear();
		this.model = model;
		if (model != null) {
			buildParametersLayout(model, isSimulation);
			// This already calls setCalculatedValues when scores are found. The explicit call
			// below also covers the empty-score case and runs after binding.
			filterCardioVascularScores();
			bindProperties();
			setCalculatedValues();
			// Re-evaluated now because the configuration listeners may have fired while no model
			// was set, and they do nothing then.
			determineLabRequestButtonVisibility(
					context.getClientConfigurationData(),
					context.getUserConfiguration());
		}
	}

	@Override
	public void addListener(final CardiovascularCalculationPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final CardiovascularCalculationPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void showLastParameterValues(final List<FXSubContactItem> parameters) {
		if (parameters != null) {
			// The mode follows the simulation tab's current selection, not the isSimulation flag
			// passed to setModel.
			ParameterRow.Visualisation visualisation = getSimulationButton()
					.isSelected() ? ParameterRow.Visualisation.SIMULATION
					: ParameterRow.Visualisation.CALCULATION;
			getParametersBox().getChildren()
					.stream()
					.filter(node -> {
						return node instanceof ParameterRow;
					})
					.forEach(
							node -> {
								ParameterRow pane = (ParameterRow) node;

								// Test in the list of parameters if we have
								// values for that field and display them
								Long currentResultCodeId = pane.getModel()
										.getEntry().getResultCode().getId();

								// Expands the row's code to all related ids, so a previous value
								// stored under a related code also matches this row.
								List<Long> resultCodeIds = FXParametersUtility
										.getRelatedParameterIds(currentResultCodeId);
								// Every item must be either an FXParameterGroupEntry or an
								// FXLabResultEntry. Any other type fails the cast in the else
								// branch.
								List<FXSubContactItem> relatedEntries = parameters
										.stream()
										.filter(entry -> {
											Long resultCodeId = null;
											if (entry instanceof FXParameterGroupEntry) {
												resultCodeId = ((FXParameterGroupEntry) entry)
														.getEntry()
														.getResultCode()
														.getId();
											} else {
												resultCodeId = ((FXLabResultEntry) entry)
														.getResultEntry()
														.getCode();
											}
											return resultCodeIds
													.contains(resultCodeId);
										})
										.sorted((p1, p2) -> p2.getActionDate()
												.compareTo(p1.getActionDate()))
										.collect(Collectors.toList());
								if (CollectionUtils.isNotEmpty(relatedEntries)) {
									FXSubContactItem item = relatedEntries
											.get(0);
									pane.showLastParameterValue(
											item,
											getRecordLanguage(),
											visualisation);

									// The side toggles are mirrored only when the row has no typed
									// value, so a value the user entered keeps its own side
									// selection.
									if (FXParametersUtility
											.isAnyBloodPressure(item)
											&& StringUtils.isEmpty(pane
													.getValue())) {
										if (FXParametersUtility
												.isBloodPressureLeft(item)) {
											selectBPButtons(
													leftBPToggleButtons, true);
										} else if (FXParametersUtility
												.isBloodPressureRight(item)) {
											selectBPButtons(
													rightBPToggleButtons, true);
										} else {
											selectBPButtons(
													leftBPToggleButtons, false);
											selectBPButtons(
													rightBPToggleButtons, false);
										}
									}
								} else {
									// With no related history, any previously shown value is
									// removed from the row.
									pane.removeLastParameterValue();
								}
							});

			// Recomputed because getFilteredParametersWithPreviousValues falls back to prompt
			// text, which may just have changed.
			setCalculatedValues();
		}
	}

	@Override
	public int getSimulationAge() {
		final String text = getAgeValueField().getText();
		if (StringUtils.isNotBlank(text)) {
			return Integer.parseInt(text);
		} else
			return 0;
	}

	@Override
	public String getParameterValue(final Long code) {
		ParameterRow parameterRow = findParameterRow(code);

		if (StringUtils.isBlank(parameterRow.getValue()))
			return parameterRow.getPromptText();
		else
			return parameterRow.getValue();
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	@Override
	protected void init() {
		if (getContents() == null) {
			HBox toggleButtonContainer = new HBox(FXConstants.PIXELS_5,
					getDetailsButton(), getSimulationButton());
			toggleButtonContainer.setAlignment(Pos.CENTER_LEFT);
			toggleButtonContainer.setPadding(new Insets(FXConstants.PIXELS_10,
					FXConstants.PIXELS_10, 0, FXConstants.PIXELS_15));

			BorderPane contents = new BorderPane();
			contents.setTop(toggleButtonContainer);

			VBox center = new VBox(FXConstants.PIXELS_20, getParametersBox(),
					getVisualizationPane());
			center.setPadding(new Insets(FXConstants.PIXELS_25));
			contents.setCenter(center);

			HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(),
					getSaveButton());
			buttonBox.setAlignment(Pos.CENTER_RIGHT);
			buttonBox.setPadding(new Insets(0.0, FXConstants.PIXELS_25, 0.0,
					0.0));
			contents.setBottom(buttonBox);

			setContents(contents);
		}

		// Defaults to the details tab when nothing is selected, so the group always starts with
		// one tab active.
		if (tabToggleGroup.getSelectedToggle() == null) {
			getDetailsButton().setSelected(true);
		}
	}

	/**
	 * Listeners are notified before the toggles are synced. Syncing changes other rows' groups,
	 * whose own listeners call this method again. With two blood-pressure rows, clicking left on
	 * one therefore notifies listeners twice, and the recursion stops once every group already
	 * holds the requested selection.
	 */
	protected void onBloodPressureSideChosen(final BloodPressureSide side) {
		listeners.forEach(listener -> listener.onBloodPressureSideChosen(
				getModel(), side));

		switch (side) {
		case LEFT:
			selectBPButtons(leftBPToggleButtons, true);
			break;
		case RIGHT:
			selectBPButtons(rightBPToggleButtons, true);
			break;
		// Any side other than LEFT or RIGHT clears the selection in every row's group.
		default:
			selectBPButtons(leftBPToggleButtons, false);
			selectBPButtons(rightBPToggleButtons, false);
			break;
		}
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (getModel() != null) {
			unbindProperties();
		}
		getParametersBox().getChildren().clear();
		if (patient != null) {
			I18NControlDecorator.I18N(getGenderValueLabel(), patient
					.getPerson().getGender(), recordLanguageProperty());

			getScoreCardBottom().getChildren().clear();
			switch (patient.getPerson().getGender()) {
			case FEMALE:
				getScoreCardBottom().addRow(
						0,
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.35less",
								Pos.CENTER),
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.35",
								Pos.CENTER),
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.45",
								Pos.CENTER),
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.55",
								Pos.CENTER));
				break;
			case MALE:
				getScoreCardBottom().addRow(
						0,
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.45less",
								Pos.CENTER),
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.45",
								Pos.CENTER),
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.55",
								Pos.CENTER),
						buildLabelBox(
								"parameters.cardiovascular.risk.chol.65",
								Pos.CENTER));
				break;
			default:
				break;
			}
		} else {
			// Unbinding comes first because JavaFX throws when setting a bound text property.
			getGenderValueLabel().textProperty().unbind();
			getAgeValueLabel().textProperty().unbind();
			getGenderValueLabel().setText(null);
			getAgeValueLabel().setText(null);
		}
	}

	private FXParameterGroup getModel() {
		return model;
	}

	/**
	 * Builds the header rows and one row per whitelisted entry, in model order. It requires a
	 * non-null patient, because the age comes from the birth date.
	 */
	private void buildParametersLayout(final FXParameterGroup model,
			final boolean isSimulation) {
		// Inserted at fixed indexes 0 and 1 so the gender and age rows always precede the
		// parameter rows appended later.
		getParametersBox().getChildren().add(0, getGenderRow());
		getParametersBox().getChildren().add(1, getAgeRow());

		// The editable age field appears only in simulation. getAgeValueLabel binds the read-only
		// label to its opposite.
		getAgeValueField().setVisible(isSimulation);
		int age = DateTimeUtils.getAge(getPatient().getPerson().getBirthDate());
		// Recomputed for each language by I18NControlDecorator. A null language falls back to
		// I18NUtility's default message; for an age of 54 the text is 54 followed by a space and
		// the translated unit.
		Function<Language, String> textFunction = language -> {
			if (language == null) {
				return age
						+ " "
						+ I18NUtility
								.getMessage("parameters.cardiovascular.risk.year");
			} else {
				return age
						+ " "
						+ I18NUtility
								.getMessageForLanguage(
										"parameters.cardiovascular.risk.year",
										language);
			}
		};
		I18NControlDecorator.I18N(getAgeValueLabel(), textFunction,
				recordLanguageProperty());
		// This text feeds filterCardioVascularScores and getSimulationAge, and it is what the user
		// edits in simulation mode.
		getAgeValueField().setText("" + age);

		ParameterRow.Visualisation visualisation = isSimulation ? ParameterRow.Visualisation.SIMULATION
				: ParameterRow.Visualisation.CALCULATION;
		List<Long> parameterResultCodeIds = getParameterResultCodeIds();
		if (model != null
				&& CollectionUtils.isNotEmpty(parameterResultCodeIds)) {
			model.getParameterGroupEntries()
					.stream()
					.filter(entry -> {
						List<Long> resultCodeIds = FXParametersUtility
								.getRelatedParameterIds(FXParametersUtility
										.getResultCode(entry));
						// An entry qualifies when any id related to its result code appears in the
						// whitelist.
						return CollectionUtils.containsAny(
								parameterResultCodeIds, resultCodeIds);
					})
					.forEach(
							entry -> {
								// build ParameterRow
								ParameterRow row = new ParameterRow(entry,
										false, visualisation);
								row.setRecordLanguage(getRecordLanguage());
								ResultCode resultCode = entry.getEntry()
										.getResultCode();

								if (StringUtils.isNotEmpty(resultCode
										.getCalculation())) {
									// Instantiated by reflection: the class name is the
									// calculations.impl package plus the result code's calculation
									// string, and the class needs an accessible no-argument
									// constructor. The three caught failures only log a warning
									// and the row stays without a calculation. A class that is not
									// a ParameterCalculation throws ClassCastException, which is
									// not caught here.
									try {
										Class<?> calculationClass = Class
												.forName("be.seldetor.emr.common.lookup.calculations.impl."
														+ resultCode
																.getCalculation());
										ParameterCalculation parameterCalculation = (ParameterCalculation) calculationClass
												.newInstance();
										parameterCalculations.put(row,
												parameterCalculation);
									} catch (ClassNotFoundException
											| InstantiationException
											| IllegalAccessException e) {
										LOG.log(Level.WARNING,
												"Cannot instantiate ParameterCalculation class "
														+ resultCode
																.getCalculation(),
												e);
									}
								}
								// Blood-pressure rows get a left/right toggle pair. Each call also
								// appends to the shared toggle lists.
								if (FXParametersUtility.isAnyBloodPressure(entry)) {
									row.addExtraControl(createLeftRightButton(resultCode
											.getId()));
								}
								getParametersBox().getChildren().add(row);
							});

			// Runs after every row is added, because it looks up the systolic and diastolic rows.
			addBloodPressureFlow();

			// Bound managed state makes the hidden save button take no space. In simulation the
			// cancel button is relabelled to the close key.
			getSaveButton().setVisible(!isSimulation);
			I18NControlDecorator
					.I18N(getCancelButton(),
							isSimulation ? "parameters.cardiovascular.risk.close"
									: "parameters.cardiovascular.risk.cancel",
							recordLanguageProperty());
		}
	}

	/** Add flow from systolic to diastolic text field **/
	private void addBloodPressureFlow() {
		// Both rows are looked up through their related codes. The flow is added only when both
		// exist and the systolic value control is a TextField.
		ParameterRow systolicParameter = findParameterRow(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
		ParameterRow diastolicParameter = findParameterRow(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE);

		if (systolicParameter != null && diastolicParameter != null) {
			final Node valueField = systolicParameter.getValueField();
			if (valueField instanceof TextField) {
				((TextField) valueField)
						.textProperty()
						.addListener(
								(ChangeListener<String>) (observable,
										oldValue, newValue) -> {
									// With focus required, programmatic value changes never move
									// focus. Typing 1, 12 and then 120 jumps on the third
									// character, so a two-digit value stays put.
									if (valueField.isFocused()
											&& newValue.length() == 3) {
										// Use of runLater to move the focus
										// to the diastolic field.
										Platform.runLater(() -> diastolicParameter
												.getValueField()
												.requestFocus());
									}
								});
			}
		}
	}

	/**
	 * Mirror of bindProperties. It removes the same listener instances from each row's entry, and
	 * must run while the old rows are still children of parametersBox.
	 */
	private void unbindProperties() {
		getParametersBox().getChildren().stream().filter(node -> {
			return node instanceof ParameterRow;
		}).forEach(child -> {
			ParameterRow parameterRow = (ParameterRow) child;
			parameterRow.unbindProperties();

			// Every row's entry must be an FXResultValue, otherwise the cast fails.
			FXResultValue resultValue = (FXResultValue) parameterRow.getModel()
					.getEntry();
			ResultCode resultCode = resultValue.getResultCode();
			// These are the same code tests bindProperties uses to attach
			// calculatedValuesListener, so every addition there has a matching removal here.
			if (resultCode.getId().equals(2784l)
					|| ParametersUtility.isSystolicCode(resultCode.getId())) {
				resultValue.valueProperty().removeListener(
						calculatedValuesListener);
			}
			if (resultCode.getId().equals(7943l)) {
				resultValue.valueProperty().removeListener(
						cardiovascularScoresListener);
			}
		});

		// Matches the age field listener attached at the end of bindProperties.
		getAgeValueField().textProperty().removeListener(
				cardiovascularScoresListener);
	}

	/**
	 * Connects every row to its entry and attaches recalculation listeners by code. Code 2784 and
	 * any systolic code recompute the calculated rows, and code 7943 refilters the scores. It also
	 * installs each row's lab-request click handler.
	 */
	private void bindProperties() {
		getParametersBox().getChildren().stream().filter(node -> {
			return node instanceof ParameterRow;
		}).forEach(child -> {
			ParameterRow parameterRow = (ParameterRow) child;
			parameterRow.bindProperties();

			// on value changed, refresh the calculated values and scores
			FXResultValue resultValue = (FXResultValue) parameterRow.getModel()
					.getEntry();
			ResultCode resultCode = resultValue.getResultCode();
			if (resultCode.getId().equals(2784l)
					|| ParametersUtility.isSystolicCode(resultCode.getId())) {
				resultValue.valueProperty()
						.addListener(calculatedValuesListener);
			}
			if (resultCode.getId().equals(7943l)) {
				resultValue.valueProperty().addListener(
						cardiovascularScoresListener);
			}
			// add listener to LabRequestButton
			final Button button = parameterRow.getLabRequestButton();
			// setOnMouseClicked replaces any earlier handler, so repeated binding never stacks
			// handlers. Only the primary button reacts.
			button.setOnMouseClicked(mouseEvent -> {
				if (mouseEvent.getButton() == MouseButton.PRIMARY) {
					// With exactly one executable the button hides, loses its menu, and listeners
					// get null as the path. Any other count, zero included, takes the menu branch.
					if (getLabRequestExecutables().size() == 1) {
						button.setContextMenu(null);
						button.setVisible(false);
						listeners
								.forEach(l -> l
										.onRunLabRequest(null));
					} else {
						ContextMenu labRequestMenu = getLabRequestMenu();
						// The menu remembers the clicked button so a chosen item can hide it in
						// setLabRequestExecutables.
						labRequestMenu.setUserData(button);
						button.setContextMenu(labRequestMenu);
						button.getContextMenu().show(button,
								mouseEvent.getScreenX(), mouseEvent.getScreenY());
					}
				}
			});
		});

		getAgeValueField().textProperty().addListener(
				cardiovascularScoresListener);
	}

	/**
	 * Scores are filtered only when the entry with code 7943 exists among the current values and
	 * the age field holds a parsable number. Otherwise the list is empty and the score card is
	 * hidden. The smoking flag is true only when that entry's value is exactly the string 15.
	 */
	private void filterCardioVascularScores() {
		FXPerson person = getPatient().getPerson();
		FXSubContactItem smokingParameter = FXParametersUtility.findItemForCode(getFilteredParametersWithPreviousValues(), 7943L);

		// Age text 54 yields 54. Blank or non-numeric text yields null and an empty score list.
		Integer age =
			NumberUtils.isParsable(getAgeValueField().getText())
				? NumberUtils.toInt(getAgeValueField().getText())
				: null;

		List<CardiovascularScore> filteredScores;
		if (smokingParameter != null && age != null) {
			boolean smoking = StringUtils.equals("15",
					((FXResultValue) FXParametersUtility.getResultEntry(smokingParameter)).getValue());
			filteredScores = CardiovascularRiskScore.getCardiovascularScores().stream()
					.filter(score -> score.isPatientMatched(person.getGender(), age, smoking))
					.collect(Collectors.toList());
		} else {
			filteredScores = new ArrayList<>();
		}
		setCardiovacularScores(filteredScores);
	}

	/**
	 * Each score gets two identical cells at its column and row: an always-visible one in the
	 * background grid and a hidden one in the foreground grid, which scoreNodeMap tracks. A
	 * severity other than HIGH, MEDIUM or LOW throws IllegalStateException.
	 */
	private void setCardiovacularScores(final List<CardiovascularScore> scores) {
		this.cardiovascularScores = scores;

		// build score
		GridPane scoreCardBg = getScoreCardBg();
		GridPane scoreCard = getScoreCard();
		// This visibility is provisional; selectCardiovascularValue hides the pane again when no
		// score matches the current values.
		getScoreCardPane().setVisible(CollectionUtils.isNotEmpty(scores));
		scoreCardBg.getChildren().clear();
		scoreCard.getChildren().clear();
		this.scoreNodeMap.clear();
		if (CollectionUtils.isNotEmpty(scores)) {
			scores.forEach(score -> {
				HBox hbox = new HBox(new Label("" + score.getScore()));
				hbox.setMaxWidth(FXConstants.PIXELS_45);
				hbox.setPrefHeight(FXConstants.PIXELS_30);
				hbox.setAlignment(Pos.CENTER);
				switch (score.getSeverity()) {
				case HIGH:
					hbox.getStyleClass().add("red-cardiovascular-score");
					break;
				case MEDIUM:
					hbox.getStyleClass().add("orange-cardiovascular-score");
					break;
				case LOW:
					hbox.getStyleClass().add("green-cardiovascular-score");
					break;
				default:
					throw new IllegalStateException("No such severity style [%s]"
							.formatted(score.getSeverity()));
				}
				scoreCardBg.add(hbox, score.getColumnIndex(),
						score.getRowIndex());

				HBox hbox2 = new HBox(new Label("" + score.getScore()));
				hbox2.setMaxWidth(FXConstants.PIXELS_45);
				hbox2.setPrefHeight(FXConstants.PIXELS_30);
				hbox2.setAlignment(Pos.CENTER);
				switch (score.getSeverity()) {
				case HIGH:
					hbox2.getStyleClass().add("red-cardiovascular-score");
					break;
				case MEDIUM:
					hbox2.getStyleClass().add("orange-cardiovascular-score");
					break;
				case LOW:
					hbox2.getStyleClass().add("green-cardiovascular-score");
					break;
				default:
					throw new IllegalStateException("No such severity style [%s]"
							.formatted(score.getSeverity()));
				}
				hbox2.setVisible(false);
				scoreCard.add(hbox2, score.getColumnIndex(), score.getRowIndex());
				this.scoreNodeMap.put(score, hbox2);
			});

			StringBuilder builder = new StringBuilder(
					"parameters.cardiovascular.risk.table.");
			// Only the first score's smoking flag is read, giving either the smoker or the
			// non-smoker table label key.
			if (!scores.get(0).getSmoking())
				builder.append("non.");
			builder.append("smoker");
			I18NControlDecorator.I18N(getSmokingLabel(), builder.toString(),
					recordLanguageProperty());

			// Skipped without a model, because setCalculatedValues reads the model's entries.
			if (getModel() != null)
				setCalculatedValues();
		}
	}

	private List<CardiovascularScore> getCardiovascularScores() {
		return cardiovascularScores;
	}

	/**
	 * Runs every row calculation against a snapshot of the current values and then highlights the
	 * matching score. The record language must be set, because its locale is read for each
	 * calculation.
	 */
	private void setCalculatedValues() {
		List<FXSubContactItem> currentEntries = getFilteredParametersWithPreviousValues();

		for (Map.Entry<ParameterRow, ParameterCalculation> entry : parameterCalculations
				.entrySet()) {
			ParameterRow parameterRow = entry.getKey();
			ParameterCalculation calculation = entry.getValue();
			try {
				String value = calculation.calculate(getRecordLanguage().getLocale(),
						currentEntries, getPatient());
				// Writing into the row displays the result. The three caught exceptions blank the
				// row instead, and any other exception propagates and stops the remaining
				// calculations.
				parameterRow.setValue(value);
			} catch (ParseException | NoSuchElementException
					| NotImplementedException e) {
				parameterRow.setValue("");
			}
		}

		selectCardiovascularValue(currentEntries);
	}

	/**
	 * Returns clones of every model entry, not just the displayed ones, with displayed values
	 * filled in from the matching rows. A row's own value wins, its prompt text is the fallback,
	 * and otherwise the value is empty. For example, a blank row with prompt text 130 gives its
	 * clone the value 130. Entries without a row keep their cloned value.
	 */
	private List<FXSubContactItem> getFilteredParametersWithPreviousValues() {
		List<FXSubContactItem> parameterGroupEntryClones = getModel().getParameterGroupEntries().stream()
				.map(FXParameterGroupEntry::clone).collect(Collectors.toList());

		parameterGroupEntryClones.forEach(pge -> {
			Long currentCode = FXParametersUtility.getResultEntry(pge).getCode();
			ParameterRow field = findParameterRow(currentCode);
			if (field != null) {
				String modelValue = ((FXResultValue) field.getModel().getEntry()).getValue();
				if (StringUtils.isNotBlank(modelValue)) {
					((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue(modelValue);
				} else if (StringUtils.isNotBlank(field.getPromptText())) {
					((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue(
							field.getPromptText());
				} else {
					((FXResultValue) FXParametersUtility.getResultEntry(pge)).setValue("");
				}
			}
		});
		return parameterGroupEntryClones;
	}

	/**
	 * Returns the first row whose entry code is any id related to the requested code, or null when
	 * none matches. A lookup can therefore land on a row built for a different but related code.
	 */
	private ParameterRow findParameterRow(final Long code) {
		List<Long> relatedParameterIds = FXParametersUtility
				.getRelatedParameterIds(code);
		return (ParameterRow) getParametersBox()
				.getChildren()
				.stream()
				.filter(n -> {
					return (n instanceof ParameterRow)
							&& relatedParameterIds
									.contains(((ParameterRow) n).getModel()
											.getEntry().getCode());
				}).findFirst().orElse(null);
	}

	/** Build toggle buttons **/
	private ToggleButton getDetailsButton() {
		// Built once and joined to the tab group. The action re-selects the button so clicking the
		// active tab never leaves the group empty, then notifies onParameterDetails.
		if (this.detailsButton == null) {
			ToggleButton detailsButton = I18NControlDecorator.I18N(
					new ToggleButton(),
					"parameters.cardiovascular.risk.detail",
					recordLanguageProperty());
			detailsButton.getStyleClass().add("toggle-button-without-bg");
			detailsButton.setToggleGroup(tabToggleGroup);
			detailsButton.setOnAction(action -> {
				detailsButton.setSelected(true);
				listeners
						.forEach(CardiovascularCalculationPopupViewListener::onParameterDetails);
			});
			this.detailsButton = detailsButton;
		}
		return this.detailsButton;
	}

	/** Build toggle buttons **/
	private ToggleButton getSimulationButton() {
		// Same pattern as the details button, but it notifies onParameterSimulation.
		if (this.simulationButton == null) {
			ToggleButton simulationButton = I18NControlDecorator.I18N(
					new ToggleButton(),
					"parameters.cardiovascular.risk.simulation",
					recordLanguageProperty());
			simulationButton.getStyleClass().add("toggle-button-without-bg");
			simulationButton.setToggleGroup(tabToggleGroup);
			simulationButton.setOnAction(action -> {
				simulationButton.setSelected(true);
				listeners
						.forEach(CardiovascularCalculationPopupViewListener::onParameterSimulation);
			});
			this.simulationButton = simulationButton;
		}
		return simulationButton;
	}

	private VBox getParametersBox() {
		if (parametersBox == null) {
			parametersBox = new VBox(FXConstants.PIXELS_10);
		}
		return parametersBox;
	}

	private GridPane getGenderRow() {
		// A label and a value in the shared three-column parameter layout.
		if (this.genderRow == null) {
			GridPane genderRow = buildParameterGridPane();
			genderRow.addRow(
					0,
					I18NControlDecorator.I18N(new Label(),
							"parameters.cardiovascular.risk.sex",
							recordLanguageProperty()), getGenderValueLabel());
			this.genderRow = genderRow;
		}
		return this.genderRow;
	}

	private Label getGenderValueLabel() {
		if (genderValueLabel == null) {
			genderValueLabel = new Label();
		}
		return genderValueLabel;
	}

	private GridPane getAgeRow() {
		// The editable field and the read-only label are stacked in the same cell. Visibility
		// bindings show exactly one of them, and the field box also hides with the field.
		if (this.ageRow == null) {
			Label year = I18NControlDecorator.I18N(new Label(),
					"parameters.cardiovascular.risk.year",
					recordLanguageProperty());
			year.setPadding(new Insets(0.0, FXConstants.PIXELS_5, 0.0, 0.0));
			HBox ageBox = new HBox(getAgeValueField(), year);
			ageBox.setAlignment(Pos.CENTER_RIGHT);
			ageBox.visibleProperty().bind(getAgeValueField().visibleProperty());
			ageBox.getStyleClass().add("parameter-panel-field");
			StackPane stackpane = new StackPane(ageBox, getAgeValueLabel());
			stackpane.setAlignment(Pos.CENTER_RIGHT);

			GridPane ageRow = buildParameterGridPane();
			ageRow.addRow(
					0,
					I18NControlDecorator.I18N(new Label(),
							"parameters.cardiovascular.risk.age",
							recordLanguageProperty()), stackpane);
			this.ageRow = ageRow;
		}
		return this.ageRow;
	}

	private Label getAgeValueLabel() {
		if (this.ageValueLabel == null) {
			Label ageValueLabel = new Label();
			// Bound managed state lets the hidden label take no space in the stack.
			ageValueLabel.setMinHeight(FXConstants.PIXELS_27);
			ageValueLabel.managedProperty()
					.bind(ageValueLabel.visibleProperty());
			ageValueLabel.visibleProperty().bind(
					getAgeValueField().visibleProperty().not());
			this.ageValueLabel = ageValueLabel;
		}
		return ageValueLabel;
	}

	private TextField getAgeValueField() {
		if (this.ageValueField == null) {
			// An integer-only text field whose managed state follows its visibility, like the
			// label it alternates with.
			TextField ageValueField = new CustomTextField(
					CustomTextFieldType.INTEGER_ONLY);
			ageValueField.managedProperty().bind(
					ageValueField.visibleProperty());
			ageValueField.setAlignment(Pos.CENTER_RIGHT);
			this.ageValueField = ageValueField;
		}
		return this.ageValueField;
	}

	/**
	 * Columns take 50, 30 and 15 percent of the width, left-, right- and centre-aligned, so every
	 * parameter row lines up in the same columns.
	 */
	private GridPane buildParameterGridPane() {
		GridPane grid = new GridPane();
		grid.setHgap(FXConstants.PIXELS_20);
		grid.getColumnConstraints().addAll(
				buildColumnConstraints(50.0, HPos.LEFT),
				buildColumnConstraints(30.0, HPos.RIGHT),
				buildColumnConstraints(15.0, HPos.CENTER));
		return grid;
	}

	/**
	 * A zero or negative width leaves the percent unset and a null alignment keeps the default,
	 * which lets score grids pass null.
	 */
	private ColumnConstraints buildColumnConstraints(double percentWidth,
			HPos halignment) {
		ColumnConstraints col = new ColumnConstraints();
		if (percentWidth > 0.0)
			col.setPercentWidth(percentWidth);
		if (halignment != null)
			col.setHalignment(halignment);
		return col;
	}

	/** Build visualisation Pane for the cardiovascular table **/
	private HBox getScoreCardPane() {
		// Stacks the background grid, a half-opacity rectangle sized to it (black, the Rectangle
		// default fill) and the foreground grid. The overlay dims every background cell, while the
		// single revealed foreground cell sits above it at full colour.
		if (this.scoreCardPane == null) {
			GridPane scoreCardBg = getScoreCardBg();
			Rectangle overlay = new Rectangle();
			overlay.setOpacity(0.5);
			overlay.widthProperty().bind(scoreCardBg.widthProperty());
			overlay.heightProperty().bind(scoreCardBg.heightProperty());
			StackPane scoreCard = new StackPane(scoreCardBg, overlay,
					getScoreCard());
			scoreCard.setBlendMode(BlendMode.DARKEN);
			GridPane scoreCardBottom = getScoreCardBottom();
			HBox lblContainer = new HBox(getSmokingLabel());
			lblContainer.setAlignment(Pos.CENTER);
			VBox vbox = new VBox(FXConstants.PIXELS_5, lblContainer,
					scoreCard,
					scoreCardBottom,
					buildHeaderLabel("parameters.cardiovascular.risk.table.cholesterol"));
			vbox.setAlignment(Pos.CENTER);
			GridPane scoreCardLeft = new GridPane();
			scoreCardLeft.setAlignment(Pos.TOP_RIGHT);
			scoreCardLeft.setPadding(new Insets(20.0, 0.0, 0.0, 0.0));
			// The rotated header spans the four rows of the left grid. Next to it, four band
			// labels fill rows 0 to 3.
			HBox leftHeader = new HBox(buildHeaderLabel("parameters.cardiovascular.risk.table.bloodpressure"));
			leftHeader.setRotate(-90.0);
			leftHeader.setAlignment(Pos.BOTTOM_CENTER);
			scoreCardLeft.add(leftHeader, 0, 0, 1, 4);
			HBox labelBox1 = buildLabelBox(
					"parameters.cardiovascular.risk.bp.170", Pos.CENTER_RIGHT);
			labelBox1.setPrefHeight(FXConstants.PIXELS_30);
			labelBox1.setMaxWidth(FXConstants.PIXELS_40);
			scoreCardLeft.add(labelBox1, 1, 0);
			HBox labelBox2 = buildLabelBox(
					"parameters.cardiovascular.risk.bp.150", Pos.CENTER_RIGHT);
			labelBox2.setPrefHeight(FXConstants.PIXELS_30);
			labelBox2.setMaxWidth(FXConstants.PIXELS_40);
			scoreCardLeft.add(labelBox2, 1, 1);
			HBox labelBox3 = buildLabelBox(
					"parameters.cardiovascular.risk.bp.130", Pos.CENTER_RIGHT);
			labelBox3.setPrefHeight(FXConstants.PIXELS_30);
			labelBox3.setMaxWidth(FXConstants.PIXELS_40);
			scoreCardLeft.add(labelBox3, 1, 2);
			HBox labelBox4 = buildLabelBox(
					"parameters.cardiovascular.risk.bp.130less",
					Pos.CENTER_RIGHT);
			labelBox4.setPrefHeight(FXConstants.PIXELS_30);
			labelBox4.setMaxWidth(FXConstants.PIXELS_40);
			scoreCardLeft.add(labelBox4, 1, 3);

			HBox scoreCardPane = new HBox(FXConstants.PIXELS_5, scoreCardLeft,
					vbox);
			scoreCardPane.setAlignment(Pos.CENTER);

			this.scoreCardPane = scoreCardPane;
		}

		return this.scoreCardPane;
	}

	/**
	 * Uses the same four 25 percent columns as the score grids, so the gender-specific column
	 * labels from setPatient line up with the score cells.
	 */
	private GridPane getScoreCardBottom() {
		if (this.scoreCardBottom == null) {
			GridPane scoreCardBottom = buildScoreGridPane();
			scoreCardBottom.setPadding(new Insets(0.0, 0.0,
					FXConstants.PIXELS_5, 0.0));
			this.scoreCardBottom = scoreCardBottom;
		}
		return this.scoreCardBottom;
	}

	private Label buildHeaderLabel(final String text) {
		final Label label = I18NControlDecorator.I18N(new Label(), text,
				recordLanguageProperty());
		label.getStyleClass().add("font10");
		return label;
	}

	private HBox buildLabelBox(final String text, final Pos alignment) {
		final Label label = I18NControlDecorator.I18N(new Label(), text,
				recordLanguageProperty());
		label.setAlignment(alignment);
		HBox lblBox = new HBox(label);
		lblBox.setAlignment(Pos.CENTER);
		return lblBox;
	}

	private Label getSmokingLabel() {
		if (smokingLabel == null) {
			smokingLabel = new Label();
		}
		return smokingLabel;
	}

	private GridPane getScoreCardBg() {
		if (scoreCardBg == null) {
			scoreCardBg = buildScoreGridPane();
		}
		return scoreCardBg;
	}

	private GridPane getScoreCard() {
		if (scoreCard == null) {
			scoreCard = buildScoreGridPane();
		}
		return scoreCard;
	}

	/**
	 * Shared by the background, foreground and bottom grids. Equal columns, equal gaps and a 180
	 * pixel maximum width keep cells at the same column and row positioned identically in all of
	 * them.
	 */
	private GridPane buildScoreGridPane() {
		GridPane grid = new GridPane();
		grid.setMaxWidth(180.0);
		grid.setHgap(FXConstants.PIXELS_2);
		grid.setVgap(FXConstants.PIXELS_2);
		grid.getColumnConstraints().addAll(
				buildColumnConstraints(25.0, null),
				buildColumnConstraints(25.0, null),
				buildColumnConstraints(25.0, null),
				buildColumnConstraints(25.0, null));
		return grid;
	}

	/**
	 * Bound to the inverse of the score card's visibility and stacked in the same place, so
	 * exactly one of the two shows.
	 */
	private Label getScoreCardNotAvailableLabel() {
		if (scoreCardNotAvailabelLabel == null) {
			Label label = I18NControlDecorator.I18N(
					new Label(),
					"parameters.cardiovascular.risk.no.value",
					recordLanguageProperty());
			label.visibleProperty().bind(
					getScoreCardPane().visibleProperty().not());
			scoreCardNotAvailabelLabel = label;
		}
		return scoreCardNotAvailabelLabel;
	}

	/**
	 * Places the score card (or the not-available label) in the centre and a colour legend on the
	 * right. The legend is visible and managed only while the score card is shown.
	 */
	private BorderPane getVisualizationPane() {
		if (this.visualisationPane == null) {
			final BorderPane visualisationPane = new BorderPane();
			StackPane center = new StackPane(getScoreCardPane(),
					getScoreCardNotAvailableLabel());
			center.setAlignment(Pos.CENTER);
			visualisationPane.setCenter(center);
			final Text txt = I18NControlDecorator
					.I18N(new Text(),
							"parameters.cardiovascular.risk.legend.description",
							recordLanguageProperty());
			txt.getStyleClass().add("text");
			final TextFlow textFlow = new TextFlow(txt);
			textFlow.setTextAlignment(TextAlignment.CENTER);

			Rectangle redRectangle = new Rectangle(FXConstants.PIXELS_30,
					FXConstants.PIXELS_20);
			redRectangle.getStyleClass().add("red-rectangle");
			Label legendLabel1 = I18NControlDecorator.I18N(new Label(),
					"parameters.cardiovascular.risk.legend.10",
					recordLanguageProperty());
			legendLabel1.setPrefWidth(FXConstants.PIXELS_50);
			HBox row1 = new HBox(FXConstants.PIXELS_10, redRectangle,
					legendLabel1);
			row1.setAlignment(Pos.CENTER);

			Rectangle orangeRectangle = new Rectangle(FXConstants.PIXELS_30,
					FXConstants.PIXELS_20);
			orangeRectangle.getStyleClass().add("orange-rectangle");
			Label legendLabel2 = I18NControlDecorator.I18N(new Label(),
					"parameters.cardiovascular.risk.legend.5",
					recordLanguageProperty());
			legendLabel2.setPrefWidth(FXConstants.PIXELS_50);
			HBox row2 = new HBox(FXConstants.PIXELS_10, orangeRectangle,
					legendLabel2);
			row2.setAlignment(Pos.CENTER);

			Rectangle greenRectangle = new Rectangle(FXConstants.PIXELS_30,
					FXConstants.PIXELS_20);
			greenRectangle.getStyleClass().add("green-rectangle");
			Label legendLabel3 = I18NControlDecorator.I18N(new Label(),
					"parameters.cardiovascular.risk.legend.0",
					recordLanguageProperty());
			legendLabel3.setPrefWidth(FXConstants.PIXELS_50);
			HBox row3 = new HBox(FXConstants.PIXELS_10, greenRectangle,
					legendLabel3);
			row3.setAlignment(Pos.CENTER);

			VBox legendBox = new VBox(FXConstants.PIXELS_15, textFlow,
					new VBox(FXConstants.PIXELS_5, row1, row2, row3));
			legendBox.setMaxWidth(FXConstants.PIXELS_150);
			legendBox.getStyleClass().add("cardiovascular-legend-box");
			legendBox.setPadding(new Insets(FXConstants.PIXELS_20));

			StackPane container = new StackPane(legendBox);
			container.setPadding(new Insets(FXConstants.PIXELS_10));
			container.managedProperty().bind(container.visibleProperty());
			container.visibleProperty().bind(
					getScoreCardPane().visibleProperty());

			visualisationPane.setRight(container);
			this.visualisationPane = visualisationPane;
		}
		return visualisationPane;
	}

	private Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button cancelButton = I18NControlDecorator
					.I18N(new Button(),
							"parameters.cardiovascular.risk.cancel",
							recordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// The label becomes close in simulation mode, but the action always notifies onCancel.
			cancelButton.setOnAction(event -> listeners
					.forEach(CardiovascularCalculationPopupViewListener::onCancel));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			cancelButton.setId("cancelButton");
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	private Button getSaveButton() {
		if (this.saveButton == null) {
			final Button saveButton = I18NControlDecorator.I18N(new Button(),
					"parameters.cardiovascular.risk.save",
					recordLanguageProperty());
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// The save button is hidden in simulation by buildParametersLayout.
			saveButton
					.setOnAction(event -> listeners
							.forEach(CardiovascularCalculationPopupViewListener::onSave));
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			saveButton.setId("saveButton");
			saveButton.managedProperty().bind(saveButton.visibleProperty());
			this.saveButton = saveButton;
		}

		return this.saveButton;
	}

	/**
	 * Hides every foreground cell, then asks FXParametersUtility for the score matching the given
	 * values among the filtered list. No match hides the whole score card. A match shows its cell,
	 * which relies on the returned score being a key of scoreNodeMap.
	 */
	private void selectCardiovascularValue(
			final List<? extends FXSubContactItem> parameters) {
		scoreNodeMap.values().forEach(box -> box.setVisible(false));
		CardiovascularScore calculatedScore = FXParametersUtility
				.findCardiovascularScore(parameters, getCardiovascularScores());
		getScoreCardPane().setVisible(calculatedScore != null);
		if (calculatedScore != null) {
			scoreNodeMap.get(calculatedScore).setVisible(true);
		}
	}

	private List<Long> getParameterResultCodeIds() {
		return parameterResultCodeIds;
	}

	@Override
	public void setParameterResultCodeIds(final List<Long> parameterResultCodeIds) {
		this.parameterResultCodeIds = parameterResultCodeIds;
	}

	/**
	 * Each blood-pressure row gets its own toggle group, so its left and right toggles exclude
	 * each other. The toggles are also added to the shared lists used by selectBPButtons. They are
	 * not focus traversable, so keyboard traversal skips them.
	 */
	private HBox createLeftRightButton(final Long code) {
		ToggleGroup toggleGroup = new ToggleGroup();

		ToggleButton leftToggle = I18NControlDecorator.I18N(
				new ToggleButton(),
				"paremeters.new.bloodpressure.left",
				recordLanguageProperty());
		leftToggle.setToggleGroup(toggleGroup);
		leftToggle.setFocusTraversable(false);
		leftToggle.getStyleClass().add("bloodpressure-toggle-button");
		leftToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
				"paremeters.new.bloodpressure.left.mouseover",
				recordLanguageProperty()));
		leftBPToggleButtons.add(leftToggle);

		ToggleButton rightToggle = I18NControlDecorator.I18N(
				new ToggleButton(),
				"paremeters.new.bloodpressure.right",
				recordLanguageProperty());
		rightToggle.setToggleGroup(toggleGroup);
		rightToggle.setFocusTraversable(false);
		rightToggle.getStyleClass().add("bloodpressure-toggle-button");
		rightToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
				"paremeters.new.bloodpressure.right.mouseover",
				recordLanguageProperty()));
		rightBPToggleButtons.add(rightToggle);

		// The initial selection comes from the side encoded in the row's code. Other codes start
		// with neither selected.
		if (FXParametersUtility.isBloodPressureLeft(code)) {
			toggleGroup.selectToggle(leftToggle);
		} else if (FXParametersUtility.isBloodPressureRight(code)) {
			toggleGroup.selectToggle(rightToggle);
		}

		// The listener also fires for programmatic changes from selectBPButtons, and a cleared
		// selection reports NONE.
		toggleGroup
				.selectedToggleProperty()
				.addListener(
						(ChangeListener<Toggle>) (observable, oldValue, newValue) -> {
							if (newValue == leftToggle) {
								onBloodPressureSideChosen(BloodPressureSide.LEFT);
							} else if (newValue == rightToggle) {
								onBloodPressureSideChosen(BloodPressureSide.RIGHT);
							} else {
								// Nothing is selected.
								onBloodPressureSideChosen(BloodPressureSide.NONE);
							}
						});

		HBox leftRightBtn = new HBox(leftToggle, rightToggle);
		leftRightBtn.setAlignment(Pos.CENTER_RIGHT);
		HBox.setHgrow(leftRightBtn, Priority.NEVER);
		leftRightBtn.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
		return leftRightBtn;
	}

	/**
	 * Helper method to remove/add selection from toggle buttons
	 *
	 * @param toggleButtons
	 * @param selected
	 */
	private void selectBPButtons(final List<ToggleButton> toggleButtons,
			final boolean selected) {
		// Selecting puts each button in its own group. Deselecting clears each button's whole
		// group, so passing either list with false clears both sides of every row.
		toggleButtons.forEach(btn -> {
			if (selected)
				btn.getToggleGroup().selectToggle(btn);
			else
				btn.getToggleGroup().selectToggle(null);
		});
	}

	/**
	 * Nothing changes when the client configuration is null, no model is set, or the first entry
	 * has no patient. Otherwise the executables and menu are reloaded when lab requests are
	 * enabled, and lab-value rows show or hide the button accordingly.
	 */
	private void determineLabRequestButtonVisibility(
			final FXClientConfigurationData clientConfigurationData,
			final FXUserConfiguration userConfiguration) {
		if (clientConfigurationData == null) {
			return;
		}

		FXParameterGroup model = getModel();
		if (model != null) {
			List<FXParameterGroupEntry> parameterGroupEntries = model
					.getParameterGroupEntries();
			if (CollectionUtils.isNotEmpty(parameterGroupEntries)
					&& parameterGroupEntries.get(0).getPatient() != null) {
				final boolean labRequestEnabled = LabResultUtils
						.isLabRequestEnabled(clientConfigurationData,
								userConfiguration);
				if (labRequestEnabled) {
					// The folder is passed only when the client flag is on and the folder is not
					// blank. Otherwise null is passed.
					String labRequestExecutables = clientConfigurationData
							.getLabRequestEnabled()
							&& StringUtils.isNotBlank(clientConfigurationData
									.getLabRequestExeFolder()) ? clientConfigurationData
							.getLabRequestExeFolder() : null;
					setLabRequestExecutables(LabResultUtils
							.getAllLabRequestApps(labRequestExecutables,
									userConfiguration));
				}
				setLabRequestButtonsVisible(labRequestEnabled);
			}
		}
	}

	/**
	 * Only rows reporting isLabValue are affected. Other rows' buttons keep their state.
	 */
	private void setLabRequestButtonsVisible(final boolean visible) {
		getParametersBox().getChildren().forEach(node -> {
			if (node instanceof ParameterRow && ((ParameterRow) node).isLabValue()) {
				((ParameterRow) node).setLabRequestButtonVisible(visible);
			}
		});
	}

	private ContextMenu getLabRequestMenu() {
		if (this.labRequestMenu == null) {
			labRequestMenu = new ContextMenu();
		}
		return labRequestMenu;
	}

	/**
	 * Starts as an empty list so the click handler's size check works before any configuration
	 * arrives.
	 */
	private List<String> getLabRequestExecutables() {
		if (this.labRequestExecutables == null) {
			labRequestExecutables = new ArrayList<>();
		}
		return labRequestExecutables;
	}

	/**
	 * Replaces the list and rebuilds every menu item. The display name is the file name up to its
	 * last dot, so dir/order.exe shows order. Every file name must contain a dot, otherwise
	 * substring(0, -1) throws.
	 */
	private void setLabRequestExecutables(
			final List<String> labRequestExecutables) {
		this.labRequestExecutables = labRequestExecutables;
		List<MenuItem> labRequestMenuItems = getLabRequestMenu().getItems();
		labRequestMenuItems.clear();
		for (final String executablePath : labRequestExecutables) {
			final String executableFileName = new File(executablePath)
					.getName();
			final String executableName = executableFileName.substring(0,
					executableFileName.lastIndexOf("."));
			LabRequestMenuItem menuItem = new LabRequestMenuItem(
					executableName, executablePath);
			// Paths ending in .url get translated text from the webbasedlabrequest key plus the
			// name. Other paths show the bare name after any binding is removed.
			if (executablePath.endsWith(".url")) {
				I18NControlDecorator.I18N(menuItem, "webbasedlabrequest."
						+ executableName, recordLanguageProperty());
			} else {
				menuItem.textProperty().unbind();
				menuItem.setText(executableName);
			}
			// Hides the button that opened the menu, if one was recorded, then passes the full
			// path to every listener.
			menuItem.setOnAction(event -> {
				if (getLabRequestMenu().getUserData() != null) {
					((Button) getLabRequestMenu().getUserData())
							.setVisible(false);
				}
				listeners
						.forEach(l -> l
								.onRunLabRequest(executablePath));
			});
			// The field is non-null here because getLabRequestMenu was called above.
			labRequestMenu.getItems().add(menuItem);
		}
	}

}
