/*
 * Gives FXCoMorbidity entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCoMorbidityDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.dao.FXCoMorbidityDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCoMorbiditySyncAndDetachDaoStrategyImpl<T extends FXCoMorbidity> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXCoMorbiditySyncAndDetachDaoStrategyImpl(final FXCoMorbidityDao<T> dao) {
		super(dao);
	}

}
