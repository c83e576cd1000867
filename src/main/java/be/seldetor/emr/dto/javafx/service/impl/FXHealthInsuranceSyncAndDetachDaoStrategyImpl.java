/*
 * Gives FXHealthInsurance entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXHealthInsuranceDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.dao.FXHealthInsuranceDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXHealthInsuranceSyncAndDetachDaoStrategyImpl<T extends FXHealthInsurance> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXHealthInsuranceSyncAndDetachDaoStrategyImpl(final FXHealthInsuranceDao<T> dao) {
		super(dao);
	}

}
