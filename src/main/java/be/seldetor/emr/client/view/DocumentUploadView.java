/*
 * Defines the screen that imports external files into a patient record. The presenter supplies
 * lookup data: patient search results, caregivers, health approaches, episodes and letter
 * locations. It passes the file under review through showFile and the upload data through
 * setModel. For a KMEHR file it sets setCurrentFileKMEHR and can fill the patient from the file
 * with setPatientFromFile. For HL7 it passes the detected charset through setDetectedCharset.
 * getHealthApproach and getActionDate let the presenter read the user's choices back, and user
 * actions travel to DocumentUploadViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXDocumentUploadData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.calendar.FXCalendar;

import java.io.File;
import java.util.List;

/**
 * Extends PatientSearchView, so the patient-search behaviour stays available during an upload.
 * setPatientQuickSearchResult adds a second argument, showSwitchingMessage, which the caller
 * passes along with the response.
 */
public interface DocumentUploadView extends PatientSearchView, HasListeners<DocumentUploadViewListener> {

    /**
     * Sets patient quick search response into the view
     * @param response FXSearchPatientResponse the response containing a list of FXSearchPatientResponseItem
     */
    void setPatientQuickSearchResult(final FXSearchPatientResponse response, final boolean showSwitchingMessage);

    /**
     * Sets the letter locations into the view
     *
     * @param locations The letter locations
     */
    void setLetterLocations(final List<FXLetterReceiver> locations);

    /**
     * Sets the patient within the view
     *
     * @param patient The patient data
     */
    void setPatient(final FXPatient patient);

    /**
     * Sets a list of caregivers in the view
     *
     * @param caregivers The caregivers data
     */
    void setCaregivers(final List<FXUser> caregivers);

    /**
     * Sets a list of health approaches in the view
     *
     * @param healthApproaches The list of health approaches
     */
    void setHealthApproaches(final List<FXHealthApproach> healthApproaches);

    /**
     * Sets a list of episodes in the view
     *
     * @param episodes The episodes
     */
    void setEpisodes(final List<FXEpisode> episodes);

    /**
     * @return the selected health approach.
     */
    FXHealthApproach getHealthApproach();

    /**
     * Show a loading mask
     */
    void showLoadingMask();

    /**
     * Shows a file (if possible) in the view
     *
     * @param file The file that needs to be shown (could also be a directory or some such)
     */
    void showFile(final File file);

    /**
     * Marks the files in the view as selected
     *
     * @param selected A boolean that indicates whether or not files are selected
     */
    void setFilesSelected(final boolean selected);

    /**
     * Sets the document upload data in the model.
     *
     * @param model the model to set on the view
     */
    void setModel(final FXDocumentUploadData model);

    /**
     * Sets the patient data from the uploaded kmehr entry
     *
     * @param patient kmehr patient data
     */
    void setPatientFromFile(final FXPatient patient);

    /**
     * Indicates whether the file is a KMEHR document
     *
     * @param isKMEHR boolean wether the file is KMEHR or not
     */
    void setCurrentFileKMEHR(final boolean isKMEHR);

    /**
     * Disables the skip button in the view
     *
     * @param disable Boolean that indicates whether to disable
     */
    void disableSkipButton(final boolean disable);

    /**
     * Show if the confidentiality is activated in MyHealSystem
     *
     * @param healthPagesUpAndRunning the value of confidentiality
     */
    void setHealthPagesUpAndRunning(final Boolean healthPagesUpAndRunning);

    /**
     * Saves the Upload Document in the view
     */
    void save();

    /**
     * Called when the charset has been detected (valid for hl7)
     *
     * @param charset name of the detected charset
     */
    void setDetectedCharset(final String charset);

    /**
     * @return the current action date
     */
    FXCalendar getActionDate();
}
