/*
 * Callbacks for the substitution patient popup: cancel or confirm the link, pick a search result,
 * create a patient, or run an advanced, quick or recent-records search. A picked result arrives as
 * a search response item, while the confirmed link carries a full FXPatient.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface LinkSubstitutionPatientPopupViewListener {

    void onLinkSubstitutionPatientCancelled();

    void onLinkSubstitutionPatient(FXPatient substitutionPatient);

    void onPatientSelected(FXSearchPatientResponseItem patient);

    void onCreatePatientSelected();

    void onPatientAdvancedSearch();

    void onPatientQuickSearch(String searchText);

    void onShowLastAccessedPatientRecords();
}
