/*
 * Shows a popup telling the user that their e-mail address is not confirmed and lets them ask for
 * the confirmation mail again. The caller sets the e-mail and session id before or after
 * activation. Only the e-mail is shown; the session id is used only by the resend call. Both
 * closing and a successful resend fire onCloseEMailNotConfirmedPopup, so listeners decide when the
 * popup is taken down.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MFAEMailNotConfirmedPopupController;
import be.seldetor.emr.client.controller.MFAEMailNotConfirmedPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAEMailNotConfirmedPopupView;
import be.seldetor.emr.client.view.MFAEMailNotConfirmedPopupViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MFAEMailNotConfirmedPopupControllerImpl extends ControllerWithListenersImpl<MFAEMailNotConfirmedPopupControllerListener> implements MFAEMailNotConfirmedPopupController, MFAEMailNotConfirmedPopupViewListener {

    private final MFAEMailNotConfirmedPopupView mailNotConfirmedPopupView;

    /**
     * Kept so a value set before activation is shown when activate attaches the view.
     */
    private String email;
    /**
     * Never shown in the view; only passed to resendConfirmationMail.
     */
    private String sessionId;

    @Inject
    public MFAEMailNotConfirmedPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MFAEMailNotConfirmedPopupView view) {
        super(injector, context, dialogs, view);
        this.mailNotConfirmedPopupView = view;
    }

    @Override
    public void activate() {
        super.activate();
        mailNotConfirmedPopupView.addListener(this);
        mailNotConfirmedPopupView.attach();
        mailNotConfirmedPopupView.setEmail(getEmail());
    }

    @Override
    public void deactivate() {
        mailNotConfirmedPopupView.detach();
        mailNotConfirmedPopupView.removeListener(this);
        super.deactivate();
    }

    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(final String email) {
        this.email = email;
        if (this.isActive()) {
            mailNotConfirmedPopupView.setEmail(email);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(final String sessionId) {
        // No view update, since the session id is not displayed.
        this.sessionId = sessionId;
    }

    /**
     * Notifies the listeners that the popup should be closed
     */
    @Override
    public void onClose() {
        listeners.forEach(MFAEMailNotConfirmedPopupControllerListener::onCloseEMailNotConfirmedPopup);
    }

    @Override
    public void onResendEmail() {
        // Read before going async so the call uses the id current at click time.
        final var sessionId = getSessionId();

        // Disabled while the mail is resent; the success callback enables it again.
        setViewDisable(true);
        doAsyncOnline(() -> {
            injector.getInstance(MFAService.class).resendConfirmationMail(sessionId);
            return null;
        },
                (response) -> {
                    // Success fires the same event as onClose, so listeners cannot tell a resend
                    // from a plain close.
                    setViewDisable(false);
                    //Close view
                    listeners.forEach(MFAEMailNotConfirmedPopupControllerListener::onCloseEMailNotConfirmedPopup);
                });
    }
}
