/*
 * Serves agendas in offline mode from the local AgendaDao and returns each one through the base
 * class's detach, which uses the injected SyncAndDetachStrategy. Only the two read methods reach
 * the DAO. Creating and deleting agendas, building agenda URLs, resetting and every configuration
 * operation throw UnsupportedOfflineException. sync does nothing and reports zero, so callers can
 * treat the offline service the same way as an online one.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.AgendaDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@ContextScoped
public class AgendaServiceOffline extends AbstractEntityServiceBase<FXAgenda> implements AgendaService {

  /**
   * Local store of agendas; findAll and findById are the only methods that read it.
   */
  private final AgendaDao agendaDao;

  @Inject
  public AgendaServiceOffline(Injector injector, SyncAndDetachStrategy<FXAgenda> syncAndDetachStrategy, AgendaDao agendaDao) {
    super(injector, syncAndDetachStrategy);
    this.agendaDao = agendaDao;
  }

  @Override
  public FXAgenda create(FXAgenda agenda) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public void delete(FXAgenda agenda) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public List<FXAgenda> findAll() {
    // Copying into a new ArrayList means the in-place replacement below changes only this list,
    // never the collection the DAO returned, and the caller gets a list it can modify.
    List<FXAgenda> agendas = new ArrayList<>(agendaDao.findAll());
    ListIterator<FXAgenda> it = agendas.listIterator();
    while (it.hasNext()) {
      // ListIterator.set puts the detached copy at the same position, so the DAO's order is kept;
      // set must follow next(), and this single expression guarantees that.
      it.set(detach(it.next()));
    }
    return agendas;
  }

  @Override
  public FXAgenda findById(Long agendaId) {
    return detach(agendaDao.findById(agendaId));
  }

  @Override
  public String getAgendaUrl(FXAgenda agenda) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public String getAgendaUrlForCurrentPatient(Long patientId) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public int sync() {
    // Returns zero because nothing is synchronised offline, unlike the other unsupported
    // operations, which throw.
    return 0;
  }

  @Override
  public void reset() {
    throw new UnsupportedOfflineException();
  }

  @Override
  public FXOnlineAgendaInformation getConfiguration() {
    throw new UnsupportedOfflineException();
  }

  @Override
  public FXOnlineAgendaInformation updateConfiguration(FXOnlineAgendaInformation configuration) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public void deleteConfiguration() {
    throw new UnsupportedOfflineException();
  }
}
