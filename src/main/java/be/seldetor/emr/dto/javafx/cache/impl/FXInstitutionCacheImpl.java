/*
 * Builds detached copies of institution entities. The party-level superclass copies its own fields
 * first, then this class replaces the coredma address list with addresses detached one by one
 * through the address cache. The Guice-injected constructor fixes the entity class to
 * FXInstitution. The other constructor lets a subclass pass its own class and reuse the same
 * address handling.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.cache.FXAddressCache;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXInstitutionCacheImpl<T extends FXInstitution> extends FXPartyCacheImpl<T> implements FXInstitutionCache<T> {

    protected final FXAddressCache<FXAddress> fXAddressCache;

    /**
     * Constructor for subclasses. The address cache is kept for detachNested, where every coredma
     * address goes through it.
     */
    public FXInstitutionCacheImpl(final Injector injector, final Class<T> entityClass, final FXAddressCache<FXAddress> fXAddressCache) {
        super(injector, entityClass);

        this.fXAddressCache = fXAddressCache;
    }

    /**
     * Guice uses this constructor. The double cast through the raw Class is needed because
     * FXInstitution.class is not typed as Class<T>.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXInstitutionCacheImpl(final Injector injector, final FXAddressCache<FXAddress> fXAddressCache) {
        this(injector, (Class<T>) (Class) FXInstitution.class, fXAddressCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The superclass runs first, so the party fields are already set before the address list
        // is added.
        super.detachNested(attachedEntity, detachedEntity);

        List<FXAddress> coredmaAddressesAttached = attachedEntity.getCoredmaAddresses();
        // A new list is built, so the detached institution never shares the attached entity's
        // list. Order and size are kept: addresses [a, b] become [detach(a), detach(b)], and an
        // empty list stays empty.
        List<FXAddress> coredmaAddressesDetached = new ArrayList<FXAddress>(coredmaAddressesAttached.size());
        for (FXAddress valueAttached : coredmaAddressesAttached) {
            FXAddress valueDetached = fXAddressCache.detach(valueAttached);

            coredmaAddressesDetached.add(valueDetached);
        }
        detachedEntity.setCoredmaAddresses(coredmaAddressesDetached);
    }

}
