/*
 * Builds detached copies of task list favorites for the in-memory cache by filling in their nested
 * references after the base class's own nested detachment. The user and executor links are
 * resolved by ID through the shared user cache. The task list is instead detached from the
 * attached object through the task list cache. Both nested caches arrive through the constructor
 * and are held for the cache's lifetime.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXTaskListCache;
import be.seldetor.emr.dto.javafx.cache.FXTaskListFavoriteCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXTaskListFavorite" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXTaskListFavoriteCacheImpl<T extends FXTaskListFavorite>
	extends FXAbstractEntityCacheImpl<T>
	implements FXTaskListFavoriteCache<T>
{

	/**
	 * Associated nested element caches.
	 * 
	 */
	protected final FXUserCache<FXUser> fXUserCache;
	protected final FXTaskListCache<FXTaskList> fXTaskListCache;

	/**
	 * Constructor.
	 * 
	 */
	public FXTaskListFavoriteCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXTaskListCache<FXTaskList> fXTaskListCache) {
		super(injector, entityClass);

		this.fXUserCache = fXUserCache;
		this.fXTaskListCache = fXTaskListCache;
	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXTaskListFavoriteCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXTaskListCache<FXTaskList> fXTaskListCache) {
		// The class literal is cast to Class<T> unchecked, so the injected instance is always set
		// up for the FXTaskListFavorite type itself.
		this(injector, (Class<T>) FXTaskListFavorite.class, fXUserCache, fXTaskListCache);
	}

	/**
	 * Detaches the associated nested elements of a typed element.
	 *
	 * @param attachedEntity entity instance to detach from the persistance context
	 * @param detachedEntity entity instance detached from the persistance context
	 *
	 */
	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// Super call
		super.detachNested(attachedEntity, detachedEntity);
		// detach the nested elements
		Long userID = attachedEntity.getUserID();
		// A null ID sets the copy's user to null explicitly, so both branches always assign the
		// field.
		if (userID == null) {
			detachedEntity.setUser(null);
		}
		else {
			FXUser userDetached = fXUserCache.getDetached(userID);
			detachedEntity.setUser(userDetached);
		}
		Long executorID = attachedEntity.getExecutorID();
		if (executorID == null) {
			detachedEntity.setExecutor(null);
		}
		else {
			FXUser executorDetached = fXUserCache.getDetached(executorID);
			detachedEntity.setExecutor(executorDetached);
		}
		FXTaskList taskListAttached = attachedEntity.getTaskList();
		if (taskListAttached == null) {
			detachedEntity.setTaskList(null);
		}
		else {
			// Unlike the two user links, the task list is detached from the attached object
			// itself, not looked up by an ID.
			FXTaskList taskListDetached = fXTaskListCache.detach(taskListAttached);
			detachedEntity.setTaskList(taskListDetached);
		}
	}

}
