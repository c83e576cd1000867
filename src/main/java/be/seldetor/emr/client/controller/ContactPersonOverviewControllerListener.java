/*
 * Reports an edit or delete of a contact person, hands over the loaded list, and asks to open a
 * patient record.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ContactPersonOverviewControllerListener {
    void onContactPersonEdit(FXContactPerson contactPerson);

    void onContactPersonDeleted();

    void onContactPersonListLoaded(List<FXContactPerson> contactPersons);

    void onOpenPatientRecord(FXPatient patient);
}
