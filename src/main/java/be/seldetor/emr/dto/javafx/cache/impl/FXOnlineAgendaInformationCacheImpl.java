/*
 * Cache for online agenda information. It keeps the versionable-entity behaviour unchanged and
 * adds only constructors, with the injected one binding the type to FXOnlineAgendaInformation.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.cache.FXOnlineAgendaInformationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOnlineAgendaInformationCacheImpl< T extends FXOnlineAgendaInformation > extends FXVersionableEntityCacheImpl< T > implements FXOnlineAgendaInformationCache< T > {

    public FXOnlineAgendaInformationCacheImpl( final Injector injector, final Class< T > entityClass ) {
        super( injector, entityClass );
    }

    @Inject
    public FXOnlineAgendaInformationCacheImpl( final Injector injector ) {
        // The raw cast gives the parent a Class<T> for the base entity type.
        this( injector, (Class) FXOnlineAgendaInformation.class );
    }

}
