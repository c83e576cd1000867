/*
 * Drives a popup that resets the MFA PIN using a Belgian eID card. On save, the new PIN is read
 * from the model and the view is disabled. Two chained async calls follow: the first finds the
 * first available eID card and logs it off. The second shows that card in the view and calls
 * MFAService.resetPIN with the card and the PIN. eID failures are handled locally, and all other
 * failures go to onFailure. The model is created lazily and dropped on deactivate, so each
 * activation starts with an empty one.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.MFAResetPINPopupController;
import be.seldetor.emr.client.controller.MFAResetPINPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.EIDMissingException;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAResetPINPopupView;
import be.seldetor.emr.client.view.MFAResetPINPopupViewListener;
import be.seldetor.emr.dto.javafx.FXMFAResetPIN;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.logging.Level;

@SuppressWarnings("java:S2160")
public class MFAResetPINPopupControllerImpl extends MainControllerWithListenersImpl<MFAResetPINPopupControllerListener> implements MFAResetPINPopupController, MFAResetPINPopupViewListener
{
    private final MFAResetPINPopupView resetPINPopupView;

    /**
     * Created on demand by getModel and set to null in deactivate. The next activation therefore
     * gets a new empty model.
     */
    private FXMFAResetPIN model;

    @Inject
    public MFAResetPINPopupControllerImpl(Injector injector, Context context, Dialogs dialogs, MFAResetPINPopupView view)
    {
        super(injector, context, dialogs, view);

        this.resetPINPopupView = view;
    }

    @Override
    public void activate()
    {
        super.activate();
        resetPINPopupView.addListener(this);
        resetPINPopupView.attach();
        // getModel never returns null, so the view always receives a model here.
        resetPINPopupView.setModel(getModel());
    }

    @Override
    public void deactivate()
    {
        // Runs before super.deactivate while still active, so null is also pushed to the view.
        setModel(null);
        resetPINPopupView.detach();
        resetPINPopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onCancel()
    {
        listeners.forEach(MFAResetPINPopupControllerListener::onResetPINCancel);
    }

    @Override
    public void onSave()
    {
        // The PIN is read once, before any async work. Later edits in the view do not affect the
        // request that is sent.
        FXMFAResetPIN model = getModel();
        String newPin = model.getPin();

        // The view stays disabled until reset succeeds or an eID error occurs. On other failures
        // this code does not re-enable it.
        setViewDisable(true);
        selectEIDForLogin(beIDCard ->
        {
            // Runs inside the card-selection success callback, so the card is shown before the
            // reset call starts.
            resetPINPopupView.setBeIDCardUI(beIDCard);
            doAsyncOnline(
                    () ->
                    {
                        mainInjector.getInstance(MFAService.class).resetPIN(beIDCard, newPin);
                        return null;
                    },
                    ignored ->
                    {
                        listeners.forEach(MFAResetPINPopupControllerListener::onResetPINConfirmed);
                        setViewDisable(false);
                    },
                    exception -> {
                        // An eID failure during the reset is logged at warning level and the view
                        // is re-enabled, with no dialog. A card-selection failure, by contrast,
                        // shows an error dialog.
                        if (exception instanceof EIDException)
                        {
                            setViewDisable(false);
                            logException(exception, Level.WARNING);
                        }
                        else
                        {
                            onFailure.response(exception);
                        }
                    }
            );
        });
    }

    protected FXMFAResetPIN getModel()
    {
        if (model == null)
        {
            model = new FXMFAResetPIN();
        }
        return model;
    }

    protected void setModel(FXMFAResetPIN model)
    {
        this.model = model;
        if (isActive())
        {
            resetPINPopupView.setModel(model);
        }
    }

    /**
     * The lookup runs asynchronously. An empty card collection throws EIDMissingException inside
     * the task, so it goes to the error handler below. When several cards are present, the first
     * in iteration order is used. That card is logged off before it is handed to responseHandler.
     */
    private void selectEIDForLogin(CallResponse<EIDCardReference> responseHandler)
    {
        doAsyncOnline(
                () ->
                {
                    Collection<EIDCardReference> eidCards = mainInjector.getInstance(EIDHelper.class).getAllBeIDCards();
                    if (eidCards.size() == 0)
                    {
                        throw new EIDMissingException();
                    }
                    EIDCardReference beIDCard = eidCards.iterator().next();
                    mainInjector.getInstance(EIDHelper.class).logOff(beIDCard);
                    return beIDCard;
                },
                responseHandler,
                exception -> {
                    if (exception instanceof EIDException)
                    {
                        logException(exception, Level.WARNING);
                        // The view is re-enabled from the dialog's callback instead of right away.
                        dialogs.error(exception, () -> setViewDisable(false));
                    }
                    else
                    {
                        onFailure.response(exception);
                    }
                }
        );
    }
}
