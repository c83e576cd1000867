/*
 * Gives FXMessage entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMessageDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.dao.FXMessageDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageSyncAndDetachDaoStrategyImpl<T extends FXMessage> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXMessageSyncAndDetachDaoStrategyImpl(final FXMessageDao<T> dao) {
		super(dao);
	}

}
