/*
 * Declares select, update, delete and new-contact callbacks, each receiving one FXTreatment.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentSummaryControllerListener {

    void onTreatmentSelected(FXTreatment treatment);

    void onTreatmentUpdate(FXTreatment treatment);

    void onTreatmentDelete(FXTreatment treatment);

    /**
     * The final modifier on an interface parameter does not bind implementations, which may
     * declare the parameter without it.
     */
    void onNewContact(final FXTreatment treatment);
}
