/*
 * Gives FXMedicalIntolerance entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMedicalIntoleranceDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.dao.FXMedicalIntoleranceDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicalIntoleranceSyncAndDetachDaoStrategyImpl<T extends FXMedicalIntolerance> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXMedicalIntoleranceSyncAndDetachDaoStrategyImpl(final FXMedicalIntoleranceDao<T> dao) {
		super(dao);
	}

}
