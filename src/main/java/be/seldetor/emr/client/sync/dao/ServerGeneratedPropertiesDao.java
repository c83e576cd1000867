package be.seldetor.emr.client.sync.dao;

import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.dto.IAbstractEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;

/**
 * Maps an entity's class and local id to a single string key, then finds, merges or removes
 * records by that key.
 */
public interface ServerGeneratedPropertiesDao {

    EntityManager getEntityMgr();

    EntityTransaction getTransaction();

    /**
     * The two overloads build the same kind of key, either from an entity or from a class and an
     * id. The result is meant for findByClassAndLocalId.
     */
    String getClassAndLocalId(final IAbstractEntity entity);

    String getClassAndLocalId(final Class<?> entityClass, final long localId);

    ServerGeneratedProperties findByClassAndLocalId(final String classAndLocalId);

    ServerGeneratedProperties merge(final ServerGeneratedProperties entity);

    /**
     * Unlike the queue DAOs, remove returns an entity.
     */
    ServerGeneratedProperties remove(final ServerGeneratedProperties entity);

    void clear();

}
