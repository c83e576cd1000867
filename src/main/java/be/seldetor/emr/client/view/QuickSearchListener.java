/*
 * Callbacks for quick patient search: a typed query to run, and the result item the user picked.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface QuickSearchListener {
	void onPatientQuickSearch(String searchQuery);

	void onPatientSelected(FXSearchPatientResponseItem selectedSearchPatientResponseItem);
}
