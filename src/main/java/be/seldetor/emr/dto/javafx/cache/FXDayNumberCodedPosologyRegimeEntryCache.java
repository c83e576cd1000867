package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;

/**
 * The cache for {@link FXDayNumberCodedPosologyRegimeEntry}s.
 */
public interface FXDayNumberCodedPosologyRegimeEntryCache<T extends FXDayNumberCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryCache<T> {}
