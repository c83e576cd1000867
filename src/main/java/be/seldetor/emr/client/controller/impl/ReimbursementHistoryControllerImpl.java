/*
 * Runs the history tab of the reimbursement screen. It loads a patient's health insurances, GMD
 * contact persons and chronic years into an FXReimbursementHistory model and shows them in the
 * history view, with an optional filter by insurance type. Loads and deletes run in background
 * tasks through doAsync. The view is disabled while they run, and the callbacks check isActive
 * before touching the view. Editing opens an EditInsurabilityPopupController as a child through an
 * ActiveControllerHelper, and this controller listens to it to close the popup and reload. Every
 * load queries by the patient last passed to setPatient.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditInsurabilityPopupController;
import be.seldetor.emr.client.controller.EditInsurabilityPopupControllerListener;
import be.seldetor.emr.client.controller.ReimbursementHistoryController;
import be.seldetor.emr.client.controller.ReimbursementHistoryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReimbursementHistoryView;
import be.seldetor.emr.client.view.ReimbursementHistoryViewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementHistory;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

public class ReimbursementHistoryControllerImpl extends ControllerWithListenersImpl<ReimbursementHistoryControllerListener> implements ReimbursementHistoryController, ReimbursementHistoryViewListener, EditInsurabilityPopupControllerListener {

    /**
     * Built once and passed to the AccessManager in loadModelData to decide whether GMD contact
     * persons are fetched at all and whether the view enables GMR access.
     */
    private static final AccessAttributes READ_GMR_ACCESS_ATTRIBUTE = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_GMR).crudTypes(CRUDType.READ).build();
    private final AccessManager accessManager;
    private final ReimbursementHistoryView reimbursementHistoryView;
    private final EditInsurabilityPopupController editInsurabilityPopupController;
    private final ActiveControllerHelper activeControllerHelper;
    private FXPatient patient;
    private SelectionState selectionState;
    private Language recordLanguage;
    /**
     * Set when the parent reports a created insurance and shown on activation. Deactivation resets
     * only the view's copy, not this field.
     */
    private boolean healthInsuranceCreated;
    /**
     * Current type filter, where null means no filter; it is applied again whenever the insurance
     * list is reloaded or an insurance is deleted.
     */
    private InsuranceType clickedInsuranceType;
    /**
     * Created on demand by getModel and replaced on every full load.
     */
    private FXReimbursementHistory model;

    @Inject
    public ReimbursementHistoryControllerImpl(
            final AccessManager accessManager, final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final ReimbursementHistoryView reimbursementHistoryView,
            final EditInsurabilityPopupController editInsurabilityPopupController
    ) {
        super(injector, context, dialogs, reimbursementHistoryView);
        this.accessManager = accessManager;
        this.reimbursementHistoryView = reimbursementHistoryView;
        this.editInsurabilityPopupController = editInsurabilityPopupController;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        // The popup reports cancel and save back here for this controller's whole lifetime.
        this.editInsurabilityPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        // View state is pushed before the listener is added and the view attached. loadModelData
        // then starts the background loads, and their result reaches the view later through
        // setModel.
        updateViewDisable(isViewDisable());
        this.reimbursementHistoryView.setRecordLanguage(getRecordLanguage());
        this.loadModelData();
        this.reimbursementHistoryView.setSelectionState(getSelectionState());
        this.reimbursementHistoryView.setHealthInsuranceCreated(isHealthInsuranceCreated());

        this.reimbursementHistoryView.addListener(this);
        this.reimbursementHistoryView.attach();

        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The popup is closed first, then every view value this controller set is cleared so the
        // next activation starts empty. The fields themselves, including the model and filter, are
        // kept.
        this.activeControllerHelper.deactivateActiveController();

        this.reimbursementHistoryView.detach();
        this.reimbursementHistoryView.removeListener(this);
        this.reimbursementHistoryView.setHealthInsuranceCreated(false);
        this.reimbursementHistoryView.setSelectionState(null);
        this.reimbursementHistoryView.setHealthInsurances(null);
        this.reimbursementHistoryView.setGMRHistory(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onHealthInsuranceEdit(final FXHealthInsurance healthInsurance) {
        this.openEditHealthInsurancePopup(healthInsurance);
    }

    @Override
    public void onHealthInsuranceDelete(final FXHealthInsurance healthInsurance) {
        // Only the OK answer deletes; any other answer leaves everything unchanged.
        dialogs.messageKey("Insurance.delete.popup.message",
                "application.popup.close.confirm.title",
                this.getRecordLanguage(), true, value -> {
                    switch (value) {
                        case OK:
                            final FXPatient patient = this.getPatient();
                            setViewDisable(true);
                            // Delete and reload run in one background task, so the list shown
                            // afterwards comes from the service. The Pair carries the deleted
                            // insurance as key and the new list as value.
                            doAsync(() -> {
                                        FXHealthInsurance deletedHealthInsurance = this.injector.getInstance(HealthInsuranceService.class).delete(healthInsurance);
                                        List<FXHealthInsurance> healthInsurances = this.injector.getInstance(HealthInsuranceService.class).findByPatient(patient);
                                        return new Pair(deletedHealthInsurance, healthInsurances);
                                    },
                                    pair -> {
                                        setViewDisable(false);
                                        // The model is updated even when inactive, but the view
                                        // only when active, and the current type filter is applied
                                        // again. Listeners are notified in either case.
                                        this.getModel().setHealthInsurances((List<FXHealthInsurance>) pair.getValue());
                                        if (this.isActive()) {
                                            this.reimbursementHistoryView.setHealthInsurances(getFilteredHealthInsurances(clickedInsuranceType));
                                            this.reimbursementHistoryView.setSelectionState(getSelectionState());
                                        }
                                        this.listeners.forEach(l -> l.onHealthInsuranceDeleted(((FXHealthInsurance) pair.getKey())));
                                    });
                            break;
                        default:
                            break;
                    }
                }
        );
    }

    @Override
    public void onInsuranceTypeClicked(final InsuranceType insuranceType, final boolean selected) {
        setViewDisable(false);
        // With selected false the filter becomes null and the full list is shown; with selected
        // true only insurances of that type remain.
        final InsuranceType filterType = selected ? insuranceType : null;
        setClickedInsuranceType(filterType);
        final List<FXHealthInsurance> healthInsurances = getFilteredHealthInsurances(filterType);
        this.reimbursementHistoryView.setHealthInsurances(healthInsurances);
    }

    @Override
    public void onCancel() {
        // The popup is deactivated and the helper reset, both here and after a save.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onHealthInsuranceUpdated(final FXHealthInsurance healthInsurance) {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        // The insurance list is reloaded in the background, and listeners receive the updated
        // insurance before that reload has finished.
        this.loadHealthInsurances();
        this.listeners.forEach(l -> l.onHealthInsuranceUpdated(healthInsurance));
    }

    @Override
    public SelectionState getSelectionState() {
        return this.selectionState;
    }

    @Override
    public void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    @Override
    public void onHealthInsuranceCreated() {
        // The flag is stored even when inactive; activate pushes it to the view later.
        this.setHealthInsuranceCreated(true);
        if (this.isActive()) {
            this.reimbursementHistoryView.setHealthInsuranceCreated(isHealthInsuranceCreated());
        }
    }

    @Override
    public void onHealthInsuranceSelected(final FXHealthInsurance healthInsurance) {
        // When there is an institution, its address book entries are fetched first and stored on
        // it before the view hears of the selection. If the controller was deactivated meanwhile,
        // the addresses are still stored but the view is left alone. A null insurance or one
        // without an institution goes straight to the view.
        if (healthInsurance != null && healthInsurance.getInstitution() != null) {
            final FXInstitution institution = healthInsurance.getInstitution();
            doAsync(() -> this.injector.getInstance(AddressService.class).getInstitutionAddressBookEntries(institution),
                    foundAddresses -> {
                        healthInsurance.getInstitution().setAddresses(foundAddresses);
                        if (this.isActive()) {
                            this.reimbursementHistoryView.setSelectedHealthInsurance(healthInsurance);
                        }
                    });
        } else {
            this.reimbursementHistoryView.setSelectedHealthInsurance(healthInsurance);
        }
    }

    /**
     * Never returns null: a missing model is replaced by an empty one, so filtering and the reload
     * callbacks can always write into it.
     */
    public FXReimbursementHistory getModel() {
        if (this.model == null) {
            this.model = new FXReimbursementHistory();
        }
        return this.model;
    }

    /**
     * A null model clears the lists and chronic years in an active view but leaves its GMR access
     * flag as it was.
     */
    public void setModel(final FXReimbursementHistory model) {
        this.model = model;

        if (this.isActive()) {
            if (model != null) {
                this.reimbursementHistoryView.setHealthInsurances(model.getHealthInsurances());
                this.reimbursementHistoryView.setGMRHistory(model.getContactPersons());
                this.reimbursementHistoryView.setGmrAccessEnabled(model.isGmdAccessEnabled());
                this.reimbursementHistoryView.setChronicleYears(model.getChronicYears());
            } else {
                this.reimbursementHistoryView.setHealthInsurances(null);
                this.reimbursementHistoryView.setGMRHistory(null);
                this.reimbursementHistoryView.setChronicleYears(null);
            }
        }
    }

    @Override
    public void refresh() {
        this.loadModelData();
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        if (patient != null) {
            // A null patient keeps the previous record language.
            this.setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected ActiveControllerHelper getActiveControllerHelper() {
        return activeControllerHelper;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (this.isActive()) {
            this.reimbursementHistoryView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Starts three independent background calls and a fourth task that waits on all of them with
     * Future.get, then builds one model from their results.
     */
    private void loadModelData() {
        setViewDisable(true);
        // An empty model is set first, so an active view shows no data from an earlier load while
        // this one runs.
        this.setModel(new FXReimbursementHistory());
        // Access is checked once, before any task starts, and that same value decides both the
        // contact person call and the model's access flag.
        final boolean gmdAccess = this.accessManager.hasAccess(READ_GMR_ACCESS_ATTRIBUTE);
        // Each call catches its own failure, logs it and returns null or an empty list, so one
        // failing service leaves only that part empty.
        final Future<FXInsuranceCurrentData> insuranceCurrentData = doAsync(() -> {
            try {
                return this.injector.getInstance(InsuranceCurrentDataService.class)
                        .findByPatient(this.patient);
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Failed to retrieve current data", e);
            }
            return null;
        });
        final Future<List<FXContactPerson>> contactPersonCall = doAsync(() -> {
            try {
                if (gmdAccess) {
                    return this.injector.getInstance(ContactPersonService.class)
                            .findByTherapeuticLinkType(this.patient, TherapeuticLinkType.GMD);
                }
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Failed to retrieve contactpersons by therapeutic link type GMD", e);
            }
            return List.of();
        });
        final Future<List<FXHealthInsurance>> healthInsuranceCall = doAsync(() -> {
            try {
                return this.injector.getInstance(HealthInsuranceService.class).findByPatient(this.patient);
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Failed to retrieve health insurance", e);
            }
            return List.of();
        });
        // Combine the three parallel calls into one model once all of them are done
        doAsync(() -> {
                    final FXReimbursementHistory newModel = new FXReimbursementHistory();
                    newModel.setHealthInsurances(healthInsuranceCall.get());
                    newModel.setContactPersons(this.filterOnGmd(contactPersonCall.get()));
                    final FXInsuranceCurrentData fxInsuranceCurrentData = insuranceCurrentData.get();
                    // Missing current data gives an empty set of chronic years.
                    newModel.setChronicYears(fxInsuranceCurrentData != null ? fxInsuranceCurrentData.getChronicYears() : Set.of());
                    newModel.setGmdAccessEnabled(gmdAccess);
                    return newModel;
                },
                model -> {
                    setViewDisable(false);
                    this.setModel(model);
                },
                value -> {
                    setViewDisable(false);
                    this.logException(value, Level.SEVERE);
                    this.setModel(null);
                });
    }

    /**
     * Returns a sorted copy and leaves the input list unchanged; null or empty input gives a new
     * empty list.
     */
    private List<FXContactPerson> sortGMRContact(final List<FXContactPerson> contactPersons) {
        if (CollectionUtils.isEmpty(contactPersons)) {
            return new ArrayList<>();
        }

        final List<FXContactPerson> list = new ArrayList<>(contactPersons);

        // Most recent first; contacts without an action date go last
        list.sort((cp1, cp2) -> {
            // End dates decide only when both contacts have one, later first. If either lacks one,
            // the action dates are compared instead, even when the other contact has an end date.
            if (cp1.getTherapeuticLinkEndDate() != null && cp2.getTherapeuticLinkEndDate() != null) {
                return cp2.getTherapeuticLinkEndDate().compareTo(cp1.getTherapeuticLinkEndDate());
            } else if (cp1.getActionDate() == null && cp2.getActionDate() == null) {
                return 0;
            } else if (cp2.getActionDate() == null) {
                return -1;
            } else if (cp1.getActionDate() == null) {
                return 1;
            }

            return cp2.getActionDate().compareTo(cp1.getActionDate());
        });

        return list;
    }

    private void loadHealthInsurances() {
        // Reloads only the insurance list and keeps the GMR contacts and chronic years of the
        // current model.
        setViewDisable(true);
        doAsync(() -> this.injector.getInstance(HealthInsuranceService.class).findByPatient(patient),
                healthInsurances -> {
                    setViewDisable(false);
                    this.getModel().setHealthInsurances(healthInsurances);
                    if (this.isActive()) {
                        this.reimbursementHistoryView.setHealthInsurances(getFilteredHealthInsurances(clickedInsuranceType));
                    }
                },
                exception -> {
                    setViewDisable(false);
                    // On failure the view is re-enabled and the message logged, and the previously
                    // shown list stays.
                    LOG.warning(exception.getMessage());
                });
        // This runs right away rather than in the callback, whether or not the controller is
        // active.
        this.reimbursementHistoryView.setSelectionState(this.getSelectionState());
    }

    /**
     * Keeps only contacts with a GMD therapeutic link and a non-null status, then sorts them.
     */
    private List<FXContactPerson> filterOnGmd(final List<FXContactPerson> contactPersons) {
        List<FXContactPerson> gmrContactPersons = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(contactPersons)) {
            for (FXContactPerson contactPerson : contactPersons) {
                if (TherapeuticLinkType.GMD.equals(contactPerson.getTherapeuticLink())
                        && contactPerson.getStatus() != null) {
                    gmrContactPersons.add(contactPerson);
                }
            }
        }
        return sortGMRContact(gmrContactPersons);
    }

    private void openEditHealthInsurancePopup(final FXHealthInsurance healthInsurance) {
        this.editInsurabilityPopupController.setPatient(this.getPatient());
        // The popup gets healthInsurance.clone() rather than the instance shown in the list.
        this.editInsurabilityPopupController.setModel(healthInsurance.clone());
        this.activeControllerHelper.activateController(this.editInsurabilityPopupController);
    }

    private void setClickedInsuranceType(final InsuranceType clickedInsuranceType) {
        this.clickedInsuranceType = clickedInsuranceType;
    }

    /**
     * A null type returns the model's list itself, which may be null. A type returns a new list
     * holding only insurances of exactly that type; for example, three insurances with one match
     * give a one-element list.
     */
    private List<FXHealthInsurance> getFilteredHealthInsurances(final InsuranceType type) {
        final List<FXHealthInsurance> healthInsurances = this.getModel().getHealthInsurances();
        if (type != null && healthInsurances != null) {
            return healthInsurances.stream().filter(healthInsurance -> healthInsurance.getType() == type).collect(Collectors.toList());
        }
        return healthInsurances;
    }

    private boolean isHealthInsuranceCreated() {
        return this.healthInsuranceCreated;
    }

    private void setHealthInsuranceCreated(final boolean healthInsuranceCreated) {
        this.healthInsuranceCreated = healthInsuranceCreated;
    }
}
