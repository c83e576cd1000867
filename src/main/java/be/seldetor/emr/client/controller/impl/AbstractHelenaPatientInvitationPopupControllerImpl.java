/*
 * Gives the popup controller its lifecycle. On activation it applies the current disable state,
 * subscribes to the view and attaches it. Deactivation detaches, unsubscribes and clears the
 * disable state before the base deactivates. Cancel tells listeners to close the popup, and
 * subclasses supply the search and use the fetched flag.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaPatientInvitationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AbstractHelenaInvitationPopupView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelenaPatientInvitationPopupViewListener;

import com.google.inject.Inject;
import com.google.inject.Injector;

public abstract class AbstractHelenaPatientInvitationPopupControllerImpl
    extends ControllerWithListenersImpl<HelenaPatientInvitationPopupControllerListener> implements HelenaPatientInvitationPopupViewListener {

    private final AbstractHelenaInvitationPopupView view;

    /**
     * Starts false and is only read or written through the accessors below.
     */
    private boolean hasFetchedHelenaInfo;

    @Inject
    public AbstractHelenaPatientInvitationPopupControllerImpl(Injector injector, LocalContext context,
                                                              Dialogs dialogs, AbstractHelenaInvitationPopupView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order. The disable state is cleared before the base
        // deactivation.
        view.detach();
        view.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(HelenaPatientInvitationPopupControllerListener::onHelenaPatientInvitationPopupClose);
    }

    @Override
    public abstract void onStartSearch();

    protected boolean hasFetchedHelenaInfo() {
        return hasFetchedHelenaInfo;
    }

    protected void setHasFetchedHelenaInfo(boolean hasFetchedHelenaInfo) {
        this.hasFetchedHelenaInfo = hasFetchedHelenaInfo;
    }

}
