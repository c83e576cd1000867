/*
 * Data access for appointments on the abstract entity DAO base, treating the agenda person as an
 * embedded part of the appointment and the agenda as a separately referenced entity. Syncing,
 * unchanged checks, containment checks and ID storage recurse into the agenda person through its
 * DAO after the base class step, while the agenda appears only in detach and attach. Those two use
 * full detach/attach for the agenda person but getDetached/getAttached for the agenda.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.dao.FXAgendaDao;
import be.seldetor.emr.dto.javafx.dao.FXAgendaPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXAppointmentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAppointmentDaoImpl<T extends FXAppointment> extends FXAbstractEntityDaoImpl<T> implements FXAppointmentDao<T> {

    protected final FXAgendaDao<FXAgenda> fXAgendaDao;
    protected final FXAgendaPersonDao<FXAgendaPerson> fXAgendaPersonDao;

    public FXAppointmentDaoImpl(final Injector injector, final Class<T> entityClass, final FXAgendaDao<FXAgenda> fXAgendaDao, final FXAgendaPersonDao<FXAgendaPerson> fXAgendaPersonDao) {
        super(injector, entityClass);
        this.fXAgendaDao = fXAgendaDao;
        this.fXAgendaPersonDao = fXAgendaPersonDao;
    }

    @Inject
    public FXAppointmentDaoImpl(final Injector injector, final FXAgendaDao<FXAgenda> fXAgendaDao, final FXAgendaPersonDao<FXAgendaPerson> fXAgendaPersonDao) {
        // Injected form: T is fixed to FXAppointment through the cast of the class literal.
        this(injector, (Class<T>) (Class<?>) FXAppointment.class, fXAgendaDao, fXAgendaPersonDao);
    }

    @Override
    protected void syncNested(final T entity) {
        // The appointment's own sync goes first, then the agenda person, if any, is synced through
        // its DAO; the agenda is not synced here.
        super.syncNested(entity);
        // Recursively store the nested entities
        FXAgendaPerson agendaPerson = entity.getAgendaPerson();
        if (agendaPerson != null) {
            fXAgendaPersonDao.sync(agendaPerson);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        // The base result is null when the appointment itself changed; a non-null result comes
        // back only if the agenda person, when present, also reports unchanged. An unchanged
        // appointment with a changed agenda person therefore gives null.
        if (unchanged == null) {
            return null; // changed itself
        }
        // No changed itself, so then check the nested entities
        FXAgendaPerson agendaPerson = entity.getAgendaPerson();
        if (agendaPerson != null) {
            if (fXAgendaPersonDao.syncUnchanged(agendaPerson) == null) {
                return null; // changed nested
            }
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        // Runs the base step for the appointment, then repeats syncServerGenerated on the agenda
        // person when there is one.
        super.syncServerGeneratedNested(entity);
        // Recursively store the nested entities
        FXAgendaPerson agendaPerson = entity.getAgendaPerson();
        if (agendaPerson != null) {
            fXAgendaPersonDao.syncServerGenerated(agendaPerson);
        }
    }

    // Detach and attach of nested properties
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Process embedded references
        FXAgendaPerson agendaPersonAttached = attachedEntity.getAgendaPerson();
        // The embedded agenda person gets the result of its DAO's detach, not getDetached as used
        // for the agenda below; a null agenda person is copied as null.
        if (agendaPersonAttached == null) {
            detachedEntity.setAgendaPerson(null);
        } else {
            FXAgendaPerson agendaPersonDetached = fXAgendaPersonDao.detach(agendaPersonAttached);
            detachedEntity.setAgendaPerson(agendaPersonDetached);
        }
        // Process nested bidirectional references
        FXAgenda agendaAttached = attachedEntity.getAgenda();
        if (agendaAttached == null) {
            detachedEntity.setAgenda(null);
        } else {
            FXAgenda agendaDetached = fXAgendaDao.getDetached(agendaAttached);
            detachedEntity.setAgenda(agendaDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // Process embedded references
        FXAgendaPerson agendaPersonDetached = detachedEntity.getAgendaPerson();
        // Mirror of detachNested: the embedded agenda person goes through attach and the
        // referenced agenda through getAttached; null on the detached side clears the field on the
        // attached one.
        if (agendaPersonDetached == null) {
            attachedEntity.setAgendaPerson(null);
        } else {
            FXAgendaPerson agendaPersonAttached = fXAgendaPersonDao.attach(agendaPersonDetached);
            attachedEntity.setAgendaPerson(agendaPersonAttached);
        }
        // Process nested bidirectional references
        FXAgenda agendaDetached = detachedEntity.getAgenda();
        if (agendaDetached == null) {
            attachedEntity.setAgenda(null);
        } else {
            FXAgenda agendaAttached = fXAgendaDao.getAttached(agendaDetached);
            attachedEntity.setAgenda(agendaAttached);
        }
    }

    @Override
    public boolean isContainedNested(final T entity) {
        // Returns false as soon as the base check or the agenda person's own nested check fails;
        // an absent agenda person does not count against containment.
        if (super.isContainedNested(entity) == false) {
            return false;
        }
        // No change itself, so also check the nested entities
        FXAgendaPerson agendaPerson = entity.getAgendaPerson();
        if (agendaPerson != null) {
            if (fXAgendaPersonDao.isContainedNested(agendaPerson) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        // Recursively store the nested entities
        FXAgendaPerson agendaPerson = entity.getAgendaPerson();
        // The agenda person is passed on only when it exists and already has an ID, so one without
        // an ID is skipped.
        if (agendaPerson != null && agendaPerson.getId() != null) {
            fXAgendaPersonDao.storeIdToLocalId(agendaPerson);
        }
    }
}
