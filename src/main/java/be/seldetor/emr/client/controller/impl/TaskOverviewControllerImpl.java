/*
 * Drives the task overview screen. It attaches the view and forwards task events from it to its
 * own listeners. Two child controllers, the favorite task lists and the create-task-list popup,
 * are switched through an ActiveControllerHelper, and their callbacks come back here. The
 * controller also keeps hiddenFavorites, the user's hidden task lists: they are loaded on first
 * activation, rebuilt whenever a list is hidden, shown or reloaded, and pushed to the view only
 * while active. All counts are fetched with doAsync and applied when they arrive, either to
 * listeners or onto the list wrappers.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateTaskListPopupController;
import be.seldetor.emr.client.controller.CreateTaskListPopupControllerListener;
import be.seldetor.emr.client.controller.TaskListFavoritesController;
import be.seldetor.emr.client.controller.TaskListFavoritesControllerListener;
import be.seldetor.emr.client.controller.TaskOverviewController;
import be.seldetor.emr.client.controller.TaskOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.TaskListType;
import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TaskOverview;
import be.seldetor.emr.client.view.TaskOverviewListener;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class TaskOverviewControllerImpl extends ControllerWithListenersImpl<TaskOverviewControllerListener>
    implements TaskOverviewController, TaskOverviewListener, TaskListFavoritesControllerListener,
    CreateTaskListPopupControllerListener {

  private final TaskOverview taskOverview;

  private final TaskListFavoritesController taskListFavoritesController;
  private final CreateTaskListPopupController createTaskListPopupController;

  private final ActiveControllerHelper activeControllerHelper;

  /**
   * Null until the first load, and activate uses that null to decide whether to call
   * loadHiddenFavorites, so later refreshes come only from reloadTaskLists, onHideList and
   * onShowListSaved.
   */
  private List<FXTaskAssignmentWrapper> hiddenFavorites;

  @Inject
  public TaskOverviewControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final TaskOverview view,
      final TaskListFavoritesController taskListFavoritesController,
      final CreateTaskListPopupController createTaskListPopupController) {
    super(injector, context, dialogs, view);
    this.taskOverview = view;
    this.taskListFavoritesController = taskListFavoritesController;
    this.createTaskListPopupController = createTaskListPopupController;

    this.activeControllerHelper = new ActiveControllerHelper(this);

    // Registered in the constructor rather than in activate, so events from both children reach
    // this controller even while it is inactive.
    this.createTaskListPopupController.addListener(this);
    this.taskListFavoritesController.addListener(this);
  }

  @Override
  public void activate() {
    super.activate();
    // Pushes the current disable state back to the view, because deactivate leaves the view
    // enabled.
    updateViewDisable(isViewDisable());

    taskOverview.addListener(this);
    taskOverview.attach();

    // The favorites controller is the starting child; after a popup switch the helper activates
    // whichever child is current.
    activeControllerHelper.initActiveController(taskListFavoritesController);
    activeControllerHelper.activateActiveController();

    if (hiddenFavorites == null) {
      loadHiddenFavorites();
    }

    loadUnhandledTaskCount();
  }

  @Override
  public void deactivate() {
    activeControllerHelper.deactivateActiveController();
    taskOverview.detach();
    taskOverview.removeListener(this);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void reloadTasks() {
    taskListFavoritesController.reloadTasks();
  }

  @Override
  public void reloadTaskLists() {
    taskListFavoritesController.reloadTaskLists();
    loadHiddenFavorites();
  }

  @Override
  public void loadUnhandledTaskCount() {
    // The count goes to every listener. An UnsupportedOfflineException is only logged, so offline
    // mode shows no error, while any other failure goes to onFailure.
    doAsync(() -> injector.getInstance(TaskService.class).getCount(),
      numberOfUnhandledTasks ->
        listeners.forEach(l -> l.onUnhandledTaskCountRetrieved(numberOfUnhandledTasks)),
      exception -> {
        if(exception instanceof UnsupportedOfflineException) {
          LOG.log(Level.INFO, "Count task is not supported offline");
        } else {
          onFailure.response(exception);
        }
      });
  }

  @Override
  public void onPatientRecordOpen(final FXTask task) {
    listeners.forEach(l -> l.onPatientRecordOpen(task));
  }

  @Override
  public void onOpenOrCreateDeliberationContact(final FXTask task) {
    listeners.forEach(l -> l.onOpenOrCreateDeliberationContact(task));
  }

  @Override
  public void onTaskCompleted(final FXTask task) {
    // The count is refreshed before listeners hear about the completion, since completing a task
    // changes the unhandled total.
    loadUnhandledTaskCount();
    listeners.forEach(l -> l.onTaskCompleted(task));
  }

  @Override
  public void onTaskListCancel() {
    activeControllerHelper.activateController(taskListFavoritesController);
  }

  @Override
  public void onCreateTaskList() {
    activeControllerHelper.activateController(createTaskListPopupController);
  }

  @Override
  public void onEditModeChanged(final boolean editMode){
    taskListFavoritesController.setHideListEditModus(editMode);
  }

  @Override
  public void onTaskListCreated() {
    // Returns from the popup to the favorites list and tells it a new list exists.
    activeControllerHelper.activateController(taskListFavoritesController);
    taskListFavoritesController.moreTaskListsAvailable();
  }

  @Override
  public void onShowListSaved() {
    // The view stays disabled for the whole save; it is re-enabled in the success callback, or at
    // once when no wrapper is dirty.
    setViewDisable(true);
    List<FXTaskAssignmentWrapper> hiddenTaskLists = getHiddenFavorites();
    if (hiddenTaskLists.stream().anyMatch(t -> t.getDirty())) {
      List<FXTaskAssignmentWrapper> toShow = hiddenTaskLists.stream()
          .filter(wrapper -> !wrapper.getHideList()).collect(Collectors.toList());
      // getHiddenFavorites returns the field itself, so removeAll shrinks the stored hidden list
      // directly before the view gets it.
      hiddenTaskLists.removeAll(toShow);
      taskOverview.setHiddenTaskLists(hiddenTaskLists);

      // peek gives every list being shown the same sort order, Integer.MAX_VALUE, before the batch
      // updateAll call.
      List<FXTaskListFavorite> toUpdate = toShow.stream()
          .map(FXTaskAssignmentWrapper::getTaskListFavorite)
          .peek(taskList -> taskList.setSortOrder(Integer.MAX_VALUE)).collect(Collectors.toList());

      doAsync(() -> {
        injector.getInstance(TaskListFavoriteService.class).updateAll(toUpdate);
        return null;
      }, nothing -> {
        setViewDisable(false);
        taskListFavoritesController.moreTaskListsAvailable();
      });
    } else {
      setViewDisable(false);
    }
  }

  @Override
  public void onHideList(final FXTaskAssignmentWrapper toHide) {
    FXTaskListFavorite taskList = toHide.getTaskListFavorite();
    // The list is marked hidden and its sort order cleared before saving. The favorite returned by
    // the service is wrapped, appended, and the whole list rebuilt through setHiddenFavorites so
    // it is re-sorted, recounted and shown.
    taskList.setHideList(true);
    taskList.setSortOrder(null);

    doAsync(() -> injector.getInstance(TaskListFavoriteService.class).update(taskList),
        updated -> {
          FXTaskAssignmentWrapper wrapper = new FXTaskAssignmentWrapper(updated);
          getHiddenFavorites().add(wrapper);
          setHiddenFavorites(getHiddenFavorites());
        });
  }

  /**
   * Lazily creates an empty list so callers never get null; once this has run, activate no longer
   * triggers loadHiddenFavorites.
   */
  protected List<FXTaskAssignmentWrapper> getHiddenFavorites() {
    if (hiddenFavorites == null) {
      hiddenFavorites = new ArrayList<>();
    }
    return hiddenFavorites;
  }

  private void setHiddenFavorites(final List<FXTaskAssignmentWrapper> toSet) {
    // Dirty flags are cleared first, because the wrappers passed in match what has been saved.
    toSet.forEach(t -> t.setDirty(false));
    // Builds three groups, each sorted case-insensitively by toString: lists visible to the user,
    // then lists the user authored but cannot see, then the rest. For example, visible "b" and
    // "A", author-only "C" and other "d" give A, b, C, d, and each wrapper lands in exactly one
    // group.
    List<FXTaskAssignmentWrapper> taskListWrappers = new ArrayList<>();

    taskListWrappers.addAll(toSet.stream()
        .filter(taskList -> taskList.isVisibleForUser(context.getUser()))
        .sorted(Comparator.comparing(FXTaskAssignmentWrapper::toString, String.CASE_INSENSITIVE_ORDER))
        .collect(Collectors.toList()));
    taskListWrappers.addAll(toSet.stream().filter(
        taskList -> taskList.isAuthor(context.getUser())
            && !taskList.isVisibleForUser(context.getUser()))
        .sorted(Comparator.comparing(FXTaskAssignmentWrapper::toString, String.CASE_INSENSITIVE_ORDER))
        .collect(Collectors.toList()));
    taskListWrappers.addAll(toSet.stream().filter(
        taskList -> !taskList.isVisibleForUser(context.getUser())
            && !taskList.isAuthor(context.getUser()))
        .sorted(Comparator.comparing(FXTaskAssignmentWrapper::toString, String.CASE_INSENSITIVE_ORDER))
        .collect(Collectors.toList()));

    // The field now holds the new sorted list, not the list that was passed in.
    hiddenFavorites = taskListWrappers;

    if(CollectionUtils.isNotEmpty(taskListWrappers)) {
      taskListWrappers.stream()
          .filter(t -> t != null)
          .forEach(taskList -> {

          // Picks the count source by type. Deliberation lists use the deliberation count. Own or
          // executor lists whose executor is the current user use the executor count for that
          // user's id. Any other list with a task list uses getCountForList. Wrappers matching
          // none of these get no count request.
          if(taskList.getTaskListType() == TaskListType.DELIBERATION) {
            doAsync(() ->
                    injector.getInstance(TaskService.class).getCountForDeliberationList(),
                count -> taskList.setCount(count));
          } else if((taskList.getTaskListType() == TaskListType.EXECUTOR || taskList.getTaskListType() == TaskListType.OWN) && taskList.getExecutor() != null && context.getUser().getId().equals(taskList.getExecutor().getId())) {
            // Own and executor lists of the current user share the executor count
            FXUser currentUser = context.getUser();
            doAsync(() ->
                    injector.getInstance(TaskService.class).getCountForExecutorList(currentUser.getId()),
                count -> taskList.setCount(count));
          } else if (taskList.getTaskList() != null){
            doAsync(() ->
                    injector.getInstance(TaskService.class)
                        .getCountForList(taskList.getTaskList()),
                count -> taskList.setCount(count));
          }
        });
    }

    // Only an active controller updates the view; while inactive the list is stored but not shown.
    if (isActive()) {
      taskOverview.setHiddenTaskLists(taskListWrappers);
    }
  }

  private void loadHiddenFavorites() {
    // The view is disabled during the fetch and re-enabled on success, before the results are
    // wrapped and passed to setHiddenFavorites.
    setViewDisable(true);
    doAsync(() -> injector.getInstance(TaskListFavoriteService.class).findHidden(),
        hiddenTaskLists -> {
          setViewDisable(false);
          List<FXTaskAssignmentWrapper> wrappers = hiddenTaskLists.stream()
              .map(FXTaskAssignmentWrapper::new).collect(Collectors.toList());
          setHiddenFavorites(wrappers);
        });
  }
}
