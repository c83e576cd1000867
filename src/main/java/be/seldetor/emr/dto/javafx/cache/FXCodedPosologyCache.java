package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCodedPosology;

/**
 * The cache for {@link FXCodedPosology}s.
 */
public interface FXCodedPosologyCache<T extends FXCodedPosology> extends FXPosologyCache<T> {}
