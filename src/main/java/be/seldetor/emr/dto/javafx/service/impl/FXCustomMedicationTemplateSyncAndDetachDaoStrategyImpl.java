/*
 * Gives FXCustomMedicationTemplate entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCustomMedicationTemplateDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomMedicationTemplateSyncAndDetachDaoStrategyImpl<T extends FXCustomMedicationTemplate> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXCustomMedicationTemplateSyncAndDetachDaoStrategyImpl(final FXCustomMedicationTemplateDao<T> dao) {
		super(dao);
	}

}
