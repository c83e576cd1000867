/*
 * Caches detached verse copies for chapter IV ask requests through the revisionable entity cache,
 * with no nested references of its own. The request cache sets each verse's link to its detached
 * request after detaching it.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestVerseCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskRequestVerseCacheImpl<T extends FXChapterIVAskRequestVerse>
	extends FXRevisionableEntityCacheImpl<T>
	implements FXChapterIVAskRequestVerseCache<T> {

    public FXChapterIVAskRequestVerseCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass) {
	super(injector, entityClass);
    }

    @Inject
    public FXChapterIVAskRequestVerseCacheImpl(
	    final Injector injector) {
	this(injector, (Class<T>) (Class<?>) FXChapterIVAskRequestVerse.class);
    }

}
