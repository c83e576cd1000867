/*
 * Declares the screen for importing patients. A controller pushes import data, patient rows,
 * caregivers, errors and loading progress into it. User actions go out to every
 * ImportPatientsViewListener registered through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXImportPatientData;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface ImportPatientsView extends View, HasListeners<ImportPatientsViewListener> {
    void setModel(FXImportPatientData importPatientData);

    void setPatients(List<FXSearchImportPatientResponseItem> patients);

    /**
     * setPatients takes a whole list, while this takes a further batch. Together with
     * needsMoreData and the listener's onRequestMoreData, it lets rows arrive in pages.
     */
    void addPatients(List<FXSearchImportPatientResponseItem> patients);

    void removePatient(FXSearchImportPatientResponseItem patientToImport);

    void showErrorMessage(String message);

    void showLoadingMask(String message);

    /**
     * The progress value is a double, for a loading mask opened earlier by showLoadingMask.
     */
    void setLoadingMaskProgress(double progress);

    void setQueuedPatientCount(long queuedPatientCount);

    boolean needsMoreData();

    void setCaregivers(List<FXUser> caregivers);

    void setSendToHelenaProVisible(boolean visible);
}
