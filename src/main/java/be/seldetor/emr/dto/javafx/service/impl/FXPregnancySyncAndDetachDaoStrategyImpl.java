/*
 * Gives FXPregnancy entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPregnancyDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancySyncAndDetachDaoStrategyImpl<T extends FXPregnancy> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPregnancySyncAndDetachDaoStrategyImpl(final FXPregnancyDao<T> dao) {
		super(dao);
	}

}
