/*
 * Gives FXPlannedItem entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPlannedItemDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.dao.FXPlannedItemDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPlannedItemSyncAndDetachDaoStrategyImpl<T extends FXPlannedItem> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPlannedItemSyncAndDetachDaoStrategyImpl(final FXPlannedItemDao<T> dao) {
		super(dao);
	}

}
