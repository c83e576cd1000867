/*
 * Gives FXParameterGroup entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXParameterGroupDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterGroupSyncAndDetachDaoStrategyImpl<T extends FXParameterGroup> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXParameterGroupSyncAndDetachDaoStrategyImpl(final FXParameterGroupDao<T> dao) {
		super(dao);
	}

}
