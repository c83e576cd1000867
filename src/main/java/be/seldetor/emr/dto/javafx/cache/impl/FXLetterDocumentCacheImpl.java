/*
 * Detaches letter documents as revisionable entities and links each copy to its letter. The letter
 * is resolved through the letter cache from the id of the attached letter. The detached document
 * is then added to that letter's document list, so letter and document point at each other.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterDocumentCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterDocumentCacheImpl<T extends FXLetterDocument> extends FXRevisionableEntityCacheImpl<T> implements FXLetterDocumentCache<T> {

    protected final FXLetterCache<FXLetter> fXLetterCache;

    public FXLetterDocumentCacheImpl(final Injector injector, final Class<T> entityClass, final FXLetterCache<FXLetter> fXLetterCache) {
        super(injector, entityClass);

        this.fXLetterCache = fXLetterCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLetterDocument.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLetterDocumentCacheImpl(final Injector injector, final FXLetterCache<FXLetter> fXLetterCache) {
        this(injector, (Class<T>) (Class) FXLetterDocument.class, fXLetterCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        FXLetter letterAttached = attachedEntity.getLetter();
        // A missing letter is carried over as null, with no lookup.
        if (letterAttached == null) {
            detachedEntity.setLetter(null);
        } else {
            FXLetter letterDetached = fXLetterCache.getDetached(letterAttached.getId());
            // The document is appended to the letter's own list in place, not through a copied
            // list.
            letterDetached.getDocuments().add(detachedEntity);

            detachedEntity.setLetter(letterDetached);
        }
    }

}
