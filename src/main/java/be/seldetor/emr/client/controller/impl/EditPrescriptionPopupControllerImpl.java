/*
 * Drives a popup for editing one prescription, together with the health approaches linked to it.
 * The model, patient, language and linked approaches are kept in fields and pushed to the view in
 * activate. While active, the setters also forward changes to the view at once, except the linked
 * approaches, which reach the view only on activation. Save and cancel arrive as view callbacks:
 * save updates the linked approaches and the prescription in a background task, then hands the
 * returned prescription to the controller's listeners. Cancel asks for confirmation only when the
 * model is dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditPrescriptionPopupController;
import be.seldetor.emr.client.controller.EditPrescriptionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPrescriptionPopupView;
import be.seldetor.emr.client.view.EditPrescriptionPopupViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

public class EditPrescriptionPopupControllerImpl extends ControllerWithListenersImpl<EditPrescriptionPopupControllerListener> implements EditPrescriptionPopupController, EditPrescriptionPopupViewListener {

    protected final EditPrescriptionPopupView editPrescriptionPopupView;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * Kept while inactive so that activate can push it later; it may be null, which onPopupCancel
     * treats as nothing to confirm.
     */
    private FXPrescription model;
    private FXPatient patient;
    private Language language;

    /**
     * Filled by the view through onLinkHealthApproaches; the setter never forwards to the view, so
     * a change shows only on the next activation.
     */
    private Collection<FXHealthApproach> linkedHealthApproaches;

    @Inject
    public EditPrescriptionPopupControllerImpl(final Injector injector,
                                               final LocalContext context,
                                               final Dialogs dialogs,
                                               final EditPrescriptionPopupView editPrescriptionPopupView,
                                               final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, editPrescriptionPopupView);
        this.editPrescriptionPopupView = editPrescriptionPopupView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the stored disable flag to the view being activated, since deactivate left the
        // view enabled.
        updateViewDisable(isViewDisable());
        this.editPrescriptionPopupView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        this.editPrescriptionPopupView.setLanguage(getLanguage());
        this.editPrescriptionPopupView.setPatient(getPatient());
        this.editPrescriptionPopupView.setModel(getModel());
        this.editPrescriptionPopupView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // The listener is registered only after the view holds its data, and deactivate removes it
        // right after detach, so repeated activations never register it twice.
        this.editPrescriptionPopupView.addListener(this);
        this.editPrescriptionPopupView.attach();
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order, clearing the references the view was given so an
        // inactive view holds no patient or prescription.
        this.editPrescriptionPopupView.detach();
        this.editPrescriptionPopupView.removeListener(this);
        this.editPrescriptionPopupView.setLinkedHealthApproaches(null);
        this.editPrescriptionPopupView.setModel(null);
        this.editPrescriptionPopupView.setPatient(null);
        this.editPrescriptionPopupView.setLanguage(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPopupCancel() {
        // The view stays disabled while the confirm dialog is open; doPopupCancel re-enables it
        // whatever the dialog answers.
        setViewDisable(true);
        FXPrescription model = getModel();
        if (model != null && model.getDirty()) {
            // The dialog result goes to doPopupCancel, and only OK tells listeners to cancel; any
            // other answer keeps the popup open with unsaved edits.
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getLanguage(), true, this::doPopupCancel);
        } else {
            doPopupCancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onPopupSave() {
        setViewDisable(true);
        FXPrescription prescription = getModel();
        // Read on the calling thread before doAsync, so the background task never touches the
        // view.
        Collection<FXHealthApproach> selectedHealthApproaches = this.editPrescriptionPopupView.getSelectedHealthApproaches();
        // Links the selected approaches to the prescription first, so the service update that
        // follows sends them too; its return value becomes updatedPrescription.
        doAsync(() -> {
            subContactBehaviourHelper.updateLinkedHealthApproaches(prescription, selectedHealthApproaches, ContactType.PRESCRIPTION);
            return injector.getInstance(PrescriptionService.class).update(prescription);
        }, updatedPrescription -> {
            // Re-enabled only here in the success callback, after which each listener receives the
            // prescription returned by the service rather than the edited one.
            setViewDisable(false);
            listeners.forEach(l -> {
                l.onEditPopupSaved(updatedPrescription);
            });
        });
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    public FXPrescription getModel() {
        return model;
    }

    @Override
    public void setModel(final FXPrescription prescription) {
        this.model = prescription;
        if (isActive()) {
            this.editPrescriptionPopupView.setModel(prescription);
        }
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;
        if (isActive()) {
            this.editPrescriptionPopupView.setLanguage(language);
        }
    }

    /**
     * Called directly on a clean cancel, or as the dialog callback on a dirty one; in both cases
     * it ends the disabled state.
     */
    private void doPopupCancel(final Dialogs.DialogResult dialogResult) {
        setViewDisable(false);
        if (dialogResult == Dialogs.DialogResult.OK) {
            this.listeners.forEach(EditPrescriptionPopupControllerListener::onEditPopupCancel);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            this.editPrescriptionPopupView.setPatient(patient);
        }
        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }
}
