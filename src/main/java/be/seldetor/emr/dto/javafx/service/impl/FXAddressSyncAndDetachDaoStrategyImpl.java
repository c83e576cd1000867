/*
 * Gives FXAddress entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAddressDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.dao.FXAddressDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAddressSyncAndDetachDaoStrategyImpl<T extends FXAddress> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXAddressSyncAndDetachDaoStrategyImpl(final FXAddressDao<T> dao) {
		super(dao);
	}

}
