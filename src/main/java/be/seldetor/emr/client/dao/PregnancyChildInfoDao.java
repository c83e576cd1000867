/*
 * Declares lookups of pregnancy child info records for a patient, either those of one pregnancy or
 * those found through the child patient with a boolean flag.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.List;

public interface PregnancyChildInfoDao extends PatientRecordItemDao<FXPregnancyChildInfo> {

    String PREGNANCY = "pregnancy";
    String CHILDSEQUENCE = "childSequenceNumber";

    List<FXPregnancyChildInfo> findByPregnancy(FXPatient patient, FXPregnancy pregnancy);

    List<FXPregnancyChildInfo> findByChildPatient(FXPatient patient, final boolean child);
}
