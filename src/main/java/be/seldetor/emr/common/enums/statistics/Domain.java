/*
 * Catalogues the statistics domains a query can target and groups them into fixed subsets. Each
 * domain is given an ordered list of Element constants when it is constructed. getElements returns
 * that list, or narrows it by the QueryElementType each Element carries. Five static arrays define
 * the GP, physio and MH selections and the two statistic export sets. The getters wrap those
 * arrays with Arrays.asList, so each result keeps array order. isOKIDODomain tests membership in
 * the eight OKIDO_ constants without using those arrays.
 */
package be.seldetor.emr.common.enums.statistics;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * JAXB publishes the enum under the schema type name StatisticsDomain instead of the name it would
 * derive from the class.
 */
@XmlType(name = "StatisticsDomain")
public enum Domain {

    /**
     * Each constructor call keeps its Element order as given, and getElements returns that order,
     * so reordering arguments changes what callers list.
     */
    PATIENT_ADMINISTRATION(Element.NAME, Element.FIRST_NAME, Element.GENDER, Element.BIRTHDATE, Element.AGE, Element.PATIENT_STATUS, Element.INSS, Element.NEW_SINCE),
    CONTACT(Element.DATE, Element.TYPE, Element.AUTHOR),
    PHYSIO_CONTACT(Element.DATE, Element.TYPE, Element.AUTHOR, Element.LOCATION),
    CARE_ELEMENT(Element.START_DATE, Element.STATUS, Element.TITLE, Element.ICPC2CODE),
    MEDICATION(Element.DATE, Element.MEDICATION_STATUS, Element.BRAND, Element.SUBSTANCE, Element.SUBSTANCE_GROUP, Element.BCFI_TREE),
    VACCINATION(Element.DATE, Element.VACCINATION, Element.INDICATION),
    TREATMENT(Element.DATE, Element.STATUS, Element.TITLE),
    MEDICATION_INTOLLERANCE(Element.DATE, Element.MEDICATION_INTOLERANCE_STATUS, Element.TITLE),
    RESULTS(Element.DATE, Element.STATUS, Element.RESULT_PARAMETER, Element.VALUE, Element.RESULT_UNIT),
    PARAMETERS(Element.DATE, Element.STATUS, Element.PARAMETER, Element.VALUE),
    PLANNING(Element.DATE, Element.PLANNING_STATUS, Element.DESCRIPTION),
    SOCIAL_DATA(Element.STATUS),
    FAMILY_HISTORY(Element.STATUS),
    PATHOLOGICAL_RISK(Element.STATUS),
    CONTRAINDICATION(Element.STATUS),
    CONSENT(Element.STATUS),
    ENROLLMENT(Element.STATUS),
    EVALUATION(Element.TITLE),
    REASON(Element.TITLE),
    /**
     * Constants without arguments call the varargs constructor with an empty array, so getElements
     * returns an empty list and any type filter yields nothing.
     */
    SUBJECTIVE,
    OBJECTIVE,
    SOEP_RULE_PLANNING,
    SOEP_RULE_TREATMENT,
    PRESCRIPTION(Element.STATUS),
    HEALTH_APPROACH(Element.HEALTH_APPROACH_STATUS, Element.HEALTH_APPROACH_TITLE, Element.START_DATE),
    LETTER,
    CONTACT_PERSON,
    PERIOD,
    NOTE,
    INSURANCE,
    CHAPTER_IV_REQUEST,
    CHAPTER_IV_RESPONSE,
    CEBAM,
    GMR(Element.HOLDER, Element.YEAR),
    EXPORT(Element.EXPORT_TYPE, Element.DATE),

    AGREEMENT(Element.START_DATE, Element.END_DATE, Element.PATHOLOGY, Element.STATUS),
    PHYSIO_APPROACH(Element.PHYSIOTHERAPIST, Element.PATHOLOGY, Element.PATHOLOGY_CODE, Element.LOCATION, Element.START_DATE, Element.HEALTH_APPROACH_STATUS),
    PHYSIO_PRESCRIPTION(Element.PRESCRIBER, Element.PRESCRIPTION_DATE, Element.SESSIONS),

    // OKIDO
    OKIDO_DELIBERATION(Element.DELIBERATION_DATA, Element.PARTICIPANTS),
    OKIDO_TREATMENT(Element.AUTHOR, Element.EXECUTED_TREATMENT, Element.DETAILED_TREATMENT, Element.CONSULT),
    OKIDO_ANAMNESE(Element.REASON, Element.FUNCTIONS, Element.ANATOMICAL, Element.ACTIVITIES, Element.PARTICIPATION,
            Element.EXTERNAL_FACTORS, Element.PERSONAL_FACTORS, Element.ADDITIONAL_RESEARCH, Element.MEDICAL_DATA,
            Element.SURGICAL_DATA, Element.MEDICAL_CARE, Element.PARAMEDICAL_CARE, Element.PHYSIO_CARE),
    OKIDO_EXAMINATION(Element.PALPATIONS, Element.BALANCE, Element.FUNCTIONS, Element.ANATOMICAL,
            Element.ACTIVITIES, Element.PARTICIPATION,
            Element.EXTERNAL_FACTORS, Element.PERSONAL_FACTORS),
    OKIDO_DIAGNOSE(Element.EXPECTATIONS, Element.INDICATION_PHYSIO, Element.FUNCTIONS, Element.ANATOMICAL, Element.ACTIVITIES, Element.PARTICIPATION, Element.EXTERNAL_FACTORS, Element.PERSONAL_FACTORS),
    /**
     * Element.TREATMENT is the STRING element, a different constant from the Domain TREATMENT
     * above; only the Element. prefix keeps the two apart inside this enum body.
     */
    OKIDO_CAREPLAN(Element.PURPOSE, Element.TREATMENT),
    OKIDO_EVALUATION(Element.EVALUATION, Element.CONCLUSION, Element.FUNCTIONS, Element.ANATOMICAL, Element.ACTIVITIES, Element.PARTICIPATION,
            Element.EXTERNAL_FACTORS, Element.PERSONAL_FACTORS),
    OKIDO_CLOSURE(Element.CLOSURE_REASON, Element.PARTICIPATION, Element.TREATMENT, Element.AGREEMENTS),

    ENROLLMENT_STATUS(Element.CURRENT_STATUS, Element.SUBSCRIBED_AT),

    PHYSIO_TARIFICATION_SESSION(Element.DATE, Element.MEMO_CODE, Element.NOMENCLATURE_CODE, Element.PHYSIOTHERAPIST),
    ;

    /**
     * Enum static fields are initialised after every constant exists, which is why these arrays
     * can list constants; array order is the order the getters hand back.
     */
    private static final Domain[] GP_VALUES_ARRAY = new Domain[]{
            PATIENT_ADMINISTRATION,
            CONTACT,
            CARE_ELEMENT,
            MEDICATION,
            VACCINATION,
            TREATMENT,
            MEDICATION_INTOLLERANCE,
            RESULTS,
            PARAMETERS,
            PLANNING,
            EVALUATION,
            REASON,
            GMR,
            HEALTH_APPROACH,
            EXPORT
    };

    private static final Domain[] PHYSIO_VALUES_ARRAY = new Domain[]{
            PATIENT_ADMINISTRATION,
            CARE_ELEMENT,
            PHYSIO_CONTACT,
            PARAMETERS,
            AGREEMENT,
            PHYSIO_APPROACH,
            PHYSIO_PRESCRIPTION,
            OKIDO_DELIBERATION,
            OKIDO_TREATMENT,
            OKIDO_ANAMNESE,
            OKIDO_EXAMINATION,
            OKIDO_DIAGNOSE,
            OKIDO_CAREPLAN,
            OKIDO_EVALUATION,
            OKIDO_CLOSURE,
            PHYSIO_TARIFICATION_SESSION
    };

    /**
     * Holds the same fifteen domains in the same order as GP_VALUES_ARRAY, with ENROLLMENT_STATUS
     * appended as the only addition.
     */
    private static final Domain[] MH_VALUES_ARRAY = new Domain[]{
            PATIENT_ADMINISTRATION,
            CONTACT,
            CARE_ELEMENT,
            MEDICATION,
            VACCINATION,
            TREATMENT,
            MEDICATION_INTOLLERANCE,
            RESULTS,
            PARAMETERS,
            PLANNING,
            EVALUATION,
            REASON,
            GMR,
            HEALTH_APPROACH,
            EXPORT,
            ENROLLMENT_STATUS
    };

    /**
     * Wider than GP_VALUES_ARRAY: it also holds domains with no elements, such as SUBJECTIVE,
     * LETTER and CEBAM, and it leaves out PATIENT_ADMINISTRATION.
     */
    private static final Domain[] GP_STATISTICS_EXPORT_ELEMENT_ENUM = new Domain[]{
            CARE_ELEMENT,
            RESULTS,
            TREATMENT,
            EVALUATION,
            REASON,
            OBJECTIVE,
            SUBJECTIVE,
            MEDICATION,
            PRESCRIPTION,
            VACCINATION,
            SOCIAL_DATA,
            FAMILY_HISTORY,
            PATHOLOGICAL_RISK,
            CONTRAINDICATION,
            CONSENT,
            ENROLLMENT,
            PLANNING,
            HEALTH_APPROACH,
            CONTACT,
            LETTER,
            SOEP_RULE_PLANNING,
            SOEP_RULE_TREATMENT,
            CONTACT_PERSON,
            PERIOD,
            NOTE,
            INSURANCE,
            CHAPTER_IV_REQUEST,
            CHAPTER_IV_RESPONSE,
            CEBAM,
            MEDICATION_INTOLLERANCE,
            PARAMETERS,
            GMR,
            EXPORT
    };


    /**
     * Returned when getStatisticExportElements gets true. It holds all eight OKIDO_ domains but
     * neither PATIENT_ADMINISTRATION nor PHYSIO_TARIFICATION_SESSION.
     */
    private static final Domain[] PHYSIO_STATISTICS_EXPORT_ELEMENT_ENUM = new Domain[]{
            PHYSIO_CONTACT,
            CONTACT_PERSON,
            LETTER,
            ENROLLMENT,
            NOTE,
            PARAMETERS,
            PERIOD,
            CONSENT,
            INSURANCE,
            CARE_ELEMENT,
            PHYSIO_APPROACH,
            PHYSIO_PRESCRIPTION,
            AGREEMENT,
            OKIDO_TREATMENT,
            OKIDO_DELIBERATION,
            OKIDO_ANAMNESE,
            OKIDO_EXAMINATION,
            OKIDO_DIAGNOSE,
            OKIDO_CAREPLAN,
            OKIDO_EVALUATION,
            OKIDO_CLOSURE
    };

    /**
     * Filled once by the constructor and never changed again by this enum; each constant owns its
     * own list instance.
     */
    private final List<Element> elements = new ArrayList<>();

    Domain(final Element... elements) {
        this.elements.addAll(Arrays.asList(elements));
    }

    /**
     * Arrays.asList gives a fixed-size view over the static array, so add or remove on the result
     * throws UnsupportedOperationException.
     */
    public static List<Domain> getPhysioValues() {
        return Arrays.asList(PHYSIO_VALUES_ARRAY);
    }

    public static List<Domain> getGPValues() {
        return Arrays.asList(GP_VALUES_ARRAY);
    }

    public static List<Domain> getMedicalHouseValues() {
        return Arrays.asList(MH_VALUES_ARRAY);
    }

    /**
     * true selects the physio export set and false the GP one; there is no third choice.
     */
    public static List<Domain> getStatisticExportElements(final boolean physio) {
        if (physio) {
            return Arrays.asList(PHYSIO_STATISTICS_EXPORT_ELEMENT_ENUM);
        }
        return Arrays.asList(GP_STATISTICS_EXPORT_ELEMENT_ENUM);
    }

    /**
     * Builds an eight-element list on every call and checks contains, so a null argument returns
     * false instead of throwing. Any domain outside the OKIDO_ constants, PHYSIO_APPROACH
     * included, returns false.
     */
    public static boolean isOKIDODomain(final Domain domain) {
        return Arrays.asList(OKIDO_DELIBERATION, OKIDO_TREATMENT, OKIDO_ANAMNESE, OKIDO_DIAGNOSE,
                OKIDO_EXAMINATION, OKIDO_CAREPLAN, OKIDO_EVALUATION, OKIDO_CLOSURE).contains(domain);
    }

    /**
     * Returns the constant's own list rather than a copy, in constructor order.
     */
    public List<Element> getElements() {
        return elements;
    }

    /**
     * Streams the elements and keeps those whose getType matches, preserving order. For RESULTS
     * with ENUM this gives STATUS, RESULT_PARAMETER and RESULT_UNIT, and drops DATE and VALUE. A
     * null type matches nothing, since every Element has a type.
     */
    public List<Element> getElements(final QueryElementType queryElementType) {
        return getElements().stream().filter(e -> e.getType() == queryElementType).collect(Collectors.toList());
    }

}
