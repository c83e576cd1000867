/*
 * Pairs each reimbursement instruction with the lowercase, hyphenated FHIR code string used to
 * write it. No lookup from a code back to a constant is defined here.
 */
package be.seldetor.emr.common.enums.medical;

public enum InstructionsForReimbursementEnum {
    THIRD_PAYER("third-party-payer-applicable"),
    FIRST_DOSE("first-dose"),
    SECOND_DOSE("second-dose"),
    THIRD_DOSE("third-dose"),
    CARE_PLAN_CKD("chronic-renal-failure-pathway"),
    CARE_PLAN_DIABETES("diabetes-care-pathway"),
    CARE_PLAN_DIABETES_TYPE_2("startup-pathway-type-2-diabetes"),
    DIABETES_CONVENTION("diabetes-convention"),
    NOT_REIMBURSABLE("non-reimbursable");
    /**
     * Fixed for each constant by its constructor, and non-null for every constant listed.
     */
    private final String fhirCode;

    InstructionsForReimbursementEnum(final String fhirCode) {
        this.fhirCode = fhirCode;
    }

    public String getFhirCode() {
        return fhirCode;
    }
}
