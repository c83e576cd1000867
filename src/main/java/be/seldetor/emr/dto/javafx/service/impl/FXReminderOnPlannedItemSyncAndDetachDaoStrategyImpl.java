/*
 * Gives FXReminderOnPlannedItem entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXReminderOnPlannedItemDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.dao.FXReminderOnPlannedItemDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXReminderOnPlannedItemSyncAndDetachDaoStrategyImpl<T extends FXReminderOnPlannedItem> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXReminderOnPlannedItemSyncAndDetachDaoStrategyImpl(final FXReminderOnPlannedItemDao<T> dao) {
		super(dao);
	}

}
