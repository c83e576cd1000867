/*
 * Gives FXSOEPRule entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXSOEPRuleCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.cache.FXSOEPRuleCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSOEPRuleSyncAndDetachCacheStrategyImpl<T extends FXSOEPRule> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXSOEPRuleSyncAndDetachCacheStrategyImpl(final FXSOEPRuleCache<T> cache) {
		super(cache);
	}

}
