/*
 * Receives a patient search response, with a boolean flag named onlyFirstPage.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

public interface PatientSearchView extends View {

    void setPatientSearchResult(FXSearchPatientResponse response, boolean onlyFirstPage);
}
