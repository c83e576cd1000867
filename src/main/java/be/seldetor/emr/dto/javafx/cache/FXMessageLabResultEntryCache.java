package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;

/**
 * The cache for {@link FXMessageLabResultEntry}s.
 */
public interface FXMessageLabResultEntryCache<T extends FXMessageLabResultEntry> extends FXVersionableEntityCache<T> {}
