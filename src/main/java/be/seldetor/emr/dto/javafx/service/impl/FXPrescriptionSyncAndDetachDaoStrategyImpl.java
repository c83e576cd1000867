/*
 * Gives FXPrescription entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPrescriptionDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionSyncAndDetachDaoStrategyImpl<T extends FXPrescription> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPrescriptionSyncAndDetachDaoStrategyImpl(final FXPrescriptionDao<T> dao) {
		super(dao);
	}

}
