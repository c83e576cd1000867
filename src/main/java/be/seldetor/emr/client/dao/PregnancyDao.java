/*
 * Adds to the patient record item operations a lookup of the single current pregnancy for a
 * patient.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

public interface PregnancyDao extends PatientRecordItemDao<FXPregnancy> {

    String STATE = "state";

    FXPregnancy findCurrentByPatient(FXPatient fxPatient);

}
