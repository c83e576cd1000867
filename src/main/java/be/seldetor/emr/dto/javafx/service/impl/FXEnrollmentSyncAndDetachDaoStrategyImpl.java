/*
 * Gives FXEnrollment entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXEnrollmentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.dao.FXEnrollmentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEnrollmentSyncAndDetachDaoStrategyImpl<T extends FXEnrollment> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXEnrollmentSyncAndDetachDaoStrategyImpl(final FXEnrollmentDao<T> dao) {
		super(dao);
	}

}
