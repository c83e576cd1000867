/*
 * Helps explain a failed save that was caused by an entity pointing at another entity that was
 * never persisted. isCausedByTransientReference decides from the thrown exception whether that is
 * the case. describe then walks the Hibernate session's tracked entities and lists each offending
 * reference as one log line, using identify to name both ends. Both methods are stateless, so a
 * caller can check the exception first and only then pay for the session walk.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.TransientObjectException;
import org.hibernate.engine.spi.EntityEntry;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.type.Type;

/**
 * Static helpers to detect that a save failed because an entity holds a reference to an unsaved
 * entity, and to enumerate where those references are, so the log leads straight to the missed
 * reference.
 *
 * <p>Limitation: {@link #describe(EntityManager)} only inspects entities tracked by the session;
 * a reference held by an entity the session does not track is not reported.</p>
 */
final class TransientReferenceDiagnostics {

    /**
     * Not instantiable; every member is static.
     */
    private TransientReferenceDiagnostics() { }

    /**
     * Whether the failure was caused by the session seeing a transient object.
     *
     * <p>{@code TransientObjectException} may be chained under a generic wrapper, so we walk the cause
     * chain rather than trusting the outermost exception.</p>
     * @param throwable The exception thrown while saving.
     * @return {@code true} when the exception chain contains a {@code TransientObjectException}.
     */
    static boolean isCausedByTransientReference(final Throwable throwable) {
        // Walks from the given throwable down through getCause until the chain ends; a null
        // argument skips the loop and yields false. Example: a persistence wrapper whose cause is
        // a TransientObjectException matches on the second step.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof TransientObjectException) {
                return true;
            }
        }
        return false;
    }

    /**
     * List, for every entity tracked by the session, each non-null reference to an entity that is not
     * managed by the entity manager.
     * @param entityMgr The entity manager whose session tracks the managed entities.
     * @return One line per offending reference: {@code <entity>.<prop> -> unsaved <child>}.
     */
    static List<String> describe(final EntityManager entityMgr) {
        final List<String> references = new ArrayList<>();
        final SharedSessionContractImplementor session =
            entityMgr.unwrap(SharedSessionContractImplementor.class);
        // Each entry pairs a tracked entity with its Hibernate bookkeeping. Its persister returns
        // property types, values and names in the same index order, which is what lets index i
        // line them up below.
        for (final Map.Entry<Object, EntityEntry> managed : session.getPersistenceContextInternal()
                .reentrantSafeEntityEntries()) {
            final Object owner = managed.getKey();
            final EntityPersister persister = managed.getValue().getPersister();
            final Type[] types = persister.getPropertyTypes();
            final Object[] values = persister.getValues(owner);
            for (int i = 0; i < types.length; i++) {
                // Only single-valued entity properties are checked; collection properties are not
                // entity types and are skipped. A null reference is allowed. A referenced entity
                // counts as unsaved when the entity manager does not contain it, giving a line
                // such as Owner[id=5, localId=12].child -> unsaved Child for a child that is not
                // an FXAbstractEntity.
                if (types[i].isEntityType() && values[i] != null && !entityMgr.contains(values[i])) {
                    references.add("%s.%s -> unsaved %s".formatted(identify(owner),
                        persister.getPropertyNames()[i], identify(values[i])));
                }
            }
        }
        return references;
    }

    /**
     * A short identifier for an entity: class, id and local id when it is an {@link FXAbstractEntity}.
     * Falls back to the class name otherwise.
     * @param entity The entity to identify.
     * @return A compact {@code Class[id=.., localId=..]} string suitable for a log line.
     */
    private static String identify(final Object entity) {
        if (entity instanceof FXAbstractEntity fxEntity) {
            return "%s[id=%s, localId=%d]".formatted(entity.getClass().getSimpleName(), fxEntity.getId(),
                fxEntity.getLocalId());
        }
        return entity.getClass().getSimpleName();
    }
}
