/*
 * Shared detach step for result entries. After the revisionable-entity parent runs, the attached
 * custom result code object is handed to the injected code cache, and the returned instance is
 * placed on the copy; a null code stays null. Unlike the ID-based lookups used elsewhere, this
 * step follows the attached object directly.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXResultEntryCache;

import com.google.inject.Injector;

public abstract class FXResultEntryCacheImpl<T extends FXResultEntry> extends FXRevisionableEntityCacheImpl<T> implements FXResultEntryCache<T> {
    protected final FXCustomResultCodeCache<FXCustomResultCode> fXCustomResultCodeCache;

    public FXResultEntryCacheImpl(final Injector injector, final Class<T> entityClass, final FXCustomResultCodeCache<FXCustomResultCode> fXCustomResultCodeCache) {
        super(injector, entityClass);
        this.fXCustomResultCodeCache = fXCustomResultCodeCache;
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // Runs before the custom code step, so subclasses that call super first already find the
        // code set on the copy.
        super.detachNested(attachedEntity, detachedEntity);

        FXCustomResultCode customCodeAttached = attachedEntity.getCustomCode();
        if (customCodeAttached == null) {
            detachedEntity.setCustomCode(null);
        } else {
            FXCustomResultCode customCodeDetached = fXCustomResultCodeCache.detach(customCodeAttached);
            detachedEntity.setCustomCode(customCodeDetached);
        }
    }
}
