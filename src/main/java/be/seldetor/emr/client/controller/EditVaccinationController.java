/*
 * Contract for a form controller that edits one vaccination for a patient, choosing among supplied
 * institutions. It reports outcomes through EditVaccinationControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface EditVaccinationController extends Controller, HasListeners<EditVaccinationControllerListener>, HasForm {

    void setModel(FXVaccination vaccination);

    /**
     * isFromContactScreen and setFromContactScreen form a bean-style flag pair recording whether
     * the editor was opened from the contact screen.
     */
    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    @Override
    void refresh();

    void setPatient(FXPatient patient);

    void save();

    void setInstitutions(List<FXInstitution> institutions);
}
