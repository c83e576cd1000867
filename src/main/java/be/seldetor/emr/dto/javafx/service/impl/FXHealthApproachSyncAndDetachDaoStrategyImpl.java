/*
 * Gives FXHealthApproach entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXHealthApproachDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.dao.FXHealthApproachDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXHealthApproachSyncAndDetachDaoStrategyImpl<T extends FXHealthApproach> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXHealthApproachSyncAndDetachDaoStrategyImpl(final FXHealthApproachDao<T> dao) {
		super(dao);
	}

}
