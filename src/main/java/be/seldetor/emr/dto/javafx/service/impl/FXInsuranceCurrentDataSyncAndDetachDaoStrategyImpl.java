/*
 * Gives FXInsuranceCurrentData entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXInsuranceCurrentDataDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.dao.FXInsuranceCurrentDataDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInsuranceCurrentDataSyncAndDetachDaoStrategyImpl<T extends FXInsuranceCurrentData> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXInsuranceCurrentDataSyncAndDetachDaoStrategyImpl(final FXInsuranceCurrentDataDao<T> dao) {
		super(dao);
	}

}
