/*
 * Builds a scrollable JavaFX form for entering or editing one vaccination record (FXVaccination)
 * and, optionally, a follow-up planned item (FXPlannedItem). The constructor lays out every
 * control through lazily created getters and prepares the field listeners. setModel and
 * setPlannedItem then bind the controls to a record, first undoing and clearing whatever was bound
 * before, so callers switch records by calling those setters again. Control edits reach the model
 * through bidirectional bindings and listeners, mark it dirty, and are reported to the registered
 * VaccinationDetailsPaneListener instances, which feed data back through setters such as
 * setIndications, setVaccinations or setSearchedInstitutions. The isEditFlow flag, fixed at
 * construction, and the vault configuration in the Context decide which fields are editable or
 * shown, while validate and validatePlannedItem check the cross-field rules the FormValidator
 * instances do not cover.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.ExpandingList;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.VaccinationIndicationControlListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.CustomBeVaccineDescription;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXInstitutionUtility;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VaccinationDetailsPaneListener;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.vaccination.FXVaccinationSchemaBox;
import be.seldetor.emr.client.view.javafx.vaccination.SchemaEntryStatusChangeListener;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.common.enums.medication.CNKCodeType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressMr;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.emr.dto.javafx.FXPractitionerRoleDisplay;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.DynamicTextArea;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.StringConverter;
import javafx.util.converter.IntegerStringConverter;

import lombok.Getter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * The pane is its own VaccinationIndicationControlListener, so indication selections reported
 * through onSelectionChanged are written straight into the currently bound model.
 */
public class FXVaccinationDetailsPane extends ScrollPane implements VaccinationIndicationControlListener {

	/**
	 * Width in ems of the main input controls, converted to pixels by FXTools.scaleEmsToScreen;
	 * location radio buttons use a quarter of it.
	 */
	private static final double PREF_COMP_WIDTH = 42.83;
	/**
	 * Notified in insertion order; the LinkedHashSet ignores a listener that is added a second
	 * time, so each one is called once per event.
	 */
	protected final Collection<VaccinationDetailsPaneListener> listeners = new LinkedHashSet<>();
	private final Context context;
	/**
	 * Language of the record; every I18N-decorated label, tooltip and converter reads it, so those
	 * texts change when setRecordLanguage sets a new value.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final Window root;
	/**
	 * Validates the bound FXVaccination; its fields are registered again in every setModel call
	 * and it is cleared and stops auto-validating when the model is replaced.
	 */
	@Getter
	private final FormValidator<FXVaccination> formValidator;
	/**
	 * Validates the planned item; setPlannedItem registers only its action date, tied to the
	 * planning date field.
	 */
	@Getter
	private final FormValidator<FXPlannedItem> plannedItemFormValidator;
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * When true, the health approach component and its link label are hidden and setModel does not
	 * load health approaches from the record's sub-contacts.
	 */
	private final BooleanProperty isFromContactScreen = new SimpleBooleanProperty();
	/**
	 * Holds the four planning options; each radio carries its RecurrenceType as user data, which
	 * recurrenceChangeListener copies into the planned item.
	 */
	private final ToggleGroup planningGroup = new ToggleGroup();
	/**
	 * Shows the next date computed from the recurrence value and unit, wrapped in parentheses, or
	 * an empty string when that date cannot be computed.
	 */
	private final Label planningRecurrenceDateLabel = new Label();
	private final FXVaccinationSchemaBox planningSchemaBox = new FXVaccinationSchemaBox(true);
	/**
	 * Decides whether the schema planning option is shown and whether a SCHEMA planned item
	 * preselects it in bindPlannedItemProperties.
	 */
	private final BooleanProperty isAdult = new SimpleBooleanProperty();
	private final ChangeListener<String> additionalInfoChangeListener;
	private final ChangeListener<Toggle> recurrenceChangeListener;
	private final ChangeListener<ValueSetResource> reasonChangeListener;
	private final ChangeListener<Concept> adminRouteChangeListener;
	private final ChangeListener<Toggle> vaccinationLocationChangeListener;
	private final ToggleGroup locationToggle = new ToggleGroup();
	/**
	 * True when an existing vaccination is edited; final, so it holds for the pane's lifetime.
	 * Listeners check it to leave the performer, address and stock data untouched when editing.
	 */
	private final boolean isEditFlow;
	private final ChangeListener<CountryNationality> countryNationalityChangeListener;
	/**
	 * Full indication list passed to setIndications; used to turn the model's indication codes
	 * back into VaccineIndication objects and names.
	 */
	private final List<VaccineIndication> vaccineIndications = new ArrayList<>();
	/**
	 * Concepts looked up by code in setValueCareLocationLabel; callers fill this list through the
	 * reference returned by getCareLocations.
	 */
	private final List<Concept> careLocations = new ArrayList<>();
	private final ChangeListener<ValueSetResource> bodySiteChangeListener;
	private final ChangeListener<ValueSetResource> bodyLateralityChangeListener;
	private final ChangeListener<String> actionDateChangeListener;
	/**
	 * Follows the vault configuration; combined with the edit flow it locks the vaccinator combo
	 * box and decides whether the recorder line and vaccinator label are shown.
	 */
	private final BooleanBinding usesVaccinnetV2;
	private VBox vaccinationInfoBox;
	private Label snomedCtCodeLabel;
	private ExpandingList<VaccineIndication> expandableIndicationsList;
	private VBox planningBox;
	private Label planningLabel;
	private RadioButton planningRecurrenceRadioButton;
	private RadioButton planningSchemaRadioButton;
	private RadioButton planningDateRadioButton;
	private RadioButton planningNoneRadioButton;
	private CustomTextField planningRecurrenceValueField;
	private ComboBox<RecurrenceUnitType> planningRecurrenceUnitComboBox;
	private FXCalendar planningDate;
	private TransparentButton bcfiInformationButton;
	// region form property
	@Getter
	private FXVaccination model;
	/**
	 * One listener shared by every dirty-tracking control; any invalidation marks whichever model
	 * is bound at that moment as dirty.
	 */
	private final InvalidationListener formChangeListener = observable -> setDirty();
	/**
	 * Status changes of schema entries in the planning schema box count as form edits as well.
	 */
	private final SchemaEntryStatusChangeListener schemaEntryStatusChangeListener = (source, oldValue, newValue) -> setDirty();
	@Getter
	private FXPlannedItem plannedItem;
	/**
	 * Attached to the start date value in bindProperties, so a new vaccination date reschedules
	 * the planned item's schema entries.
	 */
	private final ChangeListener<Date> actionDateToPlannedItemListener = (observable, oldValue, newValue) -> handlePlannedItemDateChange(newValue);
	private VaccinationAutoFillComboBox vaccinationAutoFillComboBox;
	private FXCalendar startDate;
	private ComboBox<FXUser> vaccinator;
	private Label careLocationLabel;
	private HBox careLocationHBox;
	private RadioButton workplaceRadioBtn;
	private RadioButton abroadRadioBtn;
	private RadioButton institutionRadioBtn;
	private RadioButton otherRadioBtn;
	// endregion
	// region CONTROLS
	private Dropup<FXInstitution> institutionDropup;
	private TextField description;
	private Label lotLabel;
	private TextField lot;
	private ComboBox<ConfidentialityType> confidentialityComboBox;
	private CheckBox stockChangeCheckBox;
	private Label stockChangeLabel;
	private FXHealthApproachComponent healthApproachComponent;
	private VBox linkLabelVBox;
	private Label sideEffectsWarningLabel;
	private AutoFocusChangeListener autoFocusChangeListener;
	private List<ConfidentialityType> confidentialities = new ArrayList<>();
	private FXCalendar expirationDate;
	private ComboBox<String> doseQuantity;
	private ComboBox<Concept> administrationRouteComboBox;
	private ComboBox<ValueSetResource> reasonComboBox;
	private Label bodySiteLabel;
	private ComboBox<ValueSetResource> bodySiteComboBox;
	private ComboBox<ValueSetResource> bodyLateralityComboBox;
	private ComboBox<String> stockLocationComboBox;
	private Label indicationInfoLabel;
	private Hyperlink showMoreOrLessLink;
	private GridPane vaccinationGridExpandedBox;
	/**
	 * Reacts to the user picking or typing a vaccine in the autofill combo box; attached in
	 * bindProperties and detached in unbindProperties.
	 */
	private final ChangeListener<FXVaccinationDetailData> vaccinationChangeListener = (observable, oldValue, newValue) -> handleVaccinationChanged(oldValue, newValue);
	private GridPane recorderGridPane;
	private AutoFillComboBox<CountryNationality> countryCombobox;
	private DynamicTextArea additionalInfo;
	private Label additionalInfoAuthor;
	private Button editButton;
	private Button deleteButton;
	private TransparentButton clearVaccinatorButton;
	private FXPosologyWarningBox warningBox;
	private PermanentTooltipLabel recorderLabel;
	private PermanentTooltipLabel vaccinatorDisplayLabel;
	// endregion
	private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = map -> listeners
			.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

	/**
	 * usesVaccinnetV2 is assigned before setContent because the vaccinator controls built during
	 * layout bind to it. The field listeners assigned after setContent are not referenced by the
	 * layout code, as none of them is attached until bindProperties runs.
	 */
	@Inject
	public FXVaccinationDetailsPane(final Context context, final @Root Stage root, final boolean isEdit) {
		formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		plannedItemFormValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
		plannedItemFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		this.isEditFlow = isEdit;
		this.context = context;
		this.root = root;
		usesVaccinnetV2 = vaccinnetV2Enabled(context);

		// Hides the health approach controls whenever the pane is shown from the contact screen
		// and shows them again when the flag returns to false.
		isFromContactScreen.addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
			getLinkLabelVBox().setVisible(!newValue);
			getHealthApproachComponent().setVisible(!newValue);
		});
		getStyleClass().add("scrollpane-box");
		setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		// Only vertical scrolling is offered; the grids are sized to fit the width.
		setHbarPolicy(ScrollBarPolicy.NEVER);
		setContent(buildVaccinationDetailsForm());

		// Any new planning option clears the errors on all three planning inputs and copies the
		// chosen radio's RecurrenceType into the planned item. The 'none' radio carries no user
		// data, so choosing it sets the recurrence type to null; a null selection is ignored
		// entirely.
		recurrenceChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null) {
				showOrHideError(false, formFieldContainerHelper.get(getPlanningRecurrenceUnitComboBox()), null);
				showOrHideError(false, formFieldContainerHelper.get(getPlanningRecurrenceValueField()), null);
				showOrHideError(false, formFieldContainerHelper.get(getPlanningDate()), null);

				FXPlannedItem plannedItem = getPlannedItem();

				if (plannedItem != null) {
					plannedItem.setRecurrenceType((RecurrenceType) newValue.getUserData());
				}
			}
		};

		// Only non-null selections are copied, so clearing the reason combo box leaves the model's
		// reason code as it was.
		reasonChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null) {
				getModel().getReasonCodeSnomed().setCode(newValue.getCode());
			}
		};

		// Like the reason listener, a cleared administration route does not reset the model's
		// code.
		adminRouteChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null) {
				getModel().getAdminRoute().setCode(newValue.getCode());
			}
		};

		// Each location switch first hides and empties the country and institution inputs, then
		// stores the location code, which equals the radio's id, and clears the address and the
		// other location fields that do not belong to the new choice. Only new vaccinations get
		// their performer changed here: workplace picks the logged-in user, or the on-behalf-of
		// user for an assistant who is not a practice nurse, and every other location removes the
		// performer.
		vaccinationLocationChangeListener = (observable, oldValue, newValue) -> {
			resetRadioButtonFields();
			RadioButton newValueRadioButton = (RadioButton) newValue;

			if (newValueRadioButton == getWorkplaceRadioBtn()) {
				getModel().setLocation("workplace");
				if (!isEditFlow) {
					if (context.isAssistantAndNoPracticeNurse()) {
						getModel().setPerformer(context.getMainLocalContext().getOnBehalfof());
					}
					else {
						getModel().setPerformer(context.getMainLocalContext().getUser());
					}
				}
				getModel().setLocationAddress(null);
				getModel().getCountry().setCode(null);
				getModel().getCountry().setDescription(null);
				getModel().setInstitution(null);
				// The care location line is hidden in every branch because a radio choice replaces
				// the location it was displaying.
				getCareLocationHBox().setVisible(false);
				getCareLocationHBox().setManaged(false);

			}
			else if (newValueRadioButton == getAbroadRadioBtn()) {
				getCountryCombobox().setVisible(true);
				getModel().setLocation("abroad");
				if (!isEditFlow) {
					getModel().setPerformer(null);
				}
				getModel().setLocationAddress(null);
				getModel().setInstitution(null);
				getCareLocationHBox().setVisible(false);
				getCareLocationHBox().setManaged(false);
			}
			else if (newValueRadioButton == getInstitutionRadioBtn()) {
				getInstitutionDropup().setVisible(true);
				getInstitutionDropup().setText(null);
				getModel().setLocation("hospital");
				if (!isEditFlow) {
					getModel().setPerformer(null);
				}
				getModel().setLocationAddress(null);
				getModel().getCountry().setCode(null);
				getModel().getCountry().setDescription(null);
				getCareLocationHBox().setVisible(false);
				getCareLocationHBox().setManaged(false);
			}
			else if (newValueRadioButton == getOtherRadioBtn()) {
				getModel().setLocation("other");
				if (!isEditFlow) {
					getModel().setPerformer(null);
				}
				getModel().setLocationAddress(null);
				getModel().getCountry().setCode(null);
				getModel().getCountry().setDescription(null);
				getModel().setInstitution(null);
				getCareLocationHBox().setVisible(false);
				getCareLocationHBox().setManaged(false);
			}

			// The stock checkbox state depends on the selected location
			updateStockCheckboxState();
		};

		// Every non-empty edit of the additional info stamps the current user and the current
		// time; emptying the text removes both stamps.
		additionalInfoChangeListener = (observable, oldValue, newValue) -> {
			if (StringUtils.isEmpty(newValue)) {
				getModel().setAdditionalInfoAuthor(null);
				getModel().setAdditionalInfoLastModificationDate(null);

			}
			else {
				getModel().setAdditionalInfoAuthor(context.getMainLocalContext().getUser());
				getModel().setAdditionalInfoLastModificationDate(new Date());

			}
		};

		// Stores the ISO2 code together with the description in the record language; a null value,
		// as set by resetRadioButtonFields, leaves the model's country unchanged.
		countryNationalityChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null) {
				getModel().getCountry().setCode(newValue.getISO2Code());
				getModel().getCountry().setDescription(newValue.getDescription(getRecordLanguage()));
			}
		};

		// Unlike the reason and route listeners, clearing the laterality also clears the model's
		// code and description.
		bodyLateralityChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null) {
				getModel().getBodyLaterality().setCode(newValue.getCode());
				getModel().getBodyLaterality().setDescription(newValue.getDisplay());
			}
			else {
				getModel().getBodyLaterality().setCode(null);
				getModel().getBodyLaterality().setDescription(null);
			}

		};

		// Same rule as the laterality listener: a cleared body site clears the model's code and
		// description.
		bodySiteChangeListener = (observable, oldValue, newValue) -> {
			if (newValue != null) {
				getModel().getBodySite().setCode(newValue.getCode());
				getModel().getBodySite().setDescription(newValue.getDisplay());
			}
			else {
				getModel().getBodySite().setCode(null);
				getModel().getBodySite().setDescription(null);
			}
		};

		actionDateChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> getStartDate().setValueFromString(newValue));
	}

	/**
	 * Returns null when the user has no person; otherwise the latest work address among the
	 * person's addresses, converted to FXAddressMr.
	 */
	private static FXAddressMr findWorkAddress(final FXUser user) {
		if (user.getPerson() == null) {
			return null;
		}
		else {
			return FXAddressUtility.mapAddressMr(FXAddressUtility.getLatestWorkAddress(user.getPerson().getAddresses()));
		}
	}

	/**
	 * Wraps the final flag in a binding with no dependencies so it can be combined with and/not in
	 * other bindings; its value never changes.
	 */
	private BooleanBinding isEditFlow() {
		return new BooleanBinding() {
			@Override
			protected boolean computeValue() {
				return isEditFlow;
			}
		};
	}

	/**
	 * Recomputes whenever the context's vault configuration property changes and reports false
	 * while no configuration is loaded.
	 */
	private BooleanBinding vaccinnetV2Enabled(final Context context) {
		return new BooleanBinding() {
			{
				bind(SyncProperties.sync(context.vaultConfigurationProperty()));
			}

			@Override
			protected boolean computeValue() {
				final FXVaultUserConfiguration vaultConfiguration = context.getMainLocalContext().getVaultConfiguration();
				return vaultConfiguration != null && vaultConfiguration.usesVaccinnetV2();
			}
		};
	}

	/**
	 * Setting the country value to null triggers countryNationalityChangeListener, which ignores
	 * null, so this method changes only the controls and their error markers, never the model's
	 * country.
	 */
	private void resetRadioButtonFields() {
		getCountryCombobox().setVisible(false);
		getCountryCombobox().setValue(null);

		getInstitutionDropup().setVisible(false);
		getInstitutionDropup().setValue(null);

		showOrHideError(false, formFieldContainerHelper.get(getCountryCombobox()), null);
		showOrHideError(false, formFieldContainerHelper.get(getInstitutionDropup()), null);
	}

	/**
	 * Created once; free text is allowed, so the converter either finds a catalogue entry or wraps
	 * the typed text in a new entry.
	 */
	public AutoFillComboBox<FXVaccinationDetailData> getVaccinationAutoFillComboBox() {
		if (vaccinationAutoFillComboBox == null) {
			final VaccinationAutoFillComboBox vaccinationAutoFillComboBox = new VaccinationAutoFillComboBox();
			vaccinationAutoFillComboBox.setId("VACCINATIONS_AUTOFILL");
			vaccinationAutoFillComboBox.setOnlyAllowPredefinedItems(false);
			vaccinationAutoFillComboBox.setMinHeight(FXTools.scaleEmsToScreen(1.83));
			vaccinationAutoFillComboBox.setPrefWidth(FXTools.scaleEmsToScreen(FXVaccinationDetailsPane.PREF_COMP_WIDTH));
			vaccinationAutoFillComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {

				// Compares the typed text with each entry's package description in the record
				// language, ignoring case, and returns the first match. Without a match it builds
				// a new entry with an empty indication list and a ProductPackage made from the
				// text, so a vaccine not in the list still yields a value.
				@Override public FXVaccinationDetailData fromString(final String str) {
					for (FXVaccinationDetailData data : vaccinationAutoFillComboBox.getUnfilteredList()) {
						String description = data.getProductPackage().getDescription(getRecordLanguage());

						if (StringUtils.isNotBlank(description) && description.equalsIgnoreCase(str)) {
							return data;
						}
					}

					FXVaccinationDetailData data = new FXVaccinationDetailData();
					data.setIndications(new ArrayList<>());
					data.setProductPackage(new ProductPackage(str));

					return data;
				}

				// Null data or data without a package shows no text.
				@Override public String toString(final FXVaccinationDetailData data) {
					if (data != null && data.getProductPackage() != null) {
						return data.getProductPackage().getDescription(getRecordLanguage());
					}
					else {
						return null;
					}
				}
			}));
			// Outdated packages get the 'deletedVaccin' style and free ones 'freeVaccin'; outdated
			// is checked first and wins when both apply. Styled entries are drawn as a Label
			// graphic so the style class applies to the text, and plain ones reset the graphic
			// because cells are reused.
			vaccinationAutoFillComboBox.setCellFactory(listView -> new ListCellBase<>() {
				/**
				 * Updates the item used within the ListView
				 *
				 * @param response
				 *            - the item used within the ListView
				 */
				@Override protected void updateNonEmpty(final FXVaccinationDetailData response) {
					String text = response.getProductPackage().getDescription(getRecordLanguage());

					if (response.getProductPackage().isOutdated()) {
						Label label = new Label(text);
						label.getStyleClass().add("deletedVaccin");
						setGraphic(label);
						setText(null);
					}
					else if (response.getIsFreeVaccination() != null && response.getIsFreeVaccination()) {
						Label label = new Label(text);
						label.getStyleClass().add("freeVaccin");

						setGraphic(label);
						setText(null);
					}
					else {
						setGraphic(null);
						setText(text);
					}
				}
			});

			this.vaccinationAutoFillComboBox = vaccinationAutoFillComboBox;
		}

		return vaccinationAutoFillComboBox;
	}

	private Label getIndicationInfoLabel() {
		if (indicationInfoLabel == null) {
			indicationInfoLabel = new Label();
		}
		return indicationInfoLabel;
	}

	private Label getSnomedCtCodeLabel() {
		if (snomedCtCodeLabel == null) {
			snomedCtCodeLabel = new Label();
		}
		return snomedCtCodeLabel;
	}

	/**
	 * A click decides its direction by comparing the link's current text with the translated 'see
	 * less' text: if they match the section is open and gets collapsed, otherwise it is expanded.
	 * The link takes no space while hidden.
	 */
	private Hyperlink getShowMoreOrLessLink() {
		if (showMoreOrLessLink == null) {
			showMoreOrLessLink = I18NControlDecorator.I18N(new Hyperlink(), "vaccination.new.seemore", recordLanguageProperty());
			showMoreOrLessLink.managedProperty().bind(showMoreOrLessLink.visibleProperty());
			showMoreOrLessLink.setAlignment(Pos.CENTER_RIGHT);
			showMoreOrLessLink.setOnAction(event -> updateLessOrMoreState(
					StringUtils.equals(showMoreOrLessLink.getText(), I18NUtility.getMessageForLanguage("vaccination.new.seeless", getRecordLanguage()))));
		}

		return showMoreOrLessLink;
	}

	/**
	 * collapse=true hides the expanded indications grid and relabels the link 'see more'; false
	 * shows the grid and relabels it 'see less'. The link is always made visible, so callers
	 * wanting it hidden must hide it afterwards, as unbindProperties does.
	 */
	private void updateLessOrMoreState(final boolean collapse) {
		getShowMoreOrLessLink().setVisible(true);

		if (collapse) {
			I18NControlDecorator.I18N(getShowMoreOrLessLink(), "vaccination.new.seemore", recordLanguageProperty());
			vaccinationGridExpandedBox.setVisible(false);
		}
		else {
			I18NControlDecorator.I18N(getShowMoreOrLessLink(), "vaccination.new.seeless", recordLanguageProperty());
			vaccinationGridExpandedBox.setVisible(true);
		}
	}

	/**
	 * Shows the indication names and the vaccine code line; visible from the start only in the
	 * edit flow, and handleVaccinationChanged shows it once a vaccine is chosen.
	 */
	private VBox getVaccinationInfoBox() {
		if (vaccinationInfoBox == null) {
			final Label indicationsInfo = I18NControlDecorator.I18N(new Label(), "vaccination.autofill.vaccinationagainst", recordLanguageProperty());
			final Label snomedInfoLabel = I18NControlDecorator.I18N(new Label(), "vaccination.new.snomed", recordLanguageProperty());
			final Label separator = new Label(" - ");
			vaccinationInfoBox = new VBox();
			vaccinationInfoBox.setVisible(isEditFlow);

			vaccinationInfoBox.getChildren()
					.addAll(new HBox(FXConstants.PIXELS_4, indicationsInfo, getIndicationInfoLabel()), new HBox(snomedInfoLabel, separator, getSnomedCtCodeLabel()));

			vaccinationInfoBox.managedProperty().bind(vaccinationInfoBox.visibleProperty());
		}
		return vaccinationInfoBox;
	}

	/**
	 * Its combo box items start empty and are filled by setIndications. Adding or removing an
	 * indication recomputes the codes, informs listeners and refreshes the COVID-19 warnings.
	 */
	private ExpandingList<VaccineIndication> getExpandableIndicationsList() {
		if (expandableIndicationsList == null) {
			final ExpandingList.ExpandingListConfig<VaccineIndication> config = ExpandingList.ExpandingListConfig.<VaccineIndication>builder()
					.comboBoxItems(FXCollections.observableArrayList())
					.labelConverter(indication -> indication.getName())
					.addTooltip(I18NUtility.getMessageForLanguage("vaccinations.indications.add", getRecordLanguage()))
					.addAction(item -> updateIndicationsAndWarnings())
					.deleteTooltip(I18NUtility.getMessageForLanguage("vaccinations.indications.delete", getRecordLanguage()))
					.deleteAction(item -> updateIndicationsAndWarnings()).build();

			expandableIndicationsList = new ExpandingList<>(config);
		}
		return expandableIndicationsList;
	}

	/**
	 * Null entries among the selected items are skipped before codes are taken.
	 */
	private void updateIndicationsAndWarnings() {
		final List<String> indicationCodes = getCodes(getExpandableIndicationsList().getSelectedItems());

		listeners.forEach(l -> l.onIndicationsChanged(indicationCodes));
		updateCovid19Warnings(indicationCodes);
	}

	/**
	 * @param selectedItems
	 *            to get codes from
	 * @return list of codes
	 */
	private List<String> getCodes(final Collection<VaccineIndication> selectedItems) {
		// Null entries are filtered out, so the result can be shorter than the input.
		return selectedItems.stream().filter(Objects::nonNull).map(VaccineIndication::getCode).toList();
	}

	/**
	 * @param selectedItems
	 *            to get descriptions from
	 * @return list of descriptions
	 */
	private List<String> getDescriptions(final Collection<VaccineIndication> selectedItems) {
		return selectedItems.stream().filter(Objects::nonNull).map(VaccineIndication::getName).toList();
	}

	/**
	 * @param indications
	 *            the indications for current vaccination
	 * @return true if vaccinnet upload is enabled and the vaccination is indicated against covid19.
	 */
	private boolean isCovid19Vaccinnet(final Collection<String> indications) {
		// Vaccinnet upload must be enabled first; the indication test then matches only the exact
		// codes 'covid19' and 'COVID19', so any other casing is not treated as COVID-19.
		return context.getVaultConfiguration().getVaccinnetUpload() && (indications.contains("covid19") || indications.contains("COVID19"));
	}

	/**
	 * @return true if the performer should be displayed as a label that cannot be changed by the user.
	 */
	private boolean shouldLockPerformer() {
		context.getMainLocalContext().getFeatureFlags();
		// The performer is locked only when an existing vaccination is edited and the vault
		// configuration uses Vaccinnet V2; getClearVaccinatorButton reads this once, when the
		// button is created.
		return isEditFlow && context.getVaultConfiguration().usesVaccinnetV2();
	}

	public void focusOnNode() {
		getAutoFocusChangeListener().requestFocus();
	}

	/**
	 * The codes go into a TreeSet, so duplicates collapse and they are kept sorted; the
	 * descriptions come from the list's selected items, not from the codes passed in. Nothing is
	 * stored while no model is bound.
	 */
	@Override public void onSelectionChanged(final Collection<String> selectedIndications) {
		if (model != null) {
			model.setIndications(new TreeSet<>(selectedIndications));
			model.setIndicationDescriptions(getDescriptions(getExpandableIndicationsList().getSelectedItems()));
		}
	}

	/**
	 * The old model is unbound before the field is replaced, because unbindProperties needs the
	 * old model's properties to undo its bindings. Passing null only unbinds, leaving the controls
	 * cleared.
	 */
	public void setModel(final FXVaccination vaccination) {
		if (this.model != null) {
			removeDirtyListeners();
			unbindProperties(model);
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		this.model = vaccination;

		if (vaccination != null) {
			// Errors from the previous record are hidden and the pane scrolls back to the top for
			// the new one.
			formFieldContainerHelper.hideAllValidationErrors();
			setVvalue(0);

			bindProperties(vaccination);
			// Each registered name connects a validated property to the FormFieldContainer that
			// shows its error message.
			formValidator.setModel(vaccination);
			formValidator.registerFormField("confidentiality", formFieldContainerHelper.get(getConfidentialityComboBox()));
			formValidator.registerFormField("name", formFieldContainerHelper.get(getVaccinationAutoFillComboBox()));
			formValidator.registerFormField("actionDate", formFieldContainerHelper.get(getStartDate()));
			formValidator.registerFormField("locationInstitution", formFieldContainerHelper.get(getInstitutionDropup()));
			formValidator.registerFormField("locationAbroad", formFieldContainerHelper.get(getCountryCombobox()));
			formValidator.registerFormField("vaccinator", formFieldContainerHelper.get(getVaccinator()));
			formValidator.registerFormField("lot", formFieldContainerHelper.get(getLot()));
			formValidator.registerFormField("description", formFieldContainerHelper.get(getDescription()));
			formValidator.registerFormField("additionalInfo", formFieldContainerHelper.get(getAdditionalInfo()));

			// Health approaches are loaded from the current revision of the record's sub-contacts,
			// matched against the pane's health approach and episode lists.
			if (!isFromContactScreen()) {
				getHealthApproachComponent().setRecords(FXEntityUtils.getSelectedHealthApproachesFromSubContact(
						Revisions.current(vaccination.getSubContacts()), getHealthApproaches(), getEpisodes()));
				getHealthApproachComponent().addHealthApproachLines();
			}

			// Added only after binding, so the values pushed into the controls while loading do
			// not mark the fresh model dirty.
			addDirtyListeners();

			setValueCareLocationLabel(vaccination);

			// The stock checkbox is recomputed only for new vaccinations; in the edit flow the
			// stock controls are not bound.
			if (!isEditFlow) {
				updateStockCheckboxState();
			}
		}
	}

	/**
	 * A location other than 'workplace', 'abroad' or 'hospital', including 'other', is looked up
	 * by code among careLocations, ignoring case, and its description is shown. A code with no
	 * matching concept still shows the line but keeps the label's earlier text. In the edit flow a
	 * record with no location code but an address shows that address instead, after the country
	 * and institution inputs are reset.
	 */
	private void setValueCareLocationLabel(final FXVaccination vaccination) {
		if (StringUtils.isNotBlank(vaccination.getLocation()) && !vaccination.getLocation().equals("workplace")
				&& !vaccination.getLocation().equals("abroad") && !vaccination.getLocation().equals("hospital")) {
			final Optional<Concept> oConcept = getCareLocations().stream().filter(
					concept -> concept.getCode().equalsIgnoreCase(vaccination.getLocation())).findAny();
			oConcept.ifPresent(concept -> getCareLocationLabel().setText(concept.getDescription()));
			getCareLocationHBox().setVisible(true);
			getCareLocationHBox().setManaged(true);
		}
		else {
			getCareLocationHBox().setVisible(false);
			getCareLocationHBox().setManaged(false);
		}

		if (isEditFlow && StringUtils.isBlank(vaccination.getLocation()) && vaccination.getLocationAddress() != null) {
			resetRadioButtonFields();
			getCareLocationLabel().setText(FXAddressUtility.toString(vaccination.getLocationAddress()));
			getCareLocationHBox().setVisible(true);
			getCareLocationHBox().setManaged(true);
		}
	}

	public BooleanProperty isAdultProperty() {
		return isAdult;
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	/**
	 * Detaches the previous planned item and hides the planning section, then binds the new one;
	 * null leaves the section hidden. The schema box receives the item's entry list before the
	 * properties are bound.
	 */
	public void setPlannedItem(final FXPlannedItem plannedItem) {
		if (this.plannedItem != null) {
			removePlannedItemDirtyListeners();
			unbindPlannedItemProperties(this.plannedItem);
			plannedItemFormValidator.clear();
			plannedItemFormValidator.setAutoValidating(false);

			planningSchemaBox.setModel(null);
			getPlanningBox().setVisible(false);
			getPlanningLabel().setVisible(false);
		}

		this.plannedItem = plannedItem;

		if (plannedItem != null) {
			planningSchemaBox.setModel(plannedItem.getRepetitionSchemeEntries());
			getPlanningBox().setVisible(true);
			getPlanningLabel().setVisible(true);
			bindPlannedItemProperties(plannedItem);
			plannedItemFormValidator.setModel(plannedItem);
			plannedItemFormValidator.registerFormField("actionDate", formFieldContainerHelper.get(getPlanningDate()));
			addPlannedItemDirtyListeners();
		}
	}

	private void bindProperties(final FXVaccination model) {

		// The stored location's radio is selected before the location listener is attached, so
		// loading a record does not clear its performer, address or institution.
		bindToggleGroup(model);
		updateSelectedIndications(model);

		// An existing institution is shown both as value and as text, since the dropup's text is
		// what the user sees and edits.
		if (model.getInstitution() != null) {
			final FXInstitution institution = model.getInstitution();
			getInstitutionDropup().setValue(institution);
			getInstitutionDropup().setText(FXInstitutionUtility.buildInstitutionText(institution, false));
		}

		// The country is selected by code before its listener is attached, so loading does not
		// rewrite the model's country; an unknown code leaves the combo box empty.
		getCountryCombobox().setValue(CountryUtils.getCountryByCode(getCountryCombobox().getItems(), model.getCountry().getCode()));
		getCountryCombobox().valueProperty().addListener(countryNationalityChangeListener);

		// The editor text is bound to both name and free-text content, so typing updates both
		// model properties and a change to either rewrites the editor.
		getVaccinationAutoFillComboBox().getEditor().textProperty().bindBidirectional(SyncProperties.sync(model.nameProperty()));
		getVaccinationAutoFillComboBox().getEditor().textProperty().bindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
		getVaccinationAutoFillComboBox().getSelectionModel().selectedItemProperty().addListener(vaccinationChangeListener);

		// The indications list is initialised from the model's codes, matching items by
		// VaccineIndication::getCode.
		getExpandableIndicationsList().initializeWithSelectedProperty(model.getIndications(), VaccineIndication::getCode);

		getDescription().textProperty().bindBidirectional(SyncProperties.sync(model.descriptionProperty()));
		getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		// The date mask enum is shown as the calendar's format string through
		// DateMaskStringConverter, in both directions.
		getStartDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
		getStartDate().valueProperty().addListener(actionDateToPlannedItemListener);
		getStartDate().getTextField().textProperty().addListener(actionDateChangeListener);

		reloadAdminRoute();

		// The reason is matched by code among the current items; an unmatched code leaves the
		// combo box empty. The listener is attached afterwards, so this selection is not written
		// back.
		getReasonComboBox()
				.setValue(getReasonComboBox().getItems().stream().filter(item -> item.getCode().equals(model.getReasonCodeSnomed().getCode())).findFirst().orElse(null));
		getReasonComboBox().valueProperty().addListener(reasonChangeListener);

		getAdministrationRouteComboBox()
				.setValue(getAdministrationRouteComboBox().getConverter().fromString(model.getAdminRoute().getCode()));
		getAdministrationRouteComboBox().valueProperty().addListener(adminRouteChangeListener);

		// Body site and laterality are selected only when the model has a code; otherwise they
		// keep the null set by unbindProperties.
		if (model.getBodySite().hasCode()) {

			getBodySiteComboBox().setValue(
					getBodySiteComboBox().getItems().stream().filter(item -> item.getCode().equals(model.getBodySite().getCode())).findFirst().orElse(null));
		}
		getBodySiteComboBox().valueProperty().addListener(bodySiteChangeListener);

		if (model.getBodyLaterality().hasCode()) {
			getBodyLateralityComboBox().setValue(getBodyLateralityComboBox().getItems().stream()
					.filter(item -> item.getCode().equals(model.getBodyLaterality().getCode())).findFirst().orElse(null));
		}
		getBodyLateralityComboBox().valueProperty().addListener(bodyLateralityChangeListener);

		// Stock data - only for new vaccinations
		if (!isEditFlow) {
			final List<String> stockLocationList = context.getVaultConfiguration().getStockLocationList();
			getStockChangeCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.stockChangeProperty()));
			getStockLocationComboBox().setItems(FXCollections.observableList(stockLocationList));
			getStockLocationComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.stockLocationProperty()));
		}

		getAdditionalInfo().textProperty().bindBidirectional(SyncProperties.sync(model.additionalInfoProperty()));
		getAdditionalInfo().textProperty().addListener(additionalInfoChangeListener);

		getLot().textProperty().bindBidirectional(SyncProperties.sync(model.lotProperty()));

		getConfidentialityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.confidentialityProperty()));

		// The BCFI button is shown only while the model has a non-empty CNK code.
		getBCFIInformationButton().visibleProperty().bind(model.cnkCodeProperty().isNotEmpty());
		getSnomedCtCodeLabel().textProperty().bind(SyncProperties.sync(model.vaccineCodeSnomedProperty()));

		// With Vaccinnet V2 and a vaccine code present, a non-blank custom description for that
		// code wins. Otherwise the names of the known indications whose codes are in the model are
		// joined with ', ' in the order of vaccineIndications; for example model codes {b, a} with
		// vaccineIndications [A(a), B(b)] give 'A, B'. Codes not in vaccineIndications are left
		// out.
		getIndicationInfoLabel().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.vaccineCodeSnomedProperty()));
				bind(SyncProperties.sync(model.indicationsProperty()));
			}

			@Override
			protected String computeValue() {
				final FXVaccinationDetailsPane fxVaccinationDetailsPaneRef = FXVaccinationDetailsPane.this;
				fxVaccinationDetailsPaneRef.context.getMainLocalContext().getFeatureFlags();

				if (StringUtils.isNotBlank(fxVaccinationDetailsPaneRef.getModel().getVaccineCodeSnomed())
						&& fxVaccinationDetailsPaneRef.context.getVaultConfiguration().usesVaccinnetV2()) {
					final String customDescription = CustomBeVaccineDescription
							.getCustomVaccineCodeDescription(fxVaccinationDetailsPaneRef.getModel().getVaccineCodeSnomed(), fxVaccinationDetailsPaneRef.getRecordLanguage());
					if (StringUtils.isNotBlank(customDescription)) {
						return customDescription;
					}
				}

				return fxVaccinationDetailsPaneRef.vaccineIndications.stream()
						.filter(indication -> fxVaccinationDetailsPaneRef.getModel().getIndications().contains(indication.getCode()))
						.map(indication -> indication.getName()).collect(Collectors.joining(", "));
			}
		});

		// The vaccinator combo box and the model's performer follow each other in both directions.
		getVaccinator().valueProperty().bindBidirectional(SyncProperties.sync(model.performerProperty()));
		getExpirationDate().valueProperty().bindBidirectional(SyncProperties.sync(model.expirationDateProperty()));
		getExpirationDate().dateFormatProperty()
				.bindBidirectional(SyncProperties.sync(model.expirationDateMaskProperty()), DateMaskStringConverter.getInstance());

		// The stored quantity is matched through Double.toString against the fixed items, so 0.5
		// finds '0.5' and 1.0 finds '1.0', while 0.3 has no item and leaves the combo box empty.
		getDoseQuantity().setValue(
				getModel().getQuantityAdministered() == null ?
						null :
						getDoseQuantity().getItems().stream().filter(
								doseQuantity -> StringUtils.equals(doseQuantity, getModel().getQuantityAdministered().toString())).findFirst()
								.orElse(null));

		// Shows the author's name and, on a second line, the modification date as DDMMYYYY;
		// recomputed when the text, author or date changes.
		getAdditionalInfoAuthor().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.additionalInfoProperty()));
				bind(SyncProperties.sync(model.additionalInfoAuthorProperty()));
				bind(SyncProperties.sync(model.additionalInfoLastModificationDateProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(model.getAdditionalInfoAuthor()) + "\n" + DateTimeUtils
						.formatDate(model.getAdditionalInfoLastModificationDate(), DateMaskEnum.DDMMYYYY);
			}
		});

		// The recorder line appears only with Vaccinnet V2, in the edit flow, and when the
		// recorder's display text is not blank.
		recorderGridPane.visibleProperty().bind(usesVaccinnetV2.and(isEditFlow()).and(new BooleanBinding() {
			{
				bind(SyncProperties.sync(model.recorderDisplayProperty()));
			}

			@Override protected boolean computeValue() {
				return StringUtils.isNotBlank(FXUserUtility.getUserDisplayInformation(model.getRecorderDisplay(), getRecordLanguage()));
			}
		}));
		bindPractitionerRoleDisplayData(getRecorderLabel(), model.recorderDisplayProperty());
		bindPractitionerRoleDisplayData(getVaccinatorDisplayLabel(), model.performerDisplayProperty());

		// In the edit flow the user can only add an additional text remark.
		getAdditionalInfo().setDisable(isEditFlow);
		getShowMoreOrLessLink().setVisible(isEditFlow);
		getVaccinationInfoBox().setVisible(isEditFlow);
	}

	/**
	 * The label shows the short display text and its tooltip the full display lines joined by
	 * newlines; both recompute only when the display property changes.
	 */
	private void bindPractitionerRoleDisplayData(final PermanentTooltipLabel label,
			final SimpleObjectProperty<FXPractitionerRoleDisplay> practitionerRoleDisplay) {

		label.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(practitionerRoleDisplay));
			}

			@Override protected String computeValue() {
				return FXUserUtility.getUserDisplayInformation(practitionerRoleDisplay.getValue(), getRecordLanguage());
			}
		});

		label.getTooltip().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(practitionerRoleDisplay));
			}

			@Override protected String computeValue() {
				return FXUserUtility.getUserFullDisplayInformation(practitionerRoleDisplay.getValue(), getRecordLanguage()).stream().collect(Collectors.joining("\n"));
			}
		});
	}

	/**
	 * Keeps the order of vaccineIndications and drops model codes that have no known indication.
	 */
	private void updateSelectedIndications(final FXVaccination model) {
		List<VaccineIndication> selectedIndications = vaccineIndications.stream()
				.filter(vaccineIndication -> model.getIndications().contains(vaccineIndication.getCode())).toList();
		setSelectedIndications(selectedIndications);
	}

	/**
	 * Resolves the model's route code against the combo box's current items through the converter,
	 * which matches by code; call it after the route items change so the selection follows.
	 */
	public void reloadAdminRoute() {
		getAdministrationRouteComboBox().setValue(getAdministrationRouteComboBox().getConverter().fromString(getModel().getAdminRoute().getCode()));
	}

	/**
	 * Radio ids equal the stored location codes, so the first radio whose id matches is selected;
	 * a null or unknown location selects nothing. The country or institution input is shown for
	 * 'abroad' or 'hospital', ignoring case.
	 */
	private void bindToggleGroup(final FXVaccination model) {
		for (final Toggle option : locationToggle.getToggles()) {
			if (((RadioButton) option).getId().equals(model.locationProperty().get())) {
				locationToggle.selectToggle(option);
				break;
			}
		}
		if ("hospital".equalsIgnoreCase(model.getLocation())) {
			getInstitutionDropup().setVisible(true);
		}
		else if ("abroad".equalsIgnoreCase(model.getLocation())) {
			getCountryCombobox().setVisible(true);
		}
		locationToggle.selectedToggleProperty().addListener(vaccinationLocationChangeListener);
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	/**
	 * Expects a planned item to be bound. Each selected option checks its own inputs and shows
	 * errors on them; all checks run so every error appears at once.
	 */
	public boolean validatePlannedItem() {
		boolean valid = true;

		if (getPlanningRecurrenceRadioButton().isSelected()) {
			if (getPlanningRecurrenceValueField().getText() == null || getPlanningRecurrenceValueField().getText().isEmpty()) {
				valid = false;
				showOrHideError(true, formFieldContainerHelper.get(getPlanningRecurrenceValueField()), "validation.error.notnull");
			}
			else {
				showOrHideError(false, formFieldContainerHelper.get(getPlanningRecurrenceValueField()), null);
			}

			if (getPlanningRecurrenceUnitComboBox().getValue() == null) {
				valid = false;
				showOrHideError(true, formFieldContainerHelper.get(getPlanningRecurrenceUnitComboBox()), "validation.error.notnull");
			}
			else {
				showOrHideError(false, formFieldContainerHelper.get(getPlanningRecurrenceUnitComboBox()), null);
			}
			// For recurrence the planned date is derived from the vaccination date, value and
			// unit, and is null when any of them is missing.
			plannedItem.setActionDate(getPlanningRecurrenceDate());
		}

		if (getPlanningSchemaRadioButton().isSelected()) {
			// Schema errors are message keys; each one is shown on the schema box container, so
			// only the last one remains visible.
			Set<String> errors = FXPlannedItemUtility.validateSchema(plannedItem.getRepetitionSchemeEntries());

			if (CollectionUtils.isNotEmpty(errors)) {
				valid = false;
				errors.forEach(error -> showOrHideError(true, formFieldContainerHelper.get(planningSchemaBox), error));
			}
			else {
				showOrHideError(false, formFieldContainerHelper.get(planningSchemaBox), null);
			}
			// The planned date becomes the action date of the first entry still PLANNED, or null
			// when none is.
			getPlannedItem().setActionDate(getPlannedItem().getRepetitionSchemeEntries().stream()
					.filter(entry -> entry.getStatus() == StatusSchemaEntry.PLANNED).map(entry -> entry.getActionDate()).findFirst().orElse(null));
		}
		else {
			// Any option other than schema discards the schema entries.
			getPlannedItem().setRepetitionSchemeEntries(new ArrayList<>());
		}

		if (getPlanningDateRadioButton().isSelected()) {
			if (getPlanningDate().getValue() == null) {
				valid = false;
				showOrHideError(true, formFieldContainerHelper.get(getPlanningDate()), "validation.error.notnull");
			}
			else {
				showOrHideError(false, formFieldContainerHelper.get(getPlanningDate()), null);
			}
		}

		// 'None' removes the planned date; every other option marks the item PLANNED and runs the
		// form validator, which is skipped when an earlier check already failed.
		if (getPlanningNoneRadioButton().isSelected()) {
			getPlannedItem().setActionDate(null);
		}
		else {
			getPlannedItem().setStatusLifecycle(StatusLifecycleType.PLANNED);
			valid = valid && plannedItemFormValidator.validate();
		}

		return valid;
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	/**
	 * Setting the same confidentiality items again makes the combo box redraw them through its
	 * converter, which reads the new language.
	 */
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);

		getHealthApproachComponent().setRecordLanguage(recordLanguage);
		getConfidentialityComboBox().getItems().setAll(getConfidentialities());
		planningSchemaBox.setRecordLanguage(recordLanguage);
	}

	/**
	 * Same fixed height and minimum width as the other single-line inputs; focus changes go to the
	 * shared auto-focus listener.
	 */
	protected TextField getDescription() {
		if (description == null) {
			final TextField description = new TextField();
			description.setMinHeight(FXTools.scaleEmsToScreen(1.83));
			description.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
			description.setMinWidth(FXTools.scaleEmsToScreen(FXVaccinationDetailsPane.PREF_COMP_WIDTH));
			description.focusedProperty().addListener(getAutoFocusChangeListener());

			this.description = description;
		}
		return description;
	}

	public void hideCalendarPopups() {
		getStartDate().hidePopup();
		getPlanningDate().hidePopup();
	}

	/**
	 * All checks run even after one fails, so every error is marked in one pass; the result is
	 * false if any check failed.
	 */
	public boolean validate() {
		boolean valid = true;

		getExpandableIndicationsList().resetErrors();

		// A missing indication expands the indications section so its error message is visible.
		if (!getExpandableIndicationsList().validate()) {
			valid = false;
			updateLessOrMoreState(false);
			getExpandableIndicationsList().showErrorMessage(I18NUtility.getMessageForLanguage("vaccination.atleastoneindication.error", getRecordLanguage()));
		}

		// The lot becomes mandatory only for COVID-19 vaccinations with Vaccinnet upload, which is
		// also when its label reads as mandatory.
		if (isCovid19Vaccinnet(getModel().getIndications())) {
			if (StringUtils.isBlank(getModel().getLot())) {
				valid = false;
				showOrHideError(true, formFieldContainerHelper.get(getLot()), "validation.error.notnull");
			}
			else {
				showOrHideError(false, formFieldContainerHelper.get(getLot()), null);
			}
		}

		// Errors on the country and institution inputs are cleared whenever their radio is not
		// selected.
		if (locationToggle.getSelectedToggle() == getAbroadRadioBtn() && StringUtils
				.isBlank(getModel().getCountry().getCode())) {
			valid = false;
			showOrHideError(true, formFieldContainerHelper.get(getCountryCombobox()), "validation.error.notnull");
		}
		else {
			showOrHideError(false, formFieldContainerHelper.get(getCountryCombobox()), null);
		}

		if (locationToggle.getSelectedToggle() == getInstitutionRadioBtn() && getModel().getInstitution() == null) {
			valid = false;
			// Typed text without a chosen institution is reported as invalid, an empty input as
			// missing.
			if (StringUtils.isNotBlank(getInstitutionDropup().getText())) {
				showOrHideError(true, formFieldContainerHelper.get(getInstitutionDropup()), "validation.error.invalid");
			}
			else {
				showOrHideError(true, formFieldContainerHelper.get(getInstitutionDropup()), "validation.error.notnull");
			}
		}
		else {
			showOrHideError(false, formFieldContainerHelper.get(getInstitutionDropup()), null);
		}

		// A laterality needs a body site, matching the asterisk that getBodySiteLabel adds once a
		// laterality is chosen.
		if (getModel().getBodyLaterality() != null && getModel().getBodyLaterality().hasCode() && (getModel().getBodySite() == null
				|| !getModel().getBodySite().hasCode())) {
			valid = false;
			showOrHideError(true, formFieldContainerHelper.get(getBodySiteComboBox()), "validation.error.notnull");
		}
		else {
			showOrHideError(false, formFieldContainerHelper.get(getBodySiteComboBox()), null);
		}

		// A stock location is required only when upload is enabled and the stock checkbox is
		// ticked.
		if (context.getVaultConfiguration().getVaccinnetUpload()) {
			if (getStockChangeCheckBox().isSelected() && StringUtils.isBlank(getModel().getStockLocation())) {
				valid = false;
				showOrHideError(true, formFieldContainerHelper.get(getStockLocationComboBox()), "validation.error.notnull");
			}
			else {
				showOrHideError(false, formFieldContainerHelper.get(getStockLocationComboBox()), null);
			}
		}

		return valid;
	}

	public void addListener(final VaccinationDetailsPaneListener listener) {
		listeners.add(listener);
	}

	/**
	 * Warnings are updated from the codes before the list shows the items.
	 */
	public void setSelectedIndications(final List<VaccineIndication> vaccinationIndications) {
		updateCovid19Warnings(vaccinationIndications.stream().map(v -> v.getCode()).toList());
		getExpandableIndicationsList().initializeWithSelectedItems(vaccinationIndications);
	}

	public void setSearchedInstitutions(final List<FXInstitution> institutions) {
		getInstitutionDropup().setData(FXCollections.observableArrayList(institutions));
	}

	public void setCountryNationalities(final List<CountryNationality> countries) {
		// the country listener is detached while the records are replaced
		getCountryCombobox().valueProperty().removeListener(countryNationalityChangeListener);
		getCountryCombobox().setRecords(countries);
		getCountryCombobox().valueProperty().addListener(countryNationalityChangeListener);
	}

	public void setVaccinators(final List<FXUser> vaccinators) {
		getVaccinator().getItems().setAll(vaccinators);
	}

	/**
	 * Created on first use, which happens while the form is built in the constructor, and tied to
	 * the vaccination editor and the root stage's scene at that moment; it is also attached to the
	 * editor's own focus.
	 */
	public AutoFocusChangeListener getAutoFocusChangeListener() {
		if (autoFocusChangeListener == null) {
			autoFocusChangeListener = new AutoFocusChangeListener(getVaccinationAutoFillComboBox().getEditor(), root.getScene());
			getVaccinationAutoFillComboBox().getEditor().focusedProperty().addListener(autoFocusChangeListener);
		}

		return autoFocusChangeListener;
	}

	protected TextField getLot() {
		if (lot == null) {
			final TextField lot = new TextField();
			lot.setMinHeight(FXTools.scaleEmsToScreen(1.83));
			lot.setMaxHeight(FXTools.scaleEmsToScreen(1.83));
			lot.setMinWidth(FXTools.scaleEmsToScreen(FXVaccinationDetailsPane.PREF_COMP_WIDTH));
			lot.focusedProperty().addListener(getAutoFocusChangeListener());
			lot.setId("VACCINATIONS_LOT");
			this.lot = lot;
		}
		return lot;
	}

	protected FXCalendar getExpirationDate() {
		if (expirationDate == null) {
			final FXCalendar calendar = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty());
			calendar.getTextField().focusedProperty().addListener(getAutoFocusChangeListener());
			expirationDate = calendar;
		}
		return expirationDate;
	}

	/**
	 * Offers fixed quantities plus an empty choice and starts at '1.0'. Choosing '0.25' stores
	 * 0.25, choosing '' stores null; nothing is stored while no model is bound.
	 */
	protected ComboBox<String> getDoseQuantity() {
		if (doseQuantity == null) {
			final ComboBox<String> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			comboBox.setItems(FXCollections.observableArrayList("2.0", "1.0", "0.75", "0.5", "0.25", "0.2", ""));
			comboBox.setValue("1.0");
			comboBox.focusedProperty().addListener(getAutoFocusChangeListener());

			comboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
				if (getModel() != null) {
					if (StringUtils.isEmpty(newValue)) {
						getModel().setQuantityAdministered(null);
					}
					else {
						getModel().setQuantityAdministered(Double.parseDouble(newValue));
					}
				}
			});

			this.doseQuantity = comboBox;
		}
		return doseQuantity;
	}

	public ComboBox<ValueSetResource> getReasonComboBox() {
		if (reasonComboBox == null) {
			reasonComboBox = new ComboBox<>();
			reasonComboBox.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
			reasonComboBox.setMinHeight(FXConstants.PIXELS_22);
			reasonComboBox.setMaxHeight(FXConstants.PIXELS_22);
			// fromString treats its input as a code rather than display text, matching items by
			// code.
			reasonComboBox.setConverter(new StringConverter<>() {

				@Override public String toString(final ValueSetResource valueSetResource) {
					if (valueSetResource == null) {
						return "";
					}
					return valueSetResource.getDisplay();
				}

				@Override public ValueSetResource fromString(final String code) {

					return FXVaccinationDetailsPane.this.reasonComboBox.getItems().stream().filter(item -> StringUtils.equals(item.getCode(), code)).findFirst()
							.orElse(null);
				}
			});

			reasonComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
		}

		return reasonComboBox;
	}

	public ComboBox<Concept> getAdministrationRouteComboBox() {
		if (administrationRouteComboBox == null) {
			administrationRouteComboBox = new ComboBox<>();
			administrationRouteComboBox.setPrefWidth(FXConstants.PIXELS_200);
			administrationRouteComboBox.setMinHeight(FXConstants.PIXELS_22);
			administrationRouteComboBox.setMaxHeight(FXConstants.PIXELS_22);
			// fromString looks up an item by code, which is how bindProperties and
			// reloadAdminRoute select the model's route.
			administrationRouteComboBox.setConverter(new StringConverter<>() {

				@Override public String toString(final Concept concept) {
					if (concept == null) {
						return "";
					}
					return concept.getDescription();
				}

				@Override public Concept fromString(final String code) {
					return FXVaccinationDetailsPane.this.administrationRouteComboBox.getItems().stream().filter(item -> StringUtils.equals(item.getCode(), code))
							.findFirst().orElse(null);
				}
			});
		}

		return administrationRouteComboBox;
	}

	/**
	 * Appends '*' to the translated text once a laterality is chosen, signalling that a body site
	 * is then required; it recomputes on laterality and language changes.
	 */
	private Label getBodySiteLabel() {
		if (bodySiteLabel == null) {
			bodySiteLabel = new Label();
			bodySiteLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(getBodyLateralityComboBox().valueProperty()));
					bind(SyncProperties.sync(recordLanguageProperty()));

				}

				@Override protected String computeValue() {
					if (getBodyLateralityComboBox().getValue() == null) {
						return I18NUtility.getMessageForLanguage("vaccination.new.bodysite", getRecordLanguage());
					}
					else {
						return I18NUtility.getMessageForLanguage("vaccination.new.bodysite", getRecordLanguage()) + "*";
					}
				}
			});

			bodySiteLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "vaccination.new.bodysite", recordLanguageProperty()));
			bodySiteLabel.setMinWidth(USE_COMPUTED_SIZE);
		}

		return bodySiteLabel;
	}

	private ComboBox<ValueSetResource> getBodySiteComboBox() {
		if (bodySiteComboBox == null) {
			bodySiteComboBox = FxComponentFactory.buildValueSetComboBox();
		}

		return bodySiteComboBox;
	}

	private ComboBox<ValueSetResource> getBodyLateralityComboBox() {
		if (bodyLateralityComboBox == null) {
			bodyLateralityComboBox = FxComponentFactory.buildValueSetComboBox();
		}

		return bodyLateralityComboBox;
	}

	/**
	 * Disabled while the stock checkbox is unticked; its items are set in bindProperties.
	 */
	private ComboBox<String> getStockLocationComboBox() {
		if (stockLocationComboBox == null) {
			final ComboBox<String> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_200);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);

			comboBox.focusedProperty().addListener(getAutoFocusChangeListener());

			comboBox.disableProperty().bind(getStockChangeCheckBox().selectedProperty().not());

			stockLocationComboBox = comboBox;
		}
		return stockLocationComboBox;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return confidentialities;
	}

	/**
	 * The list is kept so setRecordLanguage can reload the same items.
	 */
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		this.confidentialities = confidentialities;
		getConfidentialityComboBox().getItems().setAll(confidentialities);
	}

	protected Label getStockChangeLabel() {
		if (stockChangeLabel == null) {
			stockChangeLabel = buildHeaderLabel("vaccination.new.stockchange");
		}

		return stockChangeLabel;
	}

	/**
	 * Replaces the known indications and the list's combo items; selections already made are not
	 * recomputed here.
	 */
	public void setIndications(final List<VaccineIndication> indications) {
		vaccineIndications.clear();
		vaccineIndications.addAll(indications);

		getExpandableIndicationsList().changeComboBoxItems(indications);
	}

	public void setVaccinations(final List<FXVaccinationDetailData> vaccinationList) {
		getVaccinationAutoFillComboBox().setRecords(vaccinationList);
	}

	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
		FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
		healthApproachComponent.setRecords(healthApproaches);
		healthApproachComponent.addHealthApproachLines();
	}

	protected VBox getLinkLabelVBox() {
		if (linkLabelVBox == null) {
			linkLabelVBox = new VBox();
			linkLabelVBox.setAlignment(Pos.TOP_RIGHT);
			linkLabelVBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
			linkLabelVBox.setSpacing(FXConstants.PIXELS_5);
		}

		return linkLabelVBox;
	}

	/**
	 * The record-map listener added here stays for the pane's lifetime, unlike formChangeListener,
	 * which is added and removed per model.
	 */
	protected FXHealthApproachComponent getHealthApproachComponent() {
		if (healthApproachComponent == null) {
			FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			healthApproachComponent.setAutoFocusChangeListener(getAutoFocusChangeListener());
			healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
			this.healthApproachComponent = healthApproachComponent;
		}

		return healthApproachComponent;
	}

	/**
	 * When showing, the error flag is set to false and then true, so a change event fires even if
	 * an error was already shown and the new message appears; msgKey must be a valid message key
	 * then. Hiding clears both flag and message.
	 */
	protected void showOrHideError(final boolean showError, final FormFieldContainer formFieldContainer, final String msgKey) {
		if (showError) {
			formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
			formFieldContainer.setErrorMessage(I18NUtility.getMessageForLanguage(msgKey, getRecordLanguage()));
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorExists(1);
		}
		else {
			formFieldContainer.setErrorExists(0);
			formFieldContainer.setErrorMessage(null);
		}
	}

	/**
	 * Typed dates use the dd/MM/yyyy format when 'today' is filled in.
	 */
	protected FXCalendar getStartDate() {
		if (startDate == null) {
			final FXCalendar startDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty());
			startDate.getTextField().focusedProperty().addListener(getAutoFocusChangeListener());
			startDate.setDateFormatToday("dd/MM/yyyy");
			this.startDate = startDate;
		}

		return startDate;
	}

	/**
	 * Starts hidden and unmanaged so it takes no space until a care location has to be shown.
	 */
	private HBox getCareLocationHBox() {
		if (careLocationHBox == null) {
			careLocationHBox = buildCareLocationLine(getCareLocationLabel());
			careLocationHBox.setManaged(false);
			careLocationHBox.setVisible(false);
		}
		return careLocationHBox;
	}

	private Label getCareLocationLabel() {
		if (careLocationLabel == null) {
			final Label label = new Label();
			label.setMinWidth(USE_COMPUTED_SIZE);
			label.setStyle("-fx-font-weight: bold");
			careLocationLabel = label;
		}
		else {
			return careLocationLabel;
		}
		return careLocationLabel;
	}

	/**
	 * The radio ids are the location codes stored in the model and matched by bindToggleGroup.
	 */
	private RadioButton getWorkplaceRadioBtn() {
		if (workplaceRadioBtn == null) {
			workplaceRadioBtn = buildRadioButton("vaccinations.location.workplace", locationToggle);
			workplaceRadioBtn.setId("workplace");
		}
		return workplaceRadioBtn;
	}

	private RadioButton getAbroadRadioBtn() {
		if (abroadRadioBtn == null) {
			abroadRadioBtn = buildRadioButton("vaccinations.location.abroad", locationToggle);
			abroadRadioBtn.setId("abroad");
		}
		return abroadRadioBtn;
	}

	private RadioButton getInstitutionRadioBtn() {
		if (institutionRadioBtn == null) {
			institutionRadioBtn = buildRadioButton("vaccinations.location.hospital", locationToggle);
			institutionRadioBtn.setId("hospital");
		}
		return institutionRadioBtn;
	}

	private RadioButton getOtherRadioBtn() {
		if (otherRadioBtn == null) {
			otherRadioBtn = buildRadioButton("vaccinations.location.other", locationToggle);
			otherRadioBtn.setId("other");
		}
		return otherRadioBtn;
	}

	/**
	 * Radio buttons take a quarter of the standard control width so a country or institution input
	 * fits beside them.
	 */
	private RadioButton buildRadioButton(final String key, final ToggleGroup group) {
		final RadioButton radioButton = I18NControlDecorator.I18N(new RadioButton(), key, recordLanguageProperty());
		radioButton.setMinWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH / 4));
		radioButton.setToggleGroup(group);
		return radioButton;
	}

	/**
	 * Every location row has the same fixed width, so radios and inputs line up.
	 */
	private HBox buildCareLocationLine(final Node... nodes) {
		final HBox lineBox = new HBox();
		lineBox.setSpacing(FXConstants.PIXELS_10);
		lineBox.setMinHeight(FXTools.scaleEmsToScreen(1.83));
		lineBox.setMinWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
		lineBox.setMaxWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
		lineBox.getChildren().addAll(nodes);
		return lineBox;
	}

	/**
	 * For new vaccinations, choosing a vaccinator while 'workplace' is selected copies that user's
	 * latest work address into the model, and clearing the vaccinator clears the address; choices
	 * under other locations leave the address alone.
	 */
	private ComboBox<FXUser> getVaccinator() {
		if (vaccinator == null) {
			vaccinator = new ComboBox<>();
			vaccinator.setMinHeight(FXTools.scaleEmsToScreen(1.83));
			vaccinator.setMinWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
			vaccinator.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
			vaccinator.valueProperty().addListener((ChangeListener<FXUser>) (observable, oldValue, newValue) -> {
				if (!isEditFlow) {
					if (newValue != null) {
						if (getWorkplaceRadioBtn().isSelected()) {
							getModel().setLocationAddress(findWorkAddress(newValue));
						}
					}
					else {
						getModel().setLocationAddress(null);
					}
				}
			});
			// Users are shown as last name then first name, and fromString returns the first item
			// whose text matches exactly.
			vaccinator.setConverter(new StringConverter<>() {

				@Override public String toString(final FXUser user) {
					return FXUserUtility.getUserNameString(user, FXUserUtility.PersonNameToString.LAST_NAME_FIRST_NAME);
				}

				@Override public FXUser fromString(final String userString) {
					return getVaccinator().getItems().stream()
							.filter(user -> FXUserUtility.getUserNameString(user, FXUserUtility.PersonNameToString.LAST_NAME_FIRST_NAME).equals(userString)).findFirst().orElse(null);
				}
			});
			// Locked when Vaccinnet V2 is used in the edit flow; the read-only vaccinator label is
			// shown then instead.
			vaccinator.disableProperty().bind(usesVaccinnetV2.and(isEditFlow()));
		}
		return vaccinator;
	}

	/**
	 * Disabled in the edit flow until the edit or delete button unlocks it.
	 */
	protected DynamicTextArea getAdditionalInfo() {
		if (additionalInfo == null) {
			final DynamicTextArea additionalInfo = new DynamicTextArea();
			additionalInfo.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
			additionalInfo.setMinHeight(FXConstants.PIXELS_60);
			additionalInfo.focusedProperty().addListener(getAutoFocusChangeListener());
			additionalInfo.setDisable(isEditFlow);
			this.additionalInfo = additionalInfo;
		}
		return additionalInfo;
	}

	protected ComboBox<ConfidentialityType> getConfidentialityComboBox() {
		if (confidentialityComboBox == null) {
			final ComboBox<ConfidentialityType> confidentialityComboBox = new ComboBox<>();
			confidentialityComboBox.setPrefWidth(FXConstants.PIXELS_200);
			confidentialityComboBox.setMinHeight(FXConstants.PIXELS_22);
			confidentialityComboBox.setMaxHeight(FXConstants.PIXELS_22);
			// fromString expects an enum constant name; other text makes valueOf throw
			// IllegalArgumentException.
			confidentialityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
				@Override public String toString(final ConfidentialityType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override public ConfidentialityType fromString(final String text) {
					return null != text ? ConfidentialityType.valueOf(text) : null;
				}
			}));
			confidentialityComboBox.focusedProperty().addListener(getAutoFocusChangeListener());
			this.confidentialityComboBox = confidentialityComboBox;
		}
		return confidentialityComboBox;
	}

	@SuppressWarnings("squid:CallToDeprecatedMethod")
	protected ComboBox<RecurrenceUnitType> getPlanningRecurrenceUnitComboBox() {
		if (planningRecurrenceUnitComboBox == null) {
			final ComboBox<RecurrenceUnitType> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXConstants.PIXELS_80);
			comboBox.setMinHeight(FXConstants.PIXELS_22);
			comboBox.setMaxHeight(FXConstants.PIXELS_22);
			// Only these four units are offered, displayed in plural form.
			comboBox.setItems(FXCollections
					.observableArrayList(RecurrenceUnitType.DAY, RecurrenceUnitType.WEEK, RecurrenceUnitType.MONTH, RecurrenceUnitType.YEAR));
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {

				@Override public String toString(final RecurrenceUnitType type) {
					return AdvancedStringUtils.plural(I18NUtility.getMessageForLanguage(type, getRecordLanguage()));
				}

				@Override public RecurrenceUnitType fromString(final String text) {
					return null != text ? RecurrenceUnitType.valueOf(text) : null;
				}
			}));

			// Disabling the combo box, which happens when another planning option is chosen,
			// clears its value and, through the binding, the planned item's unit.
			comboBox.disabledProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (newValue) {
					comboBox.setValue(null);
				}
			});

			comboBox.valueProperty()
					.addListener((ChangeListener<RecurrenceUnitType>) (observable, oldValue, newValue) -> showOrHideError(false, formFieldContainerHelper.get(getPlanningRecurrenceUnitComboBox()), null));
			comboBox.focusedProperty().addListener(getAutoFocusChangeListener());
			planningRecurrenceUnitComboBox = comboBox;
		}
		return planningRecurrenceUnitComboBox;
	}

	protected CustomTextField getPlanningRecurrenceValueField() {
		if (planningRecurrenceValueField == null) {
			// Accepts digits only; disabling clears the text, and any text change removes its
			// error marker.
			final CustomTextField field = new CustomTextField();
			field.setType(CustomTextFieldType.NUMBER_ONLY);
			field.setPrefWidth(FXConstants.PIXELS_35);
			field.setMinHeight(FXConstants.PIXELS_22);
			field.setMaxHeight(FXConstants.PIXELS_22);
			field.disabledProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (newValue) {
					field.setText(null);
				}
			});

			field.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> showOrHideError(false, formFieldContainerHelper.get(getPlanningRecurrenceValueField()), null));
			field.focusedProperty().addListener(getAutoFocusChangeListener());
			planningRecurrenceValueField = field;
		}
		return planningRecurrenceValueField;
	}

	/**
	 * Ticking the checkbox while stock changes are allowed fills in the first stock location;
	 * unticking clears the location.
	 */
	protected CheckBox getStockChangeCheckBox() {
		if (stockChangeCheckBox == null) {
			stockChangeCheckBox = new CheckBox();
			stockChangeCheckBox.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateStockLocationState(
					isStockCheckboxEnabled() && newValue));

		}

		return stockChangeCheckBox;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguageProperty;
	}

	/**
	 * Stacks seven two-column grids: vaccine choice, duplicate warning, indication info,
	 * expandable indications, main details, stock and recorder. The row counter is reset for each
	 * grid.
	 */
	private VBox buildVaccinationDetailsForm() {
		// regionGRID1
		final GridPane vaccinationGrid = buildGridPane();
		int row = 0;
		// Row 0 of the first grid holds the free-vaccine legend, column 1 only.
		vaccinationGrid.add(buildFreeVaccinLabel(), 1, row);
		vaccinationGrid.add(buildHeaderLabel("vaccinations.new.vaccination"), 0, ++row);
		vaccinationGrid.add(
				new HBox(FXConstants.PIXELS_5, formFieldContainerHelper.get(getVaccinationAutoFillComboBox()), getBCFIInformationButton()), 1,
				row);

		// endregion

		final GridPane warningGrid = buildGridPane();
		// The warning grid takes space only while the duplicate warning is shown.
		warningGrid.visibleProperty().bind(getVaccinationRegisteredTodayWarning().visibleProperty());
		warningGrid.managedProperty().bind(warningGrid.visibleProperty());
		warningGrid.add(getVaccinationRegisteredTodayWarning(), 1, 0);

		// regionGRID2
		final GridPane vaccinationIndicationGrid = buildGridPane();
		vaccinationIndicationGrid.add(new ClipContainer(getVaccinationInfoBox()), 1, 0);
		// endregion

		vaccinationGridExpandedBox = buildGridPane();
		vaccinationGridExpandedBox.managedProperty().bind(vaccinationGridExpandedBox.visibleProperty());
		vaccinationGridExpandedBox.setVisible(false);

		vaccinationGridExpandedBox.add(buildHeaderLabel("vaccinations.new.indications"), 0, 1);
		vaccinationGridExpandedBox.add(getExpandableIndicationsList(), 1, 1);

		row = 0;

		final GridPane vaccinationGridDetails = buildGridPane();

		vaccinationGridDetails.add(new ClipContainer(Pos.CENTER_RIGHT, getShowMoreOrLessLink()), 1, ++row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccinations.new.date"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getStartDate()), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.location"), 0, ++row);
		vaccinationGridDetails.add(buildLocationRadioPane(), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.vaccinator"), 0, ++row);
		final HBox vaccinatorDropdownBox = buildVaccinatorLine();
		vaccinatorDropdownBox.managedProperty().bind(vaccinatorDropdownBox.visibleProperty());
		// The vaccinator combo box and the read-only vaccinator label use opposite conditions, so
		// exactly one of them is visible.
		vaccinatorDropdownBox.visibleProperty().bind(usesVaccinnetV2.and(isEditFlow()).not());
		vaccinationGridDetails.add(new HBox(vaccinatorDropdownBox, getVaccinatorDisplayLabel()), 1, row);
		// FreeText Description field
		vaccinationGridDetails.add(buildHeaderLabel("vaccination.detail.sideeffect"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getDescription()), 1, row);

		// Warning label for side effects
		final VBox child = new VBox(getSideEffectsWarningLabel());
		VBox.setVgrow(child, Priority.ALWAYS);
		VBox.setVgrow(getSideEffectsWarningLabel(), Priority.ALWAYS);
		vaccinationGridDetails.add(child, 1, ++row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.reason"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getReasonComboBox()), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.additionalinformation"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(buildAdditionalInformationLine()), 1, row);

		vaccinationGridDetails.add(getLotLabel(), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getLot()), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.expirationdate"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getExpirationDate()), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.quantityvaccinated"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getDoseQuantity()), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.administrationroute"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getAdministrationRouteComboBox()), 1, row);

		vaccinationGridDetails.add(getBodySiteLabel(), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getBodySiteComboBox()), 1, row);

		vaccinationGridDetails.add(buildHeaderLabel("vaccination.new.bodylaterality"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getBodyLateralityComboBox()), 1, row);

		vaccinationGridDetails.add(new ClipContainer(Pos.TOP_RIGHT, getPlanningLabel()), 0, ++row);

		final VBox planningBox = getPlanningBox();

		// Radios are added in the order recurrence, schema, date, none.
		planningBox.getChildren()
				.setAll(getPlanningRecurrenceRadioButton(), getPlanningSchemaRadioButton(), getPlanningDateRadioButton(), getPlanningNoneRadioButton());

		// Planning options (Recurrence, Date...)
		vaccinationGridDetails.add(new ClipContainer(planningBox), 1, row);
		vaccinationGridDetails.add(buildHeaderLabel("vaccinations.new.confidentiality"), 0, ++row);
		vaccinationGridDetails.add(formFieldContainerHelper.get(getConfidentialityComboBox()), 1, row);
		getLinkLabelVBox().getChildren().add(getHealthApproachComponent().getLinkLabel());
		vaccinationGridDetails.add(new ClipContainer(Pos.CENTER_LEFT, getLinkLabelVBox()), 0, ++row);
		vaccinationGridDetails.add(new ClipContainer(getHealthApproachComponent()), 1, row);

		// Stock
		row = 0;
		final GridPane stockGridPane = buildGridPane();
		stockGridPane.add(getStockChangeLabel(), 0, ++row);
		stockGridPane.add(new ClipContainer(Pos.CENTER_LEFT, getStockChangeCheckBox()), 1, row);

		final Label stockLocationLabel = buildHeaderLabel("vaccination.new.stocklocation");
		stockLocationLabel.visibleProperty().bind(getStockChangeCheckBox().selectedProperty());
		stockLocationLabel.managedProperty().bind(stockLocationLabel.visibleProperty());
		stockGridPane.add(stockLocationLabel, 0, ++row);
		stockGridPane.add(buildStockLocationLine(), 1, row);
		stockGridPane.add(getVaccinationStockRemark(), 1, ++row);
		stockGridPane.managedProperty().bind(stockGridPane.visibleProperty());
		// Shown only for new vaccinations with Vaccinnet upload enabled; recomputed when the vault
		// configuration changes.
		stockGridPane.visibleProperty().bind(new BooleanBinding() {
			{
				bind(SyncProperties.sync(context.vaultConfigurationProperty()));
			}

			@Override
			protected boolean computeValue() {
				final boolean vaccinnet2Flag = context.getVaultConfiguration().getVaccinnetUpload();

				return vaccinnet2Flag && !isEditFlow;
			}
		});
		// Stored in a field because bindProperties binds its visibility for each model.
		recorderGridPane = buildGridPane();
		recorderGridPane.add(buildHeaderLabel("vaccination.new.recorder"), 0, 0);
		recorderGridPane.add(getRecorderLabel(), 1, 0);

		recorderGridPane.managedProperty().bind(recorderGridPane.visibleProperty());

		// Layout the container (instead of BorderPane)
		return new VBox(vaccinationGrid, warningGrid, vaccinationIndicationGrid, vaccinationGridExpandedBox, vaccinationGridDetails, stockGridPane,
				recorderGridPane);
	}

	private PermanentTooltipLabel getRecorderLabel() {
		if (recorderLabel == null) {
			recorderLabel = buildPermanentTooltipLabel();
		}

		return recorderLabel;
	}

	private PermanentTooltipLabel getVaccinatorDisplayLabel() {
		if (vaccinatorDisplayLabel == null) {
			vaccinatorDisplayLabel = buildPermanentTooltipLabel();
			vaccinatorDisplayLabel.managedProperty().bind(vaccinatorDisplayLabel.visibleProperty());
			vaccinatorDisplayLabel.visibleProperty().bind(usesVaccinnetV2.and(isEditFlow()));
		}

		return vaccinatorDisplayLabel;
	}

	/**
	 * The edit flow adds the author line and the edit and delete buttons next to the text area;
	 * new vaccinations show the text area alone.
	 */
	private HBox buildAdditionalInformationLine() {
		final HBox additionalBox;

		if (isEditFlow) {
			final HBox buttons = new HBox(getEditButton(), getDeleteButton());
			buttons.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0, 0));
			buttons.setSpacing(FXConstants.PIXELS_5);

			final VBox vBox = new VBox(new HBox(getAdditionalInfoAuthor()), buttons);
			vBox.setPadding(new Insets(FXConstants.PIXELS_5));
			vBox.setSpacing(FXConstants.PIXELS_5);

			additionalBox = new HBox(formFieldContainerHelper.get(getAdditionalInfo()), vBox);
			additionalBox.setAlignment(Pos.BOTTOM_LEFT);
		}
		else {
			additionalBox = new HBox(formFieldContainerHelper.get(getAdditionalInfo()));
		}

		return additionalBox;
	}

	/**
	 * The care location line comes first, above the four radio rows.
	 */
	private VBox buildLocationRadioPane() {
		final HBox careLocation = getCareLocationHBox();
		final HBox workplaceLine = buildCareLocationLine(getWorkplaceRadioBtn());
		final HBox abroadLine = buildCareLocationLine(getAbroadRadioBtn(), formFieldContainerHelper.get(getCountryCombobox()));
		final HBox institutionLine = buildCareLocationLine(getInstitutionRadioBtn(),
				formFieldContainerHelper.get(getInstitutionDropup()));
		final HBox otherLine = buildCareLocationLine(getOtherRadioBtn());

		return new VBox(careLocation, workplaceLine, abroadLine, institutionLine, otherLine);
	}

	/**
	 * The info icon's tooltip follows the record language; the whole row shows only while the
	 * stock checkbox is ticked.
	 */
	private HBox buildStockLocationLine() {
		final Tooltip tooltip = new Tooltip();
		tooltip.textProperty().bind(new StringBinding() {
			{
				bind(recordLanguageProperty());
			}

			@Override protected String computeValue() {
				return I18NUtility.getMessageForLanguage("vaccination.new.location.info", getRecordLanguage());
			}
		});

		final Label stockLocationInfoLabel = FXTools.buildInfoGraphic();
		stockLocationInfoLabel.setAlignment(Pos.CENTER);
		stockLocationInfoLabel.setTooltip(tooltip);

		final HBox hbox = new HBox(FXConstants.PIXELS_10, formFieldContainerHelper.get(getStockLocationComboBox()), stockLocationInfoLabel);
		hbox.setAlignment(Pos.CENTER_LEFT);
		hbox.visibleProperty().bind(getStockChangeCheckBox().selectedProperty());
		hbox.managedProperty().bind(hbox.visibleProperty());
		return hbox;
	}

	private HBox buildVaccinatorLine() {
		final HBox hbox = new HBox(FXConstants.PIXELS_10, formFieldContainerHelper.get(getVaccinator()), getClearVaccinatorButton());
		hbox.setAlignment(Pos.CENTER_LEFT);
		return hbox;
	}

	/**
	 * @return a simple label containing information about the latest editor
	 */
	private Label getAdditionalInfoAuthor() {
		if (additionalInfoAuthor == null) {
			additionalInfoAuthor = buildAuthorLabel();
		}
		return additionalInfoAuthor;
	}

	private Label buildFreeVaccinLabel() {
		final Label label = buildHeaderLabel("vaccination.new.FreeVaccination");
		label.setId("VACCINATIONS_FREE");
		label.getStyleClass().add("freeVaccinLabel");
		return label;
	}

	/**
	 * The stock remark label.
	 *
	 * @return the remark
	 */
	private Label getVaccinationStockRemark() {
		// A new label is created on every call, unlike the cached getters; the form calls it once.
		final Label vaccinationRemark = I18NControlDecorator.I18N(new Label(), "vaccinationDetails.remark", recordLanguageProperty());
		vaccinationRemark.setWrapText(true);
		vaccinationRemark.getStyleClass().add("error-label-without-icon");
		return vaccinationRemark;
	}

	/**
	 * Hidden until a planned item is bound.
	 */
	private Label getPlanningLabel() {
		if (planningLabel == null) {
			planningLabel = buildHeaderLabel("vaccinations.planning.header");
			GridPane.setValignment(planningLabel, VPos.TOP);
			planningLabel.managedProperty().bind(planningLabel.visibleProperty());
			planningLabel.setVisible(false);
		}
		return planningLabel;
	}

	/**
	 * The text is set once in the current language; updateCovid19Warnings switches it between the
	 * plain and mandatory texts.
	 */
	private Label getLotLabel() {

		if (lotLabel == null) {
			lotLabel = new Label();
			lotLabel.setMinWidth(USE_COMPUTED_SIZE);
			lotLabel.setText(I18NUtility.getMessageForLanguage("vaccination.detail.lot", getRecordLanguage()));
		}
		return lotLabel;
	}

	private Label buildAuthorLabel() {
		final Label label = new Label();
		label.setMinWidth(USE_COMPUTED_SIZE);

		final Tooltip tooltip = new Tooltip();
		label.setTooltip(tooltip);

		// The tooltip repeats the label text.
		tooltip.textProperty().bind(label.textProperty());

		return label;
	}

	/**
	 * The label text is translated from the key and follows the record language.
	 */
	private Label buildHeaderLabel(final String text) {
		final Label label = I18NControlDecorator.I18N(new Label(), text, recordLanguageProperty());
		label.setMinWidth(USE_COMPUTED_SIZE);
		label.setTooltip(new Tooltip(text));
		return label;
	}

	/**
	 * Used for the planning date, with the same fixed height as the other fields.
	 */
	private FXCalendar buildCalenderField() {
		final FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100), context, recordLanguageProperty());
		date.getTextField().setMinHeight(FXTools.scaleEmsToScreen(1.8333333333333333));
		date.getTextField().setMaxHeight(FXTools.scaleEmsToScreen(1.8333333333333333));
		return date;
	}

	// region GUI binding
	private void setDirty() {
		FXVaccination model = getModel();

		if (model != null) {
			model.setDirty(true);
		}
	}

	/**
	 * Must receive the model that was bound. Each listener is removed before its control is reset,
	 * so resetting, for example selecting no location, does not write back into the old model.
	 */
	private void unbindProperties(final FXVaccination model) {
		locationToggle.selectedToggleProperty().removeListener(vaccinationLocationChangeListener);
		locationToggle.selectToggle(null);

		getStartDate().getTextField().textProperty().removeListener(actionDateChangeListener);

		getCountryCombobox().valueProperty().removeListener(countryNationalityChangeListener);
		getCountryCombobox().setValue(null);
		getCountryCombobox().setVisible(false);
		getInstitutionDropup().setValue(null);
		getInstitutionDropup().setText(null);
		getInstitutionDropup().setVisible(false);
		getSnomedCtCodeLabel().textProperty().unbind();
		getIndicationInfoLabel().textProperty().unbind();

		getVaccinationAutoFillComboBox().getEditor().textProperty().unbindBidirectional(SyncProperties.sync(model.nameProperty()));
		getVaccinationAutoFillComboBox().getEditor().textProperty().unbindBidirectional(SyncProperties.sync(model.freeTextContentProperty()));
		getVaccinationAutoFillComboBox().getSelectionModel().selectedItemProperty().removeListener(vaccinationChangeListener);
		getVaccinationAutoFillComboBox().clearSelection();
		getVaccinationAutoFillComboBox().setValue(null);

		getExpandableIndicationsList().reset();

		getDescription().textProperty().unbindBidirectional(SyncProperties.sync(model.descriptionProperty()));
		getSideEffectsWarningLabel().setVisible(false);

		getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		getStartDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));
		getStartDate().valueProperty().removeListener(actionDateToPlannedItemListener);

		getVaccinator().valueProperty().unbindBidirectional(SyncProperties.sync(model.performerProperty()));
		getVaccinator().setValue(null);

		getReasonComboBox().valueProperty().removeListener(reasonChangeListener);
		getReasonComboBox().setValue(null);

		getAdministrationRouteComboBox().valueProperty().removeListener(adminRouteChangeListener);

		getBodySiteComboBox().valueProperty().removeListener(bodySiteChangeListener);
		getBodySiteComboBox().setValue(null);

		getBodyLateralityComboBox().valueProperty().removeListener(bodyLateralityChangeListener);
		getBodyLateralityComboBox().setValue(null);

		// Stock bindings exist only for new vaccinations, matching bindProperties.
		if (!isEditFlow) {
			// Stock data - only for new vaccinations
			getStockLocationComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.stockLocationProperty()));
			getStockLocationComboBox().setValue(null);
			getStockChangeCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.stockChangeProperty()));
		}

		getAdditionalInfo().textProperty().unbindBidirectional(SyncProperties.sync(model.additionalInfoProperty()));
		getAdditionalInfo().textProperty().removeListener(additionalInfoChangeListener);

		getLot().textProperty().unbindBidirectional(SyncProperties.sync(model.lotProperty()));

		getConfidentialityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.confidentialityProperty()));
		getBCFIInformationButton().visibleProperty().unbind();
		recorderGridPane.visibleProperty().unbind();
		getRecorderLabel().textProperty().unbind();
		getRecorderLabel().getTooltip().textProperty().unbind();
		getVaccinatorDisplayLabel().textProperty().unbind();
		getVaccinatorDisplayLabel().getTooltip().textProperty().unbind();

		getBCFIInformationButton().setVisible(false);

		// Collapses the indications section and then hides the link, which updateLessOrMoreState
		// would otherwise leave visible.
		updateLessOrMoreState(true);
		vaccinationGridExpandedBox.setVisible(false);
		getShowMoreOrLessLink().setVisible(false);
	}

	/**
	 * Mirror of addDirtyListeners; a control added there but not removed here would get the same
	 * listener attached again on every setModel call.
	 */
	private void removeDirtyListeners() {
		getVaccinationAutoFillComboBox().valueProperty().removeListener(formChangeListener);
		getDescription().textProperty().removeListener(formChangeListener);
		getStartDate().getTextField().textProperty().removeListener(formChangeListener);
		getAdditionalInfo().textProperty().removeListener(formChangeListener);
		getLot().textProperty().removeListener(formChangeListener);
		getConfidentialityComboBox().valueProperty().removeListener(formChangeListener);
		getStockChangeCheckBox().selectedProperty().removeListener(formChangeListener);
		getHealthApproachComponent().getRecordsMap().removeListener(formChangeListener);
		getCountryCombobox().valueProperty().removeListener(formChangeListener);
		getInstitutionDropup().valueProperty().removeListener(formChangeListener);
		getInstitutionDropup().textProperty().removeListener(formChangeListener);
		getVaccinator().valueProperty().removeListener(formChangeListener);
		getReasonComboBox().valueProperty().removeListener(formChangeListener);
		getAdministrationRouteComboBox().valueProperty().removeListener(formChangeListener);
		getBodySiteComboBox().valueProperty().removeListener(formChangeListener);
		getStockLocationComboBox().valueProperty().removeListener(formChangeListener);
		getDoseQuantity().valueProperty().removeListener(formChangeListener);
		getExpandableIndicationsList().removeListener(formChangeListener);
	}

	private void addDirtyListeners() {
		getVaccinationAutoFillComboBox().valueProperty().addListener(formChangeListener);
		getDescription().textProperty().addListener(formChangeListener);
		getStartDate().getTextField().textProperty().addListener(formChangeListener);
		getAdditionalInfo().textProperty().addListener(formChangeListener);
		getLot().textProperty().addListener(formChangeListener);
		getConfidentialityComboBox().valueProperty().addListener(formChangeListener);
		getStockChangeCheckBox().selectedProperty().addListener(formChangeListener);
		getHealthApproachComponent().getRecordsMap().addListener(formChangeListener);
		getCountryCombobox().valueProperty().addListener(formChangeListener);
		getInstitutionDropup().valueProperty().addListener(formChangeListener);
		getInstitutionDropup().textProperty().addListener(formChangeListener);
		getVaccinator().valueProperty().addListener(formChangeListener);
		getReasonComboBox().valueProperty().addListener(formChangeListener);
		getDoseQuantity().valueProperty().addListener(formChangeListener);
		getAdministrationRouteComboBox().valueProperty().addListener(formChangeListener);
		getBodySiteComboBox().valueProperty().addListener(formChangeListener);
		getStockLocationComboBox().valueProperty().addListener(formChangeListener);
		getExpandableIndicationsList().addListener(formChangeListener);
	}

	private void removePlannedItemDirtyListeners() {
		getPlanningDate().getTextField().textProperty().removeListener(formChangeListener);
		getPlanningRecurrenceValueField().textProperty().removeListener(formChangeListener);
		getPlanningRecurrenceUnitComboBox().valueProperty().removeListener(formChangeListener);
		planningGroup.selectedToggleProperty().removeListener(formChangeListener);
		planningSchemaBox.removeStatusChangeListener(schemaEntryStatusChangeListener);
	}

	/**
	 * Reads the model's action date property for the recurrence date label, so a vaccination must
	 * be bound before a planned item. An empty planned date clears the field's text so the
	 * previous item's text does not remain.
	 */
	private void bindPlannedItemProperties(final FXPlannedItem plannedItem) {
		final FXCalendar plannedDate = getPlanningDate();

		if (plannedItem.getActionDate() == null) {
			plannedDate.getTextField().clear();
		}

		plannedDate.valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.actionDateProperty()));
		plannedDate.dateFormatProperty().bindBidirectional(SyncProperties.sync(plannedItem.actionDateMaskProperty()), DateMaskStringConverter.getInstance());

		// Option chosen in order: schema (adults only), recurrence, fixed date when one exists,
		// otherwise none. The listener is attached after this selection so loading does not
		// rewrite the recurrence type.
		if (plannedItem.getRecurrenceType() == RecurrenceType.SCHEMA && isAdult.get()) {
			planningGroup.selectToggle(getPlanningSchemaRadioButton());
		}
		else if (plannedItem.getRecurrenceType() == RecurrenceType.RECURRENCE) {
			planningGroup.selectToggle(getPlanningRecurrenceRadioButton());
		}
		else if (plannedItem.getActionDate() != null) {
			planningGroup.selectToggle(getPlanningDateRadioButton());
		}
		else {
			planningGroup.selectToggle(getPlanningNoneRadioButton());
		}

		planningGroup.selectedToggleProperty().addListener(recurrenceChangeListener);

		getPlanningRecurrenceUnitComboBox().valueProperty().bindBidirectional(SyncProperties.sync(plannedItem.recurrenceUnitProperty()));

		// Null or negative recurrence values are shown as an empty field, so -1 displays as ''.
		getPlanningRecurrenceValueField().textProperty().bindBidirectional(SyncProperties.sync(plannedItem.recurrenceValueProperty()), new IntegerStringConverter() {

			@Override public String toString(final Integer value) {
				if (value == null || value < 0) {
					return StringUtils.EMPTY;
				}
				return Integer.toString(value);
			}
		});
		planningRecurrenceDateLabel.textProperty().bind(new StringBinding() {
			{
				bind(getPlanningRecurrenceValueField().textProperty(), getPlanningRecurrenceUnitComboBox().valueProperty(),
						model.actionDateProperty());
			}

			@Override protected String computeValue() {
				return Optional.ofNullable(getPlanningRecurrenceDate()).map(date -> "(" + DateTimeUtils.formatDate(date, DateMaskEnum.DDMMYYYY) + ")")
						.orElse(StringUtils.EMPTY);
			}
		});

		getPlanningSchemaRadioButton().visibleProperty().bind(isAdult);
	}

	/**
	 * Blank text counts as 0 and NumberUtils.toInt also gives 0 for non-numeric text, so both
	 * yield null. With value 2, unit MONTH and a vaccination date, the result is
	 * getNextPlannedDate(vaccinationDate, 2, MONTH).
	 */
	private Date getPlanningRecurrenceDate() {
		String valueText = getPlanningRecurrenceValueField().getText();
		int value = (StringUtils.isNotBlank(valueText)) ? NumberUtils.toInt(valueText) : 0;
		RecurrenceUnitType unit = getPlanningRecurrenceUnitComboBox().getValue();

		if (value != 0 && unit != null && model.getActionDate() != null) {
			return FXPlannedItemUtility.getNextPlannedDate(model.getActionDate(), value, unit);
		}

		return null;
	}

	private void addPlannedItemDirtyListeners() {
		getPlanningDate().getTextField().textProperty().addListener(formChangeListener);
		getPlanningRecurrenceValueField().textProperty().addListener(formChangeListener);
		getPlanningRecurrenceUnitComboBox().valueProperty().addListener(formChangeListener);
		planningGroup.selectedToggleProperty().addListener(formChangeListener);
		planningSchemaBox.addStatusChangeListener(schemaEntryStatusChangeListener);
	}

	/**
	 * Must receive the planned item that was bound. The planned date text is cleared when there is
	 * no vaccination date.
	 */
	private void unbindPlannedItemProperties(final FXPlannedItem plannedItem) {
		final FXCalendar plannedDate = getPlanningDate();
		plannedDate.valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.actionDateProperty()));
		plannedDate.dateFormatProperty().unbindBidirectional(SyncProperties.sync(plannedItem.actionDateMaskProperty()));
		planningGroup.selectedToggleProperty().removeListener(recurrenceChangeListener);
		plannedItem.recurrenceTypeProperty().unbind();
		getPlanningRecurrenceValueField().textProperty().unbindBidirectional(SyncProperties.sync(plannedItem.recurrenceValueProperty()));
		getPlanningRecurrenceUnitComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(plannedItem.recurrenceUnitProperty()));

		FXVaccination model = getModel();

		if (model == null || model.getActionDate() == null) {
			plannedDate.getTextField().clear();
		}

		getPlanningSchemaRadioButton().visibleProperty().unbind();
		getPlanningSchemaRadioButton().managedProperty().unbind();
		planningRecurrenceDateLabel.textProperty().unbind();
	}

	// endregion

	// getter & setters
	private boolean isFromContactScreen() {
		return isFromContactScreen.get();
	}

	public void setFromContactScreen(final boolean isFromContactScreen) {
		this.isFromContactScreen.setValue(isFromContactScreen);
	}

	/**
	 * The value field and unit are enabled only while this option is selected, and their disable
	 * listeners empty them when it is deselected.
	 */
	private RadioButton getPlanningRecurrenceRadioButton() {
		if (planningRecurrenceRadioButton == null) {
			final HBox line = new HBox(FXConstants.PIXELS_10, I18NControlDecorator
					.I18N(new Label(), "vaccinations.planning.options.recurrence", recordLanguageProperty), formFieldContainerHelper.get(
					getPlanningRecurrenceValueField()), formFieldContainerHelper.get(getPlanningRecurrenceUnitComboBox()), planningRecurrenceDateLabel);
			line.setAlignment(Pos.CENTER_LEFT);
			planningRecurrenceRadioButton = buildPlanningRadioButton("recurrence", line, RecurrenceType.RECURRENCE);

			getPlanningRecurrenceValueField().disableProperty().bind(planningRecurrenceRadioButton.selectedProperty().not());
			getPlanningRecurrenceUnitComboBox().disableProperty().bind(planningRecurrenceRadioButton.selectedProperty().not());
		}
		return planningRecurrenceRadioButton;
	}

	/**
	 * When hidden the schema option is also disabled and unmanaged; the schema box is enabled only
	 * while it is selected.
	 */
	private RadioButton getPlanningSchemaRadioButton() {
		if (planningSchemaRadioButton == null) {
			planningSchemaRadioButton = buildPlanningRadioButton("schema", formFieldContainerHelper.get(planningSchemaBox),
					RecurrenceType.SCHEMA);

			planningSchemaRadioButton.managedProperty().bind(planningSchemaRadioButton.visibleProperty());
			planningSchemaRadioButton.disableProperty().bind(planningSchemaRadioButton.visibleProperty().not());

			planningSchemaBox.disableProperty().bind(planningSchemaRadioButton.selectedProperty().not());
		}
		return planningSchemaRadioButton;
	}

	/**
	 * The planning date is enabled only while this option is selected.
	 */
	private RadioButton getPlanningDateRadioButton() {
		if (planningDateRadioButton == null) {
			planningDateRadioButton = buildPlanningRadioButton("date", formFieldContainerHelper.get(getPlanningDate()), RecurrenceType.NONE);
			getPlanningDate().disableProperty().bind(planningDateRadioButton.selectedProperty().not());
		}
		return planningDateRadioButton;
	}

	/**
	 * Carries no recurrence type, so choosing it sets the planned item's type to null.
	 */
	private RadioButton getPlanningNoneRadioButton() {
		if (planningNoneRadioButton == null) {
			planningNoneRadioButton = buildPlanningRadioButton("none",
					I18NControlDecorator.I18N(new Label(), "vaccinations.planning.options.dont", recordLanguageProperty), null);
		}

		return planningNoneRadioButton;
	}

	/**
	 * The graphic must not be null, because its style class is set here.
	 */
	private RadioButton buildPlanningRadioButton(final String id, final Node graphic, final RecurrenceType recurrenceType) {
		final RadioButton radio = new RadioButton();
		radio.setToggleGroup(planningGroup);
		radio.setId(id);
		radio.setGraphic(graphic);
		// The recurrence type is read back by the recurrence change listener when this option is selected.
		radio.setUserData(recurrenceType);
		graphic.getStyleClass().add("vaccination-planning-radio-graphic");
		radio.getStyleClass().add("vaccination-planning-radio");
		radio.focusedProperty().addListener(getAutoFocusChangeListener());

		return radio;
	}

	private FXCalendar getPlanningDate() {
		if (planningDate == null) {
			final FXCalendar date = buildCalenderField();
			date.getTextField().focusedProperty().addListener(getAutoFocusChangeListener());
			// Clears the date text whenever the field becomes disabled.
			date.disabledProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (newValue) {
					date.getTextField().setText("");
				}
			});
			planningDate = date;
		}
		return planningDate;
	}

	/**
	 * Hidden until bindProperties binds it to the model's CNK code; a click notifies every
	 * listener.
	 */
	private TransparentButton getBCFIInformationButton() {
		if (bcfiInformationButton == null) {
			final TransparentButton button = new TransparentButton();
			button.getStyleClass().add("information-button");
			button.setVisible(false);
			button.setOnAction(event -> listeners.forEach(VaccinationDetailsPaneListener::onBCFIInformationClicked));
			bcfiInformationButton = button;
		}

		return bcfiInformationButton;
	}

	/**
	 * Hidden and unmanaged until a planned item is bound.
	 */
	private VBox getPlanningBox() {
		if (planningBox == null) {
			final VBox planningBox = new VBox(FXConstants.PIXELS_10);
			planningBox.managedProperty().bind(planningBox.visibleProperty());
			planningBox.setVisible(false);
			this.planningBox = planningBox;
		}
		return planningBox;
	}

	private Label getSideEffectsWarningLabel() {
		if (sideEffectsWarningLabel == null) {
			final Label sideEffectsWarningLabel = I18NControlDecorator
					.I18N(new Label(), "vaccination.detail.sideeffectCOVID19warning", recordLanguageProperty);
			sideEffectsWarningLabel.setWrapText(true);
			sideEffectsWarningLabel.setVisible(false);
			sideEffectsWarningLabel.setMaxWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
			sideEffectsWarningLabel.managedProperty().bind(sideEffectsWarningLabel.visibleProperty());
			sideEffectsWarningLabel.getStyleClass().add("error-label-without-icon");
			this.sideEffectsWarningLabel = sideEffectsWarningLabel;
		}
		return sideEffectsWarningLabel;
	}

	/**
	 * Shows the side-effects warning and switches the lot label to its mandatory text only for
	 * COVID-19 vaccinations with Vaccinnet upload.
	 */
	private void updateCovid19Warnings(final Collection<String> indications) {
		final boolean covid19Vaccinnet = isCovid19Vaccinnet(indications);

		getSideEffectsWarningLabel().setVisible(covid19Vaccinnet);
		getLotLabel().setText(covid19Vaccinnet ?
				I18NUtility.getMessageForLanguage("vaccination.detail.lot.mandatory", getRecordLanguage()) :
				I18NUtility.getMessageForLanguage("vaccination.detail.lot", getRecordLanguage()));
	}

	/**
	 * The 'more results' text is read once, in the language current at creation.
	 */
	private Dropup<FXInstitution> getInstitutionDropup() {
		if (institutionDropup == null) {
			institutionDropup = new Dropup<>(root);
			institutionDropup.managedProperty().bind(institutionDropup.visibleProperty());
			institutionDropup.setOrientation(DropupOrientation.BOTTOM);
			institutionDropup.setLimit(10);
			institutionDropup.setPrefWidth(FXTools.scaleEmsToScreen(FXVaccinationDetailsPane.PREF_COMP_WIDTH));
			institutionDropup.setMinHeight(FXConstants.PIXELS_22);
			institutionDropup.setPrefHeight(FXConstants.PIXELS_22);
			institutionDropup.setMoreResultsAvailableText(I18NUtility.getMessageForLanguage("quickSearch.moreresults", getRecordLanguage()));
			institutionDropup.setVisible(false);
			institutionDropup.setClearOnEscape(true);
			institutionDropup.setSearchOnKeyRelease(true);
			institutionDropup.setSearchOnSpace(true);
			// Submitting the text clears the model's institution and asks listeners to search;
			// results come back through setSearchedInstitutions.
			institutionDropup.setOnAction(event -> {
				getModel().setInstitution(null);
				listeners.forEach(l -> l.onInstitutionSearch(institutionDropup.getText()));
			});
			institutionDropup.setStringConverter(FXInstitutionUtility.buildInstitutionStringConverter());
			// A chosen institution is passed to the listeners and its text shown; the model's
			// institution is not set here.
			institutionDropup.setOnSelectedAction(selected -> {
				listeners.forEach(l -> l.onInstitutionSelected(selected));
				institutionDropup.setText(FXInstitutionUtility.buildInstitutionText(selected, false));
				return null;
			});
		}
		return institutionDropup;
	}

	/**
	 * Only items from the list are accepted, and it stays hidden until 'abroad' is selected.
	 */
	private AutoFillComboBox<CountryNationality> getCountryCombobox() {
		if (countryCombobox == null) {
			countryCombobox = new AutoFillComboBox<>();
			countryCombobox.setOnlyAllowPredefinedItems(true);
			countryCombobox.setPrefWidth(FXTools.scaleEmsToScreen(PREF_COMP_WIDTH));
			countryCombobox.setConverter(CountryUtils.newStringConverter(countryCombobox, recordLanguageProperty(), Language.NL));
			countryCombobox.setVisible(false);
		}

		return countryCombobox;

	}

	/**
	 * @return a two-column grid layout.
	 */
	private GridPane buildGridPane() {
		final GridPane vaccinationDetailsForm = new GridPane();
		vaccinationDetailsForm.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
		vaccinationDetailsForm.setHgap(FXConstants.PIXELS_10);
		vaccinationDetailsForm.setVgap(FXConstants.PIXELS_20);
		// Labels take the right-aligned first 25% of the width and inputs the left-aligned
		// remaining 75%.
		final ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(25);
		columnConstraints1.setHalignment(HPos.RIGHT);
		final ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(75);
		columnConstraints2.setHalignment(HPos.LEFT);
		vaccinationDetailsForm.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
		return vaccinationDetailsForm;
	}

	/**
	 * The reference date is the new value, else the vaccination date, else now. For a past or
	 * current date every schema entry is rescheduled from it, for example an entry with value 6
	 * and unit MONTH gets getNextPlannedDate(date, 6, MONTH), and the schema box is reloaded. For
	 * a future date the COMPLETED entry with the latest action date gets it as completion date.
	 * Listeners always receive the raw new value, which may be null.
	 */
	private void handlePlannedItemDateChange(final Date newValue) {
		Date date = Optional.ofNullable(newValue).or(() -> Optional.ofNullable(model.getActionDate())).orElse(new Date());

		if (DateTimeUtils.isPast(date) || DateTimeUtils.isToday(date)) {
			Optional.ofNullable(getPlannedItem()).map(FXPlannedItem::getRepetitionSchemeEntries).ifPresent(entries -> {
				entries.forEach(entry -> entry.setActionDate(
						FXPlannedItemUtility.getNextPlannedDate(date, entry.getRecurrenceValue(), entry.getRecurrenceUnit())));

				planningSchemaBox.setModel(entries);
			});
		}
		else {
			// Planned date in the future, update completion date of the last completed entry
			Optional.ofNullable(getPlannedItem()).map(FXPlannedItem::getRepetitionSchemeEntries).flatMap(
					entries -> entries.stream().filter(
									entry -> entry.getStatus() == StatusSchemaEntry.COMPLETED)
							.max(Comparator.comparing(FXPlannedItemSchemeEntry::getActionDate)))
					.ifPresent(lastCompletedEntry -> lastCompletedEntry.setCompletionDate(date));
		}

		listeners.forEach(l -> l.onActionDateChanged(newValue));
	}

	/**
	 * Returns early for a first entry that has neither language nor package id.
	 */
	private void handleVaccinationChanged(final FXVaccinationDetailData oldValue, final FXVaccinationDetailData newValue) {
		if (oldValue == null && newValue.getLanguage() == null && newValue.getProductPackage().getId() == null) {
			return;
		}

		FXVaccination model = getModel();

		if (model != null) {
			// A catalogue package (with an id) is copied into the model only when its CNK code
			// differs from the model's, so selecting the same package again keeps edits; the
			// indications section is then collapsed.
			if (newValue != null && newValue.getProductPackage() != null && newValue.getProductPackage().getId() != null) {

				if (!newValue.getProductPackage().getCnkCode().equals(model.getCnkCode())) {
					// set properties of the selected product package on the model
					ProductPackage selectedProductPackage = newValue.getProductPackage();
					model.setCnkCode(selectedProductPackage.getCnkCode());
					model.setCnkCodeType(CNKCodeType.BRAND);
					model.setCtiExtended(selectedProductPackage.getCtiExtended());
					model.setAtc(selectedProductPackage.getAtcCode());
					final String vaccinationName = selectedProductPackage.getDescription(getRecordLanguage());

					model.setName(vaccinationName);
					model.setFreeTextContent(vaccinationName);

					listeners.forEach(l -> l.onVaccinationSelected(newValue));
					updateLessOrMoreState(true);
				}
			}
			else {
				model.setCnkCodeType(null);
				model.setCnkCode(null);
				model.setCtiExtended(null);
				model.setAtc(null);
				updateLessOrMoreState(false);
			}

			// In both cases the info box is shown and the stock checkbox recomputed, since the
			// free-vaccine flag may have changed.
			getVaccinationInfoBox().setVisible(true);
			updateStockCheckboxState();
		}
	}

	private Button getEditButton() {
		if (editButton == null) {
			final Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button", "edit-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			editButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "vaccination.information.edit.mouseover", recordLanguageProperty()));

			// Removing the author unlocks the text; the additional-info listener stamps a new
			// author on the next non-empty change.
			editButton.setOnAction(event -> {
				getModel().setAdditionalInfoAuthor(null);
				getAdditionalInfo().setDisable(false);
				getAdditionalInfo().requestFocus();
			});

			this.editButton = editButton;
		}
		return editButton;
	}

	private Button getDeleteButton() {
		if (deleteButton == null) {
			final Button deleteButton = new Button();
			deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteButton
					.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "vaccination.information.delete.mouseover", recordLanguageProperty()));

			// Clearing the model's text also empties the bound text area, and the additional-info
			// listener then removes the author and date.
			deleteButton.setOnAction(event -> {
				getModel().setAdditionalInfo(null);
				getModel().setAdditionalInfoAuthor(null);
				getAdditionalInfo().setDisable(false);
			});

			this.deleteButton = deleteButton;
		}
		return deleteButton;
	}

	private TransparentButton getClearVaccinatorButton() {
		if (clearVaccinatorButton == null) {
			final TransparentButton button = new TransparentButton();
			button.getStyleClass().add("delete-button");
			button.setPrefWidth(FXConstants.PIXELS_20);
			button.setPrefHeight(FXConstants.PIXELS_20);
			// Clears both the combo box and the model's performer.
			button.setOnAction(event -> {
				getVaccinator().setValue(null);
				getModel().setPerformer(null);
			});
			button.setDisable(shouldLockPerformer());
			clearVaccinatorButton = button;
		}
		return clearVaccinatorButton;
	}

	/**
	 * Stock checkbox is only enabled for new vaccinations of a free vaccine outside 'abroad' and 'hospital' locations.
	 *
	 * @return true if the stock checkbox should be enabled
	 */
	private boolean isStockCheckboxEnabled() {
		final FXVaccination model = getModel();

		if (model == null) {
			return true;
		}

		if (isEditFlow) {
			return false;
		}

		final String location = model.getLocation();

		// 'abroad' OR 'hospital' selected --> no (editable) check mark
		if ("abroad".equals(location) || "hospital".equals(location)) {
			return false;
		}

		if (context.isRSWConfigured()) {
			return false;
		}

		if (FXVaccinationUtility.isRSBConfiguredAndNotFlemishVaccinationPolicy(context)) {
			return false;
		}

		// Finally depends on the selected entry's free flag; no selection or a null flag gives
		// false.
		final FXVaccinationDetailData selectedVaccination = getVaccinationAutoFillComboBox().getValue();

		return selectedVaccination != null && selectedVaccination.getIsFreeVaccination() != null && selectedVaccination.getIsFreeVaccination();
	}

	/**
	 * Keeps the checkbox ticked exactly when it is enabled, then fills or clears the stock
	 * location to match.
	 */
	private void updateStockCheckboxState() {
		final boolean shouldBeEnabled = isStockCheckboxEnabled();
		getStockChangeCheckBox().setDisable(!shouldBeEnabled);
		getStockChangeCheckBox().setSelected(shouldBeEnabled);

		updateStockLocationState(shouldBeEnabled);

	}

	/**
	 * An existing stock location is kept; the first item is chosen only when none is set and items
	 * exist.
	 */
	private void updateStockLocationState(final boolean shouldBeEnabled) {
		if (shouldBeEnabled) {
			if (StringUtils.isBlank(getStockLocationComboBox().getValue()) && !getStockLocationComboBox().getItems().isEmpty()) {
				getStockLocationComboBox().setValue(getStockLocationComboBox().getItems().get(0));
			}
		}
		else {
			getStockLocationComboBox().setValue(null);
		}
	}

	public List<Concept> getCareLocations() {
		return careLocations;
	}

	public void setBodySites(final List<ValueSetResource> sortedBodySites) {
		getBodySiteComboBox().setItems(FXCollections.observableArrayList(sortedBodySites));
	}

	public void setBodyLateralities(final List<ValueSetResource> bodyLateralities) {
		getBodyLateralityComboBox().setItems(FXCollections.observableArrayList(bodyLateralities));
	}

	/**
	 * The warning grid follows this visibility through its binding.
	 */
	public void showVaccinationRegisteredTodayWarning(final boolean showWarning) {
		getVaccinationRegisteredTodayWarning().setVisible(showWarning);
	}

	private FXPosologyWarningBox getVaccinationRegisteredTodayWarning() {
		if (warningBox == null) {
			final FXPosologyWarningBox warningBox = FXPosologyWarningBox.buildForWarning("vaccination.new.warning.duplicate", recordLanguageProperty());
			warningBox.managedProperty().bind(warningBox.visibleProperty());
			warningBox.setVisible(false);

			this.warningBox = warningBox;
		}

		return warningBox;
	}

	private PermanentTooltipLabel buildPermanentTooltipLabel() {
		final PermanentTooltipLabel label = new PermanentTooltipLabel();
		label.setTooltip(new Tooltip());
		return label;
	}

	/**
	 * Static, so it uses only the combo box's own state and not the pane's.
	 */
	static class VaccinationAutoFillComboBox extends AutoFillComboBox<FXVaccinationDetailData> {

		/**
		 * Empty text restores the full list. Otherwise the base filter runs and then entries are
		 * appended whose indication name, or description when the name is blank, contains the
		 * trimmed text ignoring case; entries already listed are not added twice. Typing 'flu'
		 * thus also lists packages with an indication named 'Influenza'.
		 */
		@Override protected void filterBasedOnString(final String typedWords) {
			if (typedWords == null || typedWords.isEmpty()) {
				getItems().setAll(getUnfilteredList());

				return;
			}

			super.filterBasedOnString(typedWords);

			// The caret position is read before the list changes so it can be restored afterwards.
			final int caretPosition = super.getEditor().getCaretPosition();

			for (FXVaccinationDetailData item : getUnfilteredList()) {
				boolean containsIndication = false;

				for (VaccineIndication v : item.getIndications()) {
					String indication = StringUtils.defaultIfBlank(v.getName(), v.getDescription());

					if (indication.toLowerCase().contains(typedWords.toLowerCase().trim())) {
						containsIndication = true;

						break;
					}
				}

				if (containsIndication && !getItems().contains(item)) {
					getItems().add(item);
				}
			}

			// Mimic "consuming" the keystroke event.
			getEditor().setText(typedWords);

			// Place the caret at the position where the user was typing.
			getEditor().positionCaret(caretPosition);

		}

	}
}
