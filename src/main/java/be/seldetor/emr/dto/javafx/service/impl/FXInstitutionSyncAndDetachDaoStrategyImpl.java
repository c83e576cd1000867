/*
 * Gives FXInstitution entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXInstitutionDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInstitutionSyncAndDetachDaoStrategyImpl<T extends FXInstitution> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXInstitutionSyncAndDetachDaoStrategyImpl(final FXInstitutionDao<T> dao) {
		super(dao);
	}

}
