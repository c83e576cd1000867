/*
 * Names the kinds of warning the client can raise, covering eHealth keystore and session problems,
 * hub and consent prerequisites, available upgrades and mailroom availability.
 */
package be.seldetor.emr.client.enums;

public enum WarningTypeEnum {
    CONFLICT,
    EHEALTH_KEYSTORE,
    EHEALTH_KEYSTORE_INVALID,
    EHEALTH_PRACTICE_KEYSTORE,
    EHEALTH_PRACTICE_KEYSTORE_INVALID,
    EHEALTH_SESSION,
    EHEALTH_SESSION_IN_PROGRESS,
    EHEALTH_SESSION_IN_PROGRESS_EID,
    HUB_REQUIRED,
    MISSING_THER_REL,
    MISSING_THER_REL_BREAK_THE_GLASS,
    MISSING_PAT_CONSENT,
    HUB_PATIENT_NOT_KNOWN,
    UPGRADE_AVAILABLE,
    EHEALTH_WRONG_ROLE,
    MAILROOM_UNAVAILABLE
}
