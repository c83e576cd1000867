/*
 * Supplies the singleton cache for delivered medication information. All storage and detaching is
 * inherited from FXOutdateableEntityCacheImpl, which is given the user cache. Injection uses the
 * @Inject constructor, which pins the entity class, while the three-argument constructor serves
 * subclasses.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDeliveredMedicationInformation;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXDeliveredMedicationInformationCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXDeliveredMedicationInformationCacheImpl<T extends FXDeliveredMedicationInformation>
        extends FXOutdateableEntityCacheImpl<T> implements FXDeliveredMedicationInformationCache<T> {

    public FXDeliveredMedicationInformationCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache) {
        super(injector,
                entityClass,
                fXUserCache);
    }

    /**
     * Passes the user cache through unchanged; the cast to Class<T> is unchecked and only matches
     * when T is the base type.
     */
    @Inject
    public FXDeliveredMedicationInformationCacheImpl(
            final Injector injector,
            final FXUserCache<FXUser> fXUserCache) {
        this(injector,
                (Class<T>) FXDeliveredMedicationInformation.class,
                fXUserCache);
    }

}
