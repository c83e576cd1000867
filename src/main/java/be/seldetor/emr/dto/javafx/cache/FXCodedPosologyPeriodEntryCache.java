package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;

/**
 * The cache for {@link FXCodedPosologyPeriodEntry}s.
 */
public interface FXCodedPosologyPeriodEntryCache<T extends FXCodedPosologyPeriodEntry> extends FXCodedPosologyEntryCache<T> {}
