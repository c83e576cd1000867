/*
 * Gives FXMessageDocument entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMessageDocumentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.dao.FXMessageDocumentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageDocumentSyncAndDetachDaoStrategyImpl<T extends FXMessageDocument> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXMessageDocumentSyncAndDetachDaoStrategyImpl(final FXMessageDocumentDao<T> dao) {
		super(dao);
	}

}
