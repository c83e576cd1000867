/*
 * Shows a modal dialog for prolonging a GMR: a details pane above Cancel and Save buttons, stacked
 * under a loading mask. The presenter feeds it data through setModel and setRecordLanguage, shows
 * it with attach and removes it with detach. It reports user intent only through registered
 * listeners. Save calls onSave only after the details pane validates, and raises the mask until
 * done or detach lowers it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ProlongGMRPopupView;
import be.seldetor.emr.client.view.ProlongGMRPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXProlongGMRPopupView extends ModalDialog implements ProlongGMRPopupView {

    protected final Dialogs dialogs;
    /**
     * Being a LinkedHashSet, adding the same listener twice has no effect, and listeners are
     * notified in the order they registered.
     */
    protected final Collection<ProlongGMRPopupViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * Passed to every I18N decoration here (title, buttons, loading mask), so all of them take
     * their text from the record language set through setRecordLanguage.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private Button cancelButton;
    private Button saveButton;
    private Node contentsPane;
    private FXGMRDetailsPane detailsPane;
    private LoadingMask loadingMask;

    @Inject
    public FXProlongGMRPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root);
        this.dialogs = dialogs;
        this.context = context;
        this.viewManager = viewManager;

        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // With hide-on-close off, the close control does not hide the dialog itself; it only
        // triggers the closed handler below, and hiding happens in detach.
        setHideOnClose(false);
        setAutoFix(false);
        // Closing the dialog by its close control is reported exactly like pressing Cancel, so
        // listeners handle both the same way.
        setOnDialogClosed(dialogEvent -> listeners.forEach(l -> l.onCancel()));
    }

    @Override
    public void setModel(final FXContactPerson contactPerson, final boolean registeredToMyCareNetGMR) {
        // Creates the details pane on first use if needed, so a model can be set before the dialog
        // has ever been attached.
        getDetailsPane().setModel(contactPerson, registeredToMyCareNetGMR);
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
    public void attach() {
        init();

        // Takes the smaller of PIXELS_400 and the owner width less PIXELS_100, so a narrow owner
        // window shrinks the body instead of pushing it past the window edge; the height is capped
        // by the owner height the same way.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_400, owner.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_225, owner.getHeight()), LengthUnit.PX);
        open();
        // The buttons are built with these flags already on, but detach clears them, so they are
        // set again on every attach for Enter and Escape to work after reopening.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Calendar popups are separate windows, so they are closed here or they would stay on
        // screen after the dialog hides.
        getDetailsPane().hideCalendarPopups();
        // Clears any mask and disabled state left from a save, so the next attach starts with an
        // usable dialog.
        done();
        hide();
    }

    @Override
    public void disable() {
        // Unlike the save button, which only disables the contents pane, this also disables the
        // whole dialog, including its close control.
        setDisable(true);
        showLoadingMask();
    }

    @Override
    public void done() {
        setDisable(false);
        hideLoadingMask();
    }

    @Override
    public void addListener(final ProlongGMRPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ProlongGMRPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    public FXGMRDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            // Built once and reused, so setModel, setRecordLanguage and the layout all work on the
            // same pane instance.
            FXGMRDetailsPane detailsPane = new FXGMRDetailsPane(context, true, false, this);

            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // The pane gets the language directly as well, because it is not bound to
        // recordLanguageProperty here.
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    protected void init() {
        // Contents are built only on the first attach; the view is a singleton, so later attaches
        // reuse the same nodes and title binding.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "prolong.gmr.popup.title", recordLanguageProperty());
            setContents(new StackPane(getContentsPane(), getLoadingMask()));
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    private Node getContentsPane() {
        if (this.contentsPane == null) {

            HBox buttonBox = new HBox(getCancelButton(), getSaveButton());
            buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
            buttonBox.setSpacing(FXConstants.PIXELS_10);
            // Letting the button row grow vertically, together with BOTTOM_RIGHT alignment, keeps
            // the buttons pinned to the bottom when the body is taller than its contents.
            VBox.setVgrow(buttonBox, Priority.ALWAYS);

            VBox contentsPane = new VBox(FXConstants.PIXELS_5);
            contentsPane.getChildren().addAll(getDetailsPane(), buttonBox);
            this.contentsPane = contentsPane;
        }
        return this.contentsPane;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setCancelButton(true);
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "gmr.popup.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setOnAction(action -> {
                // If validation fails nothing is sent and no mask appears; on success the mask
                // stays up until a listener calls done or detach.
                if (getDetailsPane().validate()) {
                    showLoadingMask();
                    listeners.forEach(l -> l.onSave());
                }
            });
            saveButton.setDefaultButton(true);
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask("general.saving.data", recordLanguageProperty());
        }
        return this.loadingMask;
    }

    private void showLoadingMask() {
        getLoadingMask().showMask();
        // Disabling the contents while the mask shows blocks a second Save click while the first
        // save is still running.
        getContentsPane().setDisable(true);
    }

    private void hideLoadingMask() {
        // Re-enables the contents before removing the mask, the reverse of showLoadingMask.
        getContentsPane().setDisable(false);
        getLoadingMask().hideMask();
    }
}
