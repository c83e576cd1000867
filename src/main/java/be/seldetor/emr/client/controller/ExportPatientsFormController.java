/*
 * Form that shows a patient search response chosen for export and is refreshed through onRefresh,
 * not through refresh.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

public interface ExportPatientsFormController extends Controller, HasListeners<ExportPatientsFormControllerListener> {
    void setExportPatientsSearchResult(FXSearchPatientResponse exportPatientsSearchResult);

    void onRefresh();
}
