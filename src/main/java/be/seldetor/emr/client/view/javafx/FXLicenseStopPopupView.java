/*
 * Shows a modal dialog that asks for the reason a license is being stopped and reports the user's
 * choice to listeners. attach builds the content once, empties the reason and opens the dialog;
 * detach hides it and re-enables it through done. Stop notifies onStop with the reason only after
 * validate finds it non-blank. Cancel and the dialog's close button both notify onCancel, so
 * listeners see one event for either way of backing out.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.LicenseStopPopupView;
import be.seldetor.emr.client.view.LicenseStopPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXLicenseStopPopupView extends ModalDialog implements LicenseStopPopupView {

    /**
     * Kept in a LinkedHashSet, so a listener added twice is notified only once.
     */
    protected final Collection<LicenseStopPopupViewListener> listeners = new LinkedHashSet<>();
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private TextArea reasonArea;
    private Button stopButton;
    private Button cancelButton;

    /**
     * Clears the not-empty error as soon as the reason has non-blank text; blank input leaves the
     * error as it is, and only validate shows it.
     */
    private final ChangeListener<String> reasonChangeListener = (observable, oldValue, newValue) -> {
        if(StringUtils.isNotBlank(newValue)) {
            FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getReasonArea()), "validation.error.notempty");
        }
    };

    @Inject
    public FXLicenseStopPopupView(@Root final Stage root) {
        super(root);
        setCloseVisible(true);
        // With hide-on-close off, the close handler only notifies onCancel listeners; hide() is
        // called in detach.
        setHideOnClose(false);
        setOnDialogClosed(event -> listeners.forEach(LicenseStopPopupViewListener::onCancel));
        setTitleVisible(true);
    }

    /**
     * The dialog has no child views, so any attempt to attach or detach one throws.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        open();
    }

    @Override
    public void detach() {
        hide();
        done();
    }

    @Override
    public void done() {
        // Called from detach so that the next attach starts with an enabled dialog.
        setDisable(false);
    }

    @Override
    public void addListener(final LicenseStopPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LicenseStopPopupViewListener listener) {
        listeners.remove(listener);
    }

    private void init() {
        // Contents are built on the first attach only; later attaches reuse the same nodes and
        // just reset the text.
        if (getContents() == null) {
            setContents(buildContent());
        }
        getReasonArea().setText(StringUtils.EMPTY);
    }

    private Node buildContent() {
        titleLabel.setText(I18NUtility.getMessage("license.stop.popup.title"));

        Label questionLabel = new Label(I18NUtility.getMessage("license.stop.popup.question"));
        questionLabel.setWrapText(true);

        Label reasonLabel = new Label(I18NUtility.getMessage("license.stop.popup.reason"));
        reasonLabel.setWrapText(true);
        VBox vBox = new VBox(12d, questionLabel, reasonLabel, formFieldContainerHelper.get(getReasonArea()));
        vBox.setPadding(new Insets(12d));

        HBox buttonBar = new HBox(12d, getStopButton(), getCancelButton());
        buttonBar.setPadding(new Insets(12d));

        BorderPane borderPane = new BorderPane(vBox);
        borderPane.setBottom(buttonBar);
        return borderPane;
    }

    private TextArea getReasonArea() {
        if (reasonArea == null) {
            TextArea reasonArea = new TextArea();
            reasonArea.textProperty().addListener(reasonChangeListener);
            this.reasonArea = reasonArea;
        }
        return reasonArea;
    }

    private Button getStopButton() {
        if (stopButton == null) {
            Button stopButton = new Button(I18NUtility.getMessage("license.stop.popup.button.stop"));
            stopButton.setGraphic(FXTools.buildCloseGraphic());
            stopButton.getStyleClass().add("emr-button");
            stopButton.setOnAction(event -> {
                // Whitespace-only text counts as blank, so a reason of only spaces is rejected and
                // no listener is called.
                if(validate()) {
                    listeners.forEach(l -> l.onStop(getReasonArea().getText()));
                }
            });
            this.stopButton = stopButton;
        }
        return stopButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = new Button(I18NUtility.getMessage("license.stop.popup.button.cancel"));
            cancelButton.setOnAction(event -> listeners.forEach(LicenseStopPopupViewListener::onCancel));
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    /**
     * Returns false and marks the field when the reason is blank; the error is cleared again by
     * reasonChangeListener when the user types.
     */
    private boolean validate() {
        String reason = getReasonArea().getText();
        if(StringUtils.isBlank(reason)) {
            FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(getReasonArea()), "validation.error.notempty");
            return false;
        } else {
            return true;
        }
    }
}
