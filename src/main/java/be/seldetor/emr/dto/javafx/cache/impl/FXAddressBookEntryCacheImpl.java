/*
 * Singleton cache for address-book entries with no nested links of its own; all detach behaviour
 * comes from the versionable entity cache base.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.cache.FXAddressBookEntryCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAddressBookEntryCacheImpl<T extends FXAddressBookEntry> extends FXVersionableEntityCacheImpl<T> implements FXAddressBookEntryCache<T> {

    public FXAddressBookEntryCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * The injector uses this constructor, which fixes the entity class to FXAddressBookEntry
     * through the cast to Class<T>.
     */
    @Inject
    public FXAddressBookEntryCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXAddressBookEntry.class);
    }
}
