/*
 * Extends the sub-contact item listener with requests to reload treatments, alerts and the period.
 */
package be.seldetor.emr.client.controller;

public interface DocumentControllerListener extends SubContactItemControllerListener {
    void requestTreatmentsReload();
    void requestAlertsReload();
    void requestPeriodReload();
}
