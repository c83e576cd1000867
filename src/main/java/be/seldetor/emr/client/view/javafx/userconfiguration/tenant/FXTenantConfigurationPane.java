/*
 * Shows the tenant-wide configuration section: a title above a one-row form whose checkbox edits
 * whether task lists are enabled on an FXUserConfiguration. The checkbox is created lazily by its
 * getter and shared by the layout, the binding hooks and the listener hooks. bindProperties and
 * unbindProperties link and release it two-way with the model's taskListsEnabledProperty. The
 * dirty-listener pair attaches and detaches the inherited formChangeListener, so that edits can
 * flag the model dirty through setDirty.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.tenant;

import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXConfigurationPane;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;

import javafx.scene.control.CheckBox;
import javafx.scene.layout.GridPane;

public class FXTenantConfigurationPane extends FXConfigurationPane<FXUserConfiguration> {

    private CheckBox taskListsCheckBox;

    public FXTenantConfigurationPane() {
        getChildren().addAll(
                FxComponentFactory.USER_CONFIG.buildTitle("configuration.application.tenant.title"),
                getContent());
    }

    @Override
    protected void bindProperties(final FXUserConfiguration model) {
        // bindBidirectional first copies the model's value into the checkbox and then keeps both
        // in step.
        getTaskListsCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.taskListsEnabledProperty()));
    }

    @Override
    protected void unbindProperties(final FXUserConfiguration model) {
        getTaskListsCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.taskListsEnabledProperty()));
    }

    @Override
    protected void addDirtyListeners() {
        // This listener also fires when the model changes the checkbox through the binding, not
        // only on user clicks.
        getTaskListsCheckBox().selectedProperty().addListener(formChangeListener);
    }

    @Override
    protected void removeDirtyListeners() {
        getTaskListsCheckBox().selectedProperty().removeListener(formChangeListener);
    }

    @Override
    protected CheckBox getFirstField() {
        return getTaskListsCheckBox();
    }

    @Override
    protected void setDirty() {
        final FXUserConfiguration model = getModel();
        // Without a model there is nothing to mark, so the call does nothing.
        if (model != null) {
            model.setDirty(true);
        }
    }

    private GridPane getContent() {
        final GridPane tenantForm = FxComponentFactory.USER_CONFIG.buildForm();

        int i = 0;
        tenantForm.addRow(i++, buildLabelText("Configuration.tasks"), getTaskListsCheckBox());

        return tenantForm;
    }

    /**
     * Created on the first call and cached, so the form row and the bindings always use one
     * instance.
     */
    private CheckBox getTaskListsCheckBox() {
        if (taskListsCheckBox == null) {
            taskListsCheckBox = new CheckBox();
        }
        return taskListsCheckBox;
    }
}
