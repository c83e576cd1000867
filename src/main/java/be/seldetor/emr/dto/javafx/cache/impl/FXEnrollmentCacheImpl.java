/*
 * Caches enrollments as sub-contact items with one extra reference, the holder person.
 * detachNested first lets the inherited chain copy the user, patient and sub-contact references,
 * then detaches the holder through the person cache. The injector builds the singleton through the
 * @Inject constructor, which supplies the entity class and forwards every cache unchanged.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXEnrollmentCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEnrollmentCacheImpl<T extends FXEnrollment> extends FXSubContactItemCacheImpl<T>
        implements FXEnrollmentCache<T> {

    /**
     * Person cache used only to detach the holder.
     */
    protected final FXPersonCache<FXPerson> fXPersonCache;

    public FXEnrollmentCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache,
            final FXPersonCache<FXPerson> fXPersonCache) {
        super(injector,
                entityClass,
                fXUserCache,
                fXPatientCache,
                fXSubContactCache);
        this.fXPersonCache = fXPersonCache;
    }

    /**
     * Argument order matters when forwarding: the person cache goes last, after the caches the
     * parent chain needs.
     */
    @Inject
    public FXEnrollmentCacheImpl(
            final Injector injector,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache,
            final FXPersonCache<FXPerson> fXPersonCache) {
        this(injector,
                (Class<T>) FXEnrollment.class,
                fXUserCache,
                fXPatientCache,
                fXSubContactCache,
                fXPersonCache);

    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // The holder is detached by passing the attached person object to the person cache, not by
        // id as the inherited patient and user references are. A null holder is copied as null.
        FXPerson holderAttached = attachedEntity.getHolder();
        if (holderAttached == null) {
            detachedEntity.setHolder(null);
        } else {
            FXPerson holderDetached = fXPersonCache.detach(holderAttached);
            detachedEntity.setHolder(holderDetached);
        }
    }

}
