/*
 * Builds and runs a grid form for a caregiver contact: in one mode it shows the titular, start
 * date and nomenclature; in the other it shows start, end and optional prolong dates, a caregiver
 * search drop-up, the person's name and the editable latest work address. setModel unbinds the
 * previous FXContactPerson, binds the new one through SyncProperties, and relays the grid. Edits
 * in bound controls mark the model dirty through one shared listener. Caregiver searches and
 * selections are not handled here but passed to registered GMRDetailsPaneListener objects, whose
 * results come back through setHealthPagesPersons. validate runs the pane's own checks first and
 * then the two form validators.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.GMRDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.Nomenclature;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXGMRDetailsPane extends GridPane {

	/**
	 * CSS class put on date and text fields so that their disabled look can be styled apart from
	 * the default.
	 */
	private static final String CUSTOM_DISABLE_STYLE_CLASS = "custom-disabled-field";

	/**
	 * Shown next to the end date only when checkCustomFormValidationError finds a missing end
	 * date; hidden again by clearCustomFormValidationError.
	 */
	protected final Label errorLabel_EndDate;

	/**
	 * Shown next to the titular control when the person has no nihii; same show and hide cycle as
	 * the end date label.
	 */
	protected final Label errorLabel_Titular;

	protected final FormValidator<FXContactPerson> contactPersonFormValidator;

	protected final FormValidator<FXAddress> addressFormValidator;

	private final Context context;

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	private final List<GMRDetailsPaneListener> listeners = new ArrayList<GMRDetailsPaneListener>();

	/**
	 * When true, the start date is disabled, a prolong date row is added and the prolong calendar
	 * is bound to the extension date of the model.
	 */
	private final boolean isProlongView;

	private final Label gmrNomenclatureLabel;

	private final Label gmrProlongedLabel;

	private final Label gmrEndDateLabel;

	/**
	 * When true, the unregistered layout leaves out the date rows and the caregiver drop-up, and
	 * the titular and end date checks are skipped.
	 */
	private final boolean isEditView;

	private final Label gmrGsmLabel;

	private final Label gmrCountryLabel;

	private final Label gmrFirstNameKeyLabel;

	private final Label gmrLastNameKeyLabel;

	private final Label gmrLandLineLabel;

	private final Label gmrFaxLabel;

	private final Label gmrMailLabel;

	private final Label gmrStreetLabel;

	private final Label gmrTitularLabel;

	private final Label gmrStartDateLabel;

	private final Window root;

	private VBox zipCityLabelVBox;

	private FXCalendar startDate;

	private FXCalendar endDate;

	private FXCalendar prolongDate;

	private AutoFillComboBox<Nomenclature> nomenClature;

	/**
	 * Last caregiver search results pushed in by setHealthPagesPersons; may be null until the
	 * first push.
	 */
	private List<FXSearchPersonResponse> healthPagesPersons;

	/**
	 * Contact person currently bound to the controls; null until setModel is called with a
	 * non-null value.
	 */
	private FXContactPerson model;

	/**
	 * Shared by every editable control, so one listener instance can be attached in bindProperties
	 * and removed in unbindProperties; it marks the current model, not the one it was attached
	 * for.
	 */
	private final InvalidationListener dirtyListener = observable -> setDirty(true);

	/**
	 * Starts true, so the constructor's first layoutScreen builds the short three-row layout until
	 * setModel supplies the real flag.
	 */
	private boolean registeredToMyCareNetGMR = true;

	/**
	 * Remembered from setNomenClatureHints so that each new model starts with the same default
	 * nomenclature selected.
	 */
	private Nomenclature defaultNomenclature;

	private HBox caregiverDropUpBox;

	private HBox titularLabelBox;

	private ContactsDropup caregiversDropup;

	private Label titularValueLabel;

	private HBox endDateHBox;

	private FXZipCityStackPane zipCity;

	private HBox streetBox;

	private TextField gsmTextField;

	private Label gmrLastNameValueLabel;

	private Label gmrFirstNameValueLabel;

	private Label gmrstartDateValueLabel;

	private Label gmrEndDateValueLabel;

	private AutoFillComboBox<CountryNationality> countryCombo;

	private TextField landLineTextField;

	private TextField faxTextField;

	private TextField mailTextField;

	private TextField streetNameTextField;

	private TextField busTextField;

	private TextField houseNumberTextField;

	/**
	 * Reference country used by isCountryBelgium; while it is null no country counts as Belgian
	 * and the zip-city pane falls back to text fields.
	 */
	private CountryNationality belgium;
	
	/**
	 * Called by the caregiver drop-up when a result is picked; null picks are ignored, and the
	 * callback's Void result is always null.
	 */
	private final Callback<FXSearchPersonResponse, Void> careGiverChangedListener = person -> {
		if (person != null) {
			listeners.forEach(l -> l.onCareGiverSelected(person));
		}
		return null;
	};
	
	/**
	 * Forwards each change of the caregiver textbox to the listeners as a quick search; attached
	 * only after the initial text is set in bindProperties.
	 */
	ChangeListener<String> editorTexPropertyChangeListener = (observable, oldValue, newValue) -> listeners.forEach(it -> it
			.onHealthPagesQuickSearch(newValue));

	/**
	 * Toggles the zip-city pane: a Belgian country shows the lookup combo boxes and resets the
	 * chosen zip city, any other country shows free text fields, and a null country leaves the
	 * pane as it is.
	 */
	private final ChangeListener<? super CountryNationality> countryChangeListener = ((observable, oldValue, newValue) -> {
		if (newValue != null) {
			if (isCountryBelgium(newValue)) {
				getZipCity().showComboBoxes();
				getZipCity().resetValue();
			} else {
				getZipCity().showTextFields();
			}
		}
	});

	/**
	 * The validators and error labels get their language from recordLanguageProperty, so their
	 * messages follow setRecordLanguage. Column 0 takes 20% of the width and is right aligned for
	 * the key labels; column 1 takes the remaining 80% for the values. All key labels must exist
	 * before layoutScreen, which places them.
	 */
	public FXGMRDetailsPane(Context context, boolean isProlongView, boolean isEditView, Window root) {
		this.context = context;
		this.isEditView = isEditView;
		this.root = root;
		this.errorLabel_EndDate = new Label();
		this.errorLabel_EndDate.getStyleClass().add("error-label");
		this.errorLabel_EndDate.setVisible(false);
		this.errorLabel_EndDate.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "validation.error.notnull",
				recordLanguageProperty()));
		this.errorLabel_Titular = new Label();
		this.errorLabel_Titular.getStyleClass().add("error-label");
		this.errorLabel_Titular.setVisible(false);
		this.errorLabel_Titular.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "validation.error.notnull",
				recordLanguageProperty()));
		this.contactPersonFormValidator = I18NControlDecorator.I18N(new FormValidator<FXContactPerson>(),
				recordLanguageProperty());
		this.contactPersonFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		this.addressFormValidator = I18NControlDecorator.I18N(new FormValidator<FXAddress>(), recordLanguageProperty());
		this.addressFormValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		this.isProlongView = isProlongView;
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setHalignment(HPos.RIGHT);
		columnConstraints.setPercentWidth(20);
		ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(80);
		getColumnConstraints().addAll(columnConstraints, columnConstraints1);
		setVgap(FXConstants.PIXELS_10);
		setHgap(FXConstants.PIXELS_10);
		setPadding(new Insets(10, 10, 10, 10));
		this.gmrTitularLabel = I18NControlDecorator.I18N(new Label(), "gmr.titular", recordLanguageProperty());
		this.gmrStartDateLabel = I18NControlDecorator.I18N(new Label(), "gmr.startdate", recordLanguageProperty());
		this.gmrNomenclatureLabel = I18NControlDecorator.I18N(new Label(), "reimbursement.create.gmr.nomenclature",
				recordLanguageProperty());
		this.gmrProlongedLabel = I18NControlDecorator.I18N(new Label(), "gmr.prolonged.on", recordLanguageProperty());
		this.gmrEndDateLabel = I18NControlDecorator.I18N(new Label(), "gmr.enddate", recordLanguageProperty());
		this.gmrFirstNameKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.firstname", recordLanguageProperty());
		this.gmrLastNameKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.lastname", recordLanguageProperty());
		this.gmrCountryLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.country", recordLanguageProperty());
		this.gmrGsmLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.gsm", recordLanguageProperty());
		this.gmrLandLineLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.landline", recordLanguageProperty());
		this.gmrFaxLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.fax", recordLanguageProperty());
		this.gmrMailLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.mail", recordLanguageProperty());
		this.gmrStreetLabel = I18NControlDecorator.I18N(new Label(), "gmr.edit.street", recordLanguageProperty());
		layoutScreen();
	}

	/**
	 * Gives "First Last (nihii)", for example "Ann Smit (123)", only when first name, last name
	 * and nihii are all non-blank; otherwise, including for a null person, it returns the empty
	 * string.
	 */
	private static String getCaregiverDisplayString(FXPerson person) {
		if (person != null && StringUtils.isNotBlank(person.getFirstName()) && StringUtils.isNotBlank(person.getLastName())
				&& StringUtils.isNotBlank(person.getNihii())) {
			StringBuilder sb = new StringBuilder();
			sb.append(person.getFirstName()).append(" ").append(person.getLastName()).append(" (").append(person.getNihii())
					.append(")");
			return sb.toString();
		}
		return "";
	}

	/**
	 * The drop-up is refreshed at once, so loading=true with an empty list shows no "no results"
	 * message while a search is still pending.
	 */
	public void setHealthPagesPersons(List<FXSearchPersonResponse> searchPersonResponses, boolean loading) {
		healthPagesPersons = searchPersonResponses;
		updateCombobox(loading);
	}

	public List<FXSearchPersonResponse> getHealthPagesPersons() {
		return healthPagesPersons;
	}

	/**
	 * Renders a nomenclature as "id description", with the NL description when the record language
	 * is NL and the FR one for any other or null language. For example, id 101 with NL text
	 * "Consult" under NL gives "101 Consult"; with no id it gives the description alone, and null
	 * gives "".
	 */
	public String getText(Nomenclature value) {
		StringBuilder text = new StringBuilder();
		if (value != null) {
			if (value.getId() != null) {
				text.append(value.getId()).append(" ");
			}
			if (getRecordLanguage() == Language.NL) {
				if (value.getDescriptionNL() != null) {
					text.append(value.getDescriptionNL());
				}
			} else {
				if (value.getDescriptionFR() != null) {
					text.append(value.getDescriptionFR());
				}
			}
		}
		return text.toString();
	}

	/**
	 * The old model is torn down first (nomenclature cleared, bindings and listeners removed,
	 * validators cleared and set to not auto-validate, custom errors hidden), so edits can no
	 * longer reach it. The new model is assigned before the default nomenclature is set, so the
	 * combo's value listener writes the default code into the new model. The dirty listeners are
	 * only attached later in bindProperties, so this first value does not mark the new model
	 * dirty. Passing null only unbinds and keeps the current grid.
	 */
	public void setModel(FXContactPerson contactPerson, boolean registeredToMyCareNetGMR) {
		if (model != null) {
			// Reset!
			unbindProperties(model);
			getNomenClature().setValue(null);
			this.contactPersonFormValidator.clear();
			this.contactPersonFormValidator.setAutoValidating(false);
			this.addressFormValidator.clear();
			this.addressFormValidator.setAutoValidating(false);
			clearCustomFormValidationError();
		}
		this.model = contactPerson;
		this.registeredToMyCareNetGMR = registeredToMyCareNetGMR;
		if (contactPerson != null) {
			getNomenClature().setValue(defaultNomenclature);
			bindProperties(this.model, registeredToMyCareNetGMR);
			this.contactPersonFormValidator.setModel(contactPerson);
			layoutScreen();
		}
	}

	public void addListener(GMRDetailsPaneListener listener) {
		listeners.add(listener);
	}

	/**
	 * Replaces the combo items and selects the first hint flagged as default. An empty list leaves
	 * the previous default in place.
	 */
	public void setNomenClatureHints(List<Nomenclature> nomenClatureHints) {
		getNomenClature().setRecords(FXCollections.observableArrayList(nomenClatureHints));
		for (Nomenclature nomenclature : nomenClatureHints) {
			if (nomenclature.isDefaultOption()) {
				defaultNomenclature = nomenclature;
				getNomenClature().setValue(nomenclature);
				break;
			}
		}
	}

	/**
	 * Does nothing while no model is set.
	 */
	public void setDirty(boolean dirty) {
		if (getModel() != null) {
			getModel().setDirty(dirty);
		}
	}

	/**
	 * Short-circuits in order: if the pane's own checks fail, the contact person and address
	 * validators are not run, so their messages appear only once the custom checks pass.
	 */
	public boolean validate() {
		return checkCustomFormValidationError() && this.contactPersonFormValidator.validate()
				&& this.addressFormValidator.validate();
	}

	public void hideCalendarPopups() {
		getStartDate().hidePopup();
		getEndDate().hidePopup();
		getProlongDate().hidePopup();
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * The country listener is removed while the records are replaced, so a value change caused by
	 * the new list does not toggle the zip-city pane. It is added back only when a model is bound.
	 * A null or empty list changes nothing.
	 */
	public void setCountryList(List<CountryNationality> countries) {
		if (CollectionUtils.isNotEmpty(countries)) {
			getCountryCombo().valueProperty().removeListener(this.countryChangeListener);
			getCountryCombo().setRecords(countries);
			if (getModel() != null) {
				getCountryCombo().valueProperty().addListener(this.countryChangeListener);
			}
		}
	}

	/**
	 * After new items arrive, the zip-city pane is pointed again at the zip city of the latest
	 * work address, so the bound value can be shown from the new items. A null or empty list is
	 * ignored.
	 */
	public void setZipCities(List<ZipCity> zipCities) {
		if (CollectionUtils.isNotEmpty(zipCities)) {
			getZipCity().setItems(zipCities);
			final FXContactPerson model = getModel();
			if (model != null && CollectionUtils.isNotEmpty(model.getPerson().getAddresses())) {
				final FXAddress address = FXAddressUtility.getLatestWorkAddress(model.getPerson().getAddresses());
				getZipCity().setModel(address.zipCityProperty());
			}
		}
	}

	/**
	 * Besides storing the reference, this applies the combo-box or text-field mode at once to the
	 * country already on the bound address, because the change listener only reacts to later
	 * changes.
	 */
	public void setBelgium(CountryNationality belgium) {
		this.belgium = belgium;
		final FXContactPerson model = getModel();
		if (model != null && CollectionUtils.isNotEmpty(model.getPerson().getAddresses())) {
			final FXAddress address = FXAddressUtility.getLatestWorkAddress(model.getPerson().getAddresses());
			if (address.getLocalizedCountry() != null) {
				if (isCountryBelgium(address.getLocalizedCountry())) {
					getZipCity().showComboBoxes();
				} else {
					getZipCity().showTextFields();
				}
			}
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Reached when the caregiver drop-up gains focus. If health pages are available, a caregiver
	 * search sends the current text to the listeners; otherwise the drop-up is cleared, since no
	 * search can run.
	 */
	protected void doQuickSearch(ContactsDropup dropup, boolean isCareGiverSearch) {
		final String key = dropup.getText();
		if (context.isHealthPagesAvailable()) {
			if (isCareGiverSearch) {
				listeners.forEach(l -> l.onPrescriberSearch(key));
			}
		} else {
			dropup.clear();
		}
	}

	/**
	 * Rebuilds the grid from scratch, reusing the lazily created controls. Registered mode has
	 * three rows: titular, start date and nomenclature. Otherwise the date rows come first unless
	 * in edit view. For example, not in edit view and in prolong view, the rows are start 0, end
	 * 1, prolong 2 and titular 3, and the name starts at row 4 with mail at row 12; in edit view
	 * the first name is row 0 and mail is row 8.
	 */
	private void layoutScreen() {
		getChildren().clear();
		if (registeredToMyCareNetGMR) {
			int rowIndex = 0;
			add(gmrTitularLabel, 0, rowIndex);
			add(getTitularLabelHBox(), 1, rowIndex);
			add(gmrStartDateLabel, 0, ++rowIndex);
			add(getFormFieldContainerHelper().get(getStartDate()), 1, rowIndex);
			add(gmrNomenclatureLabel, 0, ++rowIndex);
			add(getNomenClature(), 1, rowIndex);
		} else {
			int rowIndex = 0;
			if (!isEditView) {
				add(gmrStartDateLabel, 0, rowIndex);
				add(getFormFieldContainerHelper().get(getStartDate()), 1, rowIndex);
				add(gmrEndDateLabel, 0, ++rowIndex);
				add(getEndDateHBox(), 1, rowIndex);
				rowIndex++;
				if (isProlongView) {
					add(gmrProlongedLabel, 0, rowIndex);
					add(new FormFieldContainer(getProlongDate()), 1, rowIndex);
					rowIndex++;
				}
				add(gmrTitularLabel, 0, rowIndex);
				add(getCaregiverComboboxHBox(), 1, rowIndex);
				rowIndex++;
			}
			add(gmrFirstNameKeyLabel, 0, rowIndex);
			add(getGmrFirstNameValueLabel(), 1, rowIndex);
			add(gmrLastNameKeyLabel, 0, ++rowIndex);
			add(getGmrLastNameValueLabel(), 1, rowIndex);
			add(gmrCountryLabel, 0, ++rowIndex);
			add(getCountryCombo(), 1, rowIndex);
			add(getZipCityLabelVBox(), 0, ++rowIndex);
			add(getZipCity(), 1, rowIndex);
			add(gmrStreetLabel, 0, ++rowIndex);
			add(getStreetBox(), 1, rowIndex);
			add(gmrLandLineLabel, 0, ++rowIndex);
			add(getLandLineTextField(), 1, rowIndex);
			add(gmrGsmLabel, 0, ++rowIndex);
			add(getGsmTextField(), 1, rowIndex);
			add(gmrFaxLabel, 0, ++rowIndex);
			add(getFaxTextField(), 1, rowIndex);
			add(gmrMailLabel, 0, ++rowIndex);
			add(getFormFieldContainerHelper().get(getMailTextField()), 1, rowIndex);
			// Address fields are registered with the address validator only in the unregistered
			// layout, where they are shown.
			this.addressFormValidator.registerFormField("streetName",
					getFormFieldContainerHelper().get(getStreetNameTextField()));
			this.addressFormValidator.registerFormField("houseNumber",
					getFormFieldContainerHelper().get(getHouseNumberTextField()));
			this.addressFormValidator.registerFormField("email", getFormFieldContainerHelper().get(getMailTextField()));
		}
		// The start date is registered with the contact person validator in both layouts, under
		// the model's actionDate field.
		this.contactPersonFormValidator.registerFormField("actionDate", getFormFieldContainerHelper().get(getStartDate()));
	}

	private HBox getCaregiverComboboxHBox() {
		if (caregiverDropUpBox == null) {
			this.caregiverDropUpBox = new HBox(getCaregiversDropup(), errorLabel_Titular);
			caregiverDropUpBox.setSpacing(FXTools.scaleEmsToScreen(0.25));
		}
		if (errorLabel_Titular.getParent() != caregiverDropUpBox) {
			caregiverDropUpBox.getChildren().add(errorLabel_Titular);
		}
		return caregiverDropUpBox;
	}

	private HBox getTitularLabelHBox() {
		if (titularLabelBox == null) {
			this.titularLabelBox = new HBox(getTitularLabel(), errorLabel_Titular);
			titularLabelBox.setSpacing(FXTools.scaleEmsToScreen(0.25));
		}
		if (errorLabel_Titular.getParent() != titularLabelBox) {
			titularLabelBox.getChildren().add(errorLabel_Titular);
		}
		return titularLabelBox;
	}

	private Label getTitularLabel() {
		if (titularValueLabel == null) {
			titularValueLabel = new Label();
		}
		return titularValueLabel;
	}

	/**
	 * Created once and then reused across layouts; in prolong view the start date is shown but
	 * cannot be edited.
	 */
	private FXCalendar getStartDate() {
		if (this.startDate == null) {
			final FXCalendar startDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100),
					this.context, recordLanguageProperty());
			startDate.getTextField().setMinHeight(FXConstants.PIXELS_23);
			startDate.getStyleClass().add(CUSTOM_DISABLE_STYLE_CLASS);
			startDate.setDisable(isProlongView);
			startDate.getTextField().setId("STARTDATE");
			this.startDate = startDate;
		}
		return this.startDate;
	}

	/**
	 * Lazily built end date calendar; it is added to the grid through getEndDateHBox, next to its
	 * error label.
	 */
	private FXCalendar getEndDate() {
		if (this.endDate == null) {
			final FXCalendar endDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100),
					this.context, recordLanguageProperty());
			endDate.getTextField().setMinHeight(FXConstants.PIXELS_23);
			endDate.getTextField().setId("ENDDATE");
			this.endDate = endDate;
		}
		return this.endDate;
	}

	/**
	 * Lazily built zip-city pane; bindProperties and setZipCities set its model, and the country
	 * handling switches it between combo boxes and text fields.
	 */
	private FXZipCityStackPane getZipCity() {
		if (this.zipCity == null) {
			final FXZipCityStackPane cityStackPane = new FXZipCityStackPane(true);
			cityStackPane.setMinHeight(FXConstants.PIXELS_55);
			cityStackPane.setPrefWidth(FXConstants.PIXELS_400);
			cityStackPane.setMaxWidth(FXConstants.PIXELS_400);
			this.zipCity = cityStackPane;
		}
		return this.zipCity;
	}

	private VBox getZipCityLabelVBox() {
		if (this.zipCityLabelVBox == null) {
			final VBox zipCityLabelVBox = new VBox(FXConstants.PIXELS_17, I18NControlDecorator.I18N(new Label(),
					"gmr.table.postal.code", recordLanguageProperty()), I18NControlDecorator.I18N(new Label(),
					"gmr.table.municipality", recordLanguageProperty()));
			zipCityLabelVBox.setAlignment(Pos.CENTER_RIGHT);
			this.zipCityLabelVBox = zipCityLabelVBox;
		}
		return this.zipCityLabelVBox;
	}

	private FXCalendar getProlongDate() {
		if (this.prolongDate == null) {
			final FXCalendar prolongDate = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100),
					this.context, recordLanguageProperty());
			prolongDate.getTextField().setMinHeight(FXConstants.PIXELS_23);
			this.prolongDate = prolongDate;
		}
		return this.prolongDate;
	}

	/**
	 * Only listed countries are accepted. The converter shows each country's description in the
	 * record language and maps typed text back to the first item whose description in that
	 * language matches exactly; an unmatched text gives null.
	 */
	private AutoFillComboBox<CountryNationality> getCountryCombo() {
		if (this.countryCombo == null) {
			final AutoFillComboBox<CountryNationality> countryCombo = new AutoFillComboBox<>();
			countryCombo.setMinHeight(FXConstants.PIXELS_25);
			countryCombo.setPrefWidth(FXConstants.PIXELS_400);
			countryCombo.setMaxWidth(FXConstants.PIXELS_400);
			countryCombo.setOnlyAllowPredefinedItems(true);
			countryCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<CountryNationality>() {
				@Override
				public String toString(CountryNationality object) {
					if (object == null) {
						return null;
					}
					return object.getDescription(getRecordLanguage());
				}

				@Override
				public CountryNationality fromString(String string) {
					if (string == null) {
						return null;
					}
					return countryCombo.getItems().stream()
							.filter(cn -> cn.getDescription(getRecordLanguage()).equals(string)).findFirst().orElse(null);
				}
			}));
			this.countryCombo = countryCombo;
		}
		return this.countryCombo;
	}

	/**
	 * A single drop-up is reused for every model. It shows at most 10 results below the field,
	 * searches on key release and on space, and clears on Escape. Gaining focus starts a quick
	 * search, and picking a result goes to careGiverChangedListener.
	 */
	private ContactsDropup getCaregiversDropup() {
		if (caregiversDropup == null) {
			final ContactsDropup dropup = new ContactsDropup(root, false, true, false);
			dropup.setMoreResultsAvailableText(I18NUtility.getMessageForLanguage("quickSearch.moreresults", getRecordLanguage())); 
			dropup.setLoadingText(I18NUtility.getMessage("physio.contact.prescribers.loading", getRecordLanguage()));
			dropup.setOrientation(DropupOrientation.BOTTOM);
			dropup.setLimit(10);
			dropup.setPrefWidth(FXConstants.PIXELS_400);
			dropup.setClearOnEscape(true);
			dropup.setSearchOnKeyRelease(true);
			dropup.setOnSelectedAction(careGiverChangedListener);
			dropup.setSearchOnSpace(true);
			dropup.setMinHeight(FXConstants.PIXELS_25);
			dropup.setMaxHeight(FXConstants.PIXELS_25);
			dropup.setStringConverter(getPersonConverter());
			dropup.getArrowDownButton().setVisible(false);
			dropup.focusedProperty().addListener((ChangeListener<Boolean>) (observable,
					oldValue, newValue) -> {
				if (newValue.booleanValue() == true) {
					doQuickSearch(dropup, true);
				}
			});
			caregiversDropup = dropup;
		}
		return caregiversDropup;
	}

	private TextField getGsmTextField() {
		if (gsmTextField == null) {
			gsmTextField = buildTextField();
		}
		return gsmTextField;
	}

	private TextField getLandLineTextField() {
		if (landLineTextField == null) {
			landLineTextField = buildTextField();
		}
		return landLineTextField;
	}

	private TextField getFaxTextField() {
		if (faxTextField == null) {
			faxTextField = buildTextField();
		}
		return faxTextField;
	}

	private TextField getMailTextField() {
		if (mailTextField == null) {
			mailTextField = buildTextField();
		}
		return mailTextField;
	}

	private TextField getStreetNameTextField() {
		if (this.streetNameTextField == null) {
			final TextField streetNameTextField = buildTextField();
			streetNameTextField.setPrefWidth(FXConstants.PIXELS_290);
			this.streetNameTextField = streetNameTextField;
		}
		return this.streetNameTextField;
	}

	private TextField getBusTextField() {
		if (this.busTextField == null) {
			final TextField busTextField = buildTextField();
			busTextField.setPrefWidth(FXConstants.PIXELS_50);
			this.busTextField = busTextField;
		}
		return this.busTextField;
	}

	private TextField getHouseNumberTextField() {
		if (this.houseNumberTextField == null) {
			TextField houseNumberTextField = buildTextField();
			houseNumberTextField.setPrefWidth(FXConstants.PIXELS_50);
			this.houseNumberTextField = houseNumberTextField;
		}
		return this.houseNumberTextField;
	}

	/**
	 * Common look of all contact and address text fields: a fixed height, a width of at most the
	 * 400 pixel constant, and the custom disabled style class.
	 */
	private TextField buildTextField() {
		TextField textField = new TextField();
		textField.setMinHeight(FXConstants.PIXELS_22);
		textField.setMaxHeight(FXConstants.PIXELS_22);
		textField.setPrefWidth(FXConstants.PIXELS_400);
		textField.setMaxWidth(FXConstants.PIXELS_400);
		textField.getStyleClass().add(CUSTOM_DISABLE_STYLE_CLASS);
		return textField;
	}

	/**
	 * With no results and no load in progress, the drop-up shows its "no results" text. In every
	 * other case the list is handed over as the drop-up data, including while loading.
	 */
	private void updateCombobox(boolean loading) {
		List<FXSearchPersonResponse> healthPagesPersons = getHealthPagesPersons();
		if (CollectionUtils.isEmpty(healthPagesPersons) && !loading) {
			getCaregiversDropup().setNoResultsAvailable(true);
			getCaregiversDropup().setNoResultsAvailableText(I18NUtility.getMessageForLanguage("letters.new.yellowpages.noresults", getRecordLanguage()));
		} else {
			getCaregiversDropup().setNoResultsAvailable(false);
			getCaregiversDropup().setData(FXCollections.observableArrayList(healthPagesPersons), true);
		}
	}

	/**
	 * Free text is allowed here. The value listener stores the id as text in the model, or the NL
	 * description when the value has no id; for example, the typed text "home visit" becomes a new
	 * Nomenclature without an id and is stored as "home visit". The converter takes the first word
	 * as an id, so "101 Consult" finds the item with id 101, and text that matches no id becomes a
	 * new Nomenclature whose NL description is the whole input.
	 */
	private AutoFillComboBox<Nomenclature> getNomenClature() {
		if (nomenClature == null) {
			final AutoFillComboBox<Nomenclature> combo = new AutoFillComboBox<>();
			combo.setMinHeight(FXConstants.PIXELS_25);
			combo.setPrefWidth(FXConstants.PIXELS_400);
			combo.setOnlyAllowPredefinedItems(false);
			combo.valueProperty().addListener(new ChangeListener<Nomenclature>() {
				@Override
				public void changed(@SuppressWarnings("rawtypes") ObservableValue observable, Nomenclature oldValue,
						Nomenclature newVal) {
					if (newVal != null && model != null) {
						if (newVal.getId() == null) {
							model.setNomenclature(newVal.getDescriptionNL());
						} else {
							model.setNomenclature(String.valueOf(newVal.getId()));
						}
					}
				}
			});
			combo.setConverter(new NullSafeStringConverter<>(new StringConverter<Nomenclature>() {
				@Override
				public Nomenclature fromString(String value) {
					if (value == null || value.trim().isEmpty()) {
						return null;
					}
					String[] split = value.split(" ");
					if (split.length > 0) {
						String id = split[0];
						String nomenClatureId = null;
						if (id != null) {
							for (Nomenclature nomenclature : getNomenClature().getItems()) {
								nomenClatureId = String.valueOf(nomenclature.getId());
								if (nomenClatureId.equals(id.trim())) {
									return nomenclature;
								}
							}
						}
					}
					// no matching nomenclature found, keep the typed text as the NL description
					final Nomenclature nomenclature = new Nomenclature();
					nomenclature.setDescriptionNL(value);
					return nomenclature;
				}

				@Override
				public String toString(Nomenclature value) {
					return getText(value);
				}
			}));
			nomenClature = combo;
		}
		return nomenClature;
	}

	private Label getGmrFirstNameValueLabel() {
		if (gmrFirstNameValueLabel == null) {
			Label label = new Label();
			label.setTextAlignment(TextAlignment.LEFT);
			gmrFirstNameValueLabel = label;
		}
		return gmrFirstNameValueLabel;
	}

	private Label getGmrLastNameValueLabel() {
		if (gmrLastNameValueLabel == null) {
			Label label = new Label();
			label.setTextAlignment(TextAlignment.LEFT);
			gmrLastNameValueLabel = label;
		}
		return gmrLastNameValueLabel;
	}

	private Label getGmrstartDateValueLabel() {
		if (gmrstartDateValueLabel == null) {
			Label label = new Label();
			label.setTextAlignment(TextAlignment.LEFT);
			gmrstartDateValueLabel = label;
		}
		return gmrstartDateValueLabel;
	}

	private Label getGmrEndDateValueLabel() {
		if (gmrEndDateValueLabel == null) {
			Label label = new Label();
			label.setTextAlignment(TextAlignment.LEFT);
			gmrEndDateValueLabel = label;
		}
		return gmrEndDateValueLabel;
	}

	/**
	 * Wraps the end date calendar in a form field container and places the end date error label to
	 * its right.
	 */
	private HBox getEndDateHBox() {
		if (endDateHBox == null) {
			endDateHBox = new HBox(new FormFieldContainer(getEndDate()), this.errorLabel_EndDate);
		}
		return endDateHBox;
	}

	/**
	 * The street name and house number are wrapped in form field containers, which the address
	 * validator uses to mark them; the bus field sits unwrapped at the end.
	 */
	private HBox getStreetBox() {
		if (streetBox == null) {
			streetBox = new HBox(FXConstants.PIXELS_5, formFieldContainerHelper.get(getStreetNameTextField()),
					formFieldContainerHelper.get(getHouseNumberTextField()), getBusTextField());
		}
		return streetBox;
	}

	private FXContactPerson getModel() {
		return model;
	}

	private FormFieldContainerHelper getFormFieldContainerHelper() {
		return formFieldContainerHelper;
	}

	@SuppressWarnings("unchecked")
	private void bindProperties(FXContactPerson model, boolean registeredToMyCareNetGMR) {
		getCaregiversDropup().getTextbox().setText(getCaregiverDisplayString(model.getPerson()));
		getCaregiversDropup().getTextbox().textProperty().addListener(this.editorTexPropertyChangeListener);
		
		// Every address control below, and the address validator, works on this latest work
		// address of the person.
		final FXAddress address = FXAddressUtility.getLatestWorkAddress(model.getPerson().getAddresses());
		getZipCity().showComboBoxes();
		getStartDate().valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		if (!registeredToMyCareNetGMR) {
			getEndDate().valueProperty().bindBidirectional(SyncProperties.sync(model.therapeuticLinkEndDateProperty()));
			if (isProlongView) {
				getProlongDate().valueProperty().bindBidirectional(SyncProperties.sync(model.gmdExtensionDateProperty()));
				getProlongDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(model.gmdExtensionDateMaskProperty()), DateMaskStringConverter.getInstance());
				model.setGmdExtensionDate(new Date());
			}
		}
		// The titular label is bound only in registered mode and follows changes to the person
		// property; a null person gives no text.
		if (registeredToMyCareNetGMR && model.getPerson() != null) {
			getTitularLabel().textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(model.personProperty()));
				}

				@Override
				protected String computeValue() {
					FXPerson person = model.getPerson();
					if (person != null) {
						return person.getFirstName() + " " + person.getLastName();
					}
					return null;
				}
			});
		}
		getGmrFirstNameValueLabel().textProperty().bind(SyncProperties.sync(model.getPerson().firstNameProperty()));
		getGmrLastNameValueLabel().textProperty().bind(SyncProperties.sync(model.getPerson().lastNameProperty()));
		// The end date label is formatted with the extension date mask of the model, and the start
		// date label with the action date mask.
		getGmrEndDateValueLabel().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.therapeuticLinkEndDateProperty()));
			}

			@Override
			protected String computeValue() {
				return DateTimeUtils.toEuropeanDate(model.getTherapeuticLinkEndDate(), model.getGmdExtensionDateMask());
			}
		});
		getGmrstartDateValueLabel().textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.actionDateProperty()));
			}

			@Override
			protected String computeValue() {
				return DateTimeUtils.toEuropeanDate(model.getActionDate(), model.getActionDateMask());
			}
		});
		getCountryCombo().valueProperty().bindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
		getZipCity().setModel(SyncProperties.sync(address.zipCityProperty()));
		getStreetNameTextField().textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));
		getHouseNumberTextField().textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
		getBusTextField().textProperty().bindBidirectional(SyncProperties.sync(address.boxProperty()));
		getLandLineTextField().textProperty().bindBidirectional(SyncProperties.sync(address.fixedNumberProperty()));
		getGsmTextField().textProperty().bindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
		getFaxTextField().textProperty().bindBidirectional(SyncProperties.sync(address.faxNumberProperty()));
		getMailTextField().textProperty().bindBidirectional(SyncProperties.sync(address.emailProperty()));
		getCountryCombo().valueProperty().addListener(this.countryChangeListener);
		getEndDate().valueProperty().addListener(this.dirtyListener);
		getNomenClature().valueProperty().addListener(this.dirtyListener);
		getProlongDate().valueProperty().addListener(this.dirtyListener);
		getStartDate().valueProperty().addListener(this.dirtyListener);
		getCountryCombo().valueProperty().addListener(this.dirtyListener);
		getStreetNameTextField().textProperty().addListener(this.dirtyListener);
		getHouseNumberTextField().textProperty().addListener(this.dirtyListener);
		getBusTextField().textProperty().addListener(this.dirtyListener);
		getLandLineTextField().textProperty().addListener(this.dirtyListener);
		getGsmTextField().textProperty().addListener(this.dirtyListener);
		getFaxTextField().textProperty().addListener(this.dirtyListener);
		getMailTextField().textProperty().addListener(this.dirtyListener);
		getZipCity().zipCityDirtyProperty().addListener(this.dirtyListener);
		this.addressFormValidator.setModel(address);
	}

	/**
	 * Listeners are removed before anything is unbound or cleared, so clearing the caregiver
	 * textbox neither starts a quick search nor marks the model dirty. Address bindings are
	 * released only when the person still has addresses to find the latest work address from.
	 */
	private void unbindProperties(FXContactPerson model) {
		getEndDate().valueProperty().removeListener(this.dirtyListener);
		getNomenClature().valueProperty().removeListener(this.dirtyListener);
		getProlongDate().valueProperty().removeListener(this.dirtyListener);
		getStartDate().valueProperty().removeListener(this.dirtyListener);
		getCountryCombo().valueProperty().removeListener(this.dirtyListener);
		getStreetNameTextField().textProperty().removeListener(this.dirtyListener);
		getHouseNumberTextField().textProperty().removeListener(this.dirtyListener);
		getBusTextField().textProperty().removeListener(this.dirtyListener);
		getLandLineTextField().textProperty().removeListener(this.dirtyListener);
		getGsmTextField().textProperty().removeListener(this.dirtyListener);
		getFaxTextField().textProperty().removeListener(this.dirtyListener);
		getMailTextField().textProperty().removeListener(this.dirtyListener);
		getZipCity().zipCityDirtyProperty().removeListener(this.dirtyListener);
		
		getCaregiversDropup().getTextbox().textProperty().removeListener(this.editorTexPropertyChangeListener);
		getCaregiversDropup().getTextbox().clear();
		getStartDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
		if (!registeredToMyCareNetGMR) {
			getEndDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.therapeuticLinkEndDateProperty()));
			if (isProlongView) {
				getProlongDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.gmdExtensionDateProperty()));
				getProlongDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.gmdExtensionDateMaskProperty()));
			}
		}
		FXAddress address = null;
		if (model.getPerson() != null && CollectionUtils.isNotEmpty(model.getPerson().getAddresses())) {
			address = FXAddressUtility.getLatestWorkAddress(model.getPerson().getAddresses());
		}
		if (address != null) {
			getCountryCombo().valueProperty().unbindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
			getGmrFirstNameValueLabel().textProperty().unbind();
			getGmrLastNameValueLabel().textProperty().unbind();
			getGmrEndDateValueLabel().textProperty().unbind();
			getGmrstartDateValueLabel().textProperty().unbind();
			getZipCity().setModel(null);
			getStreetNameTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
			getHouseNumberTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
			getBusTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.boxProperty()));
			getLandLineTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.fixedNumberProperty()));
			getGsmTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.cellPhoneNumberProperty()));
			getFaxTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.faxNumberProperty()));
			getMailTextField().textProperty().unbindBidirectional(SyncProperties.sync(address.emailProperty()));
			getCountryCombo().valueProperty().removeListener(this.countryChangeListener);
		}
		getTitularLabel().textProperty().unbind();
	}

	/**
	 * Clears earlier marks first, then checks and marks every rule instead of stopping at the
	 * first failure. Outside edit view, the model person must have a nihii, and in unregistered
	 * mode the model needs an end date. It reads the model person's addresses, so a model must be
	 * set before validate is called.
	 */
	private boolean checkCustomFormValidationError() {
		this.clearCustomFormValidationError();
		boolean isValid = true;
		if (!this.isEditView) {
			if (StringUtils.isBlank(getModel().getPerson().getNihii())) {
				I18NControlDecorator.I18N(errorLabel_Titular.getTooltip(), "validation.error.notnull",
						recordLanguageProperty());
				getCaregiversDropup().getStyleClass().add("error");
				errorLabel_Titular.setVisible(true);
				isValid = false;
			}
			if ((!registeredToMyCareNetGMR && getModel().getTherapeuticLinkEndDate() == null)) {
				getEndDate().getStyleClass().add("error");
				errorLabel_EndDate.setVisible(true);
				isValid = false;
			}
		}
		FormFieldContainerHelper containerHelper = this.formFieldContainerHelper;
		FormFieldContainer formFieldContainerHouseNumber = containerHelper.get(getHouseNumberTextField());
		formFieldContainerHouseNumber.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		FXAddress address = FXAddressUtility.getLatestWorkAddress(getModel().getPerson().getAddresses());
		// a street without a house number is not allowed
		boolean houseNumberError = !StringUtils.isBlank(address.getStreet()) && StringUtils.isBlank(address.getNumber());
		FXApplicationUtility.showOrHideValidationError(houseNumberError, formFieldContainerHouseNumber,
				"validation.error.notnull", getRecordLanguage());
		isValid = isValid && !houseNumberError;
		return isValid;
	}

	private void clearCustomFormValidationError() {
		getEndDate().getStyleClass().remove("error");
		getCaregiversDropup().getStyleClass().remove("error");
		errorLabel_EndDate.setVisible(false);
		errorLabel_Titular.setVisible(false);
	}

	/**
	 * A country counts as Belgian when any of its NL, FR or DE descriptions equals the stored one,
	 * ignoring case; an empty stored description never matches.
	 */
	private boolean isCountryBelgium(CountryNationality newValue) {
		return belgium != null && (isCountrySame(belgium.getDescriptionNL(), newValue.getDescriptionNL())
				|| isCountrySame(belgium.getDescriptionFR(), newValue.getDescriptionFR())
				|| isCountrySame(belgium.getDescriptionDE(), newValue.getDescriptionDE()));
	}

	private boolean isCountrySame(String countryFromDb, String countryInCountryCombo) {
		return StringUtils.isNotEmpty(countryFromDb) && countryFromDb.equalsIgnoreCase(countryInCountryCombo);
	}

	/**
	 * Builds the drop-up text as "Last First (id) -practice". The part in brackets is the nihii,
	 * or the inss when the nihii is empty, and is added only when a name was written first. For
	 * example, last "Smit", first "Ann", no nihii, inss "9" and practice "P" give "Smit Ann (9)
	 * -P". Typed text is never turned back into a person; picks arrive through the selected-action
	 * callback.
	 */
	private StringConverter<FXSearchPersonResponse> getPersonConverter() {
		return new StringConverter<FXSearchPersonResponse>() {
			@Override
			public String toString(final FXSearchPersonResponse person) {
				final StringBuilder sb = new StringBuilder();
				if (person != null) {
					// last name
					sb.append(StringUtils.isEmpty(person.getLastName()) ? "" : person.getLastName());
					if (sb.length() > 0) {
						sb.append(" ");
					}
					// first name
					sb.append(StringUtils.isEmpty(person.getFirstName()) ? "" : person.getFirstName());

					// nihii, or inss when there is no nihii
					if (sb.length() > 0 && (StringUtils.isNotEmpty(person.getNihii()) || StringUtils.isNotEmpty(person.getInss()))) {
						sb.append(" (");
						sb.append(StringUtils.isEmpty(person.getNihii())
								? (StringUtils.isEmpty(person.getInss()) ? "" : person.getInss())
								: person.getNihii());
						sb.append(")");
					}

					// practice
					if (StringUtils.isNotEmpty(person.getPractice())) {
						sb.append(" -").append(person.getPractice());
					}
				}
				return sb.toString();
			}

			@Override
			public FXSearchPersonResponse fromString(String arg0) {
				return null;
			}
		};
	}
}
