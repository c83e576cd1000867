/*
 * Singleton cache for agenda persons whose detach links each person to the detached copy of its
 * patient. The patient is resolved by the stored patient id through the injected patient cache, or
 * cleared when no id is set. The patient side is not updated with a back-reference.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.cache.FXAgendaPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgendaPersonCacheImpl<T extends FXAgendaPerson> extends FXVersionableEntityCacheImpl<T> implements FXAgendaPersonCache<T> {

    /**
     * Patient cache that turns a stored patient id into a detached patient.
     */
    protected final FXPatientCache<FXPatient> fXPatientCache;

    public FXAgendaPersonCacheImpl(final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache) {
        super(injector, entityClass);
        this.fXPatientCache = fXPatientCache;
    }

    /**
     * The injector uses this constructor, which fixes the entity class to FXAgendaPerson through
     * the cast to Class<T>.
     */
    @Inject
    public FXAgendaPersonCacheImpl(final Injector injector, final FXPatientCache<FXPatient> fXPatientCache) {
        this(injector, (Class<T>) FXAgendaPerson.class, fXPatientCache);
    }

    /**
     * The inherited nested detach runs first; afterwards the detached person's patient is always
     * set, either to null or to a detached patient.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        {
            // Works from the id rather than an attached patient object; for example, a patient id
            // of 12 is resolved through the patient cache, and null skips the lookup.
            Long patientID = attachedEntity.getPatientID();
            if (patientID == null) {
                detachedEntity.setPatient(null);
            } else {
                // The returned patient comes from the patient cache's detached side, so the
                // detached person never refers to an attached patient.
                FXPatient patientDetached = fXPatientCache.getDetached(patientID);
                detachedEntity.setPatient(patientDetached);
            }
        }
    }
}
