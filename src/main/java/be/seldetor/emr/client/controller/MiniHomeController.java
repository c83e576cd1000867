/*
 * Compact home controller that reuses HomeControllerListener. It offers entry points for the
 * create patient popup and two person search popups.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface MiniHomeController extends Controller {
    void addListener(HomeControllerListener listener);

    void removeListener(HomeControllerListener listener);

    void openCreatePatientPopup(FXPatient patient);

    void openSearchPersonBySsinPopup();

    void openSearchPersonByConsultRnPopup();
}
