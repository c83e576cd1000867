/*
 * Gives FXImportExportEntry entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXImportExportEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.dao.FXImportExportEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXImportExportEntrySyncAndDetachDaoStrategyImpl<T extends FXImportExportEntry> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXImportExportEntrySyncAndDetachDaoStrategyImpl(final FXImportExportEntryDao<T> dao) {
		super(dao);
	}

}
