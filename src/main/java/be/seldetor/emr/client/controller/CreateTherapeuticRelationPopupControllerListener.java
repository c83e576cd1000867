package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Extends InformPatientPopupControllerListener with two save callbacks that share one signature,
 * an FXPatient plus CardNumbers, and differ only in target: eHealth or hub.
 */
public interface CreateTherapeuticRelationPopupControllerListener extends InformPatientPopupControllerListener {

    void onSaveTherapeuticRelationEHealth(final FXPatient patient, final CardNumbers cardNumbers);

    void onSaveTherapeuticRelationHub(final FXPatient patient, final CardNumbers cardNumbers);
}
