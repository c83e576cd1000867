/*
 * Declares exactly two states, UP and DOWN, with no fields or methods.
 */
package be.seldetor.emr.common.enums.healthcheck;

public enum HealthState {
    UP, DOWN
}
