/*
 * Actions raised from the treatment overview: single edit and delete, bulk delete and bulk status
 * change, confidentiality update, a status filter toggle, a request for the next page, and
 * starting a new contact from a treatment.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

public interface TreatmentOverviewListener {

    void onTreatmentEdit(FXTreatment treatment);

    void onTreatmentDelete(FXTreatment treatment);

    void onDeleteTreatments(List<FXTreatment> treatments);

    void onUpdateConfidentiality(FXTreatment treatment);

    /**
     * Every treatment in the list receives the same single status value.
     */
    void onUpdateStatus(List<FXTreatment> treatment, StatusType status);

    void onRequestMoreData();

    void onTreatmentStatusChange(StatusType statusType, boolean selected);

    void onNewContact(FXTreatment record);

}
