/*
 * Second step of fallback MFA registration: the user enters the SMS code, and onSaved sends it
 * with the stored init response to enableFallbackVerify. On success the device may be registered
 * automatically, and listeners are told the step is saved. If the server reports the e-mail as
 * unconfirmed, a child popup is opened through ActiveControllerHelper with the session id and
 * e-mail. This view stays disabled until that popup closes. Like the SMS confirmation popup, a
 * delayed task reveals a "no SMS received" hint, and a resend resets the hints.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.MFAEMailNotConfirmedPopupController;
import be.seldetor.emr.client.controller.MFAEMailNotConfirmedPopupControllerListener;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationVerifyController;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationVerifyControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.service.MFAEMailNotConfirmedException;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAFallbackRegistrationVerifyView;
import be.seldetor.emr.client.view.MFAFallbackRegistrationVerifyViewListener;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationVerify;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class MFAFallbackRegistrationVerifyControllerImpl extends ControllerWithListenersImpl<MFAFallbackRegistrationVerifyControllerListener> implements MFAFallbackRegistrationVerifyController,
        MFAFallbackRegistrationVerifyViewListener, MFAEMailNotConfirmedPopupControllerListener {

    private final MFAFallbackRegistrationVerifyView mfaFallbackRegistrationVerifyView;

    /**
     * One popup instance for the controller's lifetime; this controller is registered as its
     * listener once, in the constructor, and never removed.
     */
    private final MFAEMailNotConfirmedPopupController eMailNotConfirmedPopupController;

    /**
     * Tracks which child popup is active so it follows this controller through activate and
     * deactivate.
     */
    private final ActiveControllerHelper popupControllerHelper;

    private final ScheduledExecutorService scheduledExecutorService;

    /**
     * Seconds before the "no SMS received" hint replaces the "sent" hint.
     */
    private static final int RESEND_SMS_DELAY = 10;

    /**
     * Unlike the init step, not created lazily: null until setModel, and onSaved and
     * onResendSMSClicked need it set with an init response.
     */
    private FXMFAFallbackRegistrationVerify model;

    private ScheduledFuture<?> taskFuture;

    /**
     * Deactivate hides both hints in the view but leaves these fields, so activate restores them.
     */
    private boolean noSMSReceivedVisible;

    private boolean smsSentVisible;

    @Inject
    public MFAFallbackRegistrationVerifyControllerImpl(final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final MFAFallbackRegistrationVerifyView view,
            final MFAEMailNotConfirmedPopupController eMailNotConfirmedPopupController, final ScheduledExecutorService scheduledExecutorService) {
        super(injector, context, dialogs, view);
        this.mfaFallbackRegistrationVerifyView = view;
        this.eMailNotConfirmedPopupController = eMailNotConfirmedPopupController;
        this.scheduledExecutorService = scheduledExecutorService;
        this.eMailNotConfirmedPopupController.addListener(this);
        this.popupControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        this.mfaFallbackRegistrationVerifyView.attach();
        this.mfaFallbackRegistrationVerifyView.addListener(this);
        this.mfaFallbackRegistrationVerifyView.setModel(getModel());

        this.mfaFallbackRegistrationVerifyView.setNoSMSReceivedVisible(this.isNoSMSReceivedVisible());
        this.mfaFallbackRegistrationVerifyView.setSMSSentVisible(this.isSmsSentVisible());
        // The countdown starts again whenever the "no SMS received" hint is not yet showing.
        if (!isNoSMSReceivedVisible()) {
            this.showNoSMSReceivedAfterDelay();
        }

        // The popup is reactivated after this view is attached and filled, so it comes back over a
        // complete view.
        popupControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The child popup is taken down first, before this view is detached.
        popupControllerHelper.deactivateActiveController();

        if (taskFuture != null && !taskFuture.isDone()) {
            // true may interrupt a run already in progress.
            taskFuture.cancel(true);
        }
        // A cancelled task never clears the field itself
        taskFuture = null;

        this.mfaFallbackRegistrationVerifyView.setSMSSentVisible(false);
        this.mfaFallbackRegistrationVerifyView.setNoSMSReceivedVisible(false);

        this.mfaFallbackRegistrationVerifyView.setModel(null);
        this.mfaFallbackRegistrationVerifyView.removeListener(this);
        this.mfaFallbackRegistrationVerifyView.detach();
        super.deactivate();
    }

    public FXMFAFallbackRegistrationVerify getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMFAFallbackRegistrationVerify model) {
        this.model = model;
        if (this.isActive()) {
            this.mfaFallbackRegistrationVerifyView.setModel(model);
        }
    }

    @Override
    public void save() {
        this.mfaFallbackRegistrationVerifyView.save();
    }

    @Override
    public void reset() {
        setModel(null);
    }

    @Override
    public void onSaved() {
        // Model captured before going async; the callbacks below use this same instance.
        final var model = getModel();
        setViewDisable(true);
        doAsyncOnline(() -> {
            final var mfaService = injector.getInstance(MFAService.class);
            // Nothing is returned; success only means the call did not throw.
            mfaService.enableFallbackVerify(model.getInitResponse(), model.getSmsCode());
            return null;
        },
                (response) -> {
                    setViewDisable(false);
                    // Registration is started asynchronously and not awaited, so listeners are
                    // notified right after it is launched.
                    if (model.getRegisterDevice()) {
                        autoRegisterDevice();
                    }
                    listeners.forEach(MFAFallbackRegistrationVerifyControllerListener::onMFAFallbackRegistrationVerifySaved);
                },
                (exception) -> {
                    if (exception instanceof MFAEMailNotConfirmedException) {
                        // The view stays disabled while the popup is open;
                        // onCloseEMailNotConfirmedPopup enables it again.
                        eMailNotConfirmedPopupController.setSessionId(model.getInitResponse().getSessionId());
                        eMailNotConfirmedPopupController.setEmail(model.getPersonalEMail());
                        popupControllerHelper.activateController(eMailNotConfirmedPopupController);
                    } else if (exception instanceof EIDException) {
                        LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
                        dialogs.error(exception, () -> setViewDisable(false));
                    } else {
                        onFailure.response(exception);
                    }
                });
    }

    @Override
    public void onResendSMSClicked() {
        LOG.info("Request resend of fallback registration SMS code from MFA.");
        // Needs a model whose init response is set, or this throws before the view is disabled.
        final var sessionId = getModel().getInitResponse().getSessionId();

        setViewDisable(true);
        doAsyncOnline(() -> {
            injector.getInstance(MFAService.class).resendChallenge(sessionId);
            return null;
        },
                response -> {
                    setViewDisable(false);
                    setSmsSentVisible(true);
                    setNoSMSReceivedVisible(false);
                    // If an earlier countdown is still pending it is kept, so the hint appears
                    // when that one ends.
                    showNoSMSReceivedAfterDelay();
                });
    }

    public boolean isNoSMSReceivedVisible() {
        return noSMSReceivedVisible;
    }

    /**
     * Stores the value and pushes it to the view only while active.
     */
    public void setNoSMSReceivedVisible(final boolean noSMSReceivedVisible) {
        this.noSMSReceivedVisible = noSMSReceivedVisible;
        if (this.isActive()) {
            this.mfaFallbackRegistrationVerifyView.setNoSMSReceivedVisible(noSMSReceivedVisible);
        }
    }

    public boolean isSmsSentVisible() {
        return smsSentVisible;
    }

    public void setSmsSentVisible(final boolean smsSentVisible) {
        this.smsSentVisible = smsSentVisible;
        if (this.isActive()) {
            this.mfaFallbackRegistrationVerifyView.setSMSSentVisible(smsSentVisible);
        }
    }

    /**
     * Re-enables the view that the not-confirmed branch of onSaved left disabled, then takes the
     * popup down.
     */
    @Override
    public void onCloseEMailNotConfirmedPopup() {
        //Enable view
        setViewDisable(false);

        //Deactivate popup
        popupControllerHelper.deactivateActiveController();
        popupControllerHelper.reset();
    }

    protected void showNoSMSReceivedAfterDelay() {
        if (taskFuture == null) {
            // Null check keeps a single pending timer; example: activate at 0 s, hint at 10 s.
            final ScheduledFuture<?>[] scheduled = new ScheduledFuture<?>[1];
            taskFuture = scheduledExecutorService.schedule(new TimerTask() {
                @Override
                public void run() {
                    doSync(() ->
                    {
                        // Cleared in doSync (only if it still holds this timer) so a later resend
                        // can schedule a new timer.
                        if (taskFuture == scheduled[0]) {
                            taskFuture = null;
                        }
                        setSmsSentVisible(false);
                        setNoSMSReceivedVisible(true);
                    });
                }
            }, RESEND_SMS_DELAY, TimeUnit.SECONDS);
            scheduled[0] = taskFuture;
        }
    }

    /**
     * Lets a popup controller be made the active child, so activate and deactivate manage it.
     */
    protected void setActivePopupController(final Controller controller) {
        popupControllerHelper.setActiveController(controller);
    }

    private void autoRegisterDevice() {
        this.doAsyncOnline(() -> {
            // The token is read from the context inside the async call, not taken from the verify
            // response.
            final var mfaToken = context.getMFAToken();
            injector.getInstance(MFAService.class).registerDevice(mfaToken);
            return null;
        },
                response -> {
                },
                (exception) -> { //Just log and continue
                    // A failed registration is only logged at WARNING; listeners have already been
                    // told the step succeeded.
                    logException(exception, Level.WARNING);
                });
    }
}
