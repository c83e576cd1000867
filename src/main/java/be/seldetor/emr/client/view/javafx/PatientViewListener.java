/*
 * Callbacks the patient view raises for its overview and search actions.
 */
package be.seldetor.emr.client.view.javafx;

public interface PatientViewListener {
	
	void onOverviewClicked();
	
	void onSearchClicked();	
}
