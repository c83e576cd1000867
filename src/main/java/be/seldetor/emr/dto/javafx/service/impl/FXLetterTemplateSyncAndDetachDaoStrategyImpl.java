/*
 * Gives FXLetterTemplate entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLetterTemplateDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterTemplateSyncAndDetachDaoStrategyImpl<T extends FXLetterTemplate> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXLetterTemplateSyncAndDetachDaoStrategyImpl(final FXLetterTemplateDao<T> dao) {
		super(dao);
	}

}
