/*
 * Warms the custom indication cache for medication templates just before they sync, so the
 * indications their ids refer to are loaded in one batch. Both processBeforeSync overloads run the
 * template base step first, gather indication ids into a set and pass it to
 * CustomIndicationService. That service is taken from the Guice injector at call time rather than
 * held as a field.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public abstract class CustomMedicationTemplateServiceBase extends TemplateServiceBase<FXCustomMedicationTemplate> implements CustomMedicationTemplateService {

    public CustomMedicationTemplateServiceBase(final Injector injector, final SyncAndDetachStrategy<FXCustomMedicationTemplate> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
    }

    /**
     * Prefetch the custom indications associated to the template.
     *
     * @param entity
     *         The entity that needs to be synced.
     * @return The processed entity.
     */
    @Override
    public FXCustomMedicationTemplate processBeforeSync(final FXCustomMedicationTemplate entity) {
        // The base step runs before the prefetch and its result is returned. The ids, however, are
        // read from the original entity argument.
        final FXCustomMedicationTemplate processedItem = super.processBeforeSync(entity);

        // The set drops duplicate ids before the service call.
        prefetchCustomIndicationsById(new HashSet<>(entity.getIndicationsIDs()));

        return processedItem;
    }

    /**
     * Prefetch the custom indications associated to the templates.
     *
     * @param entities
     *         The entities that need to be synced.
     * @return The processed entities.
     */
    @Override
    public List<FXCustomMedicationTemplate> processBeforeSync(final List<FXCustomMedicationTemplate> entities) {
        final List<FXCustomMedicationTemplate> processedItems = super.processBeforeSync(entities);

        final Set<Long> customIndicationIDs = new HashSet<>();
        // Ids from all templates go into one set, so the indication service is called once for the
        // whole list. Templates with ids {1,2} and {2,3} give one call with {1,2,3}.
        for (FXCustomMedicationTemplate entity : entities) {
            customIndicationIDs.addAll(entity.getIndicationsIDs());
        }

        prefetchCustomIndicationsById(customIndicationIDs);

        return processedItems;
    }

    /**
     * Caches the custom indications with the given ids.
     *
     * @param customIndicationIds
     *         The ids of the custom indications that should be cached.
     */
    protected void prefetchCustomIndicationsById(final Set<Long> customIndicationIds) {
        // A null or empty set returns before the service is looked up.
        if (CollectionUtils.isEmpty(customIndicationIds)) {
            return;
        }

        try {
            // The service is fetched from the injector on each call, not at construction.
            CustomIndicationService customIndicationService = injector.getInstance(CustomIndicationService.class);
            customIndicationService.cacheByIds(customIndicationIds);
        } catch (UnsupportedOfflineException e) {
            // The offline error is rethrown as ConnectionException, so the sync caller sees a
            // connection failure rather than an offline one.
            throw new ConnectionException(e);
        }
    }

}
