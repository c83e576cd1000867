/*
 * Offline implementation of patient guideline lookup that answers every request with an empty
 * immutable list, ignoring language and icd10. Callers see no guidelines instead of an exception.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class PatientGuidelinesServiceOffline implements PatientGuidelinesService {

	@Inject
	public PatientGuidelinesServiceOffline() {}

	@Override
	public List<FXCustomLibraryDocument> findAllPatientGuidelines(Language language, String icd10) {
		return List.of();
	}

}
