/*
 * Builds the task overview screen: a top bar with a create-list button and a toggle that opens a
 * pop-over of task lists, plus a centre slot for the task list sub-view and a loading mask. Button
 * actions and state changes are passed on to registered TaskOverviewListener objects. The
 * `editListMode` flag links the toggle button, the pop-over and the resize listener: while it is
 * set, the pop-over is kept open and is re-shown whenever the view changes size. Child nodes are
 * built lazily by getters and added to the pane on the first attach only. setHiddenTaskLists
 * rebuilds the pop-over rows, and each row writes its show/hide choice back into its wrapper.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.TaskOverview;
import be.seldetor.emr.client.view.TaskOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXTaskOverview extends StackPane implements TaskOverview {
    /**
     * Held in add order and notified in that order; adding the same listener twice makes it fire
     * twice.
     */
    private final List<TaskOverviewListener> listeners = new ArrayList<>();
    private final ViewManager viewManager;

    private final LoadingMask loadingMask = new LoadingMask();

    private Button createTaskListButton;

    private BorderPane borderPane;
    private ToggleButton toggleButton;
    private PopOver hiddenListConfigPopOver;
    private VBox taskListsVBox;
    private ScrollPane hiddenListScrollPane;

    /**
     * Set only through setEditMode, which also notifies listeners. It stays set across detach and
     * attach, so attach can reopen the pop-over.
     */
    private boolean editListMode;

    /**
     * Fires on width or height changes. Outside edit mode it does nothing. In edit mode the hide,
     * content reset and show are deferred with runLater, so they run after the current change is
     * handled and use the button's new position.
     */
    private final ChangeListener<Number> changeWindowSizeListener = (observable, oldValue, newValue) -> {
        PopOver popOver = getHiddenListConfigPopOver();
        if (isEditMode()) {
            Platform.runLater(() -> {
                popOver.hide();
                popOver.setContentNode(getHiddenListScrollPane());
                popOver.show(getHiddenListButton());
            });
        }
    };

    @Inject
    public FXTaskOverview(final ViewManager viewManager) {
        this.viewManager = viewManager;
        setAlignment(Pos.TOP_CENTER);
        setPadding(new Insets(FXConstants.PIXELS_10));

        // The same listener instance is registered for both dimensions, so a resize that changes
        // both reopens the pop-over twice.
        widthProperty().addListener(changeWindowSizeListener);
        heightProperty().addListener(changeWindowSizeListener);
    }

    @Override
    public void attach() {
        // The view is attached at its own location before it registers TASK_LIST_VIEW, so a child
        // view can then be placed into it through attachChild.
        viewManager.attach(this, ViewLocation.TASK_OVERVIEW);
        viewManager.registerLocations(this, ViewLocation.TASK_LIST_VIEW);
        // init runs after the view manager calls and before the pop-over check, so the button the
        // pop-over anchors to already has a parent.
        init();
        // Restores the open pop-over if edit mode was still on when the view was last detached.
        if(isEditMode()) {
            getHiddenListConfigPopOver().show(getHiddenListButton());
        }
    }

    @Override
    public void detach() {
        // The pop-over is hidden first. Because editListMode is left as it is, the next attach
        // shows it again.
        getHiddenListConfigPopOver().hide();
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.TASK_OVERVIEW);
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Any subView that is not a Node is rejected before the location is checked, even when the
        // location would be ignored.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Only TASK_LIST_VIEW is placed. Any other location is accepted and silently ignored.
        if (location == ViewLocation.TASK_LIST_VIEW) {
            getBorderPane().setCenter((Node) subView);
        }
    }

    @Override
    public void detachChild(Object subView) {
        // Compares by identity, so the centre is cleared only when it still holds this exact
        // sub-view. A stale detach after a newer child has been attached leaves the newer one in
        // place.
        if (getBorderPane().getCenter() == subView) {
            getBorderPane().setCenter(null);
        }
    }

    @Override
    public void done() {
        // Pairs with disable(): it re-enables input and removes the mask that disable() showed.
        setDisable(false);
        loadingMask.hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        loadingMask.showMask();
    }


    @Override
    public void addListener(final TaskOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final TaskOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setHiddenTaskLists(List<FXTaskAssignmentWrapper> taskLists) {
        // Clears the model of every existing row first, which unbinds each row's count label from
        // its old wrapper.
        getTaskListsVBox().getChildren().stream().filter(node -> node instanceof TaskListRow).forEach(taskListRow -> {
            ((TaskListRow)taskListRow).setModel(null);
        });
        // On a null or empty list, the old rows are removed, edit mode is left and the toggle is
        // disabled. Otherwise the box is cleared and one row is built per wrapper, in list order.
        if(CollectionUtils.isEmpty(taskLists)) {
            getTaskListsVBox().getChildren().clear();
            getHiddenListButton().setSelected(false);
            getHiddenListButton().setDisable(true);
        } else {
            getTaskListsVBox().getChildren().clear();
            taskLists.forEach(tl -> {
                TaskListRow row = new TaskListRow();
                row.setModel(tl);
                getTaskListsVBox().getChildren().add(row);
            });
            getHiddenListButton().setDisable(false);
        }
    }


    private void init() {
        // The children are added only when the pane is empty, so repeated attach calls do not add
        // them twice. The mask is added after the border pane, so it is stacked on top of it.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getBorderPane(), loadingMask);
        }
    }

    private BorderPane getBorderPane() {
        if (borderPane == null) {
            BorderPane borderPane = new BorderPane();
            HBox btnContainer = new HBox(getCreateTaskListButton(), getHiddenListButton());
            btnContainer.setSpacing(FXConstants.PIXELS_10);
            btnContainer.setAlignment(Pos.CENTER_RIGHT);
            // With picking on bounds turned off, clicks on the empty parts of the button bar reach
            // the nodes underneath; only the buttons themselves take clicks.
            btnContainer.setPickOnBounds(false);
            btnContainer.setPadding(new Insets(0, FXConstants.PIXELS_30, FXConstants.PIXELS_15, 0));
            borderPane.setTop(btnContainer);
            this.borderPane = borderPane;
        }
        return borderPane;
    }

    private Button getCreateTaskListButton() {
        if (createTaskListButton == null) {
            Button button = new Button(I18NUtility.getMessage("Tasks.overview.new.list"));
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildAddGraphic());
            // Each click notifies every listener through onCreateTaskList. The view itself creates
            // nothing.
            button.setOnAction(event -> listeners.forEach(TaskOverviewListener::onCreateTaskList));
            createTaskListButton = button;
        }
        return createTaskListButton;
    }

    private ToggleButton getHiddenListButton() {
        if (toggleButton == null) {
            ToggleButton toggleButton = new ToggleButton();
            toggleButton.getStyleClass().add("emr-button");
            toggleButton.setGraphic(FXTools.buildShowListGraphic());
            // Selecting the button enters edit mode, swaps in the save graphic and opens the
            // pop-over. Deselecting it leaves edit mode, restores the list graphic, hides the
            // pop-over and then sends onShowListSaved. In both cases listeners get
            // onEditModeChanged before any of these steps.
            toggleButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
                if (newValue) {
                    setEditMode(true);
                    toggleButton.setGraphic(FXTools.buildSaveGraphic());
                    getHiddenListConfigPopOver().show(getHiddenListButton());
                } else {
                    setEditMode(false);
                    toggleButton.setGraphic(FXTools.buildShowListGraphic());
                    getHiddenListConfigPopOver().hide();
                    listeners.forEach(l -> {
                        l.onShowListSaved();
                    });
                }
            });
            this.toggleButton = toggleButton;
        }
        return this.toggleButton;
    }

    private PopOver getHiddenListConfigPopOver() {
        if (hiddenListConfigPopOver == null) {
            PopOver listConfigPopOver = new PopOver();
            listConfigPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
            // Auto-hide and hide-on-escape are both off, so in this class the pop-over is hidden
            // only by the toggle button, by detach, or briefly during the resize re-show.
            listConfigPopOver.setAutoHide(false);
            listConfigPopOver.setHideOnEscape(false);
            listConfigPopOver.setBackgroundColor("light");
            listConfigPopOver.setContentNode(getHiddenListScrollPane());
            listConfigPopOver.setAutoFix(false);
            hiddenListConfigPopOver = listConfigPopOver;
        }
        return hiddenListConfigPopOver;
    }

    private VBox getTaskListsVBox() {
        if(taskListsVBox == null) {
            taskListsVBox = new VBox(FXConstants.PIXELS_5);
        }
        return taskListsVBox;
    }

    private ScrollPane getHiddenListScrollPane() {
        if(hiddenListScrollPane == null) {
            ScrollPane listScrollPane = new ScrollPane();

            listScrollPane.getStyleClass().add("scroll-pane-transparentbg");
            listScrollPane.setFitToHeight(true);
            // The horizontal bar is never shown and the preferred viewport is 300 by 200 pixels.
            // Rows wider than that are cut off, and taller content scrolls vertically.
            listScrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            listScrollPane.setPrefViewportWidth(FXConstants.PIXELS_300);
            listScrollPane.setPrefViewportHeight(FXConstants.PIXELS_200);
            listScrollPane.setContent(getTaskListsVBox());
            hiddenListScrollPane = listScrollPane;
        }
        return hiddenListScrollPane;
    }

    private boolean isEditMode() {
        return editListMode;
    }

    private void setEditMode(boolean editMode) {
        this.editListMode = editMode;
        // Listeners are told on every call, even when the mode does not change.
        this.listeners.forEach(l -> {
            l.onEditModeChanged(editMode);
        });
    }

    /**
     * A single pop-over entry: a toggle button labelled with the wrapper's text, followed by a
     * count label. When the toggle is selected, the list is marked as hidden.
     */
    public class TaskListRow extends HBox {
        private ToggleButton toggleButton;
        private Label countLabel;

        private FXTaskAssignmentWrapper taskAssignmentWrapper;

        /**
         * Each change marks the wrapper dirty and copies the selection into the favourite's
         * hideList flag: selected means hidden, with the hide graphic. It assumes a model is set;
         * a toggle while the model is null dereferences null.
         */
        private final ChangeListener<Boolean> toggleButtonChangeListener = (observable, oldValue, newValue) -> {
            getTaskAssignmentWrapper().setDirty(true);
            if(newValue) {
                getToggleButton().setGraphic(FXTools.buildHideListGraphic());
                getTaskAssignmentWrapper().getTaskListFavorite().setHideList(true);
            } else {
                getToggleButton().setGraphic(FXTools.buildShowListGraphic());
                getTaskAssignmentWrapper().getTaskListFavorite().setHideList(false);
            }
        };

        public TaskListRow() {
            setMinWidth(FXConstants.PIXELS_300);
            setAlignment(Pos.CENTER_LEFT);
            setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
            setWidth(FXConstants.PIXELS_300);

            getStyleClass().addAll("tasklist-popover-row");

            // A click anywhere on the row toggles the button, and the event is consumed so it goes
            // no further up.
            this.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                @Override
                public void handle(final MouseEvent event) {
                    getToggleButton().fire();
                    event.consume();
                }
            });

            setSpacing(6);
            getChildren().addAll(getToggleButton(), getCountLabel());
        }

        public void setModel(final FXTaskAssignmentWrapper taskAssignmentWrapper) {
            // The old model's label text and count binding are cleared before the new model is
            // stored. Passing null only detaches the row.
            if (this.taskAssignmentWrapper != null) {
                getToggleButton().setText(null);
                getCountLabel().textProperty().unbind();
            }

            this.taskAssignmentWrapper = taskAssignmentWrapper;

            if (taskAssignmentWrapper != null) {
                getToggleButton().setText(taskAssignmentWrapper.toString());
                getCountLabel().textProperty().bind(new StringBinding() {
                    {
                        bind(SyncProperties.sync(taskAssignmentWrapper.countProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        // The label shows the count in brackets, for example a count of 3 gives
                        // "(3)". A count of 0 or less gives null, so no count is shown.
                        return taskAssignmentWrapper.getCount() > 0 ? "(" + taskAssignmentWrapper.getCount() + ")" : null;
                    }
                });
            }
        }

        public ToggleButton getToggleButton() {
            if(toggleButton == null) {
                ToggleButton toggleButton = new ToggleButton();
                toggleButton.setGraphic(FXTools.buildHideListGraphic());
                toggleButton.selectedProperty().removeListener(toggleButtonChangeListener);
                // The button starts selected, with the hide graphic. The listener is added only
                // afterwards, so this initial state does not mark a wrapper dirty or change its
                // hideList. setModel does not change the selection to match the wrapper.
                toggleButton.setSelected(true);
                toggleButton.selectedProperty().addListener(toggleButtonChangeListener);
                toggleButton.getStyleClass().remove("toggle-button");
                this.toggleButton = toggleButton;
            }
            return toggleButton;
        }

        private FXTaskAssignmentWrapper getTaskAssignmentWrapper() {
            return taskAssignmentWrapper;
        }

        private Label getCountLabel() {
            if(countLabel == null) {
                countLabel = new Label();
            }
            return countLabel;
        }
    }
}
