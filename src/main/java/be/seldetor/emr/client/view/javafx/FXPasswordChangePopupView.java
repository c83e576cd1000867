/*
 * Shows a modal dialog where the user enters and confirms a new password, with a colored bar
 * showing the strength of the new password as it is typed. The widgets are created lazily by their
 * getters, and init() builds the layout only once, so attaching again reuses the same nodes and
 * listeners. Save, Cancel and closing the dialog all disable it and notify every registered
 * PasswordChangePopupViewListener, in registration order. The dialog stays disabled until done()
 * or detach() enables it again. attach() and detach() open and close the dialog, and detach() also
 * empties both password fields.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PasswordChangePopupView;
import be.seldetor.emr.client.view.PasswordChangePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.PasswordStrength;
import be.seldetor.emr.common.utils.PasswordUtils;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PasswordFieldWithShowOption;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

/**
 * Modal popup that lets the user choose a new password.
 *
 */
public class FXPasswordChangePopupView extends ModalDialog implements PasswordChangePopupView {

    /**
     * Progress values for the strength bar, one per PasswordStrength level, rising in steps of 0.2
     * from an empty bar at NONE to a full bar at EXCELLENT.
     */
    private static final double PS_NONE_PROGRESS = 0.0;
    private static final double PS_BAD_PROGRESS = 0.2;
    private static final double PS_LACKING_PROGRESS = 0.4;
    private static final double PS_GOOD_PROGRESS = 0.6;
    private static final double PS_VERY_GOOD_PROGRESS = 0.8;
    private static final double PS_EXCELLENT_PROGRESS = 1.0;

    /**
     * The listeners
     */
    protected final Collection<PasswordChangePopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * The {@link ViewManager}
     */
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * The root stage
     */
    protected final Stage root;

    /**
     * Each widget stays null until its getter first runs; the getters create it once and return
     * the same instance afterwards, so code should use the getters, not these fields.
     */
    private Label errorLabel;
    private Label passwordStrengthLabel;
    private PasswordFieldWithShowOption newPasswordField;
    private PasswordFieldWithShowOption confirmPasswordField;
    private Button saveButton;
    private Button cancelButton;
    private ProgressBar passwordBar;

    /**
     * Creates a {@link FXPasswordChangePopupView}
     *
     * @param viewManager the {@link ViewManager}
     * @param context     the {@link Context}
     * @param root        the root {@link Stage}
     */
    @Inject
    public FXPasswordChangePopupView(final ViewManager viewManager, final Context context,
                                     @Root final Stage root) {
        // The root stage is passed as the owner of the modal dialog, and is also kept so attach()
        // can size the body from its current width and height.
        super(root);

        this.root = root;
        this.context = context;
        this.viewManager = viewManager;

        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setAutoFix(false);
        // Closing the dialog from its title bar counts as a cancel: it disables the dialog and
        // sends onCancel to every listener, the same as the Cancel button.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(final Dialog.DialogEvent event) {
                setDisable(true);
                for (PasswordChangePopupViewListener listener : listeners) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The popup has no child views, so attaching or detaching one is always rejected.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach() {
        // init() must run first so the contents exist before the body is sized and the dialog is
        // opened.
        init();

        // Keeps the body no wider than the stage width minus PIXELS_100, so on a narrow stage
        // whose width minus PIXELS_100 is below PIXELS_400 the minimum width shrinks to that
        // value; the height is capped by the stage height in the same way.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_400, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_225, root.getHeight()), LengthUnit.PX);
        open();
        // Default and cancel flags are set only while the dialog is attached, so Enter and Escape
        // reach Save and Cancel, and detach() clears them again.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);

        // Emptying the fields fires their text listeners, which reset the strength bar and
        // recompute whether Save is enabled.
        clearFields();
        hide();
        // Calls done() so a dialog left disabled by Save, Cancel or close is enabled again for the
        // next attach().
        done();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void done() {
        // Undoes the setDisable(true) done by Save, Cancel and the close handler.
        setDisable(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(final PasswordChangePopupViewListener listener) {
        // Listeners live in a LinkedHashSet, so adding the same listener twice has no effect and
        // notifications follow the order of first registration.
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(final PasswordChangePopupViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Performs operations to init the view prior to showing it.
     */
    protected void init() {
        // The contents are built only when none are set, so calling attach() again does not build
        // a second layout or register the field listeners a second time.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("login.popup.onetimepassword.title"));
            setContents(buildContents());
        }
    }

    /**
     * Returns the {@link PasswordField}.
     *
     * @return return the {@link PasswordField}.
     */
    protected PasswordField getNewPasswordField() {
        if (newPasswordField == null) {
            // The local variable hides the field until the new widget is assigned to it.
            PasswordFieldWithShowOption newPasswordField = buildPasswordFieldWithShowOption("NEWPASSWORDFIELD",
                    I18NUtility.getMessage("login.popup.onetimepassword.newpassword.emptyfill"));
            this.newPasswordField = newPasswordField;
        }
        return this.newPasswordField;
    }

    /**
     * Returns the {@link PasswordField}.
     *
     * @return return the {@link PasswordField}.
     */
    protected PasswordField getConfirmPasswordField() {
        if (confirmPasswordField == null) {
            confirmPasswordField = buildPasswordFieldWithShowOption("CONFIRMPASSWORDFIELD",
                    I18NUtility.getMessage("login.popup.onetimepassword.retypenewpassword.emptyfill"));
        }
        return confirmPasswordField;
    }

    /**
     * Builds the contents {@link Node} for the popup
     *
     * @return The contents {@link Node}
     */
    private Node buildContents() {
        // Prepare password listener
        getNewPasswordField().textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> source, final String oldValue,
                                final String newValue) {
                // Each keystroke in the new-password field recomputes its strength and sets both
                // the bar color and its progress; for example, a LACKING result gives an orange
                // bar at 0.4.
                PasswordStrength passwordStrength = PasswordUtils.calculatePasswordStrength(newValue);
                switch (passwordStrength) {
                    case NONE:
                        // Uses the passwordBar field directly; it is non-null by the time text
                        // changes, because buildContents calls getPasswordStrengthField() before
                        // the dialog is shown.
                        passwordBar.setStyle("-fx-accent: black;");
                        getPasswordStrengthField().setProgress(PS_NONE_PROGRESS);
                        break;
                    case BAD:
                        passwordBar.setStyle("-fx-accent: red;");
                        getPasswordStrengthField().setProgress(PS_BAD_PROGRESS);
                        break;
                    case LACKING:
                        passwordBar.setStyle("-fx-accent: orange;");
                        getPasswordStrengthField().setProgress(PS_LACKING_PROGRESS);
                        break;
                    case GOOD:
                        passwordBar.setStyle("-fx-accent: lightgreen;");
                        getPasswordStrengthField().setProgress(PS_GOOD_PROGRESS);
                        break;
                    case VERY_GOOD:
                        passwordBar.setStyle("-fx-accent: green;");
                        getPasswordStrengthField().setProgress(PS_VERY_GOOD_PROGRESS);
                        break;
                    case EXCELLENT:
                        passwordBar.setStyle("-fx-accent: darkgreen;");
                        getPasswordStrengthField().setProgress(PS_EXCELLENT_PROGRESS);
                        break;
                }
            }
        });
        // adds a listener to the password field confirmation, in order to manage the save button
        getConfirmPasswordField().textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> source, final String oldValue,
                                final String newValue) {
                // Save becomes enabled when either field has non-blank text after trimming, and
                // disabled only when both are blank; this listener is on the confirm field only,
                // so typing in the new-password field alone does not change Save.
                if (!newValue.trim().isEmpty()
                        || !getNewPasswordField().getText().trim().isEmpty()) {
                    getSaveButton().setDisable(false);
                } else {
                    getSaveButton().setDisable(true);
                }
            }

        });
        // adds a listener on the ENTER key
        getConfirmPasswordField().addEventHandler(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent evt) {
                if (evt.getCode() == KeyCode.ENTER) {
                    // fire() has no effect while Save is disabled, so Enter here only submits once
                    // Save has been enabled.
                    getSaveButton().fire();
                }
            }
        });
        HBox passwordStrengthBox = new HBox(getPasswordStrengthLabel(), getPasswordStrengthField());
        passwordStrengthBox.setMaxWidth(FXConstants.PIXELS_350);
        // Lets the label take the extra width so the progress bar stays on the right of the row.
        HBox.setHgrow(getPasswordStrengthLabel(), Priority.ALWAYS);
        Label message = new Label(I18NUtility.getMessage("login.popup.onetimepassword.message"));
        message.setMaxWidth(FXConstants.PIXELS_350);
        message.setWrapText(true);
        message.setAlignment(Pos.CENTER_LEFT);
        message.setTextAlignment(TextAlignment.LEFT);
        Label passwordRequirements = new Label(
                I18NUtility.getMessage("login.popup.onetimepassword.requirements"));
        passwordRequirements.setMaxWidth(FXConstants.PIXELS_350);
        passwordRequirements.setWrapText(true);
        passwordRequirements.setAlignment(Pos.CENTER_LEFT);
        passwordRequirements.setTextAlignment(TextAlignment.LEFT);
        VBox contents = new VBox();
        contents.setSpacing(FXConstants.PIXELS_10);
        contents.setAlignment(Pos.CENTER);
        contents.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10,
                FXConstants.PIXELS_10));
        HBox buttons = new HBox();
        buttons.setSpacing(FXConstants.PIXELS_20);
        buttons.setAlignment(Pos.CENTER);
        // Cancel is added before Save, so it appears on the left.
        buttons.getChildren().addAll(getCancelButton(), getSaveButton());

        VBox passwords = new VBox();
        passwords.setSpacing(FXConstants.PIXELS_20);
        passwords.setAlignment(Pos.CENTER);
        passwords.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        passwords.getChildren().addAll(getNewPasswordField(), getConfirmPasswordField(), passwordStrengthBox,
                buttons);
        // Stacks, from top to bottom: the message, the requirements text, the error label, then
        // the fields, the strength row and the buttons.
        contents.getChildren().addAll(message, passwordRequirements, getErrorLabel(), passwords);
        return contents;
    }

    /**
     * Returns the errorLabel
     *
     * @return the errorLabel
     */
    private Label getErrorLabel() {
        if (errorLabel == null) {
            Label errorLabel = new Label();
            errorLabel.getStyleClass().add("error-label");
            errorLabel.setMaxWidth(FXConstants.PIXELS_350);
            errorLabel.setWrapText(true);
            // Stays hidden until validatePassword() fails and sets it visible.
            errorLabel.setVisible(false);
            this.errorLabel = errorLabel;
        }
        return errorLabel;
    }

    /**
     * @return the passwordStrengthLabel
     */
    private Label getPasswordStrengthLabel() {
        if (passwordStrengthLabel == null) {
            Label passwordStrengthLabel = new Label(
                    I18NUtility.getMessage("login.popup.onetimepassword.passwordstrength"));
            passwordStrengthLabel.setMaxWidth(FXConstants.PIXELS_350);
            passwordStrengthLabel.setWrapText(true);
            passwordStrengthLabel.setAlignment(Pos.CENTER_LEFT);
            passwordStrengthLabel.setTextAlignment(TextAlignment.LEFT);
            this.passwordStrengthLabel = passwordStrengthLabel;
        }
        return passwordStrengthLabel;
    }

    /**
     * @return the passwordStrengthField
     */
    private ProgressBar getPasswordStrengthField() {
        if (passwordBar == null) {
            ProgressBar passwordBar = new ProgressBar();
            // Starts in the same empty, black state that the NONE strength level produces.
            passwordBar.setProgress(PS_NONE_PROGRESS);
            passwordBar.setStyle("-fx-accent: black;");
            this.passwordBar = passwordBar;
        }
        return passwordBar;
    }

    /**
     * Returns the saveButton
     *
     * @return the saveButton
     */
    private Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = new Button(I18NUtility.getMessage("login.popup.onetimepassword.save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled; only the confirm field's text listener enables it.
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> {
                // Listeners receive the new password only when validation passes; on failure the
                // error label explains why and the dialog stays enabled.
                if (validatePassword()) {
                    // Disable the dialog
                    setDisable(true);
                    // Notify all listeners of the new password
                    listeners.forEach(l -> l.onSave(getNewPasswordField().getText()));

                }
            });
            saveButton.getStyleClass().addAll("emr-button", "pref-width-12");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(new Tooltip(I18NUtility.getMessage("login.popup.onetimepassword.save")));
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    /**
     * @return the button for cancel
     */
    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = new Button(I18NUtility.getMessage("login.popup.onetimepassword.cancel"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel is always enabled, so the user can leave even while both fields are empty.
            cancelButton.setDisable(false);
            cancelButton.setOnAction(event -> {
                // Disable the dialog
                setDisable(true);
                // Notify all listeners that the change is cancelled
                listeners.forEach(l -> l.onCancel());
            });
            cancelButton.getStyleClass().addAll("emr-button", "pref-width-12");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(new Tooltip(I18NUtility.getMessage("login.popup.onetimepassword.cancel")));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * @return true if the password is valid
     */
    private boolean validatePassword() {
        // Clears the previous error so that only the result of this check is shown.
        getErrorLabel().setText("");
        // The first check compares the new password with the current user's password from the main
        // local context; if they are equal, the change is refused whatever the confirm field
        // holds.
        if (context.getMainLocalContext().getUser().getPassword().equals(getNewPasswordField().getText())) {
            getErrorLabel().setText(I18NUtility.getMessage("error.password.change.firstlogin"));
        } else if (getNewPasswordField().getText().equals(getConfirmPasswordField().getText())) {
            if (PasswordUtils.isPasswordStrong(getConfirmPasswordField().getText())) {
                return true;
            } else {
                // The error text comes from PasswordUtils, which lists what the password lacks.
                getErrorLabel().setText(PasswordUtils.passwordStrongMessages(getConfirmPasswordField().getText()));
            }
        } else {
            getErrorLabel().setText(I18NUtility.getMessage("validation.error.passwordnomatch"));
        }
        // Reached by every failing branch; the single successful path returns true before this
        // line.
        getErrorLabel().setVisible(true);
        return false;
    }

    /**
     * The id lets each field be looked up by name, and the prompt text is shown while the field is
     * empty.
     */
    private PasswordFieldWithShowOption buildPasswordFieldWithShowOption(final String id, final String promptText) {
        PasswordFieldWithShowOption passwordFieldWithShowOption = new PasswordFieldWithShowOption();
        passwordFieldWithShowOption.setId(id);
        passwordFieldWithShowOption.setPromptText(promptText);
        return passwordFieldWithShowOption;
    }

    private void clearFields() {
        // The confirm field is cleared first; at that point its listener still sees the old
        // new-password text when it decides whether Save stays enabled.
        getConfirmPasswordField().clear();
        getNewPasswordField().clear();
    }
}
