/*
 * Two outcomes of the export popup, cancelled or completed, neither carrying data.
 */
package be.seldetor.emr.client.controller;

public interface ExportHealthApproachPopupControllerListener {
    void onExportHealthApproachCancel();

    void onExportHealthApproachCompleted();
}
