/*
 * Runs a popup for editing access-matrix user roles: it attaches the view on activation and
 * detaches it on deactivation, passes the model to the view, and reports save or cancel to its
 * listeners. Cancelling a dirty model first asks for confirmation through a dialog. doCancel
 * always closes the view, whatever the dialog result.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AccessMatrixPopupController;
import be.seldetor.emr.client.controller.AccessMatrixPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AccessMatrixPopupView;
import be.seldetor.emr.client.view.AccessMatrixPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.AccessMatrixRoles;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Logger;

public class AccessMatrixPopupControllerImpl extends ControllerWithListenersImpl<AccessMatrixPopupControllerListener>
        implements AccessMatrixPopupController, AccessMatrixPopupViewListener {
    protected static final Logger LOG = Logger.getLogger(AccessMatrixPopupControllerImpl.class.getName());
    protected final AccessMatrixPopupView accessMatrixPopupView;
    private AccessMatrixRoles model;

    @Inject
    public AccessMatrixPopupControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final AccessMatrixPopupView accessMatrixPopUpView) {
        super(injector, context, dialogs, accessMatrixPopUpView);
        accessMatrixPopupView = accessMatrixPopUpView;
        accessMatrixPopUpView.addListener(this);
    }

    @Override
    public void activate() {
        // The view is attached after the base activation and detached before the base
        // deactivation, so it is only shown while the controller is active.
        super.activate();
        accessMatrixPopupView.attach();
    }

    @Override
    public void deactivate() {
        accessMatrixPopupView.detach();
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // A dirty model asks for confirmation first; a clean one cancels at once, as if OK had
        // been chosen.
        if (isDirty()) {
            dialogs.message(
                    I18NUtility.getMessage("application.popup.close.confirm.msg"),
                    I18NUtility.getMessage("application.popup.close.confirm.title"),
                    true,
                    value -> doCancel(value));
        } else {
            doCancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onSave() {
        // Offline, listeners are told and the view is closed. Execution then goes on, so the save
        // notification is still sent.
        if (!context.isOnline()) {
            listeners.forEach(AccessMatrixPopupControllerListener::onOperationPerformedInOfflineMode);
            accessMatrixPopupView.done();
        }
        // Copied to a local variable because the lambda needs an effectively final reference.
        AccessMatrixRoles model = this.model;
        listeners.forEach(l -> l.onAccessMatrixPopupSave(model.getUserRoles()));
    }

    @Override
    public void doCancel(final Dialogs.DialogResult dialogResult) {
        // Only an OK result notifies listeners of the cancel; the view is closed either way.
        if (dialogResult == Dialogs.DialogResult.OK) {
            listeners.forEach(AccessMatrixPopupControllerListener::onAccessMatrixPopupCancel);
        }
        accessMatrixPopupView.done();
    }

    @Override
    public boolean isDirty() {
        AccessMatrixRoles model = getModel();
        // A null model counts as not dirty.
        return model != null && model.isDirty();
    }

    protected AccessMatrixRoles getModel() {
        return model;
    }

    @Override
    public void setModel(final AccessMatrixRoles model) {
        this.model = model;
        // Unlike the vaccination controller, the model is sent to the view without checking
        // whether the controller is active.
        accessMatrixPopupView.setModel(model);
    }
}
