/*
 * Builds a JavaFX form for the registration details of a health insurance record: coverage period,
 * patient identification, insurance company and its address and contact fields. The constructor
 * assembles two columns, and the lazily created controls are built on first access through their
 * getters. setModel unbinds the previous FXHealthInsurance and binds every control bidirectionally
 * to the new one, then attaches change listeners. Picking a company in the search box rebinds the
 * institution fields and notifies registered listeners. All sections except the dates follow
 * visibilityOtherInsuranceProperty, labels follow the record language, and validate checks fields
 * only for OTHER_FIRM insurances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.AddressInformationBox;
import be.seldetor.emr.client.controls.InsuranceSearchBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.insurability.InsuranceSubType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.StringConverter;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_300;
import static be.seldetor.javafx.validation.ValidationMessageTarget.TOOLTIP;
import static org.apache.commons.collections.CollectionUtils.isEmpty;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

public class FXInsurabilityDetailsRegistrationPane extends VBox implements FXInsurabilityDetailsPaneInterface,
        HasListeners<InsurabilityDetailsPaneListener> {

    /**
     * Percent widths of the label and field columns; together they fill 100%, and
     * AddressInformationBox receives the same values so its columns line up with the grids here.
     */
    private static final int COLUMN1_WIDTH = 35;
    private static final int COLUMN2_WIDTH = 65;

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added twice.
     */
    private final Collection<InsurabilityDetailsPaneListener> listeners = new LinkedHashSet<>();
    private final Window root;
    private final Context context;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Drives the visibility of the insurance info column and of the additional/patient block; the
     * dates grid is outside both and stays shown.
     */
    private final BooleanProperty visibilityOtherInsuranceProperty = new SimpleBooleanProperty();

    /**
     * These fields are created eagerly because bindProperties and unbindInsurabilityProperties use
     * them directly rather than through lazy getters.
     */
    private final TextField additionalInformation = buildTextField();
    private final TextField patientIdentification = buildTextField();
    private final TextField registrationId = buildTextField();
    private final TextField contactPerson = buildTextField();

    private TextField institutionId;
    private TextField mobile;
    private TextField phone;
    private TextField email;
    private FXHealthInsurance model;

    /**
     * Marks the model dirty on any non-null text change; it is attached only to the calendar text
     * fields, and only while a model is bound, so getModel() is non-null whenever it runs.
     */
    private final ChangeListener<String> textChangeListener = (property, oldValue, newValue) -> {
        if (newValue != null) {
            getModel().setDirty(true);
        }
    };
    private GridPane datesPane;
    private FXCalendar startDate;
    private FXCalendar endDate;
    private FXCalendar contractValidityDate;
    private ComboBox<InsuranceSubType> insuranceSubTypeComboBox;
    private InsuranceSearchBox searchOrganizationsDropup;
    private AddressInformationBox addressBox;
    /**
     * Runs when the search box value changes while a model is bound: listeners hear of the
     * selection first, then the old institution is unbound (fully only if it has a non-blank
     * CoreDMA id, otherwise only its CBE field), and the new one is stored on the model and bound.
     */
    private final ChangeListener<FXInstitution> institutionChangeListener = (observable, oldValue, newValue) -> {
        if (getModel() != null) {
            listeners.forEach(l -> l.onInstitutionSelected(newValue));
            if (oldValue != null && isNotBlank(oldValue.getCoredmaId())) {
                unbindInstitutionProperties(oldValue);
            } else if (oldValue != null) {
                getInstitutionId().textProperty().unbindBidirectional(sync(oldValue.cbeProperty()));
            }
            if (newValue != null && getModel() != null) {
                getModel().setInstitution(newValue);
                bindInstitutionProperties(newValue);
            }
        }
    };
    private VBox insuranceInfoPane;
    private VBox periodAndPatientBox;
    /**
     * Stored here and handed to the search box only in addChangeListeners, so it must be set
     * before setModel to take effect for that model.
     */
    private ChangeListener<String> companyTextChangeListener;

    /**
     * Building the children calls every lazy getter, so all controls, including
     * contractValidityDate, exist once the constructor returns; root is handed to the
     * InsuranceSearchBox.
     */
    public FXInsurabilityDetailsRegistrationPane(final Context context, final Window root) {
        this.context = context;
        this.root = root;
        getChildren().setAll(new HBox(getPeriodAndPatientBox(), getInsuranceInfoPane()));
    }

    @Override
    public void setMoreResultsAvailable(final boolean moreAvailable) {
        getInsuranceSearchBox().setMoreResultsAvailable(moreAvailable);
    }

    @Override
    public void populateCountryList(final List<CountryNationality> countryNationalityList) {
        getAddressInformationBox().populateCountryList(countryNationalityList);
    }

    @Override
    public void populateZipCityList(final List<ZipCity> zipCities) {
        getAddressInformationBox().populateZipCityList(zipCities);
    }

    /**
     * The lazy getters return one instance per control; validate and clearErrors look up a
     * FormFieldContainer by that same instance, as the layout methods do.
     */
    public InsuranceSearchBox getInsuranceSearchBox() {
        if (searchOrganizationsDropup == null) {
            searchOrganizationsDropup = new InsuranceSearchBox(root);
        }
        return searchOrganizationsDropup;
    }

    public TextField getEmailTextField() {
        if (email == null) {
            email = buildTextField();
        }
        return email;
    }

    public FXCalendar getStartDate() {
        // Both period calendars are 100 px wide and localised through the record language
        // property.
        if (startDate == null) {
            startDate = createCalendar(100.0);
        }
        return startDate;
    }

    public FXCalendar getEndDate() {
        if (endDate == null) {
            endDate = createCalendar(100.0);
        }
        return endDate;
    }

    @Override
    public void hideCalendarPopups() {
        getStartDate().hidePopup();
        getEndDate().hidePopup();
    }

    public FormFieldContainerHelper getFormFieldContainerHelper() {
        return formFieldContainerHelper;
    }

    /**
     * Passes the company candidates on to the search box.
     */
    public void setCompanies(final List<FXInstitution> companies) {
        getInsuranceSearchBox().setCompanies(companies);
    }

    /**
     * Only stores the listener; see companyTextChangeListener for when it is installed.
     */
    public void addCompanySearchTextListener(final ChangeListener<String> textChangeListener) {
        companyTextChangeListener = textChangeListener;
    }

    /**
     * The combo box lists every InsuranceSubType in enum order. Its converter shows each value as
     * the message for the current record language, and maps text back through valueOf, which
     * throws IllegalArgumentException for a name that is not an enum constant.
     */
    public ComboBox<InsuranceSubType> getInsuranceSubTypeComboBox() {
        if (insuranceSubTypeComboBox == null) {
            insuranceSubTypeComboBox = new ComboBox<>();
            insuranceSubTypeComboBox.setMinWidth(PIXELS_300);
            insuranceSubTypeComboBox.setMaxWidth(PIXELS_300);
            insuranceSubTypeComboBox.setItems(FXCollections.observableList(Arrays.asList(InsuranceSubType
                    .values())));
            insuranceSubTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<InsuranceSubType>() {
                @Override
                public String toString(final InsuranceSubType locationType) {
                    return I18NUtility.getMessage(locationType, getRecordLanguage());
                }

                @Override
                public InsuranceSubType fromString(final String string) {
                    return string != null ? InsuranceSubType.valueOf(string) : null;
                }
            }));
        }
        return insuranceSubTypeComboBox;
    }

    /**
     * Runs all checks instead of stopping at the first failure, so every faulty field is flagged
     * with a tooltip error. It never clears earlier flags; clearErrors does that when the model
     * changes. It requires a model to be set.
     */
    @Override
    public boolean validate() {
        boolean validationResult = true;
        // Other insurance types pass without any checks.
        if (getModel().getType() == InsuranceType.OTHER_FIRM) {
            // A company counts as chosen only if the selected institution has a non-blank CoreDMA
            // id, so typed text alone fails.
            if (getInsuranceSearchBox().getValue() == null || isBlank(getInsuranceSearchBox().getValue().getCoredmaId
                    ())) {
                final FormFieldContainer formFieldContainer = getFormFieldContainerHelper()
                        .get(getInsuranceSearchBox());
                formFieldContainer.setMessageTarget(TOOLTIP);
                formFieldContainer.setErrorMessage(getMessageForLanguage("validation.error.notnull",
                        getRecordLanguage()));
                formFieldContainer.setErrorExists(1);
                validationResult = false;
            }
            if (getInsuranceSubTypeComboBox().getValue() == null) {
                final FormFieldContainer formFieldContainer = getFormFieldContainerHelper()
                        .get(getInsuranceSubTypeComboBox());
                formFieldContainer.setMessageTarget(TOOLTIP);
                formFieldContainer.setErrorMessage(getMessageForLanguage("validation.error.notnull",
                        getRecordLanguage()));
                formFieldContainer.setErrorExists(1);
                validationResult = false;
            }
            // Compared only when both dates are set. Example: contract validity 1 Jan and start 1
            // Feb gives before() true, so an error is flagged; the same day is accepted.
            if (getContractValidityDate().getValue() != null && getStartDate().getValue() != null && getContractValidityDate()
                    .getValue().before(getStartDate().getValue())) {
                final FormFieldContainer formFieldContainer = getFormFieldContainerHelper()
                        .get(getContractValidityDate());
                formFieldContainer.setMessageTarget(TOOLTIP);
                formFieldContainer.setErrorMessage(getMessageForLanguage("validation.error.date.valid",
                        getRecordLanguage()));
                formFieldContainer.setErrorExists(1);
                validationResult = false;
            }
        }
        return validationResult;
    }

    /**
     * Bound to the visibleProperty of the two toggled boxes, so setting it shows or hides them.
     */
    public BooleanProperty visibilityOtherInsuranceProperty() {
        return visibilityOtherInsuranceProperty;
    }

    public void setVisibilityOtherInsurance(final boolean visibility) {
        visibilityOtherInsuranceProperty.setValue(visibility);
    }

    @Override
    public void addListener(final InsurabilityDetailsPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final InsurabilityDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each calendar is localised through the record language property and follows later language
     * changes.
     */
    private FXCalendar createCalendar(final double width) {
        return I18N(FXApplicationUtility.buildCalenderField(width), context, recordLanguageProperty());
    }

    /**
     * Fixes the width at 300 px by setting both min and max.
     */
    private TextField buildTextField() {
        final TextField textField = new TextField();
        textField.setMaxWidth(PIXELS_300);
        textField.setMinWidth(PIXELS_300);
        return textField;
    }

    /**
     * Private lazy getter, first called while the constructor builds the patient info pane.
     */
    private FXCalendar getContractValidityDate() {
        if (contractValidityDate == null) {
            contractValidityDate = createCalendar(100.0);
        }
        return contractValidityDate;
    }

    /**
     * Binding managed to visible makes a hidden pane give up its layout space instead of leaving a
     * gap.
     */
    private VBox getInsuranceInfoPane() {
        if (insuranceInfoPane == null) {
            insuranceInfoPane = new VBox(getInsuranceInfoPane_part1(), getAddressInformationBox(),
                    getInsuranceInfoPane_part2());
            insuranceInfoPane.managedProperty().bind(insuranceInfoPane.visibleProperty());
            insuranceInfoPane.visibleProperty().bind(visibilityOtherInsuranceProperty);
        }
        return insuranceInfoPane;
    }

    /**
     * Only the inner box is toggled, so the dates grid above it stays visible whatever the
     * insurance type.
     */
    private VBox getPeriodAndPatientBox() {
        if (periodAndPatientBox == null) {
            final VBox vBox = new VBox(getAdditionalInfoPane(), getPatientInfoPane());
            vBox.managedProperty().bind(vBox.visibleProperty());
            vBox.visibleProperty().bind(visibilityOtherInsuranceProperty);
            periodAndPatientBox = new VBox(getDatesPane(), vBox);
        }
        return periodAndPatientBox;
    }

    /**
     * The first column is right-aligned for labels. Each grid also drops out of layout when made
     * invisible.
     */
    private GridPane buildGridPane() {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.RIGHT);
        columnConstraints1.setPercentWidth(COLUMN1_WIDTH);

        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(COLUMN2_WIDTH);

        final GridPane pane = new GridPane();
        pane.setHgap(PIXELS_10);
        pane.setVgap(PIXELS_10);
        pane.setPadding(new Insets(PIXELS_10, PIXELS_10, 0, 0));
        pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        pane.managedProperty().bind(pane.visibleProperty());
        return pane;
    }

    /**
     * Null until setModel is first called with a value.
     */
    private FXHealthInsurance getModel() {
        return model;
    }

    /**
     * The old model is unbound before the field is replaced so it stops receiving edits; passing
     * null just detaches the form.
     */
    @Override
    public void setModel(final FXHealthInsurance healthInsurance) {
        FXHealthInsurance oldModel = getModel();
        if (oldModel != null) {
            unbindInsurabilityProperties(oldModel);
        }
        model = healthInsurance;
        if (healthInsurance != null) {
            bindProperties(healthInsurance);
        }
    }

    /**
     * Copies the record language once at creation; later changes are pushed by setRecordLanguage.
     */
    private AddressInformationBox getAddressInformationBox() {
        if (addressBox == null) {
            addressBox = new AddressInformationBox(COLUMN1_WIDTH, COLUMN2_WIDTH);
            addressBox.setMaxWidth(FXConstants.PIXELS_520);
            addressBox.setRecordLanguage(getRecordLanguage());
        }
        return addressBox;
    }

    /**
     * Disabled because it only displays the institution's CBE number through its binding.
     */
    private TextField getInstitutionId() {
        if (institutionId == null) {
            institutionId = buildTextField();
            institutionId.setDisable(true);
        }
        return institutionId;
    }

    private TextField getPhoneTextField() {
        if (phone == null) {
            phone = buildTextField();
        }
        return phone;
    }

    private TextField getMobileTextField() {
        if (mobile == null) {
            mobile = buildTextField();
        }
        return mobile;
    }

    /**
     * Row 0 holds only the header, in the label column; each field is wrapped in its
     * FormFieldContainer so validate can flag it.
     */
    private GridPane getInsuranceInfoPane_part1() {
        final GridPane pane = buildGridPane();
        pane.addRow(0, buildHeaderLabel("Insurance.create.title.insuranceInfo"));
        pane.addRow(1, buildLabel("Insurance.create.type"), formFieldContainerHelper.get(getInsuranceSubTypeComboBox()));
        pane.addRow(2, buildLabel("Insurance.create.insurancecompany"), formFieldContainerHelper.get
                (getInsuranceSearchBox()));
        pane.addRow(3, buildLabel("Insurance.create.institute.id"), formFieldContainerHelper.get(getInstitutionId()));
        return pane;
    }

    private GridPane getInsuranceInfoPane_part2() {
        // Replaces buildGridPane's padding: no top padding, 15 px right and bottom.
        final GridPane pane = buildGridPane();
        pane.setPadding(new Insets(0, FXConstants.PIXELS_15, FXConstants.PIXELS_15, 0));
        pane.addRow(0, buildLabel("Insurance.create.instituteContactPerson"), formFieldContainerHelper.get(contactPerson));
        pane.addRow(1, buildLabel("Insurance.create.instituteMobile"), formFieldContainerHelper.get
                (getMobileTextField()));
        pane.addRow(2, buildLabel("Insurance.create.institutePhone"), formFieldContainerHelper.get
                (getPhoneTextField()));
        pane.addRow(3, buildLabel("Insurance.create.instituteEmail"), formFieldContainerHelper.get
                (getEmailTextField()));
        return pane;
    }

    private GridPane getAdditionalInfoPane() {
        // The 30 px bottom padding separates this grid from the patient info grid below.
        final GridPane pane = buildGridPane();
        pane.addRow(0, buildLabel("Insurance.create.additionalInformation"), formFieldContainerHelper.get
                (additionalInformation));
        pane.setPadding(new Insets(PIXELS_10, 0, PIXELS_30, 0));
        return pane;
    }

    /**
     * Cached, unlike the other grids, and left out of the visibility toggle in
     * getPeriodAndPatientBox.
     */
    private GridPane getDatesPane() {
        if (datesPane == null) {
            final GridPane gridPane = buildGridPane();
            gridPane.addRow(0, buildHeaderLabel("Insurance.create.title.period"));
            gridPane.addRow(1, buildLabel("Insurance.create.startdate"), formFieldContainerHelper.get(getStartDate()));
            gridPane.addRow(2, buildLabel("Insurance.create.enddate"), formFieldContainerHelper.get(getEndDate()));
            datesPane = gridPane;
        }
        return datesPane;
    }

    private GridPane getPatientInfoPane() {
        final GridPane pane = buildGridPane();
        pane.addRow(0, buildHeaderLabel("Insurance.create.title.patientInfo"));
        pane.addRow(1, buildLabel("Insurance.create.patientIdentification"), formFieldContainerHelper.get
                (patientIdentification));
        pane.addRow(2, buildLabel("Insurance.create.registrationID"), formFieldContainerHelper.get(registrationId));
        pane.addRow(3, buildLabel("Insurance.create.contractValidityDate"), formFieldContainerHelper.get
                (getContractValidityDate()));
        return pane;
    }

    /**
     * Adds a style class on top of buildLabel's localisation to mark section headers.
     */
    private Label buildHeaderLabel(final String msg) {
        final Label label = I18N(new Label(), msg, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        return label;
    }

    private Label buildLabel(final String msg) {
        return I18N(new Label(), msg, recordLanguageProperty());
    }

    /**
     * Each bidirectional binding first gives the control the value of the synced model property,
     * so the form shows the model as loaded.
     */
    private void bindProperties(final FXHealthInsurance healthInsurance) {
        getStartDate().valueProperty().bindBidirectional(sync(healthInsurance.startDateProperty()));
        getEndDate().valueProperty().bindBidirectional(sync(healthInsurance.endDateProperty()));
        additionalInformation.textProperty().bindBidirectional(sync(healthInsurance.additionalInformationProperty()));
        patientIdentification.textProperty().bindBidirectional(sync(healthInsurance.patientIdentificationProperty()));
        registrationId.textProperty().bindBidirectional(sync(healthInsurance.registrationIdProperty()));
        // The field is used directly because the constructor has already created it through
        // getContractValidityDate.
        contractValidityDate.valueProperty().bindBidirectional(sync(healthInsurance.contractValidityDateProperty()));
        getInsuranceSubTypeComboBox().valueProperty().bindBidirectional(sync(healthInsurance.subTypeProperty()));
        contactPerson.textProperty().bindBidirectional(sync(healthInsurance.contactPersonProperty()));
        getMobileTextField().textProperty().bindBidirectional(sync(healthInsurance.mobileProperty()));
        getPhoneTextField().textProperty().bindBidirectional(sync(healthInsurance.phoneProperty()));
        getEmailTextField().textProperty().bindBidirectional(sync(healthInsurance.emailProperty()));
        // Listeners are attached last, so filling the controls from the model neither marks it
        // dirty nor reports an institution selection.
        bindInstitutionProperties(healthInsurance.getInstitution());
        addChangeListeners();
    }

    /**
     * Binds the CBE field, shows the institution in the search box and gives the address box a
     * model; a null institution leaves the institution controls as they are.
     */
    private void bindInstitutionProperties(final FXInstitution institution) {
        if (institution != null) {
            getInstitutionId().textProperty().bindBidirectional(sync(institution.cbeProperty()));
            getInsuranceSearchBox().setValue(institution);
            getInsuranceSearchBox().setText(institution.getName());
            // Make sure the institution has an address to show, preferably the first CoreDMA one
            if (isEmpty(institution.getAddresses())) {
                // This changes the institution itself: with no addresses and no CoreDMA addresses
                // it gets one empty FXAddress, otherwise a copy of the reference to the first
                // CoreDMA address.
                if (isEmpty(institution.getCoredmaAddresses())) {
                    institution.getAddresses().add(new FXAddress());
                }
                else {
                    institution.getAddresses().add(institution.getCoredmaAddresses().get(0));
                }
            }
            // After the step above the list has at least one entry, so the address box shows the
            // first address.
            Optional<FXAddress> fxAddressOptional = institution.getAddresses().stream().findFirst();
            fxAddressOptional.ifPresent(address -> getAddressInformationBox().setModel(address));
        }
    }

    /**
     * The CBE field is unbound only when an institution is given, but the address box, search box
     * and id field are cleared in either case.
     */
    private void unbindInstitutionProperties(final FXInstitution institution) {
        if (institution != null) {
            getInstitutionId().textProperty().unbindBidirectional(sync(institution.cbeProperty()));
        }
        getAddressInformationBox().setModel(null);
        getInsuranceSearchBox().clearValue();
        getInstitutionId().setText(null);
    }

    /**
     * Listeners come off first so the clearing below neither marks the old model dirty nor fires
     * onInstitutionSelected. Validation flags are reset for the next model.
     */
    private void unbindInsurabilityProperties(final FXHealthInsurance healthInsurance) {
        removeChangeListeners();
        clearErrors();
        getStartDate().valueProperty().unbindBidirectional(sync(healthInsurance.startDateProperty()));
        getEndDate().valueProperty().unbindBidirectional(sync(healthInsurance.endDateProperty()));
        additionalInformation.textProperty().unbindBidirectional(sync(healthInsurance.additionalInformationProperty()));
        patientIdentification.textProperty()
                .unbindBidirectional(sync(healthInsurance.patientIdentificationProperty()));
        registrationId.textProperty().unbindBidirectional(sync(healthInsurance.registrationIdProperty()));
        // Cleared after unbinding, so the old model's value is not touched.
        registrationId.setText(null);
        contractValidityDate.valueProperty().unbindBidirectional(sync(healthInsurance.contractValidityDateProperty()));
        getInsuranceSubTypeComboBox().valueProperty().unbindBidirectional(sync(healthInsurance.subTypeProperty()));
        // Runs after institutionChangeListener has been removed, so listeners are not told of this
        // reset.
        getInsuranceSearchBox().setValue(null);
        contactPerson.textProperty().unbindBidirectional(sync(healthInsurance.contactPersonProperty()));
        getMobileTextField().textProperty().unbindBidirectional(sync(healthInsurance.mobileProperty()));
        getPhoneTextField().textProperty().unbindBidirectional(sync(healthInsurance.phoneProperty()));
        getEmailTextField().textProperty().unbindBidirectional(sync(healthInsurance.emailProperty()));

        // Done last, once the search box value is already null.
        unbindInstitutionProperties(healthInsurance.getInstitution());
    }

    /**
     * Must match removeChangeListeners one for one, or listeners from an earlier model would stay
     * attached and fire twice.
     */
    private void addChangeListeners() {
        getStartDate().getTextField().textProperty().addListener(textChangeListener);
        getEndDate().getTextField().textProperty().addListener(textChangeListener);
        getInsuranceSearchBox().addCompanySearchTextListener(companyTextChangeListener);
        getInsuranceSearchBox().valueProperty().addListener(institutionChangeListener);
    }

    private void removeChangeListeners() {
        // Removes what addChangeListeners attached; the company text listener is dropped by the
        // search box itself.
        getStartDate().getTextField().textProperty().removeListener(textChangeListener);
        getEndDate().getTextField().textProperty().removeListener(textChangeListener);
        getInsuranceSearchBox().removeCompanySearchTextListener();
        getInsuranceSearchBox().valueProperty().removeListener(institutionChangeListener);
    }

    /**
     * Resets the three flags that validate can set, called when the model is unbound.
     */
    private void clearErrors() {
        getFormFieldContainerHelper().get(getInsuranceSearchBox()).setErrorExists(0);
        getFormFieldContainerHelper().get(getInsuranceSubTypeComboBox()).setErrorExists(0);
        getFormFieldContainerHelper().get(getContractValidityDate()).setErrorExists(0);
    }

    private Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getAddressInformationBox().setRecordLanguage(recordLanguage);
        getInsuranceSearchBox().setRecordLanguage(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

}
