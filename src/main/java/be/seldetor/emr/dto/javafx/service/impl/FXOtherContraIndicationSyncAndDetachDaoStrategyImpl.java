/*
 * Gives FXOtherContraIndication entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXOtherContraIndicationDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.dao.FXOtherContraIndicationDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOtherContraIndicationSyncAndDetachDaoStrategyImpl<T extends FXOtherContraIndication> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXOtherContraIndicationSyncAndDetachDaoStrategyImpl(final FXOtherContraIndicationDao<T> dao) {
		super(dao);
	}

}
