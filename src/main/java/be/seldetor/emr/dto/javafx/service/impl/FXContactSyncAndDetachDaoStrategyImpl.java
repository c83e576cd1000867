/*
 * Gives FXContact entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXContactDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.dao.FXContactDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactSyncAndDetachDaoStrategyImpl<T extends FXContact> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXContactSyncAndDetachDaoStrategyImpl(final FXContactDao<T> dao) {
		super(dao);
	}

}
