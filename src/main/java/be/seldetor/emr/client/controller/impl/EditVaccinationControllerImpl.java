/*
 * Edits an existing vaccination record for a patient on top of the shared vaccination controller
 * base. Activation pushes the record language, confidentialities, context flag and patient to the
 * view, then attaches it and registers as its listener. It then loads static data before applying
 * the model and linked health approaches. An update runs asynchronously: it links the selected
 * health approaches, stamps validation and credentials onto the model and calls the vaccination
 * service. On success it clears the model and notifies listeners, while two vault error codes open
 * a popup controller instead. Deactivate clears every value activate pushed, so the view keeps no
 * stale patient or model.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditVaccinationController;
import be.seldetor.emr.client.controller.EditVaccinationControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditVaccinationView;
import be.seldetor.emr.client.view.EditVaccinationViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.OperationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.VaultException;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class EditVaccinationControllerImpl extends AbstractVaccinationControllerImpl<EditVaccinationControllerListener>
        implements EditVaccinationController, EditVaccinationViewListener {

    private final EditVaccinationView editVaccinationsView;

    @Inject
    public EditVaccinationControllerImpl(Injector injector,
            LocalContext context,
            LookupService lookupService,
            EditVaccinationView editVaccinationsView,
            Dialogs dialogs, SubContactBehaviourHelper subContactBehaviourHelper,
            HostServicesDelegate hostServicesDelegate, ReferenceDataService referenceDataService,
            InstitutionHelper institutionHelper,
            VaccinationVaultResultPopupController vaccinationVaultResultPopupController) {
        super(injector, context, lookupService, editVaccinationsView, dialogs, subContactBehaviourHelper,
                hostServicesDelegate, institutionHelper, referenceDataService, vaccinationVaultResultPopupController);

        this.editVaccinationsView = editVaccinationsView;
        // The inherited helper is used here only to switch to the vault result popup controller.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        editVaccinationsView.setRecordLanguage(getRecordLanguage());
        editVaccinationsView.setConfidentialities(
                FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editVaccinationsView.setFromContactScreen(isFromContactScreen());
        editVaccinationsView.setPatient(getPatient());
        editVaccinationsView.addListener(this);
        editVaccinationsView.attach();
        // The model and linked health approaches are applied from the callback given to
        // loadStaticData, with setModel(getModel()) re-applying the model already held.
        loadStaticData(() -> {
            setModel(getModel());
            editVaccinationsView.setLinkedHealthApproaches(getLinkedHealthApproaches());
            return true;
        });
    }

    @Override
    public void deactivate() {
        editVaccinationsView.detach();
        editVaccinationsView.removeListener(this);
        editVaccinationsView.setLinkedHealthApproaches(null);
        editVaccinationsView.setModel(null);
        editVaccinationsView.setPatient(null);
        editVaccinationsView.setFromContactScreen(false);
        // Re-enables the view in case deactivation happens while an update has left it disabled.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onVaccinnetValidationContinued() {
        // Continuing after a failed validation marks the model SAVE_LOCALLY and then repeats the
        // normal update path.
        getModel().setOperationType(OperationType.SAVE_LOCALLY);
        onVaccinationUpdate();
    }

    @Override
    public void onVaccinationUpdate() {
        FXVaccination model = getModel();
        // The model and selection are captured on the calling thread before the async work; the
        // view stays disabled until the success or failure callback re-enables it.
        Collection<FXHealthApproach> selectedHealthApproaches = editVaccinationsView.getSelectedHealthApproaches();
        setViewDisable(true);
        doAsync(() -> {
            subContactBehaviourHelper.updateLinkedHealthApproaches(model, selectedHealthApproaches,
                    ContactType.FILE_UPDATE);
            model.setValidated(true);
            model.setStsToken(context.getStsToken());
            char[] eHealthKeystorePassword = context.getEHealthKeystorePassword();
            // The keystore password is converted from char[] to String, and a null password stays
            // null.
            model.setKeystorePassword(
                    eHealthKeystorePassword != null ? String.valueOf(eHealthKeystorePassword) : null);
            if (model.getInstitution() != null) {
                FXInstitution institution = model.getInstitution();
                Set<FXAddress> addresses = institution.getAddresses();
                // The address set is copied into the coredma list only when it is non-empty;
                // otherwise that list is left unchanged.
                if (CollectionUtils.isNotEmpty(institution.getAddresses())) {
                    institution.setCoredmaAddresses(addresses.stream().toList());
                }
            }
            return injector.getInstance(VaccinationService.class).updateV2(model);
        }, vaccinationData -> {
            setViewDisable(false);
            // After a successful update the controller's model is cleared, and listeners receive
            // the vaccination returned by the service.
            setModel(null);
            listeners.forEach(l -> l.onVaccinationUpdated(vaccinationData.getVaccination()));
        }, exception -> {
            setViewDisable(false);
            // Both vault codes are compared case-insensitively and lead to the same popup, which
            // is made the active controller before it is shown; any other exception, including
            // other vault codes, goes to createOrUpdateVaccinationFailed.
            if (exception instanceof VaultException && "missing_csam".equalsIgnoreCase(
                    ((VaultException) exception).getVaultErrorMessageVO().getCode())) {
                activeControllerHelper.activateController(vaccinationVaultResultPopupController);
                vaccinationVaultResultPopupController.showVaccinnetFailedPopup(exception, model);
            } else if (exception instanceof VaultException && "vaccinnet_validation_failed".equalsIgnoreCase(
                    ((VaultException) exception).getVaultErrorMessageVO().getCode())) {
                activeControllerHelper.activateController(vaccinationVaultResultPopupController);
                vaccinationVaultResultPopupController.showVaccinnetFailedPopup(exception, model);
            } else {
                createOrUpdateVaccinationFailed(exception, model);
            }
        });
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The patient is always stored, but the view is updated only while active because activate
        // pushes the patient itself; a null patient leaves the previous record language in place.
        this.patient = patient;
        if (isActive()) {
            editVaccinationsView.setPatient(patient);
        }
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void refresh() {
        FXPatient patient = getPatient();
        FXVaccination model = getModel();
        setViewDisable(true);
        // The patient and model are captured before the async call. The result is applied, as a
        // clone, only if the patient it was loaded for is still set when it arrives, and a null
        // result leaves the model unchanged.
        doAsync(() -> injector.getInstance(VaccinationService.class).findCurrent(patient, model),
                value -> {
                    setViewDisable(false);
                    if (getPatient() != null && getPatient() == patient) {
                        if (value != null) {
                            setModel(value.clone());
                        }
                    }
                });
    }

    @Override
    public void onIndicationsChanged(List<String> indications) {
        // Applies the indications to the current model.
        updateSelectedIndications(indications, getModel());
    }
}
