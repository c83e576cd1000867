/*
 * Gives FXCustomLibraryDocument entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCustomLibraryDocumentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomLibraryDocumentSyncAndDetachDaoStrategyImpl<T extends FXCustomLibraryDocument> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXCustomLibraryDocumentSyncAndDetachDaoStrategyImpl(final FXCustomLibraryDocumentDao<T> dao) {
		super(dao);
	}

}
