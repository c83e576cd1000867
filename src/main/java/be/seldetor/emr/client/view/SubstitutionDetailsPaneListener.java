/*
 * Callbacks from a substitution details pane for a text change, the choice of a tenant search
 * result and opening the conditions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;

public interface SubstitutionDetailsPaneListener {

	void onTextChange(String newValue);

	void onSearchResponseSelected(FXTenantSearchResponse response);

	void onOpenConditions();
}
