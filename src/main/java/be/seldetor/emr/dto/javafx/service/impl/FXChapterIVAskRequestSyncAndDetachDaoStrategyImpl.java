/*
 * Gives FXChapterIVAskRequest entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXChapterIVAskRequestDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskRequestSyncAndDetachDaoStrategyImpl<T extends FXChapterIVAskRequest> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXChapterIVAskRequestSyncAndDetachDaoStrategyImpl(final FXChapterIVAskRequestDao<T> dao) {
		super(dao);
	}

}
