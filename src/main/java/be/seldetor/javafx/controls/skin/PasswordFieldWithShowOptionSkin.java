/*
 * Builds a password input with a reveal button. A masked field and a plain text field are both
 * bound two-way to the control's text and prompt text, and they sit stacked with the button at
 * their right edge. Hovering over the button swaps which field is visible and carries keyboard
 * focus across. requestFocus forwards focus to whichever field is showing.
 */
package be.seldetor.javafx.controls.skin;

import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PasswordFieldWithShowOption;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SkinBase;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;

/**
 * Custom {@link SkinBase} for the {@link PasswordFieldWithShowOption}
 */
public class PasswordFieldWithShowOptionSkin extends SkinBase<PasswordFieldWithShowOption> {
    // UI components
    private final PasswordField passwordField; // Default instance of PasswordField
    private final TextField textField; // Instance of TextField shown to the user after mouse hovers over showPasswordView
    private final Button showPasswordView; // Instance of Button that is used to show textField while the mouse hovers over it

    /**
     * Constructor
     *
     * @param control The passed instance of {@link PasswordFieldWithShowOption} to which the Skin applies
     */
    public PasswordFieldWithShowOptionSkin(PasswordFieldWithShowOption control) {
        super(control);

        // The skinnable itself stays out of focus traversal, leaving focus to the inner fields.
        getSkinnable().setFocusTraversable(false);

        // Instantiating the PasswordField
        passwordField = new PasswordField();
        passwordField.setSkin(new PasswordSkin(passwordField));
        // Both inner fields share the control's text through two-way bindings, so text typed in
        // either one is what the other shows after a swap.
        passwordField.textProperty().bindBidirectional(control.textProperty());
        passwordField.promptTextProperty().bindBidirectional(control.promptTextProperty());
        // Instantiating the TextField to show the password
        textField = new TextField();
        textField.textProperty().bindBidirectional(control.textProperty());
        textField.promptTextProperty().bindBidirectional(control.promptTextProperty());
        // This TextField is by default hidden to the user. It will show when the mouse hovers over showPasswordView
        textField.setVisible(false);

        showPasswordView = new Button();
        showPasswordView.getStyleClass().add("show-password-button");
        // Keeping the button out of focus traversal means Tab never lands on it.
        showPasswordView.setFocusTraversable(false);

        // Defining the action for the show password button: the passwordField becomes invisible and textField becomes visible
        showPasswordView.setOnMouseEntered(e -> {
            passwordField.setVisible(false);
            textField.setVisible(true);
            // Focus moves only if the masked field had it, so typing continues in the revealed
            // field.
            if (passwordField.isFocused()) {
                textField.requestFocus();
            }
        });
        // Defining the action that removes the above option: the passwordField becomes visible again and textField becomes invisible
        showPasswordView.setOnMouseExited(e -> {
            passwordField.setVisible(true);
            textField.setVisible(false);
            // Returning focus to the masked field keeps typing uninterrupted when the pointer
            // leaves the button.
            if (textField.isFocused()) {
                passwordField.requestFocus();
            }
        });

        // Providing the UI element for the rendering
        StackPane stackPane = new StackPane(new ClipContainer(passwordField, textField), showPasswordView);
        // CENTER_RIGHT places the button over the right end of the stacked fields.
        stackPane.setAlignment(Pos.CENTER_RIGHT);
        // Setting the StackPane as the content of the skin
        getChildren().setAll(stackPane);
    }

    /**
     * Visibility decides the target, so the call follows the current hover state.
     */
    public void requestFocus() {
        if (passwordField.isVisible()) {
            passwordField.requestFocus();
        } else {
            textField.requestFocus();
        }
    }
}
