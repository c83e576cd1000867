/*
 * View contract for merging two patients. Search results feed the choice of patients, and the view
 * then shows the first, second and merged patient models. The caller controls whether merging is
 * enabled and reports errors, success and loading.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

public interface MergePatientsView extends View, HasListeners<MergePatientsViewListener> {
    void setPatientSearchResult(FXSearchPatientResponse searchPatientResponse, boolean clear);
    void setFirstPatientModel(FXPatient firstPatient);
    void setSecondPatientModel(FXPatient secondPatient);
    void setMergedPatientModel(FXPatient mergedPatient);
    void showLoadingMask();

    void resetPatientDetails();

    void showMergeSuccessMessage();

    void showError(String localisedErrorMessage);

    /**
     * The caller switches the merge action on and off, and clearErrors undoes what showError
     * displayed.
     */
    void setMergeDisabled(boolean mergeDisabled);

    void clearErrors();
}
