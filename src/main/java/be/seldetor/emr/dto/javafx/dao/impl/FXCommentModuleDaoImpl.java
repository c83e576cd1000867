/*
 * Keeps a comment module and the list of comment contents it owns in step across the base entity
 * DAO's lifecycle hooks: sync, unchanged sync, server-generated sync, detach, attach, containment
 * check and local-id storage. Every hook first runs the superclass version for the module's own
 * fields, then walks getContents(). Each content goes to a DAO looked up at run time from its real
 * class, so every FXCommentContent subtype is handled by its own DAO. Each content's
 * back-reference is set to the module on the side being worked on, so the parent link always
 * follows the right copy.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.dao.FXCommentModuleDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

@Singleton
public class FXCommentModuleDaoImpl<T extends FXCommentModule> extends FXAbstractEntityDaoImpl<T>
		implements FXCommentModuleDao<T> {

	/**
	 * Lets a subclass DAO name its own entity class; the injectable constructor below delegates
	 * here.
	 */
	public FXCommentModuleDaoImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXCommentModuleDaoImpl(final Injector injector) {
		// The cast through raw Class is needed because a class literal is a
		// Class<FXCommentModule>, not a Class<T>; it is unchecked.
		this(injector, (Class<T>) (Class) FXCommentModule.class);
	}

	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		for (FXCommentContent value : entity.getContents()) {
			// The parent link is set before the child DAO runs, so the child is synced with the
			// current module as its owner.
			value.setCommentModule(entity);
			// Hibernate.getClass unwraps a proxy to its real entity class, so the lookup finds the
			// DAO for the concrete content subtype rather than a proxy class.
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
			dao.sync(value);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}
		for (FXCommentContent value : entity.getContents()) {
			value.setCommentModule(entity);
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
			// A null from any content makes the whole module count as changed; the loop stops
			// there and later contents are not visited.
			if (dao.syncUnchanged(value) == null) {
				return null;
			}
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		for (FXCommentContent value : entity.getContents()) {
			value.setCommentModule(entity);
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
			dao.syncServerGenerated(value);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		List<FXCommentContent> contentsAttached = attachedEntity.getContents();
		// A new list sized to the attached one keeps the detached module from sharing the attached
		// entity's list.
		List<FXCommentContent> contentsDetached = new ArrayList<>(contentsAttached.size());
		for (FXCommentContent valueAttached : contentsAttached) {
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(valueAttached)));
			FXCommentContent valueDetached = dao.detach(valueAttached);
			valueDetached.setCommentModule(detachedEntity);
			contentsDetached.add(valueDetached);
		}
		detachedEntity.setContents(contentsDetached);
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		List<FXCommentContent> contentsDetached = detachedEntity.getContents();
		List<FXCommentContent> contentsAttached;
		// When both arguments are the same object, contentsDetached is that entity's own list, and
		// clearing it would empty the source before the loop reads it, so a new list is filled
		// instead; otherwise the attached entity's existing list is cleared and refilled in place.
		if (attachedEntity == detachedEntity) {
			contentsAttached = new ArrayList<>(contentsDetached.size());
		} else {
			contentsAttached = attachedEntity.getContents();
			contentsAttached.clear();
		}
		for (FXCommentContent valueDetached : contentsDetached) {
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(valueDetached)));
			FXCommentContent valueAttached = dao.attach(valueDetached);
			valueAttached.setCommentModule(attachedEntity);
			contentsAttached.add(valueAttached);
		}
		attachedEntity.setContents(contentsAttached);
	}

	@Override
	public boolean isContainedNested(final T entity) {
		if (!super.isContainedNested(entity)) {
			return false;
		}
		List<FXCommentContent> contents = entity.getContents();
		for (FXCommentContent value : contents) {
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
			// Any content that its DAO reports as not contained makes the whole module not
			// contained.
			if (!dao.isContainedNested(value)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		List<FXCommentContent> contents = entity.getContents();
		for (FXCommentContent value : contents) {
			FXDao<FXCommentContent> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(value)));
			dao.storeIdToLocalId(value);
		}
	}
}
