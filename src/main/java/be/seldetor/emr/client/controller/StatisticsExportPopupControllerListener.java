/*
 * Notified when the export popup meets offline mode or closes.
 */
package be.seldetor.emr.client.controller;

public interface StatisticsExportPopupControllerListener {

    void unsupportedOperationInOfflineMode();

    void onStatisticsExportClose();
}
