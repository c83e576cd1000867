/*
 * Base for client services that turn attached entities into detached copies through a
 * SyncAndDetachStrategy, with hooks that subclasses override. Detaching runs strategy.detach and
 * then processAfterDetach. Syncing hands the strategy a callback that runs processBeforeSync, so
 * subclasses can prefetch related data, and then post-processes the result the same way.
 * processBeforeAttach works on a clone of the entity. The injector resolves services at call time,
 * and a set of endpoint URIs is kept for subclasses to fill in.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractEntityServiceBase<T extends FXAbstractEntity> extends ServiceBase {

    protected final Injector injector;
    protected final SyncAndDetachStrategy<T> syncAndDetachStrategy;

    /**
     * Endpoint URIs and the item placeholder start as null and are set only through the protected
     * setters below.
     */
    private String indexURI;
    private String itemURI;
    private String allURI;
    private String allRevisionsURI;
    private String findByIdsURI;
    private String itemPlaceholder;

    public AbstractEntityServiceBase(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy) {
        this.injector = injector;
        this.syncAndDetachStrategy = syncAndDetachStrategy;
    }

    /**
     * Default post-detach hook returns its argument unchanged; subclasses override it to enrich
     * each detached copy.
     */
    public T processAfterDetach(final T entity) {
        return entity;
    }

    /**
     * Applies the single-entity hook to each element, in order, into a new list; a null list
     * throws NullPointerException at size().
     */
    public List<T> processAfterDetach(final List<T> entities) {
        final List<T> processedEntries = new ArrayList<>(entities.size());
        for(final T entity : entities) {
            processedEntries.add(processAfterDetach(entity));
        }
        return processedEntries;
    }

    /**
     * Subclasses call super first and then adjust the returned clone, not the argument they
     * received.
     */
    public T processBeforeAttach(final T entity) {
        return (T) entity.clone();
    }

    public T detach(final T entity) {
        if (entity == null) {
            return null;
        }
        return processAfterDetach( syncAndDetachStrategy.detach(entity) );
    }

    /**
     * Null or empty input is returned as it is, without calling the strategy or the hook.
     */
    public List<T> detach(final List<T> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return entities;
        }
        return processAfterDetach( syncAndDetachStrategy.detach(entities) );
    }

    /**
     * The result of processAfterDetach is discarded, so the hook runs here only for its side
     * effects on the object the strategy returns.
     */
    public void updateDetached(final T attachedEntity) {
        processAfterDetach(syncAndDetachStrategy.updateDetached(attachedEntity));
    }

    /**
     * processBeforeSync is wrapped in a lambda, so the strategy decides whether and when it runs.
     */
    public T syncAndDetach(final T entity) {
        if (entity == null) {
            return entity;
        }
        return processAfterDetach( syncAndDetachStrategy.syncAndDetach(entity, () -> processBeforeSync(entity)) );
    }

    public List<T> syncAndDetach(final List<T> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return entities;
        }
        return processAfterDetach( syncAndDetachStrategy.syncAndDetach(entities, () -> processBeforeSync(entities)) );
    }

    /**
     * Looks up UserService through the injector and returns the cached user; a null id returns
     * null. An offline refusal is rethrown as ConnectionException.
     */
    protected FXUser prefetchUser(final Long userId) {
        if(userId == null) {
            return null;
        }
        try {
            return injector.getInstance(UserService.class).findCachedById(userId);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Warms the UserService cache for all ids in one call; null or empty sets do nothing, and an
     * offline refusal becomes ConnectionException.
     */
    protected void prefetchUsers(final Set<Long> userIds) {
        if(userIds == null || userIds.isEmpty()) {
            return;
        }
        try {
            final UserService userService = injector.getInstance(UserService.class);
            userService.cacheByIds(userIds);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Default pre-sync hooks return their argument unchanged; the list version returns the same
     * list instance.
     */
    protected T processBeforeSync(final T entity) {
        return entity;
    }
    protected List<T> processBeforeSync(final List<T> entities) {
        return entities;
    }

    protected String getIndexURI() {
        return indexURI;
    }
    protected void setIndexURI(final String indexURI) {
        this.indexURI = indexURI;
    }
    protected String getItemURI() {
        return itemURI;
    }
    protected void setItemURI(final String itemURI) {
        this.itemURI = itemURI;
    }
    protected String getAllURI() {
        return allURI;
    }
    protected void setAllURI(final String allURI) {
        this.allURI = allURI;
    }
    protected String getAllRevisionsURI() {
        return allRevisionsURI;
    }
    protected void setAllRevisionsURI(final String allRevisionsURI) {
        this.allRevisionsURI = allRevisionsURI;
    }
    protected String getFindByIdsURI() {
        return findByIdsURI;
    }
    protected void setFindByIdsURI(final String findByIdsURI) {
        this.findByIdsURI = findByIdsURI;
    }
    protected String getItemPlaceholder() {
        return itemPlaceholder;
    }
    protected void setItemPlaceholder(final String itemPlaceholder) {
        this.itemPlaceholder = itemPlaceholder;
    }

}
