/*
 * Enumerates the family-history record statuses as bare constants whose names are their values.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * Family Member History Status Type.
 * <p>
 * A code that identifies the status of the family history record.
 * </p>
 */
public enum FamilyMemberHistoryStatusType {
    PARTIAL, COMPLETED, ENTERED_IN_ERROR, HEALTH_UNKNOWN
}
