/*
 * Search view bound to an FXSearchPatientData model. Its listener's onPatientSearch passes no
 * query of its own.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

/**
 * Show a search bar and export button
 */
public interface ExportPatientsSearchView extends View, HasListeners<ExportPatientsSearchViewListener> {

   void setModel(FXSearchPatientData searchPatientData);
}
