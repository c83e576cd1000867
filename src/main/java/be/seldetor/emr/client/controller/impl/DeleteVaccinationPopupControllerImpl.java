/*
 * Popup controller that asks for a reason before deleting a list of vaccinations and passes them
 * to its listeners. activate registers with the view and attaches it. deactivate clears the model,
 * then detaches and unregisters in reverse order. The view calls back onCancel or onDelete.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.DeleteVaccinationPopupView;
import be.seldetor.emr.client.view.DeleteVaccinationPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeleteVaccinationPopupControllerImpl extends ControllerWithListenersImpl<DeleteVaccinationPopupControllerListener> implements DeleteVaccinationPopupController, DeleteVaccinationPopupViewListener {

    private final DeleteVaccinationPopupView deleteVaccinationPopupView;
    /**
     * setModel stores the caller's list itself. It starts empty, so a delete without a model
     * notifies listeners with an empty list.
     */
    private List<FXVaccination> vaccinationsToDelete = new ArrayList<>();

    @Inject
    public DeleteVaccinationPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
                                                DeleteVaccinationPopupView deleteVaccinationPopupView) {

        super(injector, context, dialogs, deleteVaccinationPopupView);
        this.deleteVaccinationPopupView = deleteVaccinationPopupView;
    }

    @Override
    public void activate() {

        super.activate();
        updateViewDisable(isViewDisable());
        deleteVaccinationPopupView.addListener(this);
        deleteVaccinationPopupView.attach();
    }

    @Override
    public void deactivate() {

        // Reset to a new empty list so a later activation does not reuse the previous selection.
        setModel(new ArrayList<>());
        deleteVaccinationPopupView.detach();
        deleteVaccinationPopupView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(DeleteVaccinationPopupControllerListener::onDeleteVaccinationCancel);
        // Only cancel calls done on the view; onDelete leaves the view open.
        deleteVaccinationPopupView.done();
    }

    @Override
    public void onDelete(String reasonValue) {
        // The reason must be 10 to 200 characters inclusive. A 9-character reason only shows the
        // error label and changes nothing.
        if (reasonValue.length() >= 10 && reasonValue.length() <= 200) {
            vaccinationsToDelete.forEach(fxVaccination -> {
                fxVaccination.setAdditionalInfo(reasonValue);
                // Each vaccination gets the reason, the on-behalf-of value from context as author
                // and the current time before listeners receive the same list.
                fxVaccination.setAdditionalInfoAuthor(context.getOnBehalfof());
                fxVaccination.setAdditionalInfoLastModificationDate(new Date());
            });
            listeners.forEach(l -> l.onDeleteVaccination(vaccinationsToDelete));
        } else {
            deleteVaccinationPopupView.showErrorLabel();
        }
    }

    @Override
    public void setModel(List<FXVaccination> vaccinations) {
        vaccinationsToDelete = vaccinations;
    }
}
