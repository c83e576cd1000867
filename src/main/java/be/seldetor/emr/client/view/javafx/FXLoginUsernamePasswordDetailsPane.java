/*
 * Builds a vertically stacked login form with a username field, a password field, a login button
 * with a progress indicator beside it, and a link to switch to MFA. A caller attaches an
 * FXLoginUsernamePasswordData through setModel, which two-way binds the field texts to the model's
 * username and password properties and registers both fields with the form validator. validate()
 * then checks that model, and pressing Enter in either field fires the login button. The caller
 * owns the login action, the MFA link and the busy state, through the getters and
 * disableInputFields.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXLoginUsernamePasswordData;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PasswordFieldWithShowOption;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static be.seldetor.emr.common.utils.I18NUtility.getResourceBundle;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXTools.calculatePixelSize;
import static be.seldetor.javafx.validation.ValidationMessageTarget.TOOLTIP;

public class FXLoginUsernamePasswordDetailsPane extends VBox implements NodeID
{
    private final TextField username = new TextField();

    private final TextField password = new PasswordFieldWithShowOption();

    private final Button loginButton = new Button(getMessage("login.loginwithusernamebutton"));

    private final Hyperlink switchToMFA = new Hyperlink(getMessage("login.switch.mfa"));

    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private final FormValidator<FXLoginUsernamePasswordData> formValidator = new FormValidator<>();

    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

    private FXLoginUsernamePasswordData model;

    public FXLoginUsernamePasswordDetailsPane()
    {
        // Spacing between the stacked children is one em, converted to pixels.
        super(calculatePixelSize(1d, LengthUnit.EM));
        setAlignment(Pos.CENTER);

        /************************************
         * Setting ids
         ************************************/
        username.setId( "login_username" );
        password.setId( "login_password" );
        loginButton.setId( "login_loginbutton" );

        /************************************
         * initialize the contents
         ************************************/
        username.setPromptText(getMessage("login.popup.username.emptyfill"));
        password.setPromptText(getMessage("password.emptyfill"));
        // enterHandler is declared at the end of the class, but every field initializer runs
        // before the constructor body, so it is already set here.
        username.addEventFilter(KeyEvent.KEY_PRESSED, enterHandler);
        password.addEventFilter(KeyEvent.KEY_PRESSED, enterHandler);
        switchToMFA.getStyleClass().add("linkText");
        switchToMFA.setFocusTraversable(false);
        loginButton.getStyleClass().add("emr-button");

        formFieldContainerHelper.get(password).getStyleClass().add("max-width-12p5");
        formFieldContainerHelper.get(username).getStyleClass().add("max-width-12p5");

        /************************************
         * set up the FormValidator
         ************************************/
        formValidator.setMessageTarget(TOOLTIP);

        /************************************
         * configure the loading indicator
         ************************************/
        progressIndicator.translateXProperty().bind(loginButton.layoutXProperty().add(loginButton.widthProperty()));
        progressIndicator.prefHeightProperty().bind(loginButton.prefHeightProperty());

        /************************************
         * add all children to the pane
         ************************************/
        getChildren().setAll(formFieldContainerHelper.get(username),
                             formFieldContainerHelper.get(password),
                             new StackPane(loginButton, progressIndicator),
                             switchToMFA);
    }
    
    public void setModel(final FXLoginUsernamePasswordData model)
    {
        // The old model is detached first so the fields stop writing into it. Validator errors are
        // dropped and auto-validation is reset before the new model is attached.
        if (this.model != null) //unbinding the old model
        {
            unbindProperties(this.model);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        
        this.model = model;
        
        // A null model leaves the fields unbound and the validator cleared, with nothing
        // registered.
        if (model != null) //there is a valid model, so binding its properties and setting up form validation
        {
            bindProperties(model);
            formValidator.setResourceBundle(getResourceBundle());
            formValidator.setModel(model);
            formValidator.registerFormField("username", formFieldContainerHelper.get(username));
            formValidator.registerFormField("password", formFieldContainerHelper.get(password));
        }
    }

    public boolean validate()
    {
        boolean valid = formValidator.validate();
        // Auto-validation is switched on only after a failed check and switched off again once a
        // check passes.
        formValidator.setAutoValidating(!valid);
        return valid;
    }

    public Button getLoginButton() { return loginButton; }

    public Hyperlink getSwitchToMFA() { return switchToMFA; }

    /**
     * Setting both editable and disabled fully locks or unlocks the username field. A later
     * disableInputFields(false) re-enables it but leaves editable as set here.
     */
    public void setUsernameFieldEnabled(final boolean enabled)
    {
        username.setEditable(enabled);
        username.setDisable(!enabled);
    }

    public FXProgressIndicator getProgressIndicator() { return progressIndicator; }

    /**
     * The MFA link is disabled together with the inputs, so the user cannot switch modes while a
     * login is in progress.
     */
    public void disableInputFields(final boolean disabled)
    {
        loginButton.setDisable(disabled);
        username.setDisable(disabled);
        password.setDisable(disabled);
        switchToMFA.setDisable(disabled);
    }

    public void setInitialFocus() {
        // isBlank treats null, empty and whitespace-only text alike. For example, "  " sends focus
        // to username, while "bob" sends it to password.
        if(StringUtils.isBlank(username.getText())) {
            username.requestFocus();
        } else {
            password.requestFocus();
        }
    }

    private void unbindProperties(final FXLoginUsernamePasswordData model)
    {
        username.textProperty().unbindBidirectional(sync(model.usernameProperty()));
        password.textProperty().unbindBidirectional(sync(model.passwordProperty()));
        // The password is cleared only after unbinding, so the old model keeps its value and the
        // next model does not inherit the typed password.
        password.clear();
    }

    private void bindProperties(final FXLoginUsernamePasswordData model)
    {
        username.textProperty().bindBidirectional(sync(model.usernameProperty()));
        password.textProperty().bindBidirectional(sync(model.passwordProperty()));
    }

    /**
     * handles pressing ENTER key/s
     * @param keyEvent the keyEvent to be handled
     */
    private void onEnterKeyPressed(KeyEvent keyEvent)
    {
        // Registered as an event filter, this runs before the text field itself handles the key.
        // Consuming the event stops further dispatch of that Enter press once the login button has
        // fired.
        if (keyEvent.getCode() == KeyCode.ENTER)
        {
            // trigger the click on the loginButton
            getLoginButton().fire();
            keyEvent.consume();
        }
    }

    private final EventHandler<KeyEvent> enterHandler = (keyEvent) -> onEnterKeyPressed(keyEvent);
}
