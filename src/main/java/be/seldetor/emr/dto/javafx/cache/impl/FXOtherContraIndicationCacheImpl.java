/*
 * Cache for other contra-indications. It reuses the contra-indication cache behaviour unchanged
 * and adds only constructors: the injected one fixes the type to FXOtherContraIndication, and the
 * other forwards the user, patient and sub-contact caches with a class that a subclass can choose.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXOtherContraIndicationCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOtherContraIndicationCacheImpl< T extends FXOtherContraIndication > extends FXContraIndicationCacheImpl< T > implements FXOtherContraIndicationCache< T > {

    /**
     * Called by subclasses with their own entity class, and by the injected constructor below.
     */
    public FXOtherContraIndicationCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache ) {
        super( injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache );
    }

    @Inject
    public FXOtherContraIndicationCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache ) {
        // The raw cast is what allows FXOtherContraIndication.class to be passed as Class<T>.
        this( injector, (Class) FXOtherContraIndication.class, fXUserCache, fXPatientCache, fXSubContactCache );
    }

}
