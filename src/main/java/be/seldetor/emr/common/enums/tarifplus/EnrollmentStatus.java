/*
 * Defines the single enrollment status value, ACTIVE.
 */
package be.seldetor.emr.common.enums.tarifplus;

public enum EnrollmentStatus {
    ACTIVE
}
