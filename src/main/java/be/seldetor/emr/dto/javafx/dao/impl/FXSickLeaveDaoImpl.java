/*
 * Extends the sub-contact item DAO so that a sick leave carries its linked e-forms letter and its
 * list of inhibition entries through nested steps. Sync, unchanged-sync, server-generated sync,
 * containment and local-id storage visit only the inhibition entries, each after its back-link is
 * set to the sick leave being processed. Detach and attach also move the letter, using the letter
 * DAO's getDetached, findById and getAttached lookups rather than its detach or attach. Every
 * override runs the superclass step first.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveDao;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveInhibitionEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * FXSickLeave local DAO implementation
 *
 * @param <T>
 *       Entity corresponding to this DAO
 */
@Singleton
public class FXSickLeaveDaoImpl<T extends FXSickLeave> extends FXSubContactItemDaoImpl<T> implements FXSickLeaveDao<T> {

	/**
	 * Resolves the single e-forms letter, used only during detach and attach.
	 */
	protected final FXLetterDao<FXLetter> fXLetterDao;
	/**
	 * Handles every inhibition entry in the sick leave's list across all nested steps.
	 */
	protected final FXSickLeaveInhibitionEntryDao<FXSickLeaveInhibitionEntry> fXSickLeaveInhibitionEntryDao;

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param entityClass Entity class
	 * @param fXUserDao DAO for users
	 * @param fXPatientDao DAO for patients
	 * @param fXSubContactDao DAO for subcontacts
	 * @param fXLetterDao DAO for e-forms letters
	 * @param fXSickLeaveInhibitionEntryDao DAO for sick leave inhibition entries
	 */
	public FXSickLeaveDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
	                          final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao,
	                          final FXLetterDao<FXLetter> fXLetterDao,
	                          final FXSickLeaveInhibitionEntryDao<FXSickLeaveInhibitionEntry> fXSickLeaveInhibitionEntryDao) {

		// The user, patient and sub-contact DAOs go to the superclass; the letter and entry DAOs
		// are kept for the nested steps here.
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
		this.fXLetterDao = fXLetterDao;
		this.fXSickLeaveInhibitionEntryDao = fXSickLeaveInhibitionEntryDao;
	}

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param fXUserDao DAO for users
	 * @param fXPatientDao DAO for patients
	 * @param fXSubContactDao DAO for subcontacts
	 * @param fXLetterDao DAO for e-forms letters
	 * @param fXSickLeaveInhibitionEntryDao DAO for sick leave inhibition entries
	 */
	@SuppressWarnings("unchecked")
	@Inject
	public FXSickLeaveDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
	                          final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao,
	                          final FXLetterDao<FXLetter> fXLetterDao,
	                          final FXSickLeaveInhibitionEntryDao<FXSickLeaveInhibitionEntry> fXSickLeaveInhibitionEntryDao) {

		// Unchecked cast: the injected form always records FXSickLeave as the entity class and
		// forwards all five DAOs.
		this(injector, (Class<T>) FXSickLeave.class, fXUserDao, fXPatientDao, fXSubContactDao, fXLetterDao, fXSickLeaveInhibitionEntryDao);
	}

	@Override
	protected void syncNested(final T entity) {

		// Superclass first, then each entry in list order, with its parent link refreshed so the
		// entry DAO sees the current sick leave.
		super.syncNested(entity);

		for (final FXSickLeaveInhibitionEntry value : entity.getSickLeaveInhibitionEntries()) {

			value.setSickLeave(entity);
			fXSickLeaveInhibitionEntryDao.sync(value);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {

		// A null from the superclass or from any entry's unchanged-sync returns null at once,
		// leaving later entries unvisited; otherwise the superclass's result is returned.
		final T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}

		for (final FXSickLeaveInhibitionEntry value : entity.getSickLeaveInhibitionEntries()) {

			value.setSickLeave(entity);
			if (fXSickLeaveInhibitionEntryDao.syncUnchanged(value) == null) {
				return null;
			}
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {

		// Same order and linking as syncNested, delegating to the entry DAO's server-generated
		// sync.
		super.syncServerGeneratedNested(entity);

		for (final FXSickLeaveInhibitionEntry value : entity.getSickLeaveInhibitionEntries()) {

			value.setSickLeave(entity);
			fXSickLeaveInhibitionEntryDao.syncServerGenerated(value);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {

		super.detachNested(attachedEntity, detachedEntity);

		// A null letter clears the detached copy's letter; otherwise the letter DAO's getDetached
		// result is set, so the letter is looked up rather than detached as a nested child.
		final FXLetter eFormsLetterAttached = attachedEntity.getEFormsLetter();
		if (eFormsLetterAttached == null) {
			detachedEntity.setEFormsLetter(null);
		}
		else {

			final FXLetter eFormsLetterDetached = fXLetterDao.getDetached(eFormsLetterAttached);
			detachedEntity.setEFormsLetter(eFormsLetterDetached);
		}

		final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesAttached = attachedEntity.getSickLeaveInhibitionEntries();
		// A new list is built so the detached sick leave never shares the attached list; each
		// detached entry is linked back to the detached parent.
		final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesDetached = new ArrayList<>(sickLeaveInhibitionEntriesAttached.size());

		for (final FXSickLeaveInhibitionEntry valueAttached : sickLeaveInhibitionEntriesAttached) {

			final FXSickLeaveInhibitionEntry valueDetached = fXSickLeaveInhibitionEntryDao.detach(valueAttached);
			valueDetached.setSickLeave(detachedEntity);
			sickLeaveInhibitionEntriesDetached.add(valueDetached);
		}

		detachedEntity.setSickLeaveInhibitionEntries(sickLeaveInhibitionEntriesDetached);
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {

		super.attachNested(attachedEntity, detachedEntity);

		// The stored letter id takes priority: when present, the letter is loaded by id and the
		// detached letter object is ignored. Only without an id is the detached letter, if any,
		// mapped through getAttached; with neither, the attached letter is cleared. For example,
		// an id of 42 loads letter 42 even if the detached letter object refers to a different
		// letter.
		final Long eFormsLetterID = detachedEntity.getEFormsLetterID();
		if (eFormsLetterID != null) {

			final FXLetter eFormsLetterAttached = fXLetterDao.findById(eFormsLetterID);
			attachedEntity.setEFormsLetter(eFormsLetterAttached);
		}
		else {

			final FXLetter eFormsLetterDetached = detachedEntity.getEFormsLetter();
			if (eFormsLetterDetached != null) {

				final FXLetter eFormsLetterAttached = fXLetterDao.getAttached(eFormsLetterDetached);
				attachedEntity.setEFormsLetter(eFormsLetterAttached);
			}
			else {
				attachedEntity.setEFormsLetter(null);
			}
		}

		final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesDetached = detachedEntity.getSickLeaveInhibitionEntries();
		final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesAttached = new ArrayList<>(sickLeaveInhibitionEntriesDetached.size());

		for (final FXSickLeaveInhibitionEntry valueDetached : sickLeaveInhibitionEntriesDetached) {

			// The entry's link to the detached parent is cleared before the entry DAO attaches it;
			// the returned attached entry is then linked to the attached sick leave.
			valueDetached.setSickLeave(null);
			final FXSickLeaveInhibitionEntry valueAttached = fXSickLeaveInhibitionEntryDao.attach(valueDetached);
			valueAttached.setSickLeave(attachedEntity);
			sickLeaveInhibitionEntriesAttached.add(valueAttached);
		}

		// The freshly built list replaces the attached entity's entries, so an empty detached list
		// leaves the attached sick leave with no entries.
		attachedEntity.setSickLeaveInhibitionEntries(sickLeaveInhibitionEntriesAttached);
	}

	@Override
	public boolean isContainedNested(final T entity) {

		// True only if the superclass check passes and every entry is contained; the first failing
		// entry returns false, and an empty list adds no condition.
		if (! super.isContainedNested(entity)) {
			return false;
		}

		final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = entity.getSickLeaveInhibitionEntries();
		for (final FXSickLeaveInhibitionEntry value : sickLeaveInhibitionEntries) {

			if (! fXSickLeaveInhibitionEntryDao.isContainedNested(value)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {

		super.storeIdToLocalId(entity);

		final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = entity.getSickLeaveInhibitionEntries();
		// Only entries that already have an id are forwarded to the entry DAO; entries with a null
		// id are skipped.
		for (final FXSickLeaveInhibitionEntry value : sickLeaveInhibitionEntries) {

			if (value.getId() != null) {
				fXSickLeaveInhibitionEntryDao.storeIdToLocalId(value);
			}
		}
	}
}
