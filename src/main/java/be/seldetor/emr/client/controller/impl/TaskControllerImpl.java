/*
 * Acts as the task screen, switching between a task overview and a completed-tasks child
 * controller and passing their events on. Both children get this controller as listener at
 * construction. ActiveControllerHelper keeps one child active and activates the overview on every
 * activation. View events pick or refresh a child, and child events go unchanged to this
 * controller's own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CompletedTasksController;
import be.seldetor.emr.client.controller.CompletedTasksControllerListener;
import be.seldetor.emr.client.controller.TaskController;
import be.seldetor.emr.client.controller.TaskControllerListener;
import be.seldetor.emr.client.controller.TaskOverviewController;
import be.seldetor.emr.client.controller.TaskOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TaskView;
import be.seldetor.emr.client.view.TaskViewListener;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Implementation of the TaskController interface
 */
public class TaskControllerImpl extends ControllerWithListenersImpl<TaskControllerListener> implements TaskController, TaskViewListener,
		TaskOverviewControllerListener, CompletedTasksControllerListener {
	
	// The tasks view
	private final TaskView taskView;

	// The task overview controller
	private final TaskOverviewController taskOverviewController;
	
	// The completed task controller
	private final CompletedTasksController completedTasksController;
	
	// The helper class for activating/deactivating the controllers
	private final ActiveControllerHelper activeControllerHelper;
	
	@Inject
	public TaskControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final TaskView view,
		final TaskOverviewController taskOverviewController, final CompletedTasksController completedTasksController) {
		
		super(injector, context, dialogs, view);
		this.taskView = view;
		
		// Set up the overview controller
		this.taskOverviewController = taskOverviewController;
		// Child listeners are added once here rather than in activate, so they stay registered
		// across deactivate and activate cycles.
		this.taskOverviewController.addListener(this);
		
		// Set up the completed tasks controller
		this.completedTasksController = completedTasksController;
		this.completedTasksController.addListener(this);
		
		// Create the helper class
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		
		super.activate();
		
		// Add ourselves as listeners
		this.taskView.addListener(this);
		
		// Attach the view
		this.taskView.attach();
		
		// Activate the overview by default
	    this.activeControllerHelper.initActiveController(this.taskOverviewController);
	    // The overview becomes the active child on every activation, even if completed tasks was
	    // showing before deactivate.
	    this.activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {

		// Deactivate the active controller
	    this.activeControllerHelper.deactivateActiveController();
		
		// Detach the view
		this.taskView.detach();
		
		// Remove ourselves as listener
		this.taskView.removeListener(this);
		
		// The active child is deactivated and the view detached before the base class is
		// deactivated.
		super.deactivate();
	}

	@Override
	public void onOverview() {
		this.activeControllerHelper.activateController(this.taskOverviewController);
	}

	@Override
	public void onCompletedTasks() {
		this.activeControllerHelper.activateController(this.completedTasksController);
	}
	
	@Override
	public void onRefresh() {

		// Refresh the overview or completed tasks
		if (this.taskOverviewController.isActive()) {
			// The overview reloads its lists and its unhandled count. In any other case, including
			// when neither child is active, the completed tasks are reloaded.
			this.taskOverviewController.reloadTaskLists();
			this.taskOverviewController.loadUnhandledTaskCount();
		} else {
			this.completedTasksController.reloadCompletedTasks();
		}
	}

	@Override
	public void onPatientRecordOpen(final FXTask task) {
		// Child events are passed on unchanged; this controller handles none of them itself.
		this.listeners.forEach(l -> l.onPatientRecordOpen(task));
	}

	@Override
	public void onOpenOrCreateDeliberationContact(final FXTask task) {
		this.listeners.forEach(l -> l.onOpenOrCreateDeliberationContact(task));
	}

	@Override
	public void onTaskCompleted(final FXTask task) {
		this.listeners.forEach(l -> l.onTaskCompleted(task));
	}

	@Override
	public void onUnhandledTaskCountRetrieved(final long count) {
		// The count comes from the overview's listener callback and is passed on as it is.
		this.listeners.forEach(l -> l.onUnhandledTaskCountRetrieved(count));
	}

	@Override
	public void loadUnhandledTaskCount() {
		// Always goes to the overview, even while the completed-tasks child is the active one.
		this.taskOverviewController.loadUnhandledTaskCount();
	}

	@Override
	public void reloadTasks() {
		// Reloads through the overview only; the completed-tasks list is not refreshed by this
		// call.
		this.taskOverviewController.reloadTasks();
	}

	@Override
	public void onTaskReverted(final FXTask task) {
		this.listeners.forEach(l -> l.onTaskReverted(task));
	}
	
}
