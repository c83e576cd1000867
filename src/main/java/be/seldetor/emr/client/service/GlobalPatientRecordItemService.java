/*
 * Returns the patient's SUMEHR v2 items as a list of FXPatientRecordItem and declares no checked
 * exceptions.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface GlobalPatientRecordItemService {
    /**
     * Fetches all SUMEHR v2 items available for the patient
     */
    List<FXPatientRecordItem> getSumehrV2Items(FXPatient patient);
}
