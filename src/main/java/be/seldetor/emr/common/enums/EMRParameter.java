/*
 * Defines the keys that identify per-request context, such as the client address, the opened
 * patient, the current practice, eHealth tokens and flags for the kind of request. The enum has no
 * fields or methods, so each constant is only a key known by its name and ordinal. The type and
 * meaning of the value stored under a key are set by the code that uses it. Inserting a constant
 * shifts the ordinal of every constant after it.
 */
package be.seldetor.emr.common.enums;

/**
 * System request parameters.
 */
public enum EMRParameter {

    /**
     * Like the other constants without a description, this one carries no data of its own; its
     * name is all that identifies it.
     */
    IP_ADDRESS,
    MODULE_DOMAIN,
    /**
     * Id of the patient that is currently opened.
     */
    PATIENT,
    /**
     * Therapeutical relationship for the current request.
     */
    THERAPEUTICAL_RELATIONSHIP,
    /**
     * User that is on behalf of the user that is logged in.
     */
    ON_BEHALF_OF,

    /**
     * Audit to add at the end of the default audit message, when a VIEW audit is made
     */
    AUDIT_READ_HISTORY,

    /**
     * Id of the session corresponding to that request
     */
    REQUEST_ID,

    /**
     * The STS token to use for a ehealth request.
     */
    STS_TOKEN,
    
    /**
     * The STS token to use for a ehealth request while acting on behalf of a practice.
     */
    PRACTICE_STS_TOKEN,

    /**
     * The password of the ehealth keystore.
     */
    EHEALTH_KEYSTORE_PASSWORD,

    /**
     * NIHII of the practice the user is currently logged into.
     */
    PRACTICE_NIHII,

    /**
     * Import request.
     */
    IMPORT_REQUEST,

    /**
     * Sumehr export request for another system.
     */
    SUMEHR_EXPORT_REQUEST_FOR_OTHER_SYSTEM,

    /**
     * GPSMF request.
     */
    GPSMF_REQUEST,

    UUID,

    /**
     * Access matrix map that gives the rights per domain, per user, per practice.
     */
    ACCESS_MATRIXS,

    /**
     * Current client version that is used when the user logs in.
     */
    CLIENT_VERSION,

    /**
     * Set when the user retries to login.
     */
    RETRY,
    /**
     * Set of patients changed in sync client request
     */
    CHANGED_PATIENTS,
    /**
     * Set of addresses changed in sync client request
     */
    CHANGED_ADDRESSES,
    /**
     * Indicates if it is a sync client request
     */
    SYNC_REQUEST,
    /**
     * Indicates if it is a external client request
     */
    EXTERNAL_REQUEST,

    VI,

    /**
     * To differentiate a monitoring request
     */
    MONITORING_REQUEST,

    /**
     * Optional flag to ignore the patient confidentiality.
     */
    IGNORE_CONFIDENTIALITY,

    /**
     * Current language the user is using.
     */
    LANGUAGE,
    /**
     * Shares its name with DomainEnum.EXCLUSIONS but belongs to a separate type, so the two
     * constants are never equal.
     */
    EXCLUSIONS,
    /**
     * SessionId of the tarification application
     */
    TARIFICATION_APPLICATION_SESSION,

    /**
     * Indicates a system request.
     */
    SYSTEM_REQUEST,

    /**
     * User configuration saved inside the vault.
     */
    VAULT_USER_CONFIGURATION,

    /**
     * DataStream to refresh.
     */
    DATASTREAM_REFRESH;
}
