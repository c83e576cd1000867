/*
 * Concrete user configuration view made of an individual section and a tenant section, stacked
 * above a button bar that holds the progress indicator and the save button. setModel hands the
 * user configuration to both sections and the vault configuration to the individual section only,
 * and points the validators at the new models. The save button is enabled only while at least one
 * of the present models is dirty. Listeners are kept here for save notifications and are also
 * forwarded to both sections.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.UserConfigurationView;
import be.seldetor.emr.client.view.UserConfigurationViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.userconfiguration.individual.FXIndividualConfigurationPane;
import be.seldetor.emr.client.view.javafx.userconfiguration.tenant.FXTenantConfigurationPane;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class FXUserConfigurationView
        extends FXAbstractUserConfigurationView<UserConfigurationViewListener>
        implements UserConfigurationView {
    private FXIndividualConfigurationPane individualConfigurationPane;
    private FXTenantConfigurationPane tenantConfigurationPane;

    @Inject
    public FXUserConfigurationView(final ViewManager viewManager, final Context context) {
        super(viewManager, context);
    }

    @Override
    public void setHubs(final List<LookupHub> hubs) {
        // Only the individual section uses lookup hubs.
        getIndividualConfigurationPane().setHubs(hubs);
    }

    @Override
    public void setModel(final FXUserConfiguration fxConfiguration, final FXVaultUserConfiguration fxVaultConfiguration) {
        // The old models are captured first so their validator state and the save-button binding
        // can be torn down before the new models replace them.
        final FXUserConfiguration oldModel = model;
        final FXVaultUserConfiguration oldVaultConfiguration = vaultConfiguration;
        if (oldModel != null) {
            // Clearing the validator and stopping auto-validation keeps messages from the previous
            // model from showing against the new one.
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        if (oldVaultConfiguration != null) {
            formVaultValidator.clear();
            formVaultValidator.setAutoValidating(false);
        }
        if (oldModel != null || oldVaultConfiguration != null) {
            // When both new models are null nothing is bound again, so the button is disabled
            // explicitly below.
            unbindProperties();
            removeDirtyListeners();
        }
        model = fxConfiguration;
        vaultConfiguration = fxVaultConfiguration;
        // The sections are updated even with null models, so their own setModel can unbind the
        // previous model.
        getIndividualConfigurationPane().setModel(fxConfiguration);
        getIndividualConfigurationPane().setVaultModel(fxVaultConfiguration);
        getTenantConfigurationPane().setModel(fxConfiguration);
        if (fxConfiguration != null) {
            formValidator.setModel(fxConfiguration);
        }
        if (fxVaultConfiguration != null) {
            formVaultValidator.setModel(fxVaultConfiguration);
        }
        if (fxConfiguration != null || fxVaultConfiguration != null) {
            bindProperties(fxConfiguration, fxVaultConfiguration);
            addDirtyListeners();
        } else {
            getSaveButton().setDisable(true);
        }
    }

    protected void bindProperties(final FXUserConfiguration fxConfiguration, final FXVaultUserConfiguration fxVaultConfiguration) {
        // The disable state is the negation of dirty. With both models present, user dirty true
        // and vault dirty false give true or false = true, negated to false, so the button is
        // enabled; when both models are clean, it is disabled.
        if (fxConfiguration != null && fxVaultConfiguration != null) {
            getSaveButton().disableProperty().bind(
                    fxConfiguration.dirtyProperty().or(
                            fxVaultConfiguration.dirtyProperty()).not());
        } else if (fxConfiguration != null) {
            getSaveButton().disableProperty().bind(fxConfiguration.dirtyProperty().not());
        } else if (fxVaultConfiguration != null) {
            getSaveButton().disableProperty().bind(fxVaultConfiguration.dirtyProperty().not());
        }
    }

    protected void unbindProperties() {
        getSaveButton().disableProperty().unbind();
    }

    @Override
    public void addListener(final UserConfigurationViewListener listener) {
        listeners.add(listener);
        getIndividualConfigurationPane().addListener(listener);
        getTenantConfigurationPane().addListener(listener);
    }

    @Override
    public void removeListener(final UserConfigurationViewListener listener) {
        listeners.remove(listener);
        getIndividualConfigurationPane().removeListener(listener);
        getTenantConfigurationPane().removeListener(listener);
    }

    @Override
    protected void focusOnFirstField() {
        // Deferred with runLater so the focus request comes after attach has placed the nodes in
        // the scene.
        Platform.runLater(
                () ->
                        getIndividualConfigurationPane().getFirstField().requestFocus());
    }

    @Override
    protected Node buildApplicationUsageView() {
        final VBox vBox = new VBox(FXConstants.PIXELS_15);
        vBox.getChildren().add(getIndividualConfigurationPane());
        vBox.getChildren().add(getTenantConfigurationPane());
        // This is the same lazily created button that the base class binds and makes the default
        // button.
        final Button saveButton = getSaveButton();
        saveButton.setId("saveButton");
        HBox.setHgrow(saveButton, Priority.ALWAYS);
        final HBox buttonbar = new HBox();
        buttonbar.getStyleClass().add("user-configuration-button-bar");
        // The progress indicator sits to the left of the save button; it is shown during a save
        // and hidden by done().
        buttonbar.getChildren().addAll(progressIndicator, new ClipContainer(Pos.CENTER_LEFT, saveButton));
        vBox.getChildren().addAll(buttonbar);
        vBox.setAlignment(Pos.TOP_LEFT);
        vBox.setPadding(new Insets(FXConstants.PIXELS_20));
        return vBox;
    }

    @Override
    protected void addDirtyListeners() {
    }

    @Override
    protected void removeDirtyListeners() {
    }

    private FXIndividualConfigurationPane getIndividualConfigurationPane() {
        // Sections are created on first use, so setModel, setHubs or addListener can run before
        // the layout is built and still reach the same instances that the layout later shows.
        if (individualConfigurationPane == null) {
            individualConfigurationPane = new FXIndividualConfigurationPane(context);
        }
        return individualConfigurationPane;
    }

    private FXTenantConfigurationPane getTenantConfigurationPane() {
        if (tenantConfigurationPane == null) {
            tenantConfigurationPane = new FXTenantConfigurationPane();
        }
        return tenantConfigurationPane;
    }
}
