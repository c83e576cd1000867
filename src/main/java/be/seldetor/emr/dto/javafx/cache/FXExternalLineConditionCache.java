package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXExternalLineCondition;

/**
 * The cache for {@link FXExternalLineCondition}s.
 */
public interface FXExternalLineConditionCache<T extends FXExternalLineCondition> extends FXVersionableEntityCache<T> {}
