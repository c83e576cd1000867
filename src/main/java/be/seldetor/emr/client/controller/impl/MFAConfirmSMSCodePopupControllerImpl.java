/*
 * Drives the popup where the user types the SMS code (and, if the server asks for one, a new PIN)
 * to finish a PIN-by-SMS login. setValidatePinResponse builds the model from the server response,
 * and activate pushes that model and the two hint flags into the view. If neither hint is showing,
 * activate also starts a 10-second timer that reveals the "no SMS received" hint. onSave sends the
 * code to MFAService and passes the resulting MFAToken to listeners, then may register the device
 * in a separate call whose failure is only logged. A resend resets the hints and starts the timer
 * again, and deactivate cancels the timer and clears the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidatePinResponse;
import be.seldetor.emr.client.controller.MFAConfirmSMSCodePopupController;
import be.seldetor.emr.client.controller.MFAConfirmSMSCodePopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAConfirmSMSCodePopupView;
import be.seldetor.emr.client.view.MFAConfirmSMSCodePopupViewListener;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.dto.javafx.FXMFAConfirmSMSCode;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class MFAConfirmSMSCodePopupControllerImpl extends MainControllerWithListenersImpl<MFAConfirmSMSCodePopupControllerListener> implements MFAConfirmSMSCodePopupController, MFAConfirmSMSCodePopupViewListener {

    /**
     * Same instance handed to the superclass, kept here under its own type so the popup-specific
     * setters can be called.
     */
    private final MFAConfirmSMSCodePopupView confirmSMSCodePopupView;

    private final ScheduledExecutorService scheduledExecutorService;

    /**
     * Null until setValidatePinResponse runs; it supplies both the input to the validate call and
     * the session id for a resend.
     */
    private WSAuthPinSmsValidatePinResponse validatePinResponse;

    /**
     * Built by setValidatePinResponse; onSave reads it without a null check, so a non-null
     * response must have been set before saving.
     */
    private FXMFAConfirmSMSCode model;

    /**
     * Pending delayed task, or null when none is scheduled; showNoSMSReceivedAfterDelay uses the
     * null check so at most one timer is ever pending.
     */
    private ScheduledFuture<?> taskFuture;

    /**
     * Controller-side copy of the hint state: deactivate hides both hints in the view but leaves
     * these fields, so the next activate restores what was shown.
     */
    private boolean noSMSReceivedVisible;

    private boolean smsSentVisible;

    @Inject
    public MFAConfirmSMSCodePopupControllerImpl(final Injector injector, final Context context, final Dialogs dialogs, final MFAConfirmSMSCodePopupView view, final ScheduledExecutorService scheduledExecutorService) {
        super(injector, context, dialogs, view);
        this.confirmSMSCodePopupView = view;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void activate() {
        super.activate();
        // Listener, then attach, then model and flags, so the view is listening before it is
        // filled.
        confirmSMSCodePopupView.addListener(this);
        confirmSMSCodePopupView.attach();
        confirmSMSCodePopupView.setModel(this.getModel());
        confirmSMSCodePopupView.setNoSMSReceivedVisible(this.isNoSMSReceivedVisible());
        confirmSMSCodePopupView.setSMSSentVisible(this.isSmsSentVisible());
        // The countdown starts again whenever the "no SMS received" hint is not yet showing.
        if (!isNoSMSReceivedVisible()) {
            this.showNoSMSReceivedAfterDelay();
        }
    }

    @Override
    public void deactivate() {
        if (taskFuture != null && !taskFuture.isDone()) {
            // false lets a run that has already started finish instead of interrupting it.
            taskFuture.cancel(false);
        }
        // A cancelled task never clears the field itself
        taskFuture = null;

        confirmSMSCodePopupView.setSMSSentVisible(false);
        confirmSMSCodePopupView.setNoSMSReceivedVisible(false);
        confirmSMSCodePopupView.setModel(null);
        confirmSMSCodePopupView.detach();
        confirmSMSCodePopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(MFAConfirmSMSCodePopupControllerListener::onConfirmSMSCodeCancel);
    }

    @Override
    public void onSave() {
        // Values are read before going async, so the background call uses what was entered at the
        // moment Save was pressed.
        final var validatePinResponse = getValidatePinResponse();
        final var model = getModel();
        final var smsCode = model.getSmsCode();
        final var newPin = model.getPin();

        // The view stays disabled during the call; it is re-enabled on success, or after the error
        // dialog closes for an EIDException; other failures go to the inherited onFailure handler.
        setViewDisable(true);
        doAsyncOnline(
                () -> mainInjector.getInstance(MFAService.class).authenticateUsingEMailPin_validateSMSCode(validatePinResponse, smsCode, newPin),
                (mfaToken) ->
                {
                    //Fire
                    listeners.forEach(listener -> listener.onConfirmSMSCodeConfirmed(mfaToken));

                    //Enable view
                    setViewDisable(false);

                    //Register device
                    if (model.getRegisterDevice()) {
                        // Runs after listeners have the token and the view is enabled, so a failed
                        // registration never undoes the confirmation.
                        doRegisterDevice(mfaToken);
                    }
                },
                (exception) -> {
                    if (exception instanceof EIDException) {
                        LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
                        dialogs.error(exception, () -> setViewDisable(false));
                    } else {
                        onFailure.response(exception);
                    }
                });
    }

    @Override
    public void onResendSMSClicked() {
        LOG.info("Request resend of confirmation SMS code from MFA.");
        // Session id taken before going async; a resend needs setValidatePinResponse to have
        // stored a non-null response.
        final var sessionId = getValidatePinResponse().getSessionId();

        setViewDisable(true);
        doAsyncOnline(() -> {
            mainInjector.getInstance(MFAService.class).resendChallenge(sessionId);
            return null;
        },
                response -> {
                    setViewDisable(false);
                    // Shows "sent", hides "no SMS", then arms the timer; if an earlier countdown
                    // is still pending it is kept, not restarted.
                    setSmsSentVisible(true);
                    setNoSMSReceivedVisible(false);
                    showNoSMSReceivedAfterDelay();
                });
    }


    public boolean isNoSMSReceivedVisible() {
        return noSMSReceivedVisible;
    }

    /**
     * Stores the value and pushes it to the view only while active; otherwise activate pushes it
     * later.
     */
    public void setNoSMSReceivedVisible(final boolean noSMSReceivedVisible) {
        this.noSMSReceivedVisible = noSMSReceivedVisible;
        if (this.isActive()) {
            confirmSMSCodePopupView.setNoSMSReceivedVisible(noSMSReceivedVisible);
        }
    }

    public boolean isSmsSentVisible() {
        return smsSentVisible;
    }

    public void setSmsSentVisible(final boolean smsSentVisible) {
        this.smsSentVisible = smsSentVisible;
        if (this.isActive()) {
            confirmSMSCodePopupView.setSMSSentVisible(smsSentVisible);
        }
    }

    protected void showNoSMSReceivedAfterDelay() {
        if (taskFuture == null) {
            final ScheduledFuture<?>[] scheduled = new ScheduledFuture<?>[1];
            taskFuture = scheduledExecutorService.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the executor's thread, so the field clearing and the
                    // visibility changes are handed to doSync rather than applied here.
                    doSync(() -> {
                        // Clearing the field (only if it still holds this timer) lets a later
                        // resend schedule a new timer; example: activate at 0 s, hint appears at 10 s.
                        if (taskFuture == scheduled[0]) {
                            taskFuture = null;
                        }
                        setSmsSentVisible(false);
                        setNoSMSReceivedVisible(true);
                    });
                }
            }, 10, TimeUnit.SECONDS);
            scheduled[0] = taskFuture;
        }
    }


    protected FXMFAConfirmSMSCode getModel() {
        return model;
    }

    protected void setModel(final FXMFAConfirmSMSCode model) {
        this.model = model;
        if (this.isActive()) {
            confirmSMSCodePopupView.setModel(model);
        }
    }

    protected WSAuthPinSmsValidatePinResponse getValidatePinResponse() {
        return validatePinResponse;
    }

    @Override
    public void setValidatePinResponse(final WSAuthPinSmsValidatePinResponse validatePinResponse) {
        // Each non-null response gives a fresh model with device registration ticked and the
        // masked phone number shown; null clears the model.
        this.validatePinResponse = validatePinResponse;
        if (validatePinResponse != null) {
            final var model = new FXMFAConfirmSMSCode();
            model.setRequireNewPin(validatePinResponse.isRequireNewPin());
            model.setRegisterDevice(true);
            model.setMobilePhone(validatePinResponse.getMaskedCellphoneNumber());

            setModel(model);
        } else {
            setModel(null);
        }
    }

    private void doRegisterDevice(final MFAToken mfaToken) {
        doAsyncOnline(() -> {
            mainInjector.getInstance(MFAService.class).registerDevice(mfaToken);
            return null;
        },
                response -> {
                    //Nothing special
                },
                exception -> LOG.log(Level.WARNING, "Could not register device. Continuing...", exception));
    }
}
