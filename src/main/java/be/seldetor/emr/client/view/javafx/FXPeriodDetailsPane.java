/*
 * A scrollable JavaFX form for editing one FXPeriod, whose layout switches between a
 * work-disability form, a stay form (with a residence or an institute address) and a default form,
 * depending on the period type. setModel unbinds the previous period, rebuilds the grid, binds
 * every control bidirectionally to the new period's properties and registers the matching
 * validator paths. Edits mark the period dirty. Type, date, reason, kind, address-type,
 * institution and health-approach changes are passed on to the registered
 * PeriodDetailsPaneListener objects. validate combines the bean-level FormValidator with
 * hand-written checks that mark fields through their FormFieldContainer tooltips.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.FXInstitutionUtility;
import be.seldetor.emr.client.view.PeriodDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.InstitutionType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.PastDateValidator;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.controls.number.IntegerNumberSpinner;
import be.seldetor.javafx.controls.number.NumberSpinner;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXPeriodDetailsPane extends ScrollPane {

	/**
	 * Orders institutions by name, ignoring case; institutions without a name are placed last.
	 * Used by setInstitutions before the list is handed to the dropup.
	 */
	public static final Comparator<? super FXInstitution> INSTITUTION_COMPARATOR = Comparator.comparing(
			FXInstitution::getName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
	/**
	 * Shared preferred width for the plain text fields, the country combo and the zip/city pane,
	 * so these controls line up in the field column.
	 */
	private static final double TEXTFIELD_WIDTH = FXConstants.PIXELS_310;
	/**
	 * Validates the bound period against its bean constraints, with messages translated through
	 * the record language; registerFormFields registers its field paths again for each form
	 * layout.
	 */
	protected final FormValidator<FXPeriod> formValidator;
	/**
	 * validate sets its visibility to the outcome of the last run: shown when the period was
	 * valid, hidden otherwise.
	 */
	protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
	protected final Stage root;
	protected final Context context;
	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores a listener that
	 * is added twice.
	 */
	protected final Collection<PeriodDetailsPaneListener> listeners = new LinkedHashSet<PeriodDetailsPaneListener>();
	/**
	 * Language used to translate every label, enum entry and validation message; it is set through
	 * setRecordLanguage.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();
	/**
	 * Holds the single GridPane built by buildPeriodForm; it is cleared and refilled on every
	 * change of period type or address type.
	 */
	private final VBox formBox = new VBox();
	/**
	 * The layout code and toggleErrorDisplay both get a control's FormFieldContainer from this
	 * helper, so a control must be placed through it for its error markers to appear.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Groups the first, extension and relapse buttons; the listener added in getPeriodPane writes
	 * the chosen sick-leave period type to the period.
	 */
	private final ToggleGroup periodGroup = new ToggleGroup();
	/**
	 * Groups the may and may-not home-leave buttons of the disability form.
	 */
	private final ToggleGroup leaveHomeGroup = new ToggleGroup();
	/**
	 * Groups the residence and institute buttons of the stay form; changes to its selection drive
	 * addressTypeChangeListener.
	 */
	private final ToggleGroup addressTypeToggleGroup = new ToggleGroup();
	/**
	 * When true, bindings made in bindProperties and bindInstitution disable the period type box,
	 * the address-type buttons and the institution controls.
	 */
	private final SimpleBooleanProperty editMode = new SimpleBooleanProperty();
	/**
	 * Created in the constructor. It is added and removed together with the period bindings, so
	 * only a bound period reacts to type changes.
	 */
	private final ChangeListener<PeriodType> periodTypeComboBoxListener;
	/**
	 * Built lazily because it needs the stage's scene; see getAutoFocusChangeListener.
	 */
	protected AutoFocusChangeListener autoFocusChangeListener;
	private ComboBox<PeriodType> periodTypeComboBox;
	private AutoFillComboBox<SickLeaveInhibitionType> kindComboBox;
	private FXCalendar startDate;
	private FXCalendar endDate;
	private AutoFillComboBox<PeriodReasonType> reasonComboBox;
	private TextArea additionalInfo;
	private ComboBox<ConfidentialityType> confidentialityComboBox;
	private Dropup<FXInstitution> institutionDropup;
	private ComboBox<InstitutionType> institutionTypeComboBox;
	private TextField street;
	private TextField streetOnAddress;
	private TextField streetNumber;
	private TextField onAddressStreetNumber;
	private TextField busNumber;
	private TextField municipality;
	private TextField zip;
	private TextField instituteReasonValue;
	private TextField reasonValue;
	private TextField otherKindTextField;
	private TextField otherPeriodReasonTextField;
	private TextField nihii;
	private TextField department;
	private FXCalendar accidentDate;
	private HBox kindBox;
	private HBox leaveHome;
	private HBox periodPane;
	private HBox inabilityPercentagePane;
	/**
	 * Translation key of the last accident-date error. It stays null until validateForDisability
	 * rejects an accident date, and is reused to hide that same message when the reason or the
	 * date text changes.
	 */
	private String accidentDateErrorMessage = null;
	private FXHealthApproachComponent healthApproachComponent;
	private RadioButton addressRadioButton;
	private RadioButton instituteRadioButton;
	private RadioButton mayRadioButton;
	private RadioButton mayNotRadioButton;
	private RadioButton firstRadioButton;
	private RadioButton extensionRadioButton;
	private RadioButton relapseRadioButton;
	private Label thePatient;
	private Label leaveHomeLabel;
	private Label period;
	private Label inabilityPercentage;
	private NumberSpinner<Integer> inabilityField;
	private AutoFillComboBox<CountryNationality> countryCombo;
	private FXZipCityStackPane zipCity;
	/**
	 * Switches the zip/city pane between combo boxes for Belgium, where the chosen value is also
	 * reset, and free text fields for any other country. A null country leaves the pane as it is.
	 * bindAddress attaches this listener and unbindAddress detaches it.
	 */
	private final ChangeListener<? super CountryNationality> countryChangeListener = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			if (CountryUtils.isBelgium(newValue)) {
				getZipCity().showComboBoxes();
				getZipCity().resetValue();
			} else {
				getZipCity().showTextFields();
			}
		}
	};
	/**
	 * Raised from outside through setOverlappingPeriodsError. Any start-date, end-date or model
	 * address-type change lowers it again, and validateForAddress fails while it is set.
	 */
	private boolean overlappingPeriodsError;

	private FXPeriod model;
	/**
	 * Marks the period dirty on any control change. Controls hold it only through
	 * WeakChangeListener wrappers, so this strong field is what keeps the listener alive as long
	 * as the pane exists.
	 */
	private final ChangeListener<Object> periodFormChangeListener = (property, oldValue, newValue) -> setDirty();

	/**
	 * Copies a model-side address-type change onto the radio buttons. Selecting a toggle then
	 * fires addressTypeChangeListener, which rebuilds the form. Values other than INSTITUTE and
	 * RESIDENCE leave the selection unchanged.
	 */
	final ChangeListener<AddressType> addressTypeChangeListenerModel = (observable, oldValue, newValue) -> {
		setOverlappingPeriodsError(false);
		if (newValue == AddressType.INSTITUTE) {
			addressTypeToggleGroup.selectToggle(getInstituteRadioButton());
		} else if (newValue == AddressType.RESIDENCE) {
			addressTypeToggleGroup.selectToggle(getOnAddressRadioButton());
		}
	};
	/**
	 * Attached to the model's end-date property rather than to the calendar, so changes made in
	 * code also clear the overlap error and notify listeners.
	 */
	final ChangeListener<Date> endDateChangeListener = (observableValue, oldValue, newValue) -> {
		setOverlappingPeriodsError(false);
		listeners.forEach(l -> l.onEndDateChanged());
	};
	/**
	 * Works like the end-date listener, for the model's action date, which the start-date calendar
	 * edits.
	 */
	final ChangeListener<Date> startDateChangeListener = (observableValue, oldValue, newValue) -> {
		setOverlappingPeriodsError(false);
		listeners.forEach(l -> l.onStartDateChanged());
	};
	/**
	 * Invalidation form of the dirty marker, used for the toggle groups and the health-approach
	 * records map.
	 */
	private final InvalidationListener formChangeListener = observable -> setDirty();
	/**
	 * Starts empty, so the confidentiality box has no entries until setConfidentialities is
	 * called.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<>();
	/**
	 * Runs on every change of the dropup text. The selection is dropped when nothing is selected,
	 * the text is blank, or the text no longer equals the selected institution's name (for example
	 * "Clinic" selected, then edited to "Clinic A"). In that case the address fields are blanked
	 * and unlocked, and the typed text becomes a new custom institution. The period is marked
	 * dirty in every case.
	 */
	private final ChangeListener<String> institutionListener = (property, oldVal, newVal) -> {
		FXInstitution institution = getInstitutionDropup().getValue();
		if (institution == null || StringUtils.isBlank(newVal)
				|| !StringUtils.equals(newVal, institution.getName())) {
			getInstitutionDropup().setValue(null);
			setCustomInstitution();
			resetAddressFieldValues();
			setEditableAddressFields(true);
		}
		setDirty();
	};
	/**
	 * Acts only once the period has a type. Rebuilding with the chosen address type also registers
	 * the validator paths for that layout again. A deselection matches neither button and does
	 * nothing.
	 */
	final ChangeListener<Toggle> addressTypeChangeListener = (observable, oldValue, newValue) -> {
		PeriodType periodType = getModel().getType();

		if (periodType != null) {
			if (getInstituteRadioButton().equals(newValue)) {
				listeners.forEach(l -> l.onAddressTypeChanged(AddressType.INSTITUTE));
				buildPeriodForm(periodType, AddressType.INSTITUTE);
			} else if (getOnAddressRadioButton().equals(newValue)) {
				listeners.forEach(l -> l.onAddressTypeChanged(AddressType.RESIDENCE));
				buildPeriodForm(periodType, AddressType.RESIDENCE);
			}
		}
	};
	// Selects the reason whose translated label matches the typed editor text
	private final ChangeListener<String> reasonComboBoxListener = (observable, oldValue, newValue) -> {
		if (StringUtils.isNotEmpty(newValue)) {
			for (PeriodReasonType type : getReasonComboBox().getItems()) {
				if (newValue.equals(I18NUtility.getMessageForLanguage(type, getRecordLanguage()))) {
					getReasonComboBox().getSelectionModel().select(type);
					listeners.forEach(l -> l.onReasonChanged(type));
					break;
				}
			}
		}
		// Any edit of the reason text hides the reason box's not-null marker and the accident-date
		// marker, even when no label matched.
		toggleErrorDisplay(getReasonComboBox(), "validation.error.notnull", false);
		toggleErrorDisplay(getAccidentDate(), accidentDateErrorMessage, false);
	};
	// Selects the kind whose translated label matches the typed editor text
	private final ChangeListener<String> kindComboBoxChangeListener = (observable, oldValue, newValue) -> {
		if (StringUtils.isNotEmpty(newValue)) {
			for (SickLeaveInhibitionType type : getKindComboBox().getItems()) {
				if (newValue.equals(I18NUtility.getMessageForLanguage(type, getRecordLanguage()))) {
					getKindComboBox().getSelectionModel().select(type);
					listeners.forEach(l -> l.onKindChanged(type));
					break;
				}
			}
		}
		// Any edit of the kind text hides the kind box's not-null marker, whether or not a label
		// matched.
		toggleErrorDisplay(getKindComboBox(), "validation.error.notnull", false);
	};
	/**
	 * Any change to the linked records map sends the component's complete health-approach list to
	 * every listener, not just the changed entry.
	 */
	private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners
			.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));
	/**
	 * Moves the residence-field bindings from the period's previous address to its new one, so the
	 * controls are never bound to two addresses at once.
	 */
	private final ChangeListener<FXAddress> addressChangeListener = (observable, oldValue, newValue) -> {
		if (oldValue != null) {
			unbindAddress(oldValue);
		}
		if (newValue != null) {
			bindAddress(newValue);
		}
	};
	/**
	 * Moves the institution bindings in the same way; unbindInstitution blanks the fields before
	 * the new institution is bound.
	 */
	private final ChangeListener<FXInstitution> institutionChangeListener = (observable, oldValue, newValue) -> {
		if (oldValue != null) {
			unbindInstitution(oldValue);
		}
		if (newValue != null) {
			bindInstitution(newValue);
		}
	};
	/**
	 * Stay checks on top of the bean constraints. The overlap flag alone fails the check and marks
	 * the end date. For a residence address, the end date, the country, both zip and city, and the
	 * street are required; for example, zip "1000" with an empty city fails and marks the zip/city
	 * pane. Each check sets or clears its own marker, so all failures show at once. Institute
	 * addresses are left to validateForInstitution.
	 */
	private boolean validateForAddress() {
		boolean validAddress = true;

		if (overlappingPeriodsError) {
			validAddress = false;
			toggleErrorDisplay(getEndDate(), "physio.patient.details.enddate", true);
		}

		if (getModel().getAddressType() == AddressType.RESIDENCE) {
			if (getModel().getDateTo() == null) {
				validAddress = false;
				toggleErrorDisplay(getEndDate(), "validation.error.notnull", !validAddress);
			}
			FXAddress address = getModel().getAddress();
			if (address.getLocalizedCountry() == null) {
				toggleErrorDisplay(getCountryCombo(), "validation.error.notnull", true);
				validAddress = false;
			}
			if (address.getZipCity() != null) {
				toggleErrorDisplay(getZipCity(), "validation.error.notnull", false);
				if (StringUtils.isEmpty(address.getZipCity().getZip())
						|| StringUtils.isEmpty(address.getZipCity().getCity())) {
					toggleErrorDisplay(getZipCity(), "validation.error.notnull", true);
					validAddress = false;
				} else {
					toggleErrorDisplay(getZipCity(), "validation.error.notnull", false);
				}

			} else {
				toggleErrorDisplay(getZipCity(), "validation.error.notnull", true);
				validAddress = false;
			}
			if (StringUtils.isEmpty(address.getStreet())) {
				toggleErrorDisplay(getStreetOnAddress(), "validation.error.notnull", true);
				validAddress = false;
			} else {
				toggleErrorDisplay(getStreetOnAddress(), "validation.error.notnull", false);
			}

		}

		return validAddress;
	}

	/**
	 * Checks only work-disability periods; every other type returns true. A kind or a reason
	 * passes when either the enum value is chosen or the free-text value is non-empty. For
	 * WORK_ACCIDENT and ACCIDENT reasons, the accident date must also be present and pass
	 * PastDateValidator. The three results are combined only at the end, so every failing field is
	 * marked together.
	 */
	private boolean validateForDisability() {
		boolean validKind = true;
		boolean validReason = true;
		boolean validDate = true;
		if (model.getType() == PeriodType.WORK_DISABILITY) {
			if (model.getKind() == null && model.getKindValue().isEmpty()) {
				toggleErrorDisplay(getKindComboBox(), "validation.error.notnull", true);
				validKind = false;
			} else {
				toggleErrorDisplay(getKindComboBox(), "validation.error.notnull", false);
			}

			if (model.getReason() == null && model.getReasonValue().isEmpty()) {
				toggleErrorDisplay(getReasonComboBox(), "validation.error.notnull", true);
				validReason = false;
			} else if (model.getReason() != null
					&& (model.getReason().equals(PeriodReasonType.WORK_ACCIDENT)
					|| model.getReason().equals(PeriodReasonType.ACCIDENT))
					&& (model.getAccidentDate() == null || !PastDateValidator.isValid(model.getAccidentDate()))) {
				if (model.getAccidentDate() == null) {
					accidentDateErrorMessage = "validation.error.notnull";
				}
				// Runs after the null test, so when both tests fail, the future-date key is the
				// one shown.
				if (!PastDateValidator.isValid(model.getAccidentDate())) {
					accidentDateErrorMessage = "validation.error.futuredate.valid";
				}
				toggleErrorDisplay(getAccidentDate(), accidentDateErrorMessage, true);
				validDate = false;
			} else {
				// A passing reason clears both markers; the accident-date one is hidden with the
				// stored key, so the same message is removed.
				toggleErrorDisplay(getReasonComboBox(), "validation.error.notnull", false);
				toggleErrorDisplay(getAccidentDate(), accidentDateErrorMessage, false);
			}
		}
		return validKind && validReason && validDate;
	}

	/**
	 * The start (action) date is required for every stay. An institute stay also needs reason
	 * text, an institution with a non-blank name and an institution type. The STAY test always
	 * holds here, because validate calls this method only for STAY periods.
	 */
	private boolean validateForInstitution() {
		boolean validInstitution = true;
		if (getModel().getActionDate() == null) {
			validInstitution = false;
			toggleErrorDisplay(getStartDate(), "validation.error.notnull", !validInstitution);
		}
		if (getModel().getAddressType() == AddressType.INSTITUTE) {
			if (StringUtils.isEmpty(getModel().getReasonValue())) {
				validInstitution = false;
				toggleErrorDisplay(getInstituteReasonValue(), "validation.error.notnull", !validInstitution);
			}
			if (getModel().getType().equals(PeriodType.STAY)) {
				if (getModel().getInstitution() == null
						|| !StringUtils.isNotBlank(getModel().getInstitution().getName())) {
					validInstitution = false;
					toggleErrorDisplay(getInstitutionDropup(), "validation.error.notnull", !validInstitution);
				}
				if (getModel().getInstitution() == null || getModel().getInstitution().getInstitutionType() == null) {
					validInstitution = false;
					toggleErrorDisplay(getInstitutionTypeComboBox(), "validation.error.notnull",
							!validInstitution);
				}
			}
		}
		return validInstitution;
	}

	/**
	 * Clears the validator's messages and turns auto-validation off, then hides the hand-written
	 * markers on the kind, reason, accident date, institution, country, zip/city and street
	 * controls. Called after binding, after a type change, and whenever an address or an
	 * institution is unbound.
	 */
	private void resetErrorFields() {
		formValidator.clear();
		formValidator.setAutoValidating(false);
		toggleErrorDisplay(getKindComboBox(), null, false);
		toggleErrorDisplay(getReasonComboBox(), null, false);
		toggleErrorDisplay(getAccidentDate(), null, false);
		toggleErrorDisplay(getInstitutionDropup(), null, false);
		toggleErrorDisplay(getCountryCombo(), null, false);
		toggleErrorDisplay(getZipCity(), null, false);
		toggleErrorDisplay(getStreetOnAddress(), null, false);
	}

	/**
	 * Every hand-written error goes through this method. The node's container is fetched from the
	 * helper and forced to show its message as a tooltip, and the message key is handed over
	 * together with the record language. A null key is passed only when hiding.
	 */
	private void toggleErrorDisplay(final Node node, final String message, final boolean show) {
		FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
		formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, message, getRecordLanguage());
	}

	/**
	 * The validator is decorated so that its messages follow the record language. A new type
	 * resets the error markers and rebuilds the form with the residence layout first; a null type
	 * empties the form area. Institution types are loaded once here, while the other enum lists
	 * wait for setRecordLanguage. The box returned by buildContent becomes the scroll content.
	 */
	public FXPeriodDetailsPane(final Stage root, final Context context) {
		this.root = root;
		this.context = context;
		formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		periodTypeComboBoxListener = (property, oldVal, newVal) -> {
			if (newVal != null) {
				listeners.forEach(l -> l.onPeriodTypeChanged(newVal));
				resetErrorFields();
				buildPeriodForm(newVal, AddressType.RESIDENCE);
			} else {
				formBox.getChildren().clear();
			}
		};
		setFitToWidth(true);
		setHbarPolicy(ScrollBarPolicy.NEVER);
		getStyleClass().add("scrollpane-box");
		getInstitutionTypeComboBox().getItems().setAll(InstitutionType.values());
		VBox detailsBox = buildContent();
		setContent(detailsBox);

	}

	/**
	 * The period-type picker above the form area, whose grid buildPeriodForm replaces per type.
	 */
	private VBox buildContent() {
		GridPane typePane = buildGridPane();
		typePane.add(buildFormFieldLabel("periods.new.type"), 0, 0);
		typePane.add(formFieldContainerHelper.get(getPeriodTypeComboBox()), 1, 0);
		VBox content = new VBox(FXConstants.PIXELS_20, typePane, formBox);
		content.setPadding(new Insets(FXConstants.PIXELS_20));
		return content;
	}

	/**
	 * Non-editable institution-type picker, created once. Its labels come from the record
	 * language, while fromString expects an enum constant name, and valueOf throws on any other
	 * text.
	 */
	public ComboBox<InstitutionType> getInstitutionTypeComboBox() {
		if (institutionTypeComboBox == null) {
			ComboBox<InstitutionType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_310);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.setEditable(false);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<InstitutionType>() {
				@Override
				public String toString(final InstitutionType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public InstitutionType fromString(final String paramString) {
					return null != paramString ? InstitutionType.valueOf(paramString) : null;
				}
			}));
			institutionTypeComboBox = comboBox;
		}
		return institutionTypeComboBox;
	}

	public FXPeriod getModel() {
		return model;
	}

	/**
	 * The old period is unbound and its validator state cleared before the field is replaced. The
	 * form is rebuilt for the new type and address type, then the controls are bound. A null
	 * period only unbinds, and the last form stays on screen. The health-approach lines are filled
	 * from the current revision of the period's sub-contacts, together with the approaches and
	 * episodes already loaded into the component.
	 */
	public void setModel(final FXPeriod period) {
		FXPeriod oldModel = getModel();
		if (oldModel != null) {
			unbindProperties(oldModel);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		model = period;

		if (period != null) {
			if (period.getType() != null) {
				buildPeriodForm(period.getType(), period.getAddressType());
			} else {
				formBox.getChildren().clear();
			}
			bindProperties(period);
			formValidator.setModel(period);
			if (period.getType() != null) {
				registerFormFields(period.getType(), period.getAddressType());
			}
			getHealthApproachComponent().setRecords(
					FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(period.getSubContacts()),
							getHealthApproaches(), getEpisodes()));
			getHealthApproachComponent().addHealthApproachLines();
		}
	}

	/**
	 * Hands focus to the auto-focus listener, which is built around the period type box and the
	 * stage's scene.
	 */
	public void focusOnNode() {
		getAutoFocusChangeListener().requestFocus();
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	/**
	 * Sorts the caller's list in place with INSTITUTION_COMPARATOR, then gives the dropup a new
	 * observable list copied from it.
	 */
	public void setInstitutions(final List<FXInstitution> institutions) {
		institutions.sort(INSTITUTION_COMPARATOR);
		getInstitutionDropup().setData(FXCollections.observableArrayList(institutions));
	}

	/**
	 * Replaces the component's linked records and redraws its lines, as setModel does for a newly
	 * bound period.
	 */
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
		FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
		healthApproachComponent.setRecords(healthApproaches);
		healthApproachComponent.addHealthApproachLines();
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	public FormValidator<FXPeriod> getFormValidator() {
		return formValidator;
	}

	/**
	 * Period-type picker, created once. The converter shows translated labels, while fromString
	 * expects a constant name. setRecordLanguage fills its items.
	 */
	protected ComboBox<PeriodType> getPeriodTypeComboBox() {
		if (periodTypeComboBox == null) {
			ComboBox<PeriodType> periodTypeComboBox = new ComboBox<>();
			periodTypeComboBox.setPrefWidth(FXConstants.PIXELS_200);
			periodTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
			periodTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
			periodTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PeriodType>() {
				@Override
				public String toString(final PeriodType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public PeriodType fromString(final String paramString) {
					return null != paramString ? PeriodType.valueOf(paramString) : null;
				}
			}));
			this.periodTypeComboBox = periodTypeComboBox;
		}
		return periodTypeComboBox;
	}

	/**
	 * Disabling works through bindings on this property, so edit mode can be switched after a
	 * period is bound.
	 */
	protected void setEditMode(final boolean editMode) {
		this.editMode.setValue(editMode);
	}

	/**
	 * Every check runs even after one fails, because &= does not short-circuit, so all invalid
	 * fields are marked in a single pass. The disability checks run for every type and pass for
	 * non-disability periods; the institution and address checks run only for stays.
	 * Auto-validation is switched on after a failure and off after a success.
	 */
	public boolean validate() {
		// Run default form validation
		boolean valid = formValidator.validate();
		valid &= validateForDisability();
		if (model.getType() == PeriodType.STAY) {
			valid &= validateForInstitution();
			valid &= validateForAddress();
		}
		progressIndicator.setVisible(valid);
		formValidator.setAutoValidating(!valid);
		return valid;

	}

	public void addListener(final PeriodDetailsPaneListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final PeriodDetailsPaneListener listener) {
		listeners.remove(listener);
	}

	public void hideCalendarPopups() {
		getStartDate().hidePopup();
		getEndDate().hidePopup();
		getAccidentDate().hidePopup();
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * The language is set first, so the converters already translate into it while the lists are
	 * refilled. The kind and reason lists are rebuilt from all enum values and sorted with
	 * EnumComparator. Physio tenants get only the physio period types. The confidentiality box is
	 * reloaded from the stored list.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
		List<SickLeaveInhibitionType> sickLeaveInhibitionTypes = FXCollections.observableArrayList(SickLeaveInhibitionType
				.values());
		sickLeaveInhibitionTypes.sort(EnumComparator.getInstance());
		getKindComboBox().getItems().setAll(sickLeaveInhibitionTypes);

		ObservableList<PeriodReasonType> periodReasonTypes = FXCollections.observableArrayList(PeriodReasonType.values());
		periodReasonTypes.sort(EnumComparator.getInstance());
		getReasonComboBox().getItems().setAll(periodReasonTypes);
		if (context.isPhysioTenant()) {
			getPeriodTypeComboBox().getItems().setAll(PeriodType.getPhysioValues());
		} else {
			getPeriodTypeComboBox().getItems().setAll(PeriodType.values());
		}
		getHealthApproachComponent().setRecordLanguage(recordLanguage);
		getConfidentialityComboBox().getItems().setAll(getConfidentialities());
	}

	/**
	 * Builds a date field decorated for the record language, fixed at 22 pixels high, that marks
	 * the period dirty when its value changes. The start, end and accident date getters all use
	 * it.
	 */
	private FXCalendar buildDate() {
		FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context,
				recordLanguageProperty());
		date.getTextField().setMinHeight(FXConstants.PIXELS_22);
		date.getTextField().setMaxHeight(FXConstants.PIXELS_22);
		date.valueProperty().addListener(new WeakChangeListener<>(periodFormChangeListener));
		return date;
	}

	/**
	 * A null or empty list is ignored. The country listener is detached while the records load, so
	 * the reload cannot switch or reset the zip/city pane. It is attached again only when a period
	 * is bound; otherwise bindAddress attaches it later.
	 */
	public void setCountryNationalities(final List<CountryNationality> countries) {
		if (CollectionUtils.isNotEmpty(countries)) {
			getCountryCombo().valueProperty().removeListener(countryChangeListener);
			getCountryCombo().setRecords(countries);
			if (getModel() != null) {
				getCountryCombo().valueProperty().addListener(countryChangeListener);
			}
		}
	}

	/**
	 * A null or empty list is ignored. After the items change, the pane is pointed at the
	 * address's zip/city property again, but only for a residence stay, the only layout that shows
	 * the pane.
	 */
	public void setZipCities(final List<ZipCity> zipCities) {
		if (CollectionUtils.isNotEmpty(zipCities)) {
			getZipCity().setItems(zipCities);
			FXPeriod model = getModel();
			if (model != null && model.getType() == PeriodType.STAY && model.getAddressType() == AddressType.RESIDENCE) {
				getZipCity().setModel(model.getAddress().zipCityProperty());
			}
		}
	}

	private FXCalendar getStartDate() {
		if (startDate == null) {
			startDate = buildDate();
		}
		return startDate;
	}

	private FXCalendar getEndDate() {
		if (endDate == null) {
			endDate = buildDate();
		}
		return endDate;
	}

	/**
	 * The accident date has an extra listener: any typed text hides its current marker, using the
	 * stored error key.
	 */
	private FXCalendar getAccidentDate() {
		if (accidentDate == null) {
			FXCalendar accidentDate = buildDate();
			accidentDate.setMinWidth(FXConstants.PIXELS_100);
			accidentDate
					.getTextField()
					.textProperty()
					.addListener(
							(property, oldVal, newVal) -> toggleErrorDisplay(accidentDate, accidentDateErrorMessage,
									false));
			this.accidentDate = accidentDate;
		}
		return accidentDate;
	}

	/**
	 * Confidentiality picker, created once, that marks the period dirty when its value changes;
	 * setConfidentialities and setRecordLanguage supply its items.
	 */
	private ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (confidentialityComboBox == null) {
			ComboBox<ConfidentialityType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_215);
			comboBox.setMinWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ConfidentialityType>() {
				@Override
				public String toString(final ConfidentialityType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public ConfidentialityType fromString(final String paramString) {
					return null != paramString ? ConfidentialityType.valueOf(paramString) : null;
				}
			}));
			comboBox.valueProperty().addListener(new WeakChangeListener<>(periodFormChangeListener));
			confidentialityComboBox = comboBox;
		}
		return confidentialityComboBox;
	}

	/**
	 * A new grid is built every time and becomes the only child of formBox. The getters cache
	 * their controls, so the same instances, with their bindings, move into the new grid.
	 * WORK_DISABILITY and STAY have their own layouts; every other type gets the default one. The
	 * validator paths are registered again to match the layout.
	 */
	private void buildPeriodForm(final PeriodType type, final AddressType addressType) {
		GridPane formPane = buildGridPane();
		formPane.setMaxWidth(FXConstants.PIXELS_725);
		switch (type) {
		case WORK_DISABILITY:
			addDisabilityFields(formPane);
			break;
		case STAY:
			addStayFields(formPane, addressType);
			break;
		default:
			addDefaultFields(formPane);
			break;
		}
		formBox.getChildren().clear();
		formBox.getChildren().add(formPane);
		registerFormFields(type, addressType);
	}

	/**
	 * Default layout with one row per field: reason text, start date, end date, additional
	 * information, confidentiality and the health-approach link, in rows 0 to 5.
	 */
	private void addDefaultFields(final GridPane formPane) {
		formPane.add(buildFormFieldLabel("periods.new.other.reason"), 0, 0);
		formPane.add(formFieldContainerHelper.get(getReasonValue()), 1, 0);

		formPane.add(buildFormFieldLabel("periods.new.other.startdate"), 0, 1);
		formPane.add(formFieldContainerHelper.get(getStartDate()), 1, 1);

		formPane.add(buildFormFieldLabel("periods.new.other.enddate"), 0, 2);
		formPane.add(formFieldContainerHelper.get(getEndDate()), 1, 2);

		formPane.add(buildFormFieldLabel("periods.new.other.additional"), 0, 3);
		formPane.add(formFieldContainerHelper.get(getAdditionalInfo()), 1, 3);

		formPane.add(buildFormFieldLabel("periods.new.other.confidentiality"), 0, 4);
		formPane.add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, 4);

		formPane.add(getHealthApproachComponent().getLinkLabel(), 0, 5);
		formPane.add(formFieldContainerHelper.get(getHealthApproachComponent()), 1, 5);

	}

	/**
	 * Rows are counted with i. The first three rows (start, end, location buttons) are common to
	 * both address types. In the institute branch, rows 3 to 8 hold reason, institute, type,
	 * service, municipality and street, with the nihii, zip and number boxes in the third column,
	 * and additional information falls on row 9. In the residence branch, row 3 holds the country
	 * and rows 4–5 the zip/city pane, so the street lands on row 6 and additional information on
	 * row 7.
	 */
	private void addStayFields(final GridPane formPane, final AddressType addressType) {
		int i = 0;
		formPane.add(buildFormFieldLabel("periods.new.institutestay.startdate"), 0, i);
		formPane.add(formFieldContainerHelper.get(getStartDate()), 1, i++);

		formPane.add(buildFormFieldLabel("periods.new.institutestay.enddate"), 0, i);
		formPane.add(formFieldContainerHelper.get(getEndDate()), 1, i++);

		formPane.add(buildFormFieldLabel("periods.overview.institutestay.location"), 0, i);
		formPane.add(new HBox(getOnAddressRadioButton(), getInstituteRadioButton()), 1, i++);

		if (addressType == AddressType.INSTITUTE) {
			HBox zipBox = new HBox(buildFormFieldLabel("periods.new.institutestay.zip"),
					formFieldContainerHelper.get(getZip()));
			zipBox.setSpacing(FXConstants.PIXELS_4);
			zipBox.setAlignment(Pos.CENTER_RIGHT);

			HBox numberHBox = new HBox(buildFormFieldLabel("periods.new.institutestay.number"),
					formFieldContainerHelper.get(getStreetNumber()));
			numberHBox.setSpacing(FXConstants.PIXELS_4);
			numberHBox.setAlignment(Pos.CENTER_RIGHT);

			HBox nihiiBox = new HBox(buildFormFieldLabel("periods.new.institutestay.nihii"),
					formFieldContainerHelper.get(getNihii()));
			nihiiBox.setSpacing(FXConstants.PIXELS_4);
			nihiiBox.setAlignment(Pos.CENTER_RIGHT);

			formPane.add(buildFormFieldLabel("periods.new.institutestay.reason"), 0, i);
			formPane.add(formFieldContainerHelper.get(getInstituteReasonValue()), 1, i++);

			formPane.add(buildFormFieldLabel("periods.new.institutestay.institute"), 0, i);
			formPane.add(formFieldContainerHelper.get(getInstitutionDropup()), 1, i);
			formPane.add(nihiiBox, 2, i++);

			formPane.add(buildFormFieldLabel("periods.new.institutestay.type"), 0, i);
			formPane.add(formFieldContainerHelper.get(getInstitutionTypeComboBox()), 1, i++);

			formPane.add(buildFormFieldLabel("periods.new.institutestay.service"), 0, i);
			formPane.add(formFieldContainerHelper.get(getDepartment()), 1, i++);

			formPane.add(buildFormFieldLabel("periods.new.institutestay.municipality"), 0, i);
			formPane.add(formFieldContainerHelper.get(getMunicipality()), 1, i);
			formPane.add(zipBox, 2, i++);

			formPane.add(buildFormFieldLabel("periods.new.institutestay.street"), 0, i);
			formPane.add(formFieldContainerHelper.get(getStreet()), 1, i);
			formPane.add(numberHBox, 2, i++);
		} else {
			HBox numberBox = new HBox(buildFormFieldLabel("periods.new.institutestay.number"),
					formFieldContainerHelper.get(getOnAddressStreetNumber()));
			numberBox.setSpacing(FXConstants.PIXELS_4);
			numberBox.setAlignment(Pos.CENTER_RIGHT);

			HBox busBox = new HBox(buildFormFieldLabel("periods.new.onaddress.bus"),
					formFieldContainerHelper.get(getBusNumber()));
			busBox.setSpacing(FXConstants.PIXELS_5);
			busBox.setAlignment(Pos.CENTER_RIGHT);

			HBox busNumberBox = new HBox(numberBox, busBox);
			busNumberBox.setAlignment(Pos.CENTER_RIGHT);
			busNumberBox.setSpacing(FXConstants.PIXELS_4);
			formPane.add(buildFormFieldLabel("periods.new.onaddress.country"), 0, i);
			formPane.add(formFieldContainerHelper.get(getCountryCombo()), 1, i++);

			formPane.add(buildFormFieldLabel("periods.new.onaddress.postalcode"), 0, i);
			formPane.add(buildFormFieldLabel("periods.new.onaddress.municipality"), 0, i + 1);
			// The pane spans two rows, so it sits beside both the postal code and the municipality
			// labels; i is then advanced by two.
			formPane.add(formFieldContainerHelper.get(getZipCity()), 1, i, 1, 2);

			i += 2;
			formPane.add(buildFormFieldLabel("periods.new.onaddress.street"), 0, i);
			formPane.add(formFieldContainerHelper.get(getStreetOnAddress()), 1, i);
			formPane.add(busNumberBox, 2, i++);
		}
		formPane.add(buildFormFieldLabel("periods.new.institutestay.additional"), 0, i);
		// Additional information spans two columns, across the third column used by the side
		// boxes.
		formPane.add(formFieldContainerHelper.get(getAdditionalInfo()), 1, i++, 2, 1);

		formPane.add(buildFormFieldLabel("periods.new.institutestay.confidentiality"), 0, i);
		formPane.add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, i++);

		formPane.add(getHealthApproachComponent().getLinkLabel(), 0, i);
		formPane.add(formFieldContainerHelper.get(getHealthApproachComponent()), 1, i);
	}

	/**
	 * Fixed ten-row disability layout. The kind box shares its row with the "other kind" field,
	 * and the reason box shares its row with the accident date and the "other reason" field;
	 * bindProperties decides which of these extras are visible.
	 */
	private void addDisabilityFields(final GridPane formPane) {
		formPane.add(buildFormFieldLabel("periods.new.disability.kind"), 0, 0);
		formPane.add(new HBox(FXConstants.PIXELS_10, formFieldContainerHelper.get(getKindComboBox()),
				getOtherKindTextField()), 1, 0);

		formPane.add(getPeriod(), 0, 1);
		formPane.add(getPeriodPane(), 1, 1);

		formPane.add(buildFormFieldLabel("periods.new.disability.startdate"), 0, 2);
		formPane.add(formFieldContainerHelper.get(getStartDate()), 1, 2);

		formPane.add(buildFormFieldLabel("periods.new.disability.enddate"), 0, 3);
		formPane.add(formFieldContainerHelper.get(getEndDate()), 1, 3);

		formPane.add(buildFormFieldLabel("periods.new.disability.reason"), 0, 4);
		HBox extraHBox = new HBox(formFieldContainerHelper.get(getAccidentDate()), getOtherPeriodReasonTextField());

		formPane.add(
				new HBox(FXConstants.PIXELS_10, formFieldContainerHelper.get(getReasonComboBox()), extraHBox), 1, 4);

		formPane.add(getInabilityLabel(), 0, 5);
		formPane.add(getInabilityPercentageHBox(), 1, 5);

		formPane.add(getThePatient(), 0, 6);
		formPane.add(getLeaveHome(), 1, 6);

		formPane.add(buildFormFieldLabel("periods.new.disability.additional"), 0, 7);
		formPane.add(formFieldContainerHelper.get(getAdditionalInfo()), 1, 7);

		formPane.add(buildFormFieldLabel("periods.new.disability.confidentiality"), 0, 8);
		formPane.add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, 8);

		formPane.add(getHealthApproachComponent().getLinkLabel(), 0, 9);
		formPane.add(formFieldContainerHelper.get(getHealthApproachComponent()), 1, 9);
	}

	/**
	 * Three columns: right-aligned labels taking 15 percent of the width, left-aligned fields, and
	 * a right-aligned third column for the stay form's side boxes.
	 */
	private GridPane buildGridPane() {
		GridPane pane = new GridPane();
		pane.setVgap(FXConstants.PIXELS_20);
		pane.setHgap(FXConstants.PIXELS_10);
		ColumnConstraints col1Constraints = new ColumnConstraints();
		col1Constraints.setPercentWidth(15);
		col1Constraints.setHalignment(HPos.RIGHT);
		ColumnConstraints col2Constraints = new ColumnConstraints();
		col2Constraints.setHalignment(HPos.LEFT);
		ColumnConstraints col3Constraints = new ColumnConstraints();
		col3Constraints.setHalignment(HPos.RIGHT);
		pane.getColumnConstraints().addAll(col1Constraints, col2Constraints, col3Constraints);
		return pane;
	}

	/**
	 * Labels are decorated so their text follows the record language.
	 */
	private Label buildFormFieldLabel(final String labelText) {
		return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
	}

	/**
	 * Editable reason picker. fromString maps typed text to the first item whose translated label
	 * equals it, or to null when none does. Editor changes mark the period dirty and run the
	 * reason matcher; both listeners are held weakly and kept alive by their fields.
	 */
	private AutoFillComboBox<PeriodReasonType> getReasonComboBox() {
		if (reasonComboBox == null) {
			AutoFillComboBox<PeriodReasonType> comboBox = new AutoFillComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PeriodReasonType>() {
				@Override
				public String toString(final PeriodReasonType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public PeriodReasonType fromString(final String paramString) {
					Optional<PeriodReasonType> optionalType = comboBox
							.getItems()
							.stream()
							.filter(type -> I18NUtility.getMessageForLanguage(type, getRecordLanguage())
									.equals(paramString)).findFirst();
					return optionalType.orElse(null);

				}
			}));
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.getEditor().textProperty().addListener(new WeakChangeListener<>(periodFormChangeListener));
			comboBox.getEditor().textProperty().addListener(new WeakChangeListener<>(reasonComboBoxListener));
			reasonComboBox = comboBox;
		}
		return reasonComboBox;
	}

	/**
	 * Built like the reason picker, for the sick-leave kind: typed text maps to the first item
	 * with the same translated label, and edits mark the period dirty and run the kind matcher.
	 */
	private AutoFillComboBox<SickLeaveInhibitionType> getKindComboBox() {
		if (kindComboBox == null) {
			AutoFillComboBox<SickLeaveInhibitionType> comboBox = new AutoFillComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<SickLeaveInhibitionType>() {
				@Override
				public String toString(final SickLeaveInhibitionType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public SickLeaveInhibitionType fromString(final String paramString) {

					Optional<SickLeaveInhibitionType> optionalType = comboBox
							.getItems()
							.stream()
							.filter(type -> I18NUtility.getMessageForLanguage(type, getRecordLanguage())
									.equals(paramString)).findFirst();
					return optionalType.orElse(null);
				}
			}));
			comboBox.getEditor().textProperty().addListener(new WeakChangeListener<>(periodFormChangeListener));
			comboBox.getEditor().textProperty().addListener(new WeakChangeListener<>(kindComboBoxChangeListener));
			kindComboBox = comboBox;
		}
		return kindComboBox;
	}

	private TextField getOtherKindTextField() {
		if (otherKindTextField == null) {
			otherKindTextField = buildTextField();
		}
		return otherKindTextField;
	}

	private TextField getOtherPeriodReasonTextField() {
		if (otherPeriodReasonTextField == null) {
			otherPeriodReasonTextField = buildTextField();
		}
		return otherPeriodReasonTextField;
	}

	/**
	 * Does nothing when no period is bound, so control changes made before setModel are not
	 * recorded.
	 */
	private void setDirty() {
		FXPeriod model = getModel();
		if (model != null) {
			model.setDirty(true);
		}
	}

	/**
	 * Every known path is cleared first, so switching layouts never leaves a field registered from
	 * the previous one. Each branch sets ViewGroup as the validation group and adds its own paths:
	 * residence address fields, institution and institution-address fields, or the reason text for
	 * the remaining non-disability types. Type, end date, additional information, start (action)
	 * date and confidentiality are registered for every layout.
	 */
	private void registerFormFields(final PeriodType type, final AddressType addressType) {
		unregisterFormFields();

		if (type == PeriodType.WORK_DISABILITY) {
			formValidator.setValidationGroups(ViewGroup.class);
		} else if (type == PeriodType.STAY) {
			if (addressType == AddressType.RESIDENCE) {
				getFormValidator().setValidationGroups(ViewGroup.class);
				getFormValidator()
						.registerFormField("address.country", formFieldContainerHelper.get(getCountryCombo()));
				getFormValidator().registerFormField("address.bus", formFieldContainerHelper.get(getBusNumber()));
				getFormValidator().registerFormField("address.street",
						formFieldContainerHelper.get(getStreetOnAddress()));
				getFormValidator().registerFormField("address.number",
						formFieldContainerHelper.get(getOnAddressStreetNumber()));

			} else if (addressType == AddressType.INSTITUTE) {
				getFormValidator().setValidationGroups(ViewGroup.class);
				getFormValidator().registerFormField("instituteReasonValue",
						formFieldContainerHelper.get(getInstituteReasonValue()));
				getFormValidator().registerFormField("institution",
						formFieldContainerHelper.get(getInstitutionDropup()));
				getFormValidator().registerFormField("institution.institutionType",
						formFieldContainerHelper.get(getInstitutionTypeComboBox()));
				getFormValidator().registerFormField("institution.addresses[].street",
						formFieldContainerHelper.get(getStreet()));
				getFormValidator().registerFormField("institution.addresses[].number",
						formFieldContainerHelper.get(getStreetNumber()));
				getFormValidator().registerFormField("institution.addresses[].zip",
						formFieldContainerHelper.get(getZip()));
				getFormValidator().registerFormField("institution.addresses[].municipality",
						formFieldContainerHelper.get(getMunicipality()));

			}
		} else {
			getFormValidator().setValidationGroups(ViewGroup.class);
			getFormValidator().registerFormField("reasonValue", formFieldContainerHelper.get(getReasonValue()));
		}

		getFormValidator().registerFormField("type", formFieldContainerHelper.get(getPeriodTypeComboBox()));
		getFormValidator().registerFormField("dateTo", formFieldContainerHelper.get(getEndDate()));
		getFormValidator().registerFormField("additionalInformation",
				formFieldContainerHelper.get(getAdditionalInfo()));
		getFormValidator().registerFormField("actionDate", formFieldContainerHelper.get(getStartDate()));
		getFormValidator().registerFormField("confidentiality",
				formFieldContainerHelper.get(getConfidentialityComboBox()));
	}

	/**
	 * Removes each path a layout may register; called at the start of every registration.
	 */
	private void unregisterFormFields() {
		getFormValidator().unRegisterFormField("reasonValue");
		getFormValidator().unRegisterFormField("institution");
		getFormValidator().unRegisterFormField("institution.institutionType");
		getFormValidator().unRegisterFormField("instituteReasonValue");
		getFormValidator().unRegisterFormField("institution.addresses[].street");
		getFormValidator().unRegisterFormField("institution.addresses[].number");
		getFormValidator().unRegisterFormField("institution.addresses[].zip");
		getFormValidator().unRegisterFormField("institution.addresses[].municipality");
		getFormValidator().unRegisterFormField("address.country");
		getFormValidator().unRegisterFormField("address.postalCode");
		getFormValidator().unRegisterFormField("address.city");
		getFormValidator().unRegisterFormField("address.bus");
		getFormValidator().unRegisterFormField("address.street");
		getFormValidator().unRegisterFormField("address.number");
		getFormValidator().unRegisterFormField("type");
		getFormValidator().unRegisterFormField("dateTo");
		getFormValidator().unRegisterFormField("additionalInformation");
		getFormValidator().unRegisterFormField("actionDate");
		getFormValidator().unRegisterFormField("confidentiality");
	}

	/**
	 * Reverses bindProperties. The address-type and type listeners are removed first, so taking
	 * the bindings down cannot rebuild the form or notify listeners. Each unbind uses the same
	 * SyncProperties.sync wrapping of the model property that was bound. The institute reason text
	 * is blanked after it is unbound, so the blank does not reach the old period's reason.
	 */
	private void unbindProperties(final FXPeriod model) {
		addressTypeToggleGroup.selectedToggleProperty().removeListener(addressTypeChangeListener);
		getPeriodTypeComboBox().valueProperty().removeListener(periodTypeComboBoxListener);
		getPeriodTypeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.typeProperty()));
		getPeriodTypeComboBox().disableProperty().unbind();
		getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.dateToProperty()));
		getEndDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.dateToMaskProperty()));
		model.dateToProperty().removeListener(endDateChangeListener);

		getAccidentDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.accidentDateProperty()));
		getAccidentDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));

		getAdditionalInfo().textProperty().unbindBidirectional(
				SyncProperties.sync(model.additionalInformationProperty()));

		getReasonValue().textProperty().unbindBidirectional(SyncProperties.sync(model.reasonValueProperty()));
		getInstituteReasonValue().textProperty().unbindBidirectional(SyncProperties.sync(model.reasonValueProperty()));
		getInstituteReasonValue().setText("");
		getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		getStartDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));
		model.actionDateProperty().removeListener(startDateChangeListener);

		getConfidentialityComboBox().valueProperty().unbindBidirectional(
				SyncProperties.sync(model.confidentialityProperty()));

		getKindComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.kindProperty()));
		getOtherKindTextField().textProperty().unbindBidirectional(SyncProperties.sync(model.kindValueProperty()));
		getOtherKindTextField().visibleProperty().unbind();

		getReasonComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.reasonProperty()));
		getOtherPeriodReasonTextField().textProperty()
				.unbindBidirectional(SyncProperties.sync(model.reasonValueProperty()));
		getOtherPeriodReasonTextField().visibleProperty().unbind();

		getAccidentDate().visibleProperty().unbind();
		getOtherPeriodReasonTextField().managedProperty().unbind();
		getAccidentDate().managedProperty().unbind();
		getMayRadioButton().selectedProperty().unbindBidirectional(SyncProperties.sync(model.homeLeaveProperty()));
		getInabilityField().valueProperty().unbindBidirectional(
				SyncProperties.sync(model.inabilityPercentageProperty()));

		if (model.getAddress() != null) {
			unbindAddress(model.getAddress());
		}
		if (model.getInstitution() != null) {
			unbindInstitution(model.getInstitution());
		}

		getInstituteRadioButton().disableProperty().unbind();
		getOnAddressRadioButton().disableProperty().unbind();

		model.addressTypeProperty().removeListener(addressTypeChangeListenerModel);
		model.addressProperty().removeListener(addressChangeListener);
		model.institutionProperty().removeListener(institutionChangeListener);
	}

	/**
	 * Plain bidirectional bindings come first. The sick-leave buttons and the may-not button are
	 * set by hand from the period, since they are not bound to it. Error markers are reset after
	 * the values load. The address-type buttons are selected before their listener is attached, so
	 * the first selection neither notifies listeners nor rebuilds the form; the model listeners
	 * come last for the same reason.
	 */
	private void bindProperties(final FXPeriod model) {
		getPeriodTypeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.typeProperty()));
		getPeriodTypeComboBox().disableProperty().bind(editMode);
		getPeriodTypeComboBox().valueProperty().addListener(periodTypeComboBoxListener);
		getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(model.dateToProperty()));
		getEndDate()
				.dateFormatProperty()
				.bindBidirectional(SyncProperties.sync(model.dateToMaskProperty()),
						DateMaskStringConverter.getInstance());
		model.dateToProperty().addListener(endDateChangeListener);

		getAccidentDate().valueProperty().bindBidirectional(SyncProperties.sync(model.accidentDateProperty()));
		getAccidentDate()
				.dateFormatProperty()
				.bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()),
						DateMaskStringConverter.getInstance());

		getReasonValue().textProperty().bindBidirectional(SyncProperties.sync(model.reasonValueProperty()));
		// The reason text, the institute reason text and the "other reason" field all bind to the
		// same reasonValue property, so text entered in one layout appears in the others.
		getInstituteReasonValue().textProperty().bindBidirectional(SyncProperties.sync(model.reasonValueProperty()));

		getAdditionalInfo().textProperty().bindBidirectional(
				SyncProperties.sync(model.additionalInformationProperty()));
		getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		getStartDate()
				.dateFormatProperty()
				.bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()),
						DateMaskStringConverter.getInstance());
		model.actionDateProperty().addListener(startDateChangeListener);

		getConfidentialityComboBox().valueProperty().bindBidirectional(
				SyncProperties.sync(model.confidentialityProperty()));

		getKindComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.kindProperty()));
		getOtherKindTextField().textProperty().bindBidirectional(SyncProperties.sync(model.kindValueProperty()));
		// The "other kind" field is shown only while the kind is OTHER, and the "other reason"
		// field only while the reason is OTHER.
		getOtherKindTextField()
				.visibleProperty()
				.bind(SyncProperties.sync(getKindComboBox().valueProperty()).isEqualTo(SickLeaveInhibitionType.OTHER));

		getOtherPeriodReasonTextField().textProperty().bindBidirectional(SyncProperties.sync(model.reasonValueProperty()));
		getOtherPeriodReasonTextField().visibleProperty()
				.bind(getReasonComboBox().valueProperty().isEqualTo(PeriodReasonType.OTHER));
		// The accident date is visible for WORK_ACCIDENT and ACCIDENT reasons; the anonymous
		// binding recomputes whenever the reason value changes.
		getAccidentDate().visibleProperty().bind(new BooleanBinding() {
			{
				bind(getReasonComboBox().valueProperty());
			}

			@Override
			protected boolean computeValue() {
				return getReasonComboBox().getValue() == PeriodReasonType.WORK_ACCIDENT
						|| getReasonComboBox().getValue() == PeriodReasonType.ACCIDENT;
			}

		});
		getReasonComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.reasonProperty()));
		getMayRadioButton().selectedProperty().bindBidirectional(SyncProperties.sync(model.homeLeaveProperty()));
		// A null homeLeave leaves may-not unselected.
		getMayNotRadioButton().setSelected(Boolean.FALSE.equals(model.getHomeLeave()));
		if (model.getSickLeavePeriodType() != null) {
			// Any type other than FIRST and EXTENSION selects relapse; a null type selects no
			// button.
			switch (model.getSickLeavePeriodType()) {
			case FIRST:
				getFirstRadioButton().setSelected(true);
				break;
			case EXTENSION:
				getExtensionRadioButton().setSelected(true);
				break;
			default:
				getRelapseRadioButton().setSelected(true);
				break;
			}
		} else {
			periodGroup.selectToggle(null);
		}

		getInabilityField().valueProperty().bindBidirectional(
				SyncProperties.sync(model.inabilityPercentageProperty()));
		// managed follows visible, so a hidden field also gives up its space in the row.
		getOtherPeriodReasonTextField().managedProperty().bind(getOtherPeriodReasonTextField().visibleProperty());
		getAccidentDate().managedProperty().bind(getAccidentDate().visibleProperty());
		resetErrorFields();

		if (model.getAddress() != null) {
			bindAddress(model.getAddress());
		}
		if (model.getInstitution() != null) {
			bindInstitution(model.getInstitution());
		}

		// For a period with no address type, neither button is selected.
		getInstituteRadioButton().setSelected(model.getAddressType() == AddressType.INSTITUTE);
		getInstituteRadioButton().disableProperty().bind(editMode);
		getOnAddressRadioButton().setSelected(model.getAddressType() == AddressType.RESIDENCE);
		getOnAddressRadioButton().disableProperty().bind(editMode);

		addressTypeToggleGroup.selectedToggleProperty().addListener(addressTypeChangeListener);
		model.addressTypeProperty().addListener(addressTypeChangeListenerModel);
		model.addressProperty().addListener(addressChangeListener);
		model.institutionProperty().addListener(institutionChangeListener);

	}

	/**
	 * The dropup text is set before the text listener is attached, so showing the institution's
	 * label is not treated as typing and does not clear the selection. Only the institution's
	 * first address is bound to the address fields. These fields stay editable only for a
	 * transient institution with a blank ypQuality.
	 */
	private void bindInstitution(final FXInstitution institution) {
		getInstitutionDropup().setValue(institution);
		getInstitutionDropup().setText(FXInstitutionUtility.buildInstitutionText(institution, false));
		getInstitutionDropup().textProperty().addListener(institutionListener);
		getInstitutionDropup().disableProperty().bind(editMode);
		getInstitutionTypeComboBox().disableProperty().bind(editMode);
		getInstitutionTypeComboBox().valueProperty().bindBidirectional(
				SyncProperties.sync(institution.institutionTypeProperty()));
		getNihii().textProperty().bindBidirectional(SyncProperties.sync(institution.nihiiProperty()));
		getDepartment().textProperty().bindBidirectional(SyncProperties.sync(institution.departmentProperty()));
		if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
			FXAddress address = institution.getAddresses().iterator().next();
			getStreet().textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));
			getStreetNumber().textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
			getMunicipality().textProperty().bindBidirectional(SyncProperties.sync(address.municipalityProperty()));
			getZip().textProperty().bindBidirectional(SyncProperties.sync(address.zipProperty()));
		}

		setEditableAddressFields(institution.isTransient()
				&& StringUtils.isBlank(institution.getYpQuality()));
	}

	/**
	 * The bindings are removed before the fields are blanked, so the blank texts do not flow into
	 * the old institution. Only the first address, the one bindInstitution bound, is unbound.
	 * Error markers are cleared at the end.
	 */
	private void unbindInstitution(final FXInstitution institution) {
		if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
			FXAddress address = institution.getAddresses().iterator().next();
			getStreet().textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
			getStreetNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
			getMunicipality().textProperty().unbindBidirectional(
					SyncProperties.sync(address.municipalityProperty()));
			getZip().textProperty().unbindBidirectional(SyncProperties.sync(address.zipProperty()));
		}
		getInstitutionDropup().textProperty().removeListener(institutionListener);
		getInstitutionDropup().disableProperty().unbind();
		getInstitutionTypeComboBox().disableProperty().unbind();
		getInstitutionTypeComboBox().valueProperty().unbindBidirectional(
				SyncProperties.sync(institution.institutionTypeProperty()));
		getNihii().textProperty().unbindBidirectional(SyncProperties.sync(institution.nihiiProperty()));
		getDepartment().textProperty().unbindBidirectional(SyncProperties.sync(institution.departmentProperty()));
		getStreet().setText("");
		getStreetNumber().setText("");
		getMunicipality().setText("");
		getZip().setText("");
		if (getModel() == null || getModel().getAddress() == null) {
			getBusNumber().setText("");
		}
		getNihii().setText("");
		getDepartment().setText("");
		resetErrorFields();
	}

	/**
	 * The zip/city pane starts with combo boxes for Belgium and text fields otherwise;
	 * countryChangeListener, attached last, handles later country changes.
	 * setEditableAddressFields(true) unlocks the institute address, nihii and department fields.
	 */
	private void bindAddress(final FXAddress address) {

		if (CountryUtils.isBelgium(address.getLocalizedCountry())) {
			getZipCity().showComboBoxes();
		} else {
			getZipCity().showTextFields();
		}
		getCountryCombo().valueProperty().bindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
		getStreetOnAddress().textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));
		getOnAddressStreetNumber().textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
		getZipCity().setModel(address.zipCityProperty());
		getBusNumber().textProperty().bindBidirectional(SyncProperties.sync(address.boxProperty()));
		getCountryCombo().valueProperty().addListener(countryChangeListener);
		setEditableAddressFields(true);
	}

	/**
	 * The bindings are removed before the texts are blanked, so the old address keeps its street
	 * and number; passing null detaches the zip/city pane.
	 */
	private void unbindAddress(final FXAddress address) {
		getCountryCombo().valueProperty().unbindBidirectional(
				SyncProperties.sync(address.localizedCountryProperty()));
		getCountryCombo().valueProperty().removeListener(countryChangeListener);

		getStreetOnAddress().textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
		getStreetOnAddress().setText("");
		getOnAddressStreetNumber().textProperty().unbindBidirectional(
				SyncProperties.sync(address.numberProperty()));
		getOnAddressStreetNumber().setText("");
		getZipCity().setModel(null);
		getBusNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.boxProperty()));
		getBusNumber().setText("");

		resetErrorFields();
	}

	/**
	 * Built on first use with root.getScene() as it is at that moment; the disability radio
	 * buttons trigger this when they are first placed.
	 */
	private AutoFocusChangeListener getAutoFocusChangeListener() {
		if (autoFocusChangeListener == null) {
			autoFocusChangeListener = new AutoFocusChangeListener(getPeriodTypeComboBox(), root.getScene());
		}
		return autoFocusChangeListener;
	}

	/**
	 * Text changes mark the period dirty.
	 */
	private TextArea getAdditionalInfo() {
		if (additionalInfo == null) {
			TextArea area = new TextArea();
			area.setMaxHeight(FXConstants.PIXELS_60);
			area.setWrapText(true);
			area.textProperty().addListener(new WeakChangeListener<>(periodFormChangeListener));
			// Tab moves focus to the confidentiality box instead of inserting a tab character
			area.setOnKeyPressed(key -> {
                    KeyCombination combo = new KeyCodeCombination(KeyCode.TAB);
                    KeyCombination tabShiftCombo = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);
                    if (combo.match(key)) {
                        // Deferred with runLater, so it runs after the key press has been handled;
                        // every tab character then in the text is stripped before focus moves.
                        Platform.runLater(() -> {
                            getAdditionalInfo().setText(getAdditionalInfo().getText().replaceAll("\t", ""));
                            getConfidentialityComboBox().requestFocus();
                        });
                    } else if (tabShiftCombo.match(key)) {
                        key.consume();
                    }
                });
			additionalInfo = area;
		}
		return additionalInfo;
	}

	private TextField getMunicipality() {
		if (municipality == null) {
			municipality = buildTextField();
		}
		return municipality;
	}

	private TextField getStreet() {
		if (street == null) {
			street = buildTextField();
		}
		return street;
	}

	private TextField getStreetOnAddress() {
		if (streetOnAddress == null) {
			streetOnAddress = buildTextField();
		}
		return streetOnAddress;
	}

	private TextField getOnAddressStreetNumber() {
		if (onAddressStreetNumber == null) {
			TextField field = buildTextField();
			field.setPrefWidth(FXConstants.PIXELS_50);
			onAddressStreetNumber = field;
		}
		return onAddressStreetNumber;
	}

	private TextField getStreetNumber() {
		if (streetNumber == null) {
			TextField field = buildTextField();
			field.setPrefWidth(FXConstants.PIXELS_50);
			streetNumber = field;
		}
		return streetNumber;
	}

	private TextField getBusNumber() {
		if (busNumber == null) {
			TextField field = buildTextField();
			field.setPrefWidth(FXConstants.PIXELS_50);
			busNumber = field;
		}
		return busNumber;
	}

	private TextField getZip() {
		if (zip == null) {
			TextField zip = buildTextField();
			zip.setPrefWidth(FXConstants.PIXELS_50);
			this.zip = zip;
		}
		return zip;
	}

	private TextField getInstituteReasonValue() {
		if (instituteReasonValue == null) {
			instituteReasonValue = buildTextField();
		}
		return instituteReasonValue;
	}

	private TextField getReasonValue() {
		if (reasonValue == null) {
			reasonValue = buildTextField();
		}
		return reasonValue;
	}

	private TextField getNihii() {
		if (nihii == null) {
			TextField field = new TextField();
			field.setMinHeight(FXConstants.PIXELS_22);
			field.setMaxHeight(FXConstants.PIXELS_22);
			field.setPrefWidth(FXConstants.PIXELS_100);
			nihii = field;
		}
		return nihii;
	}

	private TextField getDepartment() {
		if (department == null) {
			department = buildTextField();
		}
		return department;
	}

	/**
	 * Standard field, 22 pixels high, at the shared width, that marks the period dirty on every
	 * text change; the nihii field is built separately and has no such listener.
	 */
	private TextField buildTextField() {
		TextField field = new TextField();
		field.setMinHeight(FXConstants.PIXELS_22);
		field.setMaxHeight(FXConstants.PIXELS_22);
		field.setPrefWidth(TEXTFIELD_WIDTH);
		field.textProperty().addListener(new WeakChangeListener<>(periodFormChangeListener));
		return field;
	}

	/**
	 * Left-aligned row around the kind box, created once.
	 */
	private HBox getKindBox() {
		if (kindBox == null) {
			HBox hBox = new HBox(getKindComboBox());
			hBox.setAlignment(Pos.CENTER_LEFT);
			kindBox = hBox;
		}
		return kindBox;
	}

	/**
	 * Stores the flag and shows or hides the overlap message on the end date straight away;
	 * validateForAddress fails while the flag is true.
	 */
	public void setOverlappingPeriodsError(final boolean overlappingPeriods) {
		overlappingPeriodsError = overlappingPeriods;
		toggleErrorDisplay(getEndDate(), "physio.patient.details.enddate", overlappingPeriods);
	}

	/**
	 * Locks or unlocks the institute address, nihii and department fields, through both
	 * editability and the disabled state.
	 */
	private void setEditableAddressFields(final boolean editable) {
		getMunicipality().setEditable(editable);
		getZip().setEditable(editable);
		getStreet().setEditable(editable);
		getStreetNumber().setEditable(editable);
		getNihii().setEditable(editable);
		getDepartment().setEditable(editable);
		getMunicipality().setDisable(!editable);
		getZip().setDisable(!editable);
		getStreet().setDisable(!editable);
		getStreetNumber().setDisable(!editable);
		getNihii().setDisable(!editable);
		getDepartment().setDisable(!editable);
	}

	/**
	 * Institution search box that shows at most 10 results below the field. An action sends the
	 * current text to the listeners as a search. A selection notifies the listeners, writes the
	 * institution's label into the field and marks the period dirty.
	 */
	protected Dropup<FXInstitution> getInstitutionDropup() {
		if (institutionDropup == null) {
			Dropup<FXInstitution> dropup = new Dropup<>(root);
			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.setPrefWidth(FXConstants.PIXELS_310);
			dropup.setMinHeight(FXConstants.PIXELS_22);
			dropup.setPrefHeight(FXConstants.PIXELS_22);
			dropup.setMoreResultsAvailableText(I18NUtility.getMessageForLanguage("quickSearch.moreresults",
					getRecordLanguage()));
			dropup.setClearOnEscape(true);
			dropup.setSearchOnKeyRelease(true);
			dropup.setSearchOnSpace(true);
			dropup.setOnAction(actionEvent -> listeners.forEach(l -> l.onInstitutionSearch(dropup.getText())));
			dropup.setStringConverter(FXInstitutionUtility.buildInstitutionStringConverter());
			dropup.setOnSelectedAction(selected -> {
				listeners.forEach(l -> l.onInstitutionSelected(selected));
				// institutionListener is detached while the label is written, so the new text
				// cannot discard the selection that was just made.
				dropup.textProperty().removeListener(institutionListener);
				dropup.setText(FXInstitutionUtility.buildInstitutionText(selected, false));
				dropup.textProperty().addListener(institutionListener);
				setDirty();
				return null;
			});
			institutionDropup = dropup;
		}
		return institutionDropup;
	}

	/**
	 * Blanks only the four institute address texts; nihii and department keep their values.
	 */
	private void resetAddressFieldValues() {
		getMunicipality().setText("");
		getZip().setText("");
		getStreet().setText("");
		getStreetNumber().setText("");
	}

	/**
	 * Acts only when no suggestion is selected and the trimmed text is non-empty. It builds a new
	 * institution named after the typed text, with one INSTITUTE address linked back to it, and
	 * sets it on the period; institutionChangeListener then binds it.
	 */
	private void setCustomInstitution() {
		if (getInstitutionDropup().getValue() == null && !getInstitutionDropup().getText().trim().isEmpty()) {
			FXAddress address = new FXAddress();
			address.setAddressType(AddressType.INSTITUTE);
			FXInstitution institution = new FXInstitution();
			institution.setName(getInstitutionDropup().getText());
			institution.setAddresses(Collections.singleton(address));
			address.setParty(institution);
			getModel().setInstitution(institution);
		}
	}

	/**
	 * Created once. Any change to the records map marks the period dirty through a weak listener
	 * and sends the full approach list to the listeners.
	 */
	protected FXHealthApproachComponent getHealthApproachComponent() {
		if (healthApproachComponent == null) {
			FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			healthApproachComponent.getRecordsMap().addListener(new WeakInvalidationListener(formChangeListener));
			healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
			this.healthApproachComponent = healthApproachComponent;
		}
		return healthApproachComponent;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return confidentialities;
	}

	/**
	 * Replaces both the stored list and the box's items; setRecordLanguage reloads the box from
	 * the stored list.
	 */
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	/**
	 * Built once. Its toggle group marks the period dirty and sets homeLeave to true for may and
	 * false for may-not. Focus changes on either button go to the auto-focus listener.
	 */
	private HBox getLeaveHome() {
		if (leaveHome == null) {
			leaveHomeGroup.selectedToggleProperty().addListener(formChangeListener);
			RadioButton may = getMayRadioButton();
			may.focusedProperty().addListener(getAutoFocusChangeListener());
			RadioButton mayNot = getMayNotRadioButton();
			mayNot.focusedProperty().addListener(getAutoFocusChangeListener());
			HBox hbox = new HBox();
			hbox.setSpacing(FXConstants.PIXELS_25);
			hbox.setAlignment(Pos.CENTER_LEFT);
			hbox.getChildren().addAll(may, mayNot, getLeaveHomeLabel());
			leaveHomeGroup.selectedToggleProperty().addListener(
					(ChangeListener<Toggle>) (observable, oldValue, newValue) -> {
						if (newValue != null && newValue.isSelected()) {
							RadioButton button = (RadioButton) newValue;
							getModel().setHomeLeave(button.equals(may));
						}
					});
			leaveHome = hbox;
		}
		return leaveHome;
	}

	private RadioButton getMayRadioButton() {
		if (mayRadioButton == null) {
			mayRadioButton = buildRadioButton(leaveHomeGroup, "periods.new.disability.may");
			// Keeps may-not the opposite of may, so deselecting may, including through the
			// homeLeave binding, selects may-not.
			mayRadioButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
				getMayNotRadioButton().setSelected(!newValue);
			});
		}
		return mayRadioButton;
	}

	private RadioButton getOnAddressRadioButton() {
		if (addressRadioButton == null) {
			addressRadioButton = buildRadioButton(addressTypeToggleGroup, "periods.new.institutestay.onadress");

		}
		return addressRadioButton;
	}

	private RadioButton getInstituteRadioButton() {
		if (instituteRadioButton == null) {
			RadioButton radioButton = buildRadioButton(addressTypeToggleGroup, "periods.new.institutestay.oninstitute");
			radioButton.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_36));
			instituteRadioButton = radioButton;
		}
		return instituteRadioButton;
	}

	private RadioButton getMayNotRadioButton() {
		if (mayNotRadioButton == null) {
			mayNotRadioButton = buildRadioButton(leaveHomeGroup, "periods.new.disability.maynot");
		}
		return mayNotRadioButton;
	}

	private RadioButton buildRadioButton(final ToggleGroup group, final String i18nkey) {
		RadioButton radio = new RadioButton();
		radio = I18NControlDecorator.I18N(radio, i18nkey, recordLanguageProperty());
		radio.setToggleGroup(group);
		return radio;
	}

	private Label getThePatient() {
		if (thePatient == null) {
			thePatient = buildFormFieldLabel("periods.new.disability.thepatient");
		}
		return thePatient;
	}

	private Label getLeaveHomeLabel() {
		if (leaveHomeLabel == null) {
			leaveHomeLabel = buildFormFieldLabel("periods.new.disability.leavehome");
		}
		return leaveHomeLabel;
	}

	/**
	 * Built once. The period group marks the period dirty and maps the chosen button to FIRST,
	 * EXTENSION or, for any other button, RELAPSE, writing straight to the bound period. Focus
	 * changes on the three buttons go to the auto-focus listener.
	 */
	private HBox getPeriodPane() {
		if (periodPane == null) {
			periodGroup.selectedToggleProperty().addListener(formChangeListener);
			final RadioButton first = getFirstRadioButton();
			first.focusedProperty().addListener(getAutoFocusChangeListener());
			final RadioButton extension = getExtensionRadioButton();
			extension.focusedProperty().addListener(getAutoFocusChangeListener());
			final RadioButton relapse = getRelapseRadioButton();
			relapse.focusedProperty().addListener(getAutoFocusChangeListener());
			HBox box = new HBox();
			box.setSpacing(FXConstants.PIXELS_25);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(first, extension, relapse);

			periodGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
				@Override
				public void changed(final ObservableValue<? extends Toggle> paramObservableValue,
						final Toggle paramT1, final Toggle newVal) {
					if (newVal != null && newVal.isSelected()) {
						RadioButton button = (RadioButton) newVal;
						if (button.equals(first)) {
							getModel().setSickLeavePeriodType(SickLeavePeriodType.FIRST);

						} else if (button.equals(extension)) {
							getModel().setSickLeavePeriodType(SickLeavePeriodType.EXTENSION);
						} else {
							getModel().setSickLeavePeriodType(SickLeavePeriodType.RELAPSE);
						}
					}
				}
			});
			periodPane = box;
		}
		return periodPane;
	}

	private RadioButton getFirstRadioButton() {
		if (firstRadioButton == null) {
			firstRadioButton = buildRadioButton(periodGroup, "periods.new.disability.first");
		}
		return firstRadioButton;
	}

	private RadioButton getExtensionRadioButton() {
		if (extensionRadioButton == null) {
			extensionRadioButton = buildRadioButton(periodGroup, "periods.new.disability.extension");
		}
		return extensionRadioButton;
	}

	private RadioButton getRelapseRadioButton() {
		if (relapseRadioButton == null) {
			relapseRadioButton = buildRadioButton(periodGroup, "periods.new.disability.relapse");
		}
		return relapseRadioButton;
	}

	private Label getPeriod() {
		if (period == null) {
			period = buildFormFieldLabel("periods.new.disability.period");
		}
		return period;
	}

	/**
	 * Country picker limited to predefined items. Each label is the country's description in the
	 * record language, and typed text maps to the first item with exactly that description, or to
	 * null.
	 */
	private AutoFillComboBox<CountryNationality> getCountryCombo() {
		if (countryCombo == null) {
			AutoFillComboBox<CountryNationality> countryCombo = new AutoFillComboBox<>();
			countryCombo.setMinHeight(FXConstants.PIXELS_25);
			countryCombo.setPrefWidth(TEXTFIELD_WIDTH);
			countryCombo.setMaxWidth(TEXTFIELD_WIDTH);
			countryCombo.setOnlyAllowPredefinedItems(true);
			countryCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<CountryNationality>() {
				@Override
				public String toString(final CountryNationality object) {
					return object.getDescription(getRecordLanguage());
				}

				@Override
				public CountryNationality fromString(final String string) {
					if (string == null) {
						return null;
					}
					return countryCombo.getItems().stream()
							.filter(cn -> cn.getDescription(getRecordLanguage()).equals(string)).findFirst()
							.orElse(null);
				}
			}));
			this.countryCombo = countryCombo;
		}
		return countryCombo;
	}

	/**
	 * The inability spinner followed by a percent sign, created once.
	 */
	private HBox getInabilityPercentageHBox() {
		if (inabilityPercentagePane == null) {
			HBox box = new HBox(FXConstants.PIXELS_25);
			box.setAlignment(Pos.CENTER_LEFT);
			box.getChildren().addAll(getInabilityField(), new Label("%"));
			inabilityPercentagePane = box;
		}
		return inabilityPercentagePane;
	}

	private Label getInabilityLabel() {
		if (inabilityPercentage == null) {
			inabilityPercentage = buildFormFieldLabel("periods.new.disability.inapplicability");
		}
		return inabilityPercentage;
	}

	/**
	 * Integer spinner from 0 to 100 in steps of 1. The listener clamps out-of-range values: 150
	 * becomes 100 and -5 becomes 0. The corrective setValue fires the listener again with an
	 * in-range value, so it stops after one correction.
	 */
	private NumberSpinner<Integer> getInabilityField() {
		if (inabilityField == null) {
			inabilityField = new IntegerNumberSpinner(0, 100, 1);
			inabilityField.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> {
				if ((newValue != null)) {
					if (newValue > 100) {
						inabilityField.setValue(100);
					} else if (newValue < 0) {
						inabilityField.setValue(0);
					}
				}
			});
		}
		return inabilityField;
	}

	/**
	 * Built once at the shared width, with 20 pixels of spacing between its rows.
	 */
	private FXZipCityStackPane getZipCity() {
		if (zipCity == null) {
			FXZipCityStackPane pane = new FXZipCityStackPane(true);
			pane.setMinHeight(FXConstants.PIXELS_55);
			pane.setPrefWidth(TEXTFIELD_WIDTH);
			pane.setVerticalBoxSpacing(FXConstants.PIXELS_20);
			pane.setMaxWidth(TEXTFIELD_WIDTH);
			zipCity = pane;
		}

		return zipCity;
	}

}
