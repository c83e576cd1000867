/*
 * Runs the password-change popup. Its view is attached on activate and detached on deactivate, and
 * the view's cancel and save events become listener notifications, after which the view is closed
 * with done. The view listener is registered once in the constructor and never removed, so view
 * events reach this controller even between deactivations.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PasswordChangePopupController;
import be.seldetor.emr.client.controller.PasswordChangePopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PasswordChangePopupView;
import be.seldetor.emr.client.view.PasswordChangePopupViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Logger;

public class PasswordChangePopupControllerImpl extends MainControllerWithListenersImpl<PasswordChangePopupControllerListener> implements PasswordChangePopupController, PasswordChangePopupViewListener
{
    protected static final Logger LOG = Logger.getLogger(PasswordChangePopupControllerImpl.class.getName());
    protected final PasswordChangePopupView passwordChangePopUpView;

    @Inject
    public PasswordChangePopupControllerImpl(
        Injector injector,
        Context context,
        Dialogs dialogs,
        PasswordChangePopupView passwordChangePopUpView)
    {
        super(injector, context, dialogs, passwordChangePopUpView);
        this.passwordChangePopUpView = passwordChangePopUpView;
        passwordChangePopUpView.addListener(this);
    }

    @Override
    public void activate()
    {
        super.activate();
        passwordChangePopUpView.attach();
    }

    @Override
    public void deactivate()
    {
        passwordChangePopUpView.detach();
        super.deactivate();
    }

    @Override
    public void onCancel()
    {
        // Cancel is reported as onFirstLoginCancel, and listeners are told before the view is
        // closed.
        listeners.forEach(l -> l.onFirstLoginCancel());
        passwordChangePopUpView.done();
    }

    @Override
    public void onSave(String newPassword)
    {
        // The new password goes to every listener in turn before done closes the view; nothing in
        // this class checks or stores it.
        for (PasswordChangePopupControllerListener listener : listeners)
        {
            listener.onPasswordChangeSave(newPassword);
        }
        passwordChangePopUpView.done();
    }
}
