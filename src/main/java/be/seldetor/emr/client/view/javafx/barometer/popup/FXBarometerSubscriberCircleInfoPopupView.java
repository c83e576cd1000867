/*
 * Popup section that lets the user pick a circle name from a sorted combo box, shown as a bold
 * title above a two-column label/field grid. The constructor configures the form validator and
 * builds the layout once. setModel first undoes the binding and validator registration of the
 * previous model, then binds the combo box value two-way to the new model's name property and
 * registers the field. setCircles fills the choices, and validate marks the field in error when
 * nothing non-blank is selected. Components are created lazily by their getters, so layout,
 * binding and validation code share the same instances.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberCircleInfoDto;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXBarometerSubscriberCircleInfoPopupView extends VBox {

    /**
     * Shared by layout, validator registration and error display to reach the combo box's field
     * container.
     */
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Validates under ViewGroup with tooltip messages; setModel changes both its model and its
     * registered field.
     */
    private final FormValidator<BarometerSubscriberCircleInfoDto> validator = new FormValidator<>();
    private BarometerSubscriberCircleInfoDto model;
    private CircleInfoComboBox circleInfoComboBox;

    private Label circleInfoTitleLabel;

    private Label circleInfoNameLabel;

    public FXBarometerSubscriberCircleInfoPopupView() {
        validator.setResourceBundle(I18NUtility.getResourceBundle());
        validator.setValidationGroups(ViewGroup.class);
        validator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        init();
    }

    public boolean validate() {
        // Returns true only when a non-blank circle is selected; a null value counts as blank, so
        // an untouched combo box fails and shows the not-null error tooltip.
        return toggleErrorDisplay(getCircleInfoComboBox(), StringUtils.isBlank(getCircleInfoComboBox().getValue()));
    }

    public BarometerSubscriberCircleInfoDto getModel() {
        return model;
    }

    public void setModel(final BarometerSubscriberCircleInfoDto model) {
        // Unbinding the old model first stops a replaced model from still receiving the combo
        // box's edits through the two-way binding.
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        validator.setModel(model);
        // A null model leaves the combo box unbound and unregistered while the validator holds
        // null.
        if (model != null) {
            bindProperties(model);
        }
    }

    public void setCircles(final List<String> circles) {
        getCircleInfoComboBox().initValues(circles);
    }

    public Label getCircleInfoTitleLabel() {
        if (circleInfoTitleLabel == null) {
            circleInfoTitleLabel = new Label();
            circleInfoTitleLabel.setText(I18NUtility.getMessage("statistics.barometer.pop-up.circle.title"));
            circleInfoTitleLabel.getStyleClass().addAll("bold-text", "font15");
        }
        return circleInfoTitleLabel;
    }

    private void init() {
        // The guard keeps the title and grid from being added twice if init runs again.
        if (getChildren().isEmpty()) {
            getChildren().addAll(
                    getCircleInfoTitleLabel(), buildCircleInfoGridPane());
        }
    }

    private GridPane buildCircleInfoGridPane() {
        GridPane gridPane = buildBaseGridPane();
        gridPane.add(getCircleInfoNameLabel(), 0, 0);
        gridPane.add(formFieldContainerHelper.get(getCircleInfoComboBox()), 1, 0);
        return gridPane;
    }

    private GridPane buildBaseGridPane() {
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
        gridPane.setHgap(FXConstants.PIXELS_10);
        gridPane.setVgap(FXConstants.PIXELS_10);

        // Labels take 30% of the width, right-aligned against the 70% field column.
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.RIGHT);
        col1.setPercentWidth(30.0);

        ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(70.0);

        gridPane.getColumnConstraints().addAll(col1, col2);
        return gridPane;
    }

    private void bindProperties(final BarometerSubscriberCircleInfoDto model) {
        // The combo box takes the model's current name at once, and each later selection writes
        // back into the model.
        getCircleInfoComboBox().valueProperty().bindBidirectional(model.nameProperty());
        validator.registerFormField("circle", formFieldContainerHelper.get(getCircleInfoComboBox()));
    }

    private void unbindProperties() {
        // Must unbind from the same model instance that was bound, which is why setModel calls
        // this before replacing the field.
        getCircleInfoComboBox().valueProperty().unbindBidirectional(model.nameProperty());
        validator.unRegisterFormField("circle");
    }

    private Label getCircleInfoNameLabel() {
        if (circleInfoNameLabel == null) {
            circleInfoNameLabel = new Label();
            circleInfoNameLabel.setText(I18NUtility.getMessage("statistics.barometer.pop-up.circle.name"));
        }
        return circleInfoNameLabel;
    }

    private CircleInfoComboBox getCircleInfoComboBox() {
        if (circleInfoComboBox == null) {
            circleInfoComboBox = new CircleInfoComboBox();
        }
        return circleInfoComboBox;
    }

    /**
     * Shows or clears the not-null error on the node's container and returns the negation, so true
     * means valid.
     */
    private boolean toggleErrorDisplay(final Node node, final boolean show) {
        FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
        formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, "validation.error.notnull");
        return !show;
    }
}
