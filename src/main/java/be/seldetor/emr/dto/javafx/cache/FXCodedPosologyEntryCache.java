package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;

/**
 * The cache for {@link FXCodedPosologyEntry}s.
 */
public interface FXCodedPosologyEntryCache<T extends FXCodedPosologyEntry> extends FXAbstractEntityCache<T> {}
