/*
 * Gives FXPrescriptionTemplate entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPrescriptionTemplateDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionTemplateDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionTemplateSyncAndDetachDaoStrategyImpl<T extends FXPrescriptionTemplate> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPrescriptionTemplateSyncAndDetachDaoStrategyImpl(final FXPrescriptionTemplateDao<T> dao) {
		super(dao);
	}

}
