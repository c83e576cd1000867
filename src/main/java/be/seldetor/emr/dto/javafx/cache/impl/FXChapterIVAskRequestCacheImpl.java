/*
 * Detaches a chapter IV ask request together with its verses and annexes, after the superclass has
 * handled the sub-contact item data. Unlike ID-based links, each child is fully detached through
 * its own cache, which creates or refreshes the child's copy. Each child is then pointed back at
 * the detached request. The child caches keep their copies across calls, so a verse detached again
 * keeps its object identity while the list holding it is rebuilt.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestAnnexCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestVerseCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXChapterIVAskRequestCacheImpl<T extends FXChapterIVAskRequest>
	extends FXSubContactItemCacheImpl<T>
	implements FXChapterIVAskRequestCache<T> {

    /**
     * These child caches are used to fully detach verses and annexes, not just to look them up.
     */
    protected final FXChapterIVAskRequestVerseCache<FXChapterIVAskRequestVerse> fXChapterIVAskRequestVerseCache;
    protected final FXChapterIVAskRequestAnnexCache<FXChapterIVAskRequestAnnex> fXChapterIVAskRequestAnnexCache;

    /**
     * Lets a subclass cache supply its own entity class; the user, patient and sub-contact caches
     * are passed on to the superclass.
     */
    public FXChapterIVAskRequestCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass,
	    final FXUserCache<FXUser> fXUserCache,
	    final FXPatientCache<FXPatient> fXPatientCache,
	    final FXSubContactCache<FXSubContact> fXSubContactCache,
	    final FXChapterIVAskRequestVerseCache<FXChapterIVAskRequestVerse> fXChapterIVAskRequestVerseCache,
	    final FXChapterIVAskRequestAnnexCache<FXChapterIVAskRequestAnnex> fXChapterIVAskRequestAnnexCache) {
	super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
	this.fXChapterIVAskRequestVerseCache = fXChapterIVAskRequestVerseCache;
	this.fXChapterIVAskRequestAnnexCache = fXChapterIVAskRequestAnnexCache;
    }

    /**
     * Entry point for the injector; fixes the entity class to FXChapterIVAskRequest.
     */
    @Inject
    public FXChapterIVAskRequestCacheImpl(
	    final Injector injector,
	    final FXUserCache<FXUser> fXUserCache,
	    final FXPatientCache<FXPatient> fXPatientCache,
	    final FXSubContactCache<FXSubContact> fXSubContactCache,
	    final FXChapterIVAskRequestVerseCache<FXChapterIVAskRequestVerse> fXChapterIVAskRequestVerseCache,
	    final FXChapterIVAskRequestAnnexCache<FXChapterIVAskRequestAnnex> fXChapterIVAskRequestAnnexCache) {
	this(injector, (Class<T>) (Class<?>) FXChapterIVAskRequest.class, fXUserCache, fXPatientCache,
		fXSubContactCache, fXChapterIVAskRequestVerseCache, fXChapterIVAskRequestAnnexCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
	super.detachNested(attachedEntity, detachedEntity);

	// Both child lists must not be null, since their sizes are read directly; an empty list gives
	// an empty detached list.
	final List<FXChapterIVAskRequestVerse> versesAttached = attachedEntity.getVerses();
	final List<FXChapterIVAskRequestVerse> versesDetached = new ArrayList<>(versesAttached.size());
	for (final FXChapterIVAskRequestVerse valueAttached : versesAttached) {
	    final FXChapterIVAskRequestVerse valueDetached = fXChapterIVAskRequestVerseCache.detach(valueAttached);
	    // Points each child copy at this detached request, whatever the child cache left in that
	    // field.
	    valueDetached.setChapterIVAskRequest(detachedEntity);
	    versesDetached.add(valueDetached);
	}
	// A new list replaces the old one and keeps the attached order, so removed verses no longer
	// appear.
	detachedEntity.setVerses(versesDetached);

	final List<FXChapterIVAskRequestAnnex> annexesAttached = attachedEntity.getAnnexes();
	final List<FXChapterIVAskRequestAnnex> annexesDetached = new ArrayList<>(annexesAttached.size());
	for (final FXChapterIVAskRequestAnnex valueAttached : annexesAttached) {
	    final FXChapterIVAskRequestAnnex valueDetached = fXChapterIVAskRequestAnnexCache.detach(valueAttached);
	    // The same back link as for verses, tying each annex copy to this detached request.
	    valueDetached.setChapterIVAskRequest(detachedEntity);
	    annexesDetached.add(valueDetached);
	}
	detachedEntity.setAnnexes(annexesDetached);
    }

}
