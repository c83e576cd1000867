/*
 * Editor for one FXContactPerson of a patient, with save and refresh as its actions and results
 * sent to EditContactPersonControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface EditContactPersonController extends Controller, HasListeners<EditContactPersonControllerListener>, HasForm {
    void setModel(FXContactPerson fxContactPerson);

    void setPatient(FXPatient patient);

    /**
     * Takes the full list of contact persons as well as the one set as the model.
     */
    void setContactPersonList(List<FXContactPerson> contactPersons);

    @Override
    void refresh();

    void save();
}
