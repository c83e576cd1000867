package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXResultEntry;

/**
 * The cache for {@link FXResultEntry}s.
 */
public interface FXResultEntryCache<T extends FXResultEntry> extends FXRevisionableEntityCache<T> {}
