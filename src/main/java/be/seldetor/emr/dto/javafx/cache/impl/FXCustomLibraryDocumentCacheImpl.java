/*
 * Caches custom library document DTOs and, when detaching, fills in the author and the list of
 * codes on the copy. The author is resolved by ID through the user cache. Each code is instead
 * detached from the attached object through the code cache and then linked back to the detached
 * document. The versionable base class runs its own part of the detach before these links are
 * added.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCustomLibraryDocumentCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomLibraryDocumentCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache implementation for {@link FXCustomLibraryDocument} DTOs.
 */
@Singleton
public class FXCustomLibraryDocumentCacheImpl<T extends FXCustomLibraryDocument> extends FXVersionableEntityCacheImpl<T> implements FXCustomLibraryDocumentCache<T> {

    /**
     * Resolves the author ID to a detached user. It is held here because the versionable base
     * class constructor receives no user cache.
     */
    protected final FXUserCache<FXUser> fXUserCache;
    /**
     * Detaches each code of a document; it is used only in detachNested.
     */
    protected final FXCustomLibraryDocumentCodeCache<FXCustomLibraryDocumentCode> fXCustomLibraryDocumentCodeCache;

    public FXCustomLibraryDocumentCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXCustomLibraryDocumentCodeCache<FXCustomLibraryDocumentCode> fXCustomLibraryDocumentCodeCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
        this.fXCustomLibraryDocumentCodeCache = fXCustomLibraryDocumentCodeCache;
    }

    @Inject
    public FXCustomLibraryDocumentCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXCustomLibraryDocumentCodeCache<FXCustomLibraryDocumentCode> fXCustomLibraryDocumentCodeCache) {
        this(injector, (Class<T>)FXCustomLibraryDocument.class, fXUserCache, fXCustomLibraryDocumentCodeCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // The author is looked up by ID rather than read as an object from the attached document,
        // and a null ID clears the author on the copy.
        Long authorID = attachedEntity.getAuthorID();
        if(authorID==null) {
            detachedEntity.setAuthor(null);
        } else {
            FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }

        List<FXCustomLibraryDocumentCode> codesAttached = attachedEntity.getCodes();

        // Codes go into a fresh list, so the copy never shares the attached document's list, and
        // each detached code is set to point at the detached document rather than the attached
        // one.
        List<FXCustomLibraryDocumentCode> codesDetached = new ArrayList<>(codesAttached.size());
        FXCustomLibraryDocumentCode valueDetached;
        for (FXCustomLibraryDocumentCode valueAttached : codesAttached) {
            valueDetached = fXCustomLibraryDocumentCodeCache.detach(valueAttached);
            valueDetached.setLibraryDocument(detachedEntity);
            codesDetached.add(valueDetached);
        }
        detachedEntity.setCodes(codesDetached);

    }

}
