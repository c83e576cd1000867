/*
 * Shows a modal dialog that asks the user to confirm resending a password for one FXUser, and
 * reports the answer to registered listeners. The presenter calls setUser and setMessage, then
 * attach, which builds the layout once through init and opens the dialog. Send, cancel and the
 * dialog's close control each disable the dialog and then notify every listener. The dialog stays
 * disabled until done runs, either called directly or at the end of detach, so further clicks are
 * ignored while listeners handle the request.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ResendPasswordDialog;
import be.seldetor.emr.client.view.ResendPasswordDialogListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class FXResendPasswordDialog extends ModalDialog implements ResendPasswordDialog {

    // ---------------------------------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------------------------------

    protected final Collection<ResendPasswordDialogListener> listeners = new LinkedHashSet<ResendPasswordDialogListener>();

    /**
     * Centre text of the body. Its content comes only from setMessage, which works before or after
     * attach because the node exists from construction.
     */
    private final Text text = buildText();

    /**
     * Built during field initialisation, before the constructor body runs. Its label and action
     * handler are added later, on the first init call only.
     */
    private final Button cancelButton = buildCancelButton();

    private final Button sendButton = buildSendButton();

    /**
     * Passed as-is to every listener's onResendPasswordDialogSend. It stays null until setUser is
     * called, and the send handler does not check it.
     */
    private FXUser user;

    // ---------------------------------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------------------------------

    @Inject
    public FXResendPasswordDialog(@Root final Stage root) {
        super(root);

        //dialog
        setCloseVisible(true);
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
        // The body size is fixed here once. It does not follow the owner stage the way the
        // caregiver popup's size does.
        setBodyPrefWidth(FXConstants.PIXELS_400, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_190, LengthUnit.PX);

        // Closing through the close control is treated exactly like Cancel: listeners get
        // onResendPasswordDialogCancel. Like Cancel, it leaves the dialog disabled until done is
        // called.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(final Dialog.DialogEvent event) {
                // Disabled before notifying, so the dialog takes no more input while listeners
                // react. Only done turns it back on.
                setDisable(true);
                for (final ResendPasswordDialogListener listener : listeners) {
                    listener.onResendPasswordDialogCancel();
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view never hosts child views, so both child operations throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before open so that contents exist when shown. On the second and later
        // attach calls, init does nothing.
        init();
        open();
        // Set again on every attach because detach clears them. This makes Enter fire Send and
        // Escape fire Cancel while the dialog is open.
        sendButton.setDefaultButton(true);
        cancelButton.setCancelButton(true);

    }

    @Override
    public void detach() {
        // Cleared before hiding so the hidden buttons no longer hold the default and cancel roles.
        sendButton.setDefaultButton(false);
        cancelButton.setCancelButton(false);
        hide();
        // Calling done here means a dialog reopened later starts enabled, even if it was closed
        // right after a button press disabled it.
        done();
    }

    @Override
    public void done() {
        // This is the only place that undoes the setDisable(true) done by the button and close
        // handlers.
        setDisable(false);
    }

    @Override
    public void setMessage(final String message) {
        text.setText(message);
    }

    @Override
    public void addListener(final ResendPasswordDialogListener listener) {
        // The backing LinkedHashSet ignores a listener that is added twice and notifies listeners
        // in the order they were added.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ResendPasswordDialogListener listener) {
        listeners.remove(listener);
    }

    public FXUser getUser() {
        return user;
    }

    @Override
    public void setUser(final FXUser user) {
        this.user = user;
    }

    protected void init() {
        // getContents is null only before the first build. Because setContents below makes it
        // non-null, handlers and nodes are created once per instance, however often attach runs.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("usermanagement.overview.details.resendpw.title"));
            cancelButton.setText(I18NUtility.getMessage("usermanagement.overview.details.resendpw.cancel"));
            sendButton.setText(I18NUtility.getMessage("usermanagement.overview.details.resendpw.send"));

            // cancel button
            cancelButton.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(final ActionEvent event) {
                    setDisable(true);
                    for (final ResendPasswordDialogListener listener : listeners) {
                        listener.onResendPasswordDialogCancel();
                    }
                }
            });

            // ok button
            sendButton.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(final ActionEvent event) {
                    // getUser is read at click time, so listeners see the user from the latest
                    // setUser call, not the one current at attach.
                    setDisable(true);
                    for (final ResendPasswordDialogListener listener : listeners) {
                        listener.onResendPasswordDialogSend(getUser());
                    }
                }
            });

            final StackPane stackPane = new StackPane(text);
            stackPane.setPadding(new Insets(15));

            final HBox buttonBar = new HBox(FXConstants.PIXELS_10, //
                                            cancelButton, //
                                            sendButton);

            buttonBar.setAlignment(Pos.CENTER);
            buttonBar.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));

            final BorderPane borderPane = new BorderPane();
            borderPane.setCenter(stackPane);
            borderPane.setBottom(buttonBar);
            VBox.setVgrow(borderPane, Priority.ALWAYS);

            // The BorderPane is wrapped in a StackPane and installed as contents, which also marks
            // the layout as built for later init calls.
            setContents(new StackPane(borderPane));

        }
    }

    private Text buildText() {
        final Text text = new Text();
        text.getStyleClass().add("text");
        return text;
    }

    private Button buildCancelButton() {
        final Button btn = new Button();
        btn.getStyleClass().addAll("emr-button", "pref-width-8p5");
        btn.setGraphic(FXTools.buildCancelGraphic());
        btn.setPrefHeight(FXConstants.PIXELS_30);
        // Makes Cancel the cancel button from construction onward. attach and detach later toggle
        // this flag.
        btn.setCancelButton(true);
        return btn;
    }

    private Button buildSendButton() {
        final Button btn = new Button();
        btn.getStyleClass().add("emr-button");
        btn.setGraphic(FXTools.buildEnvelopeGraphic());
        btn.setPrefHeight(FXConstants.PIXELS_30);
        btn.setDefaultButton(true);
        // The fixed id lets lookups find the send button with the selector #OK_BUTTON.
        btn.setId("OK_BUTTON");
        return btn;
    }
}
