/*
 * Gives FXAgenda entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAgendaDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.dao.FXAgendaDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgendaSyncAndDetachDaoStrategyImpl<T extends FXAgenda> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXAgendaSyncAndDetachDaoStrategyImpl(final FXAgendaDao<T> dao) {
		super(dao);
	}

}
