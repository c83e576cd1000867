/*
 * Declares the screen for checking one patient to import against existing patients. The presenter
 * gives it the item, quick-search results, the import request and button states. Choices go back
 * through ImportVerificationViewListener, which registers through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface ImportVerificationView extends View, HasListeners<ImportVerificationViewListener> {
    void setModel(FXSearchImportPatientResponseItem patientToImport);

    void setVerifyRecordDetailsFlag(boolean verifyRecordDetails);

    void showLastRecordButtons();

    void showPatientDetailsInPane(FXSearchPatientResponseItem selectedItem);

    /**
     * The moreResults flag tells the view that the response holds only part of the matches.
     */
    void setPatientQuickSearchResult(FXSearchPatientResponse response,
                                     boolean moreResults);

    void showLoadingMask();

    /**
     * Passes in the request being built for this patient, so the view can show or edit it before
     * the import goes ahead.
     */
    void setImportRequest(FXImportPatientRecordsRequest importRequest);

    /**
     * This pairs with disableVisualizationButton, so the presenter switches the visualize action
     * on or off as it sees fit.
     */
    void enableVisualizationButton();

    void disableVisualizationButton();
}
