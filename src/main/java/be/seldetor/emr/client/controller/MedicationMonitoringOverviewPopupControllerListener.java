/*
 * Single callback the monitoring popup uses to hand control back to its host.
 */
package be.seldetor.emr.client.controller;

public interface MedicationMonitoringOverviewPopupControllerListener {
    void onMedicationMonitoringBack();
}
