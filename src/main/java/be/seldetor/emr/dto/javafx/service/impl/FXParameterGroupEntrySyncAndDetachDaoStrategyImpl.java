/*
 * Gives FXParameterGroupEntry entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXParameterGroupEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterGroupEntrySyncAndDetachDaoStrategyImpl<T extends FXParameterGroupEntry> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXParameterGroupEntrySyncAndDetachDaoStrategyImpl(final FXParameterGroupEntryDao<T> dao) {
		super(dao);
	}

}
