/*
 * Gives FXMedicationCodeRank entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMedicationCodeRankDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.dao.FXMedicationCodeRankDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationCodeRankSyncAndDetachDaoStrategyImpl<T extends FXMedicationCodeRank> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXMedicationCodeRankSyncAndDetachDaoStrategyImpl(final FXMedicationCodeRankDao<T> dao) {
		super(dao);
	}

}
