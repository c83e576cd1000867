package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLabResultEntry;

/**
 * The cache for {@link FXLabResultEntry}s.
 */
public interface FXLabResultEntryCache<T extends FXLabResultEntry> extends FXSubContactItemCache<T> {}
