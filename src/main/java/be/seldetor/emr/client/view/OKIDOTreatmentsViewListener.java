/*
 * Treatments callbacks for documents, letter files, the scanner, the send pop-up, treatment
 * changes, physio approach choice, contact location and consultation changes, and care plan
 * activity checkboxes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.io.File;

public interface OKIDOTreatmentsViewListener extends AbstractOKIDOViewListener {
    void onAddDocument();

    void onAddLetterToContact(File letterFile);

    void onAddTreatment();

    /**
     * selected is a boxed Boolean, so its type allows null, and unboxing a null value would throw.
     */
    void onActivityCheckBoxSelected(CarePlanActivity activity, Boolean selected);

    void onTreatmentChanged();

    void onPhysioApproachSelected(FXPhysioApproach physioApproach);

    void onOpenScanner();

    void onOpenSendToHelenaPopup();

    void onVideoConsultationChanged(boolean noShow);

    void onTelephoneConsultationChanged(boolean noShow);

    void onContactLocationChanged();
}
