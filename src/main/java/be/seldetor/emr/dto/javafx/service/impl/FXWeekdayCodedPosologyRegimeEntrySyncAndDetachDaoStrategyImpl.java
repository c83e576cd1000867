/*
 * Binds the DAO-backed sync-and-detach behaviour to FXWeekdayCodedPosologyRegimeEntry entities, so
 * injection supplies one shared instance whose constructor passes the matching
 * FXWeekdayCodedPosologyRegimeEntryDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.dao.FXWeekdayCodedPosologyRegimeEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWeekdayCodedPosologyRegimeEntrySyncAndDetachDaoStrategyImpl<T extends FXWeekdayCodedPosologyRegimeEntry> 
		extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXWeekdayCodedPosologyRegimeEntrySyncAndDetachDaoStrategyImpl(final FXWeekdayCodedPosologyRegimeEntryDao<T> dao) {
		super(dao);
	}
	
}
