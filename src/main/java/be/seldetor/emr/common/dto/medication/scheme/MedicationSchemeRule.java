/*
 * Names every rule that a single medication-scheme entry can break, from transaction flags and CNK
 * product codes through quantity format, dosage frequency and duration checks to treatment
 * suspensions. MedicationValidationResult carries a list of these for each entry. Its printRule
 * passes each constant to I18NUtility.getMessage to get the text shown to the user. The constants
 * carry no fields or behaviour, so the order here only fixes their ordinal values.
 */
package be.seldetor.emr.common.dto.medication.scheme;

/**
 * With Jackson's default enum handling the constant names are the JSON values. Renaming or
 * removing a constant therefore breaks deserialization of results that still use the old name, and
 * a new constant will also be passed to I18NUtility.getMessage for its text. Related checks sit
 * side by side, such as INVALID_CNK and CNK_OUT_OF_RANGE for the product code, or
 * DURATION_INVALID_TIMEUNIT, DURATION_COMBINED_WITH_ENDDATE and DURATION_CONTAINS_ZERO for the
 * duration. A rule list may hold any mix of them.
 */
public enum MedicationSchemeRule {
    /**
     * Kmehr  element doesn't contain an 'Medicatie' wrapper (minOccurs=1 & maxOccurs=1)
     * in Transaction 'Voorschrift voorstelling'
     */
    KMEHR_MUST_CONTAIN_MEDICATION,
    /**
     * VALIDATIE  element (minOccurs=0 & maxOccurs=1) should be false
     * in Transaction 'Voorschrift voorstelling'
     * in Transaction 'Voorschrift verlenging/stopzetting'
     * in Transaction 'Voorschrift /stopzetting'
     */
    VALIDATED_FLAG,
    /**
     * CNK identifier may not be bigger then 7 digits
     */
    CNK_OUT_OF_RANGE,
    /**
     * Populate Geleverde naam with name. CNK exists, elektronischRecept and geldigheidsperiode is set, but name is empty
     */
    EMPTY_DELIVERED_NAME,
    /*
      Invalid CNK error code
     */
    INVALID_CNK,
    /**
     * Invalid Eenheid van de toegediende hoeveelheid medicatie
     * KeuzeHoeveelheid
     * Waarde 	    Labelwaarde
     * UID 	001         SIGMA86
     * UID  002        IE
     * UID 003  	LOSSING
     */
    INVALID_ADMINISTRATION_UNIT,

    /**
     * The perodicity is not recognized.
     * The kmehr model support following elements:
     * »» Posologie/Kuur/Vermelding (Singular)
     */
    UNSUPPORTED_PERIODICITY,
    /**
     * The day period is not recognized.
     * The kmehr model support following elements:
     * »» Posologie/Kuur/Vermelding (Singular)
     */
    INVALID_DAY_PERIOD,
    /**
     * VOLLEDIG ELEMENT (minOccurs=0 & maxOccurs=1) should be false
     * in Transaction 'Voorschrift gebruik en verstrekking van voorschriften'
     * Waarde Betekenis
     * false De verstrekking wordt getoond via een gestructureerde informatie verstrekking
     * true De verstrekking is totaal verlopen en wordt niet getoond via een gestructureerde informatie verstrekking
     */
    COMPLETED_FLAG,
    /**
     * Check quatity for leading zero's. int part should have not a leading zero.
     */
    QUANTITY_TRAILING_ZERO,

    /**
     * Check quantity to reset negative values to 0
     * (only for  Transaction 'Voorschrift gebruik en verstrekking van voorschriften')
     */
    QUANTITY_LESS_THEN_ZERO,
    /**
     * Check quantity digits. Just 3 digits are allowed
     */
    QUANTITY_TO_MANY_DIGITS,

    /**
     * The element dag is supported
     */
    DURATION_INVALID_TIMEUNIT,
    /**
     * Invalid support for combination of duration and enddate
     *
     * Posologie/Kuur/Enddate and
     * Posologie/Kuur/Duration should not be set
     * both.
     */
    DURATION_COMBINED_WITH_ENDDATE,
    /**
     * INTERNAL
     */
    UNSUPPORTED_DRUG_ROUTE,
    /**
     * Just one treatmentsuspension may be active
     */
    TOO_MANY_TREATMENT_SUSPENSIONS,
    /**
     * Only 4000 characters are allowed in instruction
     */
    MAXIMUM_SIZE_INSTRUCTION,
    /**
     * Missing Temporality while Medication is connected
     */
    MISSING_TEMPORALITY,
    /**
     * Treatment suspension without enddate
     */
    SUSPENSION_WITHOUT_END_MOMENT,
    /**
     * Medication differs from suspension.
     * Latest publisher instruction is still active
     */
    MEDICATION_DIFFERS_FROM_SUSPENSION,

    /**
     * Unsupported weekly frequency.
     * In the time definition, the weekly frequency should have only 1 time element with 1 dayofweek and 1 timeofday element
     */
    INVALID_REGIMEN_WEEKLY_FREQUENCY,
    /**
     * Unsupported daily frequency.
     * In the time definition, the daily frequency should have only 1 time element with at least 1 timeofday element
     */
    INVALID_REGIMEN_DAILY_FREQUENCY,
    /**
     * Unsupported yearly frequency.
     * In the time definition, the yearly frequency should have only 1 time element with 1 daynumber, 1 month and at least 1 timeofday element
     */
    INVALID_REGIMEN_YEARLY_FREQUENCY,
    /**
     * The number of daynumbers  exceeds the frequency number
     */
    DAYNUMBER_EXCEEDS_FREQUENCY,
    /**
     * Frequency not found for week element, required for the weekdays
     */
    NO_FREQUENCY_WITH_WEEKDAY,

    /**
     * The week 28 is currently not supported in the frequency.
     */
    FREQUENCY_WEEKLY_DAY_28,

    /**
     * In the time definition, number of time elements (daily, weekly, yearly) must be 1
     */
    REGIMEN_TIME_ELEMENT_COUNT,

    /**
     * This sequence's duration is equal to 0
     */
    DURATION_CONTAINS_ZERO
}
