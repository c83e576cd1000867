package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

/**
 * The cache for {@link FXParameterGroup}s.
 */
public interface FXParameterGroupCache<T extends FXParameterGroup> extends FXSubContactItemCache<T> {}
