/*
 * Requests from the prescription template view: a medication search on typed text, and on-demand
 * loading of administration routes, periodicities and administration units. These match the list
 * setters of AbstractPrescriptionTemplateView.
 */
package be.seldetor.emr.client.view;

public interface AbstractPrescriptionTemplateViewListener {
	/**
	 * Called when the search request for medications is submitted
	 * 
	 * @param query
	 */
	void onMedicationSearch(String query);

	/**
	 * Called when the administration routes are requested
	 */
	void onRequestAdministrationRoutes();

	/**
	 * Called when the list of periodicities is requested
	 */
	void onRequestPeriodicities();

	/**
	 * Called when the list of administration units is requested
	 */
	void onRequestAdministrationUnits();
}
