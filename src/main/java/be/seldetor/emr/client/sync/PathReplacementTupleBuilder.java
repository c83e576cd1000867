/*
 * Fluent builder for PathReplacementTuple that collects a placeholder, an entity class, a local id
 * and an owner, with each setter returning the builder for chaining. build copies these values
 * onto a new tuple and sets its back-reference, but does not add the tuple to the owner's set.
 */
package be.seldetor.emr.client.sync;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import org.hibernate.Hibernate;

public class PathReplacementTupleBuilder {

    private String placeholder;
    private Class<?> entityClass;
    private Long localId;
    private OfflineQueueEntity offlineQueueEntity;

    public PathReplacementTuple build() {
        PathReplacementTuple tuple = new PathReplacementTuple();
        tuple.setPlaceholder(placeholder);
        tuple.setEntityClass(entityClass);
        tuple.setLocalId(localId);
        tuple.setOfflineQueueEntity(offlineQueueEntity);
        return tuple;
    }

    public PathReplacementTupleBuilder placeholder(final String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public PathReplacementTupleBuilder entityClass(final Class<?> entityClass) {
        this.entityClass = entityClass;
        return this;
    }

    public PathReplacementTupleBuilder localId(final Long localId) {
        this.localId = localId;
        return this;
    }

    public PathReplacementTupleBuilder offlineQueueEntity(final OfflineQueueEntity offlineQueueEntity) {
        this.offlineQueueEntity = offlineQueueEntity;
        return this;
    }

    /**
     * Unlike the link builder, passes the local id through unchanged, so 0 is stored as 0 rather
     * than null. Hibernate.getClass unwraps a proxy, so the tuple records the real entity class.
     */
    public PathReplacementTupleBuilder entity(final FXAbstractEntity entity) {
        return localId(entity.getLocalId())
            .entityClass(Hibernate.getClass(entity));
    }

}
