/*
 * Lists license kinds and sorts them into permanent and temporary groups. LICENSE_TO_MIGRATE
 * belongs to neither group, and HALF_TIME_PHYSIOTHERAPIST and PERMANENT_PRACTICE_NURSE count as
 * permanent with no temporary counterpart.
 */
package be.seldetor.emr.bindings.healthconnect.emr.provisioning;

public enum LicenseType {
    /**
     * PERMANENT_HAIO is marked for removal, but both predicates still include it.
     */
    LICENSE_TO_MIGRATE, PERMANENT_CAREGIVER, TEMPORARY_CAREGIVER, @Deprecated(
            since = "Provisioning rollout needed",
            forRemoval = true
    ) PERMANENT_HAIO, TEMPORARY_HAIO, PERMANENT_PARAMEDIC, TEMPORARY_PARAMEDIC, PERMANENT_PHYSIOTHERAPIST, TEMPORARY_PHYSIOTHERAPIST, HALF_TIME_PHYSIOTHERAPIST, PERMANENT_PRACTICE_NURSE;

    public boolean isPermanentLicense() {
        return this == PERMANENT_CAREGIVER ||
                this == PERMANENT_HAIO ||
                this == PERMANENT_PARAMEDIC ||
                this == PERMANENT_PHYSIOTHERAPIST ||
                this == HALF_TIME_PHYSIOTHERAPIST ||
                this == PERMANENT_PRACTICE_NURSE;
    }

    /**
     * Each constant is in at most one group, so both predicates false means LICENSE_TO_MIGRATE.
     */
    public boolean isTemporaryLicense() {
        return this == TEMPORARY_CAREGIVER ||
                this == TEMPORARY_HAIO ||
                this == TEMPORARY_PARAMEDIC ||
                this == TEMPORARY_PHYSIOTHERAPIST;
    }
}
