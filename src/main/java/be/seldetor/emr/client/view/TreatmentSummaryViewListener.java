/*
 * Actions a treatment summary reports for one record: selection, a status or confidentiality
 * update passed with the new value, deletion, and starting a new contact from the treatment.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentSummaryViewListener {
    
    void onTreatmentSelected(FXTreatment record);

    void onTreatmentStatusUpdate(FXTreatment record, StatusType status);

    void onTreatmentConfidentialityUpdate(FXTreatment record, ConfidentialityType confidentialityType);

    void onTreatmentDelete(FXTreatment treatment);

    void onNewContact(FXTreatment fxTreatment);
}
