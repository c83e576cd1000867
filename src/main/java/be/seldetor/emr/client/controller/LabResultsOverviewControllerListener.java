/*
 * Callbacks from the lab results overview. Deletion carries no data, modification passes the
 * changed FXLabResult, and result-code selection passes an FXSearchResultCodeRequest.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;

public interface LabResultsOverviewControllerListener {

    void onLabResultsDeleted();

    void onLabResultsModified(final FXLabResult labResult);

    void onResultCodeSelected(final FXSearchResultCodeRequest request);

}
