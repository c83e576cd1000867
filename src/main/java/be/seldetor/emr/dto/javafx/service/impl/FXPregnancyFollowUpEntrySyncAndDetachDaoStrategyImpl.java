/*
 * Gives FXPregnancyFollowUpEntry entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPregnancyFollowUpEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyFollowUpEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyFollowUpEntrySyncAndDetachDaoStrategyImpl<T extends FXPregnancyFollowUpEntry> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPregnancyFollowUpEntrySyncAndDetachDaoStrategyImpl(final FXPregnancyFollowUpEntryDao<T> dao) {
		super(dao);
	}

}
