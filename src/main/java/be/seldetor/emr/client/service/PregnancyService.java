/*
 * Declares pregnancy records as patient record items. It adds a lookup of the patient's current
 * pregnancy, the contact info responses for a pregnancy, and a terminate call that returns an
 * FXPregnancy.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyContactInfoResponse;

import java.util.List;

public interface PregnancyService extends PatientRecordItemService<FXPregnancy> {

    FXPregnancy findCurrentByPatient(final FXPatient patient);

    List<FXPregnancyContactInfoResponse> retrieveAllContactInfoByPregnancy(FXPatient patient, FXPregnancy pregnancy);

    FXPregnancy terminate(FXPatient patient, FXPregnancy pregnancy);
}
