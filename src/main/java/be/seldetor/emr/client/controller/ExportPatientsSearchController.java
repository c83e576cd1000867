/*
 * Search contract for choosing patients to export: setModel supplies the search data and onRefresh
 * requests a refresh.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

public interface ExportPatientsSearchController extends Controller, HasListeners<ExportPatientsSearchControllerListener> {
    void setModel(FXSearchPatientData model);

    void onRefresh();
}
