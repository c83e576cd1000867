/*
 * Binds the DAO-backed sync-and-detach behaviour to FXUserFilterSetting entities, so injection
 * supplies one shared instance wired to the matching FXUserFilterSettingDao.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.dao.FXUserFilterSettingDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserFilterSettingSyncAndDetachDaoStrategyImpl<T extends FXUserFilterSetting>
		extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXUserFilterSettingSyncAndDetachDaoStrategyImpl(final FXUserFilterSettingDao<T> dao) {
		super(dao);
	}
	
}
