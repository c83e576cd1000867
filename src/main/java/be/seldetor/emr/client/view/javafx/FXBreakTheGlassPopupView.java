/*
 * Shows a modal dialog that asks the user for a reason before breaking the glass, and reports the
 * user's choice to registered listeners. attach builds the layout once through init, clears the
 * reason, re-enables the view, opens the dialog and makes Break the Enter button and Close the
 * Escape button. detach removes those key roles and hides the dialog. The view never blocks a
 * short reason itself: Break passes the raw text on, and a listener may call showErrorLabel, whose
 * label hides again once the text reaches a valid length.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.BreakTheGlassPopupView;
import be.seldetor.emr.client.view.BreakTheGlassPopupViewListener;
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

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * As a singleton, the listener set, the text field and the lazily built buttons outlive each
 * attach and detach cycle, which is why attach resets the text and state every time.
 */
@Singleton
public class FXBreakTheGlassPopupView extends ModalDialog implements BreakTheGlassPopupView {

    private static final double POPUP_MIN_WIDTH = 700.0;
    private static final double POPUP_MIN_HEIGHT = 200.0;

    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a listener that
     * is added twice.
     */
    private final Collection<BreakTheGlassPopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * Field initializers run before the constructor body, so both controls exist before init or
     * any button handler refers to them.
     */
    private final TextField reasonTextField = buildReasonTextField();
    private final Label errorLabel = buildErrorLabel();

    private Button breakButton;
    private Button closeButton;

    @Inject
    public FXBreakTheGlassPopupView(@Root final Stage root) {
        super(root);
        setCloseVisible(true);
        // Closing through the dialog's own close control disables the view before it notifies
        // onCancel, so no further input arrives while listeners react; done or attach enables it
        // again.
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(BreakTheGlassPopupViewListener::onCancel);
        });
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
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
        // Both attach and detach call this, so each opening starts with the error hidden and the
        // view enabled.
        errorLabel.setVisible(false);
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final BreakTheGlassPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final BreakTheGlassPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void detach() {
        // The default and cancel flags are cleared before hiding, so Enter and Escape no longer
        // fire these buttons while the dialog is not shown.
        getBreakButton().setDefaultButton(false);
        getCloseButton().setCancelButton(false);
        hide();
        done();
    }

    @Override
    public void attach() {
        // init must run first, because the sizing and open calls expect the contents to exist.
        init();
        setBodyMinWidth(FXTools.scaleEmsToScreen(58.333333333333336), LengthUnit.PX);
        setBodyMinHeight(FXTools.scaleEmsToScreen(16.666666666666668), LengthUnit.PX);
        // The singleton text field keeps the previous reason, so it is cleared on every attach.
        reasonTextField.setText("");
        done();
        open();
        // The flags are set after open, so Enter triggers onBreak and Escape triggers onCancel
        // while the dialog is visible.
        getBreakButton().setDefaultButton(true);
        getCloseButton().setCancelButton(true);
    }

    @Override
    public void showErrorLabel() {
        errorLabel.setVisible(true);
    }

    protected Button getBreakButton() {
        // The button is created on first use and then reused, so its handler and style classes are
        // added only once.
        if (breakButton == null) {
            Button breakButton = new Button(I18NUtility.getMessage("vitalink.breaktheglass.pop-up.button.break"));
            breakButton.setPrefHeight(FXConstants.PIXELS_30);
            breakButton.setMaxHeight(FXConstants.PIXELS_30);
            // The text goes to every listener unchecked, and a listener decides whether it is
            // acceptable.
            breakButton.setOnAction(action -> listeners.forEach(l -> l.onBreak(reasonTextField.getText())));
            breakButton.getStyleClass().addAll("emr-button", "break-button");
            this.breakButton = breakButton;
        }
        return breakButton;
    }

    protected Button getCloseButton() {
        if (closeButton == null) {
            Button cancelButton = new Button(I18NUtility.getMessage("vitalink.breaktheglass.pop-up.button.close"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Unlike the dialog's close control, this button notifies onCancel without disabling
            // the view first.
            cancelButton.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            closeButton = cancelButton;
        }
        return closeButton;
    }

    private void init() {
        // Contents are null only on the first attach, so the layout is built once and the text
        // listener is added only once rather than stacking on later attaches.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("vitalink.breaktheglass.pop-up.title"));

            errorLabel.setText(I18NUtility.getMessage("vitalink.error.470"));

            reasonTextField.textProperty().addListener((ChangeListener<String>) (property, oldValue, newValue) -> {
                // The error label hides as soon as the text is between 10 and 200 characters; for
                // example, 9 characters leave it shown and 10 hide it. This listener never shows
                // the label, because only showErrorLabel does.
                if (newValue != null && newValue.length() >= 10 && newValue.length() <= 200) {
                    errorLabel.setVisible(false);
                }
            });

            Label warningLabel = new Label(I18NUtility.getMessage("vitalink.breaktheglass.pop-up.warning"));

            HBox reasonBox = new HBox(new Label(I18NUtility.getMessage("vitalink.breaktheglass.pop-up.reason")), reasonTextField);
            reasonBox.setSpacing(FXConstants.PIXELS_25);
            reasonBox.setAlignment(Pos.CENTER_LEFT);
            reasonBox.setPadding(new Insets(0,0,0, FXConstants.PIXELS_40));

            VBox container = new VBox(warningLabel, reasonBox);
            container.setPadding(new Insets(FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20, FXConstants.PIXELS_40));
            container.setSpacing(FXConstants.PIXELS_25);

            // The error label sits to the left of the buttons in a right-aligned row, so the
            // message shows next to the action that triggered it.
            HBox hbox = new HBox(errorLabel, getCloseButton(), getBreakButton());
            hbox.setAlignment(Pos.CENTER_RIGHT);
            hbox.setSpacing(FXConstants.PIXELS_10);
            hbox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

            VBox contents = new VBox(container, hbox);
            contents.setSpacing(FXConstants.PIXELS_10);
            setContents(contents);

            // Expands the container to fill the remaining space.
            VBox.setVgrow(container, Priority.ALWAYS);
        }
    }

    private TextField buildReasonTextField() {
        TextField reasonTextField = new TextField();
        reasonTextField.setPrefWidth(FXConstants.PIXELS_350);
        return reasonTextField;
    }

    private Label buildErrorLabel() {
        Label errorLabel = new Label();
        errorLabel.getStyleClass().add("error-label-without-icon");
        // The label starts hidden and appears only after showErrorLabel is called.
        errorLabel.setVisible(false);
        return errorLabel;
    }

}
