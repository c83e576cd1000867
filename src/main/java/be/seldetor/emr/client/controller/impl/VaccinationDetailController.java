/*
 * Contract for a controller that is told which patient's vaccinations to show, on top of the base
 * Controller methods.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface VaccinationDetailController extends Controller {

    /**
     * Set the patient for whom the vaccinations should be shown.
     *
     * @param patient the patient for whom to show the vaccinations.
     */
    void setPatient(FXPatient patient);

}
