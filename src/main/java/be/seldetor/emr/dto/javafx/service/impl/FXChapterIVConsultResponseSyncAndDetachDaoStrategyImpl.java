/*
 * Gives FXChapterIVConsultResponse entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXChapterIVConsultResponseDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVConsultResponseDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVConsultResponseSyncAndDetachDaoStrategyImpl<T extends FXChapterIVConsultResponse> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXChapterIVConsultResponseSyncAndDetachDaoStrategyImpl(final FXChapterIVConsultResponseDao<T> dao) {
		super(dao);
	}

}
