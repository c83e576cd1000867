/*
 * Editor for a patient's contact persons, built on the editable sub-contact item overview typed to
 * FXContactPerson, with its own listener list and form.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ContactPersonController extends SubContactItemEditableOverviewController<FXContactPerson>, HasListeners<ContactPersonControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);
}
