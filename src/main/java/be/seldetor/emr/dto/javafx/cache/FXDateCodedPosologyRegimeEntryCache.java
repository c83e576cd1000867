package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;

/**
 * The cache for {@link FXDateCodedPosologyRegimeEntry}s.
 */
public interface FXDateCodedPosologyRegimeEntryCache<T extends FXDateCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryCache<T> {}
