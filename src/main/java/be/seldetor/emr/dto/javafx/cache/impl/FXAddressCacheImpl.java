/*
 * Singleton cache for addresses whose detach also carries over the nested translations and the
 * owning party. Each translation is detached through the translation cache and pointed back at the
 * detached address. The party is detached through whichever cache matches its runtime class,
 * fetched from the injector, and the detached address is added to that party's address list.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.cache.FXAddressCache;
import be.seldetor.emr.dto.javafx.cache.FXAddressTranslationCache;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXAddressCacheImpl<T extends FXAddress> extends FXVersionableEntityCacheImpl<T> implements FXAddressCache<T> {

    /**
     * Translation cache that detaches each translation of an address.
     */
    protected final FXAddressTranslationCache<FXAddressTranslation> fXAddressTranslationCache;

    public FXAddressCacheImpl(final Injector injector, final Class<T> entityClass, final FXAddressTranslationCache<FXAddressTranslation> fXAddressTranslationCache) {
        super(injector, entityClass);
        this.fXAddressTranslationCache = fXAddressTranslationCache;
    }

    /**
     * The injector uses this constructor, which fixes the entity class to FXAddress.
     */
    @Inject
    public FXAddressCacheImpl(final Injector injector, final FXAddressTranslationCache<FXAddressTranslation> fXAddressTranslationCache) {
        this(injector, (Class<T>) FXAddress.class, fXAddressTranslationCache);
    }

    /**
     * The inherited nested detach runs first; translations and party are then rebuilt on the
     * detached address in that order.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        {
            List<FXAddressTranslation> translationsAttached = attachedEntity.getTranslations();
            // A new list sized to the attached one keeps the detached address from sharing the
            // attached list; an empty list gives an empty detached list, and a null list fails
            // here on size().
            List<FXAddressTranslation> translationsDetached = new ArrayList<>(translationsAttached.size());
            for (FXAddressTranslation valueAttached : translationsAttached) {
                FXAddressTranslation valueDetached = fXAddressTranslationCache.detach(valueAttached);
                // The back-reference goes to the detached address, not the attached one, so the
                // translation stays within the detached graph.
                valueDetached.setAddress(detachedEntity);
                translationsDetached.add(valueDetached);
            }
            // Order is kept: for example, with three attached translations, element 1 of the
            // detached list is the detached copy of attached element 1.
            detachedEntity.setTranslations(translationsDetached);
        }
        {
            FXParty partyAttached = attachedEntity.getParty();
            // A missing party gives a null party on the detached address, and no cache lookup is
            // made.
            if (partyAttached == null) {
                detachedEntity.setParty(null);
            } else {
                // the party is polymorphic, so the cache is looked up by its concrete class
                FXCache<FXParty> cache = (FXCache) injector.getInstance(FXDomainUtils.getFXCache(partyAttached.getClass()));
                // The attached party object is passed in directly, rather than being resolved by
                // id as the user links elsewhere are.
                FXParty partyDetached = cache.detach(partyAttached);
                // Adds the detached address to the detached party's address list, so the relation
                // holds in both directions on the detached side.
                partyDetached.getAddresses().add(detachedEntity);
                detachedEntity.setParty(partyDetached);
            }
        }
    }
}
