/*
 * First step of fallback MFA registration: collects a personal e-mail, PIN and mobile phone in a
 * model that the view edits. save() asks the view to save, and the view calls back onSaved.
 * onSaved sends the data, together with the user's language, to enableFallbackInit. It then hands
 * the same model and the server response to listeners. reset drops the model so the next getModel
 * starts empty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MFAFallbackRegistrationInitController;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationInitControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MFAFallbackRegistrationInitView;
import be.seldetor.emr.client.view.MFAFallbackRegistrationInitViewListener;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationInitialisation;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MFAFallbackRegistrationInitControllerImpl extends ControllerWithListenersImpl<MFAFallbackRegistrationInitControllerListener> implements MFAFallbackRegistrationInitController,
        MFAFallbackRegistrationInitViewListener {

    private final MFAFallbackRegistrationInitView mfaFallbackRegistrationInitView;

    /**
     * Created lazily by getModel; null after reset until it is next read.
     */
    private FXMFAFallbackRegistrationInitialisation model;

    @Inject
    public MFAFallbackRegistrationInitControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MFAFallbackRegistrationInitView view) {
        super(injector, context, dialogs, view);
        this.mfaFallbackRegistrationInitView = view;
    }

    @Override
    public void activate() {
        super.activate();
        this.mfaFallbackRegistrationInitView.attach();
        this.mfaFallbackRegistrationInitView.addListener(this);
        // getModel never returns null, so the view always gets a model here, empty if none was
        // set.
        this.mfaFallbackRegistrationInitView.setModel(getModel());
    }

    @Override
    public void deactivate() {
        this.mfaFallbackRegistrationInitView.setModel(null);
        this.mfaFallbackRegistrationInitView.removeListener(this);
        this.mfaFallbackRegistrationInitView.detach();
        super.deactivate();
    }

    public FXMFAFallbackRegistrationInitialisation getModel() {
        if (model == null) {
            this.model = new FXMFAFallbackRegistrationInitialisation();
        }
        return model;
    }

    public void setModel(final FXMFAFallbackRegistrationInitialisation model) {
        this.model = model;
        if (this.isActive()) {
            this.mfaFallbackRegistrationInitView.setModel(model);
        }
    }

    @Override
    public void save() {
        // Saving goes through the view, which commits its input and then calls onSaved.
        this.mfaFallbackRegistrationInitView.save();
    }

    @Override
    public void reset() {
        // While active this passes null to the view; a fresh empty model is only created on the
        // next getModel call, such as the next activate.
        setModel(null);
    }

    @Override
    public void onSaved() {
        final var model = getModel();
        final var userLanguage = context.getUserLanguage();

        setViewDisable(true);
        // getMobilePhone is converted with toString, so the phone must be set or this throws
        // inside the async call.
        doAsyncOnline(() -> injector.getInstance(MFAService.class).enableFallbackInit(model.getPersonalEMail(), model.getPin(), userLanguage, model.getMobilePhone().toString()),
                (response) ->
                {
                    setViewDisable(false);
                    // Listeners receive the very model instance that was submitted, together with
                    // the init response.
                    listeners.forEach(listener -> listener.onMFAFallbackRegistrationInitSaved(model, response));
                });
    }
}
