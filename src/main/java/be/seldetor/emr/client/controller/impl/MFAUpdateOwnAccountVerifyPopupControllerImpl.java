/*
 * Handles the popup where the user confirms an update of their own MFA account by entering an SMS
 * code. Save sends the code together with the stored init response to MFAService, and listeners
 * are told on success. Resend asks for a new challenge by session id, then shows an "SMS sent"
 * hint. A ten-second timer on the injected executor later swaps that hint for a "no SMS received"
 * hint. The two hint flags live in fields and are mirrored to the view only while active.
 * Deactivate cancels a pending timer and clears the view without clearing those fields.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MFAUpdateOwnAccountVerifyPopupController;
import be.seldetor.emr.client.controller.MFAUpdateOwnAccountVerifyPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAUpdateOwnAccountVerifyPopupView;
import be.seldetor.emr.client.view.MFAUpdateOwnAccountVerifyPopupViewListener;
import be.seldetor.emr.dto.javafx.FXMFAUpdateOwnAccountVerify;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("java:S2160")
public class MFAUpdateOwnAccountVerifyPopupControllerImpl extends ControllerWithListenersImpl<MFAUpdateOwnAccountVerifyPopupControllerListener> implements MFAUpdateOwnAccountVerifyPopupController, MFAUpdateOwnAccountVerifyPopupViewListener
{
    private final MFAUpdateOwnAccountVerifyPopupView updateOwnAccountVerifyPopupView;

    /**
     * Used only to run the delayed switch to the "no SMS received" hint.
     */
    private final ScheduledExecutorService scheduledExecutorService;

    /**
     * Not created on demand. setModel must supply it before save or resend, because getModel
     * returns the field as is.
     */
    private FXMFAUpdateOwnAccountVerify model;
    /**
     * The pending delayed switch, or null when none is scheduled. The task clears it itself when
     * it runs.
     */
    private ScheduledFuture<?> taskFuture;

    private boolean noSMSReceivedVisible;
    private boolean smsSentVisible;

    @Inject
    public MFAUpdateOwnAccountVerifyPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, MFAUpdateOwnAccountVerifyPopupView view, ScheduledExecutorService scheduledExecutorService)
    {
        super(injector, context, dialogs, view);
        this.updateOwnAccountVerifyPopupView = view;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void activate()
    {
        super.activate();
        updateOwnAccountVerifyPopupView.addListener(this);
        updateOwnAccountVerifyPopupView.attach();
        updateOwnAccountVerifyPopupView.setModel(getModel());
        updateOwnAccountVerifyPopupView.setNoSMSReceivedVisible(isNoSMSReceivedVisible());
        updateOwnAccountVerifyPopupView.setSMSSentVisible(isSmsSentVisible());
        // The timer starts on activation unless the "no SMS received" hint is already showing, so
        // a delay cancelled by an earlier deactivation starts again.
        if (!isNoSMSReceivedVisible())
        {
            showNoSMSReceivedAfterDelay();
        }
    }

    @Override
    public void deactivate()
    {
        // cancel(true) may interrupt the task if it is running. Completed futures are left alone.
        if (taskFuture != null && !taskFuture.isDone())
        {
            taskFuture.cancel(true);
            taskFuture = null;
        }
        // Only the view is cleared here. The two flag fields keep their values, so the next
        // activate restores the same hints.
        updateOwnAccountVerifyPopupView.setSMSSentVisible(false);
        updateOwnAccountVerifyPopupView.setNoSMSReceivedVisible(false);
        updateOwnAccountVerifyPopupView.setModel(null);
        updateOwnAccountVerifyPopupView.detach();
        updateOwnAccountVerifyPopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onCancel()
    {
        listeners.forEach(MFAUpdateOwnAccountVerifyPopupControllerListener::onMFAUpdateOwnAccountVerifyCancel);
    }

    @Override
    public void onSave()
    {
        // The model is captured before the async call.
        FXMFAUpdateOwnAccountVerify model = getModel();

        setViewDisable(true);
        doAsyncOnline(() -> {
            injector.getInstance(MFAService.class).updateOwnAccountVerify(model.getInitResponse(), model.getSmsCode());
            return null;
        }, mfaToken -> {
            // The success callback ignores its argument, because the service call returns null.
            listeners.forEach(MFAUpdateOwnAccountVerifyPopupControllerListener::onMFAUpdateOwnAccountVerifyConfirmed);
            setViewDisable(false);
        });
    }

    @Override
    public void onResendSMSClicked()
    {
        LOG.info("Request resend of update own account SMS code from MFA.");
        // The session id comes from the init response stored in the model.
        String sessionId = getModel().getInitResponse().getSessionId();
        setViewDisable(true);
        doAsyncOnline(() ->
        {
            injector.getInstance(MFAService.class).resendChallenge(sessionId);
            return null;
        }, ignored ->
        {
            // Example: a resend succeeds, "SMS sent" is shown, and ten seconds later it changes to
            // "no SMS received". If a timer is already pending, the new request is ignored and the
            // earlier deadline applies.
            setViewDisable(false);
            setSmsSentVisible(true);
            setNoSMSReceivedVisible(false);
            showNoSMSReceivedAfterDelay();
        });
    }

    public boolean isNoSMSReceivedVisible()
    {
        return noSMSReceivedVisible;
    }

    public void setNoSMSReceivedVisible(boolean noSMSReceivedVisible)
    {
        this.noSMSReceivedVisible = noSMSReceivedVisible;
        if (isActive())
        {
            updateOwnAccountVerifyPopupView.setNoSMSReceivedVisible(noSMSReceivedVisible);
        }
    }

    public boolean isSmsSentVisible()
    {
        return smsSentVisible;
    }

    public void setSmsSentVisible(boolean smsSentVisible)
    {
        this.smsSentVisible = smsSentVisible;
        if (isActive())
        {
            updateOwnAccountVerifyPopupView.setSMSSentVisible(smsSentVisible);
        }
    }

    /**
     * Allows at most one pending task, and a call while one is pending does nothing. The delay is
     * fixed at ten seconds. The TimerTask is used only as a Runnable on the executor.
     */
    protected void showNoSMSReceivedAfterDelay()
    {
        if (taskFuture == null)
        {
            final ScheduledFuture<?>[] scheduled = new ScheduledFuture<?>[1];
            taskFuture = scheduledExecutorService.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // The field clearing and the flag changes are handed to doSync instead of being
                    // applied directly on the executor thread.
                    doSync(() ->
                    {
                        // The field is cleared (only if it still holds this delay) before the hints
                        // change, so a later call can schedule a new delay.
                        if (taskFuture == scheduled[0])
                        {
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

    protected FXMFAUpdateOwnAccountVerify getModel()
    {
        return model;
    }

    @Override
    public void setModel(FXMFAUpdateOwnAccountVerify model)
    {
        this.model = model;
        if(isActive())
        {
            updateOwnAccountVerifyPopupView.setModel(model);
        }
    }
}
