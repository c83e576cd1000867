/*
 * Gives FXVaccination entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXVaccinationDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.dao.FXVaccinationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXVaccinationSyncAndDetachDaoStrategyImpl<T extends FXVaccination> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXVaccinationSyncAndDetachDaoStrategyImpl(final FXVaccinationDao<T> dao) {
		super(dao);
	}

}
