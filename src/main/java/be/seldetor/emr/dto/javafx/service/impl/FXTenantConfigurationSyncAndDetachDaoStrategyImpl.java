/*
 * Binds the DAO-backed sync-and-detach behaviour to FXTenantConfiguration entities, so injection
 * supplies one shared instance wired to the matching FXTenantConfigurationDao.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.dao.FXTenantConfigurationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTenantConfigurationSyncAndDetachDaoStrategyImpl<T extends FXTenantConfiguration> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXTenantConfigurationSyncAndDetachDaoStrategyImpl(final FXTenantConfigurationDao<T> dao) {
		super(dao);
	}
	
}
