/*
 * Callbacks from the record screen. They add ways to create or find a patient, the last accessed
 * records and onCheckIamStatus to the quick search callbacks.
 */
package be.seldetor.emr.client.view;

public interface RecordViewListener extends QuickSearchListener {
	void onClickCreatePatient();

	void onClickSearch();

	void onClickEid();

	void onShowLastAccessedPatientRecords();

	void onClickCreatePatientBySsin();

	void onClickCreatePatientByConsultRn();

	void onCheckIamStatus();
}
