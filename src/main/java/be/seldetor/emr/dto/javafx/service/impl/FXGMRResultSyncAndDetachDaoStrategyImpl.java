/*
 * Gives FXGMRResult entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXGMRResultDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.dao.FXGMRResultDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXGMRResultSyncAndDetachDaoStrategyImpl<T extends FXGMRResult> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXGMRResultSyncAndDetachDaoStrategyImpl(final FXGMRResultDao<T> dao) {
		super(dao);
	}

}
