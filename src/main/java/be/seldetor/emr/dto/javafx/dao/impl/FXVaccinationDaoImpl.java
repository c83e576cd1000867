/*
 * Handles vaccination entities on top of the sub-contact item DAO by carrying an optional
 * institution through each lifecycle hook: sync, unchanged check, server-generated sync, detach,
 * attach, containment check and id capture. Every override calls the superclass first, so the
 * inherited nested links are handled before the vaccination's own ones. Detach and attach also
 * carry three user links: recorder, performer and additional-info author. Institution work is
 * delegated to the institution DAO, and user work to the inherited user DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.dao.FXVaccinationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXVaccinationDaoImpl<T extends FXVaccination> extends FXSubContactItemDaoImpl<T> implements FXVaccinationDao<T> {
	
	/**
	 * Institution DAO, used by every override below for the nullable institution link.
	 */
	protected final FXInstitutionDao<FXInstitution> fXInstitutionDao;
	
	/**
	 * Taking the entity class lets a subtype of FXVaccination reuse this DAO. The first four
	 * dependencies go unchanged to the superclass.
	 */
	public FXVaccinationDaoImpl(final Injector injector,
								final Class<T> entityClass,
								final FXUserDao<FXUser> fXUserDao,
								final FXPatientDao<FXPatient> fXPatientDao,
								final FXSubContactDao<FXSubContact> fXSubContactDao,
								final FXInstitutionDao<FXInstitution> fXInstitutionDao) {
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
		this.fXInstitutionDao = fXInstitutionDao;
	}
	
	/**
	 * Injected entry point that fixes the entity class to FXVaccination through an unchecked cast.
	 */
	@Inject
	public FXVaccinationDaoImpl(final Injector injector,
								final FXUserDao<FXUser> fXUserDao,
								final FXPatientDao<FXPatient> fXPatientDao,
								final FXSubContactDao<FXSubContact> fXSubContactDao,
								final FXInstitutionDao<FXInstitution> fXInstitutionDao) {
		this(injector, (Class<T>) FXVaccination.class, fXUserDao, fXPatientDao, fXSubContactDao, fXInstitutionDao);
	}
	
	/**
	 * The institution is synced only after the superclass's nested links, and a null institution
	 * is skipped.
	 */
	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		FXInstitution institution = entity.getInstitution();
		if(institution != null) {
			fXInstitutionDao.sync(institution);
		}
	}
	
	/**
	 * Returns null as soon as the superclass step returns null, or a present institution's
	 * syncUnchanged returns null. Otherwise it returns the superclass's result, so any null in the
	 * chain wins.
	 */
	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		if(unchanged == null) {
			return null;
		}
		FXInstitution institution = entity.getInstitution();
		if(institution != null && fXInstitutionDao.syncUnchanged(institution) == null) {
			return null;
		}
		return unchanged;
	}
	
	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		FXInstitution institution = entity.getInstitution();
		if(institution != null) {
			fXInstitutionDao.syncServerGenerated(institution);
		}
	}

	/**
	 * Each user link on the detached copy is replaced with the user DAO's detached instance. A
	 * null on the attached side clears the detached field rather than leaving the old value. The
	 * institution uses detach instead of getDetached.
	 */
	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		FXUser recorderAttached = attachedEntity.getRecorder();
		if(recorderAttached == null) {
			detachedEntity.setRecorder(null);
		} else {
			FXUser recorderDetached = fXUserDao.getDetached(recorderAttached);
			detachedEntity.setRecorder(recorderDetached);
		}
		FXUser performerAttached = attachedEntity.getPerformer();
		if(performerAttached == null) {
			detachedEntity.setPerformer(null);
		} else {
			FXUser performerDetached = fXUserDao.getDetached(performerAttached);
			detachedEntity.setPerformer(performerDetached);
		}
		FXUser additionalInfoAuthorAttached = attachedEntity.getAdditionalInfoAuthor();
		if(additionalInfoAuthorAttached == null) {
			detachedEntity.setAdditionalInfoAuthor(null);
		} else {
			FXUser additionalInfoAuthorDetached = fXUserDao.getDetached(additionalInfoAuthorAttached);
			detachedEntity.setAdditionalInfoAuthor(additionalInfoAuthorDetached);
		}
		FXInstitution institutionAttached = attachedEntity.getInstitution();
		if(institutionAttached == null) {
			detachedEntity.setInstitution(null);
		} else {
			FXInstitution institutionDetached = fXInstitutionDao.detach(institutionAttached);
			detachedEntity.setInstitution(institutionDetached);
		}
	}

	/**
	 * For each user link, an ID on the detached entity takes priority. For example, recorderID 42
	 * means findById(42), even if a recorder object is also set. Only when the ID is null is the
	 * object reattached via getAttached. When both are absent, the link is cleared.
	 */
	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		Long recorderID = detachedEntity.getRecorderID();
		if(recorderID != null) {
			FXUser recorderAttached = fXUserDao.findById(recorderID);
			attachedEntity.setRecorder(recorderAttached);
		} else {
			FXUser recorderDetached = detachedEntity.getRecorder();
			if(recorderDetached != null) {
				FXUser recorderAttached = fXUserDao.getAttached(recorderDetached);
				attachedEntity.setRecorder(recorderAttached);
			} else {
				attachedEntity.setRecorder(null);
			}
		}
		Long performerID = detachedEntity.getPerformerID();
		if(performerID != null) {
			FXUser performerAttached = fXUserDao.findById(performerID);
			attachedEntity.setPerformer(performerAttached);
		} else {
			FXUser performerDetached = detachedEntity.getPerformer();
			if(performerDetached != null) {
				FXUser performerAttached = fXUserDao.getAttached(performerDetached);
				attachedEntity.setPerformer(performerAttached);
			} else {
				attachedEntity.setPerformer(null);
			}
		}
		Long additionalInfoAuthorID = detachedEntity.getAdditionalInfoAuthorID();
		if(additionalInfoAuthorID != null) {
			FXUser additionalInfoAuthorAttached = fXUserDao.findById(additionalInfoAuthorID);
			attachedEntity.setAdditionalInfoAuthor(additionalInfoAuthorAttached);
		} else {
			FXUser additionalInfoAuthorDetached = detachedEntity.getAdditionalInfoAuthor();
			if(additionalInfoAuthorDetached != null) {
				FXUser additionalInfoAuthorAttached = fXUserDao.getAttached(additionalInfoAuthorDetached);
				attachedEntity.setAdditionalInfoAuthor(additionalInfoAuthorAttached);
			} else {
				attachedEntity.setAdditionalInfoAuthor(null);
			}
		}
		// Unlike the users, the institution has no ID shortcut: the detached object itself is
		// passed to attach.
		FXInstitution institutionDetached = detachedEntity.getInstitution();
		if(institutionDetached == null) {
			attachedEntity.setInstitution(null);
		} else {
			FXInstitution institutionAttached = fXInstitutionDao.attach(institutionDetached);
			attachedEntity.setInstitution(institutionAttached);
		}
	}
	
	/**
	 * Returns false if the superclass check fails, or if a present institution is not contained. A
	 * missing institution never causes false.
	 */
	@Override
	public boolean isContainedNested(final T entity) {
		if(!super.isContainedNested(entity)) {
			return false;
		}
		FXInstitution institution = entity.getInstitution();
		if(institution != null && !fXInstitutionDao.isContainedNested(institution)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The institution is forwarded only when it already has an id, so an institution with a null
	 * id is left untouched.
	 */
	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		FXInstitution institution = entity.getInstitution();
		if(institution != null && institution.getId() != null) {
			fXInstitutionDao.storeIdToLocalId(institution);
		}
	}
}
