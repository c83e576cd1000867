/*
 * Reads and prunes the appointments of one agenda on a given date. Lookups use the criteria API;
 * deletion uses JPQL bulk statements, and the caller supplies the ids to keep.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.AppointmentDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.dao.FXAppointmentDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Appointment dao implementation.
 */
@Singleton
public class AppointmentDaoImpl extends AbstractEntityDaoImpl<FXAppointment> implements AppointmentDao {
	
	/**
	 * These names serve both as entity attribute names in criteria queries and as named parameters
	 * in the JPQL deletes, so they must match both.
	 */
	private final static String DATE = "date";
	private final static String START_TIME = "startTime";
	private final static String AGENDA = "agenda";
	private final static String SORT_ORDER = "sortOrder";

    @Inject
    public AppointmentDaoImpl(FXAppointmentDao<FXAppointment> fxDao, Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXAppointment> findByDate(final FXAgenda agenda, final Date date) {
        var cb = getEntityMgr().getCriteriaBuilder();
        var cq = cb.createQuery(FXAppointment.class);
        var appointment = cq.from(FXAppointment.class);
        // Both conditions must hold: exact match on the date attribute and on the agenda entity.
        cq.where(cb.and(cb.equal(appointment.get(DATE), date), cb.equal(appointment.get(AGENDA), agenda)));
        // Sorted by start time, with sortOrder breaking ties between appointments that start at
        // the same time.
        cq.orderBy(cb.asc(appointment.get(START_TIME)), cb.asc(appointment.get(SORT_ORDER)));

        return getEntityMgr().createQuery(cq).getResultList();
    }

    @Override
    public void deleteNotRetainedByDate(final FXAgenda agenda, final Date date, final Collection<Long> ids) {
        // A null or empty retain list deletes every appointment of that agenda on that date; a
        // separate statement avoids binding an empty collection to the not in clause.
        if(CollectionUtils.isEmpty(ids)) {
            getEntityMgr().createQuery("delete from FXAppointment a where a.date = :date and a.agenda = :agenda")
                    .setParameter(DATE, date)
                    .setParameter(AGENDA, agenda)
                    .executeUpdate();
        } else {
            // Otherwise only appointments whose id is absent from ids are deleted; e.g. with ids
            // {3, 5}, appointments 3 and 5 remain and all others on that date go.
            getEntityMgr().createQuery("delete from FXAppointment a where a.date = :date and a.agenda = :agenda and a.id not in (:ids)")
                    .setParameter(DATE, date)
                    .setParameter(AGENDA, agenda)
                    .setParameter("ids", ids)
                    .executeUpdate();
        }
    }
}
