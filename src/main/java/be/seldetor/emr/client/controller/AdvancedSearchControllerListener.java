/*
 * Advanced search outcomes: the patient search response once received, or a cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

public interface AdvancedSearchControllerListener {
	void onAdvancedSearchResultReceived(FXSearchPatientResponse searchPatientResponse);
	void onAdvancedSearchCancel();
}
