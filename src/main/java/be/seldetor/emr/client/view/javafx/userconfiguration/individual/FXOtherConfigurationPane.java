/*
 * Shows the "others" section of the individual configuration: a six-row form of checkboxes and a
 * session timeout field, each bound two ways to a property of the user configuration model. It
 * fills in the FXConfigurationPane hooks: bindProperties ties the controls to the model passed in,
 * unbindProperties releases them, and the dirty-listener hooks attach the inherited
 * formChangeListener to each edited property. The injected context is read only while binding, to
 * show the AI autostart row just when the main local context has the AI assistant enabled. The
 * timeout binding also writes 30 into the model when the stored value is missing or negative.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXConfigurationPane;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.util.converter.IntegerStringConverter;

import javax.inject.Inject;

public class FXOtherConfigurationPane extends FXConfigurationPane<FXUserConfiguration>{

    /**
     * Injected, and read only by bindProperties to decide the visibility of the AI autostart row.
     */
    private final Context context;

    private CheckBox subscribedToCEBAM;
    private CheckBox medicationWarnings;
    private CheckBox showParameterPanelCheckBox;
    private CheckBox sendDiagnosticInformationCheckBox;
    private CheckBox aiAutostartCheckBox;
    /**
     * Holds the session timeout in minutes as text, converted to and from the model's Integer by
     * the binding.
     */
    private CustomTextField timeout;
    /**
     * Kept in a field, unlike the labels built inline, so that getContent and bindProperties reach
     * the same Text.
     */
    private Text aiAutostartLabel;

    @Inject
    public FXOtherConfigurationPane(final Context context) {
        this.context = context;
        getChildren().addAll(
                FxComponentFactory.USER_CONFIG.buildSubTitle("configuration.application.individual.others.title"),
                getContent()
        );
    }

    @Override
    protected void bindProperties(final FXUserConfiguration model) {
        getShowParameterPanelCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.showParameterPanelProperty()));
        getSendDiagnosticInformationCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.sendDiagnosticInformationProperty()));
        getSubscribedToCEBAM().selectedProperty().bindBidirectional(SyncProperties.sync(model.cebamSubscriptionProperty()));
        getMedicationWarnings().selectedProperty().bindBidirectional(SyncProperties.sync(model.medicationWarningsEnabledProperty()));
        getAiAutostartCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.aiAutostartProperty()));
        // This binding has no observable dependencies, so it takes its value from the context when
        // first read and does not change unless bindProperties runs again. A hidden node in a
        // GridPane still occupies its row, so a hidden AI row leaves a gap in the form.
        getAiAutostartCheckBox().visibleProperty().bind(Bindings.createBooleanBinding(() -> context.getMainLocalContext().isAiAssistantEnabled()));
        getAiAutostartText().visibleProperty().bind(Bindings.createBooleanBinding(() -> context.getMainLocalContext().isAiAssistantEnabled()));
        // The converter turns the model's Integer into field text, and its inherited fromString
        // turns typed text back into an Integer, with an empty entry becoming null.
        getTimeout().textProperty().bindBidirectional(SyncProperties.sync(model.sessionTimeoutProperty()), new IntegerStringConverter() {
            @Override
            public String toString(final Integer value) {
                // For example, a stored 45 is shown as "45", and 0 passes the check and is shown
                // as "0".
                if (value != null && value >= 0) {
                    return Integer.toString(value);
                }
                // Missing or negative timeout falls back to the default of 30 minutes
                getModel().setSessionTimeout(Integer.valueOf("30"));
                return "30";
            }
        });
    }

    @Override
    protected void unbindProperties(final FXUserConfiguration model) {
        getShowParameterPanelCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.showParameterPanelProperty()));
        getSendDiagnosticInformationCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.sendDiagnosticInformationProperty()));
        getSubscribedToCEBAM().selectedProperty().unbindBidirectional(SyncProperties.sync(model.cebamSubscriptionProperty()));
        getMedicationWarnings().selectedProperty().unbindBidirectional(SyncProperties.sync(model.medicationWarningsEnabledProperty()));
        getAiAutostartCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.aiAutostartProperty()));
        getAiAutostartCheckBox().visibleProperty().unbind();
        getAiAutostartText().visibleProperty().unbind();
        // The converter is not needed to release a two-way binding, so the timeout is unbound from
        // the synced property alone.
        getTimeout().textProperty().unbindBidirectional(SyncProperties.sync(model.sessionTimeoutProperty()));
    }

    @Override
    protected void addDirtyListeners() {
        getSendDiagnosticInformationCheckBox().selectedProperty().addListener(formChangeListener);
        getShowParameterPanelCheckBox().selectedProperty().addListener(formChangeListener);
        getMedicationWarnings().selectedProperty().addListener(formChangeListener);
        getSubscribedToCEBAM().selectedProperty().addListener(formChangeListener);
        getAiAutostartCheckBox().selectedProperty().addListener(formChangeListener);
        // The field's text is watched rather than the model's Integer, so each edit to the typed
        // text counts as a form change.
        getTimeout().textProperty().addListener(formChangeListener);
    }

    @Override
    protected void removeDirtyListeners() {
        getSendDiagnosticInformationCheckBox().selectedProperty().removeListener(formChangeListener);
        getShowParameterPanelCheckBox().selectedProperty().removeListener(formChangeListener);
        getMedicationWarnings().selectedProperty().removeListener(formChangeListener);
        getSubscribedToCEBAM().selectedProperty().removeListener(formChangeListener);
        getAiAutostartCheckBox().selectedProperty().removeListener(formChangeListener);
        getTimeout().textProperty().removeListener(formChangeListener);
    }

    @Override
    protected CheckBox getFirstField() {
        // The CEBAM checkbox is the first field because it is the top row of this form.
        return getSubscribedToCEBAM();
    }

    @Override
    protected void setDirty() {
        final FXUserConfiguration model = getModel();
        // Nothing is marked when no model is held.
        if (model != null) {
            model.setDirty(true);
        }
    }

    private GridPane getContent() {
        final GridPane othersForm = FxComponentFactory.USER_CONFIG.buildForm();

        // The rows run 0 to 5 in the order added, and the AI autostart row keeps index 3 even when
        // it is hidden.
        int i=0;

        // CEBAM subscription
        StackPane subscribedToCEBAMPane = new StackPane();
        // The StackPane aligned CENTER_LEFT keeps this checkbox at the left of its cell, as in the
        // messages pane.
        subscribedToCEBAMPane.getChildren().add(getSubscribedToCEBAM());
        subscribedToCEBAMPane.setAlignment(Pos.CENTER_LEFT);
        othersForm.addRow(i++, buildLabelText("Configuration.CEBAMusage"), subscribedToCEBAMPane);

        // Medication warning
        othersForm.addRow(i++, buildLabelText("configuration.medicationwarnings.alwaysadditionalinfo"), getMedicationWarnings());

        // Parameters panel show
        othersForm.addRow(i++, buildLabelText("parameters.panel.show.configuration"), getShowParameterPanelCheckBox());

        // AI Autostart
        othersForm.addRow(i++, getAiAutostartText(), getAiAutostartCheckBox());

        // Send diagnostic information
        othersForm.addRow(i++, buildLabelText("Configuration.sendDiagnosticInformation"), getSendDiagnosticInformationCheckBox());

        // Session timeout
        HBox timeoutFormFieldHBox = new HBox();
        // The field and its unit label share one grid cell through an HBox with small spacing and
        // no padding, so the unit reads right after the number.
        timeoutFormFieldHBox.getChildren().addAll(getTimeout(),
                buildLabelText("Configuration.autologout.minutes"));
        timeoutFormFieldHBox.setAlignment(Pos.CENTER_LEFT);
        timeoutFormFieldHBox.setSpacing(FXConstants.PIXELS_5);
        timeoutFormFieldHBox.setPadding(new Insets(0));
        othersForm.addRow(i++, buildLabelText("Configuration.autologout.timer"), timeoutFormFieldHBox);

        return othersForm;
    }

    private CheckBox getSubscribedToCEBAM() {
        if (subscribedToCEBAM == null) {
            subscribedToCEBAM = new CheckBox();
        }
        return subscribedToCEBAM;
    }

    private CheckBox getMedicationWarnings() {
        if (medicationWarnings == null) {
            medicationWarnings = new CheckBox();
        }
        return medicationWarnings;
    }

    private CheckBox getShowParameterPanelCheckBox() {
        if (showParameterPanelCheckBox == null) {
            showParameterPanelCheckBox = new CheckBox();
        }
        return showParameterPanelCheckBox;
    }

    /**
     * Protected, like getTimeout, so subclasses can reach these controls; the other checkbox
     * getters are private.
     */
    protected CheckBox getSendDiagnosticInformationCheckBox() {
        if (sendDiagnosticInformationCheckBox == null) {
            sendDiagnosticInformationCheckBox = new CheckBox();
        }
        return sendDiagnosticInformationCheckBox;
    }

    protected CustomTextField getTimeout() {
        if (timeout == null) {
            // The factory gives the field the initial text "30", the same value the binding
            // converter writes when the model has none.
            timeout = FxComponentFactory.USER_CONFIG.buildTimeoutTextField("30");
        }
        return timeout;
    }

    private CheckBox getAiAutostartCheckBox() {
        if (aiAutostartCheckBox == null) {
            aiAutostartCheckBox = new CheckBox();
        }
        return aiAutostartCheckBox;
    }

    private Text getAiAutostartText() {
        if (aiAutostartLabel == null) {
            // Created once and reused, because getContent places this Text in the grid and
            // bindProperties binds its visibility; both must act on the same node.
            aiAutostartLabel = buildLabelText("configuration.ai.autostart");
        }
        return aiAutostartLabel;
    }
}
