package be.seldetor.emr.dto.javafx.service;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * How a service stores entities and turns them into detached copies: through a DAO (local
 * database) or through a cache alone.
 */
public interface SyncAndDetachStrategy<T extends FXAbstractEntity> {

    public T findCachedById(Long id);

    public boolean existsId(Long id);

    public Set<Long> existingIds(Set<Long> ids);

    public T detach(T entity);

    /**
     * Detaches each entity in list order into a new list.
     */
    default public List<T> detach(final List<T> entities) {
        final List<T> detachedEntities = new ArrayList<>(entities.size());
        for (final T entity : entities) {
            detachedEntities.add(detach(entity));
        }
        return detachedEntities;
    }

    public T updateDetached(T attachedEntity);

    public List<T> syncNonTransactional(List<T> entities);

    public T syncAndDetach(T entity, Supplier<T> processBeforeSync);

    public T syncAndDetach(T entity, T previousRevision, Supplier<T> processBeforeSync);

    public List<T> syncAndDetach(List<T> entities, Supplier<List<T>> processBeforeSync);

    public List<T> syncAndDetach(List<T> entities, List<T> previousRevisions, Supplier<List<T>> processBeforeSync);

    public void remove(T entity);

    public void remove(List<T> entities);
}
