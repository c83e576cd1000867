/*
 * Declares edit, delete and new-contact callbacks that each carry an FXTreatment, plus a
 * parameterless reload request.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentOverviewControllerListener {

    void onTreatmentEdit(FXTreatment treatment);

    void onTreatmentDeleted(FXTreatment treatment);

    void onNewContact(FXTreatment treatment);

    void onRequestTreatmentsReload();
}
