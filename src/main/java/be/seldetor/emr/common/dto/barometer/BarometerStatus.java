/*
 * Kinds of BarometerStatus.
 */
package be.seldetor.emr.common.dto.barometer;

public enum BarometerStatus {
    ACTIVE, INACTIVE, PLANNED, BATCH_ERROR
}
