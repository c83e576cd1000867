/*
 * Detaches an appointment together with its agenda person and agenda. The two links are handled
 * differently. The agenda person is fully detached through its cache, which creates or refreshes
 * its copy. The agenda is only looked up by the ID of the attached agenda, so it is linked only if
 * it was detached earlier.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.cache.FXAgendaCache;
import be.seldetor.emr.dto.javafx.cache.FXAgendaPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXAppointmentCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAppointmentCacheImpl<T extends FXAppointment>
	extends FXAbstractEntityCacheImpl<T>
	implements FXAppointmentCache<T> {

    protected final FXAgendaCache<FXAgenda> fXAgendaCache;
    protected final FXAgendaPersonCache<FXAgendaPerson> fXAgendaPersonCache;

    public FXAppointmentCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass,
	    final FXAgendaCache<FXAgenda> fXAgendaCache,
	    final FXAgendaPersonCache<FXAgendaPerson> fXAgendaPersonCache) {
	super(injector, entityClass);
	this.fXAgendaCache = fXAgendaCache;
	this.fXAgendaPersonCache = fXAgendaPersonCache;
    }

    @Inject
    public FXAppointmentCacheImpl(
	    final Injector injector,
	    final FXAgendaCache<FXAgenda> fXAgendaCache,
	    final FXAgendaPersonCache<FXAgendaPerson> fXAgendaPersonCache) {
	this(injector, (Class<T>) (Class<?>) FXAppointment.class, fXAgendaCache, fXAgendaPersonCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
	super.detachNested(attachedEntity, detachedEntity);

	final FXAgendaPerson agendaPersonAttached = attachedEntity.getAgendaPerson();
	if (agendaPersonAttached == null) {
	    detachedEntity.setAgendaPerson(null);
	} else {
	    // detach copies the current state of the attached agenda person, so the appointment
	    // receives a copy that reflects its present fields.
	    final FXAgendaPerson agendaPersonDetached = fXAgendaPersonCache.detach(agendaPersonAttached);
	    detachedEntity.setAgendaPerson(agendaPersonDetached);
	}

	final FXAgenda agendaAttached = attachedEntity.getAgenda();
	if (agendaAttached == null) {
	    detachedEntity.setAgenda(null);
	} else {
	    // Only the ID is read from the attached agenda and none of its fields are copied here; an
	    // agenda missing from the cache leaves the link null.
	    final FXAgenda agendaDetached = fXAgendaCache.getDetached(agendaAttached.getId());
	    detachedEntity.setAgenda(agendaDetached);
	}

    }

}
