/*
 * Detaches letter receivers and copies their location through the letter location cache. The
 * receiver's letter is not set here; the letter cache points it at the detached letter after
 * calling detach. A receiver detached on its own keeps whatever letter the superclass copy gives
 * it.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.cache.FXLetterLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterReceiverCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterReceiverCacheImpl<T extends FXLetterReceiver> extends FXRevisionableEntityCacheImpl<T> implements FXLetterReceiverCache<T> {

    /**
     * Copies each receiver's location.
     */
    protected final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache;

    public FXLetterReceiverCacheImpl(final Injector injector, final Class<T> entityClass, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache) {
        super(injector, entityClass);

        this.fXLetterLocationCache = fXLetterLocationCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLetterReceiver.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLetterReceiverCacheImpl(final Injector injector, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache) {
        this(injector, (Class<T>) (Class) FXLetterReceiver.class, fXLetterLocationCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        FXLetterLocation locationAttached = attachedEntity.getLocation();
        // A null location stays null. Otherwise it is copied as a whole object through the
        // location cache.
        if (locationAttached == null) {
            detachedEntity.setLocation(null);
        } else {
            FXLetterLocation locationDetached = fXLetterLocationCache.detach(locationAttached);

            detachedEntity.setLocation(locationDetached);
        }
    }

}
