/*
 * Lists the kinds of journal entries and splits them into two fixed subsets, one for a physio
 * context and one for a GP context, chosen by a boolean flag. JAXB exposes the enum under the
 * schema type name JournalDomain.
 */
package be.seldetor.emr.common.enums.journal;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalDomain")
public enum Domain {
    CARE_ELEMENT,
    CARE_APPROACH,
    CONTACT,
    SUB_CONTACT,
    SOEP_REASON,
    SOEP_SUBJECTIVE,
    SOEP_OBJECTIVE,
    SOEP_EVALUATION,
    SOEP_TREATMENT,
    SOEP_PLANNING,
    LETTER,
    LAB_RESULT,
    PLANNING,
    TREATMENT,
    PARAMETER,
    MEDICATION,
    VACCINATION,
    PERIOD,
    CONTACT_PERSON,
    FAMILY_HISTORY,
    ALLERGY,
    MEDICAL_INTOLERANCE,
    SOCIAL_PROFESSIONAL_RISK,
    ABSENCE_CERTIFICATE,
    ASSENT,
    NOTE,
    CHAPTER_IV_ASK,
    PREGNANCY,
    GMR,
    OKIDO_ANAMNESE,
    OKIDO_EXAMINATION,
    OKIDO_DIAGNOSE,
    OKIDO_CARE_PLAN,
    OKIDO_EVALUATION,
    OKIDO_CLOSURE,
    OKIDO_TREATMENT,
    OKIDO_DELIBERATION,
    OKIDO_OTHER,
    AGREEMENT,
    PHYSIO_PRESCRIPTION;

    /**
     * Holds every constant from CARE_ELEMENT through GMR in declaration order, but no OKIDO_
     * constant, AGREEMENT or PHYSIO_PRESCRIPTION. A new constant appears in neither subset until
     * it is added to an array by hand.
     */
    private static final Domain[] GP_VALUES = new Domain[]{CARE_ELEMENT, CARE_APPROACH, CONTACT, SUB_CONTACT, SOEP_REASON, SOEP_SUBJECTIVE, SOEP_OBJECTIVE, SOEP_EVALUATION, SOEP_TREATMENT, SOEP_PLANNING, LETTER, LAB_RESULT, PLANNING, TREATMENT, PARAMETER, MEDICATION, VACCINATION, PERIOD, CONTACT_PERSON, FAMILY_HISTORY, ALLERGY, MEDICAL_INTOLERANCE, SOCIAL_PROFESSIONAL_RISK, ABSENCE_CERTIFICATE, ASSENT, NOTE, CHAPTER_IV_ASK, PREGNANCY, GMR};
    /**
     * Shares general constants such as CONTACT, LETTER and NOTE with the GP array. It leaves out
     * the SOEP_ constants, MEDICATION and VACCINATION, and adds the OKIDO_ constants, AGREEMENT
     * and PHYSIO_PRESCRIPTION.
     */
    private static final Domain[] PHYSIO_VALUES = new Domain[]{CARE_ELEMENT, CARE_APPROACH, CONTACT, SUB_CONTACT, LETTER, TREATMENT, PARAMETER, PERIOD, CONTACT_PERSON, NOTE, OKIDO_ANAMNESE, OKIDO_EXAMINATION, OKIDO_DIAGNOSE, OKIDO_CARE_PLAN, OKIDO_EVALUATION, OKIDO_CLOSURE, OKIDO_TREATMENT, OKIDO_DELIBERATION, OKIDO_OTHER, AGREEMENT, PHYSIO_PRESCRIPTION};

    /**
     * @return The domains for the physio context, or for the GP context otherwise
     */
    public static Domain[] getValues(final boolean kineledge){
        // true gives the physio array and false the GP array; values() would instead return every
        // constant of both.
        return kineledge ? PHYSIO_VALUES : GP_VALUES;
    }
}
