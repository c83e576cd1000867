/*
 * Extends the deprecated patient record item cache with sub-contacts, the one collection-valued
 * reference in this chain. After the parent has set owner, assistant, author and patient,
 * detachNested turns the attached entity's sub-contact ids into a set of detached sub-contacts
 * taken from the sub-contact cache.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDeprecatedSubContactItem;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXDeprecatedSubContactItemCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class FXDeprecatedSubContactItemCacheImpl<T extends FXDeprecatedSubContactItem>
        extends FXDeprecatedPatientRecordItemCacheImpl<T> implements FXDeprecatedSubContactItemCache<T> {

    protected final FXSubContactCache<FXSubContact> fXSubContactCache;

    public FXDeprecatedSubContactItemCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector,
                entityClass,
                fXUserCache,
                fXPatientCache);
        this.fXSubContactCache = fXSubContactCache;
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        Set<Long> subContactsIDs = attachedEntity.getSubContactsIDs();
        // A LinkedHashSet sized to the id count keeps the ids' iteration order in the detached
        // set.
        Set<FXSubContact> subContactsDetached = new LinkedHashSet<>(subContactsIDs.size());
        for (Long id : subContactsIDs) {
            FXSubContact value = fXSubContactCache.getDetached(id);
            // Ids the cache cannot resolve are skipped rather than added as null, so the result
            // can be smaller: ids {5, 9} with no entry for 9 give a one-element set.
            if (value != null) {
                subContactsDetached.add(value);
            }
        }
        detachedEntity.setSubContacts(subContactsDetached);
    }

}
