/*
 * Shows a modal dialog for entering a user name and password for web-based lab request
 * configuration, bound to a model and validated before listeners hear of an OK. setModel binds the
 * two fields to the model's properties and registers them with the validator. attach builds the
 * contents if needed, opens the dialog and makes OK and Cancel the default and cancel buttons, and
 * detach undoes this and hides it. The fields, buttons and layout are created lazily once and
 * reused for every model, so only the bindings change between models.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.WebBasedLabRequestDetailsPopupView;
import be.seldetor.emr.client.view.WebBasedLabRequestDetailsPopupViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.PasswordFieldWithShowOption;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXWebBasedLabRequestDetailsPopupView extends ModalDialog implements WebBasedLabRequestDetailsPopupView
{
    protected final Collection<WebBasedLabRequestDetailsPopupViewListener> listeners = new LinkedHashSet<>();

    protected final Stage root;
    protected final Context context;
    protected final ViewManager viewManager;

    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Validation messages are shown as tooltips on the fields.
     */
    private final FormValidator<FXWebBasedLabRequestConfiguration> formValidator = new FormValidator<>();
    /**
     * Null until setModel is called; OK validation runs against whichever model the validator was
     * last given.
     */
    private FXWebBasedLabRequestConfiguration model;
    private TextField userNameField;
    private PasswordFieldWithShowOption passwordField;

    private Button okButton;
    private Button cancelButton;

    @Inject
    public FXWebBasedLabRequestDetailsPopupView(@Root final Stage root,
                                           final Context context,
                                           final ViewManager viewManager)
    {
        super(root);
        this.root = root;
        this.context = context;
        this.viewManager = viewManager;

        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(false);

        // With the close control hidden, a dialog-closed event is reported to listeners as a
        // cancel, just like the Cancel button.
        setOnDialogClosed(event -> listeners.forEach(WebBasedLabRequestDetailsPopupViewListener::onWebBasedLabRequestCancel));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach()
    {
        // Contents are built before opening so the first show is not empty. The default and cancel
        // flags are set while open so Enter presses OK and Escape presses Cancel.
        init();
        open();
        getOkButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach()
    {
        // The default and cancel flags are cleared before hiding so the buttons stop answering
        // Enter and Escape once the dialog is gone.
        getOkButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
        done();
    }

    @Override
    public void done()
    {
        // Re-enables the dialog; nothing in this class disables it.
        setDisable(false);
    }

    @Override
    public void addListener(final WebBasedLabRequestDetailsPopupViewListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final WebBasedLabRequestDetailsPopupViewListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public FXWebBasedLabRequestConfiguration getModel()
    {
        return model;
    }

    @Override
    public void setModel(final FXWebBasedLabRequestConfiguration model)
    {
        // The old model is unbound first so it stops receiving edits from the shared fields, and
        // the validator is cleared and stops auto-validating so the old model's messages do not
        // carry over.
        final FXWebBasedLabRequestConfiguration oldModel = this.model;
        if (oldModel != null)
        {
            getUserNameField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.userNameProperty()));
            getPasswordField().textProperty().unbindBidirectional(SyncProperties.sync(oldModel.passwordProperty()));

            formValidator.clear();
            formValidator.setAutoValidating(false);
        }
        this.model = model;
        if (model != null)
        {
            // Bidirectional binding sends typing into the model and sends model changes back to
            // the fields.
            getUserNameField().textProperty().bindBidirectional(SyncProperties.sync(model.userNameProperty()));
            getPasswordField().textProperty().bindBidirectional(SyncProperties.sync(model.passwordProperty()));

            // Calling init here lets setModel run before the first attach; init builds the layout
            // only once.
            init();

            formValidator.setResourceBundle(I18NUtility.getResourceBundle());
            formValidator.setModel(model);
            // The fields are registered with the validator under the names "userName" and
            // "password".
            formValidator.registerFormField("userName", formFieldContainerHelper.get(getUserNameField()));
            formValidator.registerFormField("password", formFieldContainerHelper.get(getPasswordField()));
        }
    }

    protected void init()
    {
        // The layout is built only while the dialog has no contents, so repeated calls from attach
        // and setModel do nothing after the first.
        if (getContents() == null)
        {
            setTitle(I18NUtility.getMessage("config.interfaces.webbasedlabrequest.label"));

            final Label userNameLabel = new Label();
            userNameLabel.getStyleClass().add("username-label");

            final Label passwordLabel = new Label();
            passwordLabel.getStyleClass().add("password-label");

            final Label confirmPasswordLabel = new Label();
            confirmPasswordLabel.getStyleClass().add("password-label");

            final HBox buttonBar = new HBox();
            buttonBar.getStyleClass().add("lab-request-details-popup-button-bar");
            buttonBar.getChildren().addAll(getOkButton(), getCancelButton());

            final ColumnConstraints col1 = new ColumnConstraints();

            final ColumnConstraints col2 = new ColumnConstraints();
            // Only the second column, which holds the inputs and the button bar, fills the
            // available width.
            col2.setFillWidth(true);

            final GridPane gridPane = new GridPane();
            gridPane.getStyleClass().add("lab-request-details-popup-grid");
            gridPane.getColumnConstraints().addAll(col1, col2);
            gridPane.addRow(0, userNameLabel, formFieldContainerHelper.get(getUserNameField()));
            gridPane.addRow(1, passwordLabel, formFieldContainerHelper.get(getPasswordField()));
            // Row 2 is left empty, and the button bar goes in column 1, row 3, beneath the inputs.
            gridPane.addRow(2);
            gridPane.add(buttonBar, 1, 3, 1, 1);

            setContents(gridPane);
        }
    }

    protected TextField getUserNameField()
    {
        // Created once and reused by the layout, the bindings and the validator, so each of them
        // always refers to the same field.
        if (this.userNameField == null)
        {
            final TextField userNameField = new TextField();
            userNameField.setPromptText(I18NUtility.getMessage("username.emptyfill"));
            userNameField.getStyleClass().add("lab-request-details-field");
            this.userNameField = userNameField;
        }
        return this.userNameField;
    }

    protected PasswordFieldWithShowOption getPasswordField()
    {
        if (this.passwordField == null)
        {
            final PasswordFieldWithShowOption passwordField = new PasswordFieldWithShowOption();
            passwordField.setPromptText(I18NUtility.getMessage("password.emptyfill"));
            passwordField.getStyleClass().add("lab-request-details-field");
            this.passwordField = passwordField;
        }
        return this.passwordField;
    }

    protected Button getOkButton()
    {
        if (this.okButton == null)
        {
            final Button okButton = new Button(I18NUtility.getMessage("popup.btn.ok"));
            okButton.getStyleClass().add("emr-button");
            okButton.setOnAction(event ->
            {
                // On success the validator stops auto-validating and listeners are told of the OK;
                // the dialog does not hide itself here. On failure the validator is switched to
                // auto-validating and no listener is notified.
                if (formValidator.validate())
                {
                    formValidator.setAutoValidating(false);
                    listeners.forEach(l -> l.onWebBasedLabRequestOK());
                }
                else
                {
                    formValidator.setAutoValidating(true);
                }
            });
            this.okButton = okButton;
        }
        return this.okButton;
    }

    protected Button getCancelButton()
    {
        if (this.cancelButton == null)
        {
            final Button cancelButton = new Button(I18NUtility.getMessage("popup.btn.cancel"));
            cancelButton.getStyleClass().add("emr-button");
            // Like OK, Cancel only notifies listeners; hiding is left to detach.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onWebBasedLabRequestCancel()));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }
}
