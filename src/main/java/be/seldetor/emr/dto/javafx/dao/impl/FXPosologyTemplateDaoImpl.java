/*
 * Manages a posology template together with its ordered list of coded entry templates, on top of
 * the handling in FXVersionableEntityDaoImpl. Each nested step runs the parent step first and then
 * goes through the entries in list order via the entry DAO. On each visit it sets the entry's
 * posology template back-reference to the entity in hand. Sync, check and id storage leave the
 * list itself alone, while detach builds a new list and attach refills one. The entries list is
 * read without a null check, so it must not be null.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyEntryTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXPosologyTemplateDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXPosologyTemplateDaoImpl<T extends FXPosologyTemplate> extends FXVersionableEntityDaoImpl<T> implements FXPosologyTemplateDao<T> {

	/**
	 * Because this DAO is a singleton, one entry DAO serves every template and receives each entry
	 * in every nested step.
	 */
	protected final FXCodedPosologyEntryTemplateDao<FXCodedPosologyEntryTemplate> fXCodedPosologyEntryTemplateDao;

	public FXPosologyTemplateDaoImpl(final Injector injector, final Class<T> entityClass, final FXCodedPosologyEntryTemplateDao<FXCodedPosologyEntryTemplate> fXCodedPosologyEntryTemplateDao) {
		super(injector, entityClass);
		this.fXCodedPosologyEntryTemplateDao = fXCodedPosologyEntryTemplateDao;
	}

	@Inject
	public FXPosologyTemplateDaoImpl(final Injector injector, final FXCodedPosologyEntryTemplateDao<FXCodedPosologyEntryTemplate> fXCodedPosologyEntryTemplateDao) {
		this(injector, (Class<T>) FXPosologyTemplate.class, fXCodedPosologyEntryTemplateDao);
	}

	@Override
	protected void syncNested(final T entity) {

		super.syncNested(entity);

		for (FXCodedPosologyEntryTemplate value : entity.getEntries()) {

			// Setting the back-reference first means the entry DAO sees the entry linked to this
			// template.
			value.setPosologyTemplate(entity);
			fXCodedPosologyEntryTemplateDao.sync(value);

		}

	}

	@Override
	protected T syncUnchangedNested(final T entity) {

		T unchanged = super.syncUnchangedNested(entity);

		if (unchanged == null) {
			return null;
		}

		for (FXCodedPosologyEntryTemplate value : entity.getEntries()) {

			value.setPosologyTemplate(entity);

			// Stops at the first entry whose syncUnchanged returns null and reports null for the
			// whole template; on success the parent's result is returned.
			if (fXCodedPosologyEntryTemplateDao.syncUnchanged(value) == null) {
				return null;
			}

		}

		return unchanged;

	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {

		super.syncServerGeneratedNested(entity);

		for (FXCodedPosologyEntryTemplate value : entity.getEntries()) {

			value.setPosologyTemplate(entity);
			fXCodedPosologyEntryTemplateDao.syncServerGenerated(value);

		}

	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {

		super.detachNested(attachedEntity, detachedEntity);

		List<FXCodedPosologyEntryTemplate> entriesAttached = attachedEntity.getEntries();
		// Holds the detached copies in the same order as the attached entries, each relinked to
		// the detached template.
		List<FXCodedPosologyEntryTemplate> entriesDetached = new ArrayList<>(entriesAttached.size());

		for (FXCodedPosologyEntryTemplate valueAttached : entriesAttached) {

			FXCodedPosologyEntryTemplate valueDetached = fXCodedPosologyEntryTemplateDao.detach(valueAttached);
			valueDetached.setPosologyTemplate(detachedEntity);
			entriesDetached.add(valueDetached);

		}

		detachedEntity.setEntries(entriesDetached);

	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {

		super.attachNested(attachedEntity, detachedEntity);

		List<FXCodedPosologyEntryTemplate> entriesDetached = detachedEntity.getEntries();
		List<FXCodedPosologyEntryTemplate> entriesAttached;

		// When both arguments are the same object, a new list is filled so that clearing cannot
		// empty the entries about to be read.
		if (attachedEntity == detachedEntity) {
			entriesAttached = new ArrayList<>(entriesDetached.size());
		}
		else {
			// For distinct objects, the attached template's own list is cleared and refilled in
			// place, dropping entries missing from the detached side.
			entriesAttached = attachedEntity.getEntries();
			entriesAttached.clear();
		}

		for (FXCodedPosologyEntryTemplate valueDetached : entriesDetached) {

			FXCodedPosologyEntryTemplate valueAttached = fXCodedPosologyEntryTemplateDao.attach(valueDetached);
			valueAttached.setPosologyTemplate(attachedEntity);
			entriesAttached.add(valueAttached);

		}

		attachedEntity.setEntries(entriesAttached);

	}

	@Override
	public boolean isContainedNested(final T entity) {

		if (!super.isContainedNested(entity)) {
			return false;
		}

		List<FXCodedPosologyEntryTemplate> entries = entity.getEntries();

		for (FXCodedPosologyEntryTemplate value : entries) {

			// An empty entry list passes, so the result then rests only on the parent's check.
			if (!fXCodedPosologyEntryTemplateDao.isContainedNested(value)) {
				return false;
			}

		}

		return true;

	}

	@Override
	public void storeIdToLocalId(final T entity) {

		super.storeIdToLocalId(entity);

		List<FXCodedPosologyEntryTemplate> entries = entity.getEntries();

		for (FXCodedPosologyEntryTemplate value : entries) {

			// Entries without an id are not passed to the entry DAO.
			if (value.getId() != null) {
				fXCodedPosologyEntryTemplateDao.storeIdToLocalId(value);
			}

		}

	}

}
