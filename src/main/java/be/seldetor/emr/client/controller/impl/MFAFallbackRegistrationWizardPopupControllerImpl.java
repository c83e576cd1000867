/*
 * Runs a two-step popup wizard for registering an MFA fallback, moving the user from an
 * initialisation step to a verification step. Previous, Next and Cancel arrive from the popup
 * view. Next does not change the step itself; it asks whichever step is active to save. The step
 * advances only when that step reports success back through its listener callback. A successful
 * init save builds the verify model and switches to the verify step. A successful verify save ends
 * the wizard with true, and cancel ends it with false. In both cases the steps are deactivated and
 * reset before the wizard's listeners are told.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackInitResponse;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationInitController;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationInitControllerListener;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationVerifyController;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationVerifyControllerListener;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationWizardPopupController;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationWizardPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAFallbackRegistrationWizardPopupView;
import be.seldetor.emr.client.view.MFAFallbackRegistrationWizardPopupViewListener;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationInitialisation;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationVerify;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@SuppressWarnings("java:S2160")
public class MFAFallbackRegistrationWizardPopupControllerImpl extends ControllerWithListenersImpl<MFAFallbackRegistrationWizardPopupControllerListener> implements MFAFallbackRegistrationWizardPopupController, MFAFallbackRegistrationWizardPopupViewListener, MFAFallbackRegistrationInitControllerListener, MFAFallbackRegistrationVerifyControllerListener
{
    /**
     * Tracks which step controller is currently active. It is created in the constructor with this
     * wizard as its owner.
     */
    private final ActiveControllerHelper activeControllerHelper;

    private final MFAFallbackRegistrationWizardPopupView mfaFallbackRegistrationWizardPopupView;

    private final MFAFallbackRegistrationInitController initController;
    private final MFAFallbackRegistrationVerifyController verifyController;

    /**
     * Kept even while the wizard is inactive, so that activate can push the stored value to the
     * freshly attached view.
     */
    private boolean previousButtonVisible;

    @Inject
    public MFAFallbackRegistrationWizardPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, MFAFallbackRegistrationWizardPopupView view, MFAFallbackRegistrationInitController initController, MFAFallbackRegistrationVerifyController verifyController)
    {
        super(injector, context, dialogs, view);
        this.mfaFallbackRegistrationWizardPopupView = view;
        this.initController = initController;
        this.verifyController = verifyController;
        // Both step listeners are registered once, here, and are not removed in deactivate. The
        // wizard therefore receives save results for its whole lifetime.
        this.initController.addListener(this);
        this.verifyController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate()
    {
        super.activate();
        mfaFallbackRegistrationWizardPopupView.addListener(this);
        mfaFallbackRegistrationWizardPopupView.attach();
        // The view is only updated by setPreviousButtonVisible while the wizard is active, so the
        // stored value is applied here after attach.
        mfaFallbackRegistrationWizardPopupView.setPreviousButtonVisible(isPreviousButtonVisible());
        // Every activation starts at the init step, whichever step was showing when the wizard was
        // last closed.
        activeControllerHelper.initActiveController(initController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate()
    {
        // The active step is shut down before the view is detached. The Previous button is forced
        // off in the view, but the field keeps its value.
        activeControllerHelper.deactivateActiveController();
        mfaFallbackRegistrationWizardPopupView.setPreviousButtonVisible(false);
        mfaFallbackRegistrationWizardPopupView.detach();
        mfaFallbackRegistrationWizardPopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onCancel()
    {
        // Both steps are cleared before the listeners hear false. A later activation therefore
        // begins with reset steps.
        reset();
        listeners.forEach(l -> l.onMFAFallbackRegistrationWizardFinished(false));
    }

    @Override
    public void onPrevious()
    {
        // Only the verify step has a step before it. A click while the init step is active is
        // ignored.
        if (verifyController.isActive())
        {
            activateController(initController);
        }
    }

    @Override
    public void onNext()
    {
        // The step changes only when the active step reports a successful save through
        // onMFAFallbackRegistrationInitSaved or onMFAFallbackRegistrationVerifySaved. If neither
        // step is active, nothing happens.
        if (initController.isActive())
        {
            initController.save();
        }
        else if (verifyController.isActive())
        {
            verifyController.save();
        }
    }


    @Override
    public void onMFAFallbackRegistrationInitSaved(FXMFAFallbackRegistrationInitialisation initialisation, WSEnableFallbackInitResponse response)
    {
        // A new verify model is built on every init save. It takes the phone and email the user
        // entered, always asks to register the device, and keeps the server's init response for
        // the verify step.
        FXMFAFallbackRegistrationVerify validation = new FXMFAFallbackRegistrationVerify();
        validation.setMobilePhone(initialisation.getMobilePhone());
        validation.setPersonalEMail(initialisation.getPersonalEMail());
        validation.setRegisterDevice(true);
        validation.setInitResponse(response);
        verifyController.setModel(validation);
        activateController(verifyController);
    }

    @Override
    public void onMFAFallbackRegistrationVerifySaved()
    {
        // Same reset as cancel, but the listeners learn that the wizard finished successfully.
        reset();
        listeners.forEach(l -> l.onMFAFallbackRegistrationWizardFinished(true));
    }

    public boolean isPreviousButtonVisible()
    {
        return previousButtonVisible;
    }

    /**
     * Stores the flag and mirrors it to the view only while active. While inactive, activate
     * applies the stored value later.
     */
    public void setPreviousButtonVisible(boolean previousButtonVisible)
    {
        this.previousButtonVisible = previousButtonVisible;
        if (isActive())
        {
            mfaFallbackRegistrationWizardPopupView.setPreviousButtonVisible(previousButtonVisible);
        }
    }

    /**
     * Protected hook that lets a subclass choose the active step directly, through the same
     * helper.
     */
    protected void setActiveController(Controller controller)
    {
        activeControllerHelper.setActiveController(controller);
    }

    private void activateController(Controller controllerToActivate)
    {
        // The button is visible exactly when the target is not the init step. Switching to verify
        // shows it, and going back to init hides it. The flag is set before the switch.
        setPreviousButtonVisible(controllerToActivate != initController);
        activeControllerHelper.activateController(controllerToActivate);
    }

    /**
     * The order matters: the running step is deactivated first, then the helper is cleared, then
     * both steps are reset.
     */
    private void reset()
    {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        initController.reset();
        verifyController.reset();
        setPreviousButtonVisible(false);
    }
}
