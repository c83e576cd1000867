/*
 * Gives FXRiskInformation entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXRiskInformationDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.dao.FXRiskInformationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXRiskInformationSyncAndDetachDaoStrategyImpl<T extends FXRiskInformation> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXRiskInformationSyncAndDetachDaoStrategyImpl(final FXRiskInformationDao<T> dao) {
		super(dao);
	}

}
