/*
 * Active or archived status; toArchivedBoolean maps ARCHIVED to true, ACTIVE to false and null to
 * null.
 */
package be.seldetor.emr.common.enums.statistics;

public enum PatientStatus {

    ACTIVE,
    ARCHIVED;

    public static Boolean toArchivedBoolean(final PatientStatus status) {
        if (status != null) {
            return ARCHIVED == status;
        }
        return null;
    }

}
