/*
 * Base modal dialog for GMR popups that stacks a subclass-supplied details pane, a hidden
 * scrollable error area with an offline notice, and a right-aligned cancel/save bar. Each
 * component is built on the first call to its getter and cached in a field, so getContentsPane
 * pulls in all the others and repeated calls return the same nodes. Closing the dialog and the
 * cancel button both send onCancel to every listener, while save sends onSave only after the
 * details pane validates. The loading mask, offline label and buttons are all created with
 * recordLanguageProperty, the property that setRecordLanguage writes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractGMRPopupView;
import be.seldetor.emr.client.view.AbstractGMRPopupViewListener;
import be.seldetor.emr.client.view.GMRDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

/**
 * Abstract class for all the GMR popup views
 */
public abstract class FXAbstractGMRPopupView<T extends AbstractGMRPopupViewListener> extends ModalDialog implements AbstractGMRPopupView<T>, GMRDetailsPaneListener {
    protected final Context context;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added twice.
     */
    protected final Collection<T> listeners = new LinkedHashSet<>();
    /**
     * Shared by the loading mask, the offline label and both buttons; it holds null until
     * setRecordLanguage is first called.
     */
    private final SimpleObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    protected FXGMRDetailsPane detailsPane;
    private LoadingMask loadingMask;
    private Button cancelButton;
    private Button saveButton;
    private Node contentsPane;
    private ScrollPane errorPane;
    private Label offlineErrorLabel;
    private Label errorMessageLabel;
    private TextFlow contactInfoText;
    private HBox errorBox;

    @Inject
    public FXAbstractGMRPopupView(final Window owner, final Context context) {
        super(owner);
        this.context = context;
        // Escape and the close control do not hide the dialog themselves; closing only reaches the
        // onDialogClosed handler below, so the dialog stays shown until something else hides it.
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setHideOnClose(false);
        setAutoFix(false);

        // Closing the dialog is reported exactly like pressing the cancel button.
        setOnDialogClosed(e -> listeners.forEach(l -> l.onCancel()));
    }


    @Override
    public LoadingMask getLoadingMask() {
        // Created on first use with the "general.saving.data" key and the language property, then
        // the same mask is returned on every later call.
        if (loadingMask == null) {
            loadingMask = new LoadingMask("general.saving.data", recordLanguageProperty);
        }
        return loadingMask;
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.setValue(recordLanguage);
    }

    public abstract FXGMRDetailsPane getDetailsPane();

    public SimpleObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    @Override
    public void addListener(final T listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final T listener) {
        listeners.remove(listener);
    }

    protected Node getContentsPane() {
        if (contentsPane == null) {
            // The error pane and the offline label share one ClipContainer, which takes the slot
            // between the details pane and the button bar.
            ClipContainer errorContainer = new ClipContainer(getErrorPane());
            errorContainer.getChildren().add(getOfflineErrorLabel());

            HBox bottomBox = new HBox(getCancelButton(), getSaveButton());
            bottomBox.setAlignment(Pos.BOTTOM_RIGHT);
            // The right inset of PIXELS_65 keeps the buttons away from the right edge, with
            // PIXELS_10 between them.
            bottomBox.setPadding(new Insets(0, FXConstants.PIXELS_65, 0, 0));
            bottomBox.setSpacing(FXConstants.PIXELS_10);

            // getDetailsPane is abstract, so the subclass must be able to return its pane before
            // the first call to getContentsPane.
            FXGMRDetailsPane detailsPane = getDetailsPane();
            detailsPane.setPadding(new Insets(FXConstants.PIXELS_40, FXConstants.PIXELS_30, 0, FXConstants.PIXELS_30));
            VBox contentsPane = new VBox(detailsPane, errorContainer, bottomBox);
            contentsPane.setSpacing(FXConstants.PIXELS_5);
            this.contentsPane = contentsPane;
        }
        return contentsPane;
    }

    protected Label getOfflineErrorLabel() {
        if (offlineErrorLabel == null) {
            Label offlineErrorLabel = I18NControlDecorator.I18N(new Label(), "insurance.civics.error.offline", recordLanguageProperty());
            offlineErrorLabel.getStyleClass().add("error-label");
            this.offlineErrorLabel = offlineErrorLabel;
        }
        return offlineErrorLabel;
    }

    protected ScrollPane getErrorPane() {
        if (errorPane == null) {
            ScrollPane errorPane = new ScrollPane();
            errorPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            errorPane.setFitToWidth(true);
            // Starts hidden; its height is fixed at PIXELS_90 scaled to the screen, and taller
            // content scrolls vertically only, since the horizontal bar is never shown.
            errorPane.setVisible(false);
            errorPane.getStyleClass().add("scrollpane-box");
            // The error message box sits above the contact text, PIXELS_5 apart.
            errorPane.setContent(new VBox(FXConstants.PIXELS_5, getErrorBox(), getContactInfoText()));
            errorPane.setMaxHeight(FXTools.scaleEmsToScreen(FXConstants.PIXELS_90));
            errorPane.setPrefHeight(FXTools.scaleEmsToScreen(FXConstants.PIXELS_90));
            this.errorPane = errorPane;
        }
        return errorPane;
    }

    protected TextFlow getContactInfoText() {
        if (contactInfoText == null) {
            TextFlow contactInfoText = new TextFlow();
            contactInfoText.getStyleClass().add("error-label-without-icon");
            this.contactInfoText = contactInfoText;
        }
        return contactInfoText;
    }

    protected HBox getErrorBox() {
        if (errorBox == null) {
            HBox errorBox = new HBox(getErrorMessageLabel());
            errorBox.setAlignment(Pos.TOP_LEFT);
            this.errorBox = errorBox;
        }
        return errorBox;
    }

    protected Label getErrorMessageLabel() {
        if (errorMessageLabel == null) {
            Label errorMessageLabel = new Label();
            // Wrapping lets long messages grow downward inside the height-capped scroll pane
            // instead of being cut off sideways.
            errorMessageLabel.setWrapText(true);
            errorMessageLabel.getStyleClass().add("error-label-without-icon");
            this.errorMessageLabel = errorMessageLabel;
        }
        return errorMessageLabel;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.cancel", recordLanguageProperty());

            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Sends the same onCancel notification as closing the dialog.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.save", recordLanguageProperty());

            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());

            saveButton.setOnAction(event -> {
                // A failed validation sends nothing, so listeners only ever see onSave for a pane
                // that passed validate().
                if (getDetailsPane().validate()) {
                    listeners.forEach(l -> l.onSave());
                }
            });
            // Disabled only when the status is OFFLINE and the user configuration reports GMR
            // registration; this is evaluated once, when the button is first built, so later
            // status changes do not alter it here.
            saveButton.setDisable(context.getStatus().equals(Status.OFFLINE) &&
                    context.getUserConfiguration().getRegisteredToMyCareNetGMR());
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return saveButton;
    }

}
