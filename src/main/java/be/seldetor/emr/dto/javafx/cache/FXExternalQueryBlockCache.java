package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;

/**
 * The cache for {@link FXExternalQueryBlock}s.
 */
public interface FXExternalQueryBlockCache<T extends FXExternalQueryBlock> extends FXVersionableEntityCache<T> {}
