/*
 * Extends the sub-contact item DAO so that a contact person's single linked FXPerson follows it
 * through every lifecycle hook. Each override calls the superclass first, then passes the person,
 * if one is set, to the person DAO for the same operation. No back-reference is set on the person.
 * On attach and detach, the target side's person is replaced by the copy the person DAO returns,
 * or set to null when the source has none.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXContactPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactPersonDaoImpl<T extends FXContactPerson> extends FXSubContactItemDaoImpl<T>
		implements FXContactPersonDao<T> {

	/**
	 * Person DAO given at construction and used for every nested person operation below.
	 */
	protected final FXPersonDao<FXPerson> fXPersonDao;

	public FXContactPersonDaoImpl(final Injector injector, final Class<T> entityClass,
								  final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao,
								  final FXSubContactDao<FXSubContact> fXSubContactDao,
								  final FXPersonDao<FXPerson> fXPersonDao) {
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
		this.fXPersonDao = fXPersonDao;
	}

	@Inject
	public FXContactPersonDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
								  final FXPatientDao<FXPatient> fXPatientDao,
								  final FXSubContactDao<FXSubContact> fXSubContactDao,
								  final FXPersonDao<FXPerson> fXPersonDao) {
		this(injector, (Class<T>)(Class)FXContactPerson.class, fXUserDao, fXPatientDao, fXSubContactDao, fXPersonDao);
	}

	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		FXPerson person = entity.getPerson();
		if (person != null) {
			fXPersonDao.sync(person);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}
		FXPerson person = entity.getPerson();
		if (person != null) {
			// A person that the person DAO reports as changed makes the whole contact person count
			// as changed, so null is returned.
			if (fXPersonDao.syncUnchanged(person) == null) {
				return null;
			}
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		FXPerson person = entity.getPerson();
		if (person != null) {
			fXPersonDao.syncServerGenerated(person);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		FXPerson personAttached = attachedEntity.getPerson();
		if (personAttached == null) {
			// The null is set explicitly so the detached copy never keeps a person that the
			// attached entity no longer has.
			detachedEntity.setPerson(null);
		} else {
			FXPerson personDetached = fXPersonDao.detach(personAttached);
			detachedEntity.setPerson(personDetached);
		}
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		FXPerson personDetached = detachedEntity.getPerson();
		if (personDetached == null) {
			// Likewise clears the attached person when the detached side has none, instead of
			// leaving the old one in place.
			attachedEntity.setPerson(null);
		} else {
			FXPerson personAttached = fXPersonDao.attach(personDetached);
			attachedEntity.setPerson(personAttached);
		}
	}

	@Override
	public boolean isContainedNested(final T entity) {
		if (!super.isContainedNested(entity)) {
			return false;
		}
		FXPerson person = entity.getPerson();
		if (person != null) {
			// A missing person does not count against containment; only a present person that is
			// not contained fails the check.
			if (!fXPersonDao.isContainedNested(person)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		FXPerson person = entity.getPerson();
		// Only a person that already has an id is passed on to the person DAO.
		if (person != null && person.getId() != null) {
			fXPersonDao.storeIdToLocalId(person);
		}
	}
}
