package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodedPosologyRegimeEntry;

/**
 * The cache for {@link FXCodedPosologyRegimeEntry}s.
 */
public interface FXCodedPosologyRegimeEntryCache<T extends FXCodedPosologyRegimeEntry> extends FXCodedPosologyEntryCache<T> {}
