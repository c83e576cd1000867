/*
 * Outcomes of the selection popup: cancel, pick an existing patient, pick new, or run a quick
 * search by name and choose one of its response items.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface PatientSelectionPopupViewListener {

    void onCancel();

    void onSelect(FXPatient selectedPatient);

    void onSelectNew();

    void onPatientQuickSearch(String name);

    void onPatientQuickSearchSelected(FXSearchPatientResponseItem previousPatient);

}
