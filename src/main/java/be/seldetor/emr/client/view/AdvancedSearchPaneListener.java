/*
 * Single callback asking for an advanced patient search from a pane.
 */
package be.seldetor.emr.client.view;

public interface AdvancedSearchPaneListener {

    void onPatientAdvancedSearch();
}
