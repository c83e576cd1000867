/*
 * Fixed snake_case codes, each naming one failure condition, such as a missing SSIN, an unknown
 * patient or no active consent. Referencing these constants keeps every use of a code spelled the
 * same way.
 */
package be.seldetor.emr.common.constants.vault;

public class VaultConstants {
    public static final String MISSING_CNK_CODE = "missing_cnk_code";
    public static final String MISSING_USER_CONFIGURATION = "missing_user_configuration";
    public static final String PATIENT_UNKNOWN = "patient_unknown";
    public static final String NO_ACTIVE_CONSENT = "no_active_consent";
    public static final String NO_ACTIVE_THERAPEUTIC_LINK = "no_active_therapeutic_link";
    public static final String VACCINNET_VALIDATION_FAILED = "vaccinnet_validation_failed";
    public static final String MISSING_SSIN = "missing_ssin";
    public static final String MISSING_CSAM = "missing_csam";
}
