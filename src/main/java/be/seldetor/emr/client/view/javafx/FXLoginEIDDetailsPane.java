/*
 * Builds the eID login pane: a prompt label, a PIN field, a login button with a progress indicator
 * overlaid, and an advice link. Pressing Enter in the PIN field fires the login button. Callers
 * get the button, indicator and PIN field through getters and attach their own actions;
 * disableInputFields locks both the button and the field.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.skin.PasswordSkin;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class FXLoginEIDDetailsPane extends VBox implements NodeID {

    private final Button loginButton;
    private final FXProgressIndicator progressIndicator;
    private final TextField pinField;
    private final FormFieldContainerHelper formFieldContainerHelper;
    private final EventHandler<KeyEvent> enterHandler;

    public FXLoginEIDDetailsPane() {
        // Children are spaced by one em, converted to pixels.
        super(FXTools.calculatePixelSize(1, LengthUnit.EM));

        loginButton = new Button(I18NUtility.getMessage("login.loginwitheidbutton"));

        progressIndicator = new FXProgressIndicator();

        pinField = new PasswordField();

        formFieldContainerHelper = new FormFieldContainerHelper();

        // Installed as a key-pressed filter, so Enter is handled before the field's own processing
        // and consumed; fire() does nothing while the button is disabled.
        enterHandler = keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ENTER) {
                getLoginButton().fire();
                keyEvent.consume();
            }
        };

        setAlignment(Pos.CENTER);

        pinField.setSkin(new PasswordSkin(pinField));
        pinField.addEventFilter(KeyEvent.KEY_PRESSED, enterHandler);
        pinField.setPromptText(I18NUtility.getMessage("pincode.emptyfill"));
        // Every edit passes through filterEIDPinCode before it reaches the field's text.
        pinField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterEIDPinCode));
        loginButton.getStyleClass().add("emr-button");
        formFieldContainerHelper.get(pinField).getStyleClass().add("max-width-12p5");

        Hyperlink adviceEIDLoginLink = new Hyperlink(I18NUtility.getMessage("login.message"));
        adviceEIDLoginLink.getStyleClass().add("linkText");
        adviceEIDLoginLink.setFocusTraversable(false);
        // The link follows the button's disabled state, so disableInputFields also disables it
        // without touching it directly.
        adviceEIDLoginLink.disableProperty().bind(loginButton.disabledProperty());

        Label insertEidLabel = new Label(I18NUtility.getMessage("login.inserteid"));

        // The indicator is shifted by the button's layout x plus its width; for example, a button
        // at x 40 that is 100 px wide moves it 140 px to the right.
        progressIndicator.translateXProperty().bind(loginButton.layoutXProperty().add(loginButton.widthProperty()));
        progressIndicator.prefHeightProperty().bind(loginButton.prefHeightProperty());

        // Top-to-bottom order: prompt, PIN field, button with indicator, advice link.
        getChildren().setAll(insertEidLabel, formFieldContainerHelper.get(pinField), new StackPane(loginButton, progressIndicator), adviceEIDLoginLink);
    }

    public void disableInputFields(final boolean disabled) {
        loginButton.setDisable(disabled);
        pinField.setDisable(disabled);
    }

    public Button getLoginButton() {
        return loginButton;
    }

    public FXProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public TextField getPinField() {
        return pinField;
    }
}
