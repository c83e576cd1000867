/*
 * Actions from the physiotherapy dashboard: pane double-clicks, approach clicks, prescription,
 * agreement, journal and contact requests, and tarification openings. Only the tarification
 * callbacks carry an FXPatient; the rest carry an approach or nothing. reloadHealthApproaches
 * lacks the on-prefix but is a listener callback like the others.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface PhysioDashboardControllerListener {

    void onNotesPaneDoubleClicked();

    void onContactsPaneDoubleClicked();

    void onOverviewPrescriptions(FXPhysioApproach fxPhysioApproach);

    void onNewPrescriptionButtonClicked(FXPhysioApproach fxPhysioApproach);

    void onPhysioApproachClicked(FXPhysioApproach fxHealthApproach);

	void reloadHealthApproaches();

    void onOpenJournal(FXPhysioApproach fxPhysioApproach);

    void onOpenContact(FXPhysioApproach fxPhysioApproach);

    void onOverviewAgreements(FXPhysioApproach fxPhysioApproach);

    void onNewAgreementButtonClicked(final FXPhysioApproach fxPhysioApproach);

    void onOpenTarificationToReceive(FXPatient fxPatient);

    void onSessionsExecuted();

    void onOpenTarificationPayment(FXPatient fxPatient);
}
