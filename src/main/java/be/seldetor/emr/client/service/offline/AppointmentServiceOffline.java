/*
 * Reads appointments in offline mode from the local AppointmentDao for one agenda and one day, and
 * returns detached copies through AppointmentServiceBase. Linking an appointment to a patient and
 * unlinking it both throw UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.AppointmentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.AppointmentService;
import be.seldetor.emr.client.service.impl.AppointmentServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

@ContextScoped
public class AppointmentServiceOffline extends AppointmentServiceBase implements AppointmentService {

  protected final AppointmentDao appointmentDao;

  @Inject
  public AppointmentServiceOffline(Injector injector, SyncAndDetachStrategy<FXAppointment> syncAndDetachStrategy, AppointmentDao appointmentDao) {
    super(injector, syncAndDetachStrategy);
    this.appointmentDao = appointmentDao;
  }

  @Override
  public List<FXAppointment> findAllAppointmentsByDate(FXAgenda agenda, LocalDate date) {
    // The LocalDate becomes the instant of midnight at the start of that day in the JVM's default
    // zone, so the same date gives a different instant on machines set to different zones.
    final Date startOfDay = Date.from(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
    List<FXAppointment> attachedAppointments = appointmentDao.findByDate(agenda, startOfDay);
    // Uses the base class's list form of detach, so the attached DAO entities are not handed to
    // callers.
    return detach(attachedAppointments);
  }

  @Override
  public FXAppointment linkWithPatient(FXAppointment appointment, FXPatient patient) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public FXAppointment unlink(FXAppointment appointment) {
    throw new UnsupportedOfflineException();
  }
}
