/*
 * Runs the popup in which the user picks open patient records to close. The patient set lives in a
 * field and is pushed into the view on `activate` and whenever it changes while active. `activate`
 * also applies the disabled state and a configured maximum of open patients, then registers the
 * listener and attaches the view. `deactivate` undoes these steps in reverse and clears the view.
 * Confirming passes the selected patients to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ClosePatientRecordPopupController;
import be.seldetor.emr.client.controller.ClosePatientRecordPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.ClosePatientRecordPopupView;
import be.seldetor.emr.client.view.ClosePatientRecordPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Set;
import java.util.stream.Collectors;

public class ClosePatientRecordPopupControllerImpl extends ControllerWithListenersImpl<ClosePatientRecordPopupControllerListener>
        implements ClosePatientRecordPopupController, ClosePatientRecordPopupViewListener {

    private final ClosePatientRecordPopupView closePatientRecordPopupView;
    private Set<FXPatient> patients;

    @Inject
    public ClosePatientRecordPopupControllerImpl(final Injector injector,
                                                 final LocalContext context,
                                                 final Dialogs dialogs,
                                                 final ClosePatientRecordPopupView closePatientRecordPopupView) {
        super(injector, context, dialogs, closePatientRecordPopupView);
        this.closePatientRecordPopupView = closePatientRecordPopupView;
    }

    @Override
    public void activate() {
        super.activate();
        // The disabled state is applied before the view is filled and attached; `deactivate`
        // always sets it back to false.
        updateViewDisable(isViewDisable());
        closePatientRecordPopupView.setPatients(getPatients());
        closePatientRecordPopupView.setMaximumOpenPatients(getMaximumOpenPatients());
        closePatientRecordPopupView.addListener(this);
        closePatientRecordPopupView.attach();
    }

    @Override
    public void deactivate() {
        closePatientRecordPopupView.detach();
        closePatientRecordPopupView.removeListener(this);
        // Clearing the maximum and the patients keeps stale data out of the view until the next
        // activation.
        closePatientRecordPopupView.setMaximumOpenPatients(0);
        closePatientRecordPopupView.setPatients(null);
        updateViewDisable(false);
        super.deactivate();
    }

    public Set<FXPatient> getPatients() {
        return patients;
    }

    @Override
    public void setPatients(Set<FXPatient> patients) {
        this.patients = patients;
        // When inactive only the field is updated; `activate` passes it to the view.
        if (isActive()) {
            closePatientRecordPopupView.setPatients(patients);
        }
    }

    @Override
    public void onCloseAndOpen() {
        // `setPatients` must have been called with a non-null set first. The list holds only
        // patients marked selected: for three patients with one selected, listeners receive a list
        // of one.
        listeners.forEach(l -> l.onClose(getPatients().stream().filter(FXAbstractEntity::getSelected).collect(Collectors.toList())));
    }

    @Override
    public void onCancel() {
        listeners.forEach(ClosePatientRecordPopupControllerListener::onCancel);
    }

    private int getMaximumOpenPatients() {
        // The main context and a substitution context read different property keys. If the
        // property is absent the limit is 1.
        var maximumOpenPatientsKey = context.isMainLocalContext() ? "patient.records.maximum" : "patient.records.maximum.substitution";
        return Configuration.getIntegerProperty(maximumOpenPatientsKey, 1);
    }
}
