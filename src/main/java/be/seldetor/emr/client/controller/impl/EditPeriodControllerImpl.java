/*
 * Controls the editing of a patient's period: activation fills EditPeriodView with lookup lists,
 * the model, the patient, institutions and linked health approaches. On save, the period's health
 * approach links are updated and the period is stored through PeriodService, then the first
 * address of its institution is created or updated through AddressService. setModel also works out
 * which health approaches the period's current sub-contact is linked to. Listeners receive the
 * saved period, and the model is then cleared.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditPeriodController;
import be.seldetor.emr.client.controller.EditPeriodControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPeriodView;
import be.seldetor.emr.client.view.EditPeriodViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;

public class EditPeriodControllerImpl extends AbstractPeriodControllerImpl<EditPeriodControllerListener, EditPeriodViewListener> implements EditPeriodController, EditPeriodViewListener {

    protected final EditPeriodView editPeriodView;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public EditPeriodControllerImpl(
        Injector injector, LocalContext context, EditPeriodView editPeriodView, Dialogs dialogs,
        SubContactBehaviourHelper subContactBehaviourHelper, HealthPagesIntegrationHelper healthPagesHelper,
        LookupService lookupService, InstitutionHelper institutionHelper) {
        super(injector, context, dialogs, editPeriodView, lookupService, healthPagesHelper, institutionHelper);
        this.editPeriodView = editPeriodView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        editPeriodView.setRecordLanguage(getRecordLanguage());
        editPeriodView.setCountryNationalities(getCountryNationalities());
        editPeriodView.setZipCities(getZipCities());
        editPeriodView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        // The model and patient are set on the view before the listener is added and the view
        // attached; lookup data is initialised or loaded last.
        editPeriodView.setModel(getModel());
        editPeriodView.setPatient(getPatient());
        editPeriodView.setInstitutions(getInstitutions());
        editPeriodView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        editPeriodView.addListener(this);
        editPeriodView.attach();
        initOrLoadLookupData();
    }

    @Override
    public void deactivate() {
        editPeriodView.detach();
        editPeriodView.removeListener(this);
        // The controller's list is reset to an empty list while the view's is set to null.
        setLinkedHealthApproaches(new ArrayList<>());
        editPeriodView.setLinkedHealthApproaches(null);
        editPeriodView.setModel(null);
        editPeriodView.setPatient(null);
        editPeriodView.setInstitutions(new ArrayList<>());
        super.deactivate();
    }

    @Override
    public void onPeriodSave() {
        // With a date error, nothing is saved and the view is just re-enabled.
        if (!getDateError()) {
            FXPeriod model = getModel();
            // The model and the approaches selected in the view are read on the calling thread,
            // before the task runs.
            Collection<FXHealthApproach> selectedHealthApproaches = editPeriodView.getSelectedHealthApproaches();
            doAsync(() -> {
                // The links are updated on the model before PeriodService.update, so the stored
                // period includes them.
                subContactBehaviourHelper.updateLinkedHealthApproaches(model, selectedHealthApproaches);
                FXPeriod updatedPeriod = injector.getInstance(PeriodService.class).update(model);

                FXInstitution updatedInstitution = updatedPeriod.getInstitution();

                // the institution's first address is saved separately and replaces the addresses of the updated period
                FXInstitution institution = model.getInstitution();
                // Only the first address in the institution's collection is saved; the updated
                // period's address list is then replaced by that single saved address.
                if (institution != null && CollectionUtils.isNotEmpty(institution.getAddresses())) {

                    FXAddress address = institution.getAddresses().iterator().next();

                    if (address != null) {
                        // The address's zip city is set to null before it is sent to
                        // AddressService.
                        address.setZipCity(null);
                        final FXAddress createdOrUpdatedAddress;
                        // A transient address is created for the updated institution; any other
                        // address is updated.
                        if (address.isTransient()) {
                            createdOrUpdatedAddress = injector.getInstance(AddressService.class).createInstitutionAddress(updatedInstitution, address);
                        } else {
                            createdOrUpdatedAddress = injector.getInstance(AddressService.class).updateInstitutionAddress(updatedInstitution, address);
                        }
                        updatedPeriod.getInstitution().getAddresses().clear();
                        updatedPeriod.getInstitution().getAddresses().add(createdOrUpdatedAddress);
                    }
                }

                return updatedPeriod;
            }, updatedPeriod -> {
                    // On success, the view is re-enabled and the model cleared before listeners
                    // receive the saved period.
                    setViewDisable(false);
                    setModel(null);
                    listeners.forEach(l -> l.onPeriodUpdated(updatedPeriod));
                });
        } else {
            setViewDisable(false);
        }
    }

    @Override
    public void setModel(FXPeriod model) {
        super.setModel(model);
        // Runs after super.setModel, so the linked approaches always follow the model last set,
        // including a null model.
        extractLinkedHealthApproaches(model);
    }

    @Override
    public void refresh() {
        FXPatient patient = getPatient();
        FXPeriod model = getModel();
        // Patient and model are read before the task; a null current period leaves the model as it
        // is.
        doAsync(() -> injector.getInstance(PeriodService.class).findCurrent(patient, model),
            currentPeriod -> {
                if (currentPeriod != null) {
                    setModel(currentPeriod);
                }
            });
    }

    @Override
    public void onPeriodTypeChanged(PeriodType periodType) {

    }

    private void extractLinkedHealthApproaches(FXPeriod period) {
        // The assert is only checked when assertions are enabled; otherwise a missing patient
        // fails at getPatientContext.
        assert getPatient() != null;
        if (period != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Uses only the current revision of the period's sub-contacts and matches it against
            // the patient context's health approaches and episodes.
            setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(period.getSubContacts()),
                patientContext.getHealthApproaches(), patientContext.getEpisodes()));
        } else {
            setLinkedHealthApproaches(null);
        }
    }
}
