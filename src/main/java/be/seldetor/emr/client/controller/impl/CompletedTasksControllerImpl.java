/*
 * Loads completed tasks page by page through TaskService, each request running asynchronously and
 * sharing one PaginatedRequest that tracks the paging position. A reload swaps in a fresh request,
 * and any reply whose request is no longer the current one is dropped, so stale pages never reach
 * the view. After each page, more are fetched while the controller is active and the view still
 * asks for data.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CompletedTasksController;
import be.seldetor.emr.client.controller.CompletedTasksControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.view.CompletedTasksView;
import be.seldetor.emr.client.view.CompletedTasksViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Implementation of the CompletedTasksController interface: shows the completed tasks page by page
 * and reverts a completed task to an open one.
 */
public class CompletedTasksControllerImpl extends ControllerWithListenersImpl<CompletedTasksControllerListener>
		implements CompletedTasksController, CompletedTasksViewListener {

	// The completed tasks view
	private final CompletedTasksView completedTasksView;

	// The paging state of the completed tasks that are loaded
	private PaginatedRequest paginatedRequest;

	@Inject
	public CompletedTasksControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
		final CompletedTasksView view) {
		super(injector, context, dialogs, view);
		this.completedTasksView = view;
	}

	@Override
	public void activate() {
		super.activate();

		updateViewDisable(isViewDisable());

		this.completedTasksView.addListener(this);
		this.completedTasksView.attach();

		reloadCompletedTasks();
	}

	@Override
	public void deactivate() {
		this.completedTasksView.detach();
		this.completedTasksView.removeListener(this);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void reloadCompletedTasks() {
		// A new request starts the paging over
		final PaginatedRequest request = new PaginatedRequest();
		this.paginatedRequest = request;

		// The view stays disabled until the first page arrives; later pages do not disable it.
		setViewDisable(true);
		doAsync(() -> injector.getInstance(TaskService.class).findCompleted(request),
			tasks -> {
				// A newer reload makes this reply obsolete
				if (request != this.paginatedRequest) {
					return;
				}
				// The request records the results before the next page is asked for, so the
				// follow-up call continues from where this page ended.
				request.updateWithResults(tasks);
				this.completedTasksView.setTasks(tasks);
				setViewDisable(false);
				// Chains further page loads until the view is filled; the isActive check stops the
				// chain once the controller is deactivated.
				if (isActive() && this.completedTasksView.needsMoreData()) {
					onRequestMoreData();
				}
			});
	}

	@Override
	public void onRequestMoreData() {
		final PaginatedRequest request = this.paginatedRequest;
		// Before the first reload there is no request to continue, so the call does nothing.
		if (request == null) {
			return;
		}

		doAsync(() -> injector.getInstance(TaskService.class).findCompleted(request),
			tasks -> {
				// A reload started meanwhile makes this page obsolete
				if (request != this.paginatedRequest) {
					return;
				}
				request.updateWithResults(tasks);
				this.completedTasksView.addMoreData(tasks);
				// An empty page ends the chain, so an exhausted list does not keep sending
				// requests.
				if (!tasks.isEmpty() && isActive() && this.completedTasksView.needsMoreData()) {
					onRequestMoreData();
				}
			});
	}

	@Override
	public void onRevertTask(final FXTask task) {
		setViewDisable(true);
		// The task is changed in place before the update call, and the same object is then removed
		// from the view; the listeners get the task the service returns.
		task.setCompleted(false);
		task.setCompletedDate(null);

		doAsync(() -> injector.getInstance(TaskService.class).update(task),
			updatedTask -> {
				setViewDisable(false);
				this.completedTasksView.removeTask(task);
				this.listeners.forEach(l -> l.onTaskReverted(updatedTask));
			});
	}
}
