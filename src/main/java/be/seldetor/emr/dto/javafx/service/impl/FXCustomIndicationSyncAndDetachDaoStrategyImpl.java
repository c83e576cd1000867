/*
 * Gives FXCustomIndication entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCustomIndicationDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.dao.FXCustomIndicationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomIndicationSyncAndDetachDaoStrategyImpl<T extends FXCustomIndication> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXCustomIndicationSyncAndDetachDaoStrategyImpl(final FXCustomIndicationDao<T> dao) {
		super(dao);
	}

}
