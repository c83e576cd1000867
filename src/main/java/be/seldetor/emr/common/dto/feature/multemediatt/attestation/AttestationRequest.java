/*
 * Complete input for an attestation: destinations, diagnoses, the sick leave, contact person,
 * patient confirmation, period ids and a Helena document request. Unlike its siblings, it names no
 * JsonDeserialize target.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.helena.request.HelenaDocumentRequest;
import be.seldetor.emr.dto.ISickLeave;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface AttestationRequest {

    List<AttestationDestination> getDestinations();

    List<AttestationDiagnosis> getDiagnoses();

    ISickLeave getSickLeave();

    AttestationContactPerson getContactPerson();

    PatientConfirmation getPatientConfirmation();

    List<Long> getPeriodIds();

    HelenaDocumentRequest getHelenaDocumentRequest();
}
