/*
 * Gives FXPatientSync entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPatientSyncDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.dao.FXPatientSyncDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPatientSyncSyncAndDetachDaoStrategyImpl<T extends FXPatientSync> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPatientSyncSyncAndDetachDaoStrategyImpl(final FXPatientSyncDao<T> dao) {
		super(dao);
	}

}
