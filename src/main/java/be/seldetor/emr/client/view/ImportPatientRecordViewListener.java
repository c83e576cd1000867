/*
 * Switches between the import overview and a new import.
 */
package be.seldetor.emr.client.view;

/**
 * Handle the interaction with the user in ImportPatientRecordView
 *
 */
public interface ImportPatientRecordViewListener {

    void onImportPatientRecordOverview();

    void onImportPatientRecordNew();
}
