/*
 * Gathers the author IDs of template entities just before they are synced and passes them to
 * prefetchUsers in one call, for a single entity and for a list. The list overload shares one set
 * across all entities, so an author who appears on several templates is requested only once. The
 * inherited preprocessing always runs first, and IDs are read from the entities it returns.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.dto.javafx.FXTemplate;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TemplateServiceBase<T extends FXTemplate> extends AbstractEntityServiceBase<T> {

    public TemplateServiceBase(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    @Override
    public T processBeforeSync(final T entity) {
        final T processedEntity = super.processBeforeSync(entity);

        final Set<Long> userIDs = collectUserIDs(processedEntity, new HashSet<   >());
        prefetchUsers(userIDs);

        return processedEntity;
    }

    @Override
    public List<T> processBeforeSync(final List<T> entities) {
        final List<T> processedEntities = super.processBeforeSync(entities);

        final Set<Long> userIDs = new HashSet<>();
        for (final T entity : processedEntities) {
            collectUserIDs(entity, userIDs);
        }

        prefetchUsers(userIDs);

        return processedEntities;
    }

    /**
     * Adds the author ID when present and returns the same set it was given, so the caller can
     * keep adding to it across entities.
     */
    protected Set<Long> collectUserIDs(final T entity, final Set<Long> userIDs) {
        final Long outdaterID = entity.getAuthorID();
        if (outdaterID != null) {
            userIDs.add(outdaterID);
        }
        return userIDs;
    }

}
