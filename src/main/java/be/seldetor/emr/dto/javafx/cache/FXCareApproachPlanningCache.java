package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCareApproachPlanning;

/**
 * The cache for {@link FXCareApproachPlanning}s.
 */
public interface FXCareApproachPlanningCache<T extends FXCareApproachPlanning> extends FXVersionableEntityCache<T> {}
