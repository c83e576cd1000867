/*
 * Gives FXContactPerson entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXContactPersonDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.dao.FXContactPersonDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactPersonSyncAndDetachDaoStrategyImpl<T extends FXContactPerson> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXContactPersonSyncAndDetachDaoStrategyImpl(final FXContactPersonDao<T> dao) {
		super(dao);
	}

}
