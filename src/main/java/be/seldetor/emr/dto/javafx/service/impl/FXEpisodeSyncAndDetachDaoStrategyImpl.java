/*
 * Gives FXEpisode entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXEpisodeDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.dao.FXEpisodeDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEpisodeSyncAndDetachDaoStrategyImpl<T extends FXEpisode> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXEpisodeSyncAndDetachDaoStrategyImpl(final FXEpisodeDao<T> dao) {
		super(dao);
	}

}
