/*
 * Detaches GMR results on top of the versionable-entity detach. It resolves two user references,
 * requestor and user, through the same injected user cache. Each reference is handled on its own,
 * so a null in one leaves the other unaffected.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXGMRResultCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXGMRResultCacheImpl<T extends FXGMRResult> extends FXVersionableEntityCacheImpl<T>
    implements FXGMRResultCache<T> {

  protected final FXUserCache<FXUser> fXUserCache;

  public FXGMRResultCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
    super(injector, entityClass);
    this.fXUserCache = fXUserCache;
  }

  @Inject
  public FXGMRResultCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
    this(injector, (Class) FXGMRResult.class, fXUserCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);
    // Requestor and user may be the same FXUser, but each is still passed to detach separately.
    // Whether the two detached results are one object depends on the user cache.
    FXUser requestorAttached = attachedEntity.getRequestor();
    if (requestorAttached == null) {
      detachedEntity.setRequestor(null);
    } else {
      FXUser requestorDetached = this.fXUserCache.detach(requestorAttached);
      detachedEntity.setRequestor(requestorDetached);
    }
    FXUser userAttached = attachedEntity.getUser();
    if (userAttached == null) {
      detachedEntity.setUser(null);
    } else {
      FXUser userDetached = this.fXUserCache.detach(userAttached);
      detachedEntity.setUser(userDetached);
    }
  }
}
