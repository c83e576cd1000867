/*
 * Gives FXAccessMatrixEntry entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAccessMatrixEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.dao.FXAccessMatrixEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAccessMatrixEntrySyncAndDetachDaoStrategyImpl<T extends FXAccessMatrixEntry> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXAccessMatrixEntrySyncAndDetachDaoStrategyImpl(final FXAccessMatrixEntryDao<T> dao) {
		super(dao);
	}

}
