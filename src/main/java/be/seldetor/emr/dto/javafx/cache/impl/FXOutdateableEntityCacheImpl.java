/*
 * Abstract base for caches of entities that can be outdated. It adds the outdating user to the
 * revisionable-entity detach: after the parent's nested detach, the outdater is resolved by ID
 * through the shared user cache. Subclasses must supply that user cache when they are constructed.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXOutdateableEntityCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXOutdateableEntityCacheImpl< T extends FXOutdateableEntity > extends FXRevisionableEntityCacheImpl< T > implements FXOutdateableEntityCache< T > {

    /**
     * Protected so that subclasses can resolve other user references through the same cache.
     */
    protected final FXUserCache< FXUser > fXUserCache;

    public FXOutdateableEntityCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache ) {
        super( injector, entityClass );

        this.fXUserCache = fXUserCache;
    }

    @Override
    protected void detachNested( final T attachedEntity, final T detachedEntity ) {
        // The inherited nested references are set first, and the outdater afterwards.
        super.detachNested( attachedEntity, detachedEntity );

        final Long outdaterID = attachedEntity.getOutdaterID();

        // Entities that were never outdated get a null outdater on the detached copy.
        if ( outdaterID == null ) {
            detachedEntity.setOutdater( null );
        } else {
            // The user comes from the user cache's detached instance for this ID, not from the
            // attached entity.
            final FXUser outdaterDetached = fXUserCache.getDetached( outdaterID );

            detachedEntity.setOutdater( outdaterDetached );
        }

    }

}
