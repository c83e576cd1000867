/*
 * Produces detached copies of current insurance data and links each copy to a patient taken from
 * the patient cache. The patient is not copied here. Only its id is read from the attached entity
 * and resolved through FXPatientCache.getDetached, so the detached record points at whatever
 * instance that cache returns for the id.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.cache.FXInsuranceCurrentDataCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInsuranceCurrentDataCacheImpl<T extends FXInsuranceCurrentData> extends FXAbstractEntityCacheImpl<T> implements FXInsuranceCurrentDataCache<T> {

    protected final FXPatientCache<FXPatient> fXPatientCache;

    public FXInsuranceCurrentDataCacheImpl(final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache) {
        super(injector, entityClass);

        this.fXPatientCache = fXPatientCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXInsuranceCurrentData.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXInsuranceCurrentDataCacheImpl(final Injector injector, final FXPatientCache<FXPatient> fXPatientCache) {
        this(injector, (Class<T>) (Class) FXInsuranceCurrentData.class, fXPatientCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        FXPatient patientAttached = attachedEntity.getPatient();
        // A missing patient is carried over as null, with no lookup.
        if (patientAttached == null) {
            detachedEntity.setPatient(null);
        } else {
            // The lookup uses the id alone. Whatever getDetached returns for that id, even null,
            // becomes the patient of the copy.
            FXPatient patientDetached = fXPatientCache.getDetached(patientAttached.getId());

            detachedEntity.setPatient(patientDetached);
        }
    }

}
