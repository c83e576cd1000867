/*
 * Single callback fired once a patient record has been imported.
 */
package be.seldetor.emr.client.controller;

public interface CreateImportPatientRecordControllerListener {

	void onPatientImported();

}
