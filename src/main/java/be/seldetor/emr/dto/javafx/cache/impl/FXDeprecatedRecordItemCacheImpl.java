/*
 * Base of the deprecated record item caches, extending the outdateable entity cache with the
 * owner, assistant and author users. detachNested calls its parent and then resolves each of the
 * three user ids through the user cache held by the parent. These references are therefore rebuilt
 * from ids and not from attached user objects.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDeprecatedRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXDeprecatedRecordItemCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXDeprecatedRecordItemCacheImpl<T extends FXDeprecatedRecordItem>
        extends FXOutdateableEntityCacheImpl<T> implements FXDeprecatedRecordItemCache<T> {

    public FXDeprecatedRecordItemCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache) {
        super(injector,
                entityClass,
                fXUserCache);
    }

    /**
     * Each id is handled the same way. For example, a null ownerID gives a null owner, while an
     * ownerID of 7 sets the owner to the user cache's detached entry for 7.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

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

        Long authorID = attachedEntity.getAuthorID();
        if (authorID == null) {
            detachedEntity.setAuthor(null);
        } else {
            FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }
    }

}
