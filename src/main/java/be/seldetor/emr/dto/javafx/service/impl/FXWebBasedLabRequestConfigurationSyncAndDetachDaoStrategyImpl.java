/*
 * Binds the DAO-backed sync-and-detach behaviour to FXWebBasedLabRequestConfiguration entities, so
 * injection supplies one shared instance whose constructor passes the matching
 * FXWebBasedLabRequestConfigurationDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.dao.FXWebBasedLabRequestConfigurationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWebBasedLabRequestConfigurationSyncAndDetachDaoStrategyImpl<T extends FXWebBasedLabRequestConfiguration> 
		extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXWebBasedLabRequestConfigurationSyncAndDetachDaoStrategyImpl(final FXWebBasedLabRequestConfigurationDao<T> dao) {
		super(dao);
	}
	
}
