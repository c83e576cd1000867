/*
 * Builds the JavaFX popup in which a user enters a person's details to create a BIS number, and
 * keeps every input bidirectionally bound to a ConsultRnCreateBisData model. Callers register
 * listeners, supply lookup lists through addCountryOptions, addNationalityOptions and
 * addZipCityHints, and swap the model with setModel, which unbinds the old model before binding
 * the new one. init builds the widget tree once from lazily created controls. A three-button
 * toggle group chooses which of three detail forms (birth info, contact address, residential
 * address) is visible and writes the matching MIDType into the model. On create, a form validator
 * checks the four common fields and then a check specific to the type runs; listeners hear
 * onCreateBis only when both pass, and otherwise an error label appears.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.CreateBisPopupView;
import be.seldetor.emr.client.view.CreateBisPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.data.ConsultRnCreateBisData;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.MIDType;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextBoundsType;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * View Class for the create BIS popup.
 */
@Singleton
public class FXCreateBisPopupView extends FXPopupView implements CreateBisPopupView {

    /**
     * Used only in getBirthDayPicker, to decorate the birth date calendar together with the record
     * language.
     */
    private final Context context;
    /**
     * Language read by every I18N-decorated label, button, validator and converter in this view;
     * setRecordLanguage sets it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    // Listeners
    private final Set<CreateBisPopupViewListener> listeners = new HashSet<>();

    //Common fields
    private final TextField lastNameInput = new TextField();
    private final TextField firstNameInput = new TextField();
    /**
     * Holds the three MID type toggles added in getMidTypeSelector. setModel selects its first
     * toggle, so the toggles must already exist (init has run) before a model is set, or get(0)
     * fails on an empty list.
     */
    private final ToggleGroup midTypeToggleGroup = new StickyToggleGroup();

    /**
     * Contact address inputs without lazy getters; the zip and city of that address live in
     * contactAddressZipCity, and its country is the fixed belgium value.
     */
    private final TextField contactAddressStreetInput = new TextField();
    private final TextField contactAddressNumberInput = new TextField();
    private final TextField contactAddressBoxInput = new TextField();

    /**
     * Residential address inputs are plain text fields bound one to one to the model in
     * bindProperties; only the country of this address is a combo.
     */
    private final TextField residentialAddressZipInput = new TextField();
    private final TextField residentialAddressCityInput = new TextField();
    private final TextField residentialAddressStreetInput = new TextField();
    private final TextField residentialAddressNumberInput = new TextField();
    private final TextField residentialAddressBoxInput = new TextField();

    // Form validators
    private final FormValidator<ConsultRnCreateBisData> createFormValidator;
    /**
     * The same input is handed to get(...) both in the form builders and in setModel's validator
     * registration.
     */
    private final FormFieldContainerHelper formFieldContainerHelper;

    // The model holding the date of the create bis feature (should closely reflect the state of the fields in this view
    private ConsultRnCreateBisData model;

    /**
     * Normalises typed first names by stripping leading spaces and upper-casing the first letter,
     * so "  jan" becomes "Jan". Writing the model updates the bound field, which fires this
     * listener again with "Jan". That gives the same value, so the loop stops there. Inner and
     * trailing spaces are kept.
     */
    private final ChangeListener<String> firstNameListener = (property, oldValue, newValue) -> {
        if (model != null) {
            model.firstNameProperty().setValue(StringUtils.capitalize(StringUtils.stripStart(newValue, " ")));
        }
    };

    private Button createButton;
    private Button cancelButton;

    private TextField birthYearInput;                           // Input field for a birth year

    private AutoFillComboBox<CountryNationality> nationalityCombo;

    private HBox midTypeSelector;
    private VBox birthDetailsForm;
    private FXCalendar birthDatePicker;
    private AutoFillComboBox<CountryNationality> birthCountryCombo;
    private FXZipCityStackPane zipCityBirth;
    // change listener to country of birth, when value is changed reset the city to null
    private final ChangeListener<CountryNationality> countryBirthListener = (property, oldValue, newValue) -> {

        // A null country leaves the picker in its current mode; Belgium switches it to combo boxes
        // and any other country to free text fields.
        if (newValue != null) {
            if (CountryUtils.isBelgium(newValue)) {
                getZipCityBirth().showComboBoxes();
            } else {
                getZipCityBirth().showTextFields();
            }
        }
        // The birth city is cleared on every country change, including a change to null, so a city
        // chosen for one country never stays with another.
        if (model != null) {
            model.birthCityProperty().setValue(null);
        }

    };

    private ComboBox<Gender> genderCombo;

    private VBox contactAddressForm;
    /**
     * Belgian entry taken from the country list in addCountryOptions. bindProperties copies it
     * into each new model as the contact address country, so it is null until addCountryOptions
     * has run.
     */
    private CountryNationality belgium;
    private FXZipCityStackPane contactAddressZipCity;

    private VBox residentialAddressForm;
    private AutoFillComboBox<CountryNationality> residentialAddressCountryCombo;

    private Label errorLabel;
    private Label remoteErrorLabel;
    private Label differentBirthYearErrorLabel;

    /**
     * Only the title and the validator are set up here; every other widget is built on first use
     * by the lazy getters or by init.
     */
    @Inject
    public FXCreateBisPopupView(@Root final Stage owner, final Context context) {
        super(owner);
        this.context = context;

        I18NControlDecorator.I18N(titleLabel, "consult.createBis.title", recordLanguageProperty);
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);

        // The validator receives the language property so that its messages follow the record
        // language; it gets a model and fields only in setModel.
        this.createFormValidator = I18NControlDecorator.I18N(new FormValidator(), recordLanguageProperty);
        this.formFieldContainerHelper = new FormFieldContainerHelper();
    }

    // ---------------------------------------
    // View Interface methods
    // ---------------------------------------
    @Override
    public void addListener(final CreateBisPopupViewListener listener) {
        // A set, so registering the same listener twice keeps one entry; the order in which
        // listeners are notified is not defined.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateBisPopupViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unbinding has to run before this.model is replaced, because the old model is needed to
     * detach its properties. bindProperties reads this.model as well as its argument, so the
     * assignment must come before it.
     */
    @Override
    public void setModel(final ConsultRnCreateBisData model) {
        // Remove bindings on old data model
        unbindProperties(this.model);

        // Link both model and view
        this.model = model;
        bindProperties(model);

        // Cleared and registered again for each model. It covers only last name, first name, birth
        // year and nationality; the fields specific to the MID type are checked in the create
        // handler.
        createFormValidator.clear();
        createFormValidator.setModel(model);
        createFormValidator.registerFormField("lastName", formFieldContainerHelper.get(lastNameInput));
        createFormValidator.registerFormField("firstName", formFieldContainerHelper.get(firstNameInput));
        createFormValidator.registerFormField("birthYear", formFieldContainerHelper.get(getBirthYearInput()));
        createFormValidator.registerFormField("nationality", formFieldContainerHelper.get(getNationalityCombo()));

        // Moves the selection to the first toggle, birth info, for every new model; the group
        // listener writes the matching type into the model when the selection changes.
        midTypeToggleGroup.selectToggle(midTypeToggleGroup.getToggles().get(0));
    }

    @Override
    public void setRecordLanguage(final Language language) {
        recordLanguageProperty.set(language);

        // The gender items are set again to the same male and female values after the language
        // changes; the converter reads the current language each time it formats a value.
        getGenderCombo().getItems().setAll(FXCollections.observableArrayList(Gender.GENDER_ARRAY_MALE_FEMALE));
    }

    @Override
    public void addNationalityOptions(final List<CountryNationality> nationalities) {
        // A null or empty list leaves the nationality records that are already there.
        if (CollectionUtils.isNotEmpty(nationalities)) {
            getNationalityCombo().setRecords(nationalities);
        }
    }

    @Override
    public void addZipCityHints(final List<ZipCity> zipCities) {
        // Both zip/city pickers get the same hint list.
        getContactAddressZipCity().setItems(zipCities);
        getZipCityBirth().setItems(zipCities);
    }

    @Override
    public void displayErrorMessage(final String message) {
        // The caller's text is shown as it is. This label is hidden again only on the next create
        // click, not on cancel.
        getRemoteErrorLabel().setText(message);
        getRemoteErrorLabel().setVisible(true);
    }

    @Override
    public void addCountryOptions(final List<CountryNationality> countries) {
        // Throws NoSuchElementException when the list has no Belgian entry, and a null list fails
        // as well.
        this.belgium = countries.stream()
                .filter(countryNationality -> CountryUtils.isBelgium(countryNationality))
                .findFirst()
                .orElseThrow();
        // Belgium is left out of the residential country choices, while the birth country combo
        // keeps every country.
        getResidentialAddressCountryCombo().setRecords(countries.stream().filter(
                countryNationality -> !CountryUtils.isBelgium(countryNationality)).collect(Collectors.toList()));
        getBirthCountryCombo().setRecords(countries);
        // Once the combo's records are replaced, the current model's residential country is set on
        // it again.
        if (model != null) {
            getResidentialAddressCountryCombo().setValue(model.getResidentialAddressCountry());
        }
    }

    @Override
    protected void init() {
        // Builds the tree only once; later calls keep the existing contents.
        if (getContents() == null) {
            // Panels
            final BorderPane contentPane = new BorderPane();
            contentPane.setPadding(new Insets(FXConstants.PIXELS_20));
            contentPane.setTop(buildInfoBox());
            // Error message label
            final VBox divider = new VBox(FXConstants.PIXELS_10, I18NControlDecorator.I18N(new Label(),
                            "consultRN.create.createbisnumber",
                            recordLanguageProperty),
                    getErrorLabel(),
                    getRemoteErrorLabel());
            divider.setAlignment(Pos.CENTER);

            // Order on screen: common fields, the error labels, the MID type toggles, then the
            // three MID forms, of which only the selected one is visible and managed.
            final VBox center = new VBox(FXConstants.PIXELS_15,
                    buildRequiredForm(),
                    divider,
                    getMidTypeSelector(),
                    buildBirthDetailsForm(),
                    buildContactAddressForm(),
                    buildResidentialAddressForm());
            center.setPadding(new Insets(FXConstants.PIXELS_25));
            contentPane.setCenter(center);

            // Buttons pane
            final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getCreateButton());
            // Cancel comes before create, aligned to the right, with padding on the right side
            // only.
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.setPadding(new Insets(0.0, FXConstants.PIXELS_25, 0.0, 0.0));
            contentPane.setBottom(buttonBox);

            setContents(contentPane);
        }
    }

    /**
     * Each bindBidirectional call first copies the model's value into the control, so a new model
     * replaces whatever the fields showed. Both sides then stay in sync until unbindProperties
     * runs.
     */
    private void bindProperties(final ConsultRnCreateBisData model) {
        if (model != null) {
            lastNameInput.textProperty().bindBidirectional(model.lastNameProperty());
            firstNameInput.textProperty().bindBidirectional(model.firstNameProperty());
            // Added after the binding, so the first name loaded from the model is shown unchanged
            // and only later edits are normalised.
            firstNameInput.textProperty().addListener(firstNameListener);

            getBirthYearInput().textProperty().bindBidirectional(model.birthYearProperty());
            getNationalityCombo().valueProperty().bindBidirectional(model.nationalityProperty());
            getBirthDayPicker().valueLocalDateProperty().bindBidirectional(model.birthDateProperty());
            getBirthDayPicker().dateFormatProperty().bindBidirectional(model.birthDateMaskProperty());
            getGenderCombo().valueProperty().bindBidirectional(model.genderProperty());
            getBirthCountryCombo().valueProperty().bindBidirectional(model.birthCountryProperty());
            // Added after the country binding, so loading the model's birth country does not clear
            // the model's birth city.
            getBirthCountryCombo().valueProperty().addListener(countryBirthListener);

            //show textfields birth zip city if other country than belgian selected
            if (CountryUtils.isBelgium(model.getBirthCountry())) {
                getZipCityBirth().showComboBoxes();
            } else {
                getZipCityBirth().showTextFields();

            }
            getZipCityBirth().zipCityProperty().bindBidirectional(model.birthCityProperty());

            // The contact address country is forced to the Belgian entry in every bound model, and
            // its picker is kept in combo-box mode. If addCountryOptions has not run yet, this
            // stores null, and contact address validation then fails.
            this.model.setContactAddressCountry(this.belgium);
            getContactAddressZipCity().showComboBoxes();
            getContactAddressZipCity().zipCityProperty().bindBidirectional(model.contactAddressZipCityProperty());

            contactAddressStreetInput.textProperty().bindBidirectional(model.contactAddressStreetProperty());
            contactAddressNumberInput.textProperty().bindBidirectional(model.contactAddressNumberProperty());
            contactAddressBoxInput.textProperty().bindBidirectional(model.contactAddressBoxProperty());

            getResidentialAddressCountryCombo().valueProperty().bindBidirectional(model.residentialAddressCountryProperty());
            residentialAddressZipInput.textProperty().bindBidirectional(model.residentialAddressZipProperty());
            residentialAddressCityInput.textProperty().bindBidirectional(model.residentialAddressCityProperty());
            residentialAddressStreetInput.textProperty().bindBidirectional(model.residentialAddressStreetProperty());
            residentialAddressNumberInput.textProperty().bindBidirectional(model.residentialAddressNumberProperty());
            residentialAddressBoxInput.textProperty().bindBidirectional(model.residentialAddressBoxProperty());

        }
    }

    /**
     * Mirrors bindProperties and also removes both listeners, so edits made for the next model no
     * longer write into the model being released.
     */
    private void unbindProperties(final ConsultRnCreateBisData model) {
        if (model != null) {
            lastNameInput.textProperty().unbindBidirectional(model.lastNameProperty());
            firstNameInput.textProperty().unbindBidirectional(model.firstNameProperty());
            firstNameInput.textProperty().removeListener(firstNameListener);

            getBirthYearInput().textProperty().unbindBidirectional(model.birthYearProperty());
            getNationalityCombo().valueProperty().unbindBidirectional(model.nationalityProperty());
            getBirthDayPicker().valueLocalDateProperty().unbindBidirectional(model.birthDateProperty());
            getBirthDayPicker().dateFormatProperty().unbindBidirectional(model.birthDateMaskProperty());
            getBirthCountryCombo().valueProperty().unbindBidirectional(model.birthCountryProperty());
            getGenderCombo().valueProperty().unbindBidirectional(model.genderProperty());
            getBirthCountryCombo().valueProperty().removeListener(countryBirthListener);
            getZipCityBirth().zipCityProperty().unbindBidirectional(model.birthCityProperty());

            getContactAddressZipCity().zipCityProperty().unbindBidirectional(model.contactAddressZipCityProperty());
            // Reset after unbinding, so clearing the picker leaves the released model's zip and
            // city untouched.
            getContactAddressZipCity().resetValue();
            contactAddressStreetInput.textProperty().unbindBidirectional(model.contactAddressStreetProperty());
            contactAddressNumberInput.textProperty().unbindBidirectional(model.contactAddressNumberProperty());
            contactAddressBoxInput.textProperty().unbindBidirectional(model.contactAddressBoxProperty());

            getResidentialAddressCountryCombo().valueProperty().unbindBidirectional(model.residentialAddressCountryProperty());
            residentialAddressZipInput.textProperty().unbindBidirectional(model.residentialAddressZipProperty());
            residentialAddressCityInput.textProperty().unbindBidirectional(model.residentialAddressCityProperty());
            residentialAddressStreetInput.textProperty().unbindBidirectional(model.residentialAddressStreetProperty());
            residentialAddressNumberInput.textProperty().unbindBidirectional(model.residentialAddressNumberProperty());
            residentialAddressBoxInput.textProperty().unbindBidirectional(model.residentialAddressBoxProperty());

        }
    }

    // ---------------------------------------
    // Internal utility methods
    // ---------------------------------------

    private VBox buildRequiredForm() {
        // Not cached like the other forms, because init calls it only once. It holds the four
        // fields the form validator checks for every MID type.
        final VBox form = new VBox();
        form.setSpacing(FXConstants.PIXELS_10);

        final GridPane lastNameRow = buildFormGrid(
                I18NControlDecorator.I18N(new Label(), "consult.createBis.lastName", recordLanguageProperty),
                formFieldContainerHelper.get(lastNameInput));

        final GridPane firstNameRow = buildFormGrid(
                I18NControlDecorator.I18N(new Label(), "consult.createBis.firstName", recordLanguageProperty),
                formFieldContainerHelper.get(firstNameInput));

        final GridPane birthYearRow = buildFormGrid(
                I18NControlDecorator.I18N(new Label(), "consult.createBis.birthYear", recordLanguageProperty),
                formFieldContainerHelper.get(getBirthYearInput()));

        final GridPane nationalityRow = buildFormGrid(
                I18NControlDecorator.I18N(new Label(), "consult.createBis.nationality", recordLanguageProperty),
                formFieldContainerHelper.get(getNationalityCombo()));

        form.getChildren().addAll(lastNameRow, firstNameRow, birthYearRow, nationalityRow);

        return form;
    }

    /**
     * Built once and cached, because getMidTypeSelector calls it to bind visibility and init calls
     * it to lay it out, and both must get the same VBox. The birth date row places the year
     * mismatch label beside the date picker.
     */
    private VBox buildBirthDetailsForm() {
        if (birthDetailsForm == null) {
            final VBox form = new VBox();
            form.setSpacing(FXConstants.PIXELS_10);
            // vbox birth
            final GridPane birthDateRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.birthDate", recordLanguageProperty),
                    new HBox(formFieldContainerHelper.get(getBirthDayPicker()), getDifferentBirthYearErrorLabel()));

            final GridPane birthCountryRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.birthCountry", recordLanguageProperty),
                    formFieldContainerHelper.get(getBirthCountryCombo()));

            final GridPane birthCityRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.birthCity", recordLanguageProperty),
                    formFieldContainerHelper.get(getZipCityBirth()));

            final GridPane genderRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.gender", recordLanguageProperty),
                    formFieldContainerHelper.get(getGenderCombo()));

            form.getChildren().addAll(birthDateRow, birthCountryRow, birthCityRow, genderRow);

            // A hidden form also drops out of layout, so only the selected MID form takes space.
            form.managedProperty().bind(form.visibleProperty());

            birthDetailsForm = form;
        }

        return birthDetailsForm;
    }

    private VBox buildContactAddressForm() {
        if (contactAddressForm == null) {
            VBox form = new VBox();
            form.setSpacing(FXConstants.PIXELS_10);

            // The contact country is not an input: it is a fixed translated label that matches the
            // belgium value bindProperties forces into the model.
            final GridPane countryRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.country", recordLanguageProperty),
                    I18NControlDecorator.I18N(new Label(), "consultRN.createbis.contactaddress.belgium", recordLanguageProperty));

            final Label cityLabel = I18NControlDecorator.I18N(new Label(), "consult.createBis.city", recordLanguageProperty);
            final Label postCodeLabel = I18NControlDecorator.I18N(new Label(), "consult.createBis.postalCode", recordLanguageProperty);

            // The postal code and city labels are stacked 20 pixels apart in one cell, beside the
            // zip/city picker.
            final VBox cityPostcodeVBox = new VBox(FXConstants.PIXELS_20, postCodeLabel, cityLabel);
            cityPostcodeVBox.setAlignment(Pos.CENTER_RIGHT);
            final GridPane zipCityRow = buildFormGrid(cityPostcodeVBox,
                    formFieldContainerHelper.get(getContactAddressZipCity())
            );

            final GridPane streetRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.street", recordLanguageProperty),
                    formFieldContainerHelper.get(contactAddressStreetInput));

            // Number and box are narrow fields on one row, with the box label between them.
            contactAddressNumberInput.setPrefWidth(FXConstants.PIXELS_50);
            contactAddressBoxInput.setPrefWidth(FXConstants.PIXELS_50);

            final HBox numberBox = new HBox(formFieldContainerHelper.get(contactAddressNumberInput),
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.box", recordLanguageProperty),
                    formFieldContainerHelper.get(contactAddressBoxInput));
            numberBox.setAlignment(Pos.CENTER_LEFT);
            numberBox.setSpacing(FXConstants.PIXELS_10);
            final GridPane numberBoxRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.number", recordLanguageProperty),
                    numberBox);

            form.getChildren().addAll(countryRow, zipCityRow, streetRow, numberBoxRow);
            form.managedProperty().bind(form.visibleProperty());
            contactAddressForm = form;
        }
        return contactAddressForm;
    }


    private VBox buildResidentialAddressForm() {
        if (residentialAddressForm == null) {
            VBox form = new VBox();
            form.setSpacing(FXConstants.PIXELS_10);

            final GridPane countryRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.country", recordLanguageProperty),
                    formFieldContainerHelper.get(getResidentialAddressCountryCombo()));

            final GridPane zipRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.postalCode", recordLanguageProperty),
                    formFieldContainerHelper.get(residentialAddressZipInput));

            final GridPane cityRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.city", recordLanguageProperty),
                    formFieldContainerHelper.get(residentialAddressCityInput));

            final GridPane streetRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.street", recordLanguageProperty),
                    formFieldContainerHelper.get(residentialAddressStreetInput));

            // Same number and box layout as in the contact address form.
            residentialAddressNumberInput.setPrefWidth(FXConstants.PIXELS_50);
            residentialAddressBoxInput.setPrefWidth(FXConstants.PIXELS_50);
            final HBox numberBox = new HBox(formFieldContainerHelper.get(residentialAddressNumberInput),
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.box", recordLanguageProperty),
                    formFieldContainerHelper.get(residentialAddressBoxInput));
            numberBox.setAlignment(Pos.CENTER_LEFT);
            numberBox.setSpacing(FXConstants.PIXELS_10);

            final GridPane numberBoxRow = buildFormGrid(
                    I18NControlDecorator.I18N(new Label(), "consult.createBis.number", recordLanguageProperty),
                    numberBox);

            form.getChildren().addAll(countryRow, zipRow, cityRow, streetRow, numberBoxRow);
            form.managedProperty().bind(form.visibleProperty());
            residentialAddressForm = form;
        }

        return residentialAddressForm;
    }

    /**
     * Created once. Its records never include Belgium, since addCountryOptions filters it out.
     */
    private AutoFillComboBox<CountryNationality> getResidentialAddressCountryCombo() {
        if (residentialAddressCountryCombo == null) {
            this.residentialAddressCountryCombo = new AutoFillComboBox<>();
            this.residentialAddressCountryCombo.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildCountryStringConverter(residentialAddressCountryCombo, recordLanguageProperty)));
            this.residentialAddressCountryCombo.setPrefWidth(FXConstants.PIXELS_150);
        }
        return residentialAddressCountryCombo;
    }

    private Button getCreateButton() {
        if (this.createButton == null) {
            final Button createButton = I18NControlDecorator.I18N(new Button(), "consult.createBis.create", recordLanguageProperty);
            createButton.getStyleClass().add("emr-button");
            createButton.setGraphic(FXTools.buildAddDarkGraphic());

            // Each click first hides all three error labels, so only the errors from this attempt
            // are shown.
            createButton.setOnAction(event -> {
                getErrorLabel().setVisible(false);
                getRemoteErrorLabel().setVisible(false);
                getDifferentBirthYearErrorLabel().setVisible(false);

                boolean validMID = false;
                // When the common validation fails, nothing more happens here and none of this
                // view's error labels is shown.
                if (createFormValidator.validate()) {
                    // With no model or no MID type, validMID stays false and the general error
                    // label appears.
                    if (model != null && model.getMIDType() != null) {
                        switch (model.getMIDType()) {
                            case BIRTH_INFO -> {

                                // A birth year that differs from the birth date's year shows the
                                // mismatch label. validMID stays false, so the general label
                                // appears too; for example, 1979 typed with a date in 1980.
                                if (!validateBirthYear()) {
                                    getDifferentBirthYearErrorLabel().setVisible(true);
                                } else {
                                    validMID = validateBirthDetails();
                                }
                            }
                            case CONTACT_ADDRESS -> {
                                validMID = validateContactAddressDetails();
                            }
                            // Handles RESIDENTIAL_ADDRESS and any other type.
                            default -> {
                                // Residential address is default
                                validMID = validateResidentialAddressDetails();
                            }
                        }
                    }
                    if (validMID) {
                        // No arguments are passed; the entered data sits in the bound model.
                        listeners.forEach(l -> l.onCreateBis());
                    } else {
                        getErrorLabel().setVisible(true);
                    }

                }
            });
            this.createButton = createButton;
        }
        return this.createButton;
    }

    /**
     * Requires a city, a country, and a non-blank zip, street and number; the box is optional.
     * With no model the check fails.
     */
    private boolean validateResidentialAddressDetails() {
        if (model != null) {
            return StringUtils.isNotBlank(model.getResidentialAddressCity()) &&
                    StringUtils.isNotBlank(model.getResidentialAddressZip()) &&
                    StringUtils.isNotBlank(model.getResidentialAddressStreet()) &&
                    StringUtils.isNotBlank(model.getResidentialAddressNumber()) &&
                    model.getResidentialAddressCountry() != null;
        }
        return false;
    }

    /**
     * Cancel hides the local error labels and notifies listeners; the remote error label and the
     * field values stay as they are.
     */
    private Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "consult.createBis.cancel", recordLanguageProperty);
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setOnAction(event -> {
                getErrorLabel().setVisible(false);
                getDifferentBirthYearErrorLabel().setVisible(false);
                listeners.forEach(l -> l.onCancel());
            });

            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    /**
     * Created once. The three toggles share midTypeToggleGroup, and each toggle's selected state
     * drives the visibility of its own form, so only the selected form is shown.
     */
    private HBox getMidTypeSelector() {
        if (this.midTypeSelector == null) {
            ToggleButton birthInfoToggleButton = I18NControlDecorator.I18N(new ToggleButton(), "consultRN.create.MIDbirth", recordLanguageProperty);
            birthInfoToggleButton.setToggleGroup(midTypeToggleGroup);
            birthInfoToggleButton.getStyleClass().addAll("emr-toggle-button", "emr-button-first");
            buildBirthDetailsForm().visibleProperty().bind(birthInfoToggleButton.selectedProperty());

            ToggleButton contactAddressToggleButton = I18NControlDecorator.I18N(new ToggleButton(), "consultRN.create.MIDcontactaddress", recordLanguageProperty);
            contactAddressToggleButton.setToggleGroup(midTypeToggleGroup);
            contactAddressToggleButton.getStyleClass().addAll("emr-toggle-button", "emr-button-middle");
            buildContactAddressForm().visibleProperty().bind(contactAddressToggleButton.selectedProperty());

            ToggleButton residentialAddressToggleButton = I18NControlDecorator.I18N(new ToggleButton(), "consultRN.create.MIDresidentialaddress", recordLanguageProperty);
            residentialAddressToggleButton.setToggleGroup(midTypeToggleGroup);
            residentialAddressToggleButton.getStyleClass().addAll("emr-toggle-button", "emr-button-last");
            buildResidentialAddressForm().visibleProperty().bind(residentialAddressToggleButton.selectedProperty());

            // Maps the selected toggle to a MIDType in the model; a null selection or a missing
            // model changes nothing.
            midTypeToggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
                if (model != null && newValue != null) {
                    if (newValue.equals(birthInfoToggleButton)) {
                        model.setMidType(MIDType.BIRTH_INFO);
                    }
                    if (newValue.equals(contactAddressToggleButton)) {
                        model.setMidType(MIDType.CONTACT_ADDRESS);
                    }
                    if (newValue.equals(residentialAddressToggleButton)) {
                        model.setMidType(MIDType.RESIDENTIAL_ADDRESS);
                    }
                }
            });

            HBox midTypeSelector = new HBox(birthInfoToggleButton, contactAddressToggleButton, residentialAddressToggleButton);
            midTypeSelector.getStyleClass().add("emr-button-group");
            midTypeSelector.setAlignment(Pos.CENTER);
            this.midTypeSelector = midTypeSelector;
        }

        return this.midTypeSelector;
    }

    /**
     * Passes when there is no model or no birth date, so the mismatch check applies only once a
     * date is entered. Otherwise the typed year text must equal the year portion of the date
     * exactly, as with "1980" and a date in 1980.
     */
    private boolean validateBirthYear() {
        if (model != null) {
            if (model.getBirthDate() == null)
                return true;
            final String yearOfBirthDate = DateTimeUtils.getYearPortion(model.getBirthDate());
            return StringUtils.equals(model.getBirthYear(), yearOfBirthDate);
        }
        return true;
    }

    /**
     * Requires a birth date, country, gender and a non-blank city. The zip is not checked, because
     * the birth picker hides it.
     */
    private boolean validateBirthDetails() {
        if (model != null) {
            return model.getBirthDate() != null
                    && model.getBirthCountry() != null
                    && model.getBirthCity() != null
                    && StringUtils.isNotBlank(model.getBirthCity().getCity())
                    && model.getGender() != null;

        }
        return false;
    }

    /**
     * The base fields are a zip/city with a non-blank city, plus a non-blank street and number.
     * For a Belgian country the zip must also be non-blank. A null country, for example when
     * addCountryOptions never ran, fails whatever the other fields hold.
     */
    private boolean validateContactAddressDetails() {
        if (model != null) {
            final boolean baseInformationNotBlank = model.getContactAddressZipCity() != null &&
                    StringUtils.isNotBlank(model.getContactAddressZipCity().getCity()) &&
                    StringUtils.isNotBlank(model.getContactAddressStreet()) &&
                    StringUtils.isNotBlank(model.getContactAddressNumber());
            if (model.getContactAddressCountry() != null) { // country is not editable, can only be belgium
                if (CountryUtils.isBelgium(model.getContactAddressCountry())) {
                    return baseInformationNotBlank && StringUtils.isNotBlank(model.getContactAddressZipCity().getZip());
                }
                return baseInformationNotBlank;
            }
        }
        return false;
    }

    /**
     * Gives every form row the same two columns: a right-aligned label column at 40 percent of the
     * width and a left-aligned field column capped at 400 pixels, so labels and fields line up
     * across all the forms.
     */
    private GridPane buildFormGrid(final Node el1, final Node el2) {
        final GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_20);

        final ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setPercentWidth(40);
        columnConstraint1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setHalignment(HPos.LEFT);
        columnConstraint2.setMaxWidth(FXConstants.PIXELS_400);
        columnConstraint2.setPrefWidth(FXConstants.PIXELS_400);

        gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
        gridPane.addRow(0, el1, el2);
        return gridPane;
    }

    /**
     * Created once. Every edit passes through a filter given the pattern [^0-9] and a length of 4.
     */
    private TextField getBirthYearInput() {
        if (this.birthYearInput == null) {
            final TextField birthYearInput = new TextField();
            birthYearInput.setTextFormatter(
                    new TextFormatter(
                            (UnaryOperator<TextFormatter.Change>) c -> FXTextFormattingFilters.filterRegexAndLength(c, "[^0-9]", 4)
                    )
            );
            this.birthYearInput = birthYearInput;
        }

        return this.birthYearInput;
    }

    /**
     * Created once, with a nationality converter that follows the record language; it is the only
     * combo here with setOnlyAllowPredefinedItems(true).
     */
    private AutoFillComboBox<CountryNationality> getNationalityCombo() {
        if (nationalityCombo == null) {
            this.nationalityCombo = new AutoFillComboBox<>();
            this.nationalityCombo.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildNationalityStringConverter(nationalityCombo, recordLanguageProperty)));
            this.nationalityCombo.setPrefWidth(FXConstants.PIXELS_150);
            this.nationalityCombo.setOnlyAllowPredefinedItems(true);
        }
        return nationalityCombo;
    }

    /**
     * Holds every country, Belgium included. While a model is bound, changes to its value trigger
     * countryBirthListener.
     */
    private AutoFillComboBox<CountryNationality> getBirthCountryCombo() {
        if (birthCountryCombo == null) {
            this.birthCountryCombo = new AutoFillComboBox<>();
            this.birthCountryCombo.setConverter(new NullSafeStringConverter<>(LookupEntityUtils.buildCountryStringConverter(birthCountryCombo, recordLanguageProperty)));
            this.birthCountryCombo.setPrefWidth(FXConstants.PIXELS_150);
        }
        return birthCountryCombo;
    }

    /**
     * Built once and decorated with the context and the language. Setting the minimum and maximum
     * height both to 27 pixels fixes its height. bindProperties ties its date format to the
     * model's birth date mask.
     */
    private FXCalendar getBirthDayPicker() {
        if (birthDatePicker == null) {
            this.birthDatePicker = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(100.0), context, recordLanguageProperty);
            birthDatePicker.setDateFormatToday(DateMaskEnum.DDMMYYYY.getDateMask());
            birthDatePicker.setMinHeight(FXConstants.PIXELS_27);
            birthDatePicker.setMaxHeight(FXConstants.PIXELS_27);
        }

        return birthDatePicker;
    }

    /**
     * Offers only the male and female values, and its converter formats each one in the current
     * record language.
     */
    private ComboBox<Gender> getGenderCombo() {
        if (genderCombo == null) {
            this.genderCombo = new ComboBox<>();
            this.genderCombo.setItems(FXCollections.observableArrayList(Gender.GENDER_ARRAY_MALE_FEMALE));
            this.genderCombo.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
                @Override
                public String toString(final Gender type) {
                    return I18NUtility.getMessageForLanguage(type, recordLanguageProperty.get());
                }

                @Override
                public Gender fromString(final String paramString) {
                    // Parses a Gender constant name; text that is not a constant name makes
                    // valueOf throw IllegalArgumentException.
                    return paramString != null ? Gender.valueOf(paramString) : null;
                }
            }));
        }
        return genderCombo;
    }

    /**
     * Shown after a create attempt whose MID-specific checks fail. Its managed state follows its
     * visibility, so it takes no space while hidden.
     */
    private Label getErrorLabel() {
        if (this.errorLabel == null) {
            final Label errorLabel = I18NControlDecorator.I18N(new Label(), "consultRN.createbis.fillinallfields", recordLanguageProperty);
            errorLabel.managedProperty().bind(errorLabel.visibleProperty());
            errorLabel.setVisible(false);
            errorLabel.getStyleClass().add("error-label");
            this.errorLabel = errorLabel;
        }
        return this.errorLabel;
    }

    /**
     * Holds the messages passed to displayErrorMessage; it starts out hidden, empty and taking no
     * space.
     */
    private Label getRemoteErrorLabel() {
        if (this.remoteErrorLabel == null) {
            final Label remoteErrorLabel = new Label();
            remoteErrorLabel.managedProperty().bind(remoteErrorLabel.visibleProperty());
            remoteErrorLabel.setVisible(false);
            remoteErrorLabel.getStyleClass().add("error-label");
            this.remoteErrorLabel = remoteErrorLabel;
        }
        return this.remoteErrorLabel;
    }

    /**
     * Info text above the form. The second line is a wrapping Text sized to the body's preferred
     * width, and the fourth line flows two labels around a clickable address.
     */
    private VBox buildInfoBox() {
        final VBox infoBox = new VBox();
        final Label infoLine1 = I18NControlDecorator.I18N(new Label(), "consult.createBis.info1", recordLanguageProperty);
        final Text infoLine2 = I18NControlDecorator.I18N(new Text(), "consult.createBis.info2", recordLanguageProperty);
        infoLine2.setWrappingWidth(body.getPrefWidth());
        infoLine2.getStyleClass().add("label");
        infoLine2.setBoundsType(TextBoundsType.VISUAL);
        final Label infoLine3 = I18NControlDecorator.I18N(new Label(), "consult.createBis.info3", recordLanguageProperty);

        final Label infoLine4Part1 = I18NControlDecorator.I18N(new Label(), "consult.createBis.info4.part1", recordLanguageProperty);

        final Label infoLine4Part2 = I18NControlDecorator.I18N(new Label(), "consult.createBis.info4.part2", recordLanguageProperty);

        final TextFlow textflow = new TextFlow();
        // The address text is looked up once, with the language current when init runs, unlike the
        // decorated labels around it.
        textflow.getChildren().addAll(infoLine4Part1,
                buildEmailHyperlink(I18NUtility.getMessageForLanguage("consult.createBis.error.contactOnMistake.email", recordLanguageProperty.get())),
                infoLine4Part2);

        final VBox vBox = new VBox(FXConstants.PIXELS_5, infoLine1, infoLine2);
        infoBox.getChildren().addAll(vBox, infoLine3, textflow);

        return infoBox;
    }


    /**
     * A click filter passes the trimmed link text to every listener's onEmailAddressClicked.
     */
    private Text buildEmailHyperlink(final String recipient) {
        final Text emailHyperlink = FXTools.buildHyperlink(recipient);
        emailHyperlink.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(l -> l.onEmailAddressClicked(StringUtils.trim(emailHyperlink.getText()))));
        return emailHyperlink;
    }


    /**
     * Shown beside the birth date when the typed birth year and the date's year differ; it starts
     * hidden and takes no space while hidden.
     */
    private Label getDifferentBirthYearErrorLabel() {
        if (differentBirthYearErrorLabel == null) {
            final Label label = I18NControlDecorator.I18N(new Label(), "consult.createBis.validationBirthYear", recordLanguageProperty);
            label.managedProperty().bind(label.visibleProperty());
            label.setVisible(false);
            label.getStyleClass().add("error-label");
            this.differentBirthYearErrorLabel = label;
        }
        return differentBirthYearErrorLabel;
    }

    /**
     * Created once with its width fixed at 150 pixels; bindProperties keeps it in combo-box mode
     * for the Belgian contact address.
     */
    private FXZipCityStackPane getContactAddressZipCity() {
        if (contactAddressZipCity == null) {
            this.contactAddressZipCity = new FXZipCityStackPane(true);
            this.contactAddressZipCity.setPrefWidth(FXConstants.PIXELS_150);
            this.contactAddressZipCity.setMaxWidth(FXConstants.PIXELS_150);

        }
        return contactAddressZipCity;
    }

    /**
     * setVisibilityZip(false) is passed here only. The picker's mode switches between combo boxes
     * and text fields as the birth country changes.
     */
    private FXZipCityStackPane getZipCityBirth() {
        if (zipCityBirth == null) {
            this.zipCityBirth = new FXZipCityStackPane(true);
            this.zipCityBirth.setPrefWidth(FXConstants.PIXELS_150);
            this.zipCityBirth.setMaxWidth(FXConstants.PIXELS_150);
            this.zipCityBirth.setVisibilityZip(false);
        }
        return zipCityBirth;
    }

}
