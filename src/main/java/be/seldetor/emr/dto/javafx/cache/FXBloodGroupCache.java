package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXBloodGroup;

/**
 * The cache for {@link FXBloodGroup}s.
 */
public interface FXBloodGroupCache<T extends FXBloodGroup> extends FXAbstractEntityCache<T> {}
