/*
 * Manages the list of synchronisation conflicts. It loads the list from ConflictQueueService and
 * deletes one conflict or all of them after a confirmation dialog. It also opens a compare
 * sub-controller for a chosen conflict through ActiveControllerHelper. The compare controller
 * reports back through onConflictDeleted and onConflictCancel, and each of these closes the
 * sub-controller. After a deletion the list is reloaded so the view matches the queue, and every
 * asynchronous action disables the view until its callback calls done.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SynchronisationConflictController;
import be.seldetor.emr.client.controller.SynchronisationConflictControllerListener;
import be.seldetor.emr.client.controller.SynchronizationConflictCompareController;
import be.seldetor.emr.client.controller.SynchronizationConflictCompareControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SynchronisationConflictView;
import be.seldetor.emr.client.view.SynchronizationConflictViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConflictData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SynchronisationConflictControllerImpl extends ControllerWithListenersImpl<SynchronisationConflictControllerListener>
        implements SynchronisationConflictController, SynchronizationConflictViewListener, SynchronizationConflictCompareControllerListener {

    protected final SynchronisationConflictView view;
    protected final SynchronizationConflictCompareController conflictCompareController;

    protected final ActiveControllerHelper activeControllerHelper;

    @Inject
    public SynchronisationConflictControllerImpl(final Injector injector, final LocalContext context,
                                                 final SynchronizationConflictCompareController conflictCompareController,
                                                 final SynchronisationConflictView view, final Dialogs dialogs) {
        super(injector, context, dialogs, view);
        this.view = view;
        // Both listener registrations happen once in the constructor and deactivate never removes
        // them, so view and compare events reach this controller for its whole lifetime.
        this.view.addListener(this);
        this.conflictCompareController = conflictCompareController;
        conflictCompareController.addListener(this);

        // The helper tracks which child controller (here the compare controller) is currently
        // active.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.attach();
        // The list is refreshed on every activation, because conflicts may have changed while
        // hidden.
        loadConflictData();

        // Re-activates the child the helper holds, so a compare screen that was open before
        // deactivation comes back.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        view.detach();
        super.deactivate();
    }

    public void loadConflictData() {
        // disable is paired with done in the callback; every path through the delete handlers must
        // also reach done.
        view.disable();
        doAsync(
                () -> injector.getInstance(ConflictQueueService.class).findAll(),
                conflicts -> {
                    view.done();

                    view.setModel(conflicts);
                });
    }

    //region SynchronizationConflictViewListener Operations
    @Override
    public void onClickDeleteConflict(FXConflictData conflict) {
        view.disable();
        // When the dialog is cancelled the else branch must call done, otherwise the view stays
        // disabled.
        dialogs.message(I18NUtility.getMessage("compare.conflict.delete.confirm"), null, true, (dialogResult) -> {

            if(dialogResult == Dialogs.DialogResult.OK) {
                doAsync(
                        () -> {
                            injector.getInstance(ConflictQueueService.class).delete(conflict.getQueueEntity());
                            // doAsync needs a result value, so null stands for "nothing".
                            return null;
                        },
                        nothing -> {
                            view.done();
                            loadConflictData();
                        });
            } else {
                view.done();
            }
        });
    }

    @Override
    public void onClickDeleteAllConflicts() {
        view.disable();
        dialogs.message(I18NUtility.getMessage("compare.conflict.delete.all.confirm"), null, true, (dialogResult) -> {

            if (dialogResult == Dialogs.DialogResult.OK) {
                deleteAllConflicts();
            } else {
                view.done();
            }
        });
    }

    @Override
    public void onClickCompareConflict(FXConflictData fxConflictData) {
        // The model is set before activation, so the compare view already has its data when
        // attached.
        conflictCompareController.setModel(fxConflictData);

        activeControllerHelper.activateController(conflictCompareController);

        listeners.forEach(l -> l.onConflictSelected(fxConflictData));
    }
    //endregion

    //region SynchronizationConflictCompareControllerListener Operations
    @Override
    public void onConflictDeleted() {
        // Closes the compare screen, notifies listeners and reloads the list, since the deleted
        // conflict must disappear from it.
        conflictCompareController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        listeners.forEach(l -> l.onConflictDeleted());

        loadConflictData();
    }

    @Override
    public void onConflictCancel() {
        // Same teardown as a deletion, but without notifying listeners or reloading, because the
        // queue is unchanged.
        conflictCompareController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }
    //endregion

    @Override
    public void refresh() {
        loadConflictData();
    }

    @Override
    public void deactivateConflictCompareController() {
        // Unlike onConflictCancel, the compare model is kept and the helper is not reset.
        activeControllerHelper.deactivateActiveController();
    }

    //region Private Methods
    private void deleteAllConflicts() {
        // The bulk delete is logged as a user action before it runs.
        UserActionLogger.logAction();
        doAsync(
                () -> {
                    injector.getInstance(ConflictQueueService.class).deleteAll();
                    return null;
                },
                nothing -> {
                    view.done();
                    loadConflictData();
                });
    }
    //endregion
}
