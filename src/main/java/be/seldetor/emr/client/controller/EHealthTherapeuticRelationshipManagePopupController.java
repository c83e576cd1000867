/*
 * Popup for managing a patient's eHealth therapeutic relationships. The opener supplies an
 * observable list of relationships, the patient and the record language. There are no getters, so
 * results come back only through EHealthTherapeuticRelationshipManagePopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

import javafx.collections.ObservableList;

public interface EHealthTherapeuticRelationshipManagePopupController extends Controller, HasListeners<EHealthTherapeuticRelationshipManagePopupControllerListener> {

    void setModel(ObservableList<FXEHealthTherapeuticRelationship> relationships);
    void setPatient(FXPatient patient);

    void setRecordLanguage(Language recordLanguage);
}
