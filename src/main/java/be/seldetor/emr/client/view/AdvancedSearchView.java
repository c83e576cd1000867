/*
 * Advanced patient search form that takes its search data model and reports to registered
 * listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

public interface AdvancedSearchView extends View, HasListeners<AdvancedSearchViewListener> {

    void setModel(FXSearchPatientData model);

}
