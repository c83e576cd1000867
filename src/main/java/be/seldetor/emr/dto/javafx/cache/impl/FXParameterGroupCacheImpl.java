/*
 * Cache for parameter groups. It relies entirely on the inherited sub-contact item detach, so
 * group entries are not handled here; entry detachment in the group entry cache attaches entries
 * to their detached group. The injected constructor fixes the type to FXParameterGroup.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterGroupCacheImpl< T extends FXParameterGroup > extends FXSubContactItemCacheImpl< T > implements FXParameterGroupCache< T > {

    /**
     * Subclasses provide their own class, and all three caches are passed up unchanged.
     */
    public FXParameterGroupCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache ) {
        super( injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache );
    }

    @Inject
    public FXParameterGroupCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache ) {
        // The raw cast fits FXParameterGroup.class to Class<T>.
        this( injector, (Class) FXParameterGroup.class, fXUserCache, fXPatientCache, fXSubContactCache );
    }

}
