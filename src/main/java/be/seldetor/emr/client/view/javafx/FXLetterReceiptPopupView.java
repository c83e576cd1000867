/*
 * Shows a modal dialog with three checkboxes that turn the publication, received and read receipt
 * requests of a letter on or off, each stored as a letter metadata entry whose key comes from
 * configuration. setModel copies the letter's matching entries into a working list (or creates
 * "false" entries for missing ones) and sets the checkboxes from them. Save writes the checkbox
 * states into those copies, swaps them into the letter's metadata list and notifies listeners,
 * while Cancel or closing the dialog only notifies listeners. attach builds the layout once and
 * opens the dialog, and detach hides it and re-enables it after the disable set by save or cancel.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.LetterReceiptPopupView;
import be.seldetor.emr.client.view.LetterReceiptPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.stage.Stage;

/**
 * One instance is shared, so the working copies and controls carry over between letters; setModel
 * clears the copies whenever a different letter is set.
 */
@Singleton
public class FXLetterReceiptPopupView extends ModalDialog implements LetterReceiptPopupView {

    /**
     * A linked set notifies listeners in the order they were added and ignores a listener added
     * twice.
     */
    protected final Collection<LetterReceiptPopupViewListener> listeners =
            new LinkedHashSet<>();

    protected final Stage root;

    /**
     * Every translated control (title, labels, buttons) is bound to this property, so changing the
     * record language relabels the dialog.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Working copies of the three receipt entries, filled by bindProperties and written back by
     * updateModel, so edits reach the letter only on save.
     */
    private final List<FXLetterMetadata> cloneReceiptsLetterMetadatas = new ArrayList<>();

    /**
     * Keys are read from configuration with defaults and compared with each metadata entry's map
     * key to find the three receipt entries.
     */
    private final String publicationReceiptKey = Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt");

    private final String receivedReceiptkey = Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt");

    private final String readReceiptkey = Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt");

    private Button saveButton;

    private Button cancelButton;

    private Label publicationReceiptLabel;

    private Label receivedReceiptLabel;

    private Label readReceiptLabel;

    private CheckBox publicationReceiptCheckBox;

    private CheckBox receivedReceiptCheckBox;

    private CheckBox readReceiptCheckBox;

    private FXLetter model;

    /**
     * Shared by all three checkboxes, so any toggle marks the current letter dirty.
     */
    private final ChangeListener<Boolean> dirtyCheckListener = (observable, oldValue, newValue) -> setDirty();

    @Inject
    public FXLetterReceiptPopupView(@Root final Stage root) {
        super(root);
        setCloseVisible(true);
        setTitleVisible(true);
        setTitleAlignment(Pos.TOP_LEFT);
        // Closing the dialog through its close control takes the same path as the Cancel button.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(Dialog.DialogEvent event) {
                onLetterMetadataCancel();
            }

        });
        this.root = root;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The dialog has a fixed layout and takes no child views.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init builds the contents only on the first attach; later attaches reuse the same
        // controls.
        init();

        // Minimum body width is 37.5 ems converted to screen pixels, and the minimum height is a
        // fixed pixel value.
        setBodyMinWidth(FXTools.scaleEmsToScreen(37.5), LengthUnit.PX);
        setBodyMinHeight(FXConstants.PIXELS_200, LengthUnit.PX);

        open();

        // Enter then fires Save and Escape fires Cancel while the dialog is shown; detach clears
        // both flags so they no longer react once it is hidden.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        hide();
        // Re-enables the dialog, which save or cancel disabled.
        done();
    }

    @Override
    public void done() {
        // Undoes the setDisable(true) from the save and cancel handlers.
        this.setDisable(false);
    }

    @Override
    public void addListener(final LetterReceiptPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LetterReceiptPopupViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each control is created on first request and cached, so the layout and callers always get
     * the same instance.
     */
    public Label getPublicationReceiptLabel() {
        if (publicationReceiptLabel == null) {
            publicationReceiptLabel = I18NControlDecorator.I18N(new Label(), "letters.new.requestreceipts.publicationreceipt",
                    recordLanguageProperty());
            publicationReceiptLabel.setAlignment(Pos.CENTER);
        }

        return publicationReceiptLabel;
    }

    public Label getReceivedReceiptLabel() {
        if (receivedReceiptLabel == null) {
            receivedReceiptLabel = I18NControlDecorator.I18N(new Label(), "letters.new.requestreceipts.receivedreceipt", recordLanguageProperty());
            receivedReceiptLabel.setAlignment(Pos.CENTER);
        }

        return receivedReceiptLabel;
    }

    public Label getReadReceiptLabel() {
        if (readReceiptLabel == null) {
            readReceiptLabel = I18NControlDecorator.I18N(new Label(), "letters.new.requestreceipts.readreceipt", recordLanguageProperty());
            readReceiptLabel.setAlignment(Pos.CENTER);
        }

        return readReceiptLabel;
    }

    /**
     * Creating the checkbox only once means the dirty listener is attached exactly once.
     */
    public CheckBox getPublicationReceiptCheckBox() {
        if (publicationReceiptCheckBox == null) {
            publicationReceiptCheckBox = new CheckBox();
            publicationReceiptCheckBox.setAlignment(Pos.CENTER);
            publicationReceiptCheckBox.selectedProperty().addListener(dirtyCheckListener);
        }

        return publicationReceiptCheckBox;
    }

    public CheckBox getReceivedReceiptCheckBox() {
        if (receivedReceiptCheckBox == null) {
            receivedReceiptCheckBox = new CheckBox();
            receivedReceiptCheckBox.setAlignment(Pos.CENTER);
            receivedReceiptCheckBox.selectedProperty().addListener(dirtyCheckListener);
        }

        return receivedReceiptCheckBox;
    }

    public CheckBox getReadReceiptCheckBox() {
        if (readReceiptCheckBox == null) {
            readReceiptCheckBox = new CheckBox();
            readReceiptCheckBox.setAlignment(Pos.CENTER);
            readReceiptCheckBox.selectedProperty().addListener(dirtyCheckListener);
        }

        return readReceiptCheckBox;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Contents are null only before the first build, which keeps the title binding and the
        // layout from being set up twice.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "letters.new.requestreceipts.title", recordLanguageProperty());
            buildContents();
        }
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton =
                    I18NControlDecorator.I18N(new Button(), "letters.new.requestreceipts.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(action -> {
                // Disabling first blocks further clicks until done() runs; the model is updated
                // before listeners are told, so they see the new receipt values.
                this.setDisable(true);
                updateModel();
                listeners.forEach(l -> l.onLetterReceiptSave());
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton =
                    I18NControlDecorator.I18N(new Button(), "letters.new.requestreceipts.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    onLetterMetadataCancel();
                }
            });
            // Both buttons get the same "emr-button" style class.
            cancelButton.getStyleClass().addAll(new String[]{ "emr-button" });
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void buildContents() {
        setContents(buildCenter());
        body.setBottom(buildBottom());
    }

    private Node buildCenter() {
        // The same row constraints object is added for the first two rows; the three rows are
        // filled by addRow below.
        final RowConstraints rowConstraints = new RowConstraints();
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        // Two columns split 40/60: checkboxes sit right-aligned in the narrow left column, next to
        // left-aligned labels in the right column.
        columnConstraints1.setPercentWidth(40);
        columnConstraints1.setHalignment(HPos.RIGHT);

        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(60);
        columnConstraints2.setHalignment(HPos.LEFT);

        final GridPane contentPane = new GridPane();
        contentPane.setPadding(new Insets(10));
        contentPane.setHgap(FXConstants.PIXELS_10);
        contentPane.setVgap(FXConstants.PIXELS_10);
        contentPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        contentPane.getRowConstraints().addAll(rowConstraints, rowConstraints);

        contentPane.addRow(0, getPublicationReceiptCheckBox(), getPublicationReceiptLabel());
        contentPane.addRow(1, getReceivedReceiptCheckBox(), getReceivedReceiptLabel());
        contentPane.addRow(2, getReadReceiptCheckBox(), getReadReceiptLabel());

        return contentPane;
    }

    private Node buildBottom() {
        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();
        final HBox bottom = new HBox();
        bottom.setAlignment(Pos.BOTTOM_CENTER);
        bottom.setSpacing(FXConstants.PIXELS_10);
        // Cancel is placed to the left of Save.
        bottom.getChildren().addAll(cancelButton, saveButton);
        return bottom;
    }

    private void onLetterMetadataCancel() {
        // The dialog is disabled before the listeners run, and done() is what re-enables it.
        this.setDisable(true);
        for (final LetterReceiptPopupViewListener listener : listeners) {
            listener.onLetterReceiptCancel();
        }
    }

    // ~ Model ========================================================================================================

    private FXLetter getModel() {
        return model;
    }

    @Override
    public void setModel(final FXLetter letter) {
        // Setting the same letter again keeps the current copies and checkbox states; a null
        // letter clears the copies and leaves the checkboxes as they were.
        if (model == letter) return;
        cloneReceiptsLetterMetadatas.clear();
        model = null;
        if (letter != null) {
            bindProperties(letter);
        }
        model = letter;
    }

    /**
     * Helper method to mark the model as dirty.
     * <p>
     * If the model is not set, nothing happens.
     */
    private void setDirty() {
        final FXLetter model = getModel();
        if (model != null) {
            model.setDirty(true);
        }
    }

    /**
     * Scans the letter's metadata for the three receipt keys and clones each match, so checkbox
     * edits never touch the letter's own entries before save. If a key appears more than once,
     * every clone joins the working list, but the last one sets the checkbox.
     */
    private void bindProperties(final FXLetter model) {
        FXLetterMetadata publicationReceiptMetadata = null;
        FXLetterMetadata receivedReceiptMetadata = null;
        FXLetterMetadata readReceiptMetadata = null;

        for (final FXLetterMetadata fxLetterMetadata : model.getLetterMetadatas()) {
            if (fxLetterMetadata != null) {
                final String key = fxLetterMetadata.getMapkey();
                if (publicationReceiptKey.equals(key)) {
                    publicationReceiptMetadata = fxLetterMetadata.clone();
                    cloneReceiptsLetterMetadatas.add(publicationReceiptMetadata);
                } else if (receivedReceiptkey.equals(key)) {
                    receivedReceiptMetadata = fxLetterMetadata.clone();
                    cloneReceiptsLetterMetadatas.add(receivedReceiptMetadata);
                } else if (readReceiptkey.equals(key)) {
                    readReceiptMetadata = fxLetterMetadata.clone();
                    cloneReceiptsLetterMetadatas.add(readReceiptMetadata);
                }
            }
        }

        // A missing entry is created with value "false" so the working list always holds one entry
        // per receipt key for updateModel to write.
        if (publicationReceiptMetadata == null) {
            publicationReceiptMetadata = new FXLetterMetadata();
            publicationReceiptMetadata.setMapkey(publicationReceiptKey);
            publicationReceiptMetadata.setMapvalue("false");
            cloneReceiptsLetterMetadatas.add(publicationReceiptMetadata);
        }

        if (receivedReceiptMetadata == null) {
            receivedReceiptMetadata = new FXLetterMetadata();
            receivedReceiptMetadata.setMapkey(receivedReceiptkey);
            receivedReceiptMetadata.setMapvalue("false");
            cloneReceiptsLetterMetadatas.add(receivedReceiptMetadata);
        }

        if (readReceiptMetadata == null) {
            readReceiptMetadata = new FXLetterMetadata();
            readReceiptMetadata.setMapkey(readReceiptkey);
            readReceiptMetadata.setMapvalue("false");
            cloneReceiptsLetterMetadatas.add(readReceiptMetadata);
        }

        // Boolean.valueOf returns true only for "true" in any letter case; for example "TRUE"
        // checks the box, while "yes" or null leaves it unchecked.
        getPublicationReceiptCheckBox().selectedProperty().setValue(Boolean.valueOf(publicationReceiptMetadata.getMapvalue()));
        getReceivedReceiptCheckBox().selectedProperty().setValue(Boolean.valueOf(receivedReceiptMetadata.getMapvalue()));
        getReadReceiptCheckBox().selectedProperty().setValue(Boolean.valueOf(readReceiptMetadata.getMapvalue()));
    }

    private void updateModel() {
        // Each working copy gets its checkbox state as the string "true" or "false", the same form
        // bindProperties reads back.
        for (final FXLetterMetadata fxLetterMetadata : cloneReceiptsLetterMetadatas) {
            if (fxLetterMetadata != null) {
                final String key = fxLetterMetadata.getMapkey();
                if (publicationReceiptKey.equals(key)) {
                    fxLetterMetadata.setMapvalue(getPublicationReceiptCheckBox().selectedProperty().getValue().toString());
                } else if (receivedReceiptkey.equals(key)) {
                    fxLetterMetadata.setMapvalue(getReceivedReceiptCheckBox().selectedProperty().getValue().toString());
                } else if (readReceiptkey.equals(key)) {
                    fxLetterMetadata.setMapvalue(getReadReceiptCheckBox().selectedProperty().getValue().toString());
                }
            }
        }
        // All receipt entries of the letter are gathered first and removed in one call, so the
        // working copies replace them without leaving duplicates.
        final List<FXLetterMetadata> metadatasToRemove = new ArrayList<>();
        for (final FXLetterMetadata fxLetterMetadata : model.getLetterMetadatas()) {
            if (fxLetterMetadata != null) {
                final String key = fxLetterMetadata.getMapkey();
                if (publicationReceiptKey.equals(key)) {
                    metadatasToRemove.add(fxLetterMetadata);
                } else if (receivedReceiptkey.equals(key)) {
                    metadatasToRemove.add(fxLetterMetadata);
                } else if (readReceiptkey.equals(key)) {
                    metadatasToRemove.add(fxLetterMetadata);
                }
            }
        }

        model.getLetterMetadatas().removeAll(metadatasToRemove);
        // Copies are appended at the end while other metadata keeps its order. For example, with
        // the default keys, [A, askReadReceipt=true, B] and all boxes unchecked becomes [A, B,
        // askReadReceipt=false, askPublicationReceipt=false, askReceivedReceipt=false].
        model.getLetterMetadatas().addAll(cloneReceiptsLetterMetadatas);
    }

}
