/*
 * Gives FXPrescriptionTemplate entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPrescriptionTemplateCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionTemplateCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionTemplateSyncAndDetachCacheStrategyImpl<T extends FXPrescriptionTemplate> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPrescriptionTemplateSyncAndDetachCacheStrategyImpl(final FXPrescriptionTemplateCache<T> cache) {
		super(cache);
	}

}
