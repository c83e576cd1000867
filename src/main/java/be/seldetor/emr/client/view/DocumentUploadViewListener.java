/*
 * Callbacks the upload screen raises while a user works through a set of files. onFilesSelected
 * starts the batch with the initial file list. The patient search, quick-search and selection
 * callbacks decide whose record the current file goes to. Save, skip or cancel then ends the
 * user's handling.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import java.io.File;
import java.util.List;

/**
 * onClickNewPatient and onRecordOpen both carry an FXPatient. The first asks for a new patient
 * built from the viewed file's data. The second asks to open the record of the patient the user
 * switched to.
 */
public interface DocumentUploadViewListener {

    /**
     * The document upload view has received new files that need to be shown.
     *
     * @param files The initial set of files that need to be shown
     */
    void onFilesSelected(final List<File> files);

    /**
     * Listener that is called when the user wants to create a new patient from viewed hl7 file
     * @param patient FXPatient the patient data to create patient from
     */
    void onClickNewPatient(final FXPatient patient);

    /**
     * @param selectedPatient selected patient
     */
    void onPatientSelected(final FXSearchPatientResponseItem selectedPatient);

    /**
     * Listener called when the search action on the view is triggered
     */
    void onClickSearch();

    /**
     * Called on quick search for a patient
     * @param value search value
     */
    void onPatientQuickSearch(final String value);

    /**
     * A search has been carried out on a hospital in the context of the currently uploaded document.
     * @param nameOfHospital search value
     */
    void onHospitalSearch(final String nameOfHospital);

    /**
     * Listener which is called whenever the user decides to cancel his selection
     */
    void onDocumentUploadCancel();

    /**
     * Listener for whenever the use decides to save his selection
     */
    void onDocumentUploadSave();

    /**
     * Listener for when the user skips a file
     */
    void onDocumentUploadSkip();

    /**
     * Load a preview of the lab results
     */
    void onLabResultPreview();

    /**
     * When the user has decided to switch to another patient
     * this method should open the record of that corresponding patient
     * @param patient the patient data to load
     */
    void onRecordOpen(final FXPatient patient);

    /**
     * Eerst de lijst van laatst geopende patienten
     */
    void onShowLastAccessedPatientRecords();
}
