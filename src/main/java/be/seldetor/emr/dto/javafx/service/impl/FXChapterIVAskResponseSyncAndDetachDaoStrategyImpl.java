/*
 * Gives FXChapterIVAskResponse entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXChapterIVAskResponseDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskResponseSyncAndDetachDaoStrategyImpl<T extends FXChapterIVAskResponse> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXChapterIVAskResponseSyncAndDetachDaoStrategyImpl(final FXChapterIVAskResponseDao<T> dao) {
		super(dao);
	}

}
