/*
 * Advanced patient search form events: run the search or cancel it.
 */
package be.seldetor.emr.client.view;

public interface AdvancedSearchViewListener {

    void onPatientAdvancedSearch();

    void onPatientAdvancedSearchCancel();
}
