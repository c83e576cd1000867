/*
 * Shows one synchronisation conflict in a compare view and lets the user delete it after a
 * confirmation dialog. The deletion goes through ConflictQueueService. The result is reported to
 * listeners, normally the conflict list controller, which then closes this controller, clears its
 * model and reloads the list. Cancelling just forwards onConflictCancel to the same listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SynchronizationConflictCompareController;
import be.seldetor.emr.client.controller.SynchronizationConflictCompareControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.ConflictCompareView;
import be.seldetor.emr.client.view.ConflictCompareViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConflictData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SynchronizationConflictCompareControllerImpl extends ControllerWithListenersImpl<SynchronizationConflictCompareControllerListener>
        implements SynchronizationConflictCompareController, ConflictCompareViewListener {

    protected final ConflictCompareView view;

    @Inject
    public SynchronizationConflictCompareControllerImpl(final Injector injector,
                                                        final LocalContext context,
                                                        final ConflictCompareView view,
                                                        final Dialogs dialogs) {
        super(injector, context, dialogs, view);
        this.view = view;
        // Registered once in the constructor; activate and deactivate only attach and detach the
        // view.
        this.view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        super.deactivate();
    }

    //region SynchronizationConflictCompareController Operations
    @Override
    public void setModel(FXConflictData fxConflictData) {
        // No state is kept here: the data goes straight to the view, and the list controller
        // passes null when it closes the compare screen.
        view.setModel(fxConflictData);
    }
    //endregion

    //region ConflictCompareViewListener Operations
    @Override
    public void onClickDeleteConflict(FXConflictData fxConflictData) {
        // The view stays disabled until deleteConflict's callback or the cancel branch calls done.
        view.disable();
        dialogs.message(I18NUtility.getMessage("compare.conflict.delete.confirm"), null, true, (dialogResult) -> {

            if(dialogResult == Dialogs.DialogResult.OK) {
                deleteConflict(fxConflictData);
            } else {
                view.done();
            }
        });
    }

    @Override
    public void onConflictCompareCancel() {
        listeners.forEach(SynchronizationConflictCompareControllerListener::onConflictCancel);
    }
    //endregion

    //region Private Methods
    private void deleteConflict(final FXConflictData conflictData) {
        // Logs the conflict's request, or null when no conflict is given.
        UserActionLogger.logActionOn(conflictData != null ? conflictData.getRequest() : null);
        doAsync(
                () -> {
                    injector.getInstance(ConflictQueueService.class).delete(conflictData.getQueueEntity());
                    return null;
                },
                nothing -> {
                    view.done();
                    // Listeners are told only after the queue entry is gone, so their list reload
                    // no longer contains it.
                    listeners.forEach(SynchronizationConflictCompareControllerListener::onConflictDeleted);
                });
    }
    //endregion
}
