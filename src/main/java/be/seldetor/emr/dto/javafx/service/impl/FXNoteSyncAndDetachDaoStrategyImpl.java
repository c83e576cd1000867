/*
 * Gives FXNote entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXNoteDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.dao.FXNoteDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXNoteSyncAndDetachDaoStrategyImpl<T extends FXNote> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXNoteSyncAndDetachDaoStrategyImpl(final FXNoteDao<T> dao) {
		super(dao);
	}

}
