/*
 * Gathers the string keys used for query parameters as static constants, so callers share one
 * spelling. The string value, not the constant name, is what gets matched, and several values are
 * shorter or different from their names. Changing a value changes the key for every user of the
 * constant at once, while renaming a constant does not.
 */
package be.seldetor.emr.common.dto;

/**
 * Defined values for query parameter keys.
 */
public final class QueryParams {
    /**
     * Generic key also suitable for any resource that carries a status.
     */
    public static final String STATUS = "status";
    public static final String CONSENT_VALUE = "consentValue";
    public static final String CONSENT_CODED_CONTENT = "codedContent";
    public static final String CONSENT_SPEC_CODE_VALUE = "specificationCodeValue";
    public static final String CONSENT_SPEC_CODE_TYPE = "specificationCodeType";
    public static final String MEDICATION_CODE_TYPE = "medicationCodeType";
    public static final String MEDICATION_CODE = "medicationCode";
    public static final String ENROLLMENT_TYPE = "enrollmentType";
    /**
     * The value is the plain "toDate", without the prefix in the constant name.
     */
    public static final String PLANNEDITEM_TO_DATE = "toDate";
    public static final String HEALTHINSURANCE_START_DATE = "startDate";
    public static final String HEALTH_APPROACH = "healthApproachId";
    public static final String TITLE = "title";
    public static final String STATUSLIFECYCLETYPE = "statusLifecycleType";
    public static final String TITLE_CODE = "titleCode";
    public static final String TITLE_CODE_TYPE = "titleCodeType";
    public static final String TYPE_CODE = "typeCode";
    public static final String ONE_TIME_PASSWORD = "oneTimePassword";
    public static final String CONTACT_TYPE = "contactType";
    public static final String NIHII = "nihii";
    public static final String LANGUAGE = "language";
    /**
     * The value drops the "LAB" prefix, and LAB_REQUEST_NUMBER likewise maps to the plain
     * "requestNumber".
     */
    public static final String LAB_INSTITUTE_NUMBER = "instituteNumber";
    public static final String LAB_REQUEST_NUMBER = "requestNumber";
    public static final String LAB_REQUEST_REVIEW_STATE = "reviewState";
    public static final String PARAMETER_SET_ID = "parameterSetId";
    public static final String SEARCH_TEXT = "searchText";
    public static final String GENDER = "gender";
    public static final String EXCLUDE_CODES_UP30 = "excludeCodesUpTo30";
    public static final String INCLUDE_CHAPTERS = "includeChapters";
    public static final String MAX_RESULT = "maxResult";
    /**
     * The value differs entirely from the constant name, so searching for one will not find the
     * other.
     */
    public static final String VITALINK_BREAK_THE_GLASS_REASON = "therRelReason";
    public static final String MEDICATION_CODE_TEMPLATE_TYPE = "medicationTemplateCodeType";

    /**
     * The agenda and trailing keys below are short, generic values such as "date" and "type".
     */
    public static final String AGENDA_PATIENT = "patient";
    public static final String AGENDA_DATE = "date";
    public static final String AGENDA_ID = "agendaId";
    public static final String PARAMETER_GROUP_BEFORE_DATE = "beforeDate";
    public static final String DIRECTION = "direction";
    public static final String TYPE = "type";

    public static final String CONTACT_PERSON_TYPE = "contactPersonType";
}
