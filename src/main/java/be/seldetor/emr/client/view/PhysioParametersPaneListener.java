/*
 * Callbacks from the physio parameters pane for creating and deleting parameter groups, and for
 * showing or deleting the Tinetti letter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface PhysioParametersPaneListener {

	void onParameterGroupDelete(FXParameterGroup selectedGroup);

	void onTinettiLetterDelete();

	void onShowLetter(FXLetter selectedLetter);

	void onTinettiPopup();

	void onParameterGroupCreate();
}
