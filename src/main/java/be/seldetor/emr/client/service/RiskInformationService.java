/*
 * Subcontact item service for risk information. It adds a per-patient summary filtered by a
 * DocumentType and a findCurrent lookup that takes the patient and an existing item.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

import java.util.List;

public interface RiskInformationService extends SubContactItemService<FXRiskInformation> {
     List<FXRiskInformation> getRiskInformationSummary(FXPatient fxPatient, DocumentType documentType);
     FXRiskInformation findCurrent(FXPatient fxPatient, FXRiskInformation el);
}
