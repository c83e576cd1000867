/*
 * Gives FXMedicationEntry entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMedicationEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.dao.FXMedicationEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationEntrySyncAndDetachDaoStrategyImpl<T extends FXMedicationEntry> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXMedicationEntrySyncAndDetachDaoStrategyImpl(final FXMedicationEntryDao<T> dao) {
		super(dao);
	}

}
