/*
 * Pss lookups per patient id: a Set of PssCode for the given support parameters, and one
 * indication code resolved against a named code system. It also provides an access token string.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.pss.PssCode;
import be.seldetor.emr.common.dto.pss.PssSupportParameter;

import java.util.List;
import java.util.Set;

public interface PssService {
    Set<PssCode> getPatientData(Long patientId, List<PssSupportParameter> supportParameters);

    PssCode getIndicationCode(Long patientId, String indication, String diCodeSystem, String diCodeSystemName);

    String getAccessToken();
}
