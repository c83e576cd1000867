/*
 * Shows a popup where the user types the card reader's eID PIN and a new PIN twice, and reports
 * Save or Cancel to registered listeners. setModel binds the two new-PIN fields two-way to an
 * FXMFAResetPIN and registers them with the form validator. Save runs validate, which adds a match
 * check on top of the validator, and notifies listeners only when both pass. The eID PIN stays in
 * the view and reaches the card only through setBeIDCardUI. PIN format filters limit what can be
 * typed, and editing either new-PIN field hides the match and empty errors.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.FXBeIDCardUI;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAResetPINPopupView;
import be.seldetor.emr.client.view.MFAResetPINPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMFAResetPIN;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXMFAResetPINPopupView extends FXPopupView
        implements MFAResetPINPopupView {

    /**
     * One em in pixels, used for the margins and as half the gap between the two grids.
     */
    private static final double SPACING
            = FXTools.calculatePixelSize(1, LengthUnit.EM);

    protected final Dialogs dialogs;
    protected final Stage root;

    private final Set<MFAResetPINPopupViewListener> listeners
            = new LinkedHashSet<>();

    /**
     * PasswordField masks the input. Unlike the other two fields, this one is not bound to the
     * model; its text is read only by setBeIDCardUI and cleared by setModel.
     */
    private final TextField eidPinField = new PasswordField();
    private final TextField pinField = new PasswordField();
    private final TextField confirmPinField = new PasswordField();

    /**
     * Checks the model's values for the fields that setModel registers under "pin" and
     * "confirmPin", and shows its messages on those fields' containers.
     */
    private final FormValidator<FXMFAResetPIN> formValidator
            = new FormValidator<>();
    /**
     * Wraps a field in a container that can show validation errors; init, setModel and the error
     * calls all ask it for the containers of the pin and confirm fields.
     */
    private final FormFieldContainerHelper formFieldContainerHelper
            = new FormFieldContainerHelper();

    private Button cancelButton;
    private Button saveButton;

    private FXMFAResetPIN model;

    @Inject
    public FXMFAResetPINPopupView(
            @Root final Stage owner,
            final Dialogs dialogs) {
        super(owner, 40, 30, LengthUnit.EM);

        this.dialogs = dialogs;

        this.root = owner;

        // The filter runs before the focused field sees the key: Escape fires Cancel and Enter
        // fires Save, and Save validates before anything is reported.
        addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ESCAPE) {
                keyEvent.consume();
                getCancelButton().fire();
            } else if (keyEvent.getCode() == KeyCode.ENTER) {
                keyEvent.consume();
                getSaveButton().fire();
            }
        });

        // Any edit to either new-PIN field hides both the mismatch and the empty errors on both
        // fields, so a stale error never stays visible while the user corrects it.
        InvalidationListener hideValidationErrorsInvalidationListener
                = observable -> {
            FXApplicationUtility.showOrHideValidationError(
                    false,
                    formFieldContainerHelper.get(pinField),
                    "validation.error.pinnomatch",
                    ValidationMessageTarget.TOOLTIP);
            FXApplicationUtility.showOrHideValidationError(
                    false,
                    formFieldContainerHelper.get(confirmPinField),
                    "validation.error.pinnomatch",
                    ValidationMessageTarget.TOOLTIP);
            FXApplicationUtility.showOrHideValidationError(
                    false,
                    formFieldContainerHelper.get(pinField),
                    "validation.error.notempty",
                    ValidationMessageTarget.TOOLTIP);
            FXApplicationUtility.showOrHideValidationError(
                    false,
                    formFieldContainerHelper.get(confirmPinField),
                    "validation.error.notempty",
                    ValidationMessageTarget.TOOLTIP);
        };
        pinField.textProperty().addListener(
                hideValidationErrorsInvalidationListener);
        confirmPinField.textProperty().addListener(
                hideValidationErrorsInvalidationListener);

        // eIDPINField
        eidPinField.setTextFormatter(new TextFormatter<>(
                FXTextFormattingFilters::filterEIDPinCode));

        // Each change to the new PIN and its confirmation goes through the MFA PIN filter before
        // it reaches the text, so both fields follow the same rules.
        pinField.setTextFormatter(new TextFormatter<>(
                FXTextFormattingFilters::filterMFAPinCode));
        confirmPinField.setTextFormatter(new TextFormatter<>(
                FXTextFormattingFilters::filterMFAPinCode));

        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    @Override
    public void addListener(final MFAResetPINPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MFAResetPINPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setBeIDCardUI(final EIDCardReference beIDCard) {
        // A new card UI is built on each call with the dialogs and the owner stage. A PIN that is
        // empty or only whitespace is not passed on, so in that case the UI starts without an
        // initial PIN.
        FXBeIDCardUI beIDCardUI = new FXBeIDCardUI(dialogs, root);
        String pinCode = eidPinField.getText();
        if (StringUtils.isNotBlank(pinCode)) {
            beIDCardUI.setInitialPin(pinCode.toCharArray());
        }
        beIDCard.setUI(beIDCardUI);
    }

    protected FXMFAResetPIN getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMFAResetPIN model) {
        // The old model is unbound first so the fields stop writing into it. The validator is then
        // cleared and auto-validation turned off, so old errors go away and checks run again only
        // after a failed save. Passing null leaves the fields unbound with an empty eID field.
        FXMFAResetPIN oldModel = getModel();
        if (oldModel != null) {
            unbindProperties(oldModel);
            formValidator.clear();
            formValidator.setAutoValidating(false);

            // Clear the EID PIN code field.
            eidPinField.clear();
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
            // Validator settings are applied again for each new model, before the fields are
            // registered.
            formValidator.setResourceBundle(
                    I18NUtility.getResourceBundle());
            formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
            formValidator.setModel(model);
            formValidator.registerFormField("pin",
                    formFieldContainerHelper.get(pinField));
            formValidator.registerFormField("confirmPin",
                    formFieldContainerHelper.get(confirmPinField));

            // Set focus on card reader PIN field.
            Platform.runLater(eidPinField::requestFocus);
        }
    }

    @Override
    protected void init() {
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("mfa.pinreset.title"));
            setTitleAlignment(Pos.TOP_LEFT);
            setTitleVisible(true);
            setCloseVisible(true);
            // The close control behaves exactly like the Cancel button.
            setOnDialogClosed(event -> getCancelButton().fire());

            BorderPane borderPane = new BorderPane();

            // BorderPane arguments are center, top, right, bottom and left: Save sits on the right
            // and Cancel on the left.
            BorderPane bottom = new BorderPane(
                    null,
                    null,
                    getSaveButton(),
                    null,
                    getCancelButton());

            borderPane.setBottom(bottom);

            Text textInsertEID = new Text(
                    I18NUtility.getMessage("mfa.pinreset.insertEID"));
            textInsertEID.getStyleClass().add("text");
            TextFlow instructionsEID = new TextFlow(textInsertEID);

            // The eID block has an instruction row spanning both columns and then the label and
            // field row; the first column is 12 em wide so its labels line up with the new-PIN
            // grid below.
            GridPane gridPane = new GridPane();
            ColumnConstraints col1 = new ColumnConstraints();
            col1.setPrefWidth(FXTools.calculatePixelSize(12, LengthUnit.EM));
            ColumnConstraints col2 = new ColumnConstraints();
            gridPane.getColumnConstraints().setAll(col1, col2);
            gridPane.setHgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            gridPane.setVgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            gridPane.add(instructionsEID, 0, 0, 2, 1);
            gridPane.addRow(1,
                    new Label(I18NUtility.getMessage("mfa.pinreset.eidPin")),
                    eidPinField);

            GridPane newPinGridPane = new GridPane();
            ColumnConstraints pinCol1 = new ColumnConstraints();
            pinCol1.setPrefWidth(FXTools.calculatePixelSize(12, LengthUnit.EM));
            ColumnConstraints pinCol2 = new ColumnConstraints();
            newPinGridPane.getColumnConstraints().setAll(pinCol1, pinCol2);

            TextFlow textFlow = new TextFlow();
            // The instruction message is turned into styled Text nodes so that its markup shows
            // inside the text flow.
            List<Text> texts = FXTools.htmlToText(
                    I18NUtility.getMessage("mfa.pinreset.instructions"));
            texts.forEach(text -> text.getStyleClass().add("text"));
            textFlow.getChildren().setAll(texts);

            newPinGridPane.setHgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            newPinGridPane.setVgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            newPinGridPane.add(textFlow, 0, 0, 2, 1);
            newPinGridPane.addRow(1,
                    new Label(I18NUtility.getMessage("mfa.pinreset.pin")),
                    formFieldContainerHelper.get(pinField));
            newPinGridPane.addRow(2,
                    new Label(I18NUtility.getMessage("mfa.pinreset.confirmPIN")),
                    formFieldContainerHelper.get(confirmPinField));

            // The two grids are stacked with a two-em gap, and the center gets a one-em margin all
            // round.
            borderPane.setCenter(new VBox(2 * SPACING, gridPane, newPinGridPane));
            BorderPane.setMargin(borderPane.getCenter(), new Insets(SPACING));
            // The button bar has no bottom margin; only its top and sides are inset.
            BorderPane.setMargin(borderPane.getBottom(), new Insets(SPACING, SPACING, 0, SPACING));

            setContents(borderPane);
        }
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button button = new Button(I18NUtility
                    .getMessage("mfa.pinreset.cancel"));
            button.getStyleClass().add("emr-button");
            button.setPrefWidth(Region.USE_COMPUTED_SIZE);
            button.setOnAction(
                    action -> listeners.forEach(MFAResetPINPopupViewListener::onCancel));

            cancelButton = button;
        }
        return cancelButton;
    }

    protected boolean validate() {
        boolean valid = formValidator.validate();
        // The match check runs only once the validator has passed, so a mismatch error is never
        // shown together with other errors. Example: "1234" and "1243" both pass the validator,
        // differ here, get the mismatch error on both fields, and validate returns false.
        if (valid && !pinField.getText().equals(confirmPinField.getText())) {
            FXApplicationUtility.showOrHideValidationError(
                    true,
                    formFieldContainerHelper.get(pinField),
                    "validation.error.pinnomatch");
            FXApplicationUtility.showOrHideValidationError(
                    true,
                    formFieldContainerHelper.get(confirmPinField),
                    "validation.error.pinnomatch");

            valid = false;
        }
        return valid;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button button = new Button(I18NUtility.getMessage("mfa.pinreset.ok"));
            button.getStyleClass().addAll("emr-button");
            button.setContentDisplay(ContentDisplay.LEFT);
            button.setPrefWidth(Region.USE_COMPUTED_SIZE);
            // When validation fails, auto-validation is switched on so that the fields are checked
            // again as the user edits; it stays on until setModel replaces the model.
            button.setOnAction(action -> {
                if (validate()) {
                    listeners.forEach(MFAResetPINPopupViewListener::onSave);
                } else {
                    formValidator.setAutoValidating(true);
                }
            });

            saveButton = button;
        }
        return saveButton;
    }

    private void unbindProperties(final FXMFAResetPIN model) {
        // Mirrors bindProperties. It is called from setModel before the model is replaced.
        pinField.textProperty().unbindBidirectional(
                SyncProperties.sync(model.pinProperty()));
        confirmPinField.textProperty().unbindBidirectional(
                SyncProperties.sync(model.confirmPinProperty()));
    }

    private void bindProperties(final FXMFAResetPIN model) {
        // Two-way binding: typing writes into the model and model changes show in the fields, so
        // listeners can read the PINs from the model on onSave.
        pinField.textProperty().bindBidirectional(
                SyncProperties.sync(model.pinProperty()));
        confirmPinField.textProperty().bindBidirectional(
                SyncProperties.sync(model.confirmPinProperty()));
    }
}
