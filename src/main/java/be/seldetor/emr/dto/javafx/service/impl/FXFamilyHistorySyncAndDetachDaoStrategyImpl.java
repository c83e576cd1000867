/*
 * Gives FXFamilyHistory entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXFamilyHistoryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.dao.FXFamilyHistoryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXFamilyHistorySyncAndDetachDaoStrategyImpl<T extends FXFamilyHistory> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXFamilyHistorySyncAndDetachDaoStrategyImpl(final FXFamilyHistoryDao<T> dao) {
		super(dao);
	}

}
