/*
 * Detaches free-text posologies with the behaviour inherited from FXPosologyCacheImpl. It passes
 * on the user and sub-contact caches and adds no nested detach steps.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXFreeTextPosologyCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXFreeTextPosologyCacheImpl<T extends FXFreeTextPosology> extends FXPosologyCacheImpl<T>
    implements FXFreeTextPosologyCache<T> {

  public FXFreeTextPosologyCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
    super(injector, entityClass, fXUserCache, fXSubContactCache);
  }

  @Inject
  public FXFreeTextPosologyCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
    // This is the injected entry point, and the raw cast makes FXFreeTextPosology.class fit
    // Class<T>. Subclasses with a narrower T should use the constructor that takes their own
    // class.
    this(injector, (Class) FXFreeTextPosology.class, fXUserCache, fXSubContactCache);
  }
}
