package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXExternalQueryLine;

/**
 * The cache for {@link FXExternalQueryLine}s.
 */
public interface FXExternalQueryLineCache<T extends FXExternalQueryLine> extends FXVersionableEntityCache<T> {}
