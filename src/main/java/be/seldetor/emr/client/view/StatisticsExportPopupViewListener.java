/*
 * Save or cancel from the statistics export popup, both without arguments.
 */
package be.seldetor.emr.client.view;

public interface StatisticsExportPopupViewListener {

    void onStatisticsExportSave();

    void onStatisticsExportCancel();

}
