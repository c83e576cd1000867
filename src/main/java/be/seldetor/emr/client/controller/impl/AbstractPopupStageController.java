/*
 * Shared base for controllers shown in a popup stage: each stage event the view reports resets the
 * navigation controller's timeout counter, so activity in the popup keeps the session from timing
 * out.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.NavigationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PopupStageViewListener;
import be.seldetor.emr.client.view.View;

import com.google.inject.Injector;

public abstract class AbstractPopupStageController<T> extends ControllerWithListenersImpl<T> implements PopupStageViewListener {
    private final NavigationController navigationController;

    public AbstractPopupStageController(final Injector injector, final LocalContext context,
                                        final Dialogs dialogs, final View view,
                                        final NavigationController navigationController) {
        super(injector, context, dialogs, view);
        this.navigationController = navigationController;
    }

    @Override
    public void onStageEventHandled() {
        // A null navigation controller makes stage events a no-op.
        if(navigationController != null) { navigationController.resetTimeoutCounter(); }
    }
}
