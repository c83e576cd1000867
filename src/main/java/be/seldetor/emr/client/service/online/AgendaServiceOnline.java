/*
 * Provides agenda operations for the current context by calling REST endpoints whose paths are
 * configuration keys filled with the on-behalf-of party's id and, for single-agenda calls, the
 * agenda id. Each method builds its path, sends one request with the client's default media type,
 * checks the status with an inherited check helper and only then reads the body. Agendas returned
 * by the server pass through the inherited syncAndDetach, while delete removes the argument from
 * the shared sync strategy instead. The agenda configuration has its own read, replace and delete
 * calls, and deleting it also clears the locally stored copy.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@ContextScoped
public class AgendaServiceOnline extends AbstractEntityServiceBase<FXAgenda> implements AgendaService {

  /**
   * The anonymous subclass keeps the generic type at runtime so the JAX-RS reader knows which type
   * to build; findById reads with it.
   */
  private static final GenericType<FXAgenda>       FXAgendaType     = new GenericType<FXAgenda>() {
                                                                    };

  /**
   * Needed for the list read in findAll, because a plain List.class would lose the FXAgenda
   * element type.
   */
  private static final GenericType<List<FXAgenda>> FXAgendaListType = new GenericType<List<FXAgenda>>() {
                                                                    };

  protected final RestClient                            restClient;
  protected final LocalContext                          context;
  /**
   * Used only by deleteConfiguration, to drop the local copy of the agenda configuration.
   */
  protected final LocalStorageStrategy                  localStorageStrategy;

  @Inject
  public AgendaServiceOnline(final Injector injector,
                             final SyncAndDetachStrategy<FXAgenda> syncAndDetachStrategy,
                             final LocalContext context,
                             final RestClient restClient,
                             final LocalStorageStrategy localStorageStrategy) {

    // The base class keeps the sync strategy; delete reaches it through the inherited
    // syncAndDetachStrategy field.
    super(injector, syncAndDetachStrategy);
    this.context = context;
    this.restClient = restClient;
    this.localStorageStrategy = localStorageStrategy;
  }

  @Override
  public FXAgenda create(final FXAgenda agenda) {

    // Runs before the agenda is serialized into the POST body, so whatever it sets is sent to the
    // server.
    agenda.buildLinkIDs();

    // The configuration key is resolved with the on-behalf-of party's id, so every agenda call is
    // scoped to that party.
    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.create", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .post(Entity.entity(agenda, restClient.getDefaultMediaType()));
    // The status is checked before the body is read, and the returned agenda is the server's
    // object after syncAndDetach, not the argument.
    checkPostOK(response);
    return syncAndDetach(response.readEntity(FXAgenda.class));
  }

  @Override
  public void delete(final FXAgenda agenda) {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda", context.getOnBehalfof().getId(), agenda.getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .delete();
    checkDeleteOK(response);
    // The agenda leaves the local sync strategy only after checkDeleteOK returns normally, so a
    // rejected delete keeps it locally.
    syncAndDetachStrategy.remove(agenda);
  }

  @Override
  public List<FXAgenda> findAll() {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.all", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .get();
    checkGetOK(response);
    // Copied into an ArrayList so the ListIterator below can call set, whatever list type the
    // reader returned.
    final List<FXAgenda> agendas = new ArrayList<>(response.readEntity(FXAgendaListType));

    final ListIterator<FXAgenda> it = agendas.listIterator();
    while (it.hasNext()) {
      // Each element is replaced in place by its synced form, keeping server order: three agendas
      // in give three synced agendas at the same positions.
      it.set(syncAndDetach(it.next()));
    }

    return agendas;
  }

  @Override
  public FXAgenda findById(final Long agendaId) {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda", context.getOnBehalfof().getId(), agendaId);
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .get();
    checkGetOK(response);
    FXAgenda agenda = response.readEntity(FXAgendaType);
    return syncAndDetach(agenda);
  }

  @Override
  public String getAgendaUrl(final FXAgenda agenda) {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.agendaUrl", context.getOnBehalfof().getId(), agenda.getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .get();
    checkGetOK(response);
    // The URL comes back as the raw response body read as a String.
    return response.readEntity(String.class);
  }

  @Override
  public String getAgendaUrlForCurrentPatient(final Long patientId) {

    // Unlike getAgendaUrl, the patient is not part of the path; it is added below as the query
    // parameter patient.
    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.url", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .queryParam("patient", patientId)
                                        .request(restClient.getDefaultMediaType())
                                        .get();
    checkGetOK(response);
    return response.readEntity(String.class);
  }

  @Override
  public int sync() {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.sync", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(
                                            restClient.getDefaultMediaType())
                                        .post(null);
    checkPostOK(response);
    // Returns the integer the server puts in the response body.
    return response.readEntity(Integer.class);
  }

  @Override
  public void reset() {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.reset", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .post(null);
    checkPostOK(response);
    response.close();
  }

  @Override
  public FXOnlineAgendaInformation getConfiguration() {

    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.configuration", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .get();
    // no configuration stored yet
    if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
      // The 204 status is tested before checkGetOK, so callers receive null and must handle it.
      return null;
    }

    checkGetOK(response);
    return response.readEntity(FXOnlineAgendaInformation.class);
  }

  @Override
  public FXOnlineAgendaInformation updateConfiguration(final FXOnlineAgendaInformation configuration) {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.configuration", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .put(Entity.entity(configuration, restClient.getDefaultMediaType()));
    // PUT replaces the stored configuration, and the server's version is returned rather than the
    // argument.
    checkPutOK(response);
    return response.readEntity(FXOnlineAgendaInformation.class);
  }

  @Override
  public void deleteConfiguration() {

    final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.agenda.configuration", context.getOnBehalfof().getId());
    final Response response = restClient.resource()
                                        .path(wsPath)
                                        .request(restClient.getDefaultMediaType())
                                        .delete();
    checkDeleteOK(response);

    // The local copy is cleared only after the server delete has passed checkDeleteOK.
    localStorageStrategy.deleteAgendaConfiguration();
  }

  @Override
  protected FXAgenda processBeforeSync(final FXAgenda entity) {

    // Base processing runs first, then the agenda's user is resolved from its userID through
    // prefetchUser.
    super.processBeforeSync(entity);
    entity.setUser(prefetchUser(entity.getUserID()));
    return entity;
  }
}
