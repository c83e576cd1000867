/*
 * Provides an address form as a GridPane: a country combo, a postal-code combo and a city combo
 * that share the same ZipCity records, and street, house-number and box fields, all edited against
 * one FXAddress model. setModel removes every binding to the previous address and clears the
 * controls, then binds them to the new one. The populate methods swap the record lists while the
 * model's bindings are removed, and afterwards rebind so the model is matched against the new
 * records. A shared editable flag disables every input, and the record language drives label texts
 * and the way countries are described.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class AddressInformationBox extends GridPane {

    /**
     * Each input's disableProperty is bound to the negation of this flag; the constructor sets it
     * to true.
     */
    private final BooleanProperty editable = new SimpleBooleanProperty();
    /**
     * Chooses the language for labels, tooltips, country display text and the plain country string
     * written to the model.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();



    /**
     * The controls are created lazily by their getters, so they must always be read through the
     * getters and never through the fields.
     */
    private AutoFillComboBox<CountryNationality> countryDropdown ;

    private AutoFillComboBox<ZipCity> postalCodeComboBox;
    /**
     * Turns typed city text into a ZipCity by combining it with the zip currently selected in the
     * postal combo, or with "" if none is selected. Typing " Gent " while zip 9000 is selected
     * gives ZipCity("Gent", "9000"); blank text gives null.
     */
    private final StringConverter<ZipCity> cityComboBoxStringConverter = new StringConverter<>() {
        @Override
        public ZipCity fromString(final String string) {
            var comboValue = string.trim();
            if (StringUtils.isNotBlank(comboValue)) {
                var zipCity = AddressInformationBox.this.postalCodeComboBox.getValue();
                String zipValue = zipCity != null ? zipCity.getZip() : "";
                return new ZipCity(comboValue, zipValue);
            } else {
                return null;
            }
        }

        @Override
        public String toString(final ZipCity zipCity) {
            if (zipCity != null) {
                return zipCity.getCity();
            } else {
                return null;
            }
        }
    };
    private AutoFillComboBox<ZipCity> city;
    /**
     * Turns typed zip text into a ZipCity paired with the city combo's current city, or "" if
     * there is none, and also selects that record in the city combo so both combos show it. Typing
     * "1000" while the city is "Brussel" gives ZipCity("Brussel", "1000"); blank text gives null.
     */
    private final StringConverter<ZipCity> zipComboBoxStringConverter = new StringConverter<>() {
        @Override
        public ZipCity fromString(final String string) {
            var comboValue = string.trim();
            if (StringUtils.isNotBlank(comboValue)) {
                var cityValue = AddressInformationBox.this.getCityComboBox().getValue() == null ? "" : AddressInformationBox.this.getCityComboBox().getValue().getCity();
                var cityStr = StringUtils.isBlank(cityValue) ? "" : cityValue;
                var zipCity = new ZipCity(cityStr, comboValue);
                AddressInformationBox.this.getCityComboBox().getSelectionModel().select(zipCity);

                return zipCity;
            } else {
                return null;
            }
        }

        @Override
        public String toString(final ZipCity zipCity) {

            if (zipCity != null) {
                return zipCity.getZip();
            } else {
                return null;
            }
        }
    };

    private TextField street;
    private TextField houseNumber;
    private TextField boxNumber;


    private FXAddress model;

    /**
     * Displays a country in the record language, using "" for null. Parsing accepts only an exact
     * FR or NL description; any other text gives null.
     */
    private final StringConverter<CountryNationality> nationalityStringConverter = new StringConverter<>() {
        @Override
        public String toString(final CountryNationality countryNationality) {
            if (countryNationality != null) {
                return countryNationality.getDescription(recordLanguageProperty.get());
            } else {
                return "";
            }
        }

        @Override
        public CountryNationality fromString(final String country) {
            return findCountryByDescription(country);
        }
    };

    /**
     * The two percentages are the widths of the right-aligned label column and of the field
     * column. Rows 0, 1 and 2 hold country, zip with city, and street with number and box.
     */
    public AddressInformationBox(final double percentageWidthCol1, final double percentageWidthCol2) {
        setHgap(FXConstants.PIXELS_10);
        setVgap(FXConstants.PIXELS_10);
        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0));


        var postalAndTownBox = new HBox();
        postalAndTownBox.getChildren().addAll(getPostalCodeComboBox(), getTownLabel(), getCityComboBox());
        postalAndTownBox.setAlignment(Pos.CENTER);


        var countryBox = new HBox();
        var streetAddressBox = new HBox();

        countryBox.getChildren().add(getCountryComboBox());

        streetAddressBox.setSpacing(FXConstants.PIXELS_10);
        streetAddressBox.getChildren().addAll(getStreet(), getNrLabel(), getHouseNumber(), getBoxNrLabel(), getBoxNumber());

        var columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.RIGHT);
        columnConstraints1.setPercentWidth(percentageWidthCol1);
        var columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(percentageWidthCol2);
        getColumnConstraints().addAll(columnConstraints1, columnConstraints2);


        // The country combo is the same lazily created instance that was added to countryBox
        // above, and it is placed here as the row's field.
        addRow(0, buildLabel("patientDetailsView.Country"), getCountryComboBox());
        addRow(1, buildLabel("patientDetailsView.zip"), postalAndTownBox);
        addRow(2, buildLabel("patientDetailsView.Street"), streetAddressBox);

        setEditableFields(true);
    }


    public void setEditableFields(final boolean editable) {
        this.editable.setValue(editable);

    }

    /**
     * The model's country binding is removed before setRecords, so the combo's reaction to the new
     * item list does not pass into the model. bindCountryDropupBox then re-resolves the country
     * against the new items.
     */
    public void populateCountryList(final List<CountryNationality> countries) {
        if (model != null) {
            getCountryComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(model.localizedCountryProperty()));
        }
        getCountryComboBox().setRecords(countries);

        if (model != null) {
            bindCountryDropupBox(model);
        }
    }


    /**
     * Follows the same unbind, replace, rebind order as the country list. Both combos get the same
     * list, which lets the zip listener select one record in both of them.
     */
    public void populateZipCityList(final List<ZipCity> zipCities) {
        if (model != null) {
            unbindZipCityDropupBox(model);
        }
        getPostalCodeComboBox().setRecords(zipCities);
        getCityComboBox().setRecords(zipCities);

        if (model != null) {
            bindZipCityDropupBox(model);
        }
    }


    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }


    private FXAddress getModel() {
        return model;
    }

    /**
     * The old model is unbound first, which also blanks the controls. A null argument therefore
     * leaves an empty, unbound form.
     */
    public void setModel(final FXAddress fxAddress) {
        var oldModel = getModel();
        if (oldModel != null) {
            unbindProperties(oldModel);
        }

        this.model = fxAddress;

        if (fxAddress != null) {
            bindProperties(fxAddress);
        }
    }


    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Compares exactly and case-sensitively against the FR and NL descriptions of the loaded items
     * only, and the first match wins. If no match is found, or no items are loaded yet, it returns
     * null.
     */
    private CountryNationality findCountryByDescription(final String country) {

        final var result = getCountryComboBox().getItems().stream()
           .filter(countryNationality -> StringUtils.equals(country, countryNationality.getDescriptionFR()) || StringUtils.equals(country, countryNationality.getDescriptionNL())).findFirst();

        return result.orElse(null);
    }

    private Label buildLabel(final String msg) {
        // The label text and its tooltip are both decorated with the same message key and the
        // record-language property.
        var label = I18NControlDecorator.I18N(new Label(), msg, recordLanguageProperty());
        label.setTooltip(I18NControlDecorator.I18N(new Tooltip(), msg, recordLanguageProperty()));

        return label;
    }


    private AutoFillComboBox<CountryNationality> getCountryComboBox() {
        if (countryDropdown == null) {
            countryDropdown = new AutoFillComboBox<CountryNationality>();
            // Limits the country combo's value to entries in its item list.
            countryDropdown.setOnlyAllowPredefinedItems(true);
            countryDropdown.setConverter(nationalityStringConverter);
            countryDropdown.disableProperty().bind(editable.not());

            // Whenever a non-null country is chosen, the model's plain country text is set to its
            // description in the current record language. Clearing the combo leaves that text
            // unchanged.
            countryDropdown.valueProperty().addListener(new ChangeListener<CountryNationality>() {
                @Override
                public void changed(final ObservableValue<? extends CountryNationality> observableValue, final CountryNationality oldValue, final CountryNationality newValue) {
                    var address = getModel();
                    if (address != null && newValue != null) {
                        address.setCountry(newValue.getDescription(recordLanguageProperty.get()));
                    }
                }
            });
        }

        return countryDropdown;
    }

    private AutoFillComboBox<ZipCity> getCityComboBox() {
        if (city == null) {
            city = new AutoFillComboBox<ZipCity>();
            city.setConverter(new NullSafeStringConverter<>(cityComboBoxStringConverter));
            city.disableProperty().bind(editable.not());
        }

        return city;
    }

    private AutoFillComboBox<ZipCity> getPostalCodeComboBox() {
        if (postalCodeComboBox == null) {
            postalCodeComboBox = new AutoFillComboBox<ZipCity>();
            postalCodeComboBox.setMaxWidth(FXConstants.PIXELS_70);
            postalCodeComboBox.setMinWidth(FXConstants.PIXELS_70);
            postalCodeComboBox.setConverter(new NullSafeStringConverter<>(zipComboBoxStringConverter));
            postalCodeComboBox.disableProperty().bind(editable.not());
            // Dropdown rows show both parts, for example "1000 (Brussel)", while the converter
            // puts only the zip into the editor.
            postalCodeComboBox.setCellFactory(listView -> new ListCellBase<>() {
                @Override
                protected void updateNonEmpty(final ZipCity zipCity) {
                    var zipCityText = zipCity.getZip() + " (" + zipCity.getCity() + ")";
                    setText(zipCityText);
                }
            });

            // A new non-null record is selected in both combos, and its zip is copied to the
            // model's plain zip field. A null value, such as a cleared postal field, empties the
            // model's zip and municipality.
            postalCodeComboBox.valueProperty().addListener((obs, oldValue, newValue) -> {
                var model = getModel();
                if ((newValue != null && newValue != oldValue)) {
                    getPostalCodeComboBox().getSelectionModel().select(newValue);
                    getCityComboBox().getSelectionModel().select(newValue);

                    if (newValue.getZip() != null && model != null) {
                        model.setZip(newValue.getZip());
                    }
                } else if (model != null) {
                    model.setZip("");
                    model.setMunicipality("");
                }
            });
        }

        return postalCodeComboBox;
    }


    private TextField getStreet() {
        if (street == null) {
            street = new TextField();
            street.setPrefWidth(FXConstants.PIXELS_120);
            street.disableProperty().bind(editable.not());
        }

        return street;
    }

    private TextField getHouseNumber() {

        if (houseNumber == null) {
            // The house-number field is created as an integer-only CustomTextField, while street
            // and box are plain TextFields.
            houseNumber = new CustomTextField(CustomTextFieldType.INTEGER_ONLY);
            houseNumber.setPrefWidth(FXConstants.PIXELS_40);
            houseNumber.disableProperty().bind(editable.not());
        }

        return houseNumber;
    }

    private TextField getBoxNumber() {
        if (boxNumber == null) {
            boxNumber = new TextField();
            boxNumber.setPrefWidth(FXConstants.PIXELS_40);
            boxNumber.disableProperty().bind(editable.not());
        }

        return boxNumber;
    }


    private Label getNrLabel() {
        var label = buildLabel("patientDetailsView.StreetNumber");
        label.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.StreetNumber", recordLanguageProperty()));
        label.setMinWidth(FXConstants.PIXELS_15);

        return label;
    }

    private Label getBoxNrLabel() {
        var label = buildLabel("patientDetailsView.Box");
        label.setMinWidth(FXConstants.PIXELS_20);
        label.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.Box", recordLanguageProperty()));

        return label;
    }

    private Label getTownLabel() {
        var townLabel = buildLabel("patientDetailsView.City");
        townLabel.setMinWidth(FXConstants.PIXELS_70);
        townLabel.setAlignment(Pos.CENTER_RIGHT);
        townLabel.setPadding(new Insets(0, FXConstants.PIXELS_4, 0, 0));
        townLabel.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "patientDetailsView.City", recordLanguageProperty()));

        return townLabel;
    }

    private void bindProperties(final FXAddress address) {
        // The text fields bind straight to the model's string properties. Zip, city and country go
        // through helpers that first try to resolve plain text into a lookup record.
        getStreet().textProperty().bindBidirectional(SyncProperties.sync(address.streetProperty()));
        getHouseNumber().textProperty().bindBidirectional(SyncProperties.sync(address.numberProperty()));
        getBoxNumber().textProperty().bindBidirectional(SyncProperties.sync(address.boxProperty()));


        bindZipCityDropupBox(address);
        bindCountryDropupBox(address);

    }


    private void bindCountryDropupBox(final FXAddress address) {
        // This handles an address that has only country text, such as "Belgique" with no localized
        // country: it is resolved through the FR or NL descriptions before binding. It stays null
        // if the country list is not loaded yet.
        if (address.getLocalizedCountry() == null && StringUtils.isNotBlank(address.getCountry())) {
            address.setLocalizedCountry(findCountryByDescription(address.getCountry()));
        }

        getCountryComboBox().valueProperty().bindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
    }

    private void bindZipCityDropupBox(final FXAddress address) {
        // When only a zip string is present, the unfiltered records are searched by exact zip and
        // the first hit is used, so a zip shared by several cities takes the first listed city.
        // For example, zip "1000" picks the first record with that zip.
        if (address.getZipCity() == null && StringUtils.isNotBlank(address.getZip())) {
            final Optional<ZipCity> postalFound = getPostalCodeComboBox().getUnfilteredList().stream()
               .filter(zipCity -> StringUtils.equals(zipCity.getZip(), address.getZip())).findFirst();

            postalFound.ifPresentOrElse(zipCity -> {
                address.setZipCity(zipCity);
                address.setZip(zipCity.getZip());

                getPostalCodeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(address.zipCityProperty()));
                getCityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(address.zipCityProperty()));
            }, () -> {
                getPostalCodeComboBox().getEditor().setText(address.getZip());
                getCityComboBox().getEditor().setText(address.getMunicipality());

                getPostalCodeComboBox().getEditor().textProperty().bindBidirectional(address.zipProperty());
                getCityComboBox().getEditor().textProperty().bindBidirectional(address.municipalityProperty());
            });
        } else {
            // When a ZipCity is already present, or when there is no zip, both combos' values are
            // bound to the model's zipCity.
            getPostalCodeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(address.zipCityProperty()));
            getCityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(address.zipCityProperty()));
        }
    }

    private void unbindProperties(final FXAddress address) {
        getStreet().textProperty().unbindBidirectional(SyncProperties.sync(address.streetProperty()));
        // Each binding is removed before its control is cleared; the other order would write the
        // null text through the binding into the outgoing model.
        getStreet().setText(null);
        getHouseNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.numberProperty()));
        getHouseNumber().setText(null);
        getBoxNumber().textProperty().unbindBidirectional(SyncProperties.sync(address.boxProperty()));
        getBoxNumber().setText(null);

        unbindZipCityDropupBox(address);

        getCountryComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(address.localizedCountryProperty()));
        // Both the value and the editor text are cleared, because the editor of an editable combo
        // can still hold text after the value becomes null.
        getCountryComboBox().setValue(null);
        getCountryComboBox().getEditor().setText(null);
    }

    private void unbindZipCityDropupBox(final FXAddress address) {
        // With a ZipCity record the value pair is removed and the values blanked; without one
        // either pair may be bound, so both are removed and the editors blanked. The model is set
        // aside meanwhile, so the postal value listener does not blank the outgoing address.
        var currentModel = this.model;
        this.model = null;
        if (address.getZipCity() != null) {
            getPostalCodeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(address.zipCityProperty()));
            getPostalCodeComboBox().setValue(null);
            getCityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(address.zipCityProperty()));
            getCityComboBox().setValue(null);
        } else {
            getPostalCodeComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(address.zipCityProperty()));
            getCityComboBox().valueProperty().unbindBidirectional(SyncProperties.sync(address.zipCityProperty()));
            getPostalCodeComboBox().getEditor().textProperty().unbindBidirectional(address.zipProperty());
            getCityComboBox().getEditor().textProperty().unbindBidirectional(address.municipalityProperty());
            getPostalCodeComboBox().getEditor().setText(null);
            getCityComboBox().getEditor().setText(null);
        }
        this.model = currentModel;
    }
}
