/*
 * Callbacks that a substitution overview details pane raises to edit or delete the selected
 * FXSubstitutionAccess.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

public interface SubstitutionOverviewDetailsPaneListener {

	void onEditSubstitution(FXSubstitutionAccess selectedItem);

	void onDeleteSubstitution(FXSubstitutionAccess selectedItem);

}
