/*
 * Gives FXLetter entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLetterDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterSyncAndDetachDaoStrategyImpl<T extends FXLetter> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXLetterSyncAndDetachDaoStrategyImpl(final FXLetterDao<T> dao) {
		super(dao);
	}

}
