/*
 * Fluent builder that collects the four tuple values and an owning OfflineQueueEntity, then
 * creates a LinkReplacementTuple from them in build. Each setter returns the builder so calls
 * chain, and entity fills the id and class fields from an FXAbstractEntity in one step.
 */
package be.seldetor.emr.client.sync;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import org.hibernate.Hibernate;

public class LinkReplacementTupleBuilder {

    private String propertyName;
    private Class<?> entityClass;
    private Long localId;
    private Long serverId;
    private OfflineQueueEntity offlineQueueEntity;

    /**
     * Sets only the tuple's back-reference; it does not add the tuple to the owner's list, so
     * callers do that themselves when needed.
     */
    public LinkReplacementTuple build() {
        LinkReplacementTuple tuple = new LinkReplacementTuple();
        tuple.setPropertyName(propertyName);
        // Throws IllegalArgumentException if a Hibernate proxy class was given through
        // entityClass.
        tuple.setEntityClass(entityClass);
        tuple.setLocalId(localId);
        tuple.setServerId(serverId);
        tuple.setOfflineQueueEntity(offlineQueueEntity);
        return tuple;
    }

    public LinkReplacementTupleBuilder propertyName(final String propertyName) {
        this.propertyName = propertyName;
        return this;
    }

    public LinkReplacementTupleBuilder entityClass(final Class<?> entityClass) {
        this.entityClass = entityClass;
        return this;
    }

    public LinkReplacementTupleBuilder localId(final Long localId) {
        this.localId = localId;
        return this;
    }

    public LinkReplacementTupleBuilder serverId(final Long serverId) {
        this.serverId = serverId;
        return this;
    }

    public LinkReplacementTupleBuilder offlineQueueEntity(final OfflineQueueEntity offlineQueueEntity) {
        this.offlineQueueEntity = offlineQueueEntity;
        return this;
    }

    /**
     * Fills localId, serverId and entityClass but not propertyName or the owner, which are set
     * separately. Hibernate.getClass unwraps a proxy to its real class, so the proxy check in
     * setEntityClass passes.
     */
    public LinkReplacementTupleBuilder entity(final FXAbstractEntity entity) {
        // Example: an entity with local id 0 and id 42 gives localId null and serverId 42; a local
        // id of 7 stays 7.
        long localId = entity.getLocalId();
        // a local id of 0 means the entity has no local id
        return localId(localId != 0 ? Long.valueOf(localId) : null)
            .serverId(entity.getId())
            .entityClass(Hibernate.getClass(entity));
    }

}
