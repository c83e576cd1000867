/*
 * Gives FXTenantSync entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXTenantSyncDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXTenantSync;
import be.seldetor.emr.dto.javafx.dao.FXTenantSyncDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTenantSyncSyncAndDetachDaoStrategyImpl<T extends FXTenantSync> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXTenantSyncSyncAndDetachDaoStrategyImpl(final FXTenantSyncDao<T> dao) {
		super(dao);
	}
	
}
