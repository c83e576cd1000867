/*
 * Search view that takes an FXSearchPatientData model and reuses AdvancedSearchViewListener for
 * user actions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

/**
 * View in which a user can search for {@link be.seldetor.emr.dto.javafx.FXPatient}s
 *
 */
public interface ImportAdvancedSearchView extends View, HasListeners<AdvancedSearchViewListener> {

    void setModel(FXSearchPatientData searchPatientDataModel);
}
