/*
 * Callback from the search pane asking for the search to run.
 */
package be.seldetor.emr.client.view;

public interface ReimbursementSearchPaneViewListener {

	void onSearch();
}
