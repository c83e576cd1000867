/*
 * Abstract base for party caches. It adds no behaviour to versionable-entity caching and only
 * forwards the injector and the entity class that concrete subclasses supply.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.cache.FXPartyCache;

import com.google.inject.Injector;

public abstract class FXPartyCacheImpl< T extends FXParty > extends FXVersionableEntityCacheImpl< T > implements FXPartyCache< T > {

    public FXPartyCacheImpl( final Injector injector, final Class< T > entityClass ) {
        super( injector, entityClass );
    }

}
