/*
 * Builds detached copies of message documents together with their lab result and parent message.
 * The lab result is passed to its cache's detach and linked back to the detached document. The
 * parent message is looked up by ID in the message cache, and the document is added to that
 * message's document list, so document and message reference each other on the detached side.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.cache.FXMessageCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageDocumentCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMessageDocumentCacheImpl<T extends FXMessageDocument> extends FXVersionableEntityCacheImpl<T> implements FXMessageDocumentCache<T> {
    protected final FXMessageCache<FXMessage> fXMessageCache;
    protected final FXMessageLabResultCache<FXMessageLabResult> fXMessageLabResultCache;

    public FXMessageDocumentCacheImpl(final Injector injector, final Class<T> entityClass, final FXMessageCache<FXMessage> fXMessageCache, final FXMessageLabResultCache<FXMessageLabResult> fXMessageLabResultCache) {
        super(injector, entityClass);
        this.fXMessageCache = fXMessageCache;
        this.fXMessageLabResultCache = fXMessageLabResultCache;
    }

    @SuppressWarnings("unchecked")
    @Inject
    public FXMessageDocumentCacheImpl(final Injector injector, final FXMessageCache<FXMessage> fXMessageCache, final FXMessageLabResultCache<FXMessageLabResult> fXMessageLabResultCache) {
        this(injector, (Class<T>) FXMessageDocument.class, fXMessageCache, fXMessageLabResultCache);
    }

    /**
     * Runs the inherited detach first, then sets the lab result and message fields, writing null
     * when the attached side has none.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        {//messageLabResult
            final FXMessageLabResult messageLabResultAttached = attachedEntity.getMessageLabResult();

            if (messageLabResultAttached == null) {
                detachedEntity.setMessageLabResult(null);
            } else {
                final FXMessageLabResult messageLabResultDetached = fXMessageLabResultCache.detach(messageLabResultAttached);
                // Back-link so the detached lab result refers to the detached document instead of
                // the attached one.
                messageLabResultDetached.setMessageDocument(detachedEntity);
                detachedEntity.setMessageLabResult(messageLabResultDetached);
            }
        }

        {//message
            final FXMessage messageAttached = attachedEntity.getMessage();

            if (messageAttached == null) {
                detachedEntity.setMessage(null);
            } else {
                // Fetched by the attached message's ID rather than detached from the object; the
                // result is used with no null check, so a message present on the attached document
                // must resolve to a detached message.
                final FXMessage messageDetached = fXMessageCache.getDetached(messageAttached.getId());

                {//add this document to the message's documents if it isn't there yet
                    final List<FXMessageDocument> documents = messageDetached.getDocuments();
                    // Replaces the list with a grown copy only when the document is missing by
                    // equals: documents [d1] with this document d2 become [d1, d2], and a second
                    // detach of d2 changes nothing.
                    if (!documents.contains(detachedEntity)) {
                        final List<FXMessageDocument> newDocuments = new ArrayList<>(documents);
                        newDocuments.add(detachedEntity);
                        messageDetached.setDocuments(newDocuments);
                    }
                }

                detachedEntity.setMessage(messageDetached);
            }
        }
    }
}
