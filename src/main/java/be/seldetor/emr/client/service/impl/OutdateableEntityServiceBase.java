/*
 * Base for client services whose entities can be marked outdated. outdate stamps the current
 * on-behalf-of user from LocalContext as the outdater through a visitor. Before a sync, both
 * processBeforeSync overloads run the revisionable base processing first, then collect the
 * outdater user IDs from the processed entities and prefetch those users in one call. Subclasses
 * can widen the set of prefetched users by overriding collectUserIDs.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class OutdateableEntityServiceBase<T extends FXOutdateableEntity> extends RevisionableEntityServiceBase<T> {

    protected final LocalContext context;

    /**
     * A single visitor per service; it holds no state of its own and reads the outdater from the
     * context at visit time.
     */
    protected final OutdateVisitor outdateVisitor = new OutdateVisitor();

    public OutdateableEntityServiceBase(final Injector injector,
                                        final SyncAndDetachStrategy<T> syncAndDetachStrategy,
                                        final LocalContext context) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
    }

    public void outdate(final FXOutdateableEntity attachedItem) {
        // acceptNested drives the visitor, so every outdateable entity it reaches gets the
        // outdater set and other entities pass through unchanged.
        attachedItem.acceptNested(outdateVisitor);
    }

    @Override
    protected T processBeforeSync(final T entity) {
        T processedEntity = super.processBeforeSync(entity);
        prefetchUsers(collectUserIDs(processedEntity, new HashSet<>()));
        return processedEntity;
    }

    @Override
    protected List<T> processBeforeSync(final List<T> entities) {
        List<T> processedEntities = super.processBeforeSync(entities);
        // One set shared by the whole batch, so repeated outdater IDs collapse and prefetchUsers
        // runs once for all entities.
        Set<Long> userIDs = new HashSet<>();
        for (T entity : processedEntities) {
            collectUserIDs(entity, userIDs);
        }
        prefetchUsers(userIDs);
        return processedEntities;
    }

    /**
     * Adds into and returns the caller's set, so overrides can call super and keep adding IDs to
     * the same set.
     */
    protected Set<Long> collectUserIDs(final T entity, final Set<Long> userIDs) {
        Long outdaterID = entity.getOutdaterID();
        if (outdaterID != null) {
            userIDs.add(outdaterID);
        }
        return userIDs;
    }

    class OutdateVisitor extends Visitor<IAbstractEntity> {

        @Override
        public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
            return abstractEntity;
        }

        @Override
        public IAbstractEntity visitOutdateableEntity(final IOutdateableEntity outdateableEntity) {
            // Assumes the visited entities are client-side FX objects; any other
            // IOutdateableEntity would fail this cast.
            FXOutdateableEntity fxEntity = (FXOutdateableEntity) outdateableEntity;
            // Outdating is one-way: an entity that already has an outdater is rejected and its
            // existing outdater is kept.
            if (fxEntity.getOutdater() != null) {
                throw new IllegalArgumentException("Cannot outdate entity %s, entity has already been outdated.".formatted(fxEntity));
            }
            fxEntity.setOutdater(context.getOnBehalfof());
            return outdateableEntity;
        }
    }
}
