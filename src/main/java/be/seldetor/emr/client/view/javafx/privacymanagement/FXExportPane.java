/*
 * Builds a privacy-management section with two export rows, one for SUMEHR and one for the
 * medication scheme, each made of an ExportPreferenceType combo box plus a HUBS and a HELENA check
 * box, and relays changes to registered PrivacyManagementViewListener objects. Controls are
 * created lazily by their getters, so init, bindListeners and bindPatient can run in any order and
 * still share the same instances. bindPatient loads a patient's stored preferences into the
 * controls and unbindPatient clears them; while listeners are bound, those programmatic changes
 * are forwarded too. Every notification carries getPatient(), which only setPatient changes.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.PrivacyManagementViewListener;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.util.StringConverter;

public class FXExportPane extends VBox {

	protected final Context context;

	/**
	 * Gate for both rows: init adds the SUMEHR row only when the access manager grants this
	 * attribute.
	 */
	private final AccessAttributes readAccessAttributesForExport = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT).crudTypes(CRUDType.READ).build();
	/**
	 * Second condition for the medication row in init; that row needs both this attribute and the
	 * export attribute.
	 */
	private final AccessAttributes readAccessAttributesForMedication = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.READ).build();

	/**
	 * Supplies the language for the title, labels, check-box texts and both combo-box converters.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
	/**
	 * Backed by a LinkedHashSet, so registering the same listener twice has no effect and
	 * notifications follow registration order.
	 */
	private final Collection<PrivacyManagementViewListener> listeners = new LinkedHashSet<>();
	private final AccessManager accessManager;

	/**
	 * When true, the row labels and both combo boxes are hidden and, because managed follows
	 * visible, free their grid cells; the check boxes are not bound to it.
	 */
	private final BooleanProperty fromSubstitutionTab = new SimpleBooleanProperty(this, "fromSubstitutionTab");
	/**
	 * Set only through setPatient; bindPatient never stores its argument, so notifications carry
	 * whatever setPatient last received, possibly null.
	 */
	private FXPatient patient;
	/**
	 * Listeners live in final fields so unbindListeners can remove the exact instances
	 * bindListeners added. This one forwards the old and new SUMEHR combo value with false as the
	 * last argument.
	 */
	private final ChangeListener<ExportPreferenceType> sumehrExportChangeListener = (observable, oldValue, newValue) -> listeners
			.forEach(l -> l.onUpdateExportPreferenceType(getPatient(), oldValue, newValue,
					ExportPreferenceSourceType.SUMEHR, false));

	/**
	 * Same shape as the SUMEHR one, but tagged MEDICATION_SCHEMA and passing true.
	 */
	private final ChangeListener<ExportPreferenceType> medicationSchemeChangeListener = (observable, oldValue,
			newValue) -> listeners.forEach(l -> l.onUpdateExportPreferenceType(getPatient(), oldValue, newValue,
					ExportPreferenceSourceType.MEDICATION_SCHEMA, true));

	private ComboBox<ExportPreferenceType> sumehrExportComboBox;

	/**
	 * Check-box listeners send the new selected state together with the row's combo value at that
	 * moment; the Vitalink boxes map to the HUBS destination.
	 */
	private final ChangeListener<Boolean> sumehrCheckBoxVitalinkListener = (observable, oldValue, newValue) -> listeners
			.forEach(l -> l.onUpdateExportDestination(getPatient(), newValue, getSumehrExportComboBox().getValue(),
					ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS, false));
	private final ChangeListener<Boolean> sumehrCheckBoxHelenaListener = (observable, oldValue, newValue) -> listeners
			.forEach(l -> l.onUpdateExportDestination(getPatient(), newValue, getSumehrExportComboBox().getValue(),
					ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA, false));
	private CheckBox medicationCheckBoxVitalink;
	private CheckBox medicationCheckBoxHelena;
	private ComboBox<ExportPreferenceType> medicationExportComboBox;

	private final ChangeListener<Boolean> medicationCheckBoxHelenaListener = (observable, oldValue,
			newValue) -> listeners.forEach(
					l -> l.onUpdateExportDestination(getPatient(), newValue, getMedicationExportComboBox().getValue(),
							ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA, true));
	private final ChangeListener<Boolean> medicationCheckBoxVitalinkListener = (observable, oldValue,
			newValue) -> listeners.forEach(
					l -> l.onUpdateExportDestination(getPatient(), newValue, getMedicationExportComboBox().getValue(),
							ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS, true));
	private CheckBox sumehrCheckBoxVitalink;
	private CheckBox sumehrCheckBoxHelena;

	/**
	 * Only stores collaborators; no control exists until init or a getter runs.
	 */
	public FXExportPane(final Context context, final AccessManager accessManager) {
		this.context = context;
		this.accessManager = accessManager;
	}

	public void init() {
		final Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.export.title",
				recordLanguageProperty());
		final Line blueLine = PrivacyManagementViewHelper.buildBlueLine();
		final VBox titleBox = new VBox(titleLabel, blueLine);

		final GridPane exportSettingsPane = PrivacyManagementViewHelper.buildGridPane();

		// Without export access nothing is added to the grid, yet the controls are still created
		// later if bindListeners or bindPatient call their getters.
		if (this.accessManager.hasAccess(this.readAccessAttributesForExport)) {
			final Label sumehrExportLabel = PrivacyManagementViewHelper.buildOptionLabel(
					"Medical.privacyMgt.export.sumehr", recordLanguageProperty());
			sumehrExportLabel.managedProperty().bind(sumehrExportLabel.visibleProperty());
			sumehrExportLabel.visibleProperty().bind(fromSubstitutionTabProperty().not());
			exportSettingsPane.add(sumehrExportLabel, 0, 0);
			// SUMEHR row uses grid rows 0 and 1, stacking its two check boxes in column 2; the
			// medication row below uses rows 2 and 3 the same way.
			exportSettingsPane.add(getSumehrExportComboBox(), 1, 0);
			exportSettingsPane.add(getSumehrCheckBoxVitalink(), 2, 0);
			exportSettingsPane.add(getSumehrCheckBoxHelena(), 2, 1);
		}
		// Both attributes are required, so medication rights without export rights show neither
		// row.
		if (this.accessManager.hasAccess(this.readAccessAttributesForExport)
				&& this.accessManager.hasAccess(this.readAccessAttributesForMedication)) {
			final Label medicationExportLabel = PrivacyManagementViewHelper.buildOptionLabel(
					"Medical.privacyMgt.export.vitalink", recordLanguageProperty());
			medicationExportLabel.managedProperty().bind(medicationExportLabel.visibleProperty());
			medicationExportLabel.visibleProperty().bind(fromSubstitutionTabProperty().not());
			exportSettingsPane.add(medicationExportLabel, 0, 2);
			exportSettingsPane.add(getMedicationExportComboBox(), 1, 2);
			exportSettingsPane.add(getMedicationCheckBoxVitalink(), 2, 2);
			exportSettingsPane.add(getMedicationCheckBoxHelena(), 2, 3);
		}

		setSpacing(FXConstants.PIXELS_10);
		// Title first, then the grid; init adds children on every call, so it is meant to run
		// once.
		getChildren().addAll(titleBox, exportSettingsPane);
	}

	public void addListener(final PrivacyManagementViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final PrivacyManagementViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Each call adds the listeners again and JavaFX properties keep duplicates, so calling this
	 * twice without unbindListeners would report every change twice.
	 */
	public void bindListeners() {
		getSumehrCheckBoxHelena().selectedProperty().addListener(sumehrCheckBoxHelenaListener);
		getSumehrCheckBoxVitalink().selectedProperty().addListener(sumehrCheckBoxVitalinkListener);

		getMedicationCheckBoxHelena().selectedProperty().addListener(medicationCheckBoxHelenaListener);
		getMedicationCheckBoxVitalink().selectedProperty().addListener(medicationCheckBoxVitalinkListener);

		getSumehrExportComboBox().valueProperty().addListener(sumehrExportChangeListener);
		getMedicationExportComboBox().valueProperty().addListener(medicationSchemeChangeListener);
	}

	/**
	 * Removes the same instances; removing one that was never added does nothing.
	 */
	public void unbindListeners() {
		getSumehrExportComboBox().valueProperty().removeListener(sumehrExportChangeListener);
		getMedicationExportComboBox().valueProperty().removeListener(medicationSchemeChangeListener);

		getSumehrCheckBoxHelena().selectedProperty().removeListener(sumehrCheckBoxHelenaListener);
		getSumehrCheckBoxVitalink().selectedProperty().removeListener(sumehrCheckBoxVitalinkListener);

		getMedicationCheckBoxHelena().selectedProperty().removeListener(medicationCheckBoxHelenaListener);
		getMedicationCheckBoxVitalink().selectedProperty().removeListener(medicationCheckBoxVitalinkListener);
	}

	public void bindPatient(final FXPatient patient) {
		// Both combos start at NO_EXPORT, which disables and hides both HUBS check boxes until a
		// stored preference sets another value.
		getMedicationExportComboBox().setValue(ExportPreferenceType.NO_EXPORT);
		getSumehrExportComboBox().setValue(ExportPreferenceType.NO_EXPORT);
		// NO_EXPORT preferences are skipped, so a combo stays at NO_EXPORT only when its source
		// has no other preference; with several preferences for one source, the last processed
		// sets the combo.
		patient.getExportPreference().stream()
				.filter(it -> it.getPreferenceType() != ExportPreferenceType.NO_EXPORT)
				.forEach(it -> {
					// Example: a SUMEHR preference to HUBS of some type T sets the combo to T,
					// which enables and shows the HUBS box, selects it, and thereby disables the
					// HELENA box.
					if (it.getSourceType() == ExportPreferenceSourceType.SUMEHR
							&& it.getDestinationType() == ExportPreferenceDestinationType.HELENA) {
						getSumehrCheckBoxHelena().setSelected(true);
						getSumehrExportComboBox().setValue(it.getPreferenceType());
					} else if (it.getSourceType() == ExportPreferenceSourceType.SUMEHR
							&& it.getDestinationType() == ExportPreferenceDestinationType.HUBS) {
						getSumehrCheckBoxVitalink().setSelected(true);
						getSumehrExportComboBox().setValue(it.getPreferenceType());
					} else if (it.getDestinationType() == ExportPreferenceDestinationType.HELENA) {
						getMedicationCheckBoxHelena().setSelected(true);
						getMedicationExportComboBox().setValue(it.getPreferenceType());
					} else if (it.getSourceType() == ExportPreferenceSourceType.MEDICATION_SCHEMA
							&& it.getDestinationType() == ExportPreferenceDestinationType.HUBS) {
						getMedicationCheckBoxVitalink().setSelected(true);
						getMedicationExportComboBox().setValue(it.getPreferenceType());
					}
				});
		// Runs after the selections are set, handing each row's HELENA and HUBS visibility
		// properties and the patient to the context.
		this.context.bindHelenaPropertyFor(getMedicationCheckBoxHelena().visibleProperty(), patient,
				getMedicationCheckBoxVitalink().visibleProperty(), false);
		this.context.bindHelenaPropertyFor(getSumehrCheckBoxHelena().visibleProperty(), patient,
				getSumehrCheckBoxVitalink().visibleProperty(), false);
	}

	/**
	 * bindPatient only ever selects boxes, never clears them, so this must run between patients or
	 * earlier selections carry over.
	 */
	public void unbindPatient() {
		getSumehrCheckBoxHelena().setSelected(false);
		getSumehrCheckBoxVitalink().setSelected(false);
		getMedicationCheckBoxHelena().setSelected(false);
		getMedicationCheckBoxVitalink().setSelected(false);
		getSumehrExportComboBox().setValue(null);
		getMedicationExportComboBox().setValue(null);

		// Releases the context hookup made in bindPatient for each HELENA box.
		this.context.bindHelenaPropertyFor(getMedicationCheckBoxHelena().visibleProperty(), null);
		this.context.bindHelenaPropertyFor(getSumehrCheckBoxHelena().visibleProperty(), null);
	}

	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * Must be called alongside bindPatient for listener notifications to name the right patient.
	 */
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
	}

	public Language getRecordLanguage() {
		return recordLanguage.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);
	}

	public void setFromSubstitutionTabProperty(final boolean fromSubstitutionTab) {
		this.fromSubstitutionTab.set(fromSubstitutionTab);
	}

	/**
	 * Created once on first call and reused; later calls return the same instance with its
	 * bindings intact.
	 */
	protected ComboBox<ExportPreferenceType> getSumehrExportComboBox() {
		if (sumehrExportComboBox == null) {
			sumehrExportComboBox = new ComboBox<>();
			sumehrExportComboBox.setPrefWidth(FXConstants.PIXELS_230);
			sumehrExportComboBox.managedProperty().bind(sumehrExportComboBox.visibleProperty());
			sumehrExportComboBox.visibleProperty().bind(fromSubstitutionTabProperty().not());
			// Displayed text comes from the record language at render time, so changing that
			// language affects later renderings.
			sumehrExportComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ExportPreferenceType>() {

				@Override
				public String toString(final ExportPreferenceType object) {
					return I18NUtility.getMessageForLanguage(object,
							FXExportPane.this.getRecordLanguage());
				}

				@Override
				public ExportPreferenceType fromString(final String string) {
					// Expects the enum constant name, not the localized text; any other string
					// makes valueOf throw IllegalArgumentException.
					return ExportPreferenceType.valueOf(string);
				}
			}));

		}
		return sumehrExportComboBox;
	}

	protected ComboBox<ExportPreferenceType> getMedicationExportComboBox() {
		if (medicationExportComboBox == null) {
			medicationExportComboBox = new ComboBox<>();
			medicationExportComboBox.setPrefWidth(FXConstants.PIXELS_230);

			medicationExportComboBox.managedProperty().bind(medicationExportComboBox.visibleProperty());
			// Hidden together with the label when the pane is used from the substitution tab.
			medicationExportComboBox.visibleProperty().bind(fromSubstitutionTabProperty().not());
			medicationExportComboBox
					.setConverter(new NullSafeStringConverter<>(new StringConverter<ExportPreferenceType>() {

						@Override
						public String toString(final ExportPreferenceType object) {
							return I18NUtility.getMessageForLanguage(object,
									FXExportPane.this.getRecordLanguage());
						}

						@Override
						public ExportPreferenceType fromString(final String string) {
							return ExportPreferenceType.valueOf(string);
						}
					}));
		}
		return medicationExportComboBox;
	}

	protected BooleanProperty fromSubstitutionTabProperty() {
		return fromSubstitutionTab;
	}

	private CheckBox getMedicationCheckBoxVitalink() {
		if (medicationCheckBoxVitalink == null) {
			medicationCheckBoxVitalink = I18NControlDecorator
					.I18N(new CheckBox(), "Medical.privacyMgt.export.hubs", recordLanguageProperty());
			// Disable follows the combo: at NO_EXPORT the box is disabled and, through the next
			// binding, also hidden.
			medicationCheckBoxVitalink.disableProperty()
					.bind(getMedicationExportComboBox().valueProperty().isEqualTo(ExportPreferenceType.NO_EXPORT));
			medicationCheckBoxVitalink.visibleProperty().bind(medicationCheckBoxVitalink.disableProperty().not());
		}

		return medicationCheckBoxVitalink;
	}

	private CheckBox getMedicationCheckBoxHelena() {
		if (medicationCheckBoxHelena == null) {
			medicationCheckBoxHelena = I18NControlDecorator
					.I18N(new CheckBox(), "Medical.privacyMgt.export.helena", recordLanguageProperty());
			// HELENA is disabled whenever HUBS is selected, so the user can tick it only while
			// HUBS is unticked; creating it also creates the HUBS box and the combo box.
			medicationCheckBoxHelena.disableProperty().bind(getMedicationCheckBoxVitalink().selectedProperty());
		}
		return medicationCheckBoxHelena;
	}

	private CheckBox getSumehrCheckBoxVitalink() {
		if (sumehrCheckBoxVitalink == null) {
			sumehrCheckBoxVitalink = I18NControlDecorator
					.I18N(new CheckBox(), "Medical.privacyMgt.export.hubs", recordLanguageProperty());
			sumehrCheckBoxVitalink.disableProperty()
					.bind(getSumehrExportComboBox().valueProperty().isEqualTo(ExportPreferenceType.NO_EXPORT));
			sumehrCheckBoxVitalink.visibleProperty().bind(sumehrCheckBoxVitalink.disableProperty().not());
		}

		return sumehrCheckBoxVitalink;
	}

	private CheckBox getSumehrCheckBoxHelena() {
		if (sumehrCheckBoxHelena == null) {
			sumehrCheckBoxHelena = I18NControlDecorator
					.I18N(new CheckBox(), "Medical.privacyMgt.export.helena", recordLanguageProperty());
			// Same chain as the medication row: combo value drives HUBS enablement, HUBS selection
			// drives HELENA enablement.
			sumehrCheckBoxHelena.disableProperty().bind(getSumehrCheckBoxVitalink().selectedProperty());
		}
		return sumehrCheckBoxHelena;
	}

	/**
	 * Private accessor used to bind localized texts to the record language.
	 */
	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}
}
