/*
 * Shows the messages section of the individual configuration: a subtitle and a four-row form of
 * controls, each tied by a two-way binding to a property of the user configuration model. Binding,
 * unbinding, dirty-listener registration and dirty marking are hooks overridden from
 * FXConfigurationPane, which passes the model into the binding hooks. Every control placed by
 * getContent has a matching entry in each of the four hooks. The getters create the controls
 * lazily, so the layout and the hooks work on the same instances.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXConfigurationPane;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.TooltipHelper;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;

public class FXMessagesConfigurationPane  extends FXConfigurationPane<FXUserConfiguration> {

    private CheckBox messageAutoIntegrate;
    private CheckBox noReplyEmail;
    private ComboBox<LetterCreationPreferenceType> letterCreationPreference;
    private CheckBox useRepAsDocumentType;

    public FXMessagesConfigurationPane() {
        getChildren().addAll(
                FxComponentFactory.USER_CONFIG.buildSubTitle("configuration.application.individual.messages.title"),
                getContent()
        );
    }

    @Override
    protected void bindProperties(final FXUserConfiguration model) {
        // Each control is bound to the model property wrapped by SyncProperties.sync rather than
        // to the property itself, and the same wrapping is repeated when unbinding.
        getMessageAutoIntegrate().selectedProperty().bindBidirectional(SyncProperties.sync(model.messageAutoIntegrateProperty()));
        getLetterCreationPreferenceCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.letterCreationPrefProperty()));
        getUseNoReplyEmail().selectedProperty().bindBidirectional(SyncProperties.sync(model.useNoReplyEmailProperty()));
        getUseRepAsDocumentType().selectedProperty().bindBidirectional(SyncProperties.sync(model.useRepAsDocumentTypeProperty()));
    }

    @Override
    protected void unbindProperties(final FXUserConfiguration model) {
        // Mirrors bindProperties one control at a time, so a new control must be added to both
        // methods.
        getMessageAutoIntegrate().selectedProperty().unbindBidirectional(SyncProperties.sync(model.messageAutoIntegrateProperty()));
        getLetterCreationPreferenceCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.letterCreationPrefProperty()));
        getUseNoReplyEmail().selectedProperty().unbindBidirectional(SyncProperties.sync(model.useNoReplyEmailProperty()));
        getUseRepAsDocumentType().selectedProperty().unbindBidirectional(SyncProperties.sync(model.useRepAsDocumentTypeProperty()));
    }

    @Override
    protected void addDirtyListeners() {
        // The inherited formChangeListener is attached to the property each control edits, so a
        // user change to any of the four fields reaches it; removeDirtyListeners detaches the same
        // listener from the same four properties.
        getLetterCreationPreferenceCombo().valueProperty().addListener(formChangeListener);
        getMessageAutoIntegrate().selectedProperty().addListener(formChangeListener);
        getUseNoReplyEmail().selectedProperty().addListener(formChangeListener);
        getUseRepAsDocumentType().selectedProperty().addListener(formChangeListener);
    }

    @Override
    protected void removeDirtyListeners() {
        getLetterCreationPreferenceCombo().valueProperty().removeListener(formChangeListener);
        getMessageAutoIntegrate().selectedProperty().removeListener(formChangeListener);
        getUseNoReplyEmail().selectedProperty().removeListener(formChangeListener);
        getUseRepAsDocumentType().selectedProperty().removeListener(formChangeListener);
    }

    @Override
    protected CheckBox getFirstField() {
        // The auto-integrate checkbox is returned as the first field because it is the top row of
        // the form.
        return getMessageAutoIntegrate();
    }

    @Override
    protected void setDirty() {
        final FXUserConfiguration model = getModel();
        // When no model is held there is nothing to mark, so the call does nothing.
        if (model != null) {
            model.setDirty(true);
        }
    }

    private GridPane getContent() {
        final GridPane messagesForm = FxComponentFactory.USER_CONFIG.buildForm();

        // Each addRow takes the next index, so the rows run 0 to 3 in the order added, and moving
        // a block below moves its row in the form.
        int i = 0;

        // Message auto integration
        final Text messageAutoIntegrateLabel = buildLabelText("Configuration.messageintegration");
        // The tooltip shows the same translated text as the label, looked up through I18NUtility
        // with the same key.
        TooltipHelper.install(messageAutoIntegrateLabel, new Tooltip(I18NUtility.getMessage("Configuration.messageintegration")));
        // The checkbox is wrapped in a StackPane aligned CENTER_LEFT so it sits at the left of its
        // grid cell; the other controls go into the grid directly.
        StackPane messageAutoIntegratePane = new StackPane();
        messageAutoIntegratePane.getChildren().add(getMessageAutoIntegrate());
        messageAutoIntegratePane.setAlignment(Pos.CENTER_LEFT);
        messagesForm.addRow(i++, messageAutoIntegrateLabel, messageAutoIntegratePane);

        // Use no reply email
        messagesForm.addRow(i++, buildLabelText("Configuration.sendmailthroughnoreply"), getUseNoReplyEmail());

        // Letter creation preferences
        messagesForm.addRow(i++, buildLabelText("Configuration.letteroptions"), getLetterCreationPreferenceCombo());

        // Use rep as document type
        messagesForm.addRow(i++, buildLabelText("Configuration.repAsDocumentType"), getUseRepAsDocumentType());

        return messagesForm;
    }

    private CheckBox getMessageAutoIntegrate() {
        if (messageAutoIntegrate == null) {
            messageAutoIntegrate = new CheckBox();
        }
        return messageAutoIntegrate;
    }

    private CheckBox getUseNoReplyEmail() {
        if (noReplyEmail == null) {
            noReplyEmail = new CheckBox();
        }
        return noReplyEmail;
    }

    protected ComboBox<LetterCreationPreferenceType> getLetterCreationPreferenceCombo() {
        if (letterCreationPreference == null) {
            // Built by the component factory at the inherited PREF_WIDTH_COMBOBOX width, unlike
            // the checkboxes, which are created directly.
            letterCreationPreference = FxComponentFactory.USER_CONFIG.buildLetterCreationPreferenceCombo(PREF_WIDTH_COMBOBOX);
        }
        return letterCreationPreference;
    }

    /**
     * Protected like the combo getter, so subclasses can reach the control; the two other checkbox
     * getters are private.
     */
    protected CheckBox getUseRepAsDocumentType() {
        if (useRepAsDocumentType == null) {
            useRepAsDocumentType = new CheckBox();
        }
        return useRepAsDocumentType;
    }
}
