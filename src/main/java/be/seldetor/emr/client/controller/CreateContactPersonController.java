/*
 * Form that creates a contact person for a patient. It receives the existing contact person list
 * and saves, and it reports through its listener. refresh is redeclared from Controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CreateContactPersonController extends Controller, HasListeners<CreateContactPersonControllerListener>, HasForm {

    void setPatient(final FXPatient patient);

    void setContactPersonList(final List<FXContactPerson> contactPersons);

    @Override
    void refresh();

    void save();
}
