/*
 * Detaches security exclusions, which sit directly on the base entity cache and so keep their own
 * patient and user caches. After the base detach, the patient, the user and the author are each
 * looked up by stored ID and set on the copy, or set to null when the ID is null. The user and the
 * author come from the same user cache, so an exclusion whose user is also its author triggers two
 * lookups of the same ID.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSecurityExclusionCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSecurityExclusionCacheImpl<T extends FXSecurityExclusion> extends FXAbstractEntityCacheImpl<T> implements FXSecurityExclusionCache<T> {
    protected final FXPatientCache<FXPatient> fXPatientCache;
    protected final FXUserCache<FXUser> fXUserCache;

    public FXSecurityExclusionCacheImpl(final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass);
        this.fXPatientCache = fXPatientCache;
        this.fXUserCache = fXUserCache;
    }

    @Inject
    public FXSecurityExclusionCacheImpl(final Injector injector, final FXPatientCache<FXPatient> fXPatientCache, final FXUserCache<FXUser> fXUserCache) {
        // Note the argument order: the patient cache comes before the user cache, unlike the
        // sub-contact item caches, which take the user cache first.
        this(injector, (Class<T>) FXSecurityExclusion.class, fXPatientCache, fXUserCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        Long patientID = attachedEntity.getPatientID();
        if (patientID == null) {
            detachedEntity.setPatient(null);
        } else {
            FXPatient patientDetached = fXPatientCache.getDetached(patientID);
            detachedEntity.setPatient(patientDetached);
        }

        Long userID = attachedEntity.getUserID();
        if (userID == null) {
            detachedEntity.setUser(null);
        } else {
            FXUser userDetached = fXUserCache.getDetached(userID);
            detachedEntity.setUser(userDetached);
        }

        Long authorID = attachedEntity.getAuthorID();
        if (authorID == null) {
            detachedEntity.setAuthor(null);
        } else {
            FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }
    }
}
