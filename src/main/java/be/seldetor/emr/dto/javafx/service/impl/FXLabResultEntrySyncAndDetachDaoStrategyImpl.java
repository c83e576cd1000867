/*
 * Gives FXLabResultEntry entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLabResultEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.dao.FXLabResultEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLabResultEntrySyncAndDetachDaoStrategyImpl<T extends FXLabResultEntry> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXLabResultEntrySyncAndDetachDaoStrategyImpl(final FXLabResultEntryDao<T> dao) {
		super(dao);
	}

}
