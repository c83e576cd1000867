/*
 * Detaches external query blocks for the JavaFX layer. It runs the inherited versionable-entity
 * detach and then detaches every nested external query line through the injected line cache. The
 * Guice constructor fixes the entity class to FXExternalQueryBlock. The other constructor lets a
 * subclass pass its own class and reuse the same nested handling.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.cache.FXExternalQueryBlockCache;
import be.seldetor.emr.dto.javafx.cache.FXExternalQueryLineCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXExternalQueryBlockCacheImpl<T extends FXExternalQueryBlock> extends FXVersionableEntityCacheImpl<T>
    implements FXExternalQueryBlockCache<T> {

  protected final FXExternalQueryLineCache<FXExternalQueryLine> fXExternalQueryLineCache;

  public FXExternalQueryBlockCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXExternalQueryLineCache<FXExternalQueryLine> fXExternalQueryLineCache) {
    super(injector, entityClass);
    this.fXExternalQueryLineCache = fXExternalQueryLineCache;
  }

  @Inject
  public FXExternalQueryBlockCacheImpl(final Injector injector, final FXExternalQueryLineCache<FXExternalQueryLine> fXExternalQueryLineCache) {
    // The raw cast lets Class<FXExternalQueryBlock> pass as Class<T>, which matches only when T is
    // FXExternalQueryBlock itself.
    this(injector, (Class) FXExternalQueryBlock.class, fXExternalQueryLineCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    // The inherited detach runs first, and this override adds only the line list on top of it.
    super.detachNested(attachedEntity, detachedEntity);
    List<FXExternalQueryLine> externalQueryLinesAttached = attachedEntity.getExternalQueryLines();
    // Lines keep their attached order, and a block with no lines gets an empty list. The attached
    // list must not be null, because its size is read here.
    List<FXExternalQueryLine> externalQueryLinesDetached = new ArrayList<>(externalQueryLinesAttached.size());
    for (FXExternalQueryLine valueAttached : externalQueryLinesAttached) {
      FXExternalQueryLine valueDetached = this.fXExternalQueryLineCache.detach(valueAttached);
      externalQueryLinesDetached.add(valueDetached);
    }
    detachedEntity.setExternalQueryLines(externalQueryLinesDetached);
  }
}
