/*
 * Edits a practice's name, type and address list held in a BarometerSubscriberPracticeInfoDto, as
 * a titled two-column form. setModel drops the bindings, address panes and validator registrations
 * of the previous model, then binds the new one: the text field and combo box both ways, plus one
 * FxBarometerSubscriberAddressPane per stored address. The add-address button appends a new pane
 * and DTO together, and it is enabled only while the type is NETWORK. When it becomes disabled,
 * every address but the first is cut from the model and the view. setZipCities may be called
 * before or after setModel, since the list is both stored for later panes and pushed to existing
 * ones.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.dto.barometer.PracticeType;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberPracticeInfoAddressDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberPracticeInfoDto;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXBarometerSubscriberPracticeInfoPopupView extends VBox {

    /**
     * Panes in creation order. removeAddressBox rebuilds the visible pane's children from this
     * list, so it decides what is shown after a delete.
     */
    private final List<FxBarometerSubscriberAddressPane> addressBoxes = new ArrayList<>();

    /**
     * The same helper supplies the container used for layout, for validator registration and for
     * error display of a control.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private final FormValidator<BarometerSubscriberPracticeInfoDto> validator = new FormValidator<>();

    private Label practiceInfoTitleLabel;

    private Label practiceInfoNameLabel;

    private Label practiceInfoTypeLabel;

    private TextField practiceInfoText;

    private Button addAddressBtn;

    private ComboBox<PracticeType> practiceInfoTypeComboBox;

    private BarometerSubscriberPracticeInfoDto model;

    private VBox addressPane;

    /**
     * Kept so address panes created later get the same list. It is null until setZipCities is
     * called.
     */
    private List<ZipCity> zipCities;

    public FXBarometerSubscriberPracticeInfoPopupView() {
        super();

        // Configured before init so the validator is ready before any model is set.
        validator.setResourceBundle(I18NUtility.getResourceBundle());
        validator.setValidationGroups(ViewGroup.class);
        validator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        init();
    }

    public boolean validate() {
        // Uses &= instead of short-circuiting so every field shows its error state, even after an
        // earlier one has failed. The bean validator runs only if all of these pass, because of
        // the final &&. Example: a blank name and a null type mark both fields, valid is false and
        // validator.validate() is skipped.
        boolean valid = toggleErrorDisplay(getPracticeInfoText(), StringUtils.isBlank(getPracticeInfoText().getText()));
        valid &= toggleErrorDisplay(getPracticeInfoTypeComboBox(), getPracticeInfoTypeComboBox().getValue() == null);

        for (Node node : getAddressPane().getChildren()) {
            // The cast holds because only addNewAddressBlock and removeAddressBox put children
            // into the address pane, and both add address panes.
            valid &= ((FxBarometerSubscriberAddressPane) node).validate();
        }

        return valid && validator.validate();
    }

    public void setZipCities(final List<ZipCity> zipCities) {
        this.zipCities = zipCities;
        addressBoxes.forEach(box -> box.setZipCities(zipCities));
    }

    private void init() {
        // The guard keeps the title and grid from being added twice.
        if (getChildren().isEmpty()) {
            getChildren().addAll(new Node[]{getPracticeInfoTitleLabel(), buildPracticeInfoGridPane()});
        }
    }

    private BarometerSubscriberPracticeInfoDto getModel() {
        return model;
    }

    public void setModel(final BarometerSubscriberPracticeInfoDto model) {
        // unbindProperties reads this.model, so it must run before the field is replaced. Passing
        // null leaves the form empty and unbound.
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        validator.setModel(model);
        if (model != null) {
            bindProperties(model);
        }
    }

    private GridPane buildPracticeInfoGridPane() {
        GridPane gridPane = buildBaseGridPane();

        // Column 0 holds the labels and column 1 the fields. The address scroll pane spans both
        // columns in row 2, and the button sits under the fields in row 3.
        gridPane.add(getPracticeInfoNameLabel(), 0, 0);
        gridPane.add(formFieldContainerHelper.get(getPracticeInfoText()), 1, 0);
        gridPane.add(getPracticeInfoTypeLabel(), 0, 1);
        gridPane.add(formFieldContainerHelper.get(getPracticeInfoTypeComboBox()), 1, 1);
        gridPane.add(buildAddressScrollPane(), 0, 2, 2, 1);
        gridPane.add(getAddAddressButton(), 1, 3);

        return gridPane;
    }

    private ScrollPane buildAddressScrollPane() {
        ScrollPane addressScrollPane = new ScrollPane(getAddressPane());
        addressScrollPane.setFitToWidth(true);
        addressScrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        // Caps the address list's height; more addresses scroll vertically, and horizontal
        // scrolling is never offered.
        addressScrollPane.setMaxHeight(FXConstants.PIXELS_300);
        addressScrollPane.getStyleClass().addAll("scroll-pane-transparentbg");
        return addressScrollPane;
    }

    private Button getAddAddressButton() {
        if (addAddressBtn == null) {
            Button addButton = new TransparentButton();
            addButton.setText(I18NUtility.getMessage("statistics.barometer.pop-up.practice.add.address"));
            addButton.setGraphic(FXTools.buildAddGraphic());
            // Needs a non-null model, because the new DTO is appended to the model's address list.
            // Panes added here can always be deleted.
            addButton.setOnAction(action -> {
                BarometerSubscriberPracticeInfoAddressDto newAddressModel = new BarometerSubscriberPracticeInfoAddressDto();
                addNewAddressBlock(newAddressModel, true);
                getModel().getBarometerSubscriberPracticeInfoAddresses().add(newAddressModel);
            });
            // Fires when the bound disable value turns true, for example when the type changes
            // from NETWORK to another value, and then trims the extra addresses.
            addButton.disableProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                if (newValue) {
                    resetMultipleAddresses();
                }
            });
            addAddressBtn = addButton;
        }

        return addAddressBtn;
    }

    /**
     * Example: with three addresses, subList(1, 3).clear() leaves only the first, and the pane's
     * children are cut the same way. With exactly one address both sublists are empty and nothing
     * changes.
     */
    private void resetMultipleAddresses() {
        // keep first address and erase other ones
        if (getModel() != null && CollectionUtils.isNotEmpty(getModel().getBarometerSubscriberPracticeInfoAddresses())) {
            getModel().getBarometerSubscriberPracticeInfoAddresses()
                    .subList(1, getModel().getBarometerSubscriberPracticeInfoAddresses().size()).clear();
            getAddressPane().getChildren().subList(1, getAddressPane().getChildren().size()).clear();
            addressBoxes.subList(1, addressBoxes.size()).clear();
        }
    }

    private GridPane buildBaseGridPane() {
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_10);
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.RIGHT);
        col1.setPercentWidth(30);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(70);
        gridPane.getColumnConstraints().addAll(col1, col2);
        return gridPane;
    }

    private void bindProperties(final BarometerSubscriberPracticeInfoDto model) {
        getPracticeInfoText().textProperty().bindBidirectional(model.nameProperty());
        getPracticeInfoTypeComboBox().valueProperty().bindBidirectional(model.typeProperty());

        // add existing addresses to the blocks
        List<BarometerSubscriberPracticeInfoAddressDto> addresses = model.getBarometerSubscriberPracticeInfoAddresses();
        // Only the first address is built with allowDelete false, so a practice keeps at least the
        // address it was loaded with.
        for (int i = 0; i < addresses.size(); i++) {
            addNewAddressBlock(addresses.get(i), i != 0);
        }

        // The binding recomputes whenever the type changes. The button is disabled for every type
        // except NETWORK, including a null type, since null != NETWORK.
        getAddAddressButton().disableProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(model.typeProperty()));
            }

            @Override
            protected boolean computeValue() {
                return model.getType() != PracticeType.NETWORK;
            }
        });

        // These keys must match the ones unregistered in unbindProperties, or a later setModel
        // would leave stale registrations behind.
        validator.registerFormField("practice", formFieldContainerHelper.get(getPracticeInfoText()));
        validator.registerFormField("practiceType", formFieldContainerHelper.get(getPracticeInfoTypeComboBox()));
    }

    private void addNewAddressBlock(final BarometerSubscriberPracticeInfoAddressDto address, final boolean allowDelete) {
        // Each pane is given the current zip cities and a delete callback, then tracked in
        // addressBoxes and shown.
        FxBarometerSubscriberAddressPane addressBox = new FxBarometerSubscriberAddressPane(address, allowDelete);
        addressBox.setZipCities(zipCities);
        addressBox.onDelete(dto -> removeAddressBox(dto));
        addressBoxes.add(addressBox);
        getAddressPane().getChildren().add(addressBox);
    }

    /**
     * Removes the pane and its DTO, then refills the visible pane from addressBoxes so the
     * on-screen order follows that list.
     */
    private void removeAddressBox(final FxBarometerSubscriberAddressPane dto) {
        addressBoxes.remove(dto);
        getModel().getBarometerSubscriberPracticeInfoAddresses().remove(dto.getModel());
        getAddressPane().getChildren().clear();
        getAddressPane().getChildren().addAll(addressBoxes);
    }

    private void unbindProperties() {
        // The disable binding is released first, so it no longer follows the outgoing model's
        // type.
        getAddAddressButton().disableProperty().unbind();
        getPracticeInfoText().textProperty().unbindBidirectional(model.nameProperty());
        getPracticeInfoTypeComboBox().valueProperty().unbindBidirectional(model.typeProperty());
        // Clearing both the pane children and addressBoxes means the next bindProperties starts
        // with no address panes.
        getAddressPane().getChildren().clear();
        addressBoxes.clear();

        validator.unRegisterFormField("practice");
        validator.unRegisterFormField("practiceType");
    }

    private TextField getPracticeInfoText() {
        if (practiceInfoText == null) {
            practiceInfoText = new TextField();
            practiceInfoText.setPrefWidth(FXConstants.PIXELS_300);
        }
        return practiceInfoText;
    }

    private ComboBox<PracticeType> getPracticeInfoTypeComboBox() {
        if (practiceInfoTypeComboBox == null) {
            ComboBox<PracticeType> practiceInfoTypeComboBox = new ComboBox<>();
            practiceInfoTypeComboBox.setPrefWidth(FXConstants.PIXELS_300);
            practiceInfoTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
            practiceInfoTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
            // Offers every PracticeType constant in declaration order.
            practiceInfoTypeComboBox.setItems(FXCollections.observableList(Arrays.stream(PracticeType.values()).collect(Collectors.toList())));
            practiceInfoTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PracticeType>() {
                @Override
                public String toString(final PracticeType practiceType) {
                    // Shows the localized text for the type in the current language.
                    return I18NUtility.getMessageForLanguage(practiceType, I18NUtility.getLanguage());
                }

                @Override
                public PracticeType fromString(final String paramString) {
                    // Parses the enum constant name, not the localized label. PracticeType.valueOf
                    // throws IllegalArgumentException for text that matches no constant.
                    return null != paramString ? PracticeType.valueOf(paramString) : null;
                }
            }));
            this.practiceInfoTypeComboBox = practiceInfoTypeComboBox;
        }
        return this.practiceInfoTypeComboBox;
    }

    private Label getPracticeInfoTitleLabel() {
        if (practiceInfoTitleLabel == null) {
            practiceInfoTitleLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.title"));
            practiceInfoTitleLabel.getStyleClass().addAll("bold-text", "font15");
        }
        return practiceInfoTitleLabel;
    }

    private VBox getAddressPane() {
        if (addressPane == null) {
            addressPane = new VBox();
        }
        return addressPane;
    }

    private Label getPracticeInfoNameLabel() {
        if (practiceInfoNameLabel == null) {
            practiceInfoNameLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.name"));
        }
        return practiceInfoNameLabel;
    }

    private Label getPracticeInfoTypeLabel() {
        if (practiceInfoTypeLabel == null) {
            practiceInfoTypeLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.practice.type"));
        }
        return practiceInfoTypeLabel;
    }

    /**
     * Returns !show, so callers can fold the result straight into a valid flag. When show is true,
     * the field is marked with the not-null message as a tooltip.
     */
    private boolean toggleErrorDisplay(final Node node, boolean show) {
        FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, "validation.error.notnull");
        return !show;
    }
}
