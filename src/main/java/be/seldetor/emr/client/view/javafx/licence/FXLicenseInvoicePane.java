/*
 * A JavaFX form for a licence's invoicing details: first name, last name, NIHII number, phone,
 * email, company, VAT, country, zip/city and street, laid out in a grid under a section title. The
 * constructor builds the controls once, and each control is created lazily by its getter. setModel
 * swaps in a LicenseData. It unbinds the previous licence, then binds the new licence's properties
 * bidirectionally and adds two listeners that write country and zip/city choices back into it.
 * setCountries and setZipCities should run before setModel, because binding matches the licence's
 * stored country and zip against the items already loaded. validate combines NIHII and VAT checks,
 * a FormValidator over the registered fields, and the zip/city pane's own check.
 */
package be.seldetor.emr.client.view.javafx.licence;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.FXZipCityStackPane;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.validation.VatFormatValidator;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.LicenseData;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.AskNewRequestGroup;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_18;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_255;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;

public class FXLicenseInvoicePane extends VBox {

    /**
     * Shared width for every input. The VAT field and the zip/city pane use it as a maximum width;
     * the other controls use it as a preferred width.
     */
    private static final double PREF_WIDTH = PIXELS_255;

    /**
     * Model shown by the zip/city pane. It is filled when a licence is bound and reset to null on
     * unbind, and zipCityChangeListener is attached to it only while a licence is bound.
     */
    private final SimpleObjectProperty<ZipCity> zipCityProperty = new SimpleObjectProperty<>();
    private final LocalContext context;
    private final FormValidator<FXLicense> formValidator;
    /**
     * One helper instance is shared by the layout, validate and registerFormFields, which all look
     * up a control's container through it.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    private TextField firstNameTextField;
    private TextField nameTextField;
    private TextField rizivTextField;
    private CustomTextField phoneNumberTextField;
    private TextField emailTextField;
    private TextField companyNameTextField;
    private TextField vatNumberTextField;
    private AutoFillComboBox<CountryNationality> countryComboBox;
    private FXZipCityStackPane zipCityStackPane;
    private TextField streetTextField;
    /**
     * Currently bound model, null until setModel first receives one. validate and getLicense
     * dereference it without a check, so they assume a model has been set.
     */
    private LicenseData licenseData;

    /**
     * Copies a non-null zip/city choice into the licence's municipality and zip. A null choice
     * leaves the licence untouched, unlike the country listener, which clears the licence's
     * country.
     */
    private final ChangeListener<ZipCity> zipCityChangeListener = (observable, oldValue, newValue) -> {
        FXLicense license = getLicense();
        if (newValue != null && license != null) {
            license.setMunicipality(newValue.getCity());
            license.setZip(newValue.getZip());
        }
    };

    /**
     * Writes the ISO2 code of the chosen country into the licence and switches the zip/city pane
     * to combo boxes for Belgium or to free text fields for any other country. Clearing the
     * selection sets the licence's country to null and leaves the pane's mode unchanged.
     */
    private final ChangeListener<CountryNationality> countryChangeListener = (observable, oldValue, newValue) -> {
        FXLicense license = getLicense();
        if (newValue != null && license != null) {
            license.setCountry(newValue.getISO2Code());
            if (CountryUtils.isBelgium(newValue)) {
                getZipCityStackPane().showComboBoxes();
            } else {
                getZipCityStackPane().showTextFields();
            }
        } else {
            if (license != null){
                license.setCountry(null);
            }
        }
    };

    /**
     * The validator starts on AskNewRequestGroup and shows messages from the application bundle as
     * tooltips. The controls are built immediately, before any model exists; setModel binds them
     * later.
     */
    public FXLicenseInvoicePane(final LocalContext context) {
        this.context = context;
        formValidator  = new FormValidator<>();
        // This default only holds until setModel picks a group from showLicenseDetails.
        formValidator.setValidationGroups(AskNewRequestGroup.class);
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);


        buildContents();
    }


    /**
     * Call before setModel: bindLicenseProperties looks up the licence's country code among the
     * combo's current items, so an empty list cannot match it.
     */
    public void setCountries(final List<CountryNationality> countryNationalities) {
        getCountryCombo().setRecords(countryNationalities);
    }

    /**
     * Call before setModel as well: bindLicenseProperties matches the licence's zip and
     * municipality against the pane's combo items and builds a new ZipCity when nothing matches.
     */
    public void setZipCities(final List<ZipCity> zipCities) {
        getZipCityStackPane().setItems(zipCities);
    }

    /**
     * Returns the localized messages of every failed check, so an empty set means the form is
     * valid. The NIHII and VAT checks read the licence's values directly and mark their own
     * fields. Both generic checks add the same "not null" message, so the set holds it once. For
     * example, a bad VAT plus an empty street and an empty zip yields two messages, not three.
     */
    public Set<String> validate() {
        Set<String> errors = new HashSet<>();
        // An empty result from parsing the stored value as a NIHII identifier counts as invalid.
        if (Identifier.Type.NIHII.of(licenseData.getLicense().getInvoiceRiziv()).isEmpty()) {
            FXApplicationUtility.showOrHideValidationError(true, getFormFieldContainerHelper().get(getRizivTextField()),
                    "validation.error.license.riziv");
            errors.add(I18NUtility.getMessage("validation.error.license.riziv"));
        }
        if (!VatFormatValidator.isValid(licenseData.getLicense().getInvoiceVAT())) {
            FXApplicationUtility.showOrHideValidationError(true, getFormFieldContainerHelper().get(getVatNumberTextField()),
                    "validation.error.license.vat");
            errors.add(I18NUtility.getMessage("validation.error.license.vat"));
        }

        // Runs the annotation-based checks for the groups currently set on the validator, over the
        // registered fields only.
        if (!formValidator.validate()){
            errors.add(I18NUtility.getMessage("validation.error.notnull"));
        }
        // The zip/city pane is not registered with formValidator, so it validates itself here.
        if (!getZipCityStackPane().validate()) {
            errors.add(I18NUtility.getMessage("validation.error.notnull"));

        }
        return errors;
    }

    /**
     * Four columns at 15/35/15/35 percent hold label, input, label, input. rowCounter advances
     * only after the right-hand pair is placed, so each row carries two label/input pairs.
     */
    private void buildContents() {
        ColumnConstraints firstColumn = new ColumnConstraints();
        firstColumn.setPercentWidth(15);
        firstColumn.setHalignment(HPos.RIGHT);

        ColumnConstraints secondColumn = new ColumnConstraints();
        secondColumn.setPercentWidth(35);
        secondColumn.setHalignment(HPos.LEFT);

        ColumnConstraints thirdColumn = new ColumnConstraints();
        thirdColumn.setPercentWidth(15);
        thirdColumn.setHalignment(HPos.RIGHT);

        ColumnConstraints fourthColumn = new ColumnConstraints();
        fourthColumn.setPercentWidth(35);
        fourthColumn.setHalignment(HPos.LEFT);


        int rowCounter = 0;
        GridPane gridPane = new GridPane();
        gridPane.setHgap(PIXELS_40);
        gridPane.setVgap(12);
        gridPane.getColumnConstraints().addAll(firstColumn, secondColumn, thirdColumn, fourthColumn);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.firstname")), 0, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getFirstNameTextField()), 1, rowCounter);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.companyname")), 2, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getCompanyNameTextField()), 3, rowCounter++);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.name")), 0, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getNameTextField()), 1, rowCounter);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.vatnumber")), 2, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getVatNumberTextField()), 3, rowCounter++);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.nihii")), 0, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getRizivTextField()), 1, rowCounter);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.country")), 2, rowCounter);
        AutoFillComboBox<CountryNationality> countryCombo = getCountryCombo();
        gridPane.add(formFieldContainerHelper.get(countryCombo), 3, rowCounter++);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.phone")), 0, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getPhoneNumberTextField()), 1, rowCounter);

        Label zipLabel = new Label(I18NUtility.getMessage("licenses.new.zip"));
        Label cityLabel = new Label(I18NUtility.getMessage("licenses.new.municipality"));
        VBox zipCityLabelBox = new VBox(PIXELS_20, zipLabel, cityLabel);
        zipCityLabelBox.setAlignment(Pos.CENTER_RIGHT);

        // The zip and city labels are stacked and span two rows, matching the two stacked inputs
        // of the zip/city pane. Trace: phone and zip/city start at row 3, and rowCounter then
        // moves to 4. Email therefore fills row 4 on the left beside the pane's lower half. Street
        // sits alone on the right of row 5.
        gridPane.add(zipCityLabelBox, 2, rowCounter, 1, 2);
        FXZipCityStackPane zipCityStackPane = getZipCityStackPane();
        zipCityStackPane.setVerticalBoxSpacing(PIXELS_18);
        gridPane.add(zipCityStackPane, 3, rowCounter++, 1, 2);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.email")), 0, rowCounter);
        gridPane.add(formFieldContainerHelper.get(getEmailTextField()), 1, rowCounter++);

        gridPane.add(new Label(I18NUtility.getMessage("licenses.new.street")), 2, rowCounter);
        TextField streetTextField = getStreetTextField();
        gridPane.add(formFieldContainerHelper.get(streetTextField), 3, rowCounter);
        // The country combo follows the street field's actual width so the right-column inputs
        // line up.
        countryCombo.prefWidthProperty().bind(streetTextField.widthProperty());

        // Runs after every control has been placed, so the traversal links point at the instances
        // already in the grid.
        createFocusSequence();


        // The title box goes above the grid, and the pane itself is passed to the factory.
        VBox titleBox = FxComponentFactory.buildSectionTitleBox(context,  this, "licenses.new.title.invoice");
        getChildren().addAll(titleBox, gridPane);

    }



    /**
     * Tab order runs down the left column (first name, name, NIHII, phone, email) and then down
     * the right (company, VAT, country, zip/city, street), not row by row as the grid is drawn.
     * Each link is set in both directions so that shift-tab retraces the same path.
     */
    private void createFocusSequence() {
        FXTools.setFocusTraversalNext(getFirstNameTextField(), getNameTextField());
        FXTools.setFocusTraversalPrevious(getNameTextField(), getFirstNameTextField());

        FXTools.setFocusTraversalNext(getNameTextField(), getRizivTextField());
        FXTools.setFocusTraversalPrevious(getRizivTextField(), getNameTextField());

        FXTools.setFocusTraversalNext(getRizivTextField(), getPhoneNumberTextField());
        FXTools.setFocusTraversalPrevious(getPhoneNumberTextField(), getRizivTextField());

        FXTools.setFocusTraversalNext(getPhoneNumberTextField(), getEmailTextField());
        FXTools.setFocusTraversalPrevious(getEmailTextField(), getPhoneNumberTextField());

        FXTools.setFocusTraversalNext(getEmailTextField(), getCompanyNameTextField());
        FXTools.setFocusTraversalPrevious(getCompanyNameTextField(), getEmailTextField());

        FXTools.setFocusTraversalNext(getCompanyNameTextField(), getVatNumberTextField());
        FXTools.setFocusTraversalPrevious(getVatNumberTextField(), getCompanyNameTextField());

        FXTools.setFocusTraversalNext(getVatNumberTextField(), getCountryCombo());
        FXTools.setFocusTraversalPrevious(getCountryCombo(), getVatNumberTextField());

        FXTools.setFocusTraversalNext(getCountryCombo(), getZipCityStackPane());
        FXTools.setFocusTraversalPrevious(getZipCityStackPane(), getCountryCombo());

        FXTools.setFocusTraversalNext(getZipCityStackPane(), getStreetTextField());
        FXTools.setFocusTraversalPrevious(getStreetTextField(), getZipCityStackPane());
    }

    /**
     * Like every control getter here, it creates the control on first call and returns that same
     * instance afterwards, so layout, binding and validation all work on one object.
     */
    private TextField getFirstNameTextField() {
        if (firstNameTextField == null) {
            firstNameTextField = new TextField();
            firstNameTextField.setPrefWidth(PREF_WIDTH);
        }
        return firstNameTextField;
    }

    private TextField getNameTextField() {
        if (nameTextField == null) {
            nameTextField = new TextField();
            nameTextField.setPrefWidth(PREF_WIDTH);
        }
        return nameTextField;
    }

    private TextField getRizivTextField() {
        if (rizivTextField == null) {
            rizivTextField = new TextField();
            rizivTextField.setPrefWidth(PREF_WIDTH);
        }
        return rizivTextField;
    }

    private CustomTextField getPhoneNumberTextField() {
        if (phoneNumberTextField == null) {
            phoneNumberTextField = new CustomTextField(CustomTextFieldType.TELEPHONE);
            phoneNumberTextField.setPrefWidth(PREF_WIDTH);
        }
        return phoneNumberTextField;
    }

    private TextField getEmailTextField() {
        if (emailTextField == null) {
            emailTextField = new TextField();
            emailTextField.setPrefWidth(PREF_WIDTH);
        }
        return emailTextField;
    }

    private TextField getCompanyNameTextField() {
        if (companyNameTextField == null) {
            companyNameTextField = new TextField();
            companyNameTextField.setPrefWidth(PREF_WIDTH);
        }
        return companyNameTextField;
    }

    private TextField getVatNumberTextField() {
        if (vatNumberTextField == null) {
            vatNumberTextField = new TextField();
            // Unlike the other text fields, the VAT field caps its maximum width instead of
            // setting a preferred width.
            vatNumberTextField.setMaxWidth(PREF_WIDTH);
        }
        return vatNumberTextField;
    }

    private AutoFillComboBox<CountryNationality> getCountryCombo() {
        if (countryComboBox == null) {
            AutoFillComboBox<CountryNationality> autoFillCombo = new AutoFillComboBox<>();
            autoFillCombo.setPrefHeight(22);
            // Only countries from the loaded list can be chosen. The converter renders names in
            // the user's language and is wrapped in NullSafeStringConverter.
            autoFillCombo.setOnlyAllowPredefinedItems(true);
            autoFillCombo.setConverter(new NullSafeStringConverter<>(CountryUtils.newStringConverter(autoFillCombo, context.getUserLanguage())));
            autoFillCombo.setPrefWidth(PREF_WIDTH);

            countryComboBox = autoFillCombo;
        }
        return countryComboBox;
    }

    private FXZipCityStackPane getZipCityStackPane() {
        if (zipCityStackPane == null) {
            zipCityStackPane = new FXZipCityStackPane(true);
            zipCityStackPane.setMaxWidth(PREF_WIDTH);
        }
        return zipCityStackPane;
    }

    private TextField getStreetTextField() {
        if (streetTextField == null) {
            streetTextField = new TextField();
            streetTextField.setPrefWidth(PREF_WIDTH);
        }
        return streetTextField;
    }

    /**
     * The order matters. Validator registration comes first, then the text bindings. The country
     * value is set before its listener is attached, so loading the licence does not rewrite its
     * own country. The pane mode is then chosen by hand. Finally the zip/city model is set before
     * its listener is added, for the same reason.
     */
    private void bindLicenseProperties(final FXLicense license) {
        // With a null licence nothing is bound or registered, and the validator keeps whatever
        // model it had after clear.
        if (license == null) return;

        registerFormFields(license);
        // Bidirectional bindings mean typing updates the licence, and later changes to the licence
        // show in the fields.
        getFirstNameTextField().textProperty().bindBidirectional(sync(license.invoiceFirstNameProperty()));
        getNameTextField().textProperty().bindBidirectional(sync(license.invoiceLastNameProperty()));
        getRizivTextField().textProperty().bindBidirectional(sync(license.invoiceRizivProperty()));
        getPhoneNumberTextField().textProperty().bindBidirectional(sync(license.invoicePhoneProperty()));
        getEmailTextField().textProperty().bindBidirectional(sync(license.invoiceEmailProperty()));
        getCompanyNameTextField().textProperty().bindBidirectional(sync(license.companyNameProperty()));
        getVatNumberTextField().textProperty().bindBidirectional(sync(license.invoiceVATProperty()));
        getStreetTextField().textProperty().bindBidirectional(sync(license.streetAndNumberProperty()));
        AutoFillComboBox<CountryNationality> countryCombo = getCountryCombo();
        // Looks up the licence's stored country code among the combo's loaded items, which is why
        // setCountries must come first.
        countryCombo.setValue(CountryUtils.getCountryByCode(countryCombo.getItems(),
                license.getCountry()));


        countryCombo.valueProperty().addListener(countryChangeListener);

        FXZipCityStackPane zipCityStackPane = getZipCityStackPane();
        // The country listener is not yet attached, so it did not run for the initial value, and
        // the pane mode must be set here.
        if (CountryUtils.isBelgium(countryCombo.getValue())) {
            zipCityStackPane.showComboBoxes();
        }
        else {
            zipCityStackPane.showTextFields();
        }

        // check if the zipcity is available in the picklist

        List<ZipCity> items = zipCityStackPane.getComboBox().getItems();
        // Candidates are first narrowed to entries with the licence's zip, then to the one whose
        // city equals its municipality. If, say, two entries share the licence's zip and neither
        // city matches, a new ZipCity is built from the licence's own values. An address missing
        // from the list is still displayed that way.
        List<ZipCity> allCitiesByZip = items.stream().filter(z -> z.getZip().equals(license.getZip())).toList();
        ZipCity zipCity = allCitiesByZip.stream().filter(z -> z.getCity().equals(license.getMunicipality())).findFirst()
                .orElse(new ZipCity(license.getMunicipality(), license.getZip()));
        zipCityProperty.setValue(zipCity);

        // The pane receives the property before zipCityChangeListener is added, so this initial
        // value is not written back into the licence.
        zipCityStackPane.setModel(zipCityProperty);

        zipCityProperty.addListener(zipCityChangeListener);
    }

    /**
     * Mirrors bindLicenseProperties, so the old licence stops receiving edits from this form. The
     * country combo's value is not reset here; the next bind overwrites it.
     */
    private void unbindLicenseProperties(final FXLicense license) {
        if (license == null) return;

        getFirstNameTextField().textProperty().unbindBidirectional(sync(license.invoiceFirstNameProperty()));
        getNameTextField().textProperty().unbindBidirectional(sync(license.invoiceLastNameProperty()));
        getRizivTextField().textProperty().unbindBidirectional(sync(license.invoiceRizivProperty()));
        getPhoneNumberTextField().textProperty().unbindBidirectional(sync(license.invoicePhoneProperty()));
        getEmailTextField().textProperty().unbindBidirectional(sync(license.invoiceEmailProperty()));
        getCompanyNameTextField().textProperty().unbindBidirectional(sync(license.companyNameProperty()));
        getVatNumberTextField().textProperty().unbindBidirectional(sync(license.invoiceVATProperty()));
        getStreetTextField().textProperty().unbindBidirectional(sync(license.streetAndNumberProperty()));

        getCountryCombo().valueProperty().removeListener(countryChangeListener);

        // The listener is removed before the property is cleared, so the reset never reaches the
        // old licence.
        zipCityProperty.removeListener(zipCityChangeListener);
        zipCityProperty.setValue(null);

        getZipCityStackPane().setModel(null);
    }

    /**
     * Sets the validator's model, runs one validation straight away, turns on auto-validation and
     * then maps each property name to its control's container. The names must match the licence's
     * property names for errors to land on the right field. Zip/city is absent and is checked in
     * validate instead.
     */
    private void registerFormFields(final FXLicense model) {
        formValidator.setModel(model);
        formValidator.validate();
        formValidator.setAutoValidating(true);
        formValidator.registerFormField("invoiceFirstName", getFormFieldContainerHelper().get(getFirstNameTextField()));
        formValidator.registerFormField("invoiceLastName", getFormFieldContainerHelper().get(getNameTextField()));
        formValidator.registerFormField("invoiceRiziv", getFormFieldContainerHelper().get(getRizivTextField()));
        formValidator.registerFormField("invoicePhone", getFormFieldContainerHelper().get(getPhoneNumberTextField()));
        formValidator.registerFormField("invoiceEmail", getFormFieldContainerHelper().get(getEmailTextField()));
        formValidator.registerFormField("companyName", getFormFieldContainerHelper().get(getCompanyNameTextField()));
        formValidator.registerFormField("invoiceVAT", getFormFieldContainerHelper().get(getVatNumberTextField()));
        formValidator.registerFormField("country", getFormFieldContainerHelper().get(getCountryCombo()));
        formValidator.registerFormField("streetAndNumber", getFormFieldContainerHelper().get(getStreetTextField()));
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    /**
     * Assumes a model is set. The listeners that call this are only attached while one is bound.
     */
    private FXLicense getLicense() {
        return licenseData.getLicense();
    }

    /**
     * Replaces the groups entirely. setModel calls this for every non-null model, so a group set
     * from outside lasts only until the next setModel.
     */
    public void setValidationGroups(final Class<?>... validationGroups) {
        formValidator.setValidationGroups(validationGroups);
    }

    /**
     * The old model is hidden, unbound and cleared from the validator before the new one is
     * stored. A non-null model then decides visibility and validation groups, and those groups are
     * set before binding, because registerFormFields validates immediately. Passing null after a
     * model leaves the pane hidden and unbound. Passing null first changes nothing.
     */
    public void setModel(final LicenseData model) {
        // unbind old model
        if (licenseData != null) {
            this.setVisible(false);
            unbindLicenseProperties(licenseData.getLicense());
            formValidator.clear();
        }
        licenseData = model;
        if (licenseData != null) {
            this.setVisible(model.showLicenseDetails());
            // When licence details are shown the full AskNewRequestGroup rules apply; otherwise
            // only ViewGroup rules apply.
            setValidationGroups(model.showLicenseDetails()? AskNewRequestGroup.class: ViewGroup.class);
            bindLicenseProperties(licenseData.getLicense());
        }



    }
}
