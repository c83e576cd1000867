/*
 * All three operations return an entity of the same type T, including delete.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

/**
 * Service that supports create, update and delete.
 *
 * @param <T> the entity type
 */
public interface CRUDService<T extends FXAbstractEntity> {

    T create(T entity);

    T update(T entity);

    T delete(T entity);
}
