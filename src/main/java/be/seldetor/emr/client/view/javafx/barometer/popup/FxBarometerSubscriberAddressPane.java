/*
 * Lays out and edits one practice address (postal code, municipality, street, number and bus) in a
 * two-column grid, bound both ways to the address model passed in. The postal-code and
 * municipality combo boxes share one ZipCityDto value: choosing a record in either box selects the
 * same record in the other and writes it to the model's zip-city. setZipCities fills both boxes
 * with converted records and then reselects the model's current zip-city, so call it once the
 * lookup list is known. validate flags empty required fields before running the form validator,
 * and an optional delete button passes the pane to the callback registered with onDelete.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.dto.barometer.ZipCityDto;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberPracticeInfoAddressDto;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FxBarometerSubscriberAddressPane extends GridPane {

    /**
     * The address edited by this pane; the constructor binds every field to it, and getModel
     * returns it to the caller.
     */
    private final BarometerSubscriberPracticeInfoAddressDto model;
    /**
     * Wraps each field in a FormFieldContainer for the layout; toggleErrorDisplay asks this same
     * helper for the container whose error it shows or hides.
     */
    private final FormFieldContainerHelper formFieldContainerHelper;
    /**
     * Checks the model against ViewGroup constraints and shows messages as tooltips; validate runs
     * it only after the required-field checks pass.
     */
    private final FormValidator<BarometerSubscriberPracticeInfoAddressDto> validator;

    // A typed postal code becomes a new entry, combined with the currently selected city
    private final StringConverter<ZipCityDto> zipComboBoxStringConverter = new StringConverter<ZipCityDto>() {
        @Override
        public ZipCityDto fromString(final String str) {
            String postalCode = str.trim();
            if (StringUtils.isNotBlank(postalCode)) {
                final String city = getPracticeInfoMunicipalityComboBox().getValue() == null ? "" : getPracticeInfoMunicipalityComboBox().getValue().getCity();
                final ZipCityDto selected = new ZipCityDto();
                selected.setCity(StringUtils.isBlank(city) ? "" : city);
                selected.setZip(postalCode);
                getPracticeInfoMunicipalityComboBox().getSelectionModel().select(selected);
                return selected;
            }
            return null;
        }

        @Override
        public String toString(final ZipCityDto object) {
            // The editor shows only the zip; the drop-down list cells use the longer format set in
            // getPracticeInfoPostalCodeComboBox.
            if (object != null) {
                return object.getZip();
            } else {
                return null;
            }
        }
    };
    /**
     * Typed municipality text never creates a record: any non-blank text maps back to whatever the
     * postal-code box currently holds, and blank text maps to null.
     */
    private final StringConverter<ZipCityDto> cityComboBoxStringConverter = new StringConverter<ZipCityDto>() {
        @Override
        public ZipCityDto fromString(final String str) {
            String municipality = str.trim();
            if (StringUtils.isNotBlank(municipality)) {
                return getPracticeInfoPostalCodeComboBox().getValue();
            } else {
                return null;
            }
        }

        @Override
        public String toString(final ZipCityDto zipCity) {
            if (zipCity != null) {
                return zipCity.getCity();
            } else {
                return null;
            }
        }
    };

    /**
     * Every control is created lazily by its getter. This lets the converters, listeners and
     * bindProperties reach any control regardless of which one is built first.
     */
    private AutoFillComboBox<ZipCityDto> practiceInfoPostalCodeComboBox;

    private AutoFillComboBox<ZipCityDto> practiceInfoMunicipalityComboBox;

    private TextField practiceInfoStreetText;

    private TextField practiceInfoNrText;

    private TextField practiceInfoBusText;

    private TransparentButton deleteButton;

    /**
     * Receives this pane when the delete button is pressed; set through onDelete.
     */
    private Consumer<FxBarometerSubscriberAddressPane> onDeleteTrigger;

    public FxBarometerSubscriberAddressPane(final BarometerSubscriberPracticeInfoAddressDto model, final boolean allowDelete) {
        this.model = model;
        this.formFieldContainerHelper = new FormFieldContainerHelper();
        this.validator = new FormValidator<>();
        this.validator.setResourceBundle(I18NUtility.getResourceBundle());
        this.validator.setValidationGroups(ViewGroup.class);
        this.validator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.validator.setModel(model);

        // Binding runs before layout; the getters it calls create the controls that the layout
        // then places.
        bindProperties();

        // Labels go right-aligned in the left 30% column, fields left-aligned in the right 70%
        // column.
        final ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.RIGHT);
        col1.setPercentWidth(30);
        final ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(70);

        setPadding(new Insets(FXConstants.PIXELS_10));
        setHgap(FXConstants.PIXELS_10);
        setVgap(FXConstants.PIXELS_10);
        getColumnConstraints().addAll(col1, col2);

        final Label subtitleLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.subtitle"));
        subtitleLabel.getStyleClass().addAll("bold-text", "font12");
        add(subtitleLabel, 0, 0);
        add(new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.postal-code")), 0, 1);
        add(formFieldContainerHelper.get(getPracticeInfoPostalCodeComboBox()), 1, 1);
        add(new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.municipality")), 0, 2);
        add(formFieldContainerHelper.get(getPracticeInfoMunicipalityComboBox()), 1, 2);
        add(new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.street")), 0, 3);
        add(formFieldContainerHelper.get(getPracticeInfoStreetText()), 1, 3);
        add(new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.number-and-bus")), 0, 4);
        // allowDelete only decides whether the delete button joins the number row. The bus field
        // is added without a form-field container, so no error is ever shown on it.
        if (allowDelete) {
            add(new HBox(formFieldContainerHelper.get(getPracticeInfoNrText()), getPracticeInfoBusText(), getDeleteButton()), 1, 4);
        } else {
            add(new HBox(formFieldContainerHelper.get(getPracticeInfoNrText()), getPracticeInfoBusText()), 1, 4);
        }
    }

    /**
     * Each check uses &= rather than a short-circuit operator, so every required field's error
     * display is updated even after one has failed. For example, with both postal code and street
     * empty, both fields are marked and the result is false. The bus field is optional. Because of
     * the final &&, the bean validator runs only when all four required fields are filled.
     */
    public boolean validate() {
        boolean valid = true;
        valid &= toggleErrorDisplay(getPracticeInfoPostalCodeComboBox(), getPracticeInfoPostalCodeComboBox().getValue() == null);
        valid &= toggleErrorDisplay(getPracticeInfoMunicipalityComboBox(), getPracticeInfoMunicipalityComboBox().getValue() == null);
        valid &= toggleErrorDisplay(getPracticeInfoStreetText(), StringUtils.isBlank(getPracticeInfoStreetText().getText()));
        valid &= toggleErrorDisplay(getPracticeInfoNrText(), StringUtils.isBlank(getPracticeInfoNrText().getText()));
        return valid && validator.validate();
    }

    /**
     * Shows or hides the "validation.error.notnull" message on the field's container and returns
     * true when the field is filled, meaning show was false.
     */
    private boolean toggleErrorDisplay(final Node node, final boolean show) {
        final FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, "validation.error.notnull");
        return !show;
    }

    public BarometerSubscriberPracticeInfoAddressDto getModel() {
        return model;
    }

    /**
     * Built only when allowDelete is true. Its action calls onDeleteTrigger, so onDelete must be
     * called before the button can be pressed.
     */
    private TransparentButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new TransparentButton();
            deleteButton.getStyleClass().add("delete-button");
            deleteButton.setOnAction(action -> onDeleteTrigger.accept(FxBarometerSubscriberAddressPane.this));
        }
        return deleteButton;
    }

    public void onDelete(final Consumer<FxBarometerSubscriberAddressPane> onDeleteTrigger) {
        this.onDeleteTrigger = onDeleteTrigger;
    }

    /**
     * Both combo boxes bind to the same model property, so a value set through the model appears
     * in both boxes at once.
     */
    private void bindProperties() {
        getPracticeInfoPostalCodeComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.zipCityProperty()));
        getPracticeInfoMunicipalityComboBox().valueProperty().bindBidirectional(SyncProperties.sync(model.zipCityProperty()));
        getPracticeInfoStreetText().textProperty().bindBidirectional(SyncProperties.sync(model.streetProperty()));
        getPracticeInfoNrText().textProperty().bindBidirectional(SyncProperties.sync(model.numberProperty()));
        getPracticeInfoBusText().textProperty().bindBidirectional(SyncProperties.sync(model.busProperty()));
    }

    /**
     * A null or empty list leaves the current records in place, but the values below are still
     * reset. Both boxes receive the same list of records.
     */
    public void setZipCities(final List<ZipCity> zipCities) {
        if (CollectionUtils.isNotEmpty(zipCities)) {
            final List<ZipCityDto> zipCityList = zipCities.stream().map(x -> {
                final ZipCityDto zipCityDto = new ZipCityDto();
                zipCityDto.setZip(x.getZip());
                zipCityDto.setCity(x.getCity());
                return zipCityDto;
            }).collect(Collectors.toList());
            getPracticeInfoPostalCodeComboBox().setRecords(zipCityList);
            getPracticeInfoMunicipalityComboBox().setRecords(zipCityList);
        }

        final ZipCityDto zipCity;
        // The boxes get a fresh ZipCityDto with the same zip and city as the model's. Setting it
        // fires the value listeners, which write this record back to the model.
        if (model.getZipCity() != null) {
            zipCity = new ZipCityDto();
            zipCity.setZip(model.getZipCity().getZip());
            zipCity.setCity(model.getZipCity().getCity());
        } else {
            zipCity = null;
        }
        getPracticeInfoPostalCodeComboBox().setValue(zipCity);
        getPracticeInfoMunicipalityComboBox().setValue(zipCity);
    }

    /**
     * The municipality box shows only the city of each record, at a preferred width of 300.
     */
    private AutoFillComboBox<ZipCityDto> getPracticeInfoMunicipalityComboBox() {
        if (practiceInfoMunicipalityComboBox == null) {
            this.practiceInfoMunicipalityComboBox = new AutoFillComboBox<>();
            this.practiceInfoMunicipalityComboBox.setPrefWidth(FXConstants.PIXELS_300);
            this.practiceInfoMunicipalityComboBox.setConverter(new NullSafeStringConverter<>(cityComboBoxStringConverter));
            // A new non-null value is selected in the postal-code box as well and stored in the
            // model. Any other change sets the model's zip-city to null. The postal-code listener
            // mirrors this, so changing either box keeps both boxes and the model in step.
            this.practiceInfoMunicipalityComboBox.valueProperty().addListener((ChangeListener<ZipCityDto>) (observable, oldValue, newValue) -> {
                final BarometerSubscriberPracticeInfoAddressDto model = getModel();
                if (newValue != null && newValue != oldValue) {
                    getPracticeInfoPostalCodeComboBox().getSelectionModel().select(newValue);
                    if (model != null) {
                        model.setZipCity(newValue);
                    }
                } else {
                    model.setZipCity(null);
                }
            });
        }
        return this.practiceInfoMunicipalityComboBox;
    }

    /**
     * A fixed width of 70 keeps the postal-code box narrow; its editor text is only the zip.
     */
    private AutoFillComboBox<ZipCityDto> getPracticeInfoPostalCodeComboBox() {
        if (this.practiceInfoPostalCodeComboBox == null) {
            this.practiceInfoPostalCodeComboBox = new AutoFillComboBox<>();
            this.practiceInfoPostalCodeComboBox.setMaxWidth(FXConstants.PIXELS_70);
            this.practiceInfoPostalCodeComboBox.setMinWidth(FXConstants.PIXELS_70);
            this.practiceInfoPostalCodeComboBox.setConverter(new NullSafeStringConverter<>(zipComboBoxStringConverter));
            // List entries show the zip followed by the city, e.g. zip "1000" with city X appears
            // as "1000 (X)", so records that share a zip can be told apart.
            this.practiceInfoPostalCodeComboBox.setCellFactory(listView -> new ListCellBase<ZipCityDto>() {
                @Override
                protected void updateNonEmpty(final ZipCityDto response) {
                    final String zipCityText = response.getZip() + " (" + response.getCity() + ")";
                    this.setText(zipCityText);
                }
            });
            // Mirrors the municipality listener: a new non-null value is selected in the
            // municipality box and stored in the model; any other change sets the model's zip-city
            // to null.
            this.practiceInfoPostalCodeComboBox.valueProperty().addListener((ChangeListener<ZipCityDto>) (observable, oldValue, newValue) -> {
                final BarometerSubscriberPracticeInfoAddressDto model = getModel();
                if (newValue != null && newValue != oldValue) {
                    getPracticeInfoMunicipalityComboBox().getSelectionModel().select(newValue);
                    if (model != null) {
                        model.setZipCity(newValue);
                    }
                } else {
                    model.setZipCity(null);
                }
            });
        }
        return this.practiceInfoPostalCodeComboBox;
    }

    /**
     * The street field is required in validate and gets the same preferred width as the
     * municipality box.
     */
    private TextField getPracticeInfoStreetText() {
        if (practiceInfoStreetText == null) {
            practiceInfoStreetText = new TextField();
            practiceInfoStreetText.setPrefWidth(FXConstants.PIXELS_300);
        }
        return practiceInfoStreetText;
    }

    /**
     * The house number is required in validate and sits in a container, so its error can be shown.
     */
    private TextField getPracticeInfoNrText() {
        if (practiceInfoNrText == null) {
            practiceInfoNrText = new TextField();
        }
        return practiceInfoNrText;
    }

    /**
     * The bus field is optional: validate never checks it, and it is placed without a container.
     */
    private TextField getPracticeInfoBusText() {
        if (practiceInfoBusText == null) {
            practiceInfoBusText = new TextField();
        }
        return practiceInfoBusText;
    }
}
