/*
 * Shows the reason of a foreign stay period in a single read-only text field bound two-way to the
 * period's reason value. setModel unbinds the previous period and binds the new one, and validate
 * reports an error when that reason is empty. The whole pane is removed from layout while hidden.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * UI component that represents foreign periods.
 *
 */
public class FxPeriodForeignStayPane extends FxAbstractPeriodStayPane {

    private final Stage root;
    private TextField reasonValue;

    /**
     * Build the page elements.
     */
    public FxPeriodForeignStayPane(Stage root) {
        this.root = root;
        GridPane gridPane = buildGridPane();

        // Create base elements
        int i = 0;

        // Arrange elements
        gridPane.add(buildFormFieldLabel("periods.new.institutestay.reason"), 0, i);
        gridPane.add(formFieldContainerHelper.get(getReasonValue()), 1, i++);

        // Finalize layout
        managedProperty().bind(visibleProperty());
        getChildren().add(gridPane);

        // Wire validation
        periodValidator.registerFormField("reasonValue", formFieldContainerHelper.get(getReasonValue()));
    }

    /**
     * Validate input fields and display border error if not valid.
     *
     * @return false if form has errors, true if no errors are detected
     */
    @Override
    public boolean validate() {
        boolean validate = true;

        // getModel() must be non-null; a null or empty reason fails, but a reason of only spaces
        // passes because isEmpty is used.
        if (StringUtils.isEmpty(getModel().getReasonValue())) {
            validate = false;
            toggleErrorDisplay(getReasonValue(), "validation.error.notnull", true);
        } else {
            toggleErrorDisplay(getReasonValue(), "validation.error.notnull", false);
        }
        return validate;
    }

    @Override
    protected FXPeriod getModel() {
        return model;
    }

    @Override
    public void setModel(FXPeriod period) {
        if (this.model != null) {

            // The old period is unbound before the new one is bound, so the text field never
            // writes into both.
            unbindPeriod(this.model);
        }
        this.model = period;
        if (this.model != null) {
            bindPeriod(this.model);
        }
    }

    private void unbindPeriod(FXPeriod period) {
        periodValidator.clear();
        getReasonValue().textProperty().unbindBidirectional(SyncProperties.sync(period.reasonValueProperty()));
    }

    private void bindPeriod(FXPeriod period) {
        // model was assigned just before in setModel, so it is the same period as the parameter
        // here.
        periodValidator.setModel(model);
        getReasonValue().textProperty().bindBidirectional(SyncProperties.sync(period.reasonValueProperty()));
    }

    /**
     * Store the text field.
     */
    private TextField getReasonValue() {
        if (reasonValue == null) {
            TextField newReasonValue = buildTextField();
            newReasonValue.setPrefWidth(FXConstants.PIXELS_280);
            // Disabled, so the reason can only come from the bound period, not from typing.
            newReasonValue.setDisable(true);
            reasonValue = newReasonValue;
        }
        return reasonValue;
    }
}
