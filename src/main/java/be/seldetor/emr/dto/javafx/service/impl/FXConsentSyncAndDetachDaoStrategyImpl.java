/*
 * Gives FXConsent entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXConsentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.dao.FXConsentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXConsentSyncAndDetachDaoStrategyImpl<T extends FXConsent> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXConsentSyncAndDetachDaoStrategyImpl(final FXConsentDao<T> dao) {
		super(dao);
	}

}
