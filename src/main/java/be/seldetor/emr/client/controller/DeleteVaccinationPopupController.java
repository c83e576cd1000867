package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

/**
 * Popup controller contract whose setModel takes a whole List of FXVaccination, so one popup can
 * handle several vaccinations at once.
 */
public interface DeleteVaccinationPopupController extends Controller, HasListeners<DeleteVaccinationPopupControllerListener> {

    void setModel(List<FXVaccination> vaccinations);

}
