package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;

/**
 * The cache for {@link FXAccessMatrixEntry}s.
 */
public interface FXAccessMatrixEntryCache<T extends FXAccessMatrixEntry> extends FXVersionableEntityCache<T> {}
