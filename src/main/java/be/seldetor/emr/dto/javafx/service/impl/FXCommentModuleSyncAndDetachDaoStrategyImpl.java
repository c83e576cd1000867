/*
 * Gives FXCommentModule entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCommentModuleDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.dao.FXCommentModuleDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCommentModuleSyncAndDetachDaoStrategyImpl<T extends FXCommentModule> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXCommentModuleSyncAndDetachDaoStrategyImpl(final FXCommentModuleDao<T> dao) {
		super(dao);
	}

}
