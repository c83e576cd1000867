/*
 * Gives FXPerson entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPersonDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPersonSyncAndDetachDaoStrategyImpl<T extends FXPerson> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXPersonSyncAndDetachDaoStrategyImpl(final FXPersonDao<T> dao) {
		super(dao);
	}

}
