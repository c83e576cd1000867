/*
 * Coordinates the physio prescription screen, which has an overview, an edit and a create
 * sub-controller, only one of them active at a time through ActiveControllerHelper. The view's
 * edit and new tabs are toggled to match. The controller listens to the view and to all three
 * sub-controllers. It switches between them on their events and forwards prescription changes to
 * its own listeners, which include one from the active patients controller. Setting a patient
 * pushes it to every sub-controller and subscribes to the patient's context, so episode and health
 * approach changes reach the sub-controllers. Tab flags and the record language are kept in fields
 * and sent to the view only while active, and activate replays them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionController;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionControllerListener;
import be.seldetor.emr.client.controller.EditPhysioPrescriptionController;
import be.seldetor.emr.client.controller.EditPhysioPrescriptionControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.controller.PhysioPrescriptionController;
import be.seldetor.emr.client.controller.PhysioPrescriptionControllerListener;
import be.seldetor.emr.client.controller.PhysioPrescriptionOverviewController;
import be.seldetor.emr.client.controller.PhysioPrescriptionOverviewControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXPhysioPrescriptionUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioPrescriptionView;
import be.seldetor.emr.client.view.PhysioPrescriptionViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;

public class PhysioPrescriptionControllerImpl extends ControllerWithListenersImpl<PhysioPrescriptionControllerListener> implements PhysioPrescriptionController, PhysioPrescriptionViewListener, PhysioPrescriptionOverviewControllerListener, EditPhysioPrescriptionControllerListener, CreatePhysioPrescriptionControllerListener, ShortcutHandler {

    private final PhysioPrescriptionView physioPrescriptionView;
    private final PhysioPrescriptionOverviewController physioPrescriptionOverviewController;
    private final EditPhysioPrescriptionController editPhysioPrescriptionController;
    private final CreatePhysioPrescriptionController createPhysioPrescriptionController;
    private final ActiveControllerHelper activeControllerHelper;

    private FXPatient patient;

    /**
     * Remembered tab visibility, kept while inactive so activate can show the tabs again.
     */
    private boolean showEditTab;
    private boolean showNewTab;

    private Language recordLanguage;
    
    /**
     * Both property listeners are held as fields so the same instances can be removed in
     * unbindPatientProperties; a fresh lambda there would not match and would stay attached.
     */
    private final ChangeListener<ObservableList<FXEpisode>> episodeListener = (observable, oldValue, newValue) -> setEpisodes(newValue);

    private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachesListener = (observable, oldValue, newValue) -> setHealthApproach(newValue);
      /**
       * Natural order on the prescription date, used to pick the most recent prescription.
       * Comparator.comparing throws on a null date.
       */
      private final Comparator<FXPhysioPrescription> prescriptionDateComparator = Comparator.comparing(FXPhysioPrescription::getPrescriptionDate);

    @Inject
    public PhysioPrescriptionControllerImpl(final PhysioPrescriptionView physioPrescriptionView, PhysioPrescriptionOverviewController physioPrescriptionOverviewController,
                                            final Injector injector, LocalContext localContext, final Dialogs dialogs, final EditPhysioPrescriptionController editPhysioPrescriptionController,
                                            final CreatePhysioPrescriptionController createPhysioPrescriptionController,
                                            final PhysioActivePatientsController activePatientsController) {
        super(injector, localContext, dialogs, physioPrescriptionView);
        this.physioPrescriptionView = physioPrescriptionView;
        this.physioPrescriptionOverviewController = physioPrescriptionOverviewController;
        this.editPhysioPrescriptionController = editPhysioPrescriptionController;
        this.createPhysioPrescriptionController = createPhysioPrescriptionController;


        // Registered once, at construction, so these subscriptions persist across activate and
        // deactivate cycles.
        this.physioPrescriptionOverviewController.addListener(this);
        this.editPhysioPrescriptionController.addListener(this);
        this.createPhysioPrescriptionController.addListener(this);

        // The active patients controller receives this controller's update, status and TarifPlus
        // notifications through the listener it supplies.
        this.addListener(activePatientsController.getPhysioPrescriptionControllerListener());

        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        // Stored state is applied to the view before attach, and the view listener is added before
        // attach.
        super.activate();
        updateViewDisable(isViewDisable());

        physioPrescriptionView.setRecordLanguage(getRecordLanguage());
        physioPrescriptionView.showEditTab(isShowEditTab());
        physioPrescriptionView.showNewTab(isShowNewTab());

        physioPrescriptionView.addListener(this);
        physioPrescriptionView.attach();

        // Every activation makes the overview the active sub-controller, so the screen always
        // reopens on the overview whatever was active before.
        activeControllerHelper.initActiveController(physioPrescriptionOverviewController);
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
    }

    @Override
    public void deactivate() {
        // The active sub-controller is deactivated before the view is detached.
        activeControllerHelper.deactivateActiveController();

        physioPrescriptionView.detach();
        physioPrescriptionView.removeListener(this);
        // Only the view's tabs are hidden; showEditTab and showNewTab keep their values, so the
        // next activate shows them again.
        physioPrescriptionView.showEditTab(false);
        physioPrescriptionView.showNewTab(false);

        activeControllerHelper.deactivateActiveController();

        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        physioPrescriptionOverviewController.refreshPrescriptions(true);
    }

    @Override
    public void onPhysioPrescriptionOverview() {
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
    }

    @Override
    public void onPhysioPrescriptionNew() {
        activeControllerHelper.activateController(createPhysioPrescriptionController);
    }

    @Override
    public void onPhysioPrescriptionEdit() {
        activeControllerHelper.activateController(editPhysioPrescriptionController);
    }

    @Override
    public void onEditPhysioPrescriptionCancel() {
        setShowEditTab(false);
        this.physioPrescriptionOverviewController.refreshPrescriptions(false);
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
    }

    @Override
    public void onPhysioPrescriptionUpdated(FXPhysioPrescription prescription) {
        // After an update the edit tab is hidden, the overview is refreshed with true and shown,
        // and listeners are told that prescriptions changed.
        setShowEditTab(false);
        physioPrescriptionOverviewController.refreshPrescriptions(true);
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
        this.listeners.forEach(PhysioPrescriptionControllerListener::onPrescriptionsUpdated);
    }

    @Override
    public void onPrescriptionEdit(FXPhysioPrescription prescription) {
        // The tab is shown before the model is set, and the edit controller receives
        // prescription.clone(), not the overview's instance.
        setShowEditTab(true);
        editPhysioPrescriptionController.setModel(prescription.clone());
        activeControllerHelper.activateController(editPhysioPrescriptionController);
    }

    @Override
    public boolean isDirty() {
        // Unsaved state is checked only in the edit and create controllers; the overview is never
        // considered dirty.
        return editPhysioPrescriptionController.isDirty() || createPhysioPrescriptionController.isDirty();
    }

    @Override
    public void onPrintOverview() {

    }

    @Override
    public void onEditShortcutPressed() {

    }

    @Override
    public void onRefresh() {
        physioPrescriptionOverviewController.refreshPrescriptions(true);
    }

    @Override
    public void onSaveShortCutPressed() {

    }

    @Override
    public void onDeleteShortcutPressed() {

    }

    @Override
    public void addPrescriptionTo(FXPhysioApproach physioApproach) {
        // The patient and acting user are read into locals before the async call, so the lookup
        // and any new prescription use the values current at call time even if setPatient runs
        // before the response arrives.
        FXPatient patient = getPatient();
        FXUser user = context.getOnBehalfof();
        doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).findByPhysioApproach(patient, physioApproach),
                (response) -> {
                    // With no prescriptions for the approach, a new one is created and the extend
                    // flag is false. Otherwise the one with the latest prescription date is
                    // extended; for example, among prescriptions dated in January and March, the
                    // March one is chosen.
                    if(CollectionUtils.isEmpty(response)) {
                        activateNewPrescriptionController(FXPhysioPrescriptionUtility.createNewPhysioPrescription(patient, physioApproach, user), false);
                    } else {
                        onPrescriptionExtend(findLatestPrescription(response));
                    }
                });
    }

    @Override
    public void onPrescriptionExtend(FXPhysioPrescription selectedForExtend) {
        // Both extending and adding a prescription end in the create controller; only the extend
        // flag differs, here true.
        activateNewPrescriptionController(FXPhysioPrescriptionUtility.createExtensionPrescription(selectedForExtend), true);
    }

    @Override
    public void openOverviewPrescription(FXPhysioApproach physioApproach) {
        // The filter is set before activation, so the overview already has it when shown.
        physioPrescriptionOverviewController.setFilterPhysioApproach(physioApproach);
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
    }

    @Override
    public void refreshPrescriptions(boolean mustRefresh) {
        physioPrescriptionOverviewController.refreshPrescriptions(mustRefresh);
    }

    @Override
    public void onPrescriptionUpdated() {
        listeners.forEach(PhysioPrescriptionControllerListener::onPrescriptionsUpdated);
    }

    @Override
    public void onPrescriptionStatusUpdated() {
        listeners.forEach(PhysioPrescriptionControllerListener::onPrescriptionStatusUpdated);
    }

    @Override
    public void onOpenTarifPlusSessionOverview(final FXPatient patient, final FXPhysioPrescription physioPrescription) {
        listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(patient, physioPrescription));
    }

    @Override
    public void onNewPhysioPrescriptionCancel() {
        setShowNewTab(false);
        physioPrescriptionOverviewController.refreshPrescriptions(false);
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
    }

    @Override
    public void onPhysioPrescriptionCreated(FXPhysioPrescription prescription) {
        setShowNewTab(false);
        physioPrescriptionOverviewController.refreshPrescriptions(true);
        activeControllerHelper.activateController(physioPrescriptionOverviewController);
        listeners.forEach(PhysioPrescriptionControllerListener::onPrescriptionsUpdated);
    }

    protected FXPhysioPrescription findLatestPrescription(List<FXPhysioPrescription> prescriptions) {
        // Throws IllegalStateException on an empty list. addPrescriptionTo calls this only when
        // the list is not empty.
        return prescriptions.stream()
                .max(prescriptionDateComparator)
                .orElseThrow(() -> new IllegalStateException());
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The old patient is unbound first, which clears approaches and episodes in the
        // sub-controllers and removes this controller's listeners from that patient's context. The
        // new patient then goes to all three sub-controllers. A null patient is accepted and
        // leaves nothing bound.
        FXPatient oldPatient = getPatient();
        if(Objects.nonNull(oldPatient)) {
            unbindPatientProperties(oldPatient);
        }
        this.patient = patient;
        physioPrescriptionOverviewController.setPatient(patient);
        editPhysioPrescriptionController.setPatient(patient);
        createPhysioPrescriptionController.setPatient(patient);
        if(Objects.nonNull(patient)) {
            bindPatientProperties(patient);
        }
    }

    private void activateNewPrescriptionController(FXPhysioPrescription prescription, boolean isExtend) {
        // The tab, model and extend flag are all set before activation, so the create controller
        // has them when it becomes active.
        setShowNewTab(true);
        createPhysioPrescriptionController.setModel(prescription);
        createPhysioPrescriptionController.setIsExtendFlow(isExtend);
        activeControllerHelper.activateController(createPhysioPrescriptionController);
    }

    private void setHealthApproach(List<FXHealthApproach> healthApproaches) {
        // Keeps only non-default health approaches, then only the physio ones, and gives the same
        // resulting list to all three sub-controllers.
        List<FXHealthApproach> fxHealthApproaches = FXHealthApproachUtility.filterNonDefault(healthApproaches);
        List<FXPhysioApproach> physioApproaches = FXHealthApproachUtility.filterPhysioApproaches(fxHealthApproaches);
        editPhysioPrescriptionController.setPhysioApproaches(physioApproaches);
        createPhysioPrescriptionController.setPhysioApproaches(physioApproaches);
        physioPrescriptionOverviewController.setPhysioApproaches(physioApproaches);
    }

    private void setEpisodes(List<FXEpisode> episodes) {
        // The same episode list goes to all three sub-controllers, and this is also the path for
        // property change events.
        editPhysioPrescriptionController.setEpisodes(episodes);
        createPhysioPrescriptionController.setEpisodes(episodes);
        physioPrescriptionOverviewController.setEpisodes(episodes);
    }

    private void bindPatientProperties(FXPatient patient) {
        Context.PatientContext patientContext = context.getPatientContext(patient);
        // The record language is read once, at bind time; no listener follows later changes to it.
        setRecordLanguage(patientContext.getRecordLanguage());
        patientContext.episodesProperty().addListener(episodeListener);
        // Current values are pushed right after each listener is added, so the sub-controllers
        // start with the patient's data without waiting for a change event.
        setEpisodes(patientContext.getEpisodes());
        patientContext.healthApproachesProperty().addListener(healthApproachesListener);
        setHealthApproach(patientContext.getHealthApproaches());
    }

    private void unbindPatientProperties(FXPatient patient) {
        Context.PatientContext patientContext = context.getPatientContext(patient);
        // The sub-controllers are cleared with null before the listeners are removed.
        setHealthApproach(null);
        setEpisodes(null);
        patientContext.episodesProperty().removeListener(episodeListener);
        patientContext.healthApproachesProperty().removeListener(healthApproachesListener);
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        // The value is always stored but reaches the view only while active; activate sends the
        // stored value otherwise.
        this.recordLanguage = recordLanguage;
        if(isActive()) {
            physioPrescriptionView.setRecordLanguage(recordLanguage);
        }
    }

    private boolean isShowEditTab() {
        return showEditTab;
    }

    private void setShowEditTab(boolean showEditTab) {
        // The same store-then-push-if-active pattern as setRecordLanguage, so tab changes made
        // while inactive take effect on the next activate.
        this.showEditTab = showEditTab;
        if(isActive()) {
            physioPrescriptionView.showEditTab(showEditTab);
        }
    }

    private boolean isShowNewTab() {
        return showNewTab;
    }

    private void setShowNewTab(boolean showNewTab) {
        // Mirrors setShowEditTab for the new-prescription tab.
        this.showNewTab = showNewTab;
        if(isActive()) {
            physioPrescriptionView.showNewTab(showNewTab);
        }
    }
}
