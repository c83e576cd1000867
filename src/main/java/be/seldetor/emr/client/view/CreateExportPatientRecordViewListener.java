/*
 * Export form callbacks: export patient, export requested, and export patient Sumehr.
 */
package be.seldetor.emr.client.view;

public interface CreateExportPatientRecordViewListener {

    void onExportPatient();

    void onExportRequested();

    void onExportPatientSumehr();
}
