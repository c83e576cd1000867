/*
 * Callbacks from the attestation flow: cancel, letters created, record item created, absence
 * certificate save and print, and onPublishHelena.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ConfirmationDestination;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

public interface MultEMediattControllerListener {
    void onMultEMedidattCancelled();

    /**
     * The letters arrive together with lists of sick leave ids and ConfirmationDestination values.
     */
    void onMultEmediattLettersCreated(List<FXLetter> letters, final List<String> sickLeaveIds, final List<ConfirmationDestination> destinations);

    void onPatientRecordItemCreated();

    void saveAndPrintAbsenceCertificate(FXSickLeave sickLeave);

    void onPublishHelena();
}
