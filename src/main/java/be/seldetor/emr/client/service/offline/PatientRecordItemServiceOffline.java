/*
 * Base for offline patient record item services that write to a local DAO and queue each change
 * for later synchronisation. Reads go straight to patientRecordItemDao and return detached copies,
 * while the cache calls throw. Create, update and delete share one sequence: they log through
 * CRUDLogger, run processBeforeAttach and setUserData, and persist inside transactional on the
 * DAO's entity manager. They then detach the result, build a web service path from caregiver,
 * patient and item placeholders, and hand both the processed and the attached item to
 * synchronisationService.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PatientRecordItemDao;
import be.seldetor.emr.client.dao.RecordItemDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.PatientRecordItemServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public abstract class PatientRecordItemServiceOffline<T extends FXPatientRecordItem> extends PatientRecordItemServiceBase<T> {

	/**
	 * Receives every queued change together with its web service path, HTTP method and placeholder
	 * replacements.
	 */
	protected final SynchronisationService synchronisationService;
	/**
	 * Local DAO for type T, used by all reads and by the create, update and delete transactions.
	 */
	protected final PatientRecordItemDao<T> patientRecordItemDao;

	public PatientRecordItemServiceOffline(Injector injector, SyncAndDetachStrategy<T> syncAndDetachStrategy,
			SynchronisationService synchronisationService,LocalContext context, PatientRecordItemDao<T> patientRecordItemDao) {
		super(injector, syncAndDetachStrategy, context);
		this.synchronisationService = synchronisationService;
		this.patientRecordItemDao = patientRecordItemDao;
	}

	@Override
	public T findById(FXPatient fxPatient, Long id) {
		return detach(patientRecordItemDao.findById(id));
	}

	@Override
	public T refresh(FXPatient patient, T item) {
		// The refresh runs on the attached instance the DAO returns for item, and the caller gets
		// a detached copy of that refreshed instance.
		T attachedRecordItem = patientRecordItemDao.getAttached(item);
		patientRecordItemDao.refresh(attachedRecordItem);
		return detach(attachedRecordItem);
	}

	@Override
	public List<T> findByIds(FXPatient fxPatient,Collection<Long> ids) {
		return detach(patientRecordItemDao.findByIds(ids));
	}

	/**
	 * Caching is not offered offline: findCachedById, cacheById and cacheByIds all throw
	 * UnsupportedOfflineException.
	 */
	@Override
	public T findCachedById(FXPatient fxPatient,Long id) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void cacheById(FXPatient fxPatient,Long id) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void cacheByIds(FXPatient fxPatient,Set<Long> ids) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<T> findByPatient(FXPatient fxPatient) {
		List<T> attachedItems = patientRecordItemDao.findByPatient(fxPatient);
		return detach(attachedItems);
	}

	@Override
	public List<T> findByPatientWithConf(FXPatient fxPatient, StatusType statusType,
			ConfidentialityType... confidentialityTypes) {
		List<T> attachedItems = patientRecordItemDao.findByPatientWithConf(fxPatient, statusType, confidentialityTypes);
		return detach(attachedItems);
	}

	@Override
	public List<T> findAllRevisionsByPatient(FXPatient fxPatient) {
		List<T> attachedItems = patientRecordItemDao.findAllRevisionsByPatient(fxPatient);
		return detach(attachedItems);
	}

	@Override
	public T create(T patientRecordItem) {
		CRUDLogger.getInstance().logCreate(this, patientRecordItem);
		FXPatient patient = patientRecordItem.getPatient();
		// The patient is required because its ID fills the (patientId) placeholder. The assert
		// checks this only when assertions are enabled.
		assert patient != null;
		T processedItem = processBeforeAttach(patientRecordItem);
		setUserData(processedItem);
		// The path is built and the change queued only after transactional returns, so a persist
		// that throws never reaches synchronisationService.add.
		T attachedItem = transactional(patientRecordItemDao.getEntityMgr(), () -> patientRecordItemDao.persist(patientRecordItemDao.attach(processedItem)));
		T detachedItem = detach(attachedItem);
		// The getIdPlaceholder calls share this set, so every replacement they record is queued
		// with the request. A creation is sent as a POST to the index URI.
		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		String wsPath = Configuration.getPropertyWithContext(getIndexURI(),
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
		assert wsPath != null;
		synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.POST, pathReplacementTuples);
		return detachedItem;
	}

	@Override
	public T update(T patientRecordItem) {
		CRUDLogger.getInstance().logUpdate(this, patientRecordItem);
		FXPatient patient = patientRecordItem.getPatient();
		assert patient != null;
		T processedItem = processBeforeAttach(patientRecordItem);
		setUserData(processedItem);
		// Previous revisions are updated, and the reset-ID copy is attached and persisted, in one
		// transactional call. The change is queued only after both steps return.
		T attachedItem = transactional(patientRecordItemDao.getEntityMgr(), ()
				-> {
			// update previous revisions
			patientRecordItemDao.updatePreviousRevisions(processedItem);
			return patientRecordItemDao.persist(patientRecordItemDao.attach(resetIDs(processedItem)));
		});
		T detachedItem = detach(attachedItem);
		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		String wsPath = Configuration.getPropertyWithContext(getItemURI(),
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
				getIdPlaceholder(patientRecordItem, pathReplacementTuples, getItemPlaceholder()));
		assert wsPath != null;
		synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);
		return detachedItem;
	}

	@Override
	public T delete(T patientRecordItem) {
		CRUDLogger.getInstance().logDelete(this, patientRecordItem);
		FXPatient patient = patientRecordItem.getPatient();
		assert patient != null;
		T processedItem = processBeforeAttach(patientRecordItem);
		setUserData(processedItem);
		// Deletion is handled as an update of an outdated item. After outdate, the item goes
		// through the same revision and persist steps and is queued as a PUT to the item URI, not
		// a DELETE.
		outdate(processedItem);
		T attachedItem = transactional(patientRecordItemDao.getEntityMgr(),
				() -> {
					patientRecordItemDao.updatePreviousRevisions(patientRecordItem);
					return patientRecordItemDao.persist(patientRecordItemDao.attach(resetIDs(processedItem)));
		});
		T detachedItem = detach(attachedItem);
		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		String wsPath = Configuration.getPropertyWithContext(getItemURI(),
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
				getIdPlaceholder(patientRecordItem, pathReplacementTuples, getItemPlaceholder()));
		assert wsPath != null;
		synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);
		return detachedItem;
	}

	/**
	 * Lets subclasses persist a record item of another type S through its own DAO and callable,
	 * then queue it as a POST to indexUri. Unlike create, it skips processBeforeAttach and detach
	 * and returns the attached instance. setUserData is applied to item before the callable runs
	 * in the transaction.
	 */
	protected <S extends FXRecordItem> S createNewRecordItemWithoutDetach(S item, Callable<S> callable, String indexUri, FXPatient patient,
			RecordItemDao<S> dao) {
		assert patient != null;
		setUserData(item);

		S attachedItem = transactional(dao.getEntityMgr(), callable);
		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		String wsPath = Configuration.getPropertyWithContext(indexUri, getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples,
				"(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
		assert wsPath != null;
		synchronisationService.add(item, attachedItem, wsPath, HttpRequestType.POST, pathReplacementTuples);
		return attachedItem;
	}

}
