/*
 * Gives FXCustomMedicationTemplate entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCustomMedicationTemplateCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.cache.FXCustomMedicationTemplateCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomMedicationTemplateSyncAndDetachCacheStrategyImpl<T extends FXCustomMedicationTemplate> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXCustomMedicationTemplateSyncAndDetachCacheStrategyImpl(final FXCustomMedicationTemplateCache<T> cache) {
		super(cache);
	}

}
