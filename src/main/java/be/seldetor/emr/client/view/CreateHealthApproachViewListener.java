/*
 * Health approach creation callbacks: send an eVax PCC for a given state, validate eVax addresses
 * for a given state, and monitoring entry clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

public interface CreateHealthApproachViewListener extends AbstractEditHealthApproachViewListener {

  void onSendEVaxPCC(int pccState);

  boolean validateEVaxAddresses(int state);

  void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry entry);
}
