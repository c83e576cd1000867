/*
 * Cache for planned items, which add no references beyond those handled by the sub-contact item
 * cache. It supplies only constructors: the injected one binds the entity class to FXPlannedItem
 * and passes the user, patient and sub-contact caches up unchanged.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPlannedItemCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPlannedItemCacheImpl<T extends FXPlannedItem> extends FXSubContactItemCacheImpl<T> implements FXPlannedItemCache<T> {

	/**
	 * Kept so subclasses can supply a subtype of FXPlannedItem as the entity class.
	 */
	public FXPlannedItemCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
		super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
	}

	@SuppressWarnings("unchecked")
	@Inject
	public FXPlannedItemCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
		this(injector, (Class<T>) FXPlannedItem.class, fXUserCache, fXPatientCache, fXSubContactCache);
	}

}
