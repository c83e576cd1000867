package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

/**
 * Listener for the event handlings in the view
 */
public interface EditHealthApproachViewListener extends AbstractEditHealthApproachViewListener {

	/**
	 * Lorsqu'on clique sur une entrée du suivi de médication
	 * 
	 * @param entry
	 */
	void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);
}
