/*
 * Edits the address of a period: country, zip and city, street, house number and bus number, each
 * bound two-way to the period's FXAddress. The constructor lays the controls out in a four-row
 * grid and registers them with the validator; setModel then unbinds the previous period and binds
 * the new one, attaching listeners that mark the period dirty on edits. The chosen country decides
 * whether zip and city are picked from combo boxes, for Belgium, or typed into text fields.
 * Callers feed the country and zip/city choices through addNationalityHints and addZipCityHints,
 * and validate checks that country, zip, city and street are filled.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * UI component that represents addresses forming periods.
 *
 */
public class FxPeriodAddressStayPane extends FxAbstractPeriodStayPane {

    private TextField streetOnAddress;
    private TextField onAddressStreetNumber;
    private TextField busNumber;
    private FXZipCityStackPane zipCity;
    /**
     * Held in a field so the exact same listener can be removed again in unbindAddress and
     * addNationalityHints.
     */
    private final ChangeListener<? super CountryNationality> countryChangeListener = (observable, oldValue, newValue) -> {
        onCountryChanged(observable, oldValue, newValue);
    };
    private AutoFillComboBox<CountryNationality> countryCombo;

    /**
     * Build the page elements.
     */
    public FxPeriodAddressStayPane() {
        GridPane gridPane = buildGridPane();

        // Create base elements
        int i = 0;
        // The two labels stand in one right-aligned grid cell, one above the other, beside the
        // single zip/city pane.
        VBox zipCityLabelVBox = new VBox(FXConstants.PIXELS_18, buildFormFieldLabel("periods.new.onaddress.postalcode"), buildFormFieldLabel
                ("periods.new.onaddress.municipality"));
        zipCityLabelVBox.setAlignment(Pos.CENTER_RIGHT);
        HBox streetAndNumberHBox = new HBox();
        Label busNumberLabel = buildFormFieldLabel("periods.new.onaddress.bus");
        busNumberLabel.setPadding(new Insets(FXConstants.PIXELS_5, 0.0, 0.0, 0.0));
        // Street number, the bus label and the bus field share one grid cell; the bus label gets
        // top padding.
        streetAndNumberHBox.getChildren().addAll(formFieldContainerHelper.get(getOnAddressStreetNumber()), busNumberLabel, formFieldContainerHelper.get
                (getBusNumber()));
        streetAndNumberHBox.setSpacing(FXConstants.PIXELS_10);

        //country label
        gridPane.add(buildFormFieldLabel("periods.new.onaddress.country"), 0, i);
        // Rows advance with i++ after each field, giving country row 0, zip/city row 1, street row
        // 2 and number/bus row 3.
        gridPane.add(formFieldContainerHelper.get(getCountryCombo()), 1, i++);

        //zipcity label
        gridPane.add(zipCityLabelVBox, 0, i);
        gridPane.add(formFieldContainerHelper.get(getZipCity()), 1, i++);

        //street label
        gridPane.add(buildFormFieldLabel("periods.new.onaddress.street"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getStreetOnAddress()), 1, i++);

        //street number / bus number
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.number"), 0, i);
        gridPane.add(streetAndNumberHBox, 1, i);

        // A hidden grid also stops taking layout space.
        gridPane.managedProperty().bind(gridPane.visibleProperty());
        getChildren().add(gridPane);

        // Wire validation
        periodValidator.registerFormField("address.country", formFieldContainerHelper.get(getCountryCombo()));
        periodValidator.registerFormField("address.bus", formFieldContainerHelper.get(getBusNumber()));
        periodValidator.registerFormField("address.street", formFieldContainerHelper.get(getStreetOnAddress()));
        periodValidator.registerFormField("address.number", formFieldContainerHelper.get(getOnAddressStreetNumber()));

        periodValidator.registerFormField("country", formFieldContainerHelper.get(getCountryCombo()));
    }


    /**
     * Lets callers lock the country while the other fields stay editable.
     */
    public void setCountryDisabled(final boolean disabled) {
        getCountryCombo().setDisable(disabled);
    }

    /**
     * Sets the zip / city hints and shows the combo boxes. The zip / city model is rebound when the period has no
     * institution.
     *
     * @param zipCities
     */
    public void addZipCityHints(List<ZipCity> zipCities) {
        // A null list is ignored and leaves the current items and mode untouched.
        if (zipCities != null) {
            getZipCity().setItems(zipCities);

            // Receiving zip/city hints always switches the pane to combo boxes, whatever country
            // is selected.
            getZipCity().showComboBoxes();

            FXPeriod period = getModel();
            // The zip/city pane is bound to the address only when the period has no institution;
            // otherwise the items are replaced but the pane's model is left as it was.
            if (period != null && period.getInstitution() == null && period.getAddress() != null) {
                getZipCity().setModel(period.getAddress().zipCityProperty());
            }
        }
    }

    /**
     * Sets the hints for the nationality combo box to the specified nationalities.
     *
     * @param nationalities
     */
    public void addNationalityHints(List<CountryNationality> nationalities) {
        // The country binding and change listener are removed before the items are replaced and
        // restored afterwards, so any value change during the swap is neither written into the
        // address nor handled as a country change.
        if (getModel() != null && getModel().getAddress() != null) {
            getCountryCombo().valueProperty().removeListener(countryChangeListener);
            getCountryCombo().valueProperty().unbindBidirectional(SyncProperties.sync(getModel().getAddress().localizedCountryProperty()));
        }

        getCountryCombo().setRecords(nationalities);

        if (getModel() != null && getModel().getAddress() != null) {
            getCountryCombo().valueProperty().bindBidirectional(SyncProperties.sync(getModel().getAddress().localizedCountryProperty()));
            getCountryCombo().valueProperty().addListener(countryChangeListener);
        }
    }

    /**
     * Validate input fields and display border error if not valid.
     *
     * @return false if form has errors, true if no errors are detected
     */
    @Override
    public boolean validate() {
        // getModel() and its address must be non-null here. Every check runs even after a failure,
        // so all invalid fields are flagged at once, and each passing check clears any previously
        // shown error.
        boolean validate = true;
        FXAddress address = getModel().getAddress();

        if (address.getLocalizedCountry() == null) {
            validate = false;
            toggleErrorDisplay(getCountryCombo(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getCountryCombo(), "validation.error.notnull", false);
        }

        // Zip/city fails when the object is missing or when either its zip or its city is empty;
        // for example, a zip with an empty city is rejected.
        if (address.getZipCity() == null) {
            toggleErrorDisplay(getZipCity(), "validation.error.notnull", true);
            validate = false;
        } else {
            toggleErrorDisplay(getZipCity(), "validation.error.notnull", false);
            if (StringUtils.isEmpty(address.getZipCity().getZip()) || StringUtils.isEmpty(address.getZipCity().getCity())) {
                toggleErrorDisplay(getZipCity(), "validation.error.notnull", true);
                validate = false;
            } else {
                toggleErrorDisplay(getZipCity(), "validation.error.notnull", false);
            }
        }

        // Street uses isBlank, so a street of only spaces fails, whereas zip and city use isEmpty.
        // House and bus numbers are not checked.
        if (StringUtils.isBlank(address.getStreet())) {
            toggleErrorDisplay(getStreetOnAddress(), "validation.error.notnull", true);
            validate = false;
        } else {
            toggleErrorDisplay(getStreetOnAddress(), "validation.error.notnull", false);
        }

        return validate;
    }

    @Override
    protected FXPeriod getModel() {
        // Returns the period last passed to setModel, possibly null.
        return model;
    }

    /**
     * Set the model.
     *
     * @param period
     */
    @Override
    public void setModel(FXPeriod period) {
        // The old period is unbound first so the controls stop writing into it before the new one
        // is bound; address bindings are only touched when an address exists. Passing null just
        // unbinds.
        if (this.model != null) {
            unbindPeriod(this.model);
            if (this.model.getAddress() != null) {
                unbindAddress(this.model.getAddress());
            }
        }
        this.model = period;
        if (this.model != null) {
            bindPeriod(this.model);
            if (this.model.getAddress() != null) {
                bindAddress(this.model.getAddress());
            }
        }
    }

    private void bindPeriod(FXPeriod period) {
        periodValidator.setModel(period);
    }

    private void unbindPeriod(FXPeriod period) {
        // Only the validator is cleared; the address fields are bound and unbound through
        // bindAddress and unbindAddress.
        periodValidator.clear();
    }

    private void bindAddress(FXAddress address) {
        // The zip/city mode is set from the country already stored in the address, before the
        // country combo is bound.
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

        //make dirty on change
        getCountryCombo().valueProperty().addListener(countryChangeListener);
        getCountryCombo().valueProperty().addListener(periodInvalidationChangeListener);
        // For zip/city, the pane's own dirty property is watched instead of its value.
        getZipCity().zipCityDirtyProperty().addListener(periodInvalidationChangeListener);
        getStreetOnAddress().textProperty().addListener(periodInvalidationChangeListener);
        getOnAddressStreetNumber().textProperty().addListener(periodInvalidationChangeListener);
        getBusNumber().textProperty().addListener(periodInvalidationChangeListener);

        // reset any error toggles
        toggleErrorDisplay(getZipCity(), "", false);
    }

    private void unbindAddress(FXAddress address) {
        //stop making dirty on change
        getCountryCombo().valueProperty().removeListener(periodInvalidationChangeListener);
        getZipCity().zipCityDirtyProperty().removeListener(periodInvalidationChangeListener);
        getStreetOnAddress().textProperty().removeListener(periodInvalidationChangeListener);
        getOnAddressStreetNumber().textProperty().removeListener(periodInvalidationChangeListener);
        getBusNumber().textProperty().removeListener(periodInvalidationChangeListener);

        getCountryCombo().valueProperty().removeListener(countryChangeListener);

        getCountryCombo().valueProperty().unbindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
        getStreetOnAddress().textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
        getOnAddressStreetNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
        getZipCity().zipCityProperty().unbindBidirectional(SyncProperties.sync(address.zipCityProperty()));
        getBusNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.boxProperty()));
    }

    /**
     * Store the country combo where country can be selected.
     */
    private AutoFillComboBox<CountryNationality> getCountryCombo() {
        if (countryCombo == null) {
            AutoFillComboBox<CountryNationality> cCombo = new AutoFillComboBox<>();
            cCombo.setMinHeight(FXConstants.PIXELS_25);
            cCombo.setPrefWidth(FXConstants.PIXELS_280);
            cCombo.setMaxWidth(FXConstants.PIXELS_280);
            // Only values from the item list can be chosen.
            cCombo.setOnlyAllowPredefinedItems(true);
            cCombo.setConverter(new NullSafeStringConverter<CountryNationality>(new StringConverter<CountryNationality>() {

                /**
                 * Description dependant on the record language.
                 * {@inheritDoc}
                 */
                @Override
                public String toString(CountryNationality object) {
                    // The text shown follows the record language at the time of conversion.
                    return object.getDescription(getRecordLanguage());
                }

                /**
                 * @return Country or null if not found.
                 * {@inheritDoc}
                 */
                @Override
                public CountryNationality fromString(String string) {
                    if (string == null) {
                        return null;
                    }
                    // Maps typed text back by exact match against each item's description in the
                    // record language; the first match wins and no match gives null, so text that
                    // differs only in letter case returns null.
                    return cCombo.getItems()
                            .stream()
                            .filter(cn -> cn.getDescription(getRecordLanguage()).equals(string))
                            .findFirst()
                            .orElse(null);
                }
            }));
            countryCombo = cCombo;
        }
        return countryCombo;
    }

    /**
     * Store the zipcity pane used to populate information.
     */
    private FXZipCityStackPane getZipCity() {
        if (zipCity == null) {
            FXZipCityStackPane newZipCity = new FXZipCityStackPane(true);
            newZipCity.setMinHeight(FXConstants.PIXELS_20);
            newZipCity.setPrefWidth(FXConstants.PIXELS_280);
            newZipCity.setMaxWidth(FXConstants.PIXELS_280);
            newZipCity.setVerticalBoxSpacing(FXConstants.PIXELS_12);
            // A new zip/city pane starts in text-field mode until a country change or hints switch
            // it.
            newZipCity.showTextFields();
            zipCity = newZipCity;
        }
        return zipCity;
    }

    /**
     * Store the text field where the street can be set.
     */
    private TextField getStreetOnAddress() {
        if (streetOnAddress == null) {
            TextField newTextField = buildTextField();
            newTextField.setPrefWidth(FXConstants.PIXELS_280);
            streetOnAddress = newTextField;
        }
        return streetOnAddress;
    }

    /**
     * Store the text field where the street number can be set.
     */
    private TextField getOnAddressStreetNumber() {
        if (onAddressStreetNumber == null) {
            TextField newTextField = buildTextField();
            newTextField.setPrefWidth(FXConstants.PIXELS_75);
            onAddressStreetNumber = newTextField;
        }
        return onAddressStreetNumber;
    }

    /**
     * Store the text field where the bus number can be set.
     */
    private TextField getBusNumber() {
        if (busNumber == null) {
            TextField newTextField = buildTextField();
            newTextField.setPrefWidth(FXConstants.PIXELS_75);
            busNumber = newTextField;
        }
        return busNumber;
    }

    /**
     * Handle country combo changes: Belgium uses the zip / city combo boxes, other countries use text fields.
     *
     * @param observable
     * @param oldValue
     * @param newValue
     */
    private void onCountryChanged(ObservableValue observable, CountryNationality oldValue, CountryNationality newValue) {
        if (newValue != null) {
            // A null country keeps the current mode. Choosing Belgium shows the combo boxes and
            // resets the zip/city value; any other country shows text fields and keeps what was
            // entered.
            if (CountryUtils.isBelgium(newValue)) {
                getZipCity().showComboBoxes();
                getZipCity().resetValue();
            } else {
                getZipCity().showTextFields();
            }
        }
    }
}
