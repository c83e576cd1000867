/*
 * Gives FXSickLeave entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXSickLeaveDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSickLeaveSyncAndDetachDaoStrategyImpl<T extends FXSickLeave> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXSickLeaveSyncAndDetachDaoStrategyImpl(final FXSickLeaveDao<T> dao) {
		super(dao);
	}

}
