/*
 * Gives FXDocumentRank entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXDocumentRankDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.dao.FXDocumentRankDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXDocumentRankSyncAndDetachDaoStrategyImpl<T extends FXDocumentRank> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXDocumentRankSyncAndDetachDaoStrategyImpl(final FXDocumentRankDao<T> dao) {
		super(dao);
	}

}
