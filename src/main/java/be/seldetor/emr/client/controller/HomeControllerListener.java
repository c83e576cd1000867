/*
 * Events the home screen raises: a patient selected, created, updated or creation cancelled; eID
 * loading started and finished; new-patient requests, blank, by SSIN or by consult RN; Helena
 * invitation statistics; and eHealth communication exceptions.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

public interface HomeControllerListener {

    void onPatientSelected(FXPatient fxPatient);

    void onEidLoadingStarted();

    void onEidLoadingFinished();

    void onPatientCreated(FXPatient fxPatient);

    void onPatientCreationCancel();

    void onPatientUpdated(FXPatient fxPatient);

    void onPatientNewClicked();
    
    void onShowHelenaPatientInvitationStatistics(FXStatisticsQuery query);
    
    void onPatientNewBySsinClicked();

    void onEHealthCommunicationException(EHealthCommunicationException e);

	void onPatientNewByConsultRnClicked();
    
}
