/*
 * Lists every field a statistics domain can expose, each tagged at construction with the
 * QueryElementType that decides how it can be compared. Domain constructors pick from these
 * constants, and Domain.getElements filters on getType. Many constants are shared across domains:
 * DATE, STATUS, TITLE, START_DATE and OKIDO text fields such as FUNCTIONS appear in several Domain
 * lists. Changing the type of one of these changes it in every domain that lists it.
 */
package be.seldetor.emr.common.enums.statistics;

public enum Element {

    /* Standard Element */
    NAME(QueryElementType.STRING),
    FIRST_NAME(QueryElementType.STRING),
    GENDER(QueryElementType.ENUM),
    BIRTHDATE(QueryElementType.DATE),
    /**
     * Being NUMERIC, it takes the same six operators as the DATE constants, EQUALS through
     * LESS_THAN_EQUAL, and none of the STRING ones.
     */
    AGE(QueryElementType.NUMERIC),
    PATIENT_STATUS(QueryElementType.ENUM),
    INSS(QueryElementType.STRING),
    DATE(QueryElementType.DATE),
    TYPE(QueryElementType.ENUM),

    STATUS(QueryElementType.ENUM),
    PLANNING_STATUS(QueryElementType.ENUM),
    TITLE(QueryElementType.STRING),
    ICPC2CODE(QueryElementType.ENUM),

    BRAND(QueryElementType.ENUM),
    SUBSTANCE(QueryElementType.ENUM),
    SUBSTANCE_GROUP(QueryElementType.ENUM),

    VACCINATION(QueryElementType.ENUM),
    INDICATION(QueryElementType.ENUM),

    PARAMETER(QueryElementType.ENUM),
    VALUE(QueryElementType.NUMERIC),

    DESCRIPTION(QueryElementType.STRING),

    MEDICATION_STATUS(QueryElementType.ENUM),
    MEDICATION_INTOLERANCE_STATUS(QueryElementType.ENUM),

    BCFI_TREE(QueryElementType.ENUM),

    AUTHOR(QueryElementType.ENUM),

    /* GMR Element */
    HOLDER(QueryElementType.ENUM),
    /**
     * Typed ENUM rather than NUMERIC, so only EQUALS and NOT_EQUALS apply to it, not greater-than
     * or less-than.
     */
    YEAR(QueryElementType.ENUM),

    NEW_SINCE(QueryElementType.DATE),

    HEALTH_APPROACH_STATUS(QueryElementType.ENUM),
    HEALTH_APPROACH_TITLE(QueryElementType.STRING),

    START_DATE(QueryElementType.DATE),
    END_DATE(QueryElementType.DATE),

    EXPORT_TYPE(QueryElementType.ENUM),

    RESULT_UNIT(QueryElementType.ENUM),

    RESULT_PARAMETER(QueryElementType.ENUM),

    DATE_PERIOD(QueryElementType.DATE),

    PHYSIOTHERAPIST(QueryElementType.ENUM),
    PATHOLOGY(QueryElementType.ENUM),
    PATHOLOGY_CODE(QueryElementType.ENUM),
    LOCATION(QueryElementType.ENUM),
    PRESCRIBER(QueryElementType.ENUM),
    PRESCRIPTION_DATE(QueryElementType.DATE),
    SESSIONS(QueryElementType.NUMERIC),

    DELIBERATION_DATA(QueryElementType.STRING),
    PARTICIPANTS(QueryElementType.STRING),

    EXECUTED_TREATMENT(QueryElementType.ENUM),

    DETAILED_TREATMENT(QueryElementType.STRING),
    CONSULT(QueryElementType.STRING),
    REASON(QueryElementType.STRING),
    FUNCTIONS(QueryElementType.STRING),
    ANATOMICAL(QueryElementType.STRING),
    ACTIVITIES(QueryElementType.STRING),
    PARTICIPATION(QueryElementType.STRING),
    EXTERNAL_FACTORS(QueryElementType.STRING),
    PERSONAL_FACTORS(QueryElementType.STRING),
    ADDITIONAL_RESEARCH(QueryElementType.STRING),
    MEDICAL_DATA(QueryElementType.STRING),
    SURGICAL_DATA(QueryElementType.STRING),
    MEDICAL_CARE(QueryElementType.STRING),
    PARAMEDICAL_CARE(QueryElementType.STRING),
    PHYSIO_CARE(QueryElementType.STRING),
    PALPATIONS(QueryElementType.STRING),
    /**
     * The only ENUM among the surrounding STRING text fields, so it takes EQUALS and NOT_EQUALS
     * instead of CONTAINS and the emptiness checks.
     */
    BALANCE(QueryElementType.ENUM),
    EXPECTATIONS(QueryElementType.STRING),
    INDICATION_PHYSIO(QueryElementType.ENUM),
    PURPOSE(QueryElementType.STRING),
    TREATMENT(QueryElementType.STRING),
    EVALUATION(QueryElementType.STRING),
    CONCLUSION(QueryElementType.STRING),
    CLOSURE_REASON(QueryElementType.STRING),
    AGREEMENTS(QueryElementType.STRING),

    /* ENROLLMENT STATUS ELEMENTS */
    CURRENT_STATUS(QueryElementType.ENUM),
    SUBSCRIBED_AT(QueryElementType.DATE),

    // Physio Tarification Elements
    MEMO_CODE(QueryElementType.ENUM),
    NOMENCLATURE_CODE(QueryElementType.ENUM),
    ;

    /**
     * Fixed per constant; Element has no setter, so the type cannot change at runtime.
     */
    private final QueryElementType type;

    Element(final QueryElementType type) {
        this.type = type;
    }

    /**
     * This is the value Domain.getElements filters on, and it is the same kind of key
     * QueryOperator.getOperators uses.
     */
    public QueryElementType getType() {
        return type;
    }

}
