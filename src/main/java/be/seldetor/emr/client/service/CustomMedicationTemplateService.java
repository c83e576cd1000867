/*
 * Manages custom medication templates through both CRUD and synced-service operations. It adds
 * lookup by id, a paged name search in a given language, a search driven by a data object, and
 * bulk deletion.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;

import java.util.List;

public interface CustomMedicationTemplateService extends CRUDService<FXCustomMedicationTemplate>, SyncedService<FXCustomMedicationTemplate> {
	FXCustomMedicationTemplate findById(Long id);

	/**
	 * Filters by name in the given language and returns only the page described by pageRequest,
	 * not the full match set.
	 */
	List<FXCustomMedicationTemplate> findAll(String name, Language language, PaginatedRequest pageRequest);

	FXSearchCustomMedicationTemplateResponse find(FXSearchCustomMedicationTemplateData searchData);

	void deleteAll(List<FXCustomMedicationTemplate> templates);
}
