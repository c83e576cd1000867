/*
 * Gives FXLetterDocument entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLetterDocumentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.dao.FXLetterDocumentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterDocumentSyncAndDetachDaoStrategyImpl<T extends FXLetterDocument> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXLetterDocumentSyncAndDetachDaoStrategyImpl(final FXLetterDocumentDao<T> dao) {
		super(dao);
	}

}
