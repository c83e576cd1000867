/*
 * Gives FXUser entities the DAO-backed sync-and-detach behaviour as one injected instance whose
 * constructor hands the FXUserDao upward.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserSyncAndDetachDaoStrategyImpl<T extends FXUser> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXUserSyncAndDetachDaoStrategyImpl(final FXUserDao<T> dao) {
		super(dao);
	}

}
