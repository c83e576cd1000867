package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

/**
 * The cache for {@link FXParameterGroupEntry}s.
 */
public interface FXParameterGroupEntryCache<T extends FXParameterGroupEntry> extends FXSubContactItemCache<T> {}
