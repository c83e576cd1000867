/*
 * Offline PssService that returns empty answers instead of throwing: an empty set of patient
 * codes, null for the indication code and an empty access token.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PssService;
import be.seldetor.emr.common.dto.pss.PssCode;
import be.seldetor.emr.common.dto.pss.PssSupportParameter;

import java.util.List;
import java.util.Set;

@ContextScoped
public class PssServiceOffline implements PssService {

	@Override
	public Set<PssCode> getPatientData(final Long patient, final List<PssSupportParameter> data) {
		// Set.of() is immutable, so callers cannot add to the returned set.
		return Set.of();
	}

	@Override
	public PssCode getIndicationCode(final Long patientId, final String icpc2, final String icd10, final String ibui) {
		// Callers must check the result for null.
		return null;
	}

	@Override
	public String getAccessToken() {
		return "";
	}
}
