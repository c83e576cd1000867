/*
 * Declares a Tinetti calculation popup that takes a patient, a list of parameter group entries, a
 * title and a single entry. It can also show walk instructions and a balance button.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface TinettiCalculationPopupView extends View, HasListeners<TinettiCalculationPopupViewListener> {

	void setPatient(FXPatient patient);

	void setModel(List<FXParameterGroupEntry> max);

	void setParameterSetTitle(String title);

	void setTinettiParameter(FXParameterGroupEntry entry);

	void showWalkInstructions(boolean showWalkInstructions);

	void showBalanceButton(boolean show);
}
