/*
 * Gives FXPatient entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPatientDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPatientSyncAndDetachDaoStrategyImpl<T extends FXPatient> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPatientSyncAndDetachDaoStrategyImpl(final FXPatientDao<T> dao) {
		super(dao);
	}

}
