/*
 * Caches detached annex copies for chapter IV ask requests using only the revisionable entity
 * cache, with no nested references of its own. The link back to the owning request is set by the
 * request cache when it detaches its annexes.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestAnnexCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskRequestAnnexCacheImpl<T extends FXChapterIVAskRequestAnnex>
	extends FXRevisionableEntityCacheImpl<T>
	implements FXChapterIVAskRequestAnnexCache<T> {

    public FXChapterIVAskRequestAnnexCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass) {
	super(injector, entityClass);
    }

    @Inject
    public FXChapterIVAskRequestAnnexCacheImpl(
	    final Injector injector) {
	this(injector, (Class<T>) (Class<?>) FXChapterIVAskRequestAnnex.class);
    }

}
