/*
 * Adds the patient reference to the deprecated record item detach chain, after the parent has
 * filled the owner, assistant and author. The patient is resolved by id through the patient cache
 * rather than by detaching the attached patient object.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDeprecatedPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXDeprecatedPatientRecordItemCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXDeprecatedPatientRecordItemCacheImpl<T extends FXDeprecatedPatientRecordItem>
        extends FXDeprecatedRecordItemCacheImpl<T> implements FXDeprecatedPatientRecordItemCache<T> {

    /**
     * Patient cache for this level, also reachable by the subclasses further down the chain.
     */
    protected final FXPatientCache<FXPatient> fXPatientCache;

    public FXDeprecatedPatientRecordItemCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache) {
        super(injector,
                entityClass,
                fXUserCache);
        this.fXPatientCache = fXPatientCache;
    }

    /**
     * Calls the parent first. A null patient stays null; otherwise the detached patient is
     * whatever the patient cache returns for the attached patient's id.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        FXPatient patientAttached = attachedEntity.getPatient();
        if (patientAttached == null) {
            detachedEntity.setPatient(null);
        } else {
            FXPatient patientDetached = fXPatientCache.getDetached(patientAttached.getId());
            detachedEntity.setPatient(patientDetached);
        }
    }

}
