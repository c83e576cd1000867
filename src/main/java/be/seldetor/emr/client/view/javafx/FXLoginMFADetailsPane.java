/*
 * Builds the MFA login pane: email and PIN fields, a login button with an overlaid progress
 * indicator, and links for a forgotten PIN and for switching to username/password. setModel binds
 * the fields bidirectionally to an FXLoginMFAData and registers them with a FormValidator under
 * "email" and "pin". validate runs the validator and leaves auto-validation on after a failure, so
 * errors are checked again as the user edits. Callers wire actions on the exposed controls and use
 * disableInputFields while a login runs.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLoginMFAData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.skin.PasswordSkin;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXLoginMFADetailsPane extends VBox implements NodeID {

    private final TextField emailField;
    private final TextField pinField;
    private final Button loginButton;
    private final Hyperlink forgottenPin;
    private final Hyperlink switchToUsernamePassword;
    private final FormFieldContainerHelper formFieldContainerHelper;
    private final FormValidator<FXLoginMFAData> formValidator;
    private final FXProgressIndicator progressIndicator;
    private final EventHandler<KeyEvent> enterHandler;

    /**
     * Null until setModel; while null the fields are unbound and the validator has no model.
     */
    private FXLoginMFAData model;

    public FXLoginMFADetailsPane() {
        super(FXTools.calculatePixelSize(1, LengthUnit.EM));
        emailField = new TextField();
        pinField = new PasswordField();
        loginButton = new Button(I18NUtility.getMessage("login.mfa.loginwithmfabutton"));
        forgottenPin = new Hyperlink(I18NUtility.getMessage("login.mfa.pinForgotten"));
        switchToUsernamePassword = new Hyperlink(I18NUtility.getMessage("login.switch.usernamepassword"));
        formFieldContainerHelper = new FormFieldContainerHelper();
        formValidator = new FormValidator<>();
        progressIndicator = new FXProgressIndicator();

        // Shared Enter filter for both fields: Enter in either one fires the login button and is
        // consumed.
        enterHandler = keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ENTER) {
                getLoginButton().fire();
                keyEvent.consume();
            }
        };

        setAlignment(Pos.CENTER);

        // Fixed node ids let the email field, PIN field and button be looked up by id.
        emailField.setId("login_mfa_email");
        emailField.setPromptText(I18NUtility.getMessage("login.mfa.personalEMail"));
        emailField.addEventFilter(KeyEvent.KEY_PRESSED, enterHandler);

        pinField.setId("login_mfa_pin");
        pinField.setSkin(new PasswordSkin(pinField));
        pinField.setPromptText(I18NUtility.getMessage("login.mfa.pin"));
        pinField.addEventFilter(KeyEvent.KEY_PRESSED, enterHandler);
        // Every PIN edit passes through filterMFAPinCode before it reaches the field's text.
        pinField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFAPinCode));

        loginButton.setId("login_mfa_loginbutton");

        forgottenPin.getStyleClass().add("linkText");
        forgottenPin.setFocusTraversable(false);

        switchToUsernamePassword.getStyleClass().add("linkText");
        switchToUsernamePassword.setFocusTraversable(false);

        loginButton.getStyleClass().add("emr-button");
        formFieldContainerHelper.get(pinField).getStyleClass().add("max-width-18p");
        formFieldContainerHelper.get(emailField).getStyleClass().add("max-width-18p");

        // Lets both fields grow horizontally inside their form field containers, up to the
        // max-width style class set above.
        FormFieldContainer.setHgrow(pinField, Priority.ALWAYS);
        FormFieldContainer.setHgrow(emailField, Priority.ALWAYS);

        // Validation messages are shown as tooltips on the fields.
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        progressIndicator.translateXProperty().bind(loginButton.layoutXProperty().add(loginButton.widthProperty()));
        progressIndicator.prefHeightProperty().bind(loginButton.prefHeightProperty());

        getChildren().setAll(formFieldContainerHelper.get(emailField), formFieldContainerHelper.get(pinField), new StackPane(loginButton, progressIndicator),
                forgottenPin, switchToUsernamePassword);
    }

    public void setModel(final FXLoginMFAData model) {
        // Before switching models, the old bindings are removed, messages cleared and
        // auto-validation stopped, so errors from the previous model do not remain.
        if (this.model != null) {
            unbindProperties(this.model);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }

        this.model = model;

        if (model != null) {
            bindProperties(model);
            // The bundle is set before the model and field registration, so messages produced for
            // this model are localized.
            formValidator.setResourceBundle(I18NUtility.getResourceBundle());
            formValidator.setModel(model);
            formValidator.registerFormField("email", formFieldContainerHelper.get(emailField));
            formValidator.registerFormField("pin", formFieldContainerHelper.get(pinField));
        }
    }

    public boolean validate() {
        final boolean valid = formValidator.validate();
        // Auto-validation follows the last result: a failed validate turns it on so fields recheck
        // as they change, and a passing validate turns it off again.
        formValidator.setAutoValidating(!valid);

        return valid;
    }

    public Button getLoginButton() {
        return loginButton;
    }

    public Hyperlink getForgottenPin() {
        return forgottenPin;
    }

    public Hyperlink getSwitchToUsernamePassword() {
        return switchToUsernamePassword;
    }

    public FXProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public void disableInputFields(final boolean disabled) {
        loginButton.setDisable(disabled);
        emailField.setDisable(disabled);
        pinField.setDisable(disabled);
        forgottenPin.setDisable(disabled);
        switchToUsernamePassword.setDisable(disabled);
    }

    public void setInitialFocus() {
        // isBlank treats null, empty and whitespace-only text alike; if the email is already
        // filled, for example from an earlier login, focus goes to the PIN.
        if (StringUtils.isBlank(emailField.getText())) {
            emailField.requestFocus();
        } else {
            pinField.requestFocus();
        }
    }

    public void setEmailFieldEnabled(final boolean emailFieldEnabled) {
        // Both editable and disabled are toggled; a later disableInputFields(false) re-enables the
        // email field even if it was turned off here.
        emailField.setEditable(emailFieldEnabled);
        emailField.setDisable(!emailFieldEnabled);
    }

    private void unbindProperties(final FXLoginMFAData model) {
        // Bindings are removed before clearing, so clearing the PIN field does not write an empty
        // PIN back into the old model; the email text is left in place.
        emailField.textProperty().unbindBidirectional(SyncProperties.sync(model.emailProperty()));
        pinField.textProperty().unbindBidirectional(SyncProperties.sync(model.pinProperty()));
        pinField.clear();
    }

    private void bindProperties(final FXLoginMFAData model) {
        // Bidirectional binding copies the model's values into the fields when bound, and later
        // edits flow both ways.
        emailField.textProperty().bindBidirectional(SyncProperties.sync(model.emailProperty()));
        pinField.textProperty().bindBidirectional(SyncProperties.sync(model.pinProperty()));
    }
}
