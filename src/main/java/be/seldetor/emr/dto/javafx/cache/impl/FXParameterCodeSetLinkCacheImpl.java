/*
 * Cache for the links between parameter codes and parameter sets. It keeps the abstract entity
 * behaviour as it is, and the injected constructor binds the type to FXParameterCodeSetLink.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.cache.FXParameterCodeSetLinkCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterCodeSetLinkCacheImpl< T extends FXParameterCodeSetLink > extends FXAbstractEntityCacheImpl< T > implements FXParameterCodeSetLinkCache< T > {

    public FXParameterCodeSetLinkCacheImpl( final Injector injector, final Class< T > entityClass ) {
        super( injector, entityClass );
    }

    @Inject
    public FXParameterCodeSetLinkCacheImpl( final Injector injector ) {
        // The raw cast turns the concrete class literal into the Class<T> that the parent needs.
        this( injector, (Class) FXParameterCodeSetLink.class );
    }

}
