/*
 * Hosts the synchronization-conflict management module: a header with a title and one toggle
 * button above a StackPane where child views are shown. attach builds the header once, puts this
 * pane at CONFLICT_MANAGEMENT and registers it as owner of its sub-locations; detach does the
 * reverse in the opposite order. A child attached at SYNCHRONISATION_CONFLICT is added to the
 * center and selects the toggle. Clicking the toggle while it becomes selected tells the listeners
 * to show the SYNCHRONIZATION_CONFLICT tab.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.ConflictManagementView;
import be.seldetor.emr.client.view.ConflictManagementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXConflictManagementView extends BorderPane implements ConflictManagementView {

    protected final ViewManager viewManager;

    protected final Dialogs dialogs;

    protected final StackPane center;

    protected final Context context;

    /**
     * Holds the single conflict toggle; the button is joined to this group when it is first
     * created.
     */
    protected final ToggleGroup group;

    protected final Collection<ConflictManagementViewListener> listeners;

    private ToggleButton conflictButton;

    @Inject
    public FXConflictManagementView(final ViewManager viewManager, final Dialogs dialogs, final Context context) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.group = new ToggleGroup();
        this.listeners = new LinkedHashSet<ConflictManagementViewListener>();
        this.context = context;

        center = new StackPane();
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        setCenter(center);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can be added to the center StackPane.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // Any other location, including null, is rejected with an exception.
        if (ViewLocation.SYNCHRONISATION_CONFLICT == location) {
            selectConflictButton();
            // Children are added on top of those already in the StackPane; the last one attached
            // is drawn in front.
            center.getChildren().add((Node)subView);
        }
        else if (ViewLocation.AGENDA_SYNCHRONIZATION == location) {
            center.getChildren().add((Node)subView);
        }
        else {
            throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        center.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        // The header must exist before the view manager shows the pane.
        init();
        viewManager.attach(this, ViewLocation.CONFLICT_MANAGEMENT);
        viewManager.registerLocations(this, ViewLocation.SYNCHRONISATION_CONFLICT, ViewLocation.AGENDA_SYNCHRONIZATION);
    }

    @Override
    public void detach() {
        // Locations are unregistered before the pane itself is detached, the reverse of the order
        // in attach.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CONFLICT_MANAGEMENT);
    }

    @Override
    public void done() {
        // Nothing to do
    }

    @Override
    public void addListener(final ConflictManagementViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ConflictManagementViewListener listener) {
        listeners.remove(listener);
    }

    protected void init() {
        // The header is built only on the first attach and then kept.
        if (getTop() == null) {
            setTop(buildConflictManagementView());
        }
    }

    private Node buildConflictManagementView() {
        
        Label label = new Label(I18NUtility.getMessage("modules.extra.synchronisation.management"));
        label.getStyleClass().add("module-title");

        ToggleButton conflictButton = getConflictButton();
        // The conflict toggle starts selected, because it is the only tab.
        group.selectToggle(conflictButton);

        HBox toggleGroupBox = new HBox(FXConstants.PIXELS_10);
        toggleGroupBox.getChildren().addAll(conflictButton);

        final HBox hbox = new HBox(FXConstants.PIXELS_100);
        hbox.getChildren().addAll(label, toggleGroupBox);

        return hbox;
    }

    private ToggleButton getConflictButton() {
        if (conflictButton == null) {
            final ToggleButton button = new ToggleButton(I18NUtility.getMessage("modules.extra.synchronisationmanagement.synchronisationconflict"));
            button.setId(I18NUtility.getMessage("modules.extra.synchronisationmanagement.synchronisationconflict"));
            button.getStyleClass().add("toggle-button-with-bg");
            button.setToggleGroup(group);
            button.setTranslateY(FXConstants.PIXELS_7);
            button.setMaxHeight(FXConstants.PIXELS_20);
            button.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent actionEvent) {
                    ToggleButton btn = getConflictButton();
                    // Clicking a selected toggle in a ToggleGroup deselects it, so the click
                    // reselects it and listeners are notified only when the click leaves it
                    // selected.
                    if (!btn.isSelected()) {
                        btn.setSelected(true); // keep selected
                    }
                    else {
                        for (ConflictManagementViewListener listener : listeners) {
                            listener.onTabSelected(ExtraSubModule.SYNCHRONIZATION_CONFLICT);
                        }
                    }
                }
            });
            conflictButton = button;
        }
        return conflictButton;
    }

    private void selectConflictButton() {
        // Selecting only on a change avoids firing selection updates when the toggle is already
        // selected.
        if (group.getSelectedToggle() != getConflictButton()) {
            group.selectToggle(getConflictButton());
        }
    }
}
