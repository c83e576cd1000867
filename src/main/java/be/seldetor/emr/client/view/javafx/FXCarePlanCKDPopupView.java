/*
 * Wraps the CKD care plan form in a modal dialog: the form sits in the centre of a BorderPane,
 * with cancel and save buttons along the bottom. attach builds the contents once, opens the dialog
 * and registers this popup for the CKD form location, so the view manager can place the form
 * through attachChild. detach unregisters, then hides. Closing the dialog and the cancel button
 * both send onCancel to the listeners, and save sends onSave. The record language property drives
 * the translated button labels.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CarePlanCKDPopupView;
import be.seldetor.emr.client.view.CarePlanCKDPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.Dialog;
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
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXCarePlanCKDPopupView extends ModalDialog implements CarePlanCKDPopupView {
    protected final Collection<CarePlanCKDPopupViewListener> listeners;
    protected final Context context;
    protected final ViewManager viewManager;
    /**
     * Created in the constructor so the form can be attached into its centre before the button bar
     * is built.
     */
    protected final BorderPane content;

    private final ObjectProperty<Language> recordLanguageProperty;
    private Button saveButton;

    @Inject
    public FXCarePlanCKDPopupView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        super(root);

        listeners = new LinkedHashSet<>();
        this.viewManager = viewManager;
        this.context = context;

        content = buildContent();
        recordLanguageProperty = new SimpleObjectProperty<>();

        setBodyPrefWidth(FXConstants.PIXELS_960, LengthUnit.PX);
        setBodyPrefHeight(FXConstants.PIXELS_665, LengthUnit.PX);
        setCloseVisible(true);

        // Closing through the dialog's own close control is treated the same as pressing cancel.
        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(final Dialog.DialogEvent e) {
                for (CarePlanCKDPopupViewListener listener : listeners) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void addListener(final CarePlanCKDPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CarePlanCKDPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Non-Node sub-views are rejected, and any location other than the CKD form is silently
        // ignored.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        else if (location == ViewLocation.CARE_PLAN_CKD_FORM) {
            content.setCenter((Node) subView);
        }
    }

    @Override
    public void detachChild(Object subView) {
        // Clears the centre only when the given sub-view is the one shown, so detaching some other
        // view leaves the form in place.
        if (content.getCenter() == subView) {
            content.setCenter(null);
        }
    }

    @Override
    public void attach() {
        init();
        open();
        // The location is registered after the dialog opens, so the form can attach into an open
        // popup.
        this.viewManager.registerLocation(this, ViewLocation.CARE_PLAN_CKD_FORM);
    }

    @Override
    public void detach() {
        // Locations are unregistered first, so nothing attaches into the popup while it hides.
        this.viewManager.unregisterLocations(this);
        hide();
        done();
    }

    @Override
    public void done() {
    }

    @Override
    public void disableButtons() {
        // Only the save button is toggled; cancel stays available.
        getSaveButton().setDisable(true);
    }

    @Override
    public void enableButtons() {
        getSaveButton().setDisable(false);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Contents are built only on the first attach and reused on later openings.
        if (getContents() == null) {
            setContents(buildContents());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private BorderPane buildContent() {
        BorderPane content = new BorderPane();
        content.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
        return content;
    }

    private Node buildContents() {
        Button cancelButton = I18NControlDecorator.I18N(new Button(), "popup.btn.cancel", recordLanguageProperty());

        cancelButton.setPrefHeight(FXConstants.PIXELS_30);
        cancelButton.setMaxHeight(FXConstants.PIXELS_30);
        // Cancel notifies every listener through onCancel, the same path as closing the dialog.
        cancelButton.setOnAction(action -> listeners.forEach(CarePlanCKDPopupViewListener::onCancel));

        cancelButton.getStyleClass().addAll("emr-button");
        cancelButton.setGraphic(FXTools.buildCancelGraphic());

        BorderPane btnLayout = new BorderPane();
        btnLayout.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        HBox hBox = new HBox(FXConstants.PIXELS_10, cancelButton, getSaveButton());
        hBox.setAlignment(Pos.CENTER_RIGHT);
        btnLayout.setRight(hBox);
        // The button bar goes into the bottom of the same BorderPane that hosts the form, and that
        // pane becomes the dialog contents.
        content.setBottom(btnLayout);

        return content;
    }

    private Button getSaveButton() {
        // Created lazily so disableButtons and enableButtons work even before the contents are
        // built.
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.save", recordLanguageProperty());

            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(action -> listeners.forEach(l -> l.onSave()));

            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // As the default button, save is triggered by the Enter key in the dialog.
            saveButton.setDefaultButton(true);

            this.saveButton = saveButton;
        }
        return this.saveButton;
    }
}
