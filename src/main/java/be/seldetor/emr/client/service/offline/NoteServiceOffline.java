/*
 * Offline note service that reads notes through a local NoteDao and hands back detached entities.
 * The constructor passes the DAO and sync collaborators to SubContactItemServiceOffline and
 * registers the note endpoint keys and the "(noteId)" placeholder with it. The dashboard query is
 * the only behaviour added on top of the inherited sub-contact handling.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.NoteDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class NoteServiceOffline extends SubContactItemServiceOffline<FXNote> implements NoteService {
    /**
     * This is the same DAO given to the base class, kept here with its NoteDao type so that the
     * dashboard query can be called on it.
     */
    protected final NoteDao noteDao;

    @Inject
    public NoteServiceOffline(final Injector injector,
                              final SyncAndDetachStrategy<FXNote> syncAndDetachStrategy,
                              final SynchronisationService synchronisationService,
                              final LocalContext context,
                              final NoteDao noteDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, noteDao);
        this.noteDao = noteDao;
        setIndexURI("rest.endpoint.patient.note.index");
        setItemURI("rest.endpoint.patient.note");
        setAllURI("rest.endpoint.patient.note.all");
        setAllRevisionsURI("rest.endpoint.patient.note.allRevisions");
        setSubContactURI("rest.endpoint.patient.note.subcontact");
        setFindByIdsURI("rest.endpoint.patient.note.findByIds");
        setItemPlaceholder("(noteId)");
    }

    @Override
    public List<FXNote> loadNotesForDashboard(FXPatient patient) {
        // Entities come back attached from the DAO and go through the inherited detach before they
        // are returned to the caller.
        final List<FXNote> attachedItems = noteDao.loadNotesForDashboard(patient);
        return detach(attachedItems);
    }

}
