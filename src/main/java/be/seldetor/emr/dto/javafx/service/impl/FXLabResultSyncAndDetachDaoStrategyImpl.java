/*
 * Gives FXLabResult entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLabResultDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.dao.FXLabResultDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLabResultSyncAndDetachDaoStrategyImpl<T extends FXLabResult> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXLabResultSyncAndDetachDaoStrategyImpl(final FXLabResultDao<T> dao) {
		super(dao);
	}

}
