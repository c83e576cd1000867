/*
 * Gives FXLetterTemplate entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLetterTemplateCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.cache.FXLetterTemplateCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterTemplateSyncAndDetachCacheStrategyImpl<T extends FXLetterTemplate> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXLetterTemplateSyncAndDetachCacheStrategyImpl(final FXLetterTemplateCache<T> cache) {
		super(cache);
	}

}
