/*
 * Declares a vaccination-creation form controller contract. The caller sets the patient, the
 * model, an FXPlannedItem, the FXInstitution list and a from-contact-screen flag, and save is
 * exposed as a separate call.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface CreateVaccinationController extends Controller, HasListeners<CreateVaccinationControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    void setModel(FXVaccination vaccination);

    /**
     * Takes a single FXPlannedItem, while the matching listener reports a created vaccination
     * together with a List<FXPlannedItem>.
     */
    void setPlannedItem(FXPlannedItem plannedItem);

    @Override
    void refresh();

    void save();

    void setInstitutions(List<FXInstitution> institutions);
}
