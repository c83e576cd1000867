/*
 * Callbacks from the prescription overview: the same actions as
 * PrescriptionOverviewDetailsPaneListener plus status filter toggles, reading a prescription,
 * requesting more data and changing the author selection. onPrescriptionStatusChange passes
 * whether the status is now selected, and the author callback hands over the whole chosen list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.PrescriptionStatus;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import java.io.File;
import java.util.List;

public interface PrescriptionOverviewListener {

    void onNotification();

    void onHelenaExportRequest(FXPrescription prescription);

    void onPrintPrescription(FXPrescription prescription);

    void onPdfClicked(FXPrescription prescription);

    void onPrescriptionStatusChange(PrescriptionStatus status, boolean selected);

    void onDelete();

    void onRead(FXPrescription prescription);

    void onDownloadKmher(File kmherFile, final FXPrescription kmherFilePrescription);

    void onEdit();

    void onRequestMoreData();

    void onChangeRecipeVision();

    void onPrepareIntegratePrescription(FXPrescription prescription);

    void onPrescriptionAuthorSelectionChanged(List<FXUser> authors);
}
