/*
 * Sub-contact item service for comorbidities, adding a per-patient summary filtered by
 * DocumentType.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CoMorbidityService extends SubContactItemService<FXCoMorbidity> {

    List<FXCoMorbidity> getComorbiditiesSummary(FXPatient patient, DocumentType documentType);

}
