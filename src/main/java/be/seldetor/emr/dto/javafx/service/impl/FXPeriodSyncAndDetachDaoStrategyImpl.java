/*
 * Gives FXPeriod entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPeriodDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.dao.FXPeriodDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPeriodSyncAndDetachDaoStrategyImpl<T extends FXPeriod> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPeriodSyncAndDetachDaoStrategyImpl(final FXPeriodDao<T> dao) {
		super(dao);
	}

}
