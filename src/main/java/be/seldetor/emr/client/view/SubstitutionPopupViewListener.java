/*
 * Callbacks for picking a substitution and for a mouse exit, which is reported with a boolean
 * value.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;

public interface SubstitutionPopupViewListener {

	void onSelectSubstitution(FXBasicTenantInformation selectedSubstitution);

	void mouseExit(boolean newValue);
}
