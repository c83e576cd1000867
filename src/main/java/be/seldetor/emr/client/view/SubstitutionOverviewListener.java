/*
 * Callbacks from the substitution overview for selection in either access list and for delete and
 * edit. The delete and edit signatures match those in SubstitutionOverviewDetailsPaneListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

public interface SubstitutionOverviewListener {

	void onAccessedBySubstitutionSelected(FXSubstitutionAccess selectedItem);

	void onAccessToSubstitutionSelected(FXSubstitutionAccess selectedItem);

	void onDeleteSubstitution(FXSubstitutionAccess selectedItem);

	void onEditSubstitution(FXSubstitutionAccess selectedItem);
}
