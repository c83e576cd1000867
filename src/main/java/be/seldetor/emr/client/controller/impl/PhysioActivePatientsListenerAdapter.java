/*
 * Adapts patient-merge, prescription and physio-approach events into calls on one
 * PhysioActivePatientsController. The events that change prescriptions, approaches or patients all
 * end in a call to shouldRefreshActivePatients: prescriptions updated, created or status-changed,
 * an approach saved or deleted, and a successful merge. Every other callback does nothing, so this
 * class can be registered with any of these sources. The class keeps no state beyond the
 * controller reference.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePhysioPrescriptionPopupControllerListener;
import be.seldetor.emr.client.controller.MergePatientsControllerListener;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.controller.PhysioApproachControllerListener;
import be.seldetor.emr.client.controller.PhysioPrescriptionControllerListener;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import java.util.List;

public class PhysioActivePatientsListenerAdapter implements PhysioPrescriptionControllerListener, CreatePhysioPrescriptionPopupControllerListener, PhysioApproachControllerListener,
        MergePatientsControllerListener {

    /**
     * Target of every forwarded event. It is set once in the constructor and never reassigned.
     */
    private final PhysioActivePatientsController physioActivePatientsController;

    public PhysioActivePatientsListenerAdapter(final PhysioActivePatientsController physioActivePatientsController) {
        this.physioActivePatientsController = physioActivePatientsController;
    }

    @Override
    public void onPrescriptionsUpdated() {
        physioActivePatientsController.shouldRefreshActivePatients();
    }

    @Override
    public void onPrescriptionCreated(final FXPhysioPrescription prescription) {
        physioActivePatientsController.shouldRefreshActivePatients();
    }


    @Override
    public void onPrescriptionStatusUpdated() {
        physioActivePatientsController.shouldRefreshActivePatients();
    }

    @Override
    public void onPrescriptionCancel() {
        //Not needed here
    }

    @Override
    public void onOpenEditEAgreement(final FXEAgreement eAgreement) {
        //Not needed here
    }

    @Override
    public void onOpenNewAgreement(final FXAgreement agreement) {
        //Not needed here
    }

    @Override
    public void onOpenJournal(final FXPhysioApproach physioApproach) {
        //Not needed here
    }

    @Override
    public void onNewPrescriptionButtonClicked(final FXPhysioApproach physioApproach) {
        //Not needed here
    }

    @Override
    public void onOverviewPrescriptions(final FXPhysioApproach physioApproach) {
        //Not needed here
    }

    @Override
    public void onNewAgreementButtonClicked(final FXPhysioApproach physioApproach) {
        //Not needed here
    }

    @Override
    public void onOverviewAgreements(final FXPhysioApproach physioApproach) {
        //Not needed here
    }

    @Override
    public void onPhysioApproachSaved(final FXPhysioApproach physioApproach) {
        physioActivePatientsController.shouldRefreshActivePatients();
    }

    @Override
    public void onReloadPhysioApproaches() {
        //Not needed here
    }

    @Override
    public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
        //Not needed here
    }

    @Override
    public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
        //Not needed here
    }

    @Override
    public void onSubContactItemModifiedFromTab() {

    }

    @Override
    public void onSubContactItemModifiedFromTab(final SubContactItemType type) {

    }

    @Override
    public void onOperationPerformedInOfflineMode() {

    }

    @Override
    public void onPhysioApproachesDeleted(final List<FXPhysioApproach> physioApproach) {
        physioActivePatientsController.shouldRefreshActivePatients();
    }

    @Override
    public void onOpenContact(final FXPhysioApproach physioApproach) {
        //Not needed here
    }


    @Override
    public void onOpenTarifPlusSessionOverview(final FXPhysioApproach physioApproach) {
        //Not needed here
    }


    @Override
    public void onOpenTarifPlusSessionOverview(final FXPatient patient, final FXPhysioPrescription physioPrescription) {
        //Not needed here
    }

    @Override
    public void onRequestReloadRevisionData() {
        //Not needed here
    }

    @Override
    public boolean onCheckForOpenedPatients(final FXPatient firstPatient, final FXPatient secondPatient) {
        return true;
    }

    @Override
    public void onSuccessfulPatientMerge() {
        physioActivePatientsController.shouldRefreshActivePatients();
    }
}
