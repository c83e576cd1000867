/*
 * Keeps a period's two optional nested objects, an institution and an address, in step with the
 * period through each lifecycle step inherited from FXSubContactItemDaoImpl. Every override first
 * runs the parent step and then hands a non-null institution and a non-null address to their own
 * DAOs, in that order. A null institution or address is skipped in the sync, check and id steps.
 * On attach and detach a null is copied across, so the target never keeps an old reference.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXAddressDao;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPeriodDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPeriodDaoImpl<T extends FXPeriod> extends FXSubContactItemDaoImpl<T> implements FXPeriodDao<T> {

	/**
	 * Set once in the constructor and used for the institution in every nested step below.
	 */
	protected final FXInstitutionDao<FXInstitution> fXInstitutionDao;

	protected final FXAddressDao<FXAddress> fXAddressDao;

	/**
	 * Lets callers that bind T to a subtype pass their own entity class to the parent; the last
	 * two DAOs are kept here for the nested steps.
	 */
	public FXPeriodDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXInstitutionDao<FXInstitution> fXInstitutionDao, final FXAddressDao<FXAddress> fXAddressDao) {

		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
		this.fXInstitutionDao = fXInstitutionDao;
		this.fXAddressDao = fXAddressDao;

	}

	@Inject
	public FXPeriodDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXInstitutionDao<FXInstitution> fXInstitutionDao, final FXAddressDao<FXAddress> fXAddressDao) {

		// The cast is unchecked and fits only when T is FXPeriod itself.
		this(injector, (Class<T>) FXPeriod.class, fXUserDao, fXPatientDao, fXSubContactDao, fXInstitutionDao, fXAddressDao);

	}

	@Override
	protected void syncNested(final T entity) {

		super.syncNested(entity);

		FXInstitution institution = entity.getInstitution();

		if (institution != null) {
			fXInstitutionDao.sync(institution);
		}
		FXAddress address = entity.getAddress();

		if (address != null) {
			fXAddressDao.sync(address);
		}

	}

	@Override
	protected T syncUnchangedNested(final T entity) {

		// A null from the parent ends the check at once, so the nested DAOs are never asked.
		T unchanged = super.syncUnchangedNested(entity);

		if (unchanged == null) {
			return null;
		}

		FXInstitution institution = entity.getInstitution();

		// The first nested syncUnchanged that returns null makes the whole result null; for
		// example, a null from the institution means the address is never checked. On success the
		// parent's result is returned, not a nested one.
		if (institution != null && fXInstitutionDao.syncUnchanged(institution) == null) {
			return null;
		}
		FXAddress address = entity.getAddress();

		if (address != null && fXAddressDao.syncUnchanged(address) == null) {
			return null;
		}

		return unchanged;

	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {

		super.syncServerGeneratedNested(entity);

		FXInstitution institution = entity.getInstitution();

		if (institution != null) {
			fXInstitutionDao.syncServerGenerated(institution);
		}
		FXAddress address = entity.getAddress();

		if (address != null) {
			fXAddressDao.syncServerGenerated(address);
		}

	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {

		super.detachNested(attachedEntity, detachedEntity);

		FXInstitution institutionAttached = attachedEntity.getInstitution();

		// Setting null here clears any institution the detached copy already held.
		if (institutionAttached == null) {
			detachedEntity.setInstitution(null);
		}
		else {
			// The detached copy gets the instance the institution DAO returns from detach, not the
			// attached one.
			FXInstitution institutionDetached = fXInstitutionDao.detach(institutionAttached);
			detachedEntity.setInstitution(institutionDetached);

		}
		FXAddress addressAttached = attachedEntity.getAddress();

		if (addressAttached == null) {
			detachedEntity.setAddress(null);
		}
		else {
			FXAddress addressDetached = fXAddressDao.detach(addressAttached);
			detachedEntity.setAddress(addressDetached);

		}

	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {

		super.attachNested(attachedEntity, detachedEntity);

		FXInstitution institutionDetached = detachedEntity.getInstitution();

		if (institutionDetached == null) {
			attachedEntity.setInstitution(null);
		}
		else {
			FXInstitution institutionAttached = fXInstitutionDao.attach(institutionDetached);
			attachedEntity.setInstitution(institutionAttached);

		}
		FXAddress addressDetached = detachedEntity.getAddress();

		if (addressDetached == null) {
			attachedEntity.setAddress(null);
		}
		else {
			FXAddress addressAttached = fXAddressDao.attach(addressDetached);
			attachedEntity.setAddress(addressAttached);

		}

	}

	@Override
	public boolean isContainedNested(final T entity) {

		if (!super.isContainedNested(entity)) {
			return false;
		}

		FXInstitution institution = entity.getInstitution();

		// The result is true only when the parent and every non-null nested object report
		// contained; a missing institution or address does not count against it.
		if (institution != null && !fXInstitutionDao.isContainedNested(institution)) {
			return false;
		}
		FXAddress address = entity.getAddress();

		if (address != null && !fXAddressDao.isContainedNested(address)) {
			return false;
		}

		return true;

	}

	@Override
	public void storeIdToLocalId(final T entity) {

		super.storeIdToLocalId(entity);

		FXInstitution institution = entity.getInstitution();

		// Nested objects without an id are skipped, so only those that already carry an id reach
		// their DAO.
		if (institution != null && institution.getId() != null) {
			fXInstitutionDao.storeIdToLocalId(institution);
		}
		FXAddress address = entity.getAddress();

		if (address != null && address.getId() != null) {
			fXAddressDao.storeIdToLocalId(address);
		}

	}

}
