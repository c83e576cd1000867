/*
 * Closed set of four temporality values, compared by identity like any enum.
 */
package be.seldetor.emr.common.dto.medication;

public enum Temporality {
    CHRONIC, ACUTE, ONESHOT, IF_NEEDED
}
