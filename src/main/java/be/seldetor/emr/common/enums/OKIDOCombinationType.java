/*
 * Lists every allowed pairing of an OKIDOType with an OKIDOSubType and attaches to each pairing
 * the OKIDOFieldType that describes its input. Callers that hold a type and a subtype resolve them
 * through the two-argument valueOf, which scans the constants in declaration order, and then read
 * getFieldType. The type and subtype stay private and serve only that lookup. The same subtype
 * recurs under several types, for example FUNCTIONS under ANAMNESE, EXAMINATION, DIAGNOSE and
 * EVALUATION, so only the pair, never the subtype alone, identifies a constant. All state is final
 * and set by the constructor.
 */
package be.seldetor.emr.common.enums;

import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;

public enum OKIDOCombinationType {
    /**
     * valueOf matches on the constructor arguments and never on the constant name. A new entry
     * must therefore use a type/subtype pair that no earlier constant already uses, or the lookup
     * will keep returning the earlier one.
     */
    ANAMNESE_REASON(OKIDOType.ANAMNESE, OKIDOSubType.REASON, OKIDOFieldType.TEXT),
    ANAMNESE_NOTES(OKIDOType.ANAMNESE, OKIDOSubType.NOTES, OKIDOFieldType.TEXT),
    ANAMNESE_FUNCTIONS(OKIDOType.ANAMNESE, OKIDOSubType.FUNCTIONS, OKIDOFieldType.TEXT),
    ANAMNESE_ANATOMICAL(OKIDOType.ANAMNESE, OKIDOSubType.ANATOMICAL, OKIDOFieldType.TEXT),
    ANAMNESE_ACTIVITIES(OKIDOType.ANAMNESE, OKIDOSubType.ACTIVITIES, OKIDOFieldType.TEXT),
    ANAMNESE_PARTICIPATION(OKIDOType.ANAMNESE, OKIDOSubType.PARTICIPATION, OKIDOFieldType.TEXT),
    ANAMNESE_EXTERNAL_FACTORS(OKIDOType.ANAMNESE, OKIDOSubType.EXTERNAL_FACTORS, OKIDOFieldType.TEXT),
    ANAMNESE_PERSONAL_FACTORS(OKIDOType.ANAMNESE, OKIDOSubType.PERSONAL_FACTORS, OKIDOFieldType.TEXT),
    ANAMNESE_ADDITIONAL_RESEARCH(OKIDOType.ANAMNESE, OKIDOSubType.ADDITIONAL_RESEARCH, OKIDOFieldType.TEXT),
    ANAMNESE_MEDICAL_DATA(OKIDOType.ANAMNESE, OKIDOSubType.MEDICAL_DATA, OKIDOFieldType.TEXT),
    ANAMNESE_SURGICAL_DATA(OKIDOType.ANAMNESE, OKIDOSubType.SURGICAL_DATA, OKIDOFieldType.TEXT),
    ANAMNESE_MEDICAL_CARE(OKIDOType.ANAMNESE, OKIDOSubType.MEDICAL_CARE, OKIDOFieldType.TEXT),
    ANAMNESE_PARAMEDICAL_CARE(OKIDOType.ANAMNESE, OKIDOSubType.PARAMEDICAL_CARE, OKIDOFieldType.TEXT),
    ANAMNESE_PHYSIO_CARE(OKIDOType.ANAMNESE, OKIDOSubType.PHYSIO_CARE, OKIDOFieldType.TEXT),

    EXAMINATION_PALPATIONS(OKIDOType.EXAMINATION, OKIDOSubType.PALPATIONS, OKIDOFieldType.TEXT),
    /**
     * The only COMBOBOX entry; every other examination field is TEXT.
     */
    EXAMINATION_BALANCE(OKIDOType.EXAMINATION, OKIDOSubType.BALANCE, OKIDOFieldType.COMBOBOX),
    EXAMINATION_FUNCTIONS(OKIDOType.EXAMINATION, OKIDOSubType.FUNCTIONS, OKIDOFieldType.TEXT),
    EXAMINATION_ANATOMICAL(OKIDOType.EXAMINATION, OKIDOSubType.ANATOMICAL, OKIDOFieldType.TEXT),
    EXAMINATION_ACTIVITIES(OKIDOType.EXAMINATION, OKIDOSubType.ACTIVITIES, OKIDOFieldType.TEXT),
    EXAMINATION_PARTICIPATION(OKIDOType.EXAMINATION, OKIDOSubType.PARTICIPATION, OKIDOFieldType.TEXT),
    EXAMINATION_EXTERNAL_FACTORS(OKIDOType.EXAMINATION, OKIDOSubType.EXTERNAL_FACTORS, OKIDOFieldType.TEXT),
    EXAMINATION_PERSONAL_FACTORS(OKIDOType.EXAMINATION, OKIDOSubType.PERSONAL_FACTORS, OKIDOFieldType.TEXT),
    EXAMINATION_NOTES(OKIDOType.EXAMINATION, OKIDOSubType.NOTES, OKIDOFieldType.TEXT),
    
    DIAGNOSE_NOTES(OKIDOType.DIAGNOSE, OKIDOSubType.NOTES, OKIDOFieldType.TEXT),
    DIAGNOSE_EXPECTATIONS(OKIDOType.DIAGNOSE, OKIDOSubType.EXPECTATIONS, OKIDOFieldType.TEXT),
    /**
     * The only BOOLEAN entry in the enum.
     */
    DIAGNOSE_INDICATION_PHYSIO(OKIDOType.DIAGNOSE, OKIDOSubType.INDICATION_PHYSIO, OKIDOFieldType.BOOLEAN),
    
    DIAGNOSE_FUNCTIONS(OKIDOType.DIAGNOSE, OKIDOSubType.FUNCTIONS, OKIDOFieldType.TEXT),
    DIAGNOSE_ANATOMICAL(OKIDOType.DIAGNOSE, OKIDOSubType.ANATOMICAL, OKIDOFieldType.TEXT),
    DIAGNOSE_ACTIVITIES(OKIDOType.DIAGNOSE, OKIDOSubType.ACTIVITIES, OKIDOFieldType.TEXT),
    DIAGNOSE_PARTICIPATION(OKIDOType.DIAGNOSE, OKIDOSubType.PARTICIPATION, OKIDOFieldType.TEXT),
    DIAGNOSE_EXTERNAL_FACTORS(OKIDOType.DIAGNOSE, OKIDOSubType.EXTERNAL_FACTORS, OKIDOFieldType.TEXT),
    DIAGNOSE_PERSONAL_FACTORS(OKIDOType.DIAGNOSE, OKIDOSubType.PERSONAL_FACTORS, OKIDOFieldType.TEXT),
    
    CARE_PLAN_NOTES(OKIDOType.CARE_PLAN, OKIDOSubType.NOTES, OKIDOFieldType.TEXT),
    CARE_PLAN_PURPOSE(OKIDOType.CARE_PLAN, OKIDOSubType.PURPOSE, OKIDOFieldType.TEXT),
    /**
     * Pairs CARE_PLAN with subtype TREATMENT, so valueOf(CARE_PLAN, TREATMENT) returns this entry
     * whatever its name says.
     */
    CARE_PLAN_PROPOSED_CARE(OKIDOType.CARE_PLAN, OKIDOSubType.TREATMENT, OKIDOFieldType.AUTOFILL_COMBOBOX),

    TREATMENT_NOTES(OKIDOType.TREATMENT, OKIDOSubType.NOTES, OKIDOFieldType.TEXT),
    TREATMENT_CARE_PLAN(OKIDOType.TREATMENT, OKIDOSubType.CARE_PLAN, OKIDOFieldType.TEXT),
    TREATMENT_CONSULT(OKIDOType.TREATMENT, OKIDOSubType.CONSULT, OKIDOFieldType.TEXT),
            
    EVALUATION_NOTES(OKIDOType.EVALUATION, OKIDOSubType.NOTES, OKIDOFieldType.TEXT),
    EVALUATION_EVALUATION(OKIDOType.EVALUATION, OKIDOSubType.EVALUATION, OKIDOFieldType.TEXT),
    EVALUATION_CONCLUSION(OKIDOType.EVALUATION, OKIDOSubType.CONCLUSION, OKIDOFieldType.AUTOFILL_COMBOBOX),
    
    EVALUATION_FUNCTIONS(OKIDOType.EVALUATION, OKIDOSubType.FUNCTIONS, OKIDOFieldType.TEXT),
    EVALUATION_ANATOMICAL(OKIDOType.EVALUATION, OKIDOSubType.ANATOMICAL, OKIDOFieldType.TEXT),
    EVALUATION_ACTIVITIES(OKIDOType.EVALUATION, OKIDOSubType.ACTIVITIES, OKIDOFieldType.TEXT),
    EVALUATION_PARTICIPATION(OKIDOType.EVALUATION, OKIDOSubType.PARTICIPATION, OKIDOFieldType.TEXT),
    EVALUATION_EXTERNAL_FACTORS(OKIDOType.EVALUATION, OKIDOSubType.EXTERNAL_FACTORS, OKIDOFieldType.TEXT),
    EVALUATION_EVALUATION_REASON(OKIDOType.EVALUATION, OKIDOSubType.PERSONAL_FACTORS, OKIDOFieldType.TEXT),
    
    /**
     * One of four AUTOFILL_COMBOBOX entries, with CLOSURE_PROPOSED_CARE, EVALUATION_CONCLUSION and
     * CARE_PLAN_PROPOSED_CARE.
     */
    CLOSURE_REASON(OKIDOType.CLOSURE, OKIDOSubType.REASON, OKIDOFieldType.AUTOFILL_COMBOBOX),
    CLOSURE_PARTICIPATION(OKIDOType.CLOSURE, OKIDOSubType.PARTICIPATION, OKIDOFieldType.TEXT),
    CLOSURE_PROPOSED_CARE(OKIDOType.CLOSURE, OKIDOSubType.TREATMENT, OKIDOFieldType.AUTOFILL_COMBOBOX),
    CLOSURE_AGREEMENTS(OKIDOType.CLOSURE, OKIDOSubType.AGREEMENTS, OKIDOFieldType.TEXT),

    DELIBERATION_DELIBERATION_DATA(OKIDOType.DELIBERATION, OKIDOSubType.DELIBERATION_DATA, OKIDOFieldType.TEXT),
    DELIBERATION_CONCLUSION(OKIDOType.DELIBERATION, OKIDOSubType.CONCLUSION, OKIDOFieldType.TEXT),
    DELIBERATION_DELIBERATION_PARTICIPANT(OKIDOType.DELIBERATION, OKIDOSubType.DELIBERATION_PARTICIPANT, OKIDOFieldType.TEXT);

    /**
     * Set once per constant: type and subtype together form the lookup key, and fieldType is the
     * value handed back to callers.
     */
    private final OKIDOType type;
    private final OKIDOSubType subType;
    private final OKIDOFieldType fieldType;


    OKIDOCombinationType(final OKIDOType type, final OKIDOSubType subType, final OKIDOFieldType fieldType) {
        this.type = type;
        this.subType = subType;
        this.fieldType = fieldType;
    }

    /**
     * Overloads the generated valueOf(String) with a lookup by pair. It walks values() in
     * declaration order and compares with ==, which is exact for enum constants. Example:
     * (EXAMINATION, BALANCE) returns EXAMINATION_BALANCE, whose field type is COMBOBOX. A null
     * argument matches nothing, because every constant was built with non-null values, so it ends
     * in the exception below.
     */
    public static OKIDOCombinationType valueOf(final OKIDOType type, final OKIDOSubType subType) {
        for (OKIDOCombinationType okidoCombinationType : OKIDOCombinationType.values()) {
            if (type == okidoCombinationType.getType() && subType == okidoCombinationType.getSubType()) {
                return okidoCombinationType;
            }
        }
        // Unknown pairs throw instead of returning null; for example, (TREATMENT, FUNCTIONS)
        // raises IllegalArgumentException naming both values.
        throw new IllegalArgumentException("Invalid combination OKIDO type/subtype: " + type + " " + subType);
    }

    public OKIDOFieldType getFieldType() {
        return fieldType;
    }

    /**
     * Private and used only by valueOf, so outside code can read the field type but not the key
     * parts.
     */
    private OKIDOType getType() {
        return type;
    }

    private OKIDOSubType getSubType() {
        return subType;
    }
}
