/*
 * Detaches external query lines, extending the versionable-entity detach with each line's external
 * line conditions. Each condition goes through the injected condition cache and is then pointed
 * back at the detached line. That way the detached condition list and its back-links stay within
 * detached objects. The block cache hands each of its lines to an FXExternalQueryLineCache.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.cache.FXExternalLineConditionCache;
import be.seldetor.emr.dto.javafx.cache.FXExternalQueryLineCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXExternalQueryLineCacheImpl<T extends FXExternalQueryLine> extends FXVersionableEntityCacheImpl<T>
    implements FXExternalQueryLineCache<T> {

  protected final FXExternalLineConditionCache<FXExternalLineCondition> fXExternalLineConditionCache;

  public FXExternalQueryLineCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXExternalLineConditionCache<FXExternalLineCondition> fXExternalLineConditionCache) {
    super(injector, entityClass);
    this.fXExternalLineConditionCache = fXExternalLineConditionCache;
  }

  @Inject
  public FXExternalQueryLineCacheImpl(final Injector injector, final FXExternalLineConditionCache<FXExternalLineCondition> fXExternalLineConditionCache) {
    // The raw cast lets FXExternalQueryLine.class stand in for Class<T>, which is correct only
    // when T is exactly FXExternalQueryLine.
    this(injector, (Class) FXExternalQueryLine.class, fXExternalLineConditionCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);
    List<FXExternalLineCondition> externalLineConditionsAttached = attachedEntity.getExternalLineConditions();
    // The attached condition list must be non-null since its size is read. An empty list yields an
    // empty detached list.
    List<FXExternalLineCondition> externalLineConditionsDetached = new ArrayList<>(externalLineConditionsAttached.size());
    for (FXExternalLineCondition valueAttached : externalLineConditionsAttached) {
      FXExternalLineCondition valueDetached = this.fXExternalLineConditionCache.detach(valueAttached);
      // The back-reference is set after detach, so every condition in the new list names
      // detachedEntity as its line, whatever the condition cache returned.
      valueDetached.setExternalQueryLine(detachedEntity);
      externalLineConditionsDetached.add(valueDetached);
    }
    detachedEntity.setExternalLineConditions(externalLineConditionsDetached);
  }
}
