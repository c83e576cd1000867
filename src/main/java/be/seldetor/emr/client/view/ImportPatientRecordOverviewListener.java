/*
 * Receives requests to export a visualization of one FXImportExportEntry and requests for more
 * entries.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;

/**
 * Handle the interaction with the user in ImportPatientRecordOverview
 *
 */
public interface ImportPatientRecordOverviewListener {

    void onExportPatientRecordVisualization(final FXImportExportEntry importExportModelEntry);

    void onRequestMoreData();
}
