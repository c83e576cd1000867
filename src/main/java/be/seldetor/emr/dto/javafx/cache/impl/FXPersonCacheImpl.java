/*
 * Detaches person entities. After the party-level detach, it rebuilds the professions list from
 * detached copies, each linked back to the detached person.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonProfessionCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXPersonCacheImpl<T extends FXPerson> extends FXPartyCacheImpl<T> implements FXPersonCache<T> {

	/**
	 * Supplies the per-profession detach used in detachNested.
	 */
	protected final FXPersonProfessionCache<FXPersonProfession> fXPersonProfessionCache;

	public FXPersonCacheImpl(final Injector injector, final Class<T> entityClass, final FXPersonProfessionCache<FXPersonProfession> fXPersonProfessionCache) {
		super(injector, entityClass);
		this.fXPersonProfessionCache = fXPersonProfessionCache;
	}

	/**
	 * Injection constructor fixing the entity class to FXPerson.
	 */
	@SuppressWarnings("unchecked")
	@Inject
	public FXPersonCacheImpl(final Injector injector, final FXPersonProfessionCache<FXPersonProfession> fXPersonProfessionCache) {
		this(injector, (Class<T>) FXPerson.class, fXPersonProfessionCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);

		// getProfessions must not return null, because its size is read to presize the new list.
		// The list is filled in attached order, and each copy's person is set to the detached
		// person so no attached person leaks into the copy. An empty list gives an empty list.
		final List<FXPersonProfession> professionsAttached = attachedEntity.getProfessions();
		final List<FXPersonProfession> professionsDetached = new ArrayList<FXPersonProfession>(professionsAttached.size());
		for (FXPersonProfession valueAttached : professionsAttached) {
			final FXPersonProfession valueDetached = fXPersonProfessionCache.detach(valueAttached);
			valueDetached.setPerson(detachedEntity);
			professionsDetached.add(valueDetached);
		}
		detachedEntity.setProfessions(professionsDetached);
	}

}
