/*
 * Cache for parameter codes, with the abstract entity caching left unchanged. The injected
 * constructor binds the type to FXParameterCode.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXParameterCode;
import be.seldetor.emr.dto.javafx.cache.FXParameterCodeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterCodeCacheImpl< T extends FXParameterCode > extends FXAbstractEntityCacheImpl< T > implements FXParameterCodeCache< T > {

    public FXParameterCodeCacheImpl( final Injector injector, final Class< T > entityClass ) {
        super( injector, entityClass );
    }

    @Inject
    public FXParameterCodeCacheImpl( final Injector injector ) {
        // The raw cast passes FXParameterCode.class as the generic Class<T>.
        this( injector, (Class) FXParameterCode.class );
    }

}
