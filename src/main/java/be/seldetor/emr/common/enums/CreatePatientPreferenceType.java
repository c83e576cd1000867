package be.seldetor.emr.common.enums;

/**
 * Specifies the possible ways to create new patients.
 */
public enum CreatePatientPreferenceType {


    /**
     * create a new patient from the identity card
     */
    CREATE_BY_SSIN,

    /**
     * open a new empty patient screen
     */
    CREATE_MANUAL
}
