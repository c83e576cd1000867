/*
 * Extends the sub-contact item listener with a new-contact callback for one treatment and a reload
 * request.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentControllerListener extends SubContactItemControllerListener {

    void onNewContact(FXTreatment treatment);

    void requestTreatmentsReload();
}
