/*
 * Caches contact-person DTOs and extends the inherited detaching so that a detached copy also gets
 * a detached person. The base class chain receives the user, patient and sub-contact caches and
 * handles its own links. This class adds only the person cache, which it uses in detachNested. The
 * injected constructor binds the entity class to FXContactPerson, and the other constructor lets a
 * subclass pass a narrower class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContactPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXContactPerson} DTOs.
 */
@Singleton
public class FXContactPersonCacheImpl<T extends FXContactPerson> extends FXSubContactItemCacheImpl<T> implements FXContactPersonCache<T> {

    /**
     * Converts the attached person into its detached form; it is set once by the constructor and
     * never replaced.
     */
    protected final FXPersonCache<FXPerson> fXPersonCache;

    public FXContactPersonCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPersonCache<FXPerson> fXPersonCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXPersonCache = fXPersonCache;
    }

    @Inject
    public FXContactPersonCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPersonCache<FXPerson> fXPersonCache) {
        this(injector, (Class<T>)FXContactPerson.class, fXUserCache, fXPatientCache, fXSubContactCache, fXPersonCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The base classes fill their own nested fields on the copy first, and only then does this
        // override add the person.
        super.detachNested(attachedEntity, detachedEntity);
        FXPerson personAttached = attachedEntity.getPerson();
        // A null person is set to null explicitly instead of being passed to the person cache.
        // Otherwise the copy receives the person cache's detached version rather than the attached
        // person object.
        if(personAttached==null) {
            detachedEntity.setPerson(null);
        } else {
            FXPerson personDetached = fXPersonCache.detach(personAttached);
            detachedEntity.setPerson(personDetached);
        }

    }

}
