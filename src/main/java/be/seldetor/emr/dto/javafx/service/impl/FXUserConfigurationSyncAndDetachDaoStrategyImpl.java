/*
 * Binds the DAO-backed sync-and-detach behaviour to FXUserConfiguration entities, so injection
 * supplies one shared instance wired to the matching FXUserConfigurationDao.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.dao.FXUserConfigurationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserConfigurationSyncAndDetachDaoStrategyImpl<T extends FXUserConfiguration> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXUserConfigurationSyncAndDetachDaoStrategyImpl(final FXUserConfigurationDao<T> dao) {
		super(dao);
	}

}
