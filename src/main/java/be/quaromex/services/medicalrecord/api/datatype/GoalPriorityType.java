/*
 * Three goal priorities; compareTo follows declaration order, which puts LOW_PRIORITY before
 * MEDIUM_PRIORITY.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * Enumeration for additional goal priority qualifiers.
 * <p>
 * An indication of goal priority.
 * </p>
 */
public enum GoalPriorityType {
    HIGH_PRIORITY, LOW_PRIORITY, MEDIUM_PRIORITY
}
