/*
 * Lays out task lists side by side in a horizontally scrolling strip, one FXTaskListView per task
 * assignment wrapper, and pages more lists in as the user scrolls. viewsMap keeps one view per
 * wrapper for the life of this object: views are created on first sight, reset and taken out of
 * the strip on removal, and reused when the wrapper returns. Most per-list calls look the wrapper
 * up in viewsMap and forward to its view. Paging hangs on noMoreData, which is set when a request
 * goes out or an empty batch arrives and cleared by moreTaskListsAvailable.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.TaskListFavoritesView;
import be.seldetor.emr.client.view.TaskListFavoritesViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskListFavoritesModel;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoScrollPane;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

public class FXTaskListFavoritesView extends BorderPane implements TaskListFavoritesView {

	private final ViewManager viewManager;
	private final Context context;
	private final AccessManager accessManager;
	private final List<TaskListFavoritesViewListener> listeners;
	/**
	 * Keyed by wrapper equality; entries are never removed, so a returning wrapper gets its
	 * earlier view back.
	 */
	private final Map<FXTaskAssignmentWrapper, FXTaskListView> viewsMap = new HashMap<>();
	/**
	 * Serves both as the scroll value that triggers a fetch and as the share of each list's width
	 * counted by isScreenFilled.
	 */
	private final double scrollThresholdToFetchNewData;
	private final double itemWidth;
	/**
	 * Mirrors the horizontal scroll bar's value once getScrollBar has found and bound it; until
	 * then it stays 0.
	 */
	private final SimpleDoubleProperty scrollValue = new SimpleDoubleProperty();
	private AutoScrollPane scrollPane;
	private HBox taskListViewsBox;
	private FXTaskListFavoritesModel model;
	private ScrollBar scrollBar;
	private boolean noMoreData;

	@Inject
	public FXTaskListFavoritesView(final ViewManager viewManager, final Context context, final AccessManager accessManager) {
		super();
		this.viewManager = viewManager;
		this.context = context;
		this.accessManager = accessManager;
		this.listeners = new ArrayList<>();
		this.scrollThresholdToFetchNewData = 0.7;
		this.itemWidth = FXConstants.PIXELS_400;

		setCenter(getScrollPane());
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
		viewManager.attach(this, ViewLocation.TASK_LIST_VIEW);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.TASK_LIST_VIEW);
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
	public void setModel(final FXTaskListFavoritesModel model) {
		// Views of the previous model are reset and taken out of the strip before the new model
		// replaces it; they stay in viewsMap for reuse.
		if (this.model != null) {
			removeTaskListViews(viewsMap.keySet(), this.model);
		}
		this.model = model;
		if (model != null && CollectionUtils.isNotEmpty(model.getTaskLists())) {
			// A new model starts scrolled to the left; nothing happens while the scroll bar has
			// not been found yet.
			setScrollBarValue(0.0);
			addTaskListViews(model.getTaskLists(), model);
			moreTaskListsAvailable();
		}
	}

	@Override
	public void addTaskLists(final List<FXTaskAssignmentWrapper> toAdd) {
		if (CollectionUtils.isNotEmpty(toAdd)) {
			// Places the bar exactly at the threshold; the fetch listener needs a value strictly
			// above it, so this alone sends no request.
			setScrollBarValue(scrollThresholdToFetchNewData);
			addTaskListViews(toAdd, model);
			moreTaskListsAvailable();
		} else {
			// An empty batch blocks further requests until moreTaskListsAvailable is called.
			noMoreData = true;
		}
	}

	@Override
	public void removeTaskList(final FXTaskAssignmentWrapper toRemove) {
		// The view is reset but kept in viewsMap; with fewer lists the screen may no longer be
		// filled, so more can be requested.
		removeTaskListViews(List.of(toRemove), model);
		if (needsMoreTaskLists()) {
			listeners.forEach(TaskListFavoritesViewListener::onRequestMoreTaskLists);
		}
	}

	@Override
	public void reorderTaskLists(final List<FXTaskAssignmentWrapper> newOrder, final FXTaskListFavoritesModel model) {
		// Every wrapper in newOrder must already have a view in viewsMap, since views are only
		// reused here, never created.
		getTaskListViewsBox().getChildren().clear();
		for (var wrapper : newOrder) {
			var view = viewsMap.get(wrapper);
			view.setModel(wrapper);
			getTaskListViewsBox().getChildren().add(view);
		}
		updateListFlags(model);
	}

	@Override
	public void updateTaskList(final FXTaskAssignmentWrapper wrapper) {
		viewsMap.get(wrapper).setModel(wrapper);
	}

	@Override
	public void selectUsers(final FXTaskAssignmentWrapper wrapper, final List<FXUser> selectedMembers) {
		viewsMap.get(wrapper).selectUsers(selectedMembers);
	}

	@Override
	public void setDragEnabled(final boolean dragEnabled) {
		viewsMap.values().forEach(v -> v.setDragEnabled(dragEnabled));
	}

	@Override
	public void setHideListEditModus(final boolean editModus) {
		// Edit mode turns dragging off for every view, and leaving it turns dragging back on.
		setDragEnabled(!editModus);
		viewsMap.values().forEach(v -> v.setHideListEditModus(editModus));
	}

	@Override
	public void moreTaskListsAvailable() {
		noMoreData = false;

		if (needsMoreTaskLists()) {
			listeners.forEach(TaskListFavoritesViewListener::onRequestMoreTaskLists);
		}
	}

	@Override
	public void showLoadingMask(final FXTaskAssignmentWrapper wrapper) {
		viewsMap.get(wrapper).showLoadingMask();
	}

	@Override
	public void setTasks(final FXTaskAssignmentWrapper wrapper, final List<FXTask> tasks) {
		viewsMap.get(wrapper).setTasks(tasks);
	}

	@Override
	public void addTasks(final FXTaskAssignmentWrapper wrapper, final List<FXTask> tasks) {
		viewsMap.get(wrapper).addMoreData(tasks);
	}

	@Override
	public void removeTask(final FXTaskAssignmentWrapper wrapper, final FXTask task) {
		viewsMap.get(wrapper).removeTask(task);
	}

	@Override
	public void showLinkBtn(final FXTaskAssignmentWrapper wrapper, final FXTask task) {
		viewsMap.get(wrapper).showLinkBtn(task);
	}

	@Override
	public void addListener(final TaskListFavoritesViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final TaskListFavoritesViewListener listener) {
		listeners.remove(listener);
	}

	private void addTaskListViews(final List<FXTaskAssignmentWrapper> wrappers, final FXTaskListFavoritesModel model) {
		List<FXTaskListView> toAdd = new ArrayList<>();
		for (var wrapper : wrappers) {
			var view = viewsMap.get(wrapper);
			if (view == null) {
				// The model's listener is attached only when the view is first created; a reused
				// view keeps the listener it got then.
				view = new FXTaskListView(context, accessManager);
				view.addListener(model.getListener());
				viewsMap.put(wrapper, view);
			}
			view.setModel(wrapper);
			view.setDragEnabled(model.isDragEnabled());

			// Only lists authored by the model's user get the user list; others keep their current
			// users, which removal resets to empty.
			if (wrapper.isTaskListAuthoredByUser(model.getUserId())) {
				view.setUsers(model.getUsers());
			}
			toAdd.add(view);
		}
		getTaskListViewsBox().getChildren().addAll(toAdd);
		updateAutoScrollVelocity();
		updateListFlags(model);
	}

	private void removeTaskListViews(final Collection<FXTaskAssignmentWrapper> wrappers, final FXTaskListFavoritesModel model) {
		List<FXTaskListView> toRemove = new ArrayList<>();
		for (var wrapper : wrappers) {
			var view = viewsMap.get(wrapper);
			view.setModel(null);
			view.setDragEnabled(false);
			view.setUsers(Collections.emptyList());
			toRemove.add(view);
		}
		getTaskListViewsBox().getChildren().removeAll(toRemove);
		updateAutoScrollVelocity();
		updateListFlags(model);
	}

	/**
	 * Flags follow the order of model.getTaskLists(), not of the strip, and all are cleared first
	 * so a formerly last list loses its flag. One list is both only and last, several mark just
	 * the final one last, none sets nothing.
	 */
	private void updateListFlags(final FXTaskListFavoritesModel model) {
		List<FXTaskListView> orderedViews = model.getTaskLists().stream()
				.map(viewsMap::get)
				.collect(Collectors.toList());

		orderedViews.forEach(v -> {
			v.setIsOnlyList(false);
			v.setIsLastList(false);
		});
		int size = orderedViews.size();
		if (size == 1) {
			orderedViews.get(0).setIsLastList(true);
			orderedViews.get(0).setIsOnlyList(true);
		} else if (size > 1) {
			orderedViews.get(size - 1).setIsLastList(true);
		}
	}

	private AutoScrollPane getScrollPane() {
		if (this.scrollPane == null) {
			AutoScrollPane scrollPane = new AutoScrollPane();
			scrollPane.getStyleClass().add("scroll-pane-transparentbg");
			scrollPane.setFitToHeight(true);
			HBox taskListViewsBox = getTaskListViewsBox();
			VBox vBox = new VBox(taskListViewsBox);
			VBox.setVgrow(taskListViewsBox, Priority.ALWAYS);
			scrollPane.setContent(vBox);
			this.scrollPane = scrollPane;
		}
		return this.scrollPane;
	}

	private HBox getTaskListViewsBox() {
		if (this.taskListViewsBox == null) {
			HBox taskListViewsBox = new HBox();
			taskListViewsBox.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_50,
					FXConstants.PIXELS_10));
			taskListViewsBox.setAlignment(Pos.TOP_CENTER);
			this.taskListViewsBox = taskListViewsBox;
		}
		return this.taskListViewsBox;
	}

	private ScrollBar getScrollBar() {
		if (scrollBar == null) {

			// lookupAll finds the bars only once the scroll pane's skin has built them, so before
			// that this returns null and tries again on the next call; the first horizontal bar
			// found is cached.
			Set<Node> sbs = this.lookupAll(".scroll-bar");
			for (final Node node : sbs) {
				if (node instanceof ScrollBar) {
					final ScrollBar scroll = (ScrollBar) node;
					if (scroll.getOrientation() == Orientation.HORIZONTAL) {
						// request more task lists once scrolled past the threshold
						scroll.valueProperty().addListener((observable, oldValue, newValue) -> {
							// Setting noMoreData before notifying keeps later scroll events from
							// sending duplicate requests until moreTaskListsAvailable clears it.
							if (!noMoreData && newValue.doubleValue() > scrollThresholdToFetchNewData) {
								noMoreData = true;
								listeners.forEach(TaskListFavoritesViewListener::onRequestMoreTaskLists);
							}
						});
						scrollValue.bind(scroll.valueProperty());
						scrollBar = scroll;
						break;
					}
				}
			}
		}
		return scrollBar;
	}

	private void setScrollBarValue(final double value) {
		ScrollBar scrollBar = getScrollBar();
		if (scrollBar != null) {
			scrollBar.setValue(value);
		}
	}

	private void updateAutoScrollVelocity() {
		// 0.03 divided by the number of lists, e.g. 0.01 with three lists, so auto-scroll slows as
		// the strip grows.
		scrollPane.setScrollVelocity(0.03 / getTaskListViewsBox().getChildren().size());
	}

	private boolean needsMoreTaskLists() {
		// More is needed only when not blocked and either the lists do not yet fill the width or
		// the bar is past the threshold.
		return !noMoreData && (!isScreenFilled() || scrollValue.getValue() > scrollThresholdToFetchNewData);
	}

	private boolean isScreenFilled() {
		// Counts 70% of each list's itemWidth: with an itemWidth of 400, 3 lists give 3 × 400 ×
		// 0.7 = 840, so a width of 1000 is not filled, while 4 lists give 1120 and fill it.
		return getTaskListViewsBox().getChildren().size() * itemWidth * scrollThresholdToFetchNewData > getWidth();
	}
}
