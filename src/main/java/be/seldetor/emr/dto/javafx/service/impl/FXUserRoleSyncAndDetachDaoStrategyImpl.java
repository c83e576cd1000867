/*
 * Gives FXUserRole entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXUserRoleDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXUserRoleDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserRoleSyncAndDetachDaoStrategyImpl<T extends FXUserRole> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXUserRoleSyncAndDetachDaoStrategyImpl(final FXUserRoleDao<T> dao) {
		super(dao);
	}

}
