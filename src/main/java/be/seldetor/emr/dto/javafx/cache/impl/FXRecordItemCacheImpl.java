/*
 * Base detach step for record items, layered on the outdateable-entity cache. After the parent's
 * nested detach, the owner, assistant and author are looked up by their stored IDs in the
 * inherited user cache, rather than by following attached objects.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXRecordItemCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXRecordItemCacheImpl<T extends FXRecordItem> extends FXOutdateableEntityCacheImpl<T> implements FXRecordItemCache<T> {
    public FXRecordItemCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass, fXUserCache);
    }


    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // Each role is resolved independently, so the same user ID in two roles costs two lookups.
        // A null ID sets the role to null on the copy.
        Long ownerID = attachedEntity.getOwnerID();
        if (ownerID == null) {
            detachedEntity.setOwner(null);
        } else {
            FXUser ownerDetached = fXUserCache.getDetached(ownerID);
            detachedEntity.setOwner(ownerDetached);
        }

        Long assistantID = attachedEntity.getAssistantID();
        if (assistantID == null) {
            detachedEntity.setAssistant(null);
        } else {
            FXUser assistantDetached = fXUserCache.getDetached(assistantID);
            detachedEntity.setAssistant(assistantDetached);
        }

        // The author comes from the same user cache as owner and assistant; only the ID getter
        // differs.
        Long authorID = attachedEntity.getAuthorID();
        if (authorID == null) {
            detachedEntity.setAuthor(null);
        } else {
            FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }
    }
}
