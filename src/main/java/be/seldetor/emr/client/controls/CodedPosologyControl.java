/*
 * Edits a coded medication posology. A first row holds the number of intakes, an "x" label, the
 * dosage, the administration unit, the frequency and a button that toggles real intake times, with
 * a MomentsOfIntakeControl below it. setModel binds these controls both ways to an
 * FXCodedPosologyData, unbinding the previous model first, and hands the same model to the moments
 * control. Callers attach change listeners to the value properties for recalculation and dosage
 * warnings. Protected CodedPosologyControlListener instances hear when the selected unit changes.
 * Child controls are created lazily by their getters, so each exists once and the constructor
 * builds them all.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.MedicationUtils;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.number.BigDecimalNumberSpinner;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class CodedPosologyControl extends VBox {

	/**
	 * A LinkedHashSet ignores a listener added twice and notifies in registration order.
	 */
	protected final Collection<CodedPosologyControlListener> listeners = new LinkedHashSet<>();

	private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
	/**
	 * Kept as one field so unbindProperties removes the very instance bindProperties added; it
	 * forwards the newly selected unit, possibly null, to every listener.
	 */
	private final ChangeListener<AdministrationUnit> administrationUnitChangeListener = (observable, oldValue, newValue) -> listeners
			.forEach(l -> l.onAdministrationUnitChange(newValue));

	private NumberSpinner<BigDecimal> dosageSpinner;
	private NumberSpinner<Integer> nbOfIntakesSpinner;

	private ComboBox<AdministrationUnit> unitComboBox;
	private ComboBox<Periodicity> frequencyComboBox;
	private HBox frequencyBox;

	private MomentsOfIntakeControl momentsOfIntakeControl;
	private TransparentButton realTimesButton;

	private FXCodedPosologyData model;

	public CodedPosologyControl() {
		setAlignment(Pos.CENTER_LEFT);
		setSpacing(FXConstants.PIXELS_10);
		final Label simpleXLabel = I18NControlDecorator.I18N(new Label(), "medication.new.simple.x", languageProperty());
		simpleXLabel.setPrefWidth(FXConstants.PIXELS_20);
		simpleXLabel.getStyleClass().add("bold-text");
		simpleXLabel.setAlignment(Pos.CENTER);
		final HBox firstLine = new HBox(FXConstants.PIXELS_10, getNbOfIntakesSpinner(), simpleXLabel, getDosageSpinner(), getUnitComboBox(),
				getFrequencyBox(), getRealTimesButton());
		firstLine.setAlignment(Pos.CENTER_LEFT);
		getChildren().addAll(firstLine, getMomentsOfIntakeControl());
	}

	public FXCodedPosologyData getModel() {
		return model;
	}

	/**
	 * Order matters: unbindProperties reads the current model, so it must run before the field is
	 * replaced. Passing null leaves the controls unbound and also passes null to the moments
	 * control.
	 */
	public void setModel(final FXCodedPosologyData model) {
		if (this.model != null) {
			unbindProperties();
		}
		this.model = model;
		getMomentsOfIntakeControl().setModel(model);
		if (model != null) {
			bindProperties();
		}
	}

	/**
	 * The same listener instance must later go to unregisterCalculationListener; the unit combo is
	 * not watched here, unlike in registerDosageWarningListener.
	 */
	public void registerCalculationListener(final ChangeListener<Object> calculationListener) {
		getNbOfIntakesSpinner().valueProperty().addListener(calculationListener);
		getDosageSpinner().valueProperty().addListener(calculationListener);
		getFrequencyComboBox().valueProperty().addListener(calculationListener);
	}

	public void unregisterCalculationListener(final ChangeListener<Object> calculationListener) {
		getNbOfIntakesSpinner().valueProperty().removeListener(calculationListener);
		getDosageSpinner().valueProperty().removeListener(calculationListener);
		getFrequencyComboBox().valueProperty().removeListener(calculationListener);
	}

	/**
	 * Watches the same three values as registerCalculationListener plus the administration unit,
	 * so unit changes also reach the listener.
	 */
	public void registerDosageWarningListener(final ChangeListener<Object> calculationListener) {
		getNbOfIntakesSpinner().valueProperty().addListener(calculationListener);
		getDosageSpinner().valueProperty().addListener(calculationListener);
		getFrequencyComboBox().valueProperty().addListener(calculationListener);
		getUnitComboBox().valueProperty().addListener(calculationListener);
	}

	public void unregisterDosageWarningListener(final ChangeListener<Object> calculationListener) {
		getNbOfIntakesSpinner().valueProperty().removeListener(calculationListener);
		getDosageSpinner().valueProperty().removeListener(calculationListener);
		getFrequencyComboBox().valueProperty().removeListener(calculationListener);
		getUnitComboBox().valueProperty().removeListener(calculationListener);
	}

	public void setOnMomentsOfIntakeChanged(final Consumer<FXCodedPosologyData> onMomentsOfIntakeChanged) {
		getMomentsOfIntakeControl().setOnMomentOfIntakesChanged(onMomentsOfIntakeChanged);
	}

	public AdministrationUnit getAdministrationUnit() {
		return getUnitComboBox().getValue();
	}

	/**
	 * Sums the dosages of moments of intake that have a non-blank day period or real time,
	 * skipping null dosages. For example, moments with dosage 1 (day period set), 0.5 (real time
	 * set) and 2 (neither set) give 1.5. Returns zero without a model or when no moment qualifies.
	 */
	public BigDecimal getDosageByNumberOfIntakes() {
		final FXCodedPosologyData model = getModel();
		if (model != null) {
			return model.getMomentsOfIntake().stream().filter(i -> StringUtils.isNotBlank(i.getDayperiod()) || StringUtils.isNotBlank(i.getRealtime()))
					.map(i -> i.getDosage()).filter(i -> i != null).reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
		}
		return BigDecimal.ZERO;
	}

	public Periodicity getFrequency() {
		return getFrequencyComboBox().getValue();
	}

	public BigDecimal getDosage() {
		return getDosageSpinner().getValue();
	}

	public Integer getNbOfIntakes() {
		return getNbOfIntakesSpinner().getValue();
	}

	/**
	 * The box's managed flag follows its visibility, so hiding it also frees its space in the
	 * first row.
	 */
	public void hideFrequency() {
		getFrequencyBox().setVisible(false);
	}

	/**
	 * setAll replaces the whole choice list rather than appending to it.
	 */
	public void setPeriodicities(final List<Periodicity> data) {
		getFrequencyComboBox().getItems().setAll(data);
	}

	public void setMedicationAmounts(final List<Integer> amounts) {
		getNbOfIntakesSpinner().setItems(FXCollections.observableArrayList(amounts));
	}

	public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
		getUnitComboBox().getItems().setAll(administrationUnits);
	}

	public Language getLanguage() {
		return languageProperty.get();
	}

	/**
	 * The language property drives the I18N label and tooltip and the converters of both combo
	 * boxes; the moments control needs the language passed separately.
	 */
	public void setLanguage(final Language language) {
		languageProperty.set(language);
		getMomentsOfIntakeControl().setLanguage(language);
	}

	protected ObjectProperty<Language> languageProperty() {
		return languageProperty;
	}

	protected void addListener(final CodedPosologyControlListener listener) {
		listeners.add(listener);
	}

	protected void removeListener(final CodedPosologyControlListener listener) {
		listeners.remove(listener);
	}

	/**
	 * bindBidirectional first gives each control the current value of the synced model property,
	 * then keeps both in step. The unit listener is attached only while a model is bound.
	 */
	private void bindProperties() {
		final FXCodedPosologyData model = getModel();
		getNbOfIntakesSpinner().valueProperty().bindBidirectional(SyncProperties.sync(model.nbOfIntakesProperty()));
		getDosageSpinner().valueProperty().bindBidirectional(SyncProperties.sync(model.dosageProperty()));
		getUnitComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.administrationUnitProperty()));
		getFrequencyComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.periodicityProperty()));
		getUnitComboBox().getSelectionModel().selectedItemProperty().addListener(administrationUnitChangeListener);
	}

	private void unbindProperties() {
		final FXCodedPosologyData model = getModel();
		getNbOfIntakesSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(model.nbOfIntakesProperty()));
		getDosageSpinner().valueProperty().unbindBidirectional(SyncProperties.sync(model.dosageProperty()));
		getUnitComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.administrationUnitProperty()));
		getFrequencyComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.periodicityProperty()));
		getUnitComboBox().getSelectionModel().selectedItemProperty().removeListener(administrationUnitChangeListener);
	}

	private NumberSpinner<Integer> getNbOfIntakesSpinner() {
		if (nbOfIntakesSpinner == null) {
			final NumberSpinner<Integer> nbOfIntakesSpinner = new IntegerNumberSpinner(0, 14);
			nbOfIntakesSpinner.getTextField().setId("POSOLOGY_INTAKE_SPINNER");
			this.nbOfIntakesSpinner = nbOfIntakesSpinner;
		}
		return nbOfIntakesSpinner;
	}

	/**
	 * Offered values come from MedicationUtils.getDosages(); preferred and maximum width are both
	 * 4.5 ems scaled to the screen, so the spinner never grows wider.
	 */
	private NumberSpinner<BigDecimal> getDosageSpinner() {
		if (this.dosageSpinner == null) {
			final List<BigDecimal> bigDecimals = MedicationUtils.getDosages();
			final NumberSpinner<BigDecimal> dosageSpinner = new BigDecimalNumberSpinner(bigDecimals, true);
			dosageSpinner.setPrefWidth(FXTools.scaleEmsToScreen(4.5));
			dosageSpinner.setMaxWidth(FXTools.scaleEmsToScreen(4.5));
			this.dosageSpinner = dosageSpinner;
		}
		return this.dosageSpinner;
	}

	private ComboBox<AdministrationUnit> getUnitComboBox() {
		if (unitComboBox == null) {
			final ComboBox<AdministrationUnit> comboBox = new ComboBox<>();
			comboBox.setMaxWidth(FXConstants.PIXELS_150);
			comboBox.setConverter(new NullSafeStringConverter<AdministrationUnit>(new StringConverter<AdministrationUnit>() {
				@Override
				public String toString(final AdministrationUnit administrationUnit) {
					if (administrationUnit == null) {
						return "";
					}
					return administrationUnit.getPatientDescription(getLanguage());
				}

				@Override
				public AdministrationUnit fromString(final String string) {
					return comboBox.getItems().stream().filter(o -> o.getPatientDescription(getLanguage()).equalsIgnoreCase(string)).findFirst()
							.orElse(null);
				}
			}));
			unitComboBox = comboBox;
		}
		return unitComboBox;
	}

	private ComboBox<Periodicity> getFrequencyComboBox() {
		if (frequencyComboBox == null) {
			final ComboBox<Periodicity> comboBox = new ComboBox<>();
			comboBox.setConverter(new NullSafeStringConverter<Periodicity>(new StringConverter<Periodicity>() {
				@Override
				public String toString(final Periodicity periodicity) {
					return periodicity != null ? periodicity.getPatientDescription(getLanguage()) : "";
				}

				@Override
				public Periodicity fromString(final String string) {
					return comboBox.getItems().stream().filter(periodicity -> StringUtils.equals(string, periodicity.getPatientDescription(getLanguage())))
							.findFirst().orElse(null);
				}
			}));
			frequencyComboBox = comboBox;
		}
		return frequencyComboBox;
	}

	private HBox getFrequencyBox() {
		if (this.frequencyBox == null) {
			final HBox frequencyBox = new HBox(FXConstants.PIXELS_10, getFrequencyComboBox());
			frequencyBox.managedProperty().bind(frequencyBox.visibleProperty());
			frequencyBox.setAlignment(Pos.CENTER);
			this.frequencyBox = frequencyBox;
		}
		return frequencyBox;
	}

	private MomentsOfIntakeControl getMomentsOfIntakeControl() {
		if (momentsOfIntakeControl == null) {
			momentsOfIntakeControl = new MomentsOfIntakeControl();
		}
		return momentsOfIntakeControl;
	}

	/**
	 * The button only toggles the real-times pane of the moments control, and it is not focus
	 * traversable, so tabbing through the row skips it.
	 */
	private TransparentButton getRealTimesButton() {
		if (realTimesButton == null) {
			final TransparentButton button = new TransparentButton();
			button.getStyleClass().addAll("clock-button", "center");
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "medication.posology.simple.times", languageProperty()));
			button.setOnAction(action -> getMomentsOfIntakeControl().toggleRealTimesPaneVisibility());
			button.setFocusTraversable(false);
			realTimesButton = button;
		}
		return realTimesButton;
	}
}
