/*
 * Extends the sub-contact item contract with a per-patient summary filtered by DocumentType. It
 * also adds findCurrent, which takes an existing item together with the patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface OtherContraIndicationService extends SubContactItemService<FXOtherContraIndication> {

    List<FXOtherContraIndication> getOtherContraindicationSummary(final FXPatient patient, final DocumentType documentType);

    FXOtherContraIndication findCurrent(final FXPatient patient, final FXOtherContraIndication otherContraIndication);

}
