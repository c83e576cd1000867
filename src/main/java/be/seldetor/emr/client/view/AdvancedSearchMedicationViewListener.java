/*
 * Medication search callbacks: search with the given criteria, or go on without searching.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchMedicationData;

public interface AdvancedSearchMedicationViewListener {

    void onMedicationAdvancedSearch(FXSearchMedicationData searchData);

    void onContinueWithoutSearch();

}
