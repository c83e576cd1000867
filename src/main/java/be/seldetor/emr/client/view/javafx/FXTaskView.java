/*
 * Builds the task screen as a pane of two fixed tabs: the task overview and completed tasks. Each
 * tab's content is a sub-view placed by the view manager at its own location. Choosing a tab or
 * pressing F5 does no work here; it only notifies the registered TaskViewListener objects. The tab
 * pane and tabs are built lazily and added on the first attach.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.TaskView;
import be.seldetor.emr.client.view.TaskViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

@Singleton
public class FXTaskView extends StackPane implements TaskView {
    private final List<TaskViewListener> listeners = new ArrayList<>();
    private final ViewManager viewManager;

    private Tab overviewTab;
    private Tab completedTaskTab;
    private TabPane taskTabPane;

    @Inject
    public FXTaskView(final ViewManager viewManager) {
        this.viewManager = viewManager;
        setPadding(new Insets(FXConstants.PIXELS_10));

        // An event filter runs in the capture phase, before any focused child sees the key, so F5
        // triggers onRefresh anywhere inside this view.
        addEventFilter(KeyEvent.KEY_PRESSED, key -> {
            if (KeyCombinationConstant.F5.match(key)) {
                listeners.forEach(TaskViewListener::onRefresh);
            }
        });
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.TASK_VIEW);
        // Both child locations are registered only after the view is attached, so sub-views
        // attached later land in their tabs.
        viewManager.registerLocations(this, ViewLocation.TASK_OVERVIEW, ViewLocation.COMPLETED_TASK_VIEW);
        init();
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.TASK_VIEW);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // A non-Node is rejected for every location. A Node given for an unknown location is
        // ignored.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        if (ViewLocation.TASK_OVERVIEW == location) {
            getOverviewTab().setContent((Node) subView);
        } else if (ViewLocation.COMPLETED_TASK_VIEW == location) {
            getCompletedTaskTab().setContent((Node) subView);
        }
    }

    @Override
    public void detachChild(Object subView) {
        // Identity is checked against the overview tab first, then the completed tab. A sub-view
        // held by neither is left alone.
        if (getOverviewTab().getContent() == subView) {
            getOverviewTab().setContent(null);
        } else if (getCompletedTaskTab().getContent() == subView) {
            getCompletedTaskTab().setContent(null);
        }
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(TaskViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TaskViewListener listener) {
        listeners.remove(listener);
    }

    private void init() {
        if (getChildren().isEmpty()) {
            getChildren().add(getTaskTabPane());
        }
    }

    private TabPane getTaskTabPane() {
        if(taskTabPane == null) {
            taskTabPane = new TabPane(getOverviewTab(), getCompletedTaskTab());
        }
        return taskTabPane;
    }

    private Tab getOverviewTab() {
        if(overviewTab == null) {
            overviewTab = buildTab("Tasks.overview");
            // Only a change to selected notifies listeners, so leaving a tab sends nothing.
            overviewTab.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if(newValue) {
                    listeners.forEach(TaskViewListener::onOverview);
                }
            });
        }
        return overviewTab;
    }

    private Tab getCompletedTaskTab() {
        if(completedTaskTab == null) {
            completedTaskTab = buildTab("Tasks.completed");
            completedTaskTab.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if(newValue) {
                    listeners.forEach(TaskViewListener::onCompletedTasks);
                }
            });
        }
        return completedTaskTab;
    }

    private Tab buildTab(final String messageKey) {
        Tab tab = new Tab();
        tab.setClosable(false);
        // The title is a graphic label, not the tab's text, so it can be shifted 8 pixels and
        // padded inside its own StackPane.
        Label lbl = new Label(I18NUtility.getMessage(messageKey));
        lbl.setTranslateX(FXConstants.PIXELS_8);
        StackPane stackPane = new StackPane(lbl);
        stackPane.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0, 0));
        tab.setGraphic(stackPane);
        return tab;
    }
}
