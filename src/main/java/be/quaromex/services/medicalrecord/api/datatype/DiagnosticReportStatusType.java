/*
 * Lists the report statuses as bare constants; each constant's name is its only value.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * Used for the status attribute of the DiagnosticReport entity type.
 */
public enum DiagnosticReportStatusType {
    REGISTERED, PARTIAL, PRELIMINARY, FINAL, AMENDED, CORRECTED, APPENDED, CANCELLED, ENTERED_IN_ERROR, UNKNOWN
}
