/*
 * Gives FXSubContact entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXSubContactDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSubContactSyncAndDetachDaoStrategyImpl<T extends FXSubContact> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXSubContactSyncAndDetachDaoStrategyImpl(final FXSubContactDao<T> dao) {
		super(dao);
	}

}
