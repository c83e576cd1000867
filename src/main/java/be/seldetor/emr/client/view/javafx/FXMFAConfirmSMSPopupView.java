/*
 * Shows a popup where the user enters an SMS code and, when the bound model requires it, a new PIN
 * typed twice, then passes save, cancel and resend-SMS requests to the registered listeners.
 * setModel binds the fields to a FXMFAConfirmSMSCode model and registers them with a
 * FormValidator. init builds the layout once, and the buttons, link, label and checkbox are
 * created lazily by their getters, so either method may run first. The save action calls validate,
 * which adds explicit PIN checks to the validator's result. Listeners are notified only if
 * everything passes; otherwise auto-validation is switched on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MFAConfirmSMSCodePopupView;
import be.seldetor.emr.client.view.MFAConfirmSMSCodePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMFAConfirmSMSCode;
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

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXMFAConfirmSMSPopupView extends FXPopupView implements MFAConfirmSMSCodePopupView {

    /**
     * One em in pixels, used for the outer margins and, doubled, for the gap between the SMS code
     * grid and the new-PIN grid.
     */
    private static final double SPACING = FXTools.calculatePixelSize(1, LengthUnit.EM);

    /**
     * Insertion-ordered set, so listeners are notified in registration order and a listener added
     * twice is still notified only once.
     */
    private final Set<MFAConfirmSMSCodePopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * PasswordFields are typed as TextField so the PIN entries are masked but share the same text
     * and formatter handling as the SMS code field.
     */
    private final TextField pinField = new PasswordField();
    private final TextField confirmPinField = new PasswordField();
    private final TextField smsCodeField = new TextField();
    /**
     * Filled by bindProperties with text built for the current model and emptied again by
     * unbindProperties.
     */
    private final TextFlow instructions = new TextFlow();
    /**
     * Its visible and managed properties are bound to the model's requireNewPin flag, so the PIN
     * rows take no space when no new PIN is needed.
     */
    private final GridPane newPinGridPane = new GridPane();

    private final FormValidator<FXMFAConfirmSMSCode> formValidator = new FormValidator<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private Button cancelButton;
    private Button saveButton;
    private CheckBox registerDeviceCheckBox;
    /**
     * Null until setModel is called; validate reads it, so a model must be set before the save
     * button can fire.
     */
    private FXMFAConfirmSMSCode model;
    private Hyperlink noSMSReceivedHyperlink;
    private Label smsSentLabel;

    @Inject
    public FXMFAConfirmSMSPopupView(@Root final Stage owner) {
        // The popup dimensions 60 and 40 are given to the base class in em units.
        super(owner, 60, 40, LengthUnit.EM);

        // Add an event filter for key events and trigger the defaultbutton
        addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ESCAPE) {
                keyEvent.consume();
                getCancelButton().fire();
            } else if (keyEvent.getCode() == KeyCode.ENTER) {
                // ENTER from any field fires save, so the same validation runs as for a mouse
                // click.
                keyEvent.consume();
                getSaveButton().fire();
            }
        });

        // hide the pin validation errors as soon as one of the pin fields changes
        InvalidationListener hideValidationErrorsInvalidationListener = observable -> {
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(pinField), "validation.error.pinnomatch", ValidationMessageTarget.TOOLTIP);
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(confirmPinField), "validation.error.pinnomatch", ValidationMessageTarget.TOOLTIP);
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(pinField), "validation.error.notempty", ValidationMessageTarget.TOOLTIP);
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(confirmPinField), "validation.error.notempty", ValidationMessageTarget.TOOLTIP);
        };

        pinField.textProperty().addListener(hideValidationErrorsInvalidationListener);
        confirmPinField.textProperty().addListener(hideValidationErrorsInvalidationListener);

        // The formatters limit what can be typed into each field; the accepted input is defined in
        // FXTextFormattingFilters.
        smsCodeField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFASMSCode));
        pinField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFAPinCode));
        confirmPinField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFAPinCode));

        // Validator messages appear as tooltips, the same target the listener above uses when
        // hiding the PIN errors.
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    }

    @Override
    public void addListener(final MFAConfirmSMSCodePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MFAConfirmSMSCodePopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setNoSMSReceivedVisible(final boolean visible) {
        // visible and managed are switched together so a hidden link leaves no empty gap in its
        // VBox.
        getNoSMSReceivedHyperlink().setVisible(visible);
        getNoSMSReceivedHyperlink().setManaged(visible);
    }

    @Override
    public void setSMSSentVisible(final boolean visible) {
        getSmsSentLabel().setVisible(visible);
        getSmsSentLabel().setManaged(visible);
    }

    /**
     * Both bindProperties and init call this getter, so whichever runs first creates the single
     * checkbox instance.
     */
    public CheckBox getRegisterDeviceCheckBox() {
        if (registerDeviceCheckBox == null) {
            registerDeviceCheckBox = new CheckBox(I18NUtility.getMessage("login.mfa.smsCode.registerDevice"));
        }
        return registerDeviceCheckBox;
    }

    public Hyperlink getNoSMSReceivedHyperlink() {
        if (noSMSReceivedHyperlink == null) {
            final Hyperlink hyperlink = new Hyperlink(I18NUtility.getMessage("login.mfa.smsCode.noSMSReceived"));
            hyperlink.getStyleClass().add("linkText");
            // Starts hidden and unmanaged until setNoSMSReceivedVisible(true) is called. It is not
            // focus-traversable, so Tab moves between the fields without stopping on it.
            hyperlink.setOnAction(action -> listeners.forEach(MFAConfirmSMSCodePopupViewListener::onResendSMSClicked));
            hyperlink.setVisible(false);
            hyperlink.setManaged(false);
            hyperlink.setFocusTraversable(false);
            noSMSReceivedHyperlink = hyperlink;
        }
        return noSMSReceivedHyperlink;
    }

    public Label getSmsSentLabel() {
        if (smsSentLabel == null) {
            // Hidden and unmanaged until setSMSSentVisible(true) is called.
            final Label label = new Label(I18NUtility.getMessage("login.mfa.smsCode.newSMSReceived"));
            label.setVisible(false);
            label.setManaged(false);
            smsSentLabel = label;
        }
        return smsSentLabel;
    }

    protected FXMFAConfirmSMSCode getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMFAConfirmSMSCode model) {
        // The old model is detached first: its bindings are removed, the validator is cleared and
        // auto-validation is turned off, so fields stop syncing with it. Passing null only
        // detaches.
        final FXMFAConfirmSMSCode oldModel = getModel();

        if (oldModel != null) {
            unbindProperties(oldModel);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }

        this.model = model;

        if (model != null) {
            bindProperties(model);

            formValidator.setResourceBundle(I18NUtility.getResourceBundle());
            formValidator.setModel(model);
            // Registers each field's container so the validator can show its errors on that field.
            formValidator.registerFormField("smsCode", formFieldContainerHelper.get(smsCodeField));
            formValidator.registerFormField("pin", formFieldContainerHelper.get(pinField));
            formValidator.registerFormField("confirmPin", formFieldContainerHelper.get(confirmPinField));
        }
    }

    @Override
    protected void init() {
        // The null check on contents makes repeated init calls do nothing after the first build.
        if (this.getContents() == null) {
            setTitle(I18NUtility.getMessage("login.mfa.smsCode.title"));
            setTitleAlignment(Pos.TOP_LEFT);
            setTitleVisible(true);
            setCloseVisible(true);

            // Closing through the dialog's close control fires Cancel, so listeners get onCancel
            // for a click, for ESCAPE and for a closed window alike.
            setOnDialogClosed(event -> getCancelButton().fire());

            // the layout
            BorderPane borderPane = new BorderPane();

            // the bottom bar
            BorderPane bottom = new BorderPane(null, null, getSaveButton(), null, getCancelButton());
            borderPane.setBottom(bottom);

            // the center pane
            GridPane gridPane = new GridPane();
            // The first column is 12 em wide for the labels and the second holds the fields.
            // newPinGridPane uses the same widths, so the columns of the two grids line up.
            ColumnConstraints col1 = new ColumnConstraints();
            col1.setPrefWidth(FXTools.calculatePixelSize(12.0, LengthUnit.EM));
            ColumnConstraints col2 = new ColumnConstraints();
            gridPane.getColumnConstraints().setAll(col1, col2);
            gridPane.setHgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            gridPane.setVgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            // The instructions span both columns in row 0.
            gridPane.add(instructions, 0, 0, 2, 1);

            final VBox smsCodeContainer = new VBox(FXTools.calculatePixelSize(0.5, LengthUnit.EM),
                    formFieldContainerHelper.get(smsCodeField),
                    getNoSMSReceivedHyperlink(),
                    getSmsSentLabel());
            // The label is wrapped in a VBox, which keeps it at the top of its cell when the link
            // or the sent label makes the row taller.
            gridPane.addRow(1, new VBox(new Label(I18NUtility.getMessage("login.mfa.smscode.smsCode"))), smsCodeContainer);
            gridPane.add(getRegisterDeviceCheckBox(), 1, 3, 1, 1);

            ColumnConstraints col3 = new ColumnConstraints();
            col3.setPrefWidth(FXTools.calculatePixelSize(12.0, LengthUnit.EM));
            ColumnConstraints col4 = new ColumnConstraints();
            newPinGridPane.getColumnConstraints().setAll(col3, col4);
            TextFlow textFlow = new TextFlow();
            // htmlToText turns the message markup into Text nodes, and each one gets the "text"
            // style class.
            final List<Text> texts = FXTools.htmlToText(I18NUtility.getMessage("login.mfa.smsCode.newPin.instructions"));
            texts.forEach(text -> text.getStyleClass().add("text"));
            textFlow.getChildren().setAll(texts);
            newPinGridPane.setHgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            newPinGridPane.setVgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
            newPinGridPane.add(textFlow, 0, 0, 2, 1);

            newPinGridPane.addRow(1, new Label(I18NUtility.getMessage("login.mfa.smsCode.pin")), formFieldContainerHelper.get(pinField));
            newPinGridPane.addRow(2, new Label(I18NUtility.getMessage("login.mfa.smsCode.confirmPIN")), formFieldContainerHelper.get(confirmPinField));

            borderPane.setCenter(new VBox(2 * SPACING, gridPane, newPinGridPane));

            BorderPane.setMargin(borderPane.getCenter(), new Insets(SPACING));
            // The bottom bar gets no bottom margin, so the buttons sit flush with the popup's
            // lower edge.
            BorderPane.setMargin(borderPane.getBottom(), new Insets(SPACING, SPACING, 0, SPACING));

            this.setContents(borderPane);
        }
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button button = new Button(I18NUtility.getMessage("login.mfa.smsCode.cancel"));
            button.getStyleClass().add("emr-button");
            // -1 is USE_COMPUTED_SIZE, so the button is sized to fit its label.
            button.setPrefWidth(-1);
            button.setOnAction(action -> listeners.forEach(MFAConfirmSMSCodePopupViewListener::onCancel));
            cancelButton = button;
        }
        return cancelButton;
    }

    /**
     * Runs the validator first, then adds PIN checks only when the model requires a new PIN. It
     * keeps going after a failure so every error is marked. Example: pin "1234" with an empty
     * confirmation marks only the confirmation as empty. With "1234" and "1243", both fields get
     * the mismatch error.
     */
    protected boolean validate() {
        boolean valid = formValidator.validate();

        if (getModel().isRequireNewPin()) {
            if (StringUtils.isBlank(pinField.getText())) {
                FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(pinField), "validation.error.notempty");
                valid = false;
            }

            if (StringUtils.isBlank(confirmPinField.getText())) {
                FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(confirmPinField), "validation.error.notempty");
                valid = false;
            }

            if (StringUtils.isNotBlank(pinField.getText()) && StringUtils.isNotBlank(confirmPinField.getText())
                    && !pinField.getText().equals(confirmPinField.getText())) {
                FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(pinField), "validation.error.pinnomatch");
                FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(confirmPinField), "validation.error.pinnomatch");
                valid = false;
            }
        }

        return valid;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button button = new Button(I18NUtility.getMessage("login.mfa.smsCode.ok"));
            button.getStyleClass().addAll("emr-button");
            button.setContentDisplay(ContentDisplay.LEFT);
            button.setPrefWidth(-1);
            button.setOnAction(action -> {
                if (validate()) {
                    listeners.forEach(MFAConfirmSMSCodePopupViewListener::onSave);
                } else {
                    // After a failed save the validator switches to auto-validation; setModel
                    // turns it off again when the model changes.
                    formValidator.setAutoValidating(true);
                }
            });
            saveButton = button;
        }
        return saveButton;
    }

    /**
     * Mirrors bindProperties. The instructions are cleared because bindProperties appends with
     * addAll, so text from successive models would otherwise pile up.
     */
    private void unbindProperties(final FXMFAConfirmSMSCode model) {
        smsCodeField.textProperty().unbindBidirectional(SyncProperties.sync(model.smsCodeProperty()));
        pinField.textProperty().unbindBidirectional(SyncProperties.sync(model.pinProperty()));
        confirmPinField.textProperty().unbindBidirectional(SyncProperties.sync(model.confirmPinProperty()));
        getRegisterDeviceCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.registerDeviceProperty()));
        instructions.getChildren().clear();
        newPinGridPane.visibleProperty().unbind();
        newPinGridPane.managedProperty().unbind();
    }

    private void bindProperties(final FXMFAConfirmSMSCode model) {
        smsCodeField.textProperty().bindBidirectional(SyncProperties.sync(model.smsCodeProperty()));
        pinField.textProperty().bindBidirectional(SyncProperties.sync(model.pinProperty()));
        confirmPinField.textProperty().bindBidirectional(SyncProperties.sync(model.confirmPinProperty()));
        getRegisterDeviceCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.registerDeviceProperty()));

        // The instruction message is formatted with the model's mobile phone number.
        final List<Text> texts = FXTools.htmlToText(I18NUtility.getMessage("login.mfa.smsCode.instructions", model.getMobilePhone()));
        texts.forEach(text -> text.getStyleClass().add("text"));
        instructions.getChildren().addAll(texts);

        // Both visible and managed follow requireNewPin, so the hidden pane takes no layout space.
        newPinGridPane.visibleProperty().bind(SyncProperties.sync(model.requireNewPinProperty()));
        newPinGridPane.managedProperty().bind(SyncProperties.sync(model.requireNewPinProperty()));
    }
}
