/*
 * Gives FXOKIDORule entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXOKIDORuleDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.dao.FXOKIDORuleDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOKIDORuleSyncAndDetachDaoStrategyImpl<T extends FXOKIDORule> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXOKIDORuleSyncAndDetachDaoStrategyImpl(final FXOKIDORuleDao<T> dao) {
		super(dao);
	}

}
