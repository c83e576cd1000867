/*
 * Loads a patient's notes into the note view and runs save, delete and create-episode requests one
 * at a time. Each request enqueues a NoteQueueEntry and calls processQueue, which starts the next
 * entry only while no other entry is in progress. Success callbacks and the non-conflict error
 * path call continueProcessingQueue to clear that flag and start the following entry. A version
 * conflict instead shows a message and drops every pending entry. The note list shown never ends
 * up empty after a load or delete, because a blank note is added when none remain.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.NoteController;
import be.seldetor.emr.client.controller.NoteControllerListener;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.NoteView;
import be.seldetor.emr.client.view.NoteViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class NoteControllerImpl extends ControllerWithListenersImpl<NoteControllerListener>
		implements NoteController, NoteViewListener {
	private final NoteView noteView;
	private final SubContactBehaviourHelper subContactBehaviourHelper;

	/**
	 * Pending requests in arrival order. The processingQueue flag, not the queue, decides whether
	 * a new request starts at once or waits.
	 */
	private final Queue<NoteQueueEntry> queue = new ConcurrentLinkedQueue<>();
	/**
	 * Shared failure handler for every queued operation, so each kind of error is handled the same
	 * way whichever request failed.
	 */
	private final CallResponse<Throwable> onFailureWithConflict;
	
	private FXPatient patient;
	private List<FXNote> notes;
	private boolean processingQueue;
	private Language recordLanguage;

	@Inject
	public NoteControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final NoteView noteView, final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, noteView);
		this.noteView = noteView;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		
		onFailureWithConflict = exception -> {
			logException(exception, Level.SEVERE);

			// On an HTTP conflict all pending requests are discarded once the message dialog
			// closes, and clearQueue also clears the processing flag.
			if (HTTPClientException.isConflict(exception)) {
				final String message = new StringBuilder(I18NUtility.getMessage("validation.error.updatenotonlatestversion1"))
						.append('\n')
						.append(I18NUtility.getMessage("validation.error.updatenotonlatestversion2")).toString();
				final String title = I18NUtility.getMessage("fatalError.title");
				dialogs.message(message, title, false, dialogResult -> {
					setViewDisable(false);
					clearQueue();
				});
			} else {
				// Any other error re-enables the view and moves on to the next queued entry. The
				// failed entry is not retried.
				dialogs.error(exception, () -> {
					setViewDisable(false);
					continueProcessingQueue();
				});
			}
		};
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		noteView.addListener(this);
		// The confidentialities offered depend on the user's roles and on whether this is the main
		// local context.
		noteView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		noteView.setRecordLanguage(getRecordLanguage());
		noteView.attach();
		// Notes are reloaded on every activation, after the view is attached, so the view always
		// shows data fetched from the service.
		loadNotes();
	}

	@Override
	public void deactivate() {
		// Clears the view's model before detaching so that notes are not left shown in the view.
		noteView.setModel(null);
		noteView.detach();
		noteView.removeListener(this);
		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void onNoteSave(final FXNote updatedNote) {
		// Unlike delete and create-episode, a save does not disable the view, so the user can keep
		// typing while saves queue up.
		final NoteQueueEntry queueEntry = new NoteQueueEntry();
		queueEntry.setNote(updatedNote);
		queueEntry.setType(NoteQueueEntry.NoteQueueEntryType.SAVE);
		queue.add(queueEntry);

		processQueue();
	}

	@Override
	public void onNoteDelete(final FXNote note) {
		setViewDisable(true);
		
		final NoteQueueEntry queueEntry = new NoteQueueEntry();
		queueEntry.setNote(note);
		queueEntry.setType(NoteQueueEntry.NoteQueueEntryType.DELETE);
		queue.add(queueEntry);

		processQueue();
	}
	
	@Override
	public void onNoteExtra()
	{
		final FXNote note = createNote();
		// The new note exists only locally until the view saves it; it is still transient, so
		// doNoteSave will create it rather than update it.
		getNotes().add(note);
		if (isActive())
		{
			noteView.addToModel(note);
		}
	}

	@Override
	public void editItem(final FXNote subContactItem) {
		// Intentionally empty; required by the interface.
	}

	@Override
	public void onCreateEpisodeFromNote(final FXNote note) {
		setViewDisable(true);

		final NoteQueueEntry queueEntry = new NoteQueueEntry();
		queueEntry.setNote(note);
		queueEntry.setType(NoteQueueEntry.NoteQueueEntryType.CREATE_EPISODE);
		queue.add(queueEntry);

		processQueue();
	}
	
	protected FXPatient getPatient()
    {
	    return patient;
    }

	@Override
    public void setPatient(final FXPatient patient)
    {
	    this.patient = patient;
	    if (patient != null)
	    {
	    	setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
	    }
    }

	protected List<FXNote> getNotes() {
		// Created lazily, so callers never see null even before the first load.
		if (notes == null) {
			notes = new ArrayList<>();
		}
		return notes;
	}

	protected void setNotes(final List<FXNote> notes) {
		this.notes = notes;
		if (isActive())
		{
			noteView.setModel(notes);
		}
	}

	protected boolean isProcessingQueue() {
		return processingQueue;
	}

	protected void setProcessingQueue(final boolean processingQueue) {
		this.processingQueue = processingQueue;
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			noteView.setRecordLanguage(recordLanguage);
		}
		// Besides the view, every note already in the list takes the new language.
		getNotes().forEach(note -> note.setLanguage(recordLanguage));
	}

	private void doNoteSave(final FXNote note) {
		note.setActionDate(new Date());
		// The record language at save time overrides whatever language the note carried.
		note.setLanguage(getRecordLanguage());
		doAsync(() -> {
			subContactBehaviourHelper.updateLinkedHealthApproaches(note, Collections.emptyList(), ContactType.FILE_UPDATE);
			// A transient note goes through create; any other note goes through update.
			if (!note.isTransient()) {
				return injector.getInstance(NoteService.class).update(note);
			}
			return injector.getInstance(NoteService.class).create(note);
		}, savedNote -> {
			// The server result is applied onto the note already held in the list and the view,
			// not swapped in for it.
			MapIdsVisitor.mapIds(note, savedNote);
			listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	private void doNoteDelete(final FXNote note) {
		note.setActionDate(new Date());
		doAsync(() -> {
			final FXNote fxNote = subContactBehaviourHelper.linkHiddenSubContact(note, null, ContactType.CONSULT);
			return injector.getInstance(NoteService.class).delete(fxNote);
		}, (deletedNote) -> {
			setViewDisable(false);
			final List<FXNote> notes = getNotes();
			// Removes the same instance that was queued. If that was the last note, a blank one
			// takes its place, so the list shown is never empty.
			notes.remove(note);
			if (notes.isEmpty())
			{
				notes.add(createNote());
			}
			setNotes(notes);
			listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	private void loadNotes() {
		setViewDisable(true);
		// The patient is read before the async call, so the background lookup uses the patient
		// current at load time.
		final FXPatient patient = getPatient();
		doAsync(() -> injector.getInstance(NoteService.class).findByPatient(patient), (noteList) -> {
			setViewDisable(false);
			// The view gets the result of clone() for each fetched note, not the objects the
			// service returned.
			final List<FXNote> notes = noteList.stream()
					.map(note -> note.clone())
					.collect(Collectors.toList());
			if (notes.isEmpty())
			{
				notes.add(createNote());
			}
			setNotes(notes);
		});
	}
	
	private FXNote createNote()
	{
		final FXNote note = new FXNote();
		// Any ASSISTANT role gives C4. Without one, the main local context gives C1 and any other
		// context gives C4. For example, an assistant in the main context still gets C4.
		final ConfidentialityType confidentialityType = context.getUser().getRoles().stream()
				.filter(role -> role.getRoleType() == RoleType.ASSISTANT)
				.map(role -> ConfidentialityType.C4)
				.findFirst()
				.orElse(context.isMainLocalContext() ? ConfidentialityType.C1 : ConfidentialityType.C4);
		note.setConfidentiality(confidentialityType);
		note.setActionDateMask(DateMaskEnum.DDMMYYYY);
		note.setStatus(StatusType.ACTIVE);
		note.setPatient(getPatient());
		note.setLanguage(getRecordLanguage());
		return note;
	}

	private void doCreateEpisodeFromNote(final FXNote note) {
		doAsync(() -> {
			subContactBehaviourHelper.linkHiddenSubContact(note, null, null, true, null, true);
			return null;
		}, nothing -> {
			setViewDisable(false);
			listeners.forEach(NoteControllerListener::onEpisodeChanged);
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	private void processQueue() {
		// Returns without action while an entry is in flight; that entry's completion calls
		// continueProcessingQueue, which comes back here for the next one.
		if (!queue.isEmpty() && !isProcessingQueue()) {
			// The flag is set before the entry is polled and dispatched, so a request arriving
			// during dispatch only enqueues.
			setProcessingQueue(true);

			final NoteQueueEntry nextEntry = queue.poll();

			switch (nextEntry.getType()) {
				case DELETE:
					doNoteDelete(nextEntry.getNote());
					break;
                case SAVE:
					doNoteSave(nextEntry.getNote());
					break;
				case CREATE_EPISODE:
					doCreateEpisodeFromNote(nextEntry.getNote());
					break;
				default:
					break;
			}
		}
	}

	private void clearQueue() {
		queue.clear();
		setProcessingQueue(false);
	}

	private void continueProcessingQueue() {
		// The flag must be cleared first, or processQueue would see an entry still in progress and
		// stop.
		setProcessingQueue(false);
		processQueue();
	}
}
