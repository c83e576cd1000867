/*
 * Three-valued status: ACTIVE, PASSIVE or NOT_RELEVANT, carrying no data.
 */
package be.seldetor.emr.common.enums.statistics;

public enum HealthApproachStatus {

    ACTIVE,
    PASSIVE,
    NOT_RELEVANT

}
