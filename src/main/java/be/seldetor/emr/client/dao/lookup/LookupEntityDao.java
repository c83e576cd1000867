/*
 * Generic base contract for lookup DAOs, typed to a LookupEntity subtype: fetch by id or all, plus
 * the JPA EntityManager and entity class.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.LookupEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.List;

public interface LookupEntityDao<T extends LookupEntity> {
    T findById(final Long id);

    List<T> findAll();

    EntityManager getEntityMgr();

    Class<T> getEntityClass();

    T singleOrNoResult(TypedQuery<T> query);
}
