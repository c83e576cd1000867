/*
 * Adds to PatientRecordItemService a query listing the child info records of one pregnancy of a
 * patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.List;

public interface PregnancyChildInfoService extends PatientRecordItemService<FXPregnancyChildInfo> {

    List<FXPregnancyChildInfo> findByPregnancy(final FXPatient patient, final FXPregnancy pregnancy);
}
