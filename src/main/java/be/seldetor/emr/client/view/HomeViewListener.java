/*
 * Extends QuickSearchListener with home screen actions. These are new patient, search, eID, last
 * accessed records, patient creation by SSIN or ConsultRn, feedback and an IAM status check.
 */
package be.seldetor.emr.client.view;

/**
 * Handle the interaction with the user in HomeView
 *
 */
public interface HomeViewListener extends QuickSearchListener {

    void onClickNewPatient();

    void onClickSearch();

    void onClickEid();

    void onShowLastAccessedPatientRecords();

    void onClickCreatePatientBySsin();

    void onClickCreatePatientByConsultRn();

    void onFeedbackGiven();

    void onCheckIamStatus();
}
