/*
 * Gives FXTreatment entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXTreatmentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.dao.FXTreatmentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTreatmentSyncAndDetachDaoStrategyImpl<T extends FXTreatment> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXTreatmentSyncAndDetachDaoStrategyImpl(final FXTreatmentDao<T> dao) {
		super(dao);
	}
	
}
