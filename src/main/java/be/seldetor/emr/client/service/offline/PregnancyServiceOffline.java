/*
 * Offline pregnancy service: create, update and delete store the pregnancy locally in a
 * transaction and queue a POST or PUT for the server through SynchronisationService. Before
 * storing, each write copies the mother's and father's blood group and rhesus factor onto those
 * patients' own blood-group records, saving them through PatientServiceOffline. On the way out,
 * processAfterDetach copies those values back onto the pregnancy. Terminating a pregnancy also
 * marks its active episode as not relevant, and follow-up entries are grouped into one response
 * per contact day.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PregnancyDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.DuFactorType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyContactInfoResponse;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@ContextScoped
public class PregnancyServiceOffline extends PatientRecordItemServiceOffline<FXPregnancy> implements PregnancyService {

	protected final PregnancyDao pregnancyDao;
	/**
	 * Used only to save the mother or father after their blood group changes.
	 */
	protected final PatientServiceOffline patientService;
	protected final PregnancyFollowUpEntryServiceOffline pregnancyFollowUpEntryService;
	/**
	 * Used only by terminate to find and close the pregnancy's episode.
	 */
	protected final EpisodeServiceOffline episodeService;

	@Inject
	public PregnancyServiceOffline(Injector injector, SyncAndDetachStrategy<FXPregnancy> syncAndDetachStrategy, SynchronisationService synchronisationService, LocalContext context,
	                               PregnancyDao pregnancyDao, PregnancyFollowUpEntryServiceOffline pregnancyFollowUpEntryService,
	                               PatientServiceOffline patientService, EpisodeServiceOffline episodeService) {
		super(injector, syncAndDetachStrategy, synchronisationService, context, pregnancyDao);
		this.patientService = patientService;
		this.pregnancyDao = pregnancyDao;
		this.pregnancyFollowUpEntryService = pregnancyFollowUpEntryService;
		this.episodeService = episodeService;

		setIndexURI("rest.endpoint.patient.pregnancy.index");
		setItemURI("rest.endpoint.patient.pregnancy");
		setAllURI("rest.endpoint.patient.pregnancy.all");
		setAllRevisionsURI("rest.endpoint.patient.pregnancy.allRevisions");
		setFindByIdsURI("rest.endpoint.patient.pregnancy.findByIds");
		setItemPlaceholder("(pregnancyId)");
	}

	@Override
	public FXPregnancy create(FXPregnancy pregnancy) {
		CRUDLogger.getInstance().logCreate(this, pregnancy);

		FXPatient patient = pregnancy.getPatient();
		assert patient != null;

		// Lookups are turned into codes and user data is set on the processed copy, which is what
		// gets stored and queued.
		FXPregnancy processedItem = processBeforeAttach(pregnancy);
		setUserData(processedItem);

		// Runs before the pregnancy's own transaction, so the patient updates are saved even if
		// persisting the pregnancy later fails.
		updateBloodGroup(pregnancy.getPatient(), pregnancy.getBloodGroupMother(), pregnancy.getRhesusFactorMother());
		updateBloodGroup(pregnancy.getFather(), pregnancy.getBloodGroupFather(), pregnancy.getRhesusFactorFather());

		// Attach and persist run in one transaction on the DAO's entity manager; the stored result
		// is then detached for the caller.
		FXPregnancy attachedItem = transactional(patientRecordItemDao.getEntityMgr(), new Callable<FXPregnancy>() {
			@Override
			public FXPregnancy call() {
				return patientRecordItemDao.persist(patientRecordItemDao.attach(processedItem));
			}
		});
		FXPregnancy detachedItem = detach(attachedItem);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// The index key is filled with the caregiver acted for and the patient; each
		// getIdPlaceholder call also records its replacement in the tuple set.
		String wsPath = Configuration.getPropertyWithContext(getIndexURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
		assert wsPath != null;
		// The create is queued as a POST with the processed item, the stored item and the
		// replacement tuples.
		synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.POST, pathReplacementTuples);

		return detachedItem;
	}

	@Override
	public FXPregnancy update(FXPregnancy pregnancy) {
		CRUDLogger.getInstance().logUpdate(this, pregnancy);

		FXPatient patient = pregnancy.getPatient();
		assert patient != null;

		FXPregnancy processedItem = processBeforeAttach(pregnancy);
		setUserData(processedItem);

		updateBloodGroup(pregnancy.getPatient(), pregnancy.getBloodGroupMother(), pregnancy.getRhesusFactorMother());
		updateBloodGroup(pregnancy.getFather(), pregnancy.getBloodGroupFather(), pregnancy.getRhesusFactorFather());

		FXPregnancy attachedItem = transactional(patientRecordItemDao.getEntityMgr(), new Callable<FXPregnancy>() {
			@Override
			public FXPregnancy call() {
				// Earlier revisions are updated first; the new state is then stored with reset
				// ids, so it becomes a new revision instead of overwriting the old row.
				patientRecordItemDao.updatePreviousRevisions(processedItem);
				return patientRecordItemDao.persist(patientRecordItemDao.attach(resetIDs(processedItem)));
			}
		});
		FXPregnancy detachedItem = detach(attachedItem);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// Unlike create, the item key is used, and the pregnancy's own id fills the item
		// placeholder.
		String wsPath = Configuration.getPropertyWithContext(getItemURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(pregnancy, pathReplacementTuples, getItemPlaceholder()));
		assert wsPath != null;
		synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);

		return detachedItem;
	}

	@Override
	public FXPregnancy delete(FXPregnancy pregnancy) {
		CRUDLogger.getInstance().logDelete(this, pregnancy);

		FXPatient patient = pregnancy.getPatient();
		assert patient != null;

		FXPregnancy processedItem = processBeforeAttach(pregnancy);
		setUserData(processedItem);
		// Delete is an update that first marks the item outdated; it is stored as a new revision
		// and sent as a PUT, never as DELETE.
		outdate(processedItem);

		updateBloodGroup(pregnancy.getPatient(), pregnancy.getBloodGroupMother(), pregnancy.getRhesusFactorMother());
		updateBloodGroup(pregnancy.getFather(), pregnancy.getBloodGroupFather(), pregnancy.getRhesusFactorFather());

		FXPregnancy attachedItem = transactional(patientRecordItemDao.getEntityMgr(), new Callable<FXPregnancy>() {
			@Override
			public FXPregnancy call() {
				patientRecordItemDao.updatePreviousRevisions(pregnancy);
				return patientRecordItemDao.persist(patientRecordItemDao.attach(resetIDs(processedItem)));
			}
		});
		FXPregnancy detachedItem = detach(attachedItem);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		String wsPath = Configuration.getPropertyWithContext(getItemURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(pregnancy, pathReplacementTuples, getItemPlaceholder()));
		assert wsPath != null;
		synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);

		return detachedItem;
	}

	@Override
	public FXPregnancy findCurrentByPatient(final FXPatient patient) {
		// Blood groups are filled in on the stored entity before detaching; a null result passes
		// through and is detached as null.
		FXPregnancy ongoingPregnancy = populateBloodGroup(pregnancyDao.findCurrentByPatient(patient));
		return detach(ongoingPregnancy);
	}

	@Override
	public FXPregnancy processAfterDetach(FXPregnancy entity) {
		// Every detach path runs this, so callers always see blood-group fields taken from the
		// patient and father records.
		return super.processAfterDetach(populateBloodGroup(entity));
	}

	@Override
	public List<FXPregnancyContactInfoResponse> retrieveAllContactInfoByPregnancy(final FXPatient patient, final FXPregnancy pregnancy) {
		List<FXPregnancyFollowUpEntry> followUpEntries = pregnancyFollowUpEntryService.findByPregnancy(patient, pregnancy);

		FXPregnancyContactInfoResponse responseItem = null;

		List<FXPregnancyContactInfoResponse> result = new ArrayList<>();

		// Only consecutive entries on the same day share a response, so entries must arrive
		// ordered by date. Days 1, 1, 2 give two responses; days 1, 2, 1 give three.
		for (FXPregnancyFollowUpEntry entry : followUpEntries) {

			// Times are cut to the start of the day, so two entries on the same day at different
			// hours compare equal.
			Date followUpDate = DateTimeUtils.startOfDay(entry.getActionDate());

			if (responseItem == null || !responseItem.getContactDate().equals(followUpDate)) {
				responseItem = new FXPregnancyContactInfoResponse();
				result.add(responseItem);
				responseItem.setContactDate(followUpDate);
			}

			responseItem.getFollowUpEntries().add(entry);

		}

		return result;
	}

	@Override
	public FXPregnancy terminate(final FXPatient patient, final FXPregnancy pregnancy) {
		// The pregnancy is saved through update first; its result is returned even if the episode
		// is changed afterwards.
		FXPregnancy result = update(pregnancy);

		FXEpisode episode = episodeService.findCurrent(patient, pregnancy.getEpisode());
		// Only the current, non-outdated revision with ACTIVE status is moved to NOT_RELEVANT;
		// otherwise the episode is left as it is.
		if (episode != null
				&& episode.getOutdater() == null
				&& episode.getStatus() == StatusType.ACTIVE) {
			episode.setStatus(StatusType.NOT_RELEVANT);
			episode = episodeService.update(episode);
			pregnancy.setEpisode(episode);
		}

		return result;
	}

	/**
	 * Updates the blood group of the patient.
	 */
	private void updateBloodGroup(final FXPatient patient, final BloodGroupType bloodgroup, final RhFactorType rhFactorType) {
		// A null patient, such as a pregnancy without a father, is skipped. With no existing blood
		// group, one is created only when a type or rhesus factor is given. An existing one is
		// overwritten field by field, and a null argument clears that field.
		if (patient != null) {
			FXBloodGroup bloodGroupPatient = patient.getBloodGroup();
			if (bloodGroupPatient == null) {
				// Only create a new blood group when this makes sense
				if (bloodgroup != null || rhFactorType != null) {
					FXBloodGroup newBloodgroup = new FXBloodGroup();
					newBloodgroup.setType(bloodgroup);
					newBloodgroup.setRhFactor(rhFactorType);
					// The Du factor is always set to unknown
					newBloodgroup.setDuFactor(DuFactorType.UNKNOWN);
					patient.setBloodGroup(newBloodgroup);
					patientService.update(patient);
				}
			} else {
				// Only an update is needed here
				boolean toBeUpdated = false;
				// Enum values are compared by identity; the patient is saved only if at least one
				// field changed.
				if (bloodGroupPatient.getType() != bloodgroup) {
					bloodGroupPatient.setType(bloodgroup);
					toBeUpdated = true;
				}
				if (bloodGroupPatient.getRhFactor() != rhFactorType) {
					bloodGroupPatient.setRhFactor(rhFactorType);
					toBeUpdated = true;
				}
				if (toBeUpdated) {
					patientService.update(patient);
				}
			}
		}
	}

	/**
	 * Populate blood group and rhesus factor of mother and father.
	 */
	private FXPregnancy populateBloodGroup(final FXPregnancy pregnancy) {
		if (pregnancy != null) {
			// The pregnancy must have a patient; the father is optional and checked before use.
			// Fields are only filled in, never cleared, when a blood group is missing.
			if (pregnancy.getPatient().getBloodGroup() != null) {
				pregnancy.setBloodGroupMother(pregnancy.getPatient().getBloodGroup().getType());
				pregnancy.setRhesusFactorMother(pregnancy.getPatient().getBloodGroup().getRhFactor());
			}

			if (pregnancy.getFather() != null && pregnancy.getFather().getBloodGroup() != null) {
				pregnancy.setBloodGroupFather(pregnancy.getFather().getBloodGroup().getType());
				pregnancy.setRhesusFactorFather(pregnancy.getFather().getBloodGroup().getRhFactor());
			}
		}

		return pregnancy;
	}
}
