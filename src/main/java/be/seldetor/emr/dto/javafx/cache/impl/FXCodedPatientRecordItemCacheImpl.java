/*
 * Abstract base for caches of coded patient record items. It adds no behaviour over the patient
 * record item cache, and has no injectable constructor, so concrete subclasses must supply the
 * entity class and the user and patient caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCodedPatientRecordItemCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXCodedPatientRecordItemCacheImpl<T extends FXCodedPatientRecordItem> 
    extends FXPatientRecordItemCacheImpl<T>
    implements FXCodedPatientRecordItemCache<T> {
    
    /**
     * Only forwards to the parent; subclasses choose the concrete entity class.
     */
    public FXCodedPatientRecordItemCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache);
    }
    
}
