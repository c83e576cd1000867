/*
 * Gives FXAppointment entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAppointmentDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.dao.FXAppointmentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAppointmentSyncAndDetachDaoStrategyImpl<T extends FXAppointment> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXAppointmentSyncAndDetachDaoStrategyImpl(final FXAppointmentDao<T> dao) {
		super(dao);
	}

}
