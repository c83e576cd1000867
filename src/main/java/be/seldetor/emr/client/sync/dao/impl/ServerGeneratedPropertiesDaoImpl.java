/*
 * Stores and looks up server-generated properties keyed by a string built from an entity's class
 * name and local id. Callers build the key with getClassAndLocalId and then pass it to
 * findByClassAndLocalId, because that string is the primary key handed to find. All operations use
 * the EntityManager the injector returns at call time.
 */
package be.seldetor.emr.client.sync.dao.impl;

import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.dto.IAbstractEntity;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;

/**
 * The implementation of
 * {@link be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao}.
 * 
 */
@Singleton
public class ServerGeneratedPropertiesDaoImpl implements ServerGeneratedPropertiesDao
{

    protected final Injector injector;

    @Inject
    public ServerGeneratedPropertiesDaoImpl(final Injector injector)
    {
        this.injector = injector;
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#getEntityMgr()
     */
    @Override
    public EntityManager getEntityMgr()
    {
        return injector.getInstance(EntityManager.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#getTransaction()
     */
    @Override
    public EntityTransaction getTransaction()
    {
        return getEntityMgr().getTransaction();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#getClassAndLocalId(be.seldetor.emr.dto.IAbstractEntity)
     */
    @Override
    public String getClassAndLocalId(final IAbstractEntity entity)
    {
        // Uses the runtime class of the given object, so two objects with equal local ids but
        // different classes get different keys.
        return getClassAndLocalId(entity.getClass(), entity.getLocalId());
    }

    @Override
    public String getClassAndLocalId(final Class<?> entityClass, final long localId)
    {
        // The key is the fully qualified class name, an underscore and the local id; for a class
        // a.b.Note and local id 42 it is a.b.Note_42.
        return new StringBuilder().append(entityClass.getName()).append("_").append(localId).toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#findByClassAndLocalId(java.lang.String)
     */
    @Override
    public ServerGeneratedProperties findByClassAndLocalId(final String classAndLocalId)
    {
        // Returns null when no row has that key.
        return getEntityMgr().find(ServerGeneratedProperties.class, classAndLocalId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#merge(be.seldetor.emr.client.sync.ServerGeneratedProperties)
     */
    @Override
    public ServerGeneratedProperties merge(final ServerGeneratedProperties entity)
    {
        return getEntityMgr().merge(entity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#remove(be.seldetor.emr.client.sync.ServerGeneratedProperties)
     */
    @Override
    public ServerGeneratedProperties remove(final ServerGeneratedProperties entity)
    {
        getEntityMgr().remove(entity);
        // Returns the same instance it was given, now marked for removal.
        return entity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao#clear()
     */
    @Override
    public void clear()
    {
        // Bulk JPQL delete: it needs an active transaction and does not update entities already
        // loaded in the EntityManager.
        getEntityMgr().createQuery("DELETE FROM ServerGeneratedProperties").executeUpdate();
    }
}
