/*
 * Keeps a contact template and its list of access-to records in step across the lifecycle hooks of
 * FXTemplateDaoImpl. Each hook runs the superclass version for the template's own fields, then
 * loops over getContactTemplateAccessTos(). Every record goes to the single injected access-to DAO
 * rather than to one looked up by its class. The record's link back to its template is set to the
 * template on the side being built, so after attach or detach every record points at the matching
 * copy.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContactTemplate;
import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXContactTemplateDaoImpl<T extends FXContactTemplate> extends FXTemplateDaoImpl<T>
		implements FXContactTemplateDao<T> {

	/**
	 * Access-to DAO given at construction and used for every record in the template's list.
	 */
	protected final FXContactTemplateAccessToDao<FXContactTemplateAccessTo> fXContactTemplateAccessToDao;

	public FXContactTemplateDaoImpl(final Injector injector,final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
			final FXContactTemplateAccessToDao<FXContactTemplateAccessTo> fXContactTemplateAccessToDao) {
		super(injector, entityClass, fXUserDao);
		this.fXContactTemplateAccessToDao = fXContactTemplateAccessToDao;
	}

	@Inject
	public FXContactTemplateDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
			final FXContactTemplateAccessToDao<FXContactTemplateAccessTo> fXContactTemplateAccessToDao) {
		this(injector, (Class<T>)(Class)FXContactTemplate.class, fXUserDao, fXContactTemplateAccessToDao);
	}

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		for (FXContactTemplateAccessTo value : entity.getContactTemplateAccessTos()) {
			// The record's template link is set before its own sync, so the access-to DAO sees
			// this template as the owner.
			value.setContactTemplate(entity);
			fXContactTemplateAccessToDao.sync(value);
		}
	}
	// UNSUPPRESS CHECKSTYLE LineLength

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}
		for (FXContactTemplateAccessTo value : entity.getContactTemplateAccessTos()) {
			value.setContactTemplate(entity);
			// A null from any record means the template counts as changed; the loop stops at that
			// record.
			if (fXContactTemplateAccessToDao.syncUnchanged(value) == null) {
				return null;
			}
		}
		return unchanged;
	}
	// UNSUPPRESS CHECKSTYLE LineLength

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		for (FXContactTemplateAccessTo value : entity.getContactTemplateAccessTos()) {
			value.setContactTemplate(entity);
			fXContactTemplateAccessToDao.syncServerGenerated(value);
		}
	}
	// UNSUPPRESS CHECKSTYLE LineLength

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		List<FXContactTemplateAccessTo> contactTemplateAccessTosAttached = attachedEntity.getContactTemplateAccessTos();
		// A new list sized to the attached one, so the detached template never shares a list with
		// the attached one.
		List<FXContactTemplateAccessTo> contactTemplateAccessTosDetached = new ArrayList<>(contactTemplateAccessTosAttached.size());
		for (FXContactTemplateAccessTo valueAttached : contactTemplateAccessTosAttached) {
			FXContactTemplateAccessTo valueDetached = fXContactTemplateAccessToDao.detach(valueAttached);
			valueDetached.setContactTemplate(detachedEntity);
			contactTemplateAccessTosDetached.add(valueDetached);
		}
		detachedEntity.setContactTemplateAccessTos(contactTemplateAccessTosDetached);
	}
	// UNSUPPRESS CHECKSTYLE LineLength

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		List<FXContactTemplateAccessTo> contactTemplateAccessTosDetached = detachedEntity.getContactTemplateAccessTos();
		List<FXContactTemplateAccessTo> contactTemplateAccessTosAttached;
		// When both arguments are the same object, the source list and the target list would be
		// one list, and clear() would empty it before the loop; a fresh list avoids that.
		// Otherwise the attached entity's own list is cleared and refilled.
		if (attachedEntity == detachedEntity) {
			contactTemplateAccessTosAttached = new ArrayList<>(contactTemplateAccessTosDetached.size());
		} else {
			contactTemplateAccessTosAttached = attachedEntity.getContactTemplateAccessTos();
			contactTemplateAccessTosAttached.clear();
		}
		for (FXContactTemplateAccessTo valueDetached : contactTemplateAccessTosDetached) {
			FXContactTemplateAccessTo valueAttached = fXContactTemplateAccessToDao.attach(valueDetached);
			valueAttached.setContactTemplate(attachedEntity);
			contactTemplateAccessTosAttached.add(valueAttached);
		}
		attachedEntity.setContactTemplateAccessTos(contactTemplateAccessTosAttached);
	}
	// UNSUPPRESS CHECKSTYLE LineLength

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	public boolean isContainedNested(final T entity) {
		if (!super.isContainedNested(entity)) {
			return false;
		}
		List<FXContactTemplateAccessTo> contactTemplateAccessTos = entity.getContactTemplateAccessTos();
		for (FXContactTemplateAccessTo value : contactTemplateAccessTos) {
			// The template is contained only if every record in its list is contained; the first
			// failure ends the check.
			if (!fXContactTemplateAccessToDao.isContainedNested(value)) {
				return false;
			}
		}
		return true;
	}
	// UNSUPPRESS CHECKSTYLE LineLength

	// SUPPRESS CHECKSTYLE LineLength
	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		List<FXContactTemplateAccessTo> contactTemplateAccessTos = entity.getContactTemplateAccessTos();
		for (FXContactTemplateAccessTo value : contactTemplateAccessTos) {
			// Records with no id yet are skipped; only those with an id are passed to
			// storeIdToLocalId.
			if (value.getId() != null) {
				fXContactTemplateAccessToDao.storeIdToLocalId(value);
			}
		}
	}
	// UNSUPPRESS CHECKSTYLE LineLength
}
