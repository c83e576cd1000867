/*
 * Declares appointment access scoped to one agenda and one date. It lists that day's appointments
 * and deletes the ones whose primary keys are not in a given retained collection.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AppointmentDao extends AbstractEntityDao<FXAppointment> {

    List<FXAppointment> findByDate(FXAgenda agenda, Date date);

    void deleteNotRetainedByDate(FXAgenda agenda, Date date, Collection<Long> retainedPrimaryKeys);

}
