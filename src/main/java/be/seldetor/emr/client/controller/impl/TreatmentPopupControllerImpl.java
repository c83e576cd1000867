/*
 * Hosts a treatment popup that shows either the create or the edit sub-controller. On activation
 * it picks edit for a persisted treatment and create otherwise, and ActiveControllerHelper keeps
 * just that one child active. setModel sends the treatment to the matching child and setPatient
 * goes to both. The children's created, updated and cancel events become popup listener events,
 * with both created and updated reported as onTreatmentSaved.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateTreatmentController;
import be.seldetor.emr.client.controller.CreateTreatmentControllerListener;
import be.seldetor.emr.client.controller.EditTreatmentController;
import be.seldetor.emr.client.controller.EditTreatmentControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TreatmentPopupView;
import be.seldetor.emr.client.view.TreatmentPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TreatmentPopupControllerImpl extends ControllerWithListenersImpl<TreatmentPopupControllerListener> implements TreatmentPopupController, CreateTreatmentControllerListener, EditTreatmentControllerListener, TreatmentPopupViewListener {

    protected final TreatmentPopupView treatmentPopupView;
    protected final LookupService lookupService;
    /**
     * Tracks which child is active, so deactivate() can shut it down without knowing whether it
     * was create or edit.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final CreateTreatmentController createTreatmentController;
    protected final EditTreatmentController editTreatmentController;

    /**
     * Decides which child activate() picks; it is cleared after an edit finishes or is cancelled.
     */
    private FXTreatment treatment;
    /**
     * Defaults to true and is passed to a child only during activate(), so changing it while
     * active affects only the next activation.
     */
    private boolean fromContactScreen = true;
    private Language recordLanguage;

    @Inject
    public TreatmentPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, TreatmentPopupView treatmentPopUpView, LookupService lookupService, CreateTreatmentController createTreatmentController, EditTreatmentController editTreatmentController) {
        super(injector, context, dialogs, treatmentPopUpView);
        this.treatmentPopupView = treatmentPopUpView;
        this.lookupService = lookupService;

        this.createTreatmentController = createTreatmentController;
        this.editTreatmentController = editTreatmentController;

        // Registered once here; this class never removes these listeners.
        createTreatmentController.addListener(this);
        editTreatmentController.addListener(this);

        //Initialize activation/deactivation helper. This way it is possible to switch between the create and edit controllers
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());

        treatmentPopupView.setRecordLanguage(getRecordLanguage());
        treatmentPopupView.addListener(this);
        treatmentPopupView.attach();

        //activate the edit controller for a persisted treatment, the create controller otherwise
        FXTreatment treatment = getTreatment();
        // A null treatment also selects the create controller.
        if (treatment != null && !treatment.isTransient()) {
            activeControllerHelper.activateController(editTreatmentController);
            // Set after activateController, so the child gets the flag once it is already active.
            editTreatmentController.setFromContactScreen(fromContactScreen);
        } else {
            activeControllerHelper.activateController(createTreatmentController);
            createTreatmentController.setFromContactScreen(fromContactScreen);
        }
    }

    @Override
    public void deactivate() {
        // The child is shut down before this popup's own view detaches.
        activeControllerHelper.deactivateActiveController();
        treatmentPopupView.detach();
        treatmentPopupView.removeListener(this);

        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setModel(FXTreatment treatment) {
        setTreatment(treatment);
        // A null treatment clears both children; otherwise only the matching child gets the
        // treatment and the other keeps its previous model.
        if (treatment == null) {
            createTreatmentController.setModel(null);
            editTreatmentController.setModel(null);
        } else if (treatment.isTransient()) {
            createTreatmentController.setModel(treatment);
        } else {
            editTreatmentController.setModel(treatment);
        }
    }

    @Override
    public void setPatient(FXPatient patient) {
        createTreatmentController.setPatient(patient);
        editTreatmentController.setPatient(patient);
        if (patient != null) {
            // A null patient is still forwarded to both children but leaves the record language
            // unchanged.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onTreatmentCreated(FXTreatment treatment) {
        // Re-enables the popup before listeners react to the saved treatment.
        setViewDisable(false);
        listeners.forEach(l -> l.onTreatmentSaved(treatment));
    }

    @Override
    public void onTreatmentCancel() {
        setViewDisable(false);
        listeners.forEach(TreatmentPopupControllerListener::onTreatmentCancel);
    }

    @Override
    public void onTreatmentUpdated(FXTreatment treatment) {
        setViewDisable(false);
        for (TreatmentPopupControllerListener listener : listeners) {
            listener.onTreatmentSaved(treatment);
        }
        // Cleared after the update, so the next activate() falls back to create unless setModel is
        // called again.
        setTreatment(null);
    }

    @Override
    public void onEditTreatmentCancel() {
        setViewDisable(false);
        listeners.forEach(TreatmentPopupControllerListener::onTreatmentCancel);
        setTreatment(null);
    }

    @Override
    public void onConsentsDeleted() {
        listeners.forEach(TreatmentPopupControllerListener::onConsentsDeleted);
    }

    @Override
    public void setPrefillText(String prefillText) {
        // Only the create controller receives prefill text; the edit controller does not.
        createTreatmentController.setPrefillText(prefillText);
    }

    @Override
    public void setFromContactScreen(boolean fromContactScreen) {
        this.fromContactScreen = fromContactScreen;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            treatmentPopupView.setRecordLanguage(recordLanguage);
        }
    }

    protected FXTreatment getTreatment() {
        return treatment;
    }

    protected void setTreatment(FXTreatment treatment) {
        this.treatment = treatment;
    }
}
