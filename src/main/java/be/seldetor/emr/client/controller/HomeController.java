/*
 * Home screen contract; it declares addListener and removeListener itself instead of extending
 * HasListeners, and opens patient-creation, SSIN-search and consult-RN-search popups or an eHealth
 * warning by id.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface HomeController extends Controller {

    void addListener(HomeControllerListener homeControllerListener);

    void removeListener(HomeControllerListener homeControllerListener);

    void openCreatePatientPopup(FXPatient fxPatient);

    void showEhealthWarning(Long taskStatusWarningId);

    void openSearchPersonBySsinPopup();
    
    void openSearchPersonByConsultRnPopup();
}
