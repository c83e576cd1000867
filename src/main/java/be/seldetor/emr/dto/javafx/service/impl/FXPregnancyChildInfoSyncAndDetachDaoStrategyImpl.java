/*
 * Gives FXPregnancyChildInfo entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPregnancyChildInfoDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyChildInfoDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyChildInfoSyncAndDetachDaoStrategyImpl<T extends FXPregnancyChildInfo> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPregnancyChildInfoSyncAndDetachDaoStrategyImpl(final FXPregnancyChildInfoDao<T> dao) {
		super(dao);
	}

}
