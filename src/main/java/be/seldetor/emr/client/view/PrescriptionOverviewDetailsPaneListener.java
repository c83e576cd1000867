/*
 * Callbacks from the prescription details pane, matching the overview listener's methods of the
 * same names; onDelete, onEdit and onChangeRecipeVision take no prescription, and onDownloadKmher
 * passes the file with its prescription.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPrescription;

import java.io.File;

public interface PrescriptionOverviewDetailsPaneListener {

    void onNotification();

    void onHelenaExportRequest(FXPrescription prescription);

    void onPrintPrescription(FXPrescription prescription);

    void onPdfClicked(FXPrescription prescription);

    void onDelete();

    void onDownloadKmher(File kmherFile, final FXPrescription kmherPrescription);

    void onEdit();

    void onChangeRecipeVision();

    void onPrepareIntegratePrescription(FXPrescription prescriptionToIntegrate);
}
