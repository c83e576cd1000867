/*
 * Shows one modal dialog that asks for a reason before a vaccination is deleted and passes the
 * choice to listeners. The instance is a singleton. attach builds the contents once, then on every
 * opening clears the reason and error and makes OK the default button and Cancel the cancel
 * button. detach removes those roles, hides the dialog and enables it again. OK sends the typed
 * reason to onDelete, while Cancel and closing the window send onCancel. showErrorLabel lets
 * listener code reveal an error that editing the reason can hide again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.DeleteVaccinationPopupView;
import be.seldetor.emr.client.view.DeleteVaccinationPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXDeleteVaccinationPopupView extends ModalDialog implements DeleteVaccinationPopupView {

    private static final double POPUP_MIN_WIDTH = 300d;
    private static final double POPUP_MIN_HEIGHT = 200d;

    /**
     * Listeners are notified in registration order, and adding one twice has no effect.
     */
    private final Collection<DeleteVaccinationPopupViewListener> listeners = new LinkedHashSet<>();
    /**
     * Built in field initializers, before the constructor body runs, so init and attach can always
     * use them.
     */
    private final TextField reasonTextField = buildReasonTextField();
    private final Label errorLabel = buildErrorLabel();

    private Button cancelButton;
    private Button okButton;

    @Inject
    public FXDeleteVaccinationPopupView(@Root final Stage root) {
        super(root);

        setCloseVisible(true);
        // Closing through the window control disables the dialog and reports a cancel; done or
        // detach enables it again.
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(DeleteVaccinationPopupViewListener::onCancel);
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
        errorLabel.setVisible(false);
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final DeleteVaccinationPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final DeleteVaccinationPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void detach() {
        // The default and cancel roles are held only while the dialog is open, and attach sets
        // them again after opening.
        getOkButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
        done();
    }

    @Override
    public void attach() {
        init();
        // The minimum body size is given in ems, scaled to the screen, and applied again on every
        // opening.
        setBodyMinWidth(FXTools.scaleEmsToScreen(25.0), LengthUnit.PX);
        setBodyMinHeight(FXTools.scaleEmsToScreen(16.666666666666668), LengthUnit.PX);
        // The singleton keeps its text between uses. Each opening therefore starts with an empty
        // reason, and through done, a hidden error and an enabled dialog.
        reasonTextField.setText("");
        done();
        open();
        getCancelButton().setCancelButton(true);
        getOkButton().setDefaultButton(true);
    }

    @Override
    public void showErrorLabel() {
        errorLabel.setVisible(true);
    }

    protected Button getCancelButton() {
        if (cancelButton== null) {
            Button cancelButton = new Button(I18NUtility.getMessage("popup.btn.cancel"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> {
                listeners.forEach(l -> l.onCancel());
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getOkButton() {
        if (okButton== null) {
            Button okButton = new Button(I18NUtility.getMessage("popup.btn.ok"));
            okButton.setPrefHeight(FXConstants.PIXELS_30);
            okButton.setMaxHeight(FXConstants.PIXELS_30);
            okButton.setOnAction(action -> {
                // The reason is read at click time and passed on as typed, with no length check
                // here.
                listeners.forEach(l -> l.onDelete(reasonTextField.getText()));
            });
            okButton.getStyleClass().addAll("emr-button");
            this.okButton = okButton;
        }
        return okButton;
    }

    private void init() {
        // The guard adds the text listener and builds the layout only on the first attach; later
        // attaches reuse them.
        if (getContents() == null) {
            errorLabel.setText(I18NUtility.getMessage("vitalink.error.470"));
            // Hide the error as soon as the reason has an acceptable length
            reasonTextField.textProperty().addListener((property, oldValue, newValue) -> {
                // Lengths from 10 to 200 inclusive hide the error, so 9 characters leave it and 10
                // hide it. This listener never shows the error, whatever the length.
                if (newValue != null && newValue.length() >= 10 && newValue.length() <= 200) {
                    errorLabel.setVisible(false);
                }
            });
            Label warningLabel = new Label(I18NUtility.getMessage("medical.subcontact.new.vaccination.delete.confirmation"));

            HBox reasonBox = new HBox(
                    new Label(I18NUtility.getMessage("vaccination.delete.popup.reason")),
                    reasonTextField);
            reasonBox.setSpacing(FXConstants.PIXELS_25);
            reasonBox.setAlignment(Pos.CENTER_LEFT);
            reasonBox.setPadding(new Insets(0, FXConstants.PIXELS_35, 0, FXConstants.PIXELS_20));

            VBox container = new VBox(warningLabel, reasonBox);
            container.setPadding(new Insets(FXConstants.PIXELS_20, 0D, FXConstants.PIXELS_20, FXConstants.PIXELS_40));
            container.setSpacing(FXConstants.PIXELS_25);

            HBox hbox = new HBox(errorLabel, getOkButton(), getCancelButton());
            hbox.setAlignment(Pos.CENTER);
            hbox.setSpacing(FXConstants.PIXELS_10);
            hbox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

            VBox contents = new VBox(container, hbox);
            contents.setSpacing(FXConstants.PIXELS_10);

            setContents(contents);
            // The warning and reason area takes any extra height, so the button row keeps its
            // natural size at the bottom.
            VBox.setVgrow(container, Priority.ALWAYS);
        }
    }

    private TextField buildReasonTextField() {
        final TextField reasonTextField = new TextField();
        reasonTextField.setPrefWidth(FXConstants.PIXELS_350);
        return reasonTextField;
    }

    private Label buildErrorLabel() {
        final Label errorLabel = new Label();
        errorLabel.getStyleClass().add("error-label-without-icon");
        errorLabel.setVisible(false);
        return errorLabel;
    }
}
