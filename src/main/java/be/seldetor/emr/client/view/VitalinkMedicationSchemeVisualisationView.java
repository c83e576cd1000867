/*
 * View that takes one FXMedicationSchemeData model through setModel and reports user actions to
 * VitalinkMedicationSchemeVisualisationViewListener listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;

public interface VitalinkMedicationSchemeVisualisationView extends View, HasListeners<VitalinkMedicationSchemeVisualisationViewListener>
{
	void setModel(final FXMedicationSchemeData medicationSchemeData);
}
