/*
 * Handles a dragged item being dropped onto one of the user's task lists. On activation it loads
 * the favourite task lists in the background, leaves out hidden ones and gives the rest to the
 * drop view as assignment wrappers. Dropping an existing FXTask moves it to the chosen list and
 * executor and saves it asynchronously. Any other payload starts a new task through the
 * create-task sub-controller. When creation is done, listeners are told, and both the
 * sub-controller and this controller are deactivated.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateTaskController;
import be.seldetor.emr.client.controller.CreateTaskControllerListener;
import be.seldetor.emr.client.controller.DropTaskController;
import be.seldetor.emr.client.controller.DropTaskControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TaskDropView;
import be.seldetor.emr.client.view.TaskDropViewListener;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class DropTaskControllerImpl
    extends ControllerWithListenersImpl<DropTaskControllerListener>
    implements DropTaskController, TaskDropViewListener, CreateTaskControllerListener {

  private final TaskDropView dropView;
  private final CreateTaskController createTaskController;

  @Inject
  public DropTaskControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final TaskDropView view,
      final CreateTaskController createTaskController) {
    super(injector, context, dialogs, view);
    this.dropView = view;
    this.dropView.addListener(this);
    this.createTaskController = createTaskController;
    this.createTaskController.addListener(this);
  }

  @Override
  public void activate() {
    super.activate();
    dropView.attach();
    loadTaskLists();
  }

  @Override
  public void deactivate() {
    super.deactivate();
    dropView.detach();
  }

  @Override
  public void onDragCancel() {
    // A cancelled drag is reported as onTaskDropped(null), so listeners must accept null.
    listeners.forEach(l -> l.onTaskDropped(null));
  }

  @Override
  public void onDropTask(final FXTaskAssignmentWrapper taskAssignmentWrapper) {
    // The payload comes from the shared drag property in the local context. A null payload is
    // logged and then rethrown as IllegalArgumentException to the view.
    Object payLoad = context.dragPayloadProperty().get();
    if (payLoad == null) {
      IllegalArgumentException exception = new IllegalArgumentException("drag payload may not be null");
      LOG.log(Level.WARNING, "drag payload may not be null", exception);
      throw exception;
    }
    if (payLoad instanceof FXTask) {
      FXTask task = (FXTask) payLoad;
      // The dragged task is changed in place before the update. Listeners receive the task
      // returned by the service, not this local instance.
      task.setTaskList(taskAssignmentWrapper.getTaskList());
      task.setExecutor(taskAssignmentWrapper.getExecutor());
      doAsync(
          () -> injector.getInstance(TaskService.class).update(task), updatedTask -> {
            listeners.forEach(l -> l.onTaskDropped(updatedTask));
          });
    } else {
      // The task context must be set before activation, and the selection is applied only after
      // the sub-controller is active.
      createTaskController.setTaskContext(taskAssignmentWrapper, payLoad);
      createTaskController.activate();
      createTaskController.selectTaskAssignmentWrapper(taskAssignmentWrapper);
    }
  }

  @Override
  public void onTaskCreationDone() {
    // Listeners are notified before the sub-controller and this controller are torn down.
    listeners.forEach(DropTaskControllerListener::onTaskCreated);
    createTaskController.deactivate();
    deactivate();
  }

  private void loadTaskLists() {
    doAsync(() -> injector.getInstance(TaskListFavoriteService.class).findAll(),
        taskListFavorites -> {
          // Example: with three favourites, one of them marked hidden, the view receives two
          // wrappers.
          List<FXTaskAssignmentWrapper> taskLists = taskListFavorites.stream()
              .filter(t -> !t.getHideList())
              .map(t -> new FXTaskAssignmentWrapper(t))
              .collect(Collectors.toList());
          dropView.setModel(taskLists);
        });
  }
}
