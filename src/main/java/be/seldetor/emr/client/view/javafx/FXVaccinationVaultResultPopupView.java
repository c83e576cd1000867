/*
 * Shows a modal popup with the result of sending vaccination data to one of two services, chosen
 * by a string given to setVaccinationService ("rsw", or the vaccinnet texts for any other value).
 * attach builds the content once, hides every message and button, and opens the dialog. The caller
 * then calls one of the show methods, each of which re-enables the dialog, hides the loading mask
 * and reveals only its own label and buttons. User actions (OK, close, cancel, continue, the Itsme
 * link or the automatic timeout) are not acted on here but forwarded to every registered listener.
 * detach hides the dialog and resets it for the next use.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VaccinationVaultResultPopupView;
import be.seldetor.emr.client.view.VaccinationVaultResultPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.CorrelationIdUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXWarning;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javafx.animation.PauseTransition;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Duration;

@Singleton
public class FXVaccinationVaultResultPopupView extends ModalDialog implements VaccinationVaultResultPopupView {

    /**
     * Listeners are kept in insertion order, and because this is a set a listener added twice is
     * notified only once.
     */
    protected final Collection<VaccinationVaultResultPopupViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    private final HostServicesDelegate hostServicesDelegate;
    private final LoadingMask loadingMask = new LoadingMask();
    private BorderPane contentPane;
    private Label message;
    private Button okButton;
    private Button cancelButton;
    private Button continueButton;
    private Button itsmeButton;
    private Button copyButton;
    /**
     * Only "rsw" is ever tested for, so null or any other value selects the vaccinnet message
     * keys.
     */
    private String vaccinationService;
    /**
     * Null until the first attach; resetView sets it to empty before the copy button can be shown,
     * so the copy action always finds an Optional.
     */
    private Optional<String> correlationId;
    private PauseTransition closeTimer;

    @Inject
    public FXVaccinationVaultResultPopupView(@Root final Stage root, final Context context, final HostServicesDelegate hostServicesDelegate) {
        super(root);
        this.context = context;
        this.hostServicesDelegate = hostServicesDelegate;
        this.setCloseVisible(true);
        // Closing is turned into a listener onClose event; disabling the dialog first blocks
        // further input while listeners react.
        this.setHideOnClose(false);
        this.setOnDialogClosed(event -> {
            stopCloseTimer();
            this.setDisable(true);
            listeners.forEach(VaccinationVaultResultPopupViewListener::onClose);
        });
        this.setTitleVisible(true);
        // The width is in em units, so the body scales with the font size rather than with a fixed
        // pixel count.
        this.setBodyPrefWidth(40.0, LengthUnit.EM);
    }

    @Override
    public void addListener(final VaccinationVaultResultPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final VaccinationVaultResultPopupViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The popup has no child slots, so both composite-view methods reject any call.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        // Not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init sets the contents only when none are set yet, so repeated attach calls reuse the
        // same pane. resetView then clears whatever the previous result left visible, along with
        // its correlation id.
        this.init();
        resetView();
        open();
    }

    @Override
    public void detach() {
        this.hide();
        resetView();
        // done re-enables the dialog and drops the mask, so the next attach starts from an enabled
        // state.
        done();
    }

    /**
     * Every control here binds managed to visible, so hiding it also removes it from layout; the
     * button bar then holds only what the next show method reveals.
     */
    private void resetView() {
        getMessageLabel().setVisible(false);
        getItsmeButton().setVisible(false);
        getOkButton().setVisible(false);
        getCopyButton().setVisible(false);
        getCancelButton().setVisible(false);
        getContinueButton().setVisible(false);
        correlationId = Optional.empty();
        stopCloseTimer();
    }

    private void stopCloseTimer() {
        if (closeTimer != null) {
            closeTimer.stop();
            closeTimer = null;
        }
    }

    @Override
    public void done() {
        this.setDisable(false);
        this.loadingMask.hideMask();
    }

    @Override
    public void disable() {
        // Does the same as showLoadingMask; done undoes both.
        this.setDisable(true);
        this.showLoadingMask();
    }

    @Override
    public void showLoadingMask() {
        this.setDisable(true);
        this.loadingMask.showMask();
    }

    @Override
    public void showSuccess(final Integer stock, final List<FXWarning> warnings) {
        // Undoes showLoadingMask so the result can be read and acted on.
        this.setDisable(false);
        this.loadingMask.hideMask();

        StringBuilder message = new StringBuilder(getSuccessMessage());
        // The stock line is added only for vaccinnet and only when a stock is given; the stock
        // number itself is not put into the text.
        if (stock != null && "vaccinnet".equals(vaccinationService)) {
            message.append(System.lineSeparator()).append(I18NUtility.getMessage("vaccination.vaccinnet.popup.stock"));
        }
        if (warnings != null && !warnings.isEmpty()) {
            // Each warning adds a blank line and then "- warning: description". For example, two
            // warnings give the success text followed by two such blocks. With warnings there is
            // no timer, so the user must press OK.
            for (FXWarning warning : warnings) {
                message.append(System.lineSeparator()).append(System.lineSeparator()).append("- ").append(warning.getWarning()).append(": ").append(warning.getDescription());
            }
        } else {
            // Without warnings the popup closes by itself after a short delay.
            stopCloseTimer();
            PauseTransition pause = new PauseTransition(Duration.seconds(4.0));
            closeTimer = pause;
            // Fires the same disable-then-onClose sequence as the OK button.
            pause.setOnFinished(event -> {
                this.setDisable(true);
                listeners.forEach(VaccinationVaultResultPopupViewListener::onClose);
            });
            pause.play();

        }

        getMessageLabel().setText(message.toString());
        getMessageLabel().setVisible(true);
        getOkButton().setVisible(true);
    }

    @Override
    public void showFailure(final String errorMessage) {
        this.setDisable(false);
        this.loadingMask.hideMask();
        String message = buildErrorMessage(errorMessage);
        // The id is searched for in the full composed message, prefix included; the copy button is
        // shown only when one is found.
        correlationId = CorrelationIdUtils.extractCorrelationId(message);
        getMessageLabel().setText(message);
        getMessageLabel().setVisible(true);
        getOkButton().setVisible(true);
        getCopyButton().setVisible(correlationId.isPresent());
    }

    @Override
    public void showFailureForItsme(final String itsmeLink) {
        this.setDisable(false);
        this.loadingMask.hideMask();
        // The link is shown inside the message text. OK stays hidden, so the Itsme button or the
        // close control is the only way out.
        getMessageLabel().setText(buildErrorMessage(itsmeLink));
        getMessageLabel().setVisible(true);
        getItsmeButton().setVisible(true);
        // Replaces the label the button was created with.
        getItsmeButton().setText("Link for Itsme authentication");
        // The handler is replaced on each call, so the button always opens the latest link. Unlike
        // the other buttons, it does not disable the dialog before notifying onClose.
        getItsmeButton().setOnAction(event -> {
            hostServicesDelegate.showDocument(itsmeLink);
            listeners.forEach(VaccinationVaultResultPopupViewListener::onClose);
        });
    }

    @Override
    public void showFailureForVaccinnetValidation(final String message) {
        this.setDisable(false);
        this.loadingMask.hideMask();
        // Only this path changes the title. The other show methods leave it as is, so it stays
        // until setVaccinationService sets the service title again.
        this.setTitle(I18NUtility.getMessage("vaccinations.validation.title"));
        // Uses "\n" here, while showSuccess separates lines with the platform line separator.
        getMessageLabel().setText(buildErrorMessage(message) + "\n\n" + I18NUtility.getMessage("vaccinations.validation.infomessage"));
        getMessageLabel().setVisible(true);
        // Cancel and Continue send onCancel and onContinue, leaving it to listeners whether to go
        // on despite the failed validation.
        getCancelButton().setVisible(true);
        getContinueButton().setVisible(true);
    }

    @Override
    public void setVaccinationService(final String service) {
        this.vaccinationService = service;
        // The title depends on the service, so it is set whenever the service changes.
        this.setTitle(getTitleMessage());
    }

    protected void init() {
        if (this.getContents() == null) {
            this.setTitleAlignment(Pos.CENTER_LEFT);
            this.setContents(buildContents());
        }

    }

    protected Node buildContents() {
        // The pane is cached, so every call returns the same node with the same lazily built
        // controls.
        if (this.contentPane == null) {
            final BorderPane content = new BorderPane();
            // The loading mask sits under the message in the same column. The label takes any
            // extra vertical space.
            VBox vBox = new VBox(getMessageLabel(), loadingMask);
            VBox.setVgrow(getMessageLabel(), Priority.ALWAYS);
            VBox.setVgrow(vBox, Priority.ALWAYS);
            vBox.setPadding(new Insets(FXConstants.PIXELS_10));
            vBox.setSpacing(FXConstants.PIXELS_10);
            content.setCenter(vBox);
            content.setBottom(buildButtonBar());
            this.contentPane = content;
        }

        return this.contentPane;
    }

    private String buildErrorMessage(final String errorMessage) {
        // Joins the service's error prefix and the given text with one space; with prefix P and
        // text "timeout" the result is "P timeout".
        return "%s %s".formatted(getErrorMessagePart1(), errorMessage);
    }

    private HBox buildButtonBar() {
        // The buttons are laid out in this order, left to right, and centered; hidden ones take no
        // space.
        final HBox buttonBar = new HBox(getCopyButton(), getItsmeButton(), getOkButton(), getCancelButton(), getContinueButton());
        // The preferred and maximum heights are both 5 em, so the bar never grows taller when the
        // dialog is resized.
        buttonBar.setPrefHeight(FXTools.scaleEmsToScreen(5));
        buttonBar.setMaxHeight(FXTools.scaleEmsToScreen(5));
        buttonBar.setSpacing(FXTools.scaleEmsToScreen(2));
        buttonBar.getStyleClass().add("message-dialog-buttons");
        buttonBar.setAlignment(Pos.CENTER);
        return buttonBar;
    }

    private Button getItsmeButton() {
        if (itsmeButton == null) {
            this.itsmeButton = new Button("Itsme authentication");
            this.itsmeButton.getStyleClass().addAll("emr-button");
            this.itsmeButton.setAlignment(Pos.BOTTOM_CENTER);
            this.itsmeButton.setMinWidth(FXConstants.PIXELS_150);
            // This getter and the others below create their control on first use and cache it in
            // the field.
            this.itsmeButton.managedProperty().bind(itsmeButton.visibleProperty());
        }
        return itsmeButton;
    }

    private Button getOkButton() {
        if (this.okButton == null) {
            final Button okButton = new Button(I18NUtility.getMessage("popup.btn.ok"));
            // As the default button, OK is also fired by the Enter key.
            okButton.defaultButtonProperty().bind(okButton.visibleProperty());
            okButton.getStyleClass().add("emr-button");
            okButton.managedProperty().bind(okButton.visibleProperty());
            okButton.setOnAction(event -> {
                stopCloseTimer();
                this.setDisable(true);
                listeners.forEach(VaccinationVaultResultPopupViewListener::onClose);
            });
            this.okButton = okButton;
        }
        return this.okButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            this.cancelButton = new Button(I18NUtility.getMessage("popup.btn.cancel"));
            this.cancelButton.defaultButtonProperty().bind(cancelButton.visibleProperty());
            this.cancelButton.getStyleClass().add("emr-button");
            this.cancelButton.managedProperty().bind(cancelButton.visibleProperty());
            // Disabling first blocks a second click while listeners handle onCancel; the continue
            // button does the same for onContinue.
            this.cancelButton.setOnAction(event -> {
                this.setDisable(true);
                listeners.forEach(VaccinationVaultResultPopupViewListener::onCancel);
            });
        }
        return cancelButton;
    }

    private Button getContinueButton() {
        if (continueButton == null) {
            this.continueButton = new Button(I18NUtility.getMessage("popup.btn.continue"));
            this.continueButton.getStyleClass().add("emr-button");
            this.continueButton.managedProperty().bind(continueButton.visibleProperty());
            this.continueButton.setOnAction(event -> {
                this.setDisable(true);
                listeners.forEach(VaccinationVaultResultPopupViewListener::onContinue);
            });
        }
        return continueButton;
    }

    private Button getCopyButton() {
        if (this.copyButton == null) {
            final Button copyButton = new Button(I18NUtility.getMessage("error.copyUniqueId"));
            copyButton.setOnAction(event -> {
                // Nothing is copied when no id was found, although the button is hidden in that
                // case anyway.
                if (correlationId.isPresent()) {
                    final Clipboard clipboard = Clipboard.getSystemClipboard();
                    final ClipboardContent content = new ClipboardContent();
                    content.putString(correlationId.get());
                    clipboard.setContent(content);
                }
            });
            copyButton.getStyleClass().add("emr-button");
            copyButton.managedProperty().bind(copyButton.visibleProperty());
            this.copyButton = copyButton;
        }
        return this.copyButton;
    }

    private Label getMessageLabel() {
        if (this.message == null) {
            Label messageLabel = new Label();
            // The text wraps at the dialog's body width instead of widening the popup.
            messageLabel.setWrapText(true);
            messageLabel.managedProperty().bind(messageLabel.visibleProperty());
            this.message = messageLabel;
        }
        return message;
    }

    private String getTitleMessage() {
        // The title, success text and error prefix all choose their message key the same way:
        // "rsw" keys for the rsw service and vaccinnet keys otherwise.
        if ("rsw".equals(vaccinationService)) {
            return I18NUtility.getMessage("vaccination.rsw.popup.title");
        }
        return I18NUtility.getMessage("vaccination.vaccinnet.popup.title");
    }

    private String getSuccessMessage() {
        if ("rsw".equals(vaccinationService)) {
            return I18NUtility.getMessage("vaccination.rsw.popup.success");
        }
        return I18NUtility.getMessage("vaccination.vaccinnet.popup.success");
    }

    private String getErrorMessagePart1() {
        if ("rsw".equals(vaccinationService)) {
            return I18NUtility.getMessage("vaccination.rsw.popup.error");
        }
        return I18NUtility.getMessage("vaccination.vaccinnet.popup.error");
    }
}
