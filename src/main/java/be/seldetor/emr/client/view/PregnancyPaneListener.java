/*
 * Single callback for a click on a medication monitoring entry in a pregnancy pane.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

public interface PregnancyPaneListener {

    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);

}
