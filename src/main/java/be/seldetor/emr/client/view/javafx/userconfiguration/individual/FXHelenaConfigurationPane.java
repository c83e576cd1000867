/*
 * Builds the settings section for Helena: a titled grid with an enable checkbox (plus info texts
 * and a link) and an on-patient-open checkbox. Widgets are created lazily by their getters, and
 * building the on-patient-open box also wires it to the enable box. bindProperties and
 * unbindProperties link both checkboxes two-way to the model's synced properties. The
 * dirty-listener methods attach formChangeListener to both boxes, and setDirty flags the model if
 * one is set.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXConfigurationPane;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.Property;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public class FXHelenaConfigurationPane extends FXConfigurationPane<FXUserConfiguration> {

    private VBox helenaVBox;
    private CheckBox helenaEnabledCheckBox;
    protected CheckBox helenaOnPatientOpenCheckBox;

    /**
     * getContent runs during construction, so both checkboxes and the listener linking them exist
     * before any model is bound.
     */
    public FXHelenaConfigurationPane() {
        super();

        getChildren().addAll(
                FxComponentFactory.USER_CONFIG.buildSubTitle("configuration.application.individual.helena.title"),
                getContent());
    }

    @Override
    public void bindProperties(final FXUserConfiguration model) {
        // Two-way binding: ticking the box writes into the model property, and model changes
        // update the box.
        getHelenaEnabledCheckBox().selectedProperty()
                .bindBidirectional((Property) SyncProperties.sync(model.helenaEnabledProperty()));

        getHelenaOnPatientOpenCheckBox().selectedProperty()
                .bindBidirectional((Property) SyncProperties.sync(model.helenaOnPatientOpenProperty()));
    }

    @Override
    public void unbindProperties(final FXUserConfiguration model) {
        // Mirrors bindProperties for the same two properties, so it should get the same model that
        // was bound.
        getHelenaEnabledCheckBox().selectedProperty()
                .unbindBidirectional((Property) SyncProperties.sync(model.helenaEnabledProperty()));

        getHelenaOnPatientOpenCheckBox().selectedProperty()
                .unbindBidirectional((Property) SyncProperties.sync(model.helenaOnPatientOpenProperty()));
    }

    @Override
    public void addDirtyListeners() {
        // The same formChangeListener instance is removed in removeDirtyListeners, so both methods
        // must keep using that one field.
        getHelenaEnabledCheckBox().selectedProperty().addListener(formChangeListener);
        getHelenaOnPatientOpenCheckBox().selectedProperty().addListener(formChangeListener);
    }

    @Override
    public void removeDirtyListeners() {
        getHelenaEnabledCheckBox().selectedProperty().removeListener(formChangeListener);
        getHelenaOnPatientOpenCheckBox().selectedProperty().removeListener(formChangeListener);
    }

    @Override
    protected CheckBox getFirstField() {
        return getHelenaEnabledCheckBox();
    }

    private GridPane getContent() {
        GridPane helenaForm = FxComponentFactory.USER_CONFIG.buildForm();
        // The post-increment puts the enable block on row 0 and the on-patient-open box on row 1.
        int i = 0;

        helenaForm.addRow(i++, buildLabelText("Configuration.Helena"), getHelenaVBox());

        helenaForm.addRow(i++, buildLabelText("Configuration.Helena.onPatientOpen"), getHelenaOnPatientOpenCheckBox());

        return helenaForm;
    }

    @Override
    protected void setDirty() {
        FXUserConfiguration model = getModel();

        // With no model bound yet, a form change marks nothing dirty.
        if (model != null) {
            model.setDirty(true);
        }
    }

    private VBox getHelenaVBox() {
        if (helenaVBox == null) {
            // The local variable shadows the field, and the field is assigned only once the box is
            // filled, so every call returns the same VBox.
            VBox helenaVBox = new VBox();

            helenaVBox.getChildren().add(getHelenaEnabledCheckBox());
            helenaVBox.getChildren().addAll(
                    buildHtmlInfoText("Configuration.Helenaline1"));
            helenaVBox.getChildren().addAll(
                    buildInfoText("Configuration.Helenaline2"),
                    buildInfoHyperlink("Configuration.HelenaLine3"));
            // Spacing of 0.42 em, converted to screen pixels.
            helenaVBox.setSpacing(FXTools.scaleEmsToScreen(.42));

            this.helenaVBox = helenaVBox;
        }
        return this.helenaVBox;
    }

    private CheckBox getHelenaEnabledCheckBox() {
        if (helenaEnabledCheckBox == null) {
            helenaEnabledCheckBox = new CheckBox();
        }
        return helenaEnabledCheckBox;
    }

    private CheckBox getHelenaOnPatientOpenCheckBox() {
        if (this.helenaOnPatientOpenCheckBox == null) {
            // Held in a local variable so the lambda below captures it.
            CheckBox helenaOnPatientOpenCheckBox = new CheckBox();

            // Only enabled while Helena itself is enabled; cleared when Helena is switched off
            getHelenaEnabledCheckBox().selectedProperty().addListener((observable, oldValue, newValue) -> {
                // Clearing comes before disabling, so the cleared value still passes through the
                // bound model property.
                if (!newValue) {
                    helenaOnPatientOpenCheckBox.setSelected(false);
                }
                // Re-checking the enable box enables this box again; its state changes only when
                // the enable box changes.
                helenaOnPatientOpenCheckBox.setDisable(!newValue);
            });

            helenaOnPatientOpenCheckBox.setDisable(!getHelenaEnabledCheckBox().isSelected());

            this.helenaOnPatientOpenCheckBox = helenaOnPatientOpenCheckBox;
        }

        return this.helenaOnPatientOpenCheckBox;
    }
}
