/*
 * Manages a person together with its list of professions, on top of the party handling in
 * FXPartyDaoImpl. Each nested step runs the parent step first and then visits the professions in
 * list order through the profession DAO. On each visit it sets the profession's person
 * back-reference to the entity in hand. Detach always builds a fresh list and attach refills one.
 * The professions list is read without a null check, so it must not be null; an empty list turns
 * every loop into a no-op.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonProfessionDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXPersonDaoImpl<T extends FXPerson> extends FXPartyDaoImpl<T> implements FXPersonDao<T> {

	protected final FXPersonProfessionDao<FXPersonProfession> fXPersonProfessionDao;

	public FXPersonDaoImpl(final Injector injector, final Class<T> entityClass, final FXPersonProfessionDao<FXPersonProfession> fXPersonProfessionDao) {
		super(injector, entityClass);
		this.fXPersonProfessionDao = fXPersonProfessionDao;
	}

	@Inject
	public FXPersonDaoImpl(final Injector injector, final FXPersonProfessionDao<FXPersonProfession> fXPersonProfessionDao) {
		this(injector, (Class<T>) FXPerson.class, fXPersonProfessionDao);
	}

	@Override
	protected void attachContainers(final T entity) {

		super.attachContainers(entity);

		// User and patient are replaced by what the DAO registered for each type returns from
		// getAttached; that DAO is looked up through the injector on every call, not kept in a
		// field.
		FXUser user = entity.getUser();

		if (user != null) {
			FXDao<FXUser> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXUser.class));
			entity.setUser(dao.getAttached(user));
		}
		FXPatient patient = entity.getPatient();

		if (patient != null) {
			FXDao<FXPatient> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXPatient.class));
			entity.setPatient(dao.getAttached(patient));
		}

	}

	@Override
	protected void syncNested(final T entity) {

		super.syncNested(entity);

		for (FXPersonProfession value : entity.getProfessions()) {

			// The back-reference is set before the sync, so the profession points at this person
			// when its DAO handles it.
			value.setPerson(entity);
			fXPersonProfessionDao.sync(value);

		}

	}

	@Override
	protected T syncUnchangedNested(final T entity) {

		T unchanged = super.syncUnchangedNested(entity);

		if (unchanged == null) {
			return null;
		}

		for (FXPersonProfession value : entity.getProfessions()) {

			value.setPerson(entity);

			// The first profession whose syncUnchanged returns null makes the whole result null
			// and leaves later professions untouched, including their back-reference.
			if (fXPersonProfessionDao.syncUnchanged(value) == null) {
				return null;
			}

		}

		return unchanged;

	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {

		super.syncServerGeneratedNested(entity);

		for (FXPersonProfession value : entity.getProfessions()) {

			value.setPerson(entity);
			fXPersonProfessionDao.syncServerGenerated(value);

		}

	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {

		super.detachNested(attachedEntity, detachedEntity);

		List<FXPersonProfession> professionsAttached = attachedEntity.getProfessions();
		// The list is presized to the attached list; for example, three attached professions give
		// a list of capacity three holding their detached copies in the same order.
		List<FXPersonProfession> professionsDetached = new ArrayList<>(professionsAttached.size());

		for (FXPersonProfession valueAttached : professionsAttached) {

			FXPersonProfession valueDetached = fXPersonProfessionDao.detach(valueAttached);
			valueDetached.setPerson(detachedEntity);
			professionsDetached.add(valueDetached);

		}

		detachedEntity.setProfessions(professionsDetached);

	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {

		super.attachNested(attachedEntity, detachedEntity);

		List<FXPersonProfession> professionsDetached = detachedEntity.getProfessions();
		List<FXPersonProfession> professionsAttached;

		// When both arguments are the same object, clearing that entity's list could empty
		// professionsDetached before it is iterated, so a new list is filled instead.
		if (attachedEntity == detachedEntity) {
			professionsAttached = new ArrayList<>(professionsDetached.size());
		}
		else {
			// For two distinct objects, the attached entity's existing list is emptied and
			// refilled in place, dropping professions absent from the detached side.
			professionsAttached = attachedEntity.getProfessions();
			professionsAttached.clear();
		}

		for (FXPersonProfession valueDetached : professionsDetached) {

			FXPersonProfession valueAttached = fXPersonProfessionDao.attach(valueDetached);
			valueAttached.setPerson(attachedEntity);
			professionsAttached.add(valueAttached);

		}

		attachedEntity.setProfessions(professionsAttached);

	}

	@Override
	public boolean isContainedNested(final T entity) {

		if (!super.isContainedNested(entity)) {
			return false;
		}

		List<FXPersonProfession> professions = entity.getProfessions();

		for (FXPersonProfession value : professions) {

			if (!fXPersonProfessionDao.isContainedNested(value)) {
				return false;
			}

		}

		return true;

	}

	@Override
	public void storeIdToLocalId(final T entity) {

		super.storeIdToLocalId(entity);

		List<FXPersonProfession> professions = entity.getProfessions();

		for (FXPersonProfession value : professions) {

			// Professions without an id are not passed to the profession DAO.
			if (value.getId() != null) {
				fXPersonProfessionDao.storeIdToLocalId(value);
			}

		}

	}

}
