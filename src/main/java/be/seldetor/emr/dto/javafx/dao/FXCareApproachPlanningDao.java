/*
 * DAO contract for FXCareApproachPlanning, adding nothing beyond FXVersionableEntityDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCareApproachPlanning;

public interface FXCareApproachPlanningDao<T extends FXCareApproachPlanning> extends FXVersionableEntityDao<T> {
}
