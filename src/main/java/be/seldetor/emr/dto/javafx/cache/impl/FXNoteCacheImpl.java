/*
 * Cache for notes. It adds nothing to the sub-contact-item caching it inherits, so note detachment
 * uses the inherited nested-reference handling as it stands. The injected constructor fixes the
 * entity type to FXNote, and the other constructor lets subclasses supply their own class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXNoteCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXNoteCacheImpl< T extends FXNote > extends FXSubContactItemCacheImpl< T > implements FXNoteCache< T > {

    /**
     * Used by the injected constructor and by subclasses. The user, patient and sub-contact caches
     * are passed up unchanged.
     */
    public FXNoteCacheImpl( final Injector injector, final Class< T > entityClass, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache ) {
        super( injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache );
    }

    @Inject
    public FXNoteCacheImpl( final Injector injector, final FXUserCache< FXUser > fXUserCache, final FXPatientCache< FXPatient > fXPatientCache, final FXSubContactCache< FXSubContact > fXSubContactCache ) {
        // The raw cast turns FXNote.class into the generic Class<T> that the parent constructor
        // expects.
        this( injector, (Class) FXNote.class, fXUserCache, fXPatientCache, fXSubContactCache );
    }


}
