/*
 * Results of the absence certificate form: a created sick leave, a cancel, a batch of eMediatt
 * letters, or a created patient record item.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

public interface CreateAbsenceCertificateControllerListener {
    void onAbsenceCertificateCreate(FXSickLeave prescription);

    void onCancel();

    /**
     * A set of eMediatt letters was created.
     */
    void onMultEmediattLetterCreated(List<FXLetter> eMediatt);

    void onPatientRecordItemCreated();
}
