package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.Set;

/**
 * Keeps one detached copy per entity id of {@link FXAbstractEntity}s.
 */
public interface FXCache<T extends FXAbstractEntity> {

    public Class<T> getEntityClass();

    public T detach(T attachedEntity);

    public T getDetached(Long id);

    public Set<Long> existingIds(Set<Long> ids);

    public void remove(T entity);

    public void removeAll();
}
