/*
 * Detaches lab result entries and keeps the parent lab result's entry list in step with the
 * detached copy. The parent is found by id through the lab result cache. The entry is then either
 * appended to the parent's list or put in place of older revisions of itself, always through a
 * fresh list given to setLabResultEntries. The linked result entry is polymorphic, so its cache is
 * chosen at runtime from the injector by the entry's concrete class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXLabResultEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXLabResultEntryCacheImpl<T extends FXLabResultEntry> extends FXSubContactItemCacheImpl<T> implements FXLabResultEntryCache<T> {

    /**
     * Resolves the parent lab result from the entry's stored id.
     */
    protected final FXLabResultCache<FXLabResult> fXLabResultCache;

    public FXLabResultEntryCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXLabResultCache<FXLabResult> fXLabResultCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);

        this.fXLabResultCache = fXLabResultCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLabResultEntry.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLabResultEntryCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache, final FXLabResultCache<FXLabResult> fXLabResultCache) {
        this(injector, (Class<T>) (Class) FXLabResultEntry.class, fXUserCache, fXPatientCache, fXSubContactCache, fXLabResultCache);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // A null id clears the parent link. Otherwise the parent is looked up and its entry list
        // is adjusted.
        Long labResultID = attachedEntity.getLabResultID();
        if (labResultID == null) {
            detachedEntity.setLabResult(null);
        } else {
            FXLabResult labResultDetached = fXLabResultCache.getDetached(labResultID);
            if (labResultDetached != null) {
                List<FXLabResultEntry> labResultEntries = labResultDetached.getLabResultEntries();
                // contains uses the entries' equals. If no equal entry is present, the detached
                // entry is appended to a copy, so [e1, e2] becomes [e1, e2, e3]. The parent's list
                // object itself is never changed; it is replaced.
                if (!labResultEntries.contains(detachedEntity)) {
                    List<FXLabResultEntry> newLabResultEntries = new ArrayList<FXLabResultEntry>(labResultEntries);
                    newLabResultEntries.add(detachedEntity);

                    labResultDetached.setLabResultEntries(newLabResultEntries);
                } else if (!Revisions.of(detachedEntity).in(labResultEntries).isEmpty()) {
                    // replace older revisions of this entry with the detached one
                    List<FXLabResultEntry> revisions = Revisions.of(detachedEntity).in(labResultEntries);

                    // This branch runs only when an equal entry already exists and Revisions
                    // reports earlier revisions of it. Those are removed from a copy and the
                    // detached entry goes at the end: [r1, x], with r1 reported, becomes [x, new].
                    // If Revisions reports none, the list is left as it is.
                    List<FXLabResultEntry> newLabResultEntries = new ArrayList<FXLabResultEntry>(labResultEntries);
                    newLabResultEntries.removeAll(revisions);
                    newLabResultEntries.add(detachedEntity);

                    labResultDetached.setLabResultEntries(newLabResultEntries);
                }
            }

            // The parent link is set even when the lookup returned null.
            detachedEntity.setLabResult(labResultDetached);
        }

        // The result entry is detached rather than looked up by id. FXDomainUtils.getFXCache maps
        // its runtime class to a cache type and the injector returns that instance, so each
        // subclass of FXResultEntry goes through its own cache. The raw cast lets that cache be
        // used as FXCache<FXResultEntry>.
        FXResultEntry resultEntryAttached = attachedEntity.getResultEntry();
        if (resultEntryAttached == null) {
            detachedEntity.setResultEntry(null);
        } else {
            // the cache depends on the concrete result entry type
            FXCache<FXResultEntry> cache = (FXCache) injector.getInstance(FXDomainUtils.getFXCache(resultEntryAttached.getClass()));
            FXResultEntry resultEntryDetached = cache.detach(resultEntryAttached);

            detachedEntity.setResultEntry(resultEntryDetached);
        }
    }

}
