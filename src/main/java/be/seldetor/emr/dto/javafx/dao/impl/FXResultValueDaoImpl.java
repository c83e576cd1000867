/*
 * Extends the result-entry DAO so that each result value carries its optional custom unit and its
 * list of reference scopes through every nested step: sync, unchanged-sync, server-generated sync,
 * detach, attach, containment check and local-id storage. Every override first runs the
 * superclass's nested step. It then hands the unit to the unit DAO and each scope to the scope
 * DAO. Before a scope is processed, its back-link is set to the value copy used in that step, so
 * scopes always point at the parent of the current step.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXCustomResultUnit;
import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultUnitDao;
import be.seldetor.emr.dto.javafx.dao.FXResultReferenceScopeDao;
import be.seldetor.emr.dto.javafx.dao.FXResultValueDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * FXResultValue local DAO implementation
 *
 * @param <T>
 *       Entity corresponding to this DAO
 */
@Singleton
public class FXResultValueDaoImpl<T extends FXResultValue> extends FXResultEntryDaoImpl<T> implements FXResultValueDao<T> {

	/**
	 * Handles the optional custom unit in every nested step; set once by the constructor and
	 * shared by all overrides.
	 */
	protected final FXCustomResultUnitDao<FXCustomResultUnit> fXCustomResultUnitDao;
	/**
	 * Handles each reference scope in the value's list; every call receives a scope already linked
	 * back to its parent value.
	 */
	protected final FXResultReferenceScopeDao<FXResultReferenceScope> fXResultReferenceScopeDao;

	/**
	 * Lets subclasses pass their own entity class; the code DAO goes to the superclass while the
	 * unit and scope DAOs are kept here.
	 */
	public FXResultValueDaoImpl(final Injector injector, final Class<T> entityClass,
	                            final FXCustomResultCodeDao<FXCustomResultCode> fXCustomResultCodeDao,
	                            final FXCustomResultUnitDao<FXCustomResultUnit> fXCustomResultUnitDao,
	                            final FXResultReferenceScopeDao<FXResultReferenceScope> fXResultReferenceScopeDao) {

		super(injector, entityClass, fXCustomResultCodeDao);
		this.fXCustomResultUnitDao = fXCustomResultUnitDao;
		this.fXResultReferenceScopeDao = fXResultReferenceScopeDao;
	}

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param fXCustomResultCodeDao DAO for custom result codes
	 * @param fXCustomResultUnitDao DAO for custom result units
	 * @param fXResultReferenceScopeDao DAO for result reference scopes
	 */
	@SuppressWarnings("unchecked")
	@Inject
	public FXResultValueDaoImpl(final Injector injector, final FXCustomResultCodeDao<FXCustomResultCode> fXCustomResultCodeDao,
	                            final FXCustomResultUnitDao<FXCustomResultUnit> fXCustomResultUnitDao,
	                            final FXResultReferenceScopeDao<FXResultReferenceScope> fXResultReferenceScopeDao) {

		// The injected form fixes the entity class to FXResultValue itself; the cast is unchecked,
		// so whatever T a caller names, the base class is recorded.
		this(injector, (Class<T>) FXResultValue.class, fXCustomResultCodeDao, fXCustomResultUnitDao, fXResultReferenceScopeDao);
	}

	@Override
	protected void syncNested(final T entity) {

		// The superclass step always runs first, then the unit, then the scopes in list order.
		super.syncNested(entity);

		final FXCustomResultUnit customUnit = entity.getCustomUnit();
		// A missing unit is skipped; only a present one is synced.
		if (customUnit != null) {
			fXCustomResultUnitDao.sync(customUnit);
		}

		for (final FXResultReferenceScope value : entity.getResultReferenceScopes()) {

			// Re-points the scope at this value before syncing, so the scope DAO sees the current
			// parent even if the link was unset or referred to another copy.
			value.setResultValue(entity);
			fXResultReferenceScopeDao.sync(value);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {

		// Returns null as soon as the superclass or any nested DAO returns null, leaving later
		// scopes unvisited; otherwise the superclass's result is returned. For example, a value
		// with two scopes returns null if the second scope's unchanged-sync yields null.
		final T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}

		final FXCustomResultUnit customUnit = entity.getCustomUnit();
		// An absent unit does not fail this check; a present unit whose unchanged-sync yields null
		// does.
		if ((customUnit != null) && (fXCustomResultUnitDao.syncUnchanged(customUnit) == null)) {
			return null;
		}

		for (final FXResultReferenceScope value : entity.getResultReferenceScopes()) {

			value.setResultValue(entity);
			if (fXResultReferenceScopeDao.syncUnchanged(value) == null) {
				return null;
			}
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {

		// Same order and linking as syncNested: superclass, unit, then each scope with its parent
		// link refreshed.
		super.syncServerGeneratedNested(entity);

		final FXCustomResultUnit customUnit = entity.getCustomUnit();
		if (customUnit != null) {
			fXCustomResultUnitDao.syncServerGenerated(customUnit);
		}

		for (final FXResultReferenceScope value : entity.getResultReferenceScopes()) {

			value.setResultValue(entity);
			fXResultReferenceScopeDao.syncServerGenerated(value);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {

		super.detachNested(attachedEntity, detachedEntity);

		// The detached copy's unit mirrors the attached one: null clears it, otherwise the unit
		// DAO's detached copy replaces it.
		final FXCustomResultUnit customUnitAttached = attachedEntity.getCustomUnit();
		if (customUnitAttached == null) {
			detachedEntity.setCustomUnit(null);
		}
		else {

			final FXCustomResultUnit customUnitDetached = fXCustomResultUnitDao.detach(customUnitAttached);
			detachedEntity.setCustomUnit(customUnitDetached);
		}

		final List<FXResultReferenceScope> resultReferenceScopesAttached = attachedEntity.getResultReferenceScopes();
		// A fresh list sized to the attached one is built, so the detached entity never shares the
		// attached list; an empty attached list gives an empty detached list.
		final List<FXResultReferenceScope> resultReferenceScopesDetached = new ArrayList<>(resultReferenceScopesAttached.size());

		for (final FXResultReferenceScope valueAttached : resultReferenceScopesAttached) {

			final FXResultReferenceScope valueDetached = fXResultReferenceScopeDao.detach(valueAttached);
			// Each detached scope is linked to the detached parent, not the attached one, keeping
			// the two object graphs apart.
			valueDetached.setResultValue(detachedEntity);
			resultReferenceScopesDetached.add(valueDetached);
		}

		detachedEntity.setResultReferenceScopes(resultReferenceScopesDetached);
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {

		// Mirror of detachNested: the unit and scopes of the detached entity are attached through
		// their DAOs, linked to the attached parent, and replace whatever the attached entity
		// held.
		super.attachNested(attachedEntity, detachedEntity);

		final FXCustomResultUnit customUnitDetached = detachedEntity.getCustomUnit();
		if (customUnitDetached == null) {
			attachedEntity.setCustomUnit(null);
		}
		else {

			final FXCustomResultUnit customUnitAttached = fXCustomResultUnitDao.attach(customUnitDetached);
			attachedEntity.setCustomUnit(customUnitAttached);
		}

		final List<FXResultReferenceScope> resultReferenceScopesDetached = detachedEntity.getResultReferenceScopes();
		final List<FXResultReferenceScope> resultReferenceScopesAttached = new ArrayList<>(resultReferenceScopesDetached.size());

		for (final FXResultReferenceScope valueDetached : resultReferenceScopesDetached) {

			final FXResultReferenceScope valueAttached = fXResultReferenceScopeDao.attach(valueDetached);
			valueAttached.setResultValue(attachedEntity);
			resultReferenceScopesAttached.add(valueAttached);
		}

		attachedEntity.setResultReferenceScopes(resultReferenceScopesAttached);
	}

	@Override
	public boolean isContainedNested(final T entity) {

		// Containment holds only if the superclass check, the unit when present, and every scope
		// pass; the first failure returns false, and an empty scope list adds no condition.
		if (! super.isContainedNested(entity)) {
			return false;
		}

		final FXCustomResultUnit customUnit = entity.getCustomUnit();
		if ((customUnit != null) && ! fXCustomResultUnitDao.isContainedNested(customUnit)) {
			return false;
		}

		final List<FXResultReferenceScope> resultReferenceScopes = entity.getResultReferenceScopes();
		for (final FXResultReferenceScope value : resultReferenceScopes) {

			if (! fXResultReferenceScopeDao.isContainedNested(value)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {

		super.storeIdToLocalId(entity);

		final FXCustomResultUnit customUnit = entity.getCustomUnit();
		// Only children that already carry an id are forwarded; a unit or scope with a null id is
		// skipped.
		if ((customUnit != null) && (customUnit.getId() != null)) {
			fXCustomResultUnitDao.storeIdToLocalId(customUnit);
		}

		final List<FXResultReferenceScope> resultReferenceScopes = entity.getResultReferenceScopes();
		for (final FXResultReferenceScope value : resultReferenceScopes) {

			if (value.getId() != null) {
				fXResultReferenceScopeDao.storeIdToLocalId(value);
			}
		}
	}
}
