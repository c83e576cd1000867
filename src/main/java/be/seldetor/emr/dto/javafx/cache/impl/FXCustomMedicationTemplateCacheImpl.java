/*
 * Caches custom medication template DTOs and, on detach, rebuilds two relations on the copy: its
 * indications and its access-to entries. Indications are fetched by ID as detached objects from
 * the indication cache. The detached template is then added to each indication's template list, so
 * the link is visible from both ends. Access-to entries are detached from the attached objects and
 * pointed back at the detached template, after the template base class has run its part of the
 * detach.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCustomIndicationCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomMedicationTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomMedicationTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache implementation for {@link FXCustomMedicationTemplate} DTOs.
 */
@Singleton
public class FXCustomMedicationTemplateCacheImpl<T extends FXCustomMedicationTemplate> extends FXTemplateCacheImpl<T> implements FXCustomMedicationTemplateCache<T> {

    /**
     * Detaches each access-to entry of a template, and each result is then pointed at the detached
     * template.
     */
    protected final FXCustomMedicationTemplateAccessToCache<FXCustomMedicationTemplateAccessTo> fXCustomMedicationTemplateAccessToCache;
    /**
     * Supplies detached indications by ID, and the detached template is added to the template list
     * of each indication it returns.
     */
    protected final FXCustomIndicationCache<FXCustomIndication> fXCustomIndicationCache;

    public FXCustomMedicationTemplateCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXCustomMedicationTemplateAccessToCache<FXCustomMedicationTemplateAccessTo> fXCustomMedicationTemplateAccessToCache, final FXCustomIndicationCache<FXCustomIndication> fXCustomIndicationCache) {
        super(injector, entityClass, fXUserCache);
        this.fXCustomMedicationTemplateAccessToCache = fXCustomMedicationTemplateAccessToCache;
        this.fXCustomIndicationCache = fXCustomIndicationCache;
    }

    @Inject
    public FXCustomMedicationTemplateCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXCustomMedicationTemplateAccessToCache<FXCustomMedicationTemplateAccessTo> fXCustomMedicationTemplateAccessToCache, final FXCustomIndicationCache<FXCustomIndication> fXCustomIndicationCache) {
        this(injector, (Class<T>)FXCustomMedicationTemplate.class, fXUserCache, fXCustomMedicationTemplateAccessToCache, fXCustomIndicationCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The base class fills its fields first; the indication and access-to relations are set
        // afterwards and do not depend on each other.
        super.detachNested(attachedEntity, detachedEntity);

        // The attached template supplies only indication IDs. An ID for which the cache returns
        // null is skipped, so with IDs [1, 2, 3] where 2 is not found, the copy gets two
        // indications.
        List<Long> indicationsIDs = attachedEntity.getIndicationsIDs();
        List<FXCustomIndication> indicationsDetached = new ArrayList<>(indicationsIDs.size());
        FXCustomIndication value;
        for (Long id : indicationsIDs) {
            value = fXCustomIndicationCache.getDetached(id);
            if(value!=null) {
                List<FXCustomMedicationTemplate> medicationTemplates = value.getMedicationTemplates();
                // The contains check goes by the template's equals and keeps an indication from
                // listing the same template twice.
                if( !medicationTemplates.contains(detachedEntity) ) {
                    // The indication's list is copied and then replaced through the setter instead
                    // of being changed in place, so the list object the indication held before
                    // stays as it was.
                    List<FXCustomMedicationTemplate> newMedicationTemplates = new ArrayList<>(medicationTemplates);
                    newMedicationTemplates.add(detachedEntity);
                    value.setMedicationTemplates(newMedicationTemplates);
                }
                // Only indications actually returned by the cache are added, in the order of the
                // ID list.
                indicationsDetached.add(value);
            }
        }
        detachedEntity.setIndications(indicationsDetached);

        List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosAttached = attachedEntity.getMedicationTemplateAccessTos();

        // As with the indications, the access-to entries go into a fresh list; an empty source
        // gives the copy an empty list.
        List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosDetached = new ArrayList<>(medicationTemplateAccessTosAttached.size());
        FXCustomMedicationTemplateAccessTo valueDetached;
        for (FXCustomMedicationTemplateAccessTo valueAttached : medicationTemplateAccessTosAttached) {
            valueDetached = fXCustomMedicationTemplateAccessToCache.detach(valueAttached);
            // Each detached entry's template is set to the detached copy, so that going back from
            // an entry reaches the detached template, not the attached one.
            valueDetached.setMedicationTemplate(detachedEntity);
            medicationTemplateAccessTosDetached.add(valueDetached);
        }
        detachedEntity.setMedicationTemplateAccessTos(medicationTemplateAccessTosDetached);

    }

}
