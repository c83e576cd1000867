/*
 * The search hands back its response, shows and hides the host mask with a text, and signals work
 * done while offline.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

public interface ExportPatientsSearchControllerListener {

    void onSearchResultReceived(final FXSearchPatientResponse searchPatientResponse);

    void showMask(String text);

    void hideMask();

    void onOperationPerformedInOfflineMode();
}
