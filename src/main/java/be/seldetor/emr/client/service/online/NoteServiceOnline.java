/*
 * Configures SubContactItemServiceOnline for medical notes. The constructor passes the
 * MEDICAL_NOTE module domain and registers the configuration keys for each endpoint, plus the
 * "(noteId)" placeholder that is replaced in item paths. The type hooks hand the base class the
 * JAX-RS types needed to read and write FXNote values and lists. loadNotesForDashboard adds a
 * patient dashboard fetch that uses the inherited access check and sync-and-detach handling.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;

@ContextScoped
public class NoteServiceOnline extends SubContactItemServiceOnline<FXNote> implements NoteService {
  private static final GenericType<List<FXNote>> FXNoteListType = new GenericType<List<FXNote>>() {
  };

  private static final GenericType<FXNote> FXNoteType = new GenericType<FXNote>() {
  };

  @Inject
  public NoteServiceOnline(final Injector injector,
      final SyncAndDetachStrategy<FXNote> syncAndDetachStrategy, final RestClient restClient,
      final LocalContext context, final AccessManager accessManager,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_NOTE, accessManager,
        fetchIdFromLocalIdVisitor);
    setIndexURI("rest.endpoint.patient.note.index");
    setItemURI("rest.endpoint.patient.note");
    setAllURI("rest.endpoint.patient.note.all");
    setAllRevisionsURI("rest.endpoint.patient.note.allRevisions");
    setStatusURI("rest.endpoint.patient.note.healthapproach");
    setSubContactURI("rest.endpoint.patient.note.subcontact");
    setFindByIdsURI("rest.endpoint.patient.note.findByIds");
    setItemPlaceholder("(noteId)");
  }

  @Override
  public List<FXNote> loadNotesForDashboard(final FXPatient patient) {
    // Without read access the method returns an immutable empty list and never contacts the
    // server.
    if (!accessManager.hasAccess(getReadAccessAttributes())) {
      return Collections.emptyList();
    }

    // Fetch ids from local ids before processing
    patient.acceptNested(this.fetchIdFromLocalIdVisitor);

    // The dashboard path is filled with the on-behalf-of id and the patient id that the visitor
    // has just resolved.
    String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.note.dashboard",
        this.context.getOnBehalfof().getId(), patient.getId());

    assert (wsPath != null);
    Response response = this.restClient.resource().path(wsPath)
        .request(this.restClient.getDefaultMediaType()).get();

    checkGetOK(response);
    List<FXNote> subContactItems = response.readEntity(getListType());
    // The inherited syncAndDetach turns the received notes into the patient's attached instances
    // before they are returned.
    return syncAndDetach(subContactItems, patient);
  }

  @Override
  protected GenericType<List<FXNote>> getListType() {
    return FXNoteListType;
  }

  @Override
  protected GenericType<FXNote> getItemType() {
    return FXNoteType;
  }

  @Override
  protected GenericEntity<List<FXNote>> getListGenericEntity(final List<FXNote> items) {
    // The anonymous subclass captures List<FXNote> at runtime, so the list is serialized with its
    // element type when the base class sends it.
    return new GenericEntity<List<FXNote>>(items) {
    };
  }
}
