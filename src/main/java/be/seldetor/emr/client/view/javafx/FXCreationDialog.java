/*
 * Abstract base for a modal creation dialog: a wrapping message label centred above a cancel and a
 * create button, with title and button texts localised against the record language. Subclasses
 * supply the message and both button handlers through the protected setters. attach builds the
 * content on first use, opens the dialog and makes create the default and cancel the cancel
 * button; detach undoes the button roles, hides the dialog and re-enables it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.CreationDialog;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_190;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_500;

/**
 * CreationDialog implementation using <a href="https://openjfx.io/">Java FX</a>
 */
public abstract class FXCreationDialog extends ModalDialog implements CreationDialog {

    // visible components
    protected final Label label;
    /**
     * Both buttons are built while fields initialise, after the ModalDialog constructor has run
     * and before the label is created in the constructor body.
     */
    protected final Button cancelButton = buildCancelButton();
    protected final Button createButton = buildCreateButton();
    /**
     * The title and both button texts follow this property once init has decorated them.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    public FXCreationDialog(@Root final Stage root) {
        super(root);

        label = new Label();
        // Wrapping lets long messages break inside the fixed body width instead of being cut off.
        label.setWrapText(true);

        setCloseVisible(true);
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
        // The body is sized to PIXELS_500 by PIXELS_190 pixels.
        setBodyPrefWidth(PIXELS_500, LengthUnit.PX);
        setBodyPrefHeight(PIXELS_190, LengthUnit.PX);
    }

    /** {@inheritDoc} */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    @Override
    public void attach() {
        // init builds the content only once, so reopening a dialog reuses the same nodes and
        // handlers.
        init();
        open();

        createButton.setDefaultButton(true);
        cancelButton.setCancelButton(true);
    }

    /** {@inheritDoc} */
    @Override
    public void detach() {
        createButton.setDefaultButton(false);
        cancelButton.setCancelButton(false);

        hide();
        // Re-enabling after hiding means a reused dialog opens enabled even if it was disabled
        // while shown.
        done();
    }

    /** {@inheritDoc} */
    @Override
    public void done() {
        // Only clears the disabled state; this dialog has no progress indicator to hide.
        setDisable(false);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // A non-null content marks the dialog as built, so decorating and layout happen once per
        // instance.
        if (getContents() == null) {
            // The inherited titleLabel and both buttons are bound to fixed text keys and relabel
            // whenever the record language changes.
            I18NControlDecorator.I18N(titleLabel, "Medical.social.refusal.popup.title", recordLanguageProperty());
            I18NControlDecorator.I18N(cancelButton, "Medical.social.refusal.popup.cancel", recordLanguageProperty());
            I18NControlDecorator.I18N(createButton, "Medical.social.refusal.popup.continue", recordLanguageProperty());

            // Cancel and create sit side by side, PIXELS_10 apart, centred, with PIXELS_10 padding
            // above them.
            HBox buttonBar = new HBox(PIXELS_10, cancelButton, createButton);
            buttonBar.setPadding(new Insets(PIXELS_10, 0.0d, 0.0d, 0.0d));
            buttonBar.setAlignment(Pos.CENTER);

            StackPane centerStackPane = new StackPane(label);
            centerStackPane.setPadding(new Insets(15.0d));

            BorderPane borderPane = new BorderPane(centerStackPane);
            borderPane.setBottom(buttonBar);
            VBox.setVgrow(borderPane, Priority.ALWAYS);
            setContents(new StackPane(borderPane));
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected String getMessage() {
        return messageProperty().getValue();
    }

    protected void setMessage(final String message) {
        messageProperty().setValue(message);
    }

    protected StringProperty messageProperty() {
        // The message lives directly in the label's text, so getMessage, setMessage and any
        // binding on messageProperty all act on what is shown.
        return label.textProperty();
    }

    protected EventHandler<ActionEvent> getOnCancel() {
        return cancelButton.getOnAction();
    }

    protected void setOnCancel(final EventHandler<ActionEvent> onCancel) {
        // Replaces any earlier handler, since a button holds one action handler at a time.
        cancelButton.setOnAction(onCancel);
    }

    protected EventHandler<ActionEvent> getOnCreate() {
        return createButton.getOnAction();
    }

    protected void setOnCreate(final EventHandler<ActionEvent> onCreate) {
        createButton.setOnAction(onCreate);
    }

    private Button buildCancelButton() {
        final Button button = new Button();
        button.getStyleClass().addAll("emr-button", "pref-width-8p5");
        button.setGraphic(FXTools.buildCancelGraphic());
        button.setPrefHeight(PIXELS_30);
        return button;
    }

    private Button buildCreateButton() {
        final Button button = new Button();
        button.getStyleClass().add("emr-button");
        // The fixed id lets the create button be found by lookup or styled by id.
        button.setId("CREATE_BUTTON");
        button.setGraphic(FXTools.buildSaveGraphic());
        button.setPrefHeight(PIXELS_30);
        return button;
    }

}
