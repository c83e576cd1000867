/*
 * Shows a singleton modal dialog that hosts exactly one planning sub-view, for a new or an edited
 * item, inside a padded stack pane. attach builds the contents once, sizes the body to the root
 * stage, opens the dialog and registers the two planning locations with the view manager. detach
 * undoes these steps in reverse order. Closing the dialog with its own close control disables it
 * and tells every listener the planned item was cancelled. The record language property is passed
 * to the title decorator.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.PlanningPopupView;
import be.seldetor.emr.client.view.PlanningPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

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
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXPlanningPopupView extends ModalDialog implements PlanningPopupView {

    /**
     * Insertion-ordered set: listeners are told of a cancel in the order they registered, and each
     * only once.
     */
    private final Collection<PlanningPopupViewListener> listeners = new LinkedHashSet<PlanningPopupViewListener>();
    private final Stage root;
    private final ViewManager viewManager;
    /**
     * Passed with the title label to I18NControlDecorator in init; setRecordLanguage writes into
     * it.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final StackPane contentPane;

    @Inject
    public FXPlanningPopupView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        super(root);
        this.root = root;
        this.viewManager = viewManager;

        this.contentPane = buildStackPane();

        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        // The dialog is disabled before listeners are notified, and stays inert until done or
        // detach enables it again.
        this.setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {

            @Override
            public void handle(final Dialog.DialogEvent event) {
                setDisable(true);
                for (PlanningPopupViewListener listener : listeners) {
                    listener.onPlannedItemCancel();
                }
            }
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only a JavaFX Node can be attached, only one at a time, and only at PLANNING_NEW or
        // PLANNING_EDIT. A second sub-view needs detachChild on the first one beforehand.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        if (contentPane.getChildren().size() > 0) {
            throw new IllegalStateException(getClass().getSimpleName() + " already has a child view attached");
        }

        switch (location) {

            case PLANNING_NEW:
            case PLANNING_EDIT:
                contentPane.getChildren().add((Node)subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        contentPane.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        init();

        // The body is capped at PIXELS_700 in each direction but shrinks on a smaller root stage,
        // keeping PIXELS_100 of width and PIXELS_50 of height free.
        double targetWidth = Math.min(FXConstants.PIXELS_700, root.getWidth() - FXConstants.PIXELS_100);
        double targetHeight = Math.min(FXConstants.PIXELS_700, root.getHeight() - FXConstants.PIXELS_50);
        setBodyPrefWidth(targetWidth, LengthUnit.PX);
        setBodyPrefHeight(targetHeight, LengthUnit.PX);
        open();
        // The locations are registered only once the dialog is open, so sub-views can attach only
        // while it is shown.
        viewManager.registerLocations(this, ViewLocation.PLANNING_NEW, ViewLocation.PLANNING_EDIT);
    }

    @Override
    public void detach() {
        // Unregistering first stops sub-views from attaching to the hidden dialog. done then
        // re-enables it for the next open.
        viewManager.unregisterLocations(this);
        hide();
        done();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final PlanningPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PlanningPopupViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // Contents are null only before the first attach, so the title binding and content pane
        // are set up once.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "tab.title.planning", recordLanguageProperty());

            setContents(contentPane);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private StackPane buildStackPane() {
        StackPane stackPane = new StackPane();
        stackPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));

        return stackPane;
    }

}
